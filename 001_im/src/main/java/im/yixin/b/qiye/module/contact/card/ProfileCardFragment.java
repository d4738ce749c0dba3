/*
 * Shows one contact's profile card. It loads the contact from the in-memory cache or the database,
 * using the id in the host activity's intent. It then turns the server-configured card fields into
 * ViewEntry rows under a header that holds the name, avatar and frequent-contact star.
 * onActivityCreated runs initData, initViews, initTitle, fillData and updateData in that order, so
 * every view and the action bar button exist before fillData touches them. Network results arrive
 * through onReceiveRemote, which reloads mContact and calls fillData again. mContact and mLists
 * are shared state that each refill rewrites, and the adapter renders mLists directly.
 */
package im.yixin.b.qiye.module.contact.card;

import app.contact.ContactActions;
import app.contact.ProfileField;
import app.dialog.DialogHelper;
import app.dialog.DialogManager;
import app.event.EventType;
import app.preferences.AppPreferences;
import app.ui.toast.ActionBarHelper;
import app.ui.toast.ClipboardHelper;
import app.ui.toast.ToastUtil;
import app.watermark.WatermarkUtil;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;
import com.netease.service.nim.NimPluginHelper;
import com.netease.service.sip.SipPluginHelper;

import im.yixin.b.qiye.common.content.Remote;
import im.yixin.b.qiye.common.ui.activity.TActionBarActivity;
import im.yixin.b.qiye.common.ui.fragment.TFragment;
import im.yixin.b.qiye.common.ui.views.dialog.CallDialogFragment;
import im.yixin.b.qiye.common.ui.views.imageview.HeadImageView;
import im.yixin.qiye.common.util.PermissionHelper;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.model.dao.preferences.FNPreferences;
import im.yixin.b.qiye.module.contact.ContactsDataCache;
import im.yixin.b.qiye.module.contact.DepartmentDataCache;
import im.yixin.b.qiye.module.contact.VisiblePermissionHelper;
import im.yixin.b.qiye.module.contact.model.Contact;
import im.yixin.b.qiye.module.contact.model.Department;
import im.yixin.b.qiye.module.contact.model.FieldItem;
import im.yixin.b.qiye.module.me.activity.ShowHeadImageActivity;
import im.yixin.b.qiye.network.http.ContactHttpClient;
import im.yixin.b.qiye.network.http.code.HttpResHintUtils;
import im.yixin.b.qiye.network.http.req.SetFrequentUserReqInfo;
import im.yixin.b.qiye.network.http.trans.GetUserInfoTrans;
import im.yixin.b.qiye.network.http.trans.InviteActiveTrans;
import im.yixin.b.qiye.network.http.trans.SetFrequentUserTrans;
import im.yixin.b.qiye.network.http.trans.base.HttpTrans;
import im.yixin.qiye.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Listens to its own list's scrolling to swap the action bar title, and handles clicks for the
 * header, the bottom buttons and the action bar button.
 */
public class ProfileCardFragment extends TFragment implements AbsListView.OnScrollListener, View.OnClickListener {

    protected HeadImageView mHead;

    protected TextView mTvName, mTvEmail;

    protected ListView mListView;

    protected View mTopBg;

    protected TextView mBtnSend, mBtnSendEmail;

    protected View mBtnCenter, mBtnContainer;

    protected TextView btnEdit;

    /**
     * Stays null when neither the cache nor the database knows the id, so most handlers check it
     * before use.
     */
    protected Contact mContact;

    private ActionBar actionBar;

    private ImageView mListViewBg;

    /**
     * Id taken from the intent's EXTRA_ID extra; isUserId decides whether lookups and requests
     * treat it as a user id or as a contact id.
     */
    protected String mAcount;
    /**
     * The adapter is built over this same list object, so fillData clears and refills it in place
     * and then only needs notifyDataSetChanged.
     */
    protected List<ViewEntry> mLists = new ArrayList<ViewEntry>();
    protected ProfileCardAdapter adapter;
    protected ImageView btnSetOften;
    /**
     * Defaults to true when the intent carries no EXTRA_IS_USERID extra.
     */
    private boolean isUserId;
    /**
     * Holds what the watermark call returns; onReceiveRemote compares action 2009's transaction
     * with it before reapplying the watermark.
     */
    private HttpTrans mFetchContactHttpTrans;
    /**
     * Request code that onActivityResult checks together with RESULT_OK.
     */
    private static final int REQUEST_CODE_BIND_EMAIL = 1;
    private TextView mHideTip;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.profile_card_layout, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The cast needs the host to be a TActionBarActivity; any other activity would throw a
        // ClassCastException here.
        actionBar = ((TActionBarActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(getTitleString());
        }
        super.onActivityCreated(savedInstanceState);
        // Order matters: initViews needs initData's id, initTitle creates btnEdit, and fillData
        // shows or hides btnEdit, the header views and the buttons.
        initData();
        initViews();
        initTitle();
        fillData();
        updateData();
    }

