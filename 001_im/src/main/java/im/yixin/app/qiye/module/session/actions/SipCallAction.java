/*
 * Adds a phone entry to the plus-menu. In a P2P session it gathers the peer's dialable numbers and
 * places a SIP call through the conversation plugin; in a team session it starts a SIP meeting for
 * the team. onClick checks chat availability, then a scene permission, then whether the SIP line
 * is busy, before reaching sipCallNumber. Separately, when a successful user-info reply for the
 * session's contact arrives in onReceiveRemote, doCall offers a system phone call to that
 * contact's bound mobile. Activity results are forwarded to the conversation plugin.
 */
package im.yixin.app.qiye.module.session.actions;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.service.PluginCenter;
import com.netease.service.audiovideo.AVPluginHelper;
import com.netease.service.sip.SipPluginHelper;

import app.dialog.DialogHelper;
import app.event.EventReporter;
import im.yixin.b.qiye.common.content.Remote;
import im.yixin.b.qiye.common.ui.views.dialog.ecp.CustomAlertDialog;
import im.yixin.qiye.common.util.AccountUtils;
import im.yixin.qiye.common.util.AppScenePermission;
import im.yixin.qiye.common.util.PermissionFragment;
import im.yixin.qiye.common.util.PermissionHelper;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.module.contact.ContactsDataCache;
import im.yixin.b.qiye.module.contact.item.BaseContactItem;
import im.yixin.b.qiye.module.contact.model.Contact;
import im.yixin.b.qiye.module.friends.FriendsCache;
import im.yixin.app.qiye.module.login.CountryCodes;
import im.yixin.qiye.module.selector.SelectedContactsCache;
import im.yixin.b.qiye.network.http.req.GetUserInfoReqInfo;
import im.yixin.b.qiye.network.http.trans.GetUserInfoTrans;
import im.yixin.b.qiye.network.http.trans.base.HttpTrans;
import im.yixin.qiye.R;
import chat.MessageInputController;
import app.log.LogHelper;
import app.model.EnterpriseUser;
import session.SessionNameHelper;
import app.ui.toast.ToastUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * 点击更多面板上ope图标之后的操作。包括群呼和私聊的打电话按钮的操作。
 */
public class SipCallAction extends ActionItem {
    public static final String TAG = "SipCallPhoneAction";
    private HttpTrans mHttpTrans;
    /**
     * Holds the formatted number between doCall and the confirm dialog's OK callback.
     */
    private String mPhoneNumber;

    private HashSet<BaseContactItem> alreadySelectedItems = new HashSet<>();

    public SipCallAction(MessageInputController container) {
        super(R.drawable.message_action_call_selector, R.string.input_call_number);
        setContainer(container);
        // Team sessions relabel the entry as a SIP meeting; other session types keep
        // input_call_number.
        if (container.sessionType == SessionTypeEnum.Team) {
            setTitleId(R.string.sip_meeting);
        }
    }

    /**
     * Empty or null numbers are skipped, so both lists grow together and index i of one matches
     * index i of the other; for example, header 工作电话 and phone 12345 give the entry "工作电话 :
     * 12345".
     */
    private void addPhoneToList(String phone, List<String> phones, String header, List<String> displayInfos) {
        if (TextUtils.isEmpty(phone)) {
            return;
        }
        phones.add(phone);
        String showDisplay = String.format("%s : %s", header, phone);
        displayInfos.add(showDisplay);
    }

