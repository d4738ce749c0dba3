/*
 * Connects the conversation module to the SIP calling and meeting layer. The lifecycle hooks init,
 * afterLogin and onLogOut start and stop the EcpSip and SipApp singletons and send the startup
 * queries. The listener that initListeners installs routes each finished HTTP transaction into
 * processHttp. processHttp dispatches on the action code and stores the meeting-permission,
 * audio-record and AI-summary flags on this instance, where the getters read them. An outgoing
 * call goes makeSipCall → resumeMakeCall → runtime permission request → EcpSip.makeCall, unless
 * the system dialer is configured. A team meeting allowed by a permission response opens a contact
 * selector with request code 136, and the selection comes back through onActivityResult.
 */
package im.yixin.b.qiye.service.impl;

import event.EventDispatcher;
import event.EventListener;

import app.meeting.SipMeetingRequests;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Consumer;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;

import app.dialog.DialogHelper;
import app.dialpad.CallStateHolder;
import audio.DtmfPlayer;
import app.dialpad.SipMeetingHelper;
import app.log.LogHelper;
import app.preferences.AppPreferences;
import app.sip.LoginConfig;
import app.sip.MeetingPermission;
import app.sip.VolteConfig;
import app.ui.toast.ToastUtil;

import com.netease.nimlib.sdk.util.NIMUtil;
import com.netease.service.ConversationPlugin;
import com.netease.service.contact.ContactPluginHelper;

import sip.CheckVoltCallTrans;
import sip.SipMakeCallTrans;
import sip.SipMeetingJoinTrans;
import sip.SipMeetingPermissionTrans;

import im.yixin.b.qiye.application.UIDelegate;
import im.yixin.b.qiye.common.content.Remote;
import im.yixin.b.qiye.common.ui.activity.ActivityStackManager;
import im.yixin.qiye.common.util.AccountUtils;
import im.yixin.qiye.common.util.PermissionFragment;
import im.yixin.qiye.common.util.PermissionHelper;
import im.yixin.b.qiye.maintab.ConversationPageFragment;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.qiye.module.selector.ContactSelectorUtils;
import im.yixin.b.qiye.module.selector.newimpl.ContactSelectorFactory;
import im.yixin.b.qiye.module.selector.newimpl.ContactSelectorOption;
import im.yixin.b.qiye.network.http.req.GetContactSettingsReqInfo;
import im.yixin.b.qiye.network.http.req.SetAnswerReqInfo;
import im.yixin.b.qiye.network.http.res.GetContactSettingsResInfo;
import im.yixin.b.qiye.network.http.res.UserConInfoResp;
import im.yixin.b.qiye.network.http.res.UserConInfoRespData;
import im.yixin.b.qiye.network.http.trans.GetContactSettingsTrans;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;
import im.yixin.business.qiye.network.req.MeetingPermissionRequest;
import im.yixin.b.qiye.nim.trans.NimTrans;
import im.yixin.b.qiye.sipsdk.MyCall;
import im.yixin.b.qiye.sipsdk.SipApp;
import im.yixin.b.qiye.sipsdk.extension.EcpSip;
import im.yixin.b.qiye.ui.SipMeetingCreateOrUpdateActivity;
import im.yixin.qiye.R;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.Set;

public class ConversationPluginImpl implements ConversationPlugin {

    /**
     * Doubles as the plugin name returned by getPluginName.
     */
    private static final String TAG = "ConversationPluginImpl";
    /**
     * Starts false and is written only in onGetSipMeetingPermissionTrans, for request type 0, so
     * checkHaveSipMeetingPermission reports false until such a response arrives.
     */
    private boolean hasSipMeetingPermission = false;
    /**
     * Public and mutable from outside; inside this class it changes only on permission responses
     * for request type 1.
     */
    public boolean hasSipMeetingAppointmentPermission = false;
    /**
     * Set from contact-settings responses of type 4; false until one succeeds.
     */
    private boolean isSipMeetingAudioRecord = false;
    /**
     * Set from contact-settings responses of type 6; false until one succeeds.
     */
    private boolean isSipMeetingAiSummary = false;