    /**
     * Hook for subclasses; returning true stops the PBX call in the item click handler, and the
     * default false lets the call go ahead.
     */
    protected boolean requestPermission() {
        return false;
    }

    /**
     * Subclasses supply the action bar title; by default it stays empty until onScroll sets the
     * contact's name.
     */
    protected String getTitleString() {
        return "";
    }

    protected void initTitle() {
        // fillData later shows or hides this button, so it must exist before fillData runs.
        btnEdit = (TextView) ActionBarHelper.inflateActionBarView((TActionBarActivity) getActivity(),
                R.layout.action_right_text_button);
        btnEdit.setText(getString(R.string.card_more));
        btnEdit.setTextColor(getResources().getColor(R.color.white));
        btnEdit.setOnClickListener(this);
    }

    /**
     * A fresh user-info request is sent whether or not a stored contact was found; the reply comes
     * back through onReceiveRemote, which refills the card.
     */
    protected void updateData() {
        if (mContact == null) {
            requestUpdate();
        } else {
            requestUpdate();
        }
    }

    /**
     * Looks in the memory cache first and falls back to the database, passing isUserId so the id
     * is matched against the right column.
     */
    protected void initData() {
        isUserId = getActivity().getIntent().getBooleanExtra("EXTRA_IS_USERID", true);
        mAcount = getActivity().getIntent().getStringExtra("EXTRA_ID");
        mContact = ContactsDataCache.getInstance().getContact(mAcount);
        if (mContact == null) {
            mContact = ContactsDataCache.getInstance().getContactFromDB(mAcount, isUserId);
        }
    }

