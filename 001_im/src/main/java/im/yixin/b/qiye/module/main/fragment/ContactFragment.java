/*
 * Main contacts tab: a list of function entries and frequent contacts, grouped by
 * OftenGroupStrategy and filled by ContactDataAdapter, over a watermarked background. onInit
 * builds the adapter, binds the views and loads the list. onResume and a set of remote actions
 * reload it, while a forever-observer on UserViewModel refreshes the row of a changed user. Row
 * taps open search, function screens or a profile card, and a row's call and message buttons start
 * a SIP call or an IM session. An invisible contact's tap can instead raise a dialog that sends
 * the guids of all listed invisible contacts to be hidden as frequent contacts.
 */
package im.yixin.b.qiye.module.main.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.netease.service.nim.NimPluginHelper;
import com.netease.service.sip.SipPluginHelper;

import app.watermark.WatermarkUtil;

import im.yixin.b.qiye.application.UIDelegate;
import im.yixin.b.qiye.common.content.Remote;
import im.yixin.business.qiye.common.ui.views.letterindex.LetterIndexView;
import im.yixin.qiye.common.util.ContactViewHelper;
import im.yixin.qiye.common.util.StatusBarUtils;
import im.yixin.b.qiye.common.viewmodel.Params;
import im.yixin.b.qiye.common.viewmodel.UserViewModel;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.module.contact.ContactGroupStrategy;
import im.yixin.b.qiye.module.contact.FuncItem;
import im.yixin.b.qiye.module.contact.IContact;
import im.yixin.b.qiye.module.contact.VisiblePermissionHelper;
import im.yixin.b.qiye.module.contact.activity.ContactListActivity;
import im.yixin.b.qiye.module.contact.activity.ExternContactsActivity;
import im.yixin.b.qiye.module.contact.activity.PhoneContactsActivity;
import im.yixin.b.qiye.module.contact.adapter.ContactDataAdapter;
import im.yixin.b.qiye.module.contact.card.ProfileCardActivity;
import im.yixin.b.qiye.module.contact.card.SpecialContactEnum;
import im.yixin.b.qiye.module.contact.item.BaseContactItem;
import im.yixin.b.qiye.module.contact.item.ContactItem;
import im.yixin.b.qiye.module.contact.item.LabelItem;
import im.yixin.b.qiye.module.contact.model.Contact;
import im.yixin.b.qiye.module.contact.model.ContactsContact;
import im.yixin.b.qiye.module.contact.provider.DataProvider;
import im.yixin.b.qiye.module.contact.search.GlobalSearchActivity;
import im.yixin.b.qiye.module.contact.tree.ContactTreeCache;
import im.yixin.b.qiye.module.contact.viewholder.OftenContactViewHolder;
import im.yixin.b.qiye.module.contact.viewholder.SearchViewHolder;
import im.yixin.b.qiye.module.contact.viewholder.TextLabelViewHolder;
import im.yixin.b.qiye.module.friends.MyFriendsActivity;
import im.yixin.qiye.module.main.guide.AnchorPosition;
import im.yixin.qiye.module.main.guide.GuideFlags;
import im.yixin.qiye.module.main.guide.GuideSequencer;
import im.yixin.qiye.module.main.guide.GuideTipBuilder;
import im.yixin.qiye.module.main.guide.GuideTipPopup;
import im.yixin.qiye.module.main.guide.HorizontalAlign;
import im.yixin.qiye.module.main.guide.TriangleStyle;
import im.yixin.b.qiye.module.personal.PersonalContactActivity;
import im.yixin.b.qiye.module.team.activity.TeamListGroupActivity;
import im.yixin.b.qiye.network.http.ContactHttpClient;
import im.yixin.b.qiye.network.http.trans.base.HttpTrans;
import im.yixin.b.qiye.network.http.util.UIResult;
import im.yixin.qiye.R;

import app.preferences.AppPreferences;
import app.dialog.DialogHelper;
import app.dialog.DialogManager;
import app.ui.toast.ScreenUtil;
import app.ui.toast.ToastUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 首页主Tab通讯录页面
 */

public class ContactFragment extends MainTabFragment implements AdapterView.OnItemClickListener {
    private ContactDataAdapter contactAdapter;
    private ListView oftenContactList;
    private ImageView rightImage, searchImage;

    private View emptyView;

    /**
     * Groups are ordered by the number passed: the frequent-contacts group first, then the
     * empty-frequent placeholder group, then the groups added by addABC2 from order 2 onward.
     */
    private static class OftenGroupStrategy extends ContactGroupStrategy {
        public OftenGroupStrategy() {
            add("GROUP_OFTEN", 0, "");
            add("GROUP_OFTEN_CONTACTS_EMPTY", 1, "");
            addABC2(2);
        }
    }