    /**
     * Prefers the first unpaused activity found by reflection and falls back to UIDelegate's
     * current activity when that lookup returns null. Both callers abandon the call when this
     * returns true.
     */
    private boolean checkBlacklistWithPhoneNumber(String name, String phoneUid) {
        Activity curActivity = getCurrentActivity();
        if (curActivity == null) {
            curActivity = UIDelegate.getInstance().getCurrentActivity();
        }
        return ContactPluginHelper.checkBlacklistWithPhoneNumber(curActivity, name, phoneUid);
    }

    /**
     * Queries type 0 and then type 1. The calls return nothing here, and this method is only
     * invoked from afterLogin.
     */
    private void checkSipMeetingPermissions() {
        SipMeetingRequests.queryMeetingsByType(0);
        SipMeetingRequests.queryMeetingsByType(1);
    }

    /**
     * Reads ActivityThread's private mActivities map through reflection and returns the activity
     * of the first record whose paused field is false. When several records are unpaused, map
     * iteration order decides which one wins. It returns null when the map has no unpaused record
     * or when any reflective step throws, so every caller must handle null.
     */
    public static Activity getCurrentActivity() {
        try {
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            Object activityThread = activityThreadClass.getMethod("currentActivityThread").invoke(null);
            Field activitiesField = activityThreadClass.getDeclaredField("mActivities");
            activitiesField.setAccessible(true);
            @SuppressWarnings("unchecked")
            Map<Object, Object> activities = (Map<Object, Object>) activitiesField.get(activityThread);
            for (Object activityRecord : activities.values()) {
                Class<?> activityRecordClass = activityRecord.getClass();
                Field pausedField = activityRecordClass.getDeclaredField("paused");
                pausedField.setAccessible(true);
                if (!pausedField.getBoolean(activityRecord)) {
                    Field activityField = activityRecordClass.getDeclaredField("activity");
                    activityField.setAccessible(true);
                    return (Activity) activityField.get(activityRecord);
                }
            }
        } catch (Exception e) {
            // Any reflective failure, such as a missing class, method or field or denied access,
            // lands here and is only logged, then the method falls through to null.
            LogHelper.info("ConversationPluginImpl", e.getMessage());
        }
        return null;
    }

    @Override
    public void afterLogin(@NonNull Set<Integer> loginFlags) {
        LogHelper.logPlain(TAG, "afterLogin");
        // EcpSip is initialised before the conference-info and meeting-type queries below are
        // sent.
        EcpSip.getInstance().init();
        SipMeetingRequests.queryUserAllConfInfo();
        checkSipMeetingPermissions();
    }

    /**
     * A LiveData value that is still null counts as disabled, because Boolean.TRUE.equals(null) is
     * false. For example, value true with dial type 2 gives true, and value true with dial type 1
     * gives false.
     */
    @Override
    public boolean canStartVolteMeeting() {
        boolean enableVolte = Boolean.TRUE.equals(getVolteEnableLiveData().getValue());
        int dialType = getDialType();
        LogHelper.logPlain("ConversationPluginImpl", "dialType  = " + dialType);
        return enableVolte && 1 != dialType;
    }

    @Override
    public boolean checkHaveSipMeetingPermission() {
        return hasSipMeetingPermission;
    }

    @Override
    public boolean checkIsSipCalling() {
        // Any non-null result from findAvailableCall counts as an ongoing SIP call.
        SipApp app = SipApp.getInstance();
        MyCall call = SipApp.findAvailableCall(app.getCallList());
        return call != null;
    }

    @Override
    public boolean currentSipIsMeeting() {
        MyCall call = SipApp.findAvailableCall(SipApp.getInstance().getCallList());
        // With no available call there is nothing to ask, so the answer is false.
        if (call == null) {
            return false;
        }
        return call.isSipMeeting();
    }

    /**
     * This getter and the two below it read the same answer settings from EcpSip. Each returns
     * null when those settings or their map have not been loaded, rather than throwing.
     */
    @Nullable
    @Override
    public String getAnswerBusinessNumber() {
        SetAnswerReqInfo info = EcpSip.getInstance().getAnswerInfo();
        if (info == null || info.getMap() == null) {
            return null;
        }
        return info.getMap().getEcpPhoneCode();
    }

    @Nullable
    @Override
    public String getCommonNumber() {
        SetAnswerReqInfo info = EcpSip.getInstance().getAnswerInfo();
        if (info == null || info.getMap() == null) {
            return null;
        }
        return info.getMap().getEcpMobile1();
    }

