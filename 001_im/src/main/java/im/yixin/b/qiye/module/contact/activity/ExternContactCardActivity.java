/*
 * Shows a card for one external contact passed in through the launching Intent, with its name,
 * avatar, mobile, company, position, email and remark, and lets the user call, share, edit, remove
 * or add the contact depending on its type and whether a local copy exists. onCreate reads the
 * contact and type, may swap in the locally stored copy, binds views once in initView, and then
 * calls setView, which is called again whenever the contact changes. Editing and sharing go out
 * through other screens and come back in onActivityResult. Removal starts an HTTP transaction
 * whose result arrives later through onReceiveRemote and is matched against the stored
 * transaction. Calls go either to the system dialer or through the SIP helper, gated by
 * requestPermission.
 */
package im.yixin.b.qiye.module.contact.activity;

import popupmenu.PopupMenu;
import popupmenu.PopupMenuItem;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import app.dialog.DialogHelper;
import app.dialog.DialogManager;
import app.ui.toast.TextViewUtil;
import app.ui.toast.ToastUtil;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.service.nim.NimPluginHelper;
import com.netease.service.sip.SipPluginHelper;

import im.yixin.b.qiye.common.content.Remote;
import im.yixin.b.qiye.common.ui.activity.TActionBarActivity;
import im.yixin.b.qiye.common.ui.views.dialog.CallDialogFragment;
import im.yixin.b.qiye.common.ui.views.dialog.CallDialogFragment.MenuModel;
import im.yixin.b.qiye.common.ui.views.dialog.CallDialogFragment.MenuItem2;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.module.contact.ExternContactManager;
import im.yixin.b.qiye.module.contact.fragment.ShareConfirmDialogFragment;
import im.yixin.b.qiye.module.contact.model.ExternContact;
import im.yixin.qiye.module.selector.SelectorFactory;
import im.yixin.b.qiye.network.http.ContactHttpClient;
import im.yixin.b.qiye.network.http.trans.RemoveExternContactTrans;
import im.yixin.b.qiye.network.http.trans.base.HttpTrans;
import im.yixin.b.qiye.sip.view.NameAvatar;
import im.yixin.qiye.R;

import java.util.ArrayList;
import java.util.List;

public class ExternContactCardActivity extends TActionBarActivity implements PopupMenu.OnItemClickListener {
    private static final String INTENT_PARAM_EXTERN_CONTACT = "_extern_contact";

    private static final String INTENT_PARAM_TYPE_EXTERN_CONTACT = "_extern_contact_type";

    /**
     * Defaults to 2, the same value onCreate falls back to when the Intent has no type extra;
     * judgeAdded, initPopupMenu and setView all branch on it.
     */
    private int mExternContactType = 2;

    /**
     * Recomputed by judgeAdded at the start of every setView pass, so it always reflects the
     * latest local lookup.
     */
    private boolean isAdded = false;

    private ExternContact mExternContact;

    private NameAvatar mNameAvator;

    private TextView mNameText;

    private TextView mMobileText;

    private TextView mCompanyText;

    private TextView mPositionText;

    private TextView mEmailText;

    private View mRemarkPanel;

    private TextView mRemarkText;

    private View mShareBtn;

    private View mCallPbxBtn;

    private View mCallNormalPhoneBtn;

    private View mCallMobilePanel;

    private View mCallPhoneBtn;

    private View addLocalBtn;

    /**
     * Holds the most recent removal request so that onReceiveRemote can ignore results belonging
     * to other transactions.
     */
    private HttpTrans httpTrans;

    private static final int MENU_EDIT = 1001;
    private static final int MENU_REMOVE = 1002;
    private PopupMenu mPopupMenu;