    protected void initViews() {
        mListViewBg = findView(R.id.listview_bg);
        // Waits for the first layout so the background has its real size before the watermark is
        // drawn, and removes itself so this happens only once.
        mListViewBg.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mListViewBg.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                mFetchContactHttpTrans = WatermarkUtil.applyWatermark(mListViewBg, true);
            }
        });
        mListView = findView(R.id.list_view);
        // getHeadView also assigns mTvName, mTvEmail, mHead and btnSetOften, so it must run before
        // the click listeners below are set on them.
        mListView.addHeaderView(getHeadView());
        adapter = new ProfileCardAdapter(mLists, getActivity());
        mListView.setAdapter(adapter);
        mListView.setOnScrollListener(this);
        // Child taps inside a row dial that row's value directly.
        adapter.setItemChildConsumer(new ItemChildConsumer() {
            @Override
            public void onClick(ViewEntry viewEntry, View view) {
                ContactActions.dialPhone(getActivity(), viewEntry.getValue());
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions count the header, so tapping the first data row gives position 1,
                // header count 1, index 0; tapping the header gives -1 and is ignored.
                int index = position - mListView.getHeaderViewsCount();
                if (index < 0 || index >= mLists.size()) {
                    return;
                }
                ViewEntry viewEntry = mLists.get(index);
                // View type 9 is given only to the PBX phone and PBX extension rows in fillData,
                // so only those rows start a SIP call here.
                if (viewEntry.getViewTpe() == 9) {
                    // Tapping a PBX row on the signed-in user's own card does nothing.
                    if (mContact != null && TextUtils.equals(mContact.getGuid(), NimPluginHelper.getAccount())) {
                        return;
                    }
                    if (requestPermission()) {
                        return;
                    }
                    if (mContact != null) {
                        String pbxPhone = mContact.getPbxPhone();
                        if (!TextUtils.isEmpty(pbxPhone)) {
                            // The call uses the stored PBX number, not the display form:
                            // "1-23-456" becomes "123456", and an extension "78" is appended to
                            // give "12345678".
                            pbxPhone = pbxPhone.replace("-", "");
                            if (!TextUtils.isEmpty(mContact.getPbxExtPhone())) {
                                pbxPhone += mContact.getPbxExtPhone();
                            }
                            SipPluginHelper.doMakeCall(getActivity(), pbxPhone);
                        } else {
                            ToastUtil.showToast(AppCache.getContext().getString(R.string.sip_not_open));
                        }
                    } else {
                        ToastUtil.showToast(AppCache.getString(R.string.user_info_not_found));
                    }
                }
            }
        });
        mBtnSend = findView(R.id.btn_send);
        mBtnSendEmail = findView(R.id.btn_send_email);
        mBtnCenter = findView(R.id.btn_center);
        mBtnContainer = findView(R.id.bottom_container);
        mHideTip = findView(R.id.hide_tip);

        mBtnSend.setOnClickListener(this);
        mBtnSendEmail.setOnClickListener(this);
        mHead.setOnClickListener(this);
        mTvEmail.setOnClickListener(this);
    }

    /**
     * Needs a non-null mContact, which onClick checks; the server reply arrives as action 2128.
     */
    private void inviteForActive() {
        ContactHttpClient.inviteActive(mContact.getGuid());
    }

    /**
     * Inflates the list header and keeps references to its name, email, avatar, star and
     * background views.
     */
    private View getHeadView() {
        View v = getLayoutInflater().inflate(R.layout.profile_card_header, mListView, false);
        mTvName = v.findViewById(R.id.card_name);
        mTvEmail = v.findViewById(R.id.card_email);
        mHead = v.findViewById(R.id.card_head_img);
        btnSetOften = v.findViewById(R.id.btn_set_often);
        btnSetOften.setOnClickListener(this);
        mTopBg = v.findViewById(R.id.top_bg);
        return v;
    }

    /**
     * Copies the contact's email to the clipboard and confirms with a toast; it does nothing
     * without an email.
     */
    protected void onEmailClicked() {
        if (mContact != null && !TextUtils.isEmpty(mContact.getEmail())) {
            ClipboardHelper.copyToClipboard(getActivity(), mContact.getEmail());
            ToastUtil.showToast(getContext(), getString(R.string.profile_card_copy_email));
        }
    }

    /**
     * Registered contacts: the default-icon preference is parsed as a JSON map from icon keys to
     * image URLs, and a matching key shows the mapped URL, while any other icon value is passed on
     * as is. Contacts without a user id show the bundled large unregistered picture.
     */
    protected void onIconClicked() {
        if (mContact != null && !TextUtils.isEmpty(mContact.getUserId())) {
            JSONObject map = JSON.parseObject(AppPreferences.getDefaultIconUrl());
            if (map.containsKey(mContact.getIcon())) {
                ShowHeadImageActivity.start(getActivity(), map.getString(mContact.getIcon()), false);
            } else {
                ShowHeadImageActivity.start(getActivity(), mContact.getIcon(), false);
            }
        } else if (mContact != null && TextUtils.isEmpty(mContact.getUserId())) {
            ShowHeadImageActivity.start(getActivity(), "drawable://" + R.drawable.card_unregister_big, false);
        }
    }

    protected void fillData() {
        // isAdded guards the getString and getResources calls below, which need the fragment
        // attached.
        if (mContact == null || !isAdded()) {
            return;
        }
        // Checked before any view changes, because both the restricted branch and the field branch
        // depend on it.
        boolean hideAll = !ContactsDataCache.getInstance().securityLevelSearchIsVisible(mContact);
        mTvName.setText(mContact.getDisplayName());
        mHead.loadContactAvatar(mContact.getUserId());
        mTvEmail.setVisibility(View.GONE);
        mHideTip.setVisibility(View.GONE);
        // Flag 1 means frequent and shows the filled star; any other value shows the empty one.
        btnSetOften.setImageResource(mContact.getIsFrequentUser() == 1 ? R.drawable.ic_star_pressed : R.drawable.ic_star_normal);
        if (mContact.getSex() == 1 || mContact.getSex() == 2) {
            // Sex 1 shows the boy icon and 2 the girl icon; other values clear the icon. setBounds
            // is needed because setCompoundDrawables draws with the drawable's bounds.
            Drawable drawable = getResources().getDrawable(mContact.getSex() == 1 ? R.drawable.ic_boy : R.drawable.ic_girl);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mTvName.setCompoundDrawables(null, null, drawable, null);
        } else {
            mTvName.setCompoundDrawables(null, null, null, null);
        }
        // Rows are rebuilt from scratch on every call, so the early returns below leave the card
        // with no field rows.
        mLists.clear();
        // Any state other than normal or muted puts the card in read-only mode: only a disabled
        // send button with the delete text remains.
        if (!(mContact.getState() == Contact.STATE_NORMAL || mContact.getState() == Contact.STATE_MUTED)) {
            mBtnSendEmail.setVisibility(View.GONE);
            mBtnCenter.setVisibility(View.GONE);
            mBtnSend.setText(getString(R.string.profile_card_delete));
            btnEdit.setVisibility(View.GONE);
            btnSetOften.setVisibility(View.GONE);
            mBtnSend.setEnabled(false);
        } else {
            btnEdit.setVisibility(View.VISIBLE);
            btnSetOften.setVisibility(View.VISIBLE);
            // No user id means the contact is not activated; onClick then treats the send button
            // as an invite instead of opening a chat.
            if (TextUtils.isEmpty(mContact.getUserId())) {//userid=null
                mBtnSendEmail.setVisibility(View.GONE);
                mBtnCenter.setVisibility(View.GONE);
                mBtnSend.setVisibility(View.GONE);
                mBtnSend.setText(R.string.card_not_active);
            } else {
                mBtnSend.setVisibility(View.VISIBLE);
                // The email button and its divider appear only when the business-email flag is on.
                mBtnSendEmail.setVisibility(AppCache.getBizEmail() ? View.VISIBLE : View.GONE);
                mBtnCenter.setVisibility(AppCache.getBizEmail() ? View.VISIBLE : View.GONE);
                mBtnSend.setText(R.string.card_enter_im);
            }

            // When searching is not allowed and the contact fails the visibility check, a hint
            // replaces everything else and the method stops with an empty list; hideAll decides
            // which hint text is shown.
            if (AppPreferences.getCanSearch() != 1 && !VisiblePermissionHelper.visible(mContact)) {
                mHideTip.setVisibility(View.VISIBLE);
                btnSetOften.setVisibility(View.GONE);
                btnEdit.setVisibility(View.GONE);
                mBtnContainer.setVisibility(View.GONE);
                adapter.notifyDataSetChanged();
                if (hideAll) {
                    mHideTip.setText(AppCache.getString(R.string.auto_gen_stringid522));
                } else {
                    mHideTip.setText(AppCache.getString(R.string.auto_gen_stringid523));
                }
                return;
            }
            mHideTip.setVisibility(View.GONE);
            btnSetOften.setVisibility(View.VISIBLE);
            btnEdit.setVisibility(View.VISIBLE);
            mBtnContainer.setVisibility(View.VISIBLE);
        }

        // Stops with no rows when visibility data has never been loaded (update time 0 and no
        // visibleInfo), unless the card belongs to the signed-in user.
        if (AppPreferences.getVisibleUpdateTime() == 0 &&
                VisiblePermissionHelper.visibleInfo == null &&
                !TextUtils.equals(AppCache.getAccount(), mContact.getUserId())) {
            return;
        }
        // Fully hidden contacts get a hint instead of field rows, and the star is made invisible
        // rather than gone, so the header keeps its layout.
        if (hideAll) {
            btnSetOften.setVisibility(View.INVISIBLE);
            mBtnContainer.setVisibility(View.GONE);
            mHideTip.setVisibility(View.VISIBLE);
            mHideTip.setText(AppCache.getString(R.string.auto_gen_stringid522));
        } else {
            // The field list comes from preferences as a JSON array and is sorted by FieldItem's
            // own ordering, so rows appear in configured order; an empty config leaves the card
            // without rows.
            List<FieldItem> fieldItems = JSON.parseArray(AppPreferences.getCardFields(), FieldItem.class);
            if (fieldItems.size() == 0) {
                return;
            }
            JSONObject mapJson = JSON.parseObject(mContact.getExtField());
            Collections.sort(fieldItems);
            boolean hasFix = false;
            for (FieldItem item : fieldItems) {
                // Fields whose isShow is 2 are skipped entirely.
                if (item.getIsShow() == 2)
                    continue;
                // A field name with no matching ProfileField is treated as a custom field.
                ProfileField filed = ProfileField.getEnum(item.getField());
                if (item.getIsFix() == 2 && !hasFix) {
                    hasFix = true;
                }
                if (filed == null) {
                    // custom field values come from the contact's extension JSON
                    if (mapJson != null && item.getType() == 2 && mapJson.containsKey(item.getField())) {
                        if (!TextUtils.isEmpty(mapJson.getString(item.getField()))) {
                            // Custom rows take their label, row type and sort from the field
                            // config; only type-2 fields with a non-empty value are added.
                            mLists.add(new ViewEntry(item.getShowName(), mapJson.getString(item.getField()), item.getFieldType(), item.getSort()));
                        }
                    }
                } else {
                    switch (filed) {
                        case NAME:
                            // Built-in rows use fixed labels and sort 0, unlike the configured
                            // rows that carry the config's showName and sort.
                            mLists.add(new ViewEntry(getString(R.string.profile_card_name), mContact.getDisplayName(), 4, 0));
                            break;
                        case DEPARTMENT:
                            // Only departments whose entry or membership passes the state check
                            // get rows. With more than one membership the labels are numbered by
                            // the passing departments only: if the first of two is skipped, the
                            // second is shown as "...1".
                            if (mContact.getDepInfos() != null) {
                                int index = 0;
                                for (Contact.DepInfo depInfo : mContact.getDepInfos()) {
                                    Department department = DepartmentDataCache.getInstance().getDepartment(depInfo.getDepId());
                                    if (department != null && (department.getState() == 1 || depInfo.getState() == 1
                                            || depInfo.getState() == 5)) {
                                        index++;
                                        if (mContact.getDepInfos().size() > 1) {
                                            mLists.add(new DepartmentViewEntry(depInfo.getDepId(),
                                                    getString(R.string.profile_card_depart) + index, 6, 0));
                                            if (!TextUtils.isEmpty(depInfo.getPosition()))
                                                mLists.add(new ViewEntry(getString(R.string.profile_card_position) + index, depInfo.getPosition(), 4, 0));
                                        } else {
                                            mLists.add(new DepartmentViewEntry(depInfo.getDepId(),
                                                    getString(R.string.profile_card_depart), 6, 0));
                                            if (!TextUtils.isEmpty(depInfo.getPosition()))
                                                mLists.add(new ViewEntry(getString(R.string.profile_card_position), depInfo.getPosition(), 4, 0));
                                        }
                                    }
                                }
                            } else {
                                // Without membership records, the contact's single departmentId is
                                // used, and the department must have state 1.
                                Department department = DepartmentDataCache.getInstance().getDepartment(mContact.getDepartmentId());
                                if (department != null && department.getState() == 1) {
                                    mLists.add(new DepartmentViewEntry(department.getDeptId(),
                                            getString(R.string.profile_card_depart), 6, 0));
                                    if (!TextUtils.isEmpty(mContact.getPosition()))
                                        mLists.add(new ViewEntry(getString(R.string.profile_card_position), mContact.getPosition(), 4, 0));
                                }
                            }
                            break;
                        case MOBILE:
                            if (!TextUtils.isEmpty(mContact.getMobile())) {
                                mLists.add(new ViewEntry(item.getShowName(), mContact.getMobile(), 1, item.getSort()));
                            }
                            break;
                        case QIYE_MAIL_MOBILE:
                            if (!TextUtils.isEmpty(mContact.getQiyeMailMobile())) {
                                mLists.add(new ViewEntry(item.getShowName(), mContact.getQiyeMailMobile(), 4, item.getSort()));
                            }
                            break;
                        case EMAIL:
                            if (!TextUtils.isEmpty(mContact.getEmail())) {
                                mLists.add(new ViewEntry(getString(R.string.profile_card_email), mContact.getEmail(), 2, 0));
                            }
                            break;
                        case PBX_PHONE:
                            if (!TextUtils.isEmpty(mContact.getPbxPhone())) {
                                String pbxPhone = mContact.getPbxPhone();
                                // Display form of a three-part number: "86-571-1234" splits into
                                // three pieces and is shown as "05711234"; any other shape is
                                // shown as stored.
                                String[] phoneArray = pbxPhone.split("-");
                                if (phoneArray.length == 3) {
                                    pbxPhone = "0" + phoneArray[1] + phoneArray[2];
                                }
                                mLists.add(new ViewEntry(item.getShowName(), pbxPhone, 9, item.getSort()));
                            }
                            break;
                        case PBX_EXT_PHONE:
                            // The extension row needs a main PBX number too, matching the click
                            // handler, which appends the extension only to a present PBX number.
                            if (!TextUtils.isEmpty(mContact.getPbxPhone()) && !TextUtils.isEmpty(mContact.getPbxExtPhone())) {
                                mLists.add(new ViewEntry(item.getShowName(), mContact.getPbxExtPhone(), 9, item.getSort()));
                            }
                            break;
                        case JOBNO:
                            // For contacts in any state other than resigned, this and the next
                            // three rows are added even when their value is empty.
                            if (mContact.getState() != Contact.STATE_RESIGNED) {
                                mLists.add(new ViewEntry(getString(R.string.profile_card_jobno), mContact.getJobNo(), 4, 0));
                            }
                            break;
                        case EXTPHONE:
                            if (mContact.getState() != Contact.STATE_RESIGNED) {
                                mLists.add(new ViewEntry(getString(R.string.auto_gen_stringid756), mContact.getExtPhone(), 4, 0));
                            }
                            break;
                        case MANAGER_NAME:
                            if (mContact.getState() != Contact.STATE_RESIGNED) {
                                mLists.add(new ViewEntry(getString(R.string.shunyu_manager_name), mContact.getManagerName(), 4, 0));
                            }
                            break;
                        case TEL:
                            if (mContact.getState() != Contact.STATE_RESIGNED) {
                                mLists.add(new ViewEntry(getString(R.string.shunyu_phone_number), mContact.getTel(), 4, 0));
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
            if (!TextUtils.isEmpty(mContact.getSign())) {
                if (mLists.size() > 0) {
                    mLists.get(mLists.size() - 1).getViewTpe();
                }
                // The signature always goes last, with sort 1000, after every configured field.
                mLists.add(new ViewEntry(getString(R.string.profile_card_sign), mContact.getSign(), 7, 1000));
            }
            if (mLists.size() > 0) {
                ViewEntry viewEntry = mLists.get(mLists.size() - 1);
                // Only a single trailing row of view type 0 is dropped; earlier rows of that type
                // stay.
                if (viewEntry.getViewTpe() == 0) {
                    mLists.remove(mLists.size() - 1);
                }
            }
        }
        adapter.notifyDataSetChanged();
        // The adapter gets the contact after the refresh so its row views can read contact
        // details.
        adapter.setContact(mContact);
    }

    private void requestUpdate() {
        String account;
        // The id goes in the first parameter of getUserInfo for a user id and in the second for a
        // contact id.
        if (isUserId) {
            account = mAcount;
            ContactHttpClient.getUserInfo(account, null);
        } else {
            account = mAcount;
            ContactHttpClient.getUserInfo(null, account);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Activated contacts open a chat; contacts without a user id get an activation invite
        // instead.
        if (id == R.id.btn_send) {
            if (mContact != null) {
                if (TextUtils.isEmpty(mContact.getUserId())) {
                    inviteForActive();
                } else {
                    onSendBtnClick();
                }
            }
        } else if (id == R.id.btn_send_email) {
            onSendEmailBtnClick();
        } else if (id == R.id.card_email) {
            onEmailClicked();
        } else if (id == R.id.card_head_img) {
            onIconClicked();
        } else if (id == R.id.right_btn) {
            // Opens the extra-info screen with the first membership's contact id; contacts without
            // memberships do nothing.
            if (mContact != null) {
                if (mContact.getDepInfos() != null && mContact.getDepInfos().size() > 0) {
                    CardMoreActivity.start(getContext(), mContact.getDepInfos().get(0).getContactId());
                }
            }
        } else if (id == R.id.btn_set_often) {//设置/取消常用联系人
            if (mContact == null) return;
            // The star flips at once, before the server answers; a request value of 2 clears the
            // frequent flag and 1 sets it, and action 2075 later redraws from stored data.
            btnSetOften.setImageResource(mContact.getIsFrequentUser() == 1 ? R.drawable.ic_star_normal : R.drawable.ic_star_pressed);
            DialogManager.showLoadingMessage(getContext(), "");
            ContactHttpClient.setFrequentContact(mContact.getGuid(), mContact.getIsFrequentUser() == 1 ? 2 : 1);
        }
    }

    protected void onSendBtnClick() {
        // Opens a one-to-one chat with mAcount, passing the intent's EXTRA_P2P_BACK_HISTORY flag
        // (false when absent).
        NimPluginHelper.startP2PSession(getActivity(), mAcount, getActivity().getIntent().getBooleanExtra("EXTRA_P2P_BACK_HISTORY", false), null);
    }

    protected String getEmail() {
        // Returns an empty string when there is no contact, so callers can use TextUtils.isEmpty
        // without a null check.
        return mContact != null ? mContact.getEmail() : "";
    }

    protected void onSendEmailBtnClick() {
        // Runs only for contacts with an email: it records two tracking events, then checks the
        // binding and shows the bind prompt when the signed-in user's mailbox is not bound.
        if (!TextUtils.isEmpty(getEmail())) {
            trackEvent(EventType.IntoWriteMailIM_mobile, null);
            trackEvent(EventType.IntoEnterMailMobile, null);
            if (isBind()) {
                List<String> recipients = new ArrayList<>();
                recipients.add(getEmail());
            } else {
                showBindDialog();
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_BIND_EMAIL && resultCode == Activity.RESULT_OK) {
            List<String> recipients = new ArrayList<>();
            recipients.add(getEmail());
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public int getContainerId() {
        return R.id.fragment_container;
    }

    @Override
    public void onReceiveRemote(Remote remote) {
        // Action 2009 has no break, so after its watermark check it also runs the shared reload
        // below.
        switch (remote.getAction()) {
            case 2009:
                GetUserInfoTrans getUserInfoTrans = (GetUserInfoTrans) remote.getBody();
                if (getUserInfoTrans.same(mFetchContactHttpTrans)) {
                    WatermarkUtil.applyWatermark(mListViewBg, false);
                }
            case 2073:
            case 2120:
            case 2122:
            case 2179:
            case 3018:
            case 7020:
                // Reload order is memory cache, then database, then a placeholder built from the
                // IM SDK's user info, so the card can still show a name once the contact record is
                // gone.
                mContact = ContactsDataCache.getInstance().getContact(mAcount);
                if (mContact == null) {
                    mContact = ContactsDataCache.getInstance().getContactFromDB(mAcount, isUserId);
                }
                if (mContact == null) {
                    mContact = createFakeResignedContact(mAcount);
                }
                // Refreshes the qiye mail mobile before fillData so the new value is shown.
                setQiyeMobile();
                fillData();
                break;
            // Reply to the star toggle: the loading dialog shown in onClick is dismissed, success
            // shows a toast that depends on the requested state, and the contact is reloaded from
            // the database first. fillData always runs, so after a failure the star returns to the
            // stored flag.
            case 2075://设置/取消常用联系人
                SetFrequentUserTrans trans = (SetFrequentUserTrans) remote.getBody();
                HttpResHintUtils.showHint(getActivity(), trans);
                DialogManager.dismissDialog();
                if (trans.isSuccess()) {
                    SetFrequentUserReqInfo reqInfo = (SetFrequentUserReqInfo) trans.getReqData();
                    if (reqInfo.getState() == 1) {
                        ToastUtil.showToast(getContext(), AppCache.getString(R.string.auto_gen_stringid524));
                    } else {
                        ToastUtil.showToast(getContext(), AppCache.getString(R.string.auto_gen_stringid525));
                    }
                    mContact = ContactsDataCache.getInstance().getContactFromDB(mAcount, isUserId);
                    if (mContact == null) {
                        mContact = ContactsDataCache.getInstance().getContact(mAcount);
                    }
                }
                fillData();
                break;
            case 2128:
                InviteActiveTrans inviteActiveTrans = (InviteActiveTrans) remote.getBody();
                String hint;
                if (inviteActiveTrans.isSuccess()) {
                    hint = getString(R.string.invite_active_success);
                } else {
                    // On result code 421 the user info is requested again by contact id, so the
                    // refreshed contact refills the card through the reload actions.
                    if (inviteActiveTrans.getResCode() == 421) {
                        ContactHttpClient.getUserInfo(null, mContact.getContactId());
                    }
                    hint = inviteActiveTrans.getResMsg();
                }
                ToastUtil.showToast(getContext(), hint);
                break;
            case 3037:
            case 3039:
                // Actions 3037 and 3039 only redraw the watermark.
                WatermarkUtil.applyWatermark(mListViewBg, false);
                break;
            default:
                break;
        }
    }

    /**
     * Returns null for an empty key or when the IM SDK has no named user info; otherwise it builds
     * a contact with only the user id, the name and state 2.
     */
    private Contact createFakeResignedContact(String key) {
        if (TextUtils.isEmpty(key)) return null;
        Contact contact = null;
        UserService userService = NIMClient.getService(UserService.class);
        UserInfo userInfo = userService.getUserInfo(key);
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getName())) {
            contact = new Contact();
            contact.setUserId(key);
            contact.setName(userInfo.getName());
            contact.setState(2);
        }
        return contact;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Permission results are passed on to PermissionHelper, which needs the activity.
        PermissionHelper.onPermissionsResult(getActivity(), requestCode, permissions, grantResults);
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Coordinates are relative to the window: with the name at y=120 and a 168-pixel action
        // bar, the title shows the name; once the name is below the bar, the title is cleared.
        if (mContact == null) return;
        int[] location = new int[2];
        mTvName.getLocationInWindow(location);//获取在当前窗口内的绝对坐标
        if (actionBar != null) {
            if (location[1] <= actionBar.getHeight()) {
                actionBar.setTitle(mContact.getDisplayName());
            } else {
                actionBar.setTitle("");
            }
        }
    }

    /**
     * True when the signed-in user's email is in the list of bound mailboxes, which is stored as a
     * JSON array and defaults to "[]" (false).
     */
    private boolean isBind() {
        String emailAccount = ContactsDataCache.getInstance().getEmailByUserId(AppCache.getAccount());
        List<String> mInnerMailList = JSON.parseArray(FNPreferences.BIND_INLINE_MAIL.getString("[]"), String.class);
        return mInnerMailList.contains(emailAccount);
    }

    /**
     * Confirm dialog that prompts the user to bind an inline mailbox, with go-to-bind and cancel
     * buttons.
     */
    private void showBindDialog() {
        DialogHelper.createConfirmDialog(getActivity(), "", getString(R.string.inline_email_bo_bind_tip),
                getString(R.string.inline_email_goto_bind), getString(R.string.cancel), true, new DialogHelper.DialogCallback() {
            @Override
            public void doOkAction() {
            }

            @Override
            public void doCancelAction() {

            }
        }).show();
    }

    /**
     * Takes the qiye mail mobile from the not-activated record for this guid, or else from the
     * cached contact, and overwrites mContact's value only when the two differ.
     */
    private void setQiyeMobile() {
        Contact unactiveContact = null;
        if (mContact != null) {
            unactiveContact = ContactsDataCache.getInstance().getNotActiveContact(mContact.getGuid());
        }
        if (unactiveContact == null) {
            unactiveContact = ContactsDataCache.getInstance().getContact(mAcount);
        }
        if (mContact != null && unactiveContact != null &&
                !TextUtils.equals(mContact.getQiyeMailMobile(), unactiveContact.getQiyeMailMobile())) {
            mContact.setQiyeMailMobile(unactiveContact.getQiyeMailMobile());
        }
    }

    /**
     * Builds a call menu titled with the call prefix, the name and the tag in parentheses, for
     * example "...Alice(mobile)". Its two entries, a business call and an ordinary call, both
     * carry the same tag and name.
     */
    private CallDialogFragment.MenuModel buildDialogEntity(String name, String tag) {
        CallDialogFragment.MenuModel entity = new CallDialogFragment.MenuModel();
        entity.title = AppCache.getString(R.string.call_sb) + name + "(" + tag + ")";
        CallDialogFragment.MenuItem2 businessCall = new CallDialogFragment.MenuItem2();
        businessCall.label = getString(R.string.business_call);
        businessCall.iconRes = R.drawable.ic_business_call_blue;
        businessCall.tag = tag;
        businessCall.detail = name;
        entity.items.add(businessCall);
        CallDialogFragment.MenuItem2 ordinaryCall = new CallDialogFragment.MenuItem2();
        ordinaryCall.label = getString(R.string.ordinary_call);
        ordinaryCall.iconRes = R.drawable.ic_ordinary_call_blue;
        ordinaryCall.tag = tag;
        ordinaryCall.detail = name;
        entity.items.add(ordinaryCall);
        return entity;
    }
}