    @Override
    public int getDialType() {
        return EcpSip.getInstance().getDialValue();
    }

    @NonNull
    @Override
    public String getPluginName() {
        return TAG;
    }

    @Nullable
    @Override
    public String getStandByNumber() {
        SetAnswerReqInfo info = EcpSip.getInstance().getAnswerInfo();
        if (info == null || info.getMap() == null) {
            return null;
        }
        return info.getMap().getEcpMobile2();
    }

    @NonNull
    @Override
    public MutableLiveData<Boolean> getVolteEnableLiveData() {
        // The shared holder that onGetVolteCheckEnable posts to and queryVolteEnableConfig resets.
        // Observers of this instance see both.
        return CallStateHolder.INSTANCE.getState();
    }

    @Override
    public void init(@NonNull Context context) {
        LogHelper.logPlain(TAG, "init");
        // Only the main process loads the SIP library and the DTMF player; init in any other
        // process only logs.
        if (NIMUtil.isMainProcess(context)) {
            LogHelper.logPlain(TAG, "sip module init started");
            SipApp.getInstance().libInit();
            DtmfPlayer.init();
        }
    }

    @Override
    public void initListeners(@NonNull Context context) {
        LogHelper.logPlain(TAG, "initListeners");
        // Forwards all three callback kinds to this instance. processUI and processPush are empty,
        // so only HTTP results have any effect.
        EventDispatcher.getInstance().addListener(new EventListener() {
            @Override
            public Boolean processHttp(FNHttpsTrans param) {
                return ConversationPluginImpl.this.processHttp(param);
            }

            @Override
            public void processUI(Remote param) {
                ConversationPluginImpl.this.processUI(param);
            }

            @Override
            public void processPush(NimTrans param) {
                ConversationPluginImpl.this.processPush(param);
            }
        });
    }

    @Override
    public boolean isOpenAiMeetingSummary() {
        return this.isSipMeetingAiSummary;
    }

    @Override
    public boolean isSipMeetingAudioRecord() {
        return this.isSipMeetingAudioRecord;
    }

    @Override
    public void joinSipMeeting(@Nullable String confNo, long timeSlot) {
        // confNo is forwarded without a check, even when it is null.
        SipMeetingRequests.joinAppointmentMeeting(confNo, timeSlot, true);
    }

    @NonNull
    @Override
    public Class<? extends Fragment> mainTabFragment() {
        return ConversationPageFragment.class;
    }