    /**
     * The contact is read back with getSerializableExtra, so the object passed here travels as a
     * Serializable extra.
     */
    public static void start(Context context, ExternContact externContact, int type) {
        Intent intent = new Intent(context, ExternContactCardActivity.class);
        intent.putExtra(INTENT_PARAM_EXTERN_CONTACT, externContact);
        intent.putExtra(INTENT_PARAM_TYPE_EXTERN_CONTACT, type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and setContentView, so the window flags are already in place
        // when the layout is inflated.
        setWindow();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_extern_contact_card);

        mExternContact = (ExternContact) getIntent().getSerializableExtra(ExternContactCardActivity.INTENT_PARAM_EXTERN_CONTACT);
        int type = mExternContactType = getIntent().getIntExtra(ExternContactCardActivity.INTENT_PARAM_TYPE_EXTERN_CONTACT, 2);

        // Without a contact there is nothing to display, and every later step dereferences
        // mExternContact, so the screen closes at once.
        if (mExternContact == null) {
            finish();
            return;
        }

        // Only for type 1, a locally stored contact with the same name and mobile replaces the
        // passed-in one, so the card shows the saved fields such as the remark; the lookup runs a
        // second time to fetch it.
        if (type == 1 && ExternContactManager.getInstance().findLocalExternContact(mExternContact.getName(), mExternContact.getMobile()) != null) {
            mExternContact = ExternContactManager.getInstance().findLocalExternContact(mExternContact.getName(), mExternContact.getMobile());
        }

        initView();
        setView();
    }

    private void initView() {
        initToolbar();
        mNameAvator = (NameAvatar) findViewById(R.id.avatar_name);
        mNameText = (TextView) findViewById(R.id.name_text);
        mMobileText = (TextView) findViewById(R.id.mobile_text);
        mCompanyText = (TextView) findViewById(R.id.company_name_text);
        mPositionText = (TextView) findViewById(R.id.position_text);
        mEmailText = (TextView) findViewById(R.id.email_text);
        mRemarkPanel = findViewById(R.id.remark_panel);
        mRemarkText = (TextView) findViewById(R.id.remark_text);
        mShareBtn = findViewById(R.id.share_extern_contact_btn);
        mCallPbxBtn = findViewById(R.id.call_pbx_mobile_btn);
        mCallNormalPhoneBtn = findViewById(R.id.call_normal_mobile_btn);
        mCallMobilePanel = findViewById(R.id.call_mobile_panel);
        addLocalBtn = findViewById(R.id.add_local_btn);
        mCallPhoneBtn = findViewById(R.id.call_icon);
    }

    private void initToolbar() {
        View v = findViewById(R.id.back_btn);
        v.setOnClickListener((View.OnClickListener) view -> onBackPressed());
    }

    private void initPopupMenu() {
        // The more button is hidden for type 2, even though judgeAdded returns true for that type,
        // and also when a type 1 contact has no local copy, so the menu only appears for a type 1
        // contact that exists locally.
        if (mExternContactType == 2 || !judgeAdded()) {
            View anchor = findViewById(R.id.more_btn);
            anchor.setVisibility(View.INVISIBLE);
            return;
        }
        View more_btn = findViewById(R.id.more_btn);
        more_btn.setVisibility(View.VISIBLE);
        final List<PopupMenuItem> menuItemList = new ArrayList<>();
        menuItemList.add(new PopupMenuItem(MENU_EDIT, getString(R.string.edit)));
        menuItemList.add(new PopupMenuItem(MENU_REMOVE, getString(R.string.menu_remove_file)));
        mPopupMenu = new PopupMenu(this, menuItemList, this);
        // Runs on every setView pass, so each refresh builds a new PopupMenu and replaces the
        // click listener; the menu is shown offset from the anchor by -200 horizontally and by its
        // measured height minus 20 vertically.
        more_btn.setOnClickListener(view -> mPopupMenu.show(view, -200, -view.getMeasuredHeight() + 20));
    }