    /**
     * 收集联系人中的可呼叫号码
     * 
     * @param contact
     */
    private void collectPhoneNumberFromContact(Contact contact, List<String> phones, List<String> phoneDisplayInfos) {
        // Only phones is null-checked; phoneDisplayInfos is written alongside it in
        // addPhoneToList. Numbers are added in a fixed order: business, office, mobile 1, mobile
        // 2, then the detail list. Duplicates are not removed.
        if (contact == null || phones == null) {
            return;
        }

        // 业务号码
        addPhoneToList(contact.getEcpPhoneCode(), phones, "业务号码", phoneDisplayInfos);

        // 座机号码
        addPhoneToList(contact.getOfficephone(), phones, "工作电话", phoneDisplayInfos);

        // 手机号码
        addPhoneToList(contact.getMobile1(), phones, "手机号码1", phoneDisplayInfos);
        addPhoneToList(contact.getMobile2(), phones, "手机号码2", phoneDisplayInfos);

        // 通讯录详情的号码
        if (contact.getPhoneList() != null) {
            // The counter advances even for empty entries that are skipped, so labels can have
            // gaps: the list ["", "555"] yields only "号码2 : 555".
            int i = 1;
            for (String phone : contact.getPhoneList()) {
                addPhoneToList(phone, phones, "号码" + i, phoneDisplayInfos);
                i++;
            }

        }
    }

    private void doCall() {
        Contact contact = ContactsDataCache.getInstance().getContact(getContainer().sessionId);
        // An empty formatted result leads to the alert branch below; a non-empty one goes to the
        // confirm dialog.
        mPhoneNumber = CountryCodes.formatPhoneNumber(contact.getCountryCode(), contact.getBindMobile(), true);
        if (TextUtils.isEmpty(mPhoneNumber)) {
            DialogHelper.showAlertDialog(getContainer().activity, null,
                    SessionNameHelper.getDisplayName(getContainer().sessionId, SessionTypeEnum.P2P)
                            + AppCache.getString(R.string.auto_gen_stringid254),
                    AppCache.getString(R.string.iknow), true, null);
        } else {
            // The confirm dialog shows the display name and number; OK dials through callPhone,
            // and cancel does nothing.
            DialogHelper.createConfirmDialog(getContainer().activity,
                    SessionNameHelper.getDisplayName(getContainer().sessionId, SessionTypeEnum.P2P)
                            + AppCache.getString(R.string.auto_gen_stringid255),
                    mPhoneNumber, AppCache.getString(R.string.auto_gen_stringid256),
                    null, true, new DialogHelper.DialogCallback() {
                        @Override
                        public void doOkAction() {
                            callPhone(mPhoneNumber);
                        }

                        @Override
                        public void doCancelAction() {

                        }
                    }).show();
        }
    }

    private void doSipCall(String phoneNumber) {
        // An empty number shows number_not_exist; a missing conversation plugin does nothing,
        // quietly.
        if (!TextUtils.isEmpty(phoneNumber)) {
            if (PluginCenter.getConversationPlugin() != null) {
                PluginCenter.getConversationPlugin().resumeMakeCall(phoneNumber, getContainer().sessionId, null, 0,
                        false);
            }
        } else {
            ToastUtil.showToast(AppCache.getString(R.string.number_not_exist));
        }
    }

    private void sipCall(Contact contact) {
        if (contact == null) {
            LogHelper.logPlain(TAG, "sip call contact is null return");
            return;
        }
        List<String> phoneDisplayInfos = new ArrayList<String>();
        List<String> phones = new ArrayList<String>();

        collectPhoneNumberFromContact(contact, phones, phoneDisplayInfos);

        // 如果从通讯录的联系人中找不到号码，尝试着从好友中拿出业务号码
        if (phones.isEmpty()) {
            // The friend's business number is tried only when the contact yielded nothing, looked
            // up by the contact's valid uid.
            EnterpriseUser friend = FriendsCache.INSTANCE.getFriend(contact.getValidUid());
            if (friend != null)
                addPhoneToList(friend.getEcpPhoneCode(), phones, "业务号码", phoneDisplayInfos);
        }

        if (phones.isEmpty()) {
            ToastUtil.showToast(AppCache.getString(R.string.number_not_exist));
        } else if (phones.size() == 1) {
            String number = phones.get(0);
            doSipCall(number);
        } else {
            LogHelper.logPlain(TAG, "phone size : " + phones.size());
            CustomAlertDialog dialog = new CustomAlertDialog(getContainer().activity);
            dialog.setTitleText(AppCache.getString(R.string.nim_select_number_dial));
            // phones and phoneDisplayInfos always have the same size, so phones.get(i) stays in
            // range; each item's lambda captures its own number.
            for (int i = 0; i < phoneDisplayInfos.size(); i++) {
                String number = phones.get(i);
                dialog.addItem(phoneDisplayInfos.get(i), () -> {
                    doSipCall(number);
                });
            }
            dialog.show();
        }
    }