    // 列表背景(用于水印)
    private View listBgView;

    // 水印请求
    private HttpTrans httpTrans;

    // 用户信息监听
    private Observer<UIResult<Params>> userObserver = new Observer<UIResult<Params>>() {
        @Override
        public void onChanged(UIResult<Params> result) {
            // The observer can fire before initViews has bound the list; those updates are
            // dropped.
            if (oftenContactList == null) {
                return;
            }
            if (result instanceof UIResult.Success) {
                Params params = ((UIResult.Success<Params>) result).getData();
                // Only a successful result carries Params; its id picks which contact row gets
                // redrawn.
                ContactViewHelper.INSTANCE.refreshContactRow(oftenContactList, params.getId());
            }
        }
    };

    private void initAdapter() {
        DataProvider dataProvider = new DataProvider(new int[]{65544});

        // The anonymous subclass supplies the non-data rows (the contact function entries from
        // FuncItem); isEmpty and onPostLoad keep the base behaviour.
        contactAdapter = new ContactDataAdapter(getContext(), new OftenGroupStrategy(), dataProvider) {
            @Override
            public boolean isEmpty() {
                return super.isEmpty();
            }

            @Override
            protected List<? extends BaseContactItem> onNonDataItems() {
                List<BaseContactItem> nonItems = new ArrayList<>();
                nonItems.addAll(FuncItem.provideContactFunc());
                return nonItems;
            }

            @Override
            protected void onPostLoad(boolean empty, String queryText, boolean all, int count) {
                super.onPostLoad(empty, queryText, all, count);
            }
        };

        // These item types are the ones onItemClick checks: -11 is the search row, 0 a function
        // entry and -12 the empty-frequent placeholder, while 1 maps to the frequent-contact row.
        contactAdapter.addViewHolder(-11, SearchViewHolder.class);
        contactAdapter.addViewHolder(-1, TextLabelViewHolder.class);
        contactAdapter.addViewHolder(1, OftenContactViewHolder.class);
        contactAdapter.addViewHolder(0, FuncItem.FuncViewHolder.class);
        contactAdapter.addViewHolder(-12, FuncItem.OftenConatctsEmptyViewHolder.class);
        contactAdapter.addViewHolder(-13, FuncItem.SpaceViewHolder.class);

        // Clicks on buttons inside a row, such as call and message, bypass onItemClick and go to
        // onContactItemChildClick.
        contactAdapter.setOnItemChildClick((v, pos, item) -> {
            onContactItemChildClick(v, pos, item);
        });
    }