    /**
     * Type 2 counts as added, type 1 counts as added only when the manager finds a local contact
     * with the same name and mobile, and any other type counts as not added.
     */
    private boolean judgeAdded() {
        if (mExternContactType == 2) {
            return true;
        } else if (mExternContactType == 1) {
            if (ExternContactManager.getInstance().findLocalExternContact(mExternContact.getName(), mExternContact.getMobile()) != null) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Also called after an edit and after remote contact updates, so it must be safe to repeat: it
     * resets texts, visibilities and listeners from the current mExternContact each time.
     */
    private void setView() {
        isAdded = judgeAdded();

        mNameAvator.setName(mExternContact.getName());
        mNameText.setText(mExternContact.getName());

        // sex: 2 = female, 1 = male
        if (mExternContact.getSex() == ExternContact.SEX_FEMALE || mExternContact.getSex() == ExternContact.SEX_MALE) {
            // Only the right-hand drawable is set, and -1 leaves the other sides empty; any other
            // sex value clears all four drawables.
            TextViewUtil.setCompoundDrawableResources(mNameText, -1, -1, mExternContact.getSex() == ExternContact.SEX_FEMALE ? R.drawable.contact_sex_female : R.drawable.contact_sex_male, -1);
        } else {
            TextViewUtil.setCompoundDrawableResources(mNameText, -1, -1, -1, -1);
        }

        mMobileText.setText(mExternContact.getMobile());
        // Empty or null fields fall back to a placeholder string through displayShow instead of
        // showing a blank line.
        mCompanyText.setText(displayShow(mExternContact.getCompanyName()));
        mPositionText.setText(displayShow(mExternContact.getPosition()));
        mEmailText.setText(displayShow(mExternContact.getEmail()));
        mRemarkText.setText(displayShow(mExternContact.getRemark()));

        // An added contact gets the remark, share button and inline call panel; one not yet added
        // gets the add button and a single call icon that opens the call-choice dialog.
        if (isAdded) {
            mRemarkPanel.setVisibility(View.VISIBLE);
            mShareBtn.setVisibility(View.VISIBLE);
            addLocalBtn.setVisibility(View.GONE);
            mCallMobilePanel.setVisibility(View.VISIBLE);
            mCallPhoneBtn.setVisibility(View.INVISIBLE);
        } else {
            mRemarkPanel.setVisibility(View.GONE);
            mShareBtn.setVisibility(View.GONE);
            addLocalBtn.setVisibility(View.VISIBLE);

            mCallMobilePanel.setVisibility(View.GONE);
            mCallPhoneBtn.setVisibility(View.VISIBLE);
        }

        // Applied after the isAdded branch so that type 2 never shows the share button, even
        // though judgeAdded treats type 2 as added.
        if (mExternContactType == 2) {
            findViewById(R.id.share_div_line).setVisibility(View.GONE);
            mShareBtn.setVisibility(View.GONE);
        }

        mCallNormalPhoneBtn.setOnClickListener(view -> makeNormalCall());
        mCallPhoneBtn.setOnClickListener(view -> showCallDialog(mExternContact));
        mCallPbxBtn.setOnClickListener(view -> makePbxCall());
        mShareBtn.setOnClickListener(view -> shareContact());
        addLocalBtn.setOnClickListener(view -> CreateExternContactActivity.start(this, mExternContact));
        initPopupMenu();
    }

    private void showCallDialog(ExternContact mExternContact) {
        MenuModel entity = buildDialogEntity(mExternContact);
        createDialog(entity);
    }

    /**
     * Builds two items in a fixed order, business call first and ordinary call second;
     * createDialog relies on this order when it maps positions 0 and 1. For name A and mobile 123
     * the title becomes the ring string followed by "：A(123)".
     */
    private MenuModel buildDialogEntity(ExternContact externContact) {
        MenuModel entity = new MenuModel();
        String mobile = externContact.getMobile();
        entity.title = AppCache.getString(R.string.ring) + "：" + externContact.getName() + "(" + mobile + ")";
        MenuItem2 item;

        item = new MenuItem2();
        item.label = getString(R.string.business_call);
        item.iconRes = R.drawable.ic_business_call_blue;
        item.tag = mobile;
        item.detail = externContact.getName();
        entity.items.add(item);

        item = new MenuItem2();
        item.label = getString(R.string.ordinary_call);
        item.iconRes = R.drawable.ic_ordinary_call_blue;
        item.tag = mobile;
        item.detail = externContact.getName();
        entity.items.add(item);

        return entity;
    }

    private void createDialog(MenuModel entity) {
        CallDialogFragment callDialogFragment = CallDialogFragment.newInstance(entity, new CallDialogFragment.MenuClickListener() {
            @Override
            public void onClick(int position, MenuItem2 item) {
                // Position 0 places the call through the SIP helper using the mobile stored in tag
                // and the name in detail, and position 1 opens the system dialer; any other
                // position does nothing.
                if (position == 0) {
                    if (requestPermission()) {
                        return;
                    }
                    SipPluginHelper.doMakeCall(getContext(), item.tag, item.detail);
                } else if (position == 1) {
                    makeNormalCall();
                }
            }
        });

        // A fragment returned by newInstance is normally not yet added, so show runs; the check
        // keeps the same instance from being shown twice.
        if (!callDialogFragment.isAdded()) {
            callDialogFragment.show(getSupportFragmentManager(),"bottom_dialog");
        }
    }

    /**
     * A null result from the edit screen leaves the current contact and views untouched.
     */
    private void updateInfo(ExternContact externContact) {
        if (externContact == null) {
            return;
        }
        mExternContact = externContact;
        setView();
    }

    private void removeExternContact() {
        DialogHelper.DialogCallback callback = new DialogHelper.DialogCallback() {
            @Override
            public void doOkAction() {
                DialogManager.showLoading(ExternContactCardActivity.this);
                // Only the OK action sends the request; the loading dialog stays up until
                // onReceiveRemote gets action 2193 and dismisses it.
                httpTrans = ContactHttpClient.removeExternContact(String.valueOf(mExternContact.getId()));
            }

            @Override
            public void doCancelAction() {
            }
        };
        DialogHelper.createConfirmDialog(this, null, getString(R.string.remove_extern_contact), AppCache.getString(R.string.delete_has_blank), AppCache.getString(R.string.not_deleted), false, callback).show();

    }

    public void makeNormalCall() {
        String number = mExternContact.getMobile();
        // ACTION_DIAL only opens the dialer with the number filled in and does not place the call,
        // so no call permission is needed here.
        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));

    }