    @Override
    public void makeSipCall(@NonNull String number, @Nullable String uid, @Nullable String contactName,
                            int contactType, boolean isVolteCall) {
        // An empty number is ignored before anything is logged or checked.
        if (TextUtils.isEmpty(number)) {
            return;
        }
        LogHelper.logPlain("MakeSipCall", "phoneNumber=" + number + ",uid=" + uid + ",contactId=" + contactName + ",type=" + contactType);
        // Strips all ASCII spaces, so " 12 34 " becomes "1234" before the blacklist check and the
        // dial.
        number = removeStringBlank(number);
        if (checkBlacklistWithPhoneNumber(number, uid)) {
            return;
        }
        // VoLTE calls go to SipMeetingRequests.startCall. Other calls go to resumeMakeCall, which
        // repeats the empty check, the blank removal and the blacklist check because it is also a
        // public entry point.
        if (isVolteCall) {
            SipMeetingRequests.startCall(number, uid, contactName, contactType);
        } else {
            resumeMakeCall(number, uid, contactName, contactType, false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Results other than RESULT_OK, such as a cancelled selector, are dropped before the
        // request code is looked at.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // 136 is the request code that startSipMeetingByTeamMember uses to open the selector. The
        // chosen members are read from ContactSelectorUtils, and the intent is passed along as
        // well.
        if (requestCode == 136) {
            LogHelper.logPlain("ConversationPluginImpl", "select sip meeting contact return");
            SipMeetingHelper.startMeeting(ContactSelectorUtils.getResultItems(), data);
        }
    }

    @Override
    public void onLogOut() {
        LogHelper.logPlain(TAG, "onLogOut");
        EcpSip.getInstance().dispose();
    }

    @Override
    public void onUserAgreeProtocol() {

    }

    @Override
    public void openSipMeeting(@NonNull Context context) {

    }


    /**
     * Dispatches on the action code and ignores any action not listed. It returns true for every
     * transaction, handled or not. Each cast assumes the action carries the matching transaction
     * subclass; a mismatch would throw ClassCastException.
     */
    public boolean processHttp(FNHttpsTrans trans) {
        if (trans.getAction() == 2296) {
            // The server config reaches EcpSip only when the request succeeded and its data really
            // is a LoginConfig.
            if (trans.isSuccess() && trans.getResData() instanceof LoginConfig) {
                LoginConfig loginConfig = (LoginConfig) trans.getResData();
                EcpSip.getInstance().onFetchSipServer(loginConfig);
            }
        } else if (trans.getAction() == 2297) {
            if (trans.isSuccess()) {
                EcpSip.getInstance().onSipOnlineSuccess();
            }
        } else if (trans.getAction() == 2299) {
            // Actions 2299 and 2314 are handed over whether or not they succeeded, so EcpSip sees
            // the failures too.
            EcpSip.getInstance().onSipMakeCall((SipMakeCallTrans) trans);
        } else if (trans.getAction() == 2314) {
            SipMeetingJoinTrans joinTrans = (SipMeetingJoinTrans) trans;
            EcpSip.getInstance().onSipJoinConferenceCall(joinTrans);
        } else if (trans.getAction() == 2306) {
            onGetConfInfoTrans(trans);
        } else if (trans.getAction() == 2329) {
            onGetSipMeetingPermissionTrans((SipMeetingPermissionTrans) trans);
        } else if (trans.getAction() == 2338) {
            CheckVoltCallTrans checkVoltCallTrans = (CheckVoltCallTrans) trans;
            onGetVolteCheckEnable(checkVoltCallTrans);
        } else if (trans.getAction() == 2244) {
            onGetContactSettings((GetContactSettingsTrans) trans);
        }
        return true;
    }

    /**
     * cardFlag 1 stores true in AppPreferences and any other value stores false. For example,
     * cardFlag 0 turns the calling-show load off.
     */
    private void onGetConfInfoTrans(FNHttpsTrans trans) {
        LogHelper.logPlain(TAG, "on GetConfInfoTrans");
        if (trans.isSuccess()) {
            if (trans.getResData() instanceof UserConInfoResp) {
                UserConInfoResp resp = (UserConInfoResp) trans.getResData();
                // The code assumes getContactPerm is non-null once the response type matches; it
                // is dereferenced at once.
                UserConInfoRespData contactPerm = resp.getContactPerm();
                EcpSip.getInstance().updatePermissionInfo(contactPerm);
                boolean callingShowEnable = contactPerm.getCardFlag() == 1;
                LogHelper.logPlain("ConversationPluginImpl", "callingShowEnable : " + callingShowEnable);
                AppPreferences.setCallShowLoad(callingShowEnable);
            }
        }
    }

    /**
     * Failed requests change nothing. On success, request type 4 updates the audio-record flag and
     * type 6 updates the AI-summary flag. Value 1 means true and anything else false, so value 0
     * turns the flag off.
     */
    private void onGetContactSettings(GetContactSettingsTrans trans) {
        if (!trans.isSuccess()) {
            return;
        }
        // The request data is read back to find out which setting the response answers, because
        // the response value alone does not say.
        GetContactSettingsReqInfo reqInfo = (GetContactSettingsReqInfo) trans.getReqData();
        if (reqInfo.getType() == 4) {
            boolean isOpenAudioRecord = ((GetContactSettingsResInfo) trans.getResData()).getValue() == 1;
            LogHelper.logPlain("ai_summary", "isOpenAudioRecord = " + isOpenAudioRecord);
            isSipMeetingAudioRecord = isOpenAudioRecord;
        } else if (reqInfo.getType() == 6) {
            boolean isOpenSummary = ((GetContactSettingsResInfo) trans.getResData()).getValue() == 1;
            LogHelper.logPlain("ai_summary", "isOpenSummary = " + isOpenSummary);
            isSipMeetingAiSummary = isOpenSummary;
        }
    }

    private void onGetSipMeetingPermissionTrans(SipMeetingPermissionTrans trans) {
        // Null, failed, or wrongly typed request or response data leave every flag as it was.
        if (trans == null || !trans.isSuccess()) {
            return;
        }
        if (!(trans.getReqData() instanceof MeetingPermissionRequest)) {
            return;
        }
        if (!(trans.getResData() instanceof MeetingPermission)) {
            return;
        }
        MeetingPermission permission = (MeetingPermission) trans.getResData();
        // mtgFlag 0 clears the flag for request type 0 or 1. mtgFlag 1 sets it, and for type 3
        // opens the team member selector instead. Any other flag or type changes nothing. For
        // example, flag 1 with type 1 makes hasSipMeetingAppointmentPermission true.
        if (permission.getMtgFlag() == 0) {
            MeetingPermissionRequest request = (MeetingPermissionRequest) trans.getReqData();
            if (request.getType() == 0) {
                hasSipMeetingPermission = false;
            } else if (request.getType() == 1) {
                hasSipMeetingAppointmentPermission = false;
            }
        } else if (permission.getMtgFlag() == 1) {
            MeetingPermissionRequest request = (MeetingPermissionRequest) trans.getReqData();
            if (request.getType() == 0) {
                hasSipMeetingPermission = true;
            } else if (request.getType() == 1) {
                hasSipMeetingAppointmentPermission = true;
            } else if (request.getType() == 3) {
                // 群详情 发起会议
                startSipMeetingByTeamMember(request.getTeamId());
            }
        }
    }

    private void onGetVolteCheckEnable(CheckVoltCallTrans checkTrans) {
        LogHelper.logPlain(TAG, "onGetVolteCheckEnable");
        // A null or failed check leaves the VoLTE LiveData at its current value.
        if (checkTrans == null) {
            return;
        }
        if (checkTrans.isSuccess()) {
            VolteConfig config = (VolteConfig) checkTrans.getResData();
            LogHelper.logPlain(TAG, "onGetVolteCheckEnable set value " + config.isVolteFlag());
            // postValue is used, so this works off the main thread. LiveData delivers the value to
            // observers on the main thread later.
            CallStateHolder.INSTANCE.getState().postValue(config.isVolteFlag());
        } else {
            LogHelper.logPlain(TAG, "onGetVolteCheckEnable error ");
        }
    }

    public void processPush(NimTrans trans) {

    }

    public void processUI(Remote remote) {

    }

    @Override
    public void queryVolteEnableConfig() {
        // Only resets the shared holder; no request is sent from here.
        CallStateHolder.INSTANCE.reset();
    }

    /**
     * Public entry that can be reached without makeSipCall, so it validates the number itself. The
     * permission request runs asynchronously, and the call is placed, refused or reported busy
     * only inside its callback.
     */
    @Override
    public void resumeMakeCall(@Nullable String number, @Nullable String uid,
                               @Nullable String contactId, int contactType, boolean isVolte) {
        if (TextUtils.isEmpty(number)) {
            return;
        }
        LogHelper.logPlain("ResumeMakeCall", "phoneNumber=" + number + ",uid=" + uid + ",contactId=" + contactId + ",type=" + contactType);
        number = removeStringBlank(number);
        if (checkBlacklistWithPhoneNumber(number, uid)) {
            return;
        }
        // In system-call mode the runtime permission step and all SIP checks are skipped entirely.
        if (useSystemCall()) {
            openSystemCall(number);
            return;
        }
        // number was reassigned above and so is not effectively final; the lambda needs final
        // copies to capture.
        final String finalNumber = number;
        final String finalUid = uid;
        final String finalContactId = contactId;
        final int finalContactType = contactType;
        // Prefers the stack manager's top alive activity and uses the reflective lookup only when
        // that is null.
        Activity activity = ActivityStackManager.getInstance().getTopAliveActivity();
        if (activity == null) {
            activity = getCurrentActivity();
        }
        Consumer<PermissionFragment.PermissionResult> callback = result -> {
            if (result.granted) {
                // A SIP call already open to the same number, or the phone being in use, counts as
                // busy, and no call is placed.
                if (SipApp.getInstance().getCallByNumber(finalNumber) != null
                        || SipApp.phoneIsInUse(AppCache.getContext())) {
                    // 那就提示正忙
                    ToastUtil.showToast(AppCache.getContext().getString(im.yixin.qiye.conversation.R.string.sip_call_busy));
                    return;
                }
                // When EcpSip refuses the call, a forbidden dialog is shown if an activity can be
                // found; with or without the dialog, the call stops here.
                boolean checkMakeSipCallPermission = EcpSip.getInstance().checkMakeSipCallPermission();
                if (!checkMakeSipCallPermission) {
                    Activity currentActivity = getCurrentActivity();
                    if (currentActivity != null) {
                        DialogHelper.showDialog(currentActivity, im.yixin.qiye.conversation.R.string.sip_forbidden_title,
                                im.yixin.qiye.conversation.R.string.sip_forbidden_content,
                                im.yixin.qiye.conversation.R.string.iknow, true, dialog -> {
                        });
                    }
                    return;
                }
                LogHelper.logPlain("DeviceUtil", "no need request bluetooth permissions.");
                LogHelper.logPlain("SipDialActivity", "make call number " + finalNumber + "  uid " + finalUid);
                EcpSip.getInstance().makeCall(finalNumber, finalUid, finalContactId, finalContactType, isVolte);
            } else if (result.isDataString()) {
                ToastUtil.showToast(AppCache.getContext().getString(im.yixin.qiye.conversation.R.string.sip_permission_hint));
            }
        };
        PermissionHelper.requestPermission(activity, AccountUtils.Permissions.callPermissions(), 0, callback);
    }

    @Override
    public String sipMeetingDisplayName(@Nullable String account, @Nullable String contactId) {
        return SipMeetingHelper.resolveMemberName(account, contactId, false);
    }

    @Override
    public void skipTosSipMeetingDetails(@NonNull Context context, @Nullable String confNo) {
        // Without a conference number there is no details page to open.
        if (TextUtils.isEmpty(confNo)) {
            return;
        }
        SipMeetingCreateOrUpdateActivity.start(context, confNo);
    }

    @Override
    public void startSipMeetingByTeam(Context context, @Nullable String teamId) {
        if (TextUtils.isEmpty(teamId)) {
            return;
        }
        // context is cast to Activity, so callers must pass an Activity or this throws
        // ClassCastException.
        PermissionHelper.requestPermission((Activity) context, AccountUtils.Permissions.meetingPermissions(), 0, (PermissionFragment.PermissionResult result) -> {
            if (result.granted) {
                SipMeetingRequests.queryTeamMeetings(teamId);
            } else if (result.isDataString()) {
                // On such a denial, the permission dialog is shown as if RECORD_AUDIO had been
                // denied.
                PermissionHelper.processPermissionResults((Activity) context, new String[]{android.Manifest.permission.RECORD_AUDIO}, new int[]{PackageManager.PERMISSION_DENIED}, AppCache.getString(R.string.permission_dialog_title), null);
            }
        });
    }

    /**
     * Reached from a successful type-3 permission response. The selector result returns through
     * onActivityResult with the same request code 136.
     */
    private void startSipMeetingByTeamMember(String teamId) {
        if (TextUtils.isEmpty(teamId)) {
            return;
        }
        ContactSelectorOption option = ContactSelectorFactory.createTeamInviteSelector(teamId, null);
        // The VoLTE meeting button is shown only when VoLTE is enabled and the dial type is not 1,
        // as decided by canStartVolteMeeting.
        option.needShowVolteMeetingButton = canStartVolteMeeting();
        ContactSelectorFactory.startSelector(getCurrentActivity(), option, 136);
    }

    private boolean useSystemCall() {
        return EcpSip.getInstance().isUseSystemMakeCall();
    }

    public static String removeStringBlank(String str) {
        // Null passes through. trim removes leading and trailing whitespace, and replaceAll
        // removes inner ASCII spaces only, so "12 34" becomes "1234" but tabs inside the string
        // stay.
        return str == null ? null : str.trim().replaceAll(" ", "");
    }

    private void openSystemCall(String fnumber) {
        // ACTION_DIAL only opens the dialer prefilled with the number; the user still has to press
        // call.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + fnumber);
        intent.setData(data);
        Activity activity = getCurrentActivity();
        // If no activity is found, nothing is shown and the call attempt ends without notice.
        if (activity != null) {
            activity.startActivity(intent);
        }
    }
}