    private void sipCallNumber() {
        if (getContainer().sessionType == SessionTypeEnum.P2P) {
            // The detailed cache lookup comes first, with a database fallback; if both give null,
            // sipCall logs and returns.
            Contact contact_details = ContactsDataCache.getInstance().getContactInDetail(getContainer().sessionId, true);
            if (contact_details == null) {
                contact_details = ContactsDataCache.getInstance().getContactFromDB(getContainer().sessionId);
            }
            sipCall(contact_details);
        } else if (getContainer().sessionType == SessionTypeEnum.Team) {
            // Clears the shared selected-contacts cache before the team meeting screen opens.
            SelectedContactsCache.getInstance().clearAll();
            String teamId = getContainer().sessionId;
            if (PluginCenter.getConversationPlugin() != null) {
                PluginCenter.getConversationPlugin().startSipMeetingByTeam(getContainer().activity, teamId);
            }
        }
    }

    /**
     * 拨打电话
     * 
     * @param url
     */
    public void callPhone(String url) {
        // ACTION_CALL dials directly and needs the CALL_PHONE permission at run time; the number
        // is added after tel: without encoding.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + url));
        getContainer().activity.startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is forwarded, whatever its request code.
        if (PluginCenter.getConversationPlugin() != null) {
            PluginCenter.getConversationPlugin().onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick() {
        super.onClick();
        // If allowChat(false) fails, the method returns before any permission prompt.
        if (!AVPluginHelper.allowChat(false)) {
            return;
        }
        FragmentActivity fragmentActivity = (FragmentActivity) getActivity();
        // The permission scene depends on the session type: sipMeeting for teams, sipCall
        // otherwise.
        AppScenePermission requestPermission = getSessionType() == SessionTypeEnum.Team ? AccountUtils.Permissions
                .sipMeeting() : AccountUtils.Permissions.sipCall();
        PermissionHelper.requestPermissions(fragmentActivity, new AppScenePermission[] { requestPermission }, 0,
                (PermissionFragment.PermissionResult result) -> {
                    if (result.granted) {
                        // A busy line shows a toast and skips both the call and the event log.
                        if (SipPluginHelper.isSipLineBusy()) {
                            ToastUtil.showToast(getContainer().activity, AppCache.getString(R.string.sip_call_busy));
                        } else {
                            sipCallNumber();
                            EventReporter.trackEventByName("Plus menu-phone", null);
                        }
                    } else if (result.isDataString()) {
                        PermissionHelper.processPermissionResults(
                                getActivity(),
                                new String[] { Manifest.permission.RECORD_AUDIO },
                                new int[] { PackageManager.PERMISSION_DENIED },
                                AppCache.getString(R.string.permission_dialog_title),
                                null);
                    }
                });
    }

    public void onReceiveRemote(Remote remote) {
        // 用户信息请求返回
        if (remote.getWhat() == 2009) {
            GetUserInfoTrans response = (GetUserInfoTrans) remote.getBody();
            GetUserInfoReqInfo requestInfo = (GetUserInfoReqInfo) response.getReqData();
            // doCall runs only for replies whose request guid matches this session's id, and only
            // when the reply succeeded.
            if (TextUtils.equals(requestInfo.getGuid(), getContainer().sessionId)) {
                if (response.isSuccess()) {
                    doCall();
                }
            }
        }
    }

    @Override
    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Proceeds only for request code 102 with the first result granted, and returns true only
        // in that case.
        if (requestCode == 102) {
            if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                sipCallNumber();
                return true;
            }
        }
        return false;
    }

}