    private void makePbxCall() {

        // This version always returns false, so the call goes ahead; a subclass can override
        // requestPermission to return true and stop the call.
        if (requestPermission()) {
            return;
        }
        SipPluginHelper.doMakeCall(this, mExternContact.getMobile());
    }

    private void shareContact() {
        SelectorFactory.openSelector(this, SelectorFactory.createShareOption(), REQUEST_SHARE_EXTERN_CONTACT);
    }

    /**
     * Kept apart from the edit request code 1001 so that onActivityResult can tell the two results
     * apart.
     */
    private static final int REQUEST_SHARE_EXTERN_CONTACT = 1000;

    /**
     * Example: null or "" gives the placeholder string, while "abc" comes back unchanged.
     */
    private static String displayShow(String strSrc) {
        String result = strSrc;
        if (TextUtils.isEmpty(strSrc)) {
            result = AppCache.getString(R.string.nothing);
        }
        return result;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_SHARE_EXTERN_CONTACT:
                // A null selection list ends handling, and nothing is shared.
                List<Pair<String, Integer>> contacts = NimPluginHelper.readIntentFromSelect(data);
                if (contacts == null) {
                    break;
                }

                String tid = null;
                SessionTypeEnum type = null;
                // Each pass overwrites tid, and type changes only for codes 1 and 11 (P2P) or 2
                // (Team), so the dialog uses the last selected id together with the most recently
                // matched session type.
                for (Pair<String, Integer> contact : contacts) {
                    tid = contact.first;
                    switch (contact.second) {
                        case 1:
                        case 11:
                            type = SessionTypeEnum.P2P;
                            break;

                        case 2:
                            type = SessionTypeEnum.Team;
                            break;
                    }
                }
                // 弹出对话框确认发送名片
                if (tid != null && type != null) {
                    DialogFragment shareDialog = new ShareConfirmDialogFragment(tid, type,
                        mExternContact, new ShareConfirmDialogFragment.IConfirmAction() {

                        @Override
                        public void onConfirm() {
                            IMMessage cardAttachment = NimPluginHelper.createExternContactMessage(mExternContact);
                            // The original result Intent is handed on together with the card
                            // message, so the forwarding helper works from the same selection.
                            NimPluginHelper.forwardMessageOnResult(ExternContactCardActivity.this, data, cardAttachment);
                        }

                        @Override
                        public void onCancel() { }
                    });
                    // Not cancelable, so the dialog closes only through its confirm or cancel
                    // actions.
                    shareDialog.setCancelable(false);
                    shareDialog.show(getSupportFragmentManager(), "ShareExternContactConfirmDialogFragment");
                }
                break;
            // Matches the request code passed to CreateExternContactActivity.start from the edit
            // menu item; only RESULT_OK reads the edited contact back from the result.
            case 1001:
                if (resultCode == RESULT_OK) {
                    updateInfo( (ExternContact) data.getSerializableExtra("EXTRA_EDIT_CONTACT"));
                }
                break;
        }
    }

    private void setWindow() {
        Window window = getWindow();
        // Clears the translucent status flag and asks the window to draw the system bar background
        // itself in transparent, so the layout can extend behind the status bar.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.getDecorView().setSystemUiVisibility(
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    @Override
    public void onItemClick(PopupMenuItem popupMenuItem) {
        // Menu tags are the MENU_EDIT and MENU_REMOVE values set in initPopupMenu; edit is started
        // for a result so the changes come back in onActivityResult.
        switch (popupMenuItem.tag) {
            case MENU_EDIT:
                CreateExternContactActivity.start(this, mExternContact, 1001);
                break;
            case MENU_REMOVE:
                removeExternContact();
                break;
        }
    }

    protected boolean requestPermission() {
        return false;
    }

    @Override
    public void onReceiveRemote(Remote remote) {
        if (remote == null) {
            return;
        }
        switch (remote.getAction()) {
            // For actions 2191 and 2192 the card looks up the local copy again by name and mobile
            // and redraws itself; if none is found, it redraws with the current contact, and
            // judgeAdded may then return false for type 1.
            case 2191:
            case 2192: {
                if (ExternContactManager.getInstance().findLocalExternContact(mExternContact.getName(), mExternContact.getMobile()) != null) {
                    mExternContact = ExternContactManager.getInstance().findLocalExternContact(mExternContact.getName(), mExternContact.getMobile());
                }
                setView();
            }
            break;
            case 2193:
                // The loading dialog is dismissed for any 2193 remote, before checking whether the
                // body is the removal transaction.
                DialogManager.dismissDialog();

                if (remote.getBody() instanceof RemoveExternContactTrans) {
                    RemoveExternContactTrans trans = (RemoveExternContactTrans) remote.getBody();
                    // Results for other removal transactions are ignored; success shows a toast
                    // and leaves the card, and failure shows a toast and keeps the card open.
                    if (trans.same(httpTrans)) {
                        if (trans.isSuccess()) {
                            ToastUtil.showToast(getContext(), AppCache.getString(R.string.deleted_success));
                            onBackPressed();
                        } else {
                            ToastUtil.showToast(getContext(), AppCache.getString(R.string.delete_fail));
                        }
                    }
                }
                break;
        }
    }
}