    private void initViews() {
        rightImage = (ImageView) findView(R.id.right);
        searchImage = (ImageView) findView(R.id.search);
        searchImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GlobalSearchActivity.startForContacts(getActivity());
            }
        });

        // The watermark waits for the first global layout and unregisters itself at once, so it is
        // applied a single time to a laid-out view, and the returned request is stored in
        // httpTrans.
        listBgView = getView().findViewById(R.id.listview_bg);
        listBgView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // 移除监听
                listBgView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                httpTrans = WatermarkUtil.applyWatermark(listBgView, true);
            }
        });

        oftenContactList = (ListView) getView().findViewById(R.id.often_contact_view);
        oftenContactList.setOnItemClickListener(this);
        // contactAdapter must already exist here, which is why onInit runs initAdapter before
        // initViews.
        oftenContactList.setAdapter(contactAdapter);

        emptyView = getView().findViewById(R.id.contact_empty_view);
    }

    // 拼接不可见联系人的guid,以逗号分隔
    public static String joinInvisibleGuids(ContactDataAdapter adapter) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) {
            BaseContactItem item = (BaseContactItem) adapter.getItem(i);
            if (item instanceof ContactItem) {
                IContact contactData = ((ContactItem) item).getContact();
                Contact contact = ((ContactsContact) contactData).getContact();
                if (!TextUtils.isEmpty(contact.getGuid())) {
                    if (!VisiblePermissionHelper.visible(contact)) {
                        sb.append(contact.getGuid() + ",");
                    }
                }
            }
        }
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

    private void initIndexViews() {
        // 右侧字母索引栏
        LetterIndexView livIndex = (LetterIndexView) getView().findViewById(R.id.liv_index);
        // 弹出提醒字母
        ImageView imgHitLetter = (ImageView) getView().findViewById(R.id.img_hit_letter);
        TextView tvCurrentLabel = (TextView) getView().findViewById(R.id.tv_hit_letter);
    }

    /**
     * Handles the call and message buttons of a contact row; the item is cast to ContactItem, and
     * the contact type selects the action.
     */
    private void onContactItemChildClick(View v, int pos, Object item) {
        int id = v.getId();
        IContact contactData = ((ContactItem) item).getContact();
        int type = contactData.getContactType();

        if (id == R.id.iv_call) {
            // Only type 1 contacts can be called, and a true result from requestPermission ends
            // the handling before any dialing.
            if (type == 1) {
                if (requestPermission()) {
                    return;
                }
                Contact contact2 = ((ContactsContact) contactData).getContact();
                String phone = contact2.getPbxPhone();
                if (!TextUtils.isEmpty(phone)) {
                    // Dashes are stripped and the extension appended directly, so "010-1234" with
                    // extension "56" dials "010123456". No PBX number shows a toast instead.
                    phone = phone.replace("-", "");
                    String shortPhone = contact2.getPbxExtPhone();
                    if (!TextUtils.isEmpty(shortPhone)) {
                        phone += shortPhone;
                    }
                    SipPluginHelper.doMakeCall(getActivity(), phone);
                } else {
                    ToastUtil.showToast(AppCache.getContext().getString(R.string.number_not_exist));
                }
            }
        } else if (id == R.id.iv_message) {
            // The account starts as the contact id, but a ContactsContact uses its user id
            // instead. An empty account means the user is not activated, and a toast is shown.
            String account = contactData.getContactId();
            if (contactData instanceof ContactsContact) {
                account = ((ContactsContact) contactData).getContact().getUserId();
            }
            if (TextUtils.isEmpty(account)) {
                ToastUtil.showToast(AppCache.getString(R.string.user_not_activated));
                return;
            }
            // Type 1 opens a one-to-one session and type 2 a team session; any other type does
            // nothing.
            if (type == 1) {
                NimPluginHelper.startP2PSession(getContext(), account);
            } else if (type == 2) {
                NimPluginHelper.startTeamSession(getContext(), account);
            }
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        UIDelegate.getInstance().getViewModel(UserViewModel.class).getParams().observeForever(userObserver);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 107 with RESULT_OK continues on to the phone contacts screen.
        if (requestCode == 107 && resultCode == Activity.RESULT_OK) {
            PhoneContactsActivity.start(getActivity());
        }
    }

    @Override
    public void onCurrent() {
        super.onCurrent();
    }

    @Override
    public void onDestroy() {
        UIDelegate.getInstance().getViewModel(UserViewModel.class).getParams().removeObserver(userObserver);
        super.onDestroy();
    }

    /**
     * Order matters: the adapter is built, then the views bind it to the list, and only then is
     * the first load started. The status bar and bold title setup follows.
     */
    @Override
    protected void onInit() {
        initAdapter();
        initViews();
        initIndexViews();
        // 刷新数据
        contactAdapter.load(true);

        // 去新版UI 适配
        StatusBarUtils.addStatusBarPadding(getActivity(), findView(R.id.titlebar));
        // 去新版UI 适配 (深色)
        StatusBarUtils.setStatusBarLightMode(getActivity(), true);
        ((TextView) findView(R.id.title)).getPaint().setFakeBoldText(true);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
        // Null rows and section labels are not clickable.
        final BaseContactItem item = (BaseContactItem) contactAdapter.getItem(position);
        if (item == null || item instanceof LabelItem) {
            return;
        }

        int type = item.getItemType();
        // 搜索、功能项
        if (type == -11) {
            GlobalSearchActivity.startForContactCompose(getActivity(), getString(R.string.search));
        } else if (type == -12) {
        } else if (type == 0) {
            // Function entries are compared by identity with the FuncItem constants. Most of them
            // open a screen and record a click trace with a fixed name, while the input-mobile
            // entry does nothing.
            FuncItem funcItem = (FuncItem) item;
            if (funcItem == FuncItem.FUNC_TEAMS) {
                TeamListGroupActivity.start(getContext());
                ContactViewHelper.INSTANCE.traceAddBookClick(view, "GroupsAddBook");
            } else if (funcItem == FuncItem.FUNC_CONTACTS) {
                ContactListActivity.start(getContext(), "0");
                ContactViewHelper.INSTANCE.traceAddBookClick(view, "CorporateAddBook");
            } else if (funcItem == FuncItem.FUNC_PERSONAL_CONTACT) {
                PersonalContactActivity.Companion.start(requireActivity());
                ContactViewHelper.INSTANCE.traceAddBookClick(view, "PersonalAddBook");
            } else if (funcItem == FuncItem.FUNC_EXTERNAL_CONTACT) {
                ExternContactsActivity.start(getActivity());
            } else if (funcItem == FuncItem.FUNC_INPUT_MOBILE) {
                // 不处理
            } else if (funcItem == FuncItem.FUNC_MY_FRIENDS) {
                MyFriendsActivity.Companion.start(requireActivity());
                ContactViewHelper.INSTANCE.traceAddBookClick(view, "FriendsAddBook");
            } else if (funcItem == FuncItem.FUNC_PHONE_CONTACT) {
                startPhoneContacts();
                ContactViewHelper.INSTANCE.traceAddBookClick(view, "PhoneAddBook");
            }
        } else {
            // Past the function types, only contact rows act; anything else is ignored.
            if (!(item instanceof ContactItem)) {
                return;
            }

            ContactsContact contact = (ContactsContact) ((ContactItem) item).getContact();
            Contact ttContact = contact.getContact();

            // 点击联系人
            if (SpecialContactEnum.getSpecialContactByUid(ttContact.getUserId()) != null) {
                // 查看特殊联系人
                ProfileCardActivity.start(getActivity(), ttContact.getUserId(), true);
            } else if (AppPreferences.getCanSearch() == 2 && !VisiblePermissionHelper.visible(ttContact)) {
                // 对不可见联系人弹出隐藏常用联系人提示
                showHideFrequentDialog(getActivity(), joinInvisibleGuids(contactAdapter));
            } else {
                // An empty or zero user id opens the card by contact id. Otherwise it opens by
                // user id.
                if (ContactViewHelper.INSTANCE.isEmptyOrZeroId(ttContact.getUserId())) {
                    ProfileCardActivity.start(getActivity(), ttContact.getContactId(), false);
                } else {
                    ProfileCardActivity.start(getActivity(), ttContact.getUserId(), true);
                }
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_search) {
            GlobalSearchActivity.startForContacts(getActivity());
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onReceiveRemote(Remote remote) {
        // The base class handles the remote first; this fragment ignores it until it has been
        // initialised.
        super.onReceiveRemote(remote);

        if (!inited()) {
            return;
        }

        switch (remote.getAction()) {
            // Action 2075 closes the current DialogManager dialog before reloading the list; the
            // other listed actions only reload.
            case 2075:
                DialogManager.dismissDialog();
                if (contactAdapter != null) {
                    contactAdapter.load(true);
                }
                break;
            case 2073:
            case 2074:
            case 2120:
            case 2121:
            case 2122:
            case 7017:
            case 7020:
                if (contactAdapter != null) {
                    contactAdapter.load(true);
                }
                break;

            // These actions re-apply the watermark without the first-time flag, and no request is
            // stored.
            case 3037:
            case 3039:
                WatermarkUtil.applyWatermark(listBgView, false);
                break;

            case 2009:
                // The body is cast to HttpTrans and compared with the stored request, so watermark
                // results for other pages are ignored.
                if (((HttpTrans) remote.getBody()).same(httpTrans)) {
                    WatermarkUtil.applyWatermark(listBgView, false);
                }
                break;
        }
    }

    /**
     * 通讯录标记为隐藏常用联系人标准
     */
    public static void showHideFrequentDialog(final Context context, final String userId) {
        DialogHelper.createAndShow(
                context,
                context.getString(R.string.hide_often_contact_title),
                context.getString(R.string.hide_often_contact_msg),
                context.getString(R.string.iknow),
                false,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ContactHttpClient.setFrequentContact(userId, 2);
                        DialogManager.showLoadingMessage(context, "");
                    }
                });
    }

    /**
     * The guide callback's step 3 triggers a click on the head view inherited from
     * MainTabFragment.
     */
    private void onGuideStep(Integer position) {
        if (position == 3) {
            head.performClick();
        }
    }

    @Override
    public void onResume() {
        // The contact tree is refreshed before the list reloads, so that each return to the tab
        // shows current data.
        ContactTreeCache.getInstance().refreshTree();
        if (contactAdapter != null) {
            contactAdapter.load(true);
        }
        super.onResume();
    }

    private void startPhoneContacts() {
        PhoneContactsActivity.start(getActivity());
    }

    /**
     * Returning true makes the call button stop before dialing; a subclass can return false to let
     * the call go ahead.
     */
    protected boolean requestPermission() {
        return true;
    }

    @Override
    protected void showGuide() {
        super.showGuide();
        // A single tip anchored below the head view, left aligned and shifted 30dp left, tracked
        // by GuideFlags bit 1. Its callback goes to onGuideStep, and GuideSequencer displays it.
        List<GuideTipPopup> items = Arrays.asList(
                new GuideTipBuilder()
                        .anchor(head)
                        .bitMark(GuideFlags.getBit1())
                        .buttonText(getString(R.string.contact_guide_btn_string))
                        .horizontalAlign(HorizontalAlign.ALIGN_LEFT)
                        .callback(position -> {
                            onGuideStep(position);
                        })
                        .offset(ScreenUtil.dpToPx(-30.0F))
                        .triangleStyle(TriangleStyle.LEFT_UP)
                        .anchorPosition(AnchorPosition.ANCHOR_BOTTOM)
                        .content(getString(R.string.contact_guide_content))
                        .build());
        GuideSequencer.show(items);
    }
}
