/*
 * Connects the SIP stack to the server's push messages, which arrive as NIM custom notifications.
 * It also keeps the SIP login config and the permission config, both saved in FNPreferences. init
 * reads the saved configs, registers as a SipObserver and a notification observer, then posts a
 * login to the main thread; dispose reverses this. HTTP results for make-call, meeting join or
 * create, and hold or unhold come into the on… methods. When the dial value is 3, 4 or 5 those
 * results become MyRemoteCall entries in SipApp. onTransMessage dispatches push messages by their
 * "method" field to handlers that find the matching MyCall by call id or meeting id, update it and
 * broadcast through RemoteSender.
 */
package im.yixin.b.qiye.sipsdk.extension;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.sip.CallInfo2;
import app.sip.CallPhoneInfo;
import app.sip.LoginConfig;
import app.sip.MeetingRef;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.CustomNotification;

import app.meeting.SipMeetingRequests;
import app.log.LogHelper;
import app.ui.toast.ToastUtil;
import app.task.TaskExecutor;

import sip.SipHoldTrans;
import sip.SipMakeCallTrans;
import sip.SipMeetingCreateTrans;
import sip.SipMeetingJoinTrans;
import sip.SipUnholdTrans;

import im.yixin.b.qiye.common.content.Remote;
import im.yixin.qiye.common.util.CollectionUtils;
import im.yixin.qiye.common.util.RemoteSender;
import im.yixin.b.qiye.model.SipMeetingEvent;
import im.yixin.b.qiye.model.SipMeetingInviteApplyMessage;
import im.yixin.b.qiye.model.SipMeetingMtgEnd;
import im.yixin.b.qiye.model.SipMeetingRaiseHandMessage;
import im.yixin.b.qiye.model.SipMeetingUnmuteMessage;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.model.dao.preferences.FNPreferences;
import im.yixin.b.qiye.network.http.req.SetAnswerReqInfo;
import im.yixin.b.qiye.network.http.res.UserConInfoRespData;
import im.yixin.business.qiye.network.req.CallContact;
import im.yixin.business.qiye.network.req.MeetingCheckRequest;
import im.yixin.business.qiye.network.req.SipHoldReq;
import im.yixin.business.qiye.network.req.SipUnholdReq;
import im.yixin.b.qiye.sipsdk.MyCall;
import im.yixin.b.qiye.sipsdk.MyRemoteCall;
import im.yixin.b.qiye.sipsdk.SipApp;
import im.yixin.b.qiye.sipsdk.SipObserver;
import im.yixin.b.qiye.sipsdk.SipUri;
import im.yixin.qiye.conversation.R;

import java.util.HashSet;

import org.pjsip.pjsua2.AccountInfo;
import org.pjsip.pjsua2.CallInfo;
import org.pjsip.pjsua2.OnCallMediaStateParam;
import org.pjsip.pjsua2.OnIncomingCallParam;

public class EcpSip implements SipObserver {

    public static final String TAG = "EcpSip";

    private static EcpSip instance;

    /**
     * Lazily creates the shared instance with a double null check inside the class lock. The
     * constructor is public, so an instance made with new keeps its own instance fields but shares
     * every static field.
     */
    public static EcpSip getInstance() {
        if (instance == null) {
            synchronized (EcpSip.class) {
                if (instance == null) {
                    instance = new EcpSip();
                }
            }
        }
        return instance;
    }


    /**
     * Static call context shared by all instances; onDisconnect resets it to null.
     */
    public static String callNumber = "";

    /**
     * Set by processRemoteDial from the contact that was dialed and reset to 0 by onDisconnect.
     */
    public static int callContactType = 0;

    public static String callContactId = "";

    /**
     * One-shot meeting ids: checkNeedAutoAnswer removes an id when it matches, so each added id
     * auto-accepts at most one call.
     */
    public static HashSet<String> autoAcceptedJoinMeeingId = new HashSet<>();

    /**
     * One-shot call id set by handleOnMtgInvite when a sessionType 6 invite arrives before its
     * call exists; checkNeedAutoAnswer clears it on first match.
     */
    public static String willAutoAcceptedCallId;

    /**
     * Main-looper handler, so every login attempt posted by sipLogin runs on the UI thread.
     */
    private Handler uiHandler = new Handler(Looper.getMainLooper());

    /**
     * Login config from onFetchSipServer or the saved preference; while it is null the login
     * runnable does nothing and getSipAccount returns null.
     */
    private LoginConfig sipServerInfo;

    private HashSet<String> hasFinishedSipMeeting = new HashSet<>();

    /**
     * Filled by onSipMakeCall when the call goes through the local SIP path rather than a callback
     * number.
     */
    private String willAutoAnswerCallId = null;
    private int willAutoAnswerType = -1;

    /**
     * 是否已经拉取过sip信息并且成功上线
     */
    private boolean isSipRegistered = false;

    /**
     * 使用系统拨号功能
     */
    private boolean useSystemMakeCall = false;

    /**
     * 回拨拨打值
     */
    private int dialValue = 1;

    /**
     * sip服务器轮流注册的下标
     */
    private int sipServerUrlIndex = 0;


    /**
     * 用户的dial方式选择
     */
    private SetAnswerReqInfo answerInfo = null;

    /**
     * Starts as a non-null object so checkMakeSipCallPermission can be called before any config is
     * loaded.
     */
    private UserConInfoRespData permissionConfig = new UserConInfoRespData();

    /**
     * Static flag cleared on every disconnect.
     */
    public static boolean isVolte = false;


    public EcpSip() {
    }

    /**
     * Picks the server URL at the current rotation index, or null when there is no config, the
     * list is empty or the index is outside it; with three URLs and index 1 it returns the second
     * URL.
     */
    private String findSipServerRegister() {
        if (sipServerInfo == null || CollectionUtils.isEmpty(sipServerInfo.getUrls())
                || !CollectionUtils.isValidIndex(sipServerInfo.getUrls(), sipServerUrlIndex)) {
            return null;
        }
        return sipServerInfo.getUrls().get(sipServerUrlIndex);
    }


    /**
     * The SIP library is initialised on first use, then login runs against the URL currently
     * chosen by the rotation index.
     */
    private Runnable sipLoginRunnable = () -> {
        if (sipServerInfo == null) {
            return;
        }

        if(!SipApp.getInstance().isInited()) {
            SipApp.getInstance().libInit();
        }

        SipApp.getInstance().sipLogin(findSipServerRegister(), sipServerInfo.getAccount(), sipServerInfo.getPassword());
    };


    /**
     * Saved configs are read before the login is posted, so a server cached from an earlier
     * session can be used at once; the observer is added first so registration results reach
     * onRegStateChange.
     */
    public void init() {
        LogHelper.logPlain(TAG, "EcpSip init");
        readSipInfo();
        readPermissionInfo();
        SipApp.getInstance().addSipObserver(this);
        // The unregister call before the register call leaves a single registration of this
        // observer even if init runs again.
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(transMessageObserver, false);
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(transMessageObserver, true);
        sipLogin();
    }

    /**
     * Passes only the raw content string on; all parsing and dispatch happen in onTransMessage.
     */
    private Observer<CustomNotification> transMessageObserver = new Observer<CustomNotification>() {
        @Override
        public void onEvent(CustomNotification message) {
            String transContent = message.getContent();
            onTransMessage(transContent);
        }
    };

    /**
     * Only a call flag of exactly 1 allows SIP calls; any other value denies them.
     */
    public boolean checkMakeSipCallPermission() {
        return permissionConfig.getCallFlag() == 1;
    }

    /**
     * Checks three sources in order: the one-shot call id, then the one-shot meeting id for
     * meeting calls, then the call's own autoAccept flag. For example, with willAutoAcceptedCallId
     * "abc" a call with id "abc" returns true and clears the field, so a second call with the same
     * id falls through to the later checks. Each matching one-shot value is consumed by this call.
     */
    public boolean checkNeedAutoAnswer(MyCall myCall) {
        if (myCall == null) {
            return false;
        }

        if (!TextUtils.isEmpty(willAutoAcceptedCallId) && TextUtils.equals(willAutoAcceptedCallId, myCall.getCallId())) {
            willAutoAcceptedCallId = null;
            return true;
        }

        if (myCall.isSipMeeting() && autoAcceptedJoinMeeingId.contains(myCall.getSipMeetingId())) {
            autoAcceptedJoinMeeingId.remove(myCall.getSipMeetingId());
            return true;
        }

        return myCall.autoAccept;
    }

    /**
     * The account is queried before sipServerInfo is cleared, because getSipAccount returns null
     * afterwards. answerInfo, dialValue, permissionConfig and the rotation index keep their
     * values.
     */
    public void dispose() {
        LogHelper.logPlain(TAG, "EcpSip dispose");
        SipMeetingRequests.querySipAccount(getSipAccount());
        sipServerInfo = null;
        isSipRegistered = false;
        useSystemMakeCall = false;
        SipApp.getInstance().removeSipObserver(this);
        // Passing false removes the notification observer added in init.
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(transMessageObserver, false);

        SipApp.getInstance().dispose();
    }

    /**
     * 获取用户选择的回拨 号码
     */
    public String findRemotePhoneNumber() {
        // Reads through the singleton rather than this instance. Dial value 3 returns the
        // enterprise number and 4 or 5 the first or second bound mobile; any other value,
        // including the default 1, or a missing answer map gives an empty string.
        if (getInstance().getAnswerInfo() != null && getInstance().getAnswerInfo().getMap() != null) {
            SetAnswerReqInfo.ECPMobile map = getInstance().getAnswerInfo().getMap();
            int dialValue = getInstance().getDialValue();
            if (dialValue == 3) {
                return map.getEcpPhoneCode();
            } else if (dialValue == 4) {
                return map.getEcpMobile1();
            } else if (dialValue == 5) {
                return map.getEcpMobile2();
            }
        }
        return "";
    }

    public SetAnswerReqInfo getAnswerInfo() {
        return answerInfo;
    }

    public int getDialValue() {
        return dialValue;
    }

    public String getSipAccount() {
        if (sipServerInfo == null) {
            return null;
        }
        return sipServerInfo.getAccount();
    }

    public boolean isUseSystemMakeCall() {
        return useSystemMakeCall;
    }


    /**
     * The request goes to the server instead of dialing directly. It is refused with a toast while
     * SipApp reports any active call, and a fromNum of "0" is sent as null.
     */
    public void makeCall(String callee, String fromNum, String toUid, int mediaType, boolean admin) {
        if (TextUtils.isEmpty(callee)) {
            LogHelper.logPlain(TAG, "callee is empty");
            return;
        }
        int calls = SipApp.getInstance().callCount();
        if (calls > 0) {
            LogHelper.logPlain(TAG, "sip is calling refused!");
            ToastUtil.showToast(AppCache.getContext().getString(R.string.sip_iscalling_refused));
            return;
        }

        SipMeetingRequests.startVolteCall(callee, "0".equals(fromNum) ? null:fromNum, toUid, mediaType, admin);
    }

    @Override
    public void onStartAudio(MyCall myCall, OnCallMediaStateParam prm) {

    }

    @Override
    public void onConfirmed(MyCall myCall, CallInfo ci) {

    }

    /**
     * Every disconnect clears the static call context and broadcasts, whatever the reason code.
     */
    @Override
    public void onDisconnect(MyCall myCall, int reason) {
        callNumber = null;
        callContactId = null;
        callContactType = 0;
        isVolte = false;
        RemoteSender.send(3000, 3085);
    }

    /**
     * Saves the config as JSON so readSipInfo can restore it on the next init, then posts a new
     * login. The rotation index is kept, so an index past the end of a shorter new list makes
     * findSipServerRegister return null.
     */
    public void onFetchSipServer(LoginConfig config) {
        sipServerInfo = config;
        LogHelper.logPlain(TAG, "sipServerInfo urls : " + sipServerInfo.getUrls());
        FNPreferences.SIP_INFO.put(JSON.toJSONString(config));
        sipLogin();
    }

    /**
     * Marks the call as held only after a successful server response whose request is a
     * SipHoldReq; wrong body types, failures and unknown call ids are ignored.
     */
    public void onGetHoldResp(Remote hold) {
        if (!(hold.getBody() instanceof SipHoldTrans)) {
            return;
        }
        SipHoldTrans tran = (SipHoldTrans) hold.getBody();
        if (!tran.isSuccess()) {
            return;
        }

        if (tran.getReqData() instanceof SipHoldReq) {
            SipHoldReq req = (SipHoldReq) tran.getReqData();
            MyCall ringingCall = SipApp.getInstance().findCallByCallId(req.getCallId());
            if (ringingCall != null) {
                ringingCall.setCallHold(true);
            }
        }
    }

    /**
     * Mirror of onGetHoldResp: clears the hold flag only on a successful SipUnholdReq response for
     * a call that SipApp still knows.
     */
    public void onGetUnHoldResp(Remote unHoldRemote) {
        if (!(unHoldRemote.getBody() instanceof SipUnholdTrans)) {
            return;
        }
        SipUnholdTrans tran = (SipUnholdTrans) unHoldRemote.getBody();
        if (!tran.isSuccess()) {
            return;
        }

        if (tran.getReqData() instanceof SipUnholdReq) {
            SipUnholdReq req = (SipUnholdReq) tran.getReqData();
            MyCall ringingCall = SipApp.getInstance().findCallByCallId(req.getCallId());
            if (ringingCall != null) {
                ringingCall.setCallHold(false);
            }
        }

    }

    @Override
    public void onIncomingCall(OnIncomingCallParam prm, MyCall call) {
        RemoteSender.send(3000, 3084);
    }

    /**
     * 200 is the SIP success status. On success the account state is reported only once per login,
     * because sipLogin clears isSipRegistered and onSipOnlineSuccess sets it.
     */
    @Override
    public void onRegStateChange(AccountInfo ai, int regStateCode, String reason, long expiration) {
        LogHelper.logPlain(TAG, "sip register state changed code: " + regStateCode + "   reason: " + reason + "  accountInfo: " + (ai == null ? "null" : ai.toString()));

        if (regStateCode == 200) {
            if (!isSipRegistered) {
                SipMeetingRequests.updateSipAccountState(getSipAccount());
            }
            return;
        }
        // Any non-200 result moves to the next server URL, wrapping around: with three URLs, index
        // 2 becomes 0. This method does not log in again; the next sipLogin uses the new URL.
        if (sipServerInfo != null && sipServerInfo.getUrls() != null) {
            sipServerUrlIndex = (++sipServerUrlIndex) % (sipServerInfo.getUrls().size());
        }
    }

    /**
     * Failure code 2072 still registers a MyRemoteCall with the callback number and the meeting
     * id. Code 2057 is logged as an ended meeting. Other failures fall through to the same checks
     * as a success.
     */
    public void onSipJoinConferenceCall(SipMeetingJoinTrans conferenceCall) {
        if (conferenceCall == null) {
            LogHelper.logPlain("EcpSip", "jon conference request failed");
            return;
        }
        // The request and response are cast and read before the success check. A response with
        // no result data gives a null call id.
        MeetingCheckRequest request = (MeetingCheckRequest) conferenceCall.getReqData();
        CallPhoneInfo callInfo = (CallPhoneInfo) conferenceCall.getResData();
        String callId = callInfo == null ? null : callInfo.getCallId();

        if (!conferenceCall.isSuccess()) {
            if (conferenceCall.getResCode() == 2072) {
                MyCall fakeCall = new MyRemoteCall(true);
                fakeCall.setCallId(callId);

                fakeCall.setNumber(findRemotePhoneNumber());
                fakeCall.setSipMeetingId(request.getMtgId());
                SipApp.getInstance().addRemoteCall(fakeCall);
                return;
            } else if (conferenceCall.getResCode() == 2057) {
                LogHelper.logPlain("JoinConferenceCall", "this meeting is ended");
                return;
            }
        }

        // Only appointment joins go on to create a remote call.
        if (!request.isAppointmentJoin) {
            LogHelper.logPlain("JoinConferenceCall", "this join is normal  no need remote");
            return;
        }

        LogHelper.logPlain("JoinConferenceCall", "JoinConferenceCall mtgId : " + request.getMtgId() + "  callIid : " + callId);


        // Dial values 3, 4 and 5 are the callback choices; with any other value the join creates
        // no call here.
        if (getDialValue() == 3 || getDialValue() == 5 || getDialValue() == 4) {
            String callNumber = findRemotePhoneNumber();
            processRemoteDial(callId, callNumber, null, null, 0, request.getMtgId());
        }
    }

    /**
     * With a callback dial value, the callee and contact data come from the original CallContact
     * request, because the CallInfo2 response carries only the call id. Otherwise the call id and
     * function type are kept for a later auto answer.
     */
    public void onSipMakeCall(SipMakeCallTrans makeCallTrans) {
        if (makeCallTrans == null || !makeCallTrans.isSuccess()) {
            LogHelper.logPlain("EcpSip", "make call http request failed");
            return;
        }
        if (makeCallTrans.getResData() instanceof CallInfo2) {
            CallInfo2 call = (CallInfo2) makeCallTrans.getResData();
            if (getDialValue() == 3 || getDialValue() == 5 || getDialValue() == 4) {
                if (makeCallTrans.getReqData() instanceof CallContact) {
                    CallContact callContact = (CallContact) makeCallTrans.getReqData();
                    processRemoteDial(call.getCallId(), callContact.getCallee(), callContact.getToUid(), callContact.getContactId(), callContact.getContactType(), null);
                }
                return;
            }

            willAutoAnswerCallId = call.getCallId();
            willAutoAnswerType = call.getFuncType();
            LogHelper.logPlain("EcpSip", "willAutoAnswerCallId " + willAutoAnswerCallId + " type : " + willAutoAnswerType);
        } else {
            // A successful transaction whose result is not a CallInfo2 is logged as a failure.
            LogHelper.logPlain("EcpSip", "make call http request failed");
        }
    }

    /**
     * Only the callback dial values act on a created meeting: a remote call carrying the new call
     * id and meeting id is registered. Other dial values do nothing here.
     */
    public void onSipMakeConferenceCall(SipMeetingCreateTrans callEvent) {
        if (callEvent == null || !callEvent.isSuccess()) {
            LogHelper.logPlain("EcpSip", "make call http request failed");
            return;
        }
        MeetingRef refCall = (MeetingRef) callEvent.getResData();
        if (getDialValue() == 3 || getDialValue() == 5 || getDialValue() == 4) {
            processRemoteDial(refCall.getCallId(), findRemotePhoneNumber(), null, null,0, refCall.getMtgId());
            return;
        }
    }

    public void onSipOnlineSuccess() {
        LogHelper.logPlain(TAG, "onSipOnlineSuccess ");
        isSipRegistered = true;
    }

    /**
     * The content must be a JSON object with a "method" key, otherwise it is ignored. Any
     * exception, including from null or malformed content or from a handler, is caught and logged
     * here, so none reaches the NIM observer. Unknown method names are ignored.
     */
    public void onTransMessage(String trans) {
        try {
            JSONObject tranMessage = JSON.parseObject(trans);
            if (!tranMessage.containsKey("method")) {
                return;
            }

            LogHelper.logPlain(TAG, "透传消息 trans: " + trans);

            String method = tranMessage.getString("method");
            String reqId = tranMessage.getString("reqId");

            // onKickout passes null data. The call-level methods parse "data" into
            // EcpSipTransMessage; the meeting methods pass the raw JSONObject.
            if ("onKickout".equals(method)) {
                handleOnKickout(reqId, null);
            } else if ("onExtension".equals(method)) {
                handleOnExtension(reqId, tranMessage.getJSONObject("data"));
            } else if ("onInvite".equals(method)) {
                EcpSipTransMessage transMessage = JSON.parseObject(tranMessage.getString("data"), EcpSipTransMessage.class);
                handleOnInvite(reqId, transMessage);
            } else if ("onRing".equals(method)) {
                EcpSipTransMessage transMessage = JSON.parseObject(tranMessage.getString("data"), EcpSipTransMessage.class);
                handleOnRing(reqId, transMessage);
            } else if ("onHangup".equals(method)) {
                EcpSipTransMessage transMessage = JSON.parseObject(tranMessage.getString("data"), EcpSipTransMessage.class);
                handleOnHangup(reqId, transMessage);
            } else if ("onHold".equals(method)) {
                EcpSipTransMessage transMessage = JSON.parseObject(tranMessage.getString("data"), EcpSipTransMessage.class);
                handleOnHold(reqId, transMessage);
            } else if ("onAccept".equals(method)) {
                EcpSipTransMessage transMessage = JSON.parseObject(tranMessage.getString("data"), EcpSipTransMessage.class);
                handleOnAccept(reqId, transMessage);
            } else if ("onBookMtgNotify".equals(method)) {
                handleOnMtgNotify(reqId, tranMessage.getJSONObject("data"));
            } else if ("onMtgInvite".equals(method)) {
                //有会议通知我加入  (会议接听来电的回调)
                handleOnMtgInvite(reqId, tranMessage.getJSONObject("data"));
            } else if ("onMtgBye".equals(method)) {
                handleOnMtgBye(reqId, tranMessage.getJSONObject("data"));
            } else if ("onMtgFresh".equals(method)) {
                //有会议参与人刷新的通知
                handleOnMtgFresh(reqId, tranMessage.getJSONObject("data"));
            } else if ("onMtgJoin".equals(method)) {
                //发起嵌入式会议， 我先加入了回调(onMtgJoin)：因为自己主动加入的  回调通知即可
                handleOnMtgJoin(reqId, tranMessage.getJSONObject("data"));
            } else if ("onMtgLeave".equals(method)) {
                //退出会议会收到
                handleOnMtgLeave(reqId, tranMessage.getJSONObject("data"));
            } else if ("onMtgSpeck".equals(method)) {
                //开启或关闭主持人以外成员的发言功能：会收到的消息，说话权限
                handleOnMtgSpeak(reqId, tranMessage.getJSONObject("data"));
            } else if ("onMtgMute".equals(method)) {
                //管理人员控制某一个人的麦克风通知
                handleOnMtgMute(reqId, tranMessage.getJSONObject("data"));
            } else if ("onMtgRaise".equals(method)) {
                //举手
                handleOnMtgRaise(reqId, tranMessage.getJSONObject("data"));
            } else if ("onMtgInviteApply".equals(method)) {
                //同意我的邀请 (onMtgInvite 通知呼出的人 被呼出人接受了邀请  )
                handleOnMtgInviteApply(reqId, tranMessage.getJSONObject("data"));
            } else if ("onMtgInviteRefuse".equals(method)) {
                //拒绝了我的邀请
                handleOnMtgInviteRefuse(reqId, tranMessage.getJSONObject("data"));
            } else if ("onMtgKickOut".equals(method)) {
                //主持人踢人
                handleOnMtgKickout(reqId, tranMessage.getJSONObject("data"));
            } else if ("onMtgChairmanTransfer".equals(method)) {
                //主持人转移权限
                handleOnMtgChairmanTransfer(reqId, tranMessage.getJSONObject("data"));
            } else if ("onMtgEnd".equals(method)) {
                //会议结束了
                handleOnMtgEnd(reqId, tranMessage.getJSONObject("data"));
            } else if ("onMtgMemberCallState".equals(method)) {
                //订阅用户状态
                handleOnMtgMemberCallState(reqId, tranMessage.getJSONObject("data"));
            } else if ("onMtgChairmanUnMute".equals(method)) {
                handleOnMtgChairmanUnMute(reqId, tranMessage.getJSONObject("data"));
            }
        } catch (Exception e) {
            LogHelper.info(TAG, "onTransMessage parse exception " + e.getMessage());
        }
    }

    /**
     * Replaces the stored choice; findRemotePhoneNumber reads its map to pick the callback number.
     */
    public void setAnswerInfo(SetAnswerReqInfo answerInfo) {
        LogHelper.logPlain(TAG, "setAnswerInfo  -> " + JSON.toJSONString(answerInfo));
        this.answerInfo = answerInfo;
    }

    /**
     * 设置用户选择的回拨方式
     * 3： 企业号码
     * 4:  绑定的第一编号
     * 5:  绑定的第二编号码
     */
    public void setDialValue(int dialValue) {
        LogHelper.logPlain(TAG, "set Dial Value -> " + dialValue);
        this.dialValue = dialValue;
    }

    public void setUseSystemMakeCall(boolean useSystemMakeCall) {
        this.useSystemMakeCall = useSystemMakeCall;
    }

    /**
     * Removing any pending runnable before posting collapses quick repeated calls into one login.
     * The registered flag is cleared so the next 200 reports the account state again.
     */
    public void sipLogin() {
        uiHandler.removeCallbacks(sipLoginRunnable);
        uiHandler.post(sipLoginRunnable);
        isSipRegistered = false;
    }

    /**
     * Null input is ignored. The new value is used in memory at once and saved on a background
     * executor; the lambda reads the field when it runs, so a later update made before it runs is
     * the one saved.
     */
    public void updatePermissionInfo(UserConInfoRespData permissionInfo) {
        if (permissionInfo == null) {
            return;
        }
        this.permissionConfig = permissionInfo;
        TaskExecutor.getInstance().getExecutor().execute(() -> {
            String s = JSON.toJSONString(permissionConfig);
            LogHelper.logPlain(TAG, "save pre: " + s);
            FNPreferences.PERMISSION_CONFINFO.put(s);
        });
    }

    /**
     * Work is done only when updateEcpState(2) returns true for a known call. Sender role "0" sets
     * the caller's media type and "1" the call's media type. For a call id that SipApp doesn't
     * know, the id is handed to the meeting manager instead.
     */
    private void handleOnAccept(String reqId, EcpSipTransMessage message) {
        LogHelper.logPlain("volte", "msg: " + JSON.toJSONString(message));
        MyCall call = SipApp.getInstance().findCallByCallId(message.getCallId());
        if (call != null && call.updateEcpState(2)) {
            call.resetCalTime();

            call.setSenderRole(message.getSenderRole());
            if ("0".equals(message.getSenderRole())) {
                call.setCallerMediaType(message.getMediaType());
            } else if ("1".equals(message.getSenderRole())) {
                call.setMediaType(message.getMediaType());
            }

            RemoteSender.send(3000, 3071, message);
            if (call.isRemoteCall()) {
                if ("1".equals(message.getSenderRole())) {
                    //对端
                    call.setRemoteCallOtherAcceped(true);
                    RemoteSender.send(3000, 3109, message);
                } else if ("0".equals(message.getSenderRole())) {
                    //本端
                    call.setRemoteCallCalledAcceped(true);
                    RemoteSender.send(3000, 3109, message);
                }
            }

        } else if (call == null && !TextUtils.isEmpty(message.getCallId())) {
            LogHelper.logPlain("volte", "handleOnAccept callId: " + message.getCallId());
            EcpSipMeetingManager.INSTANCE.setTmpMeetingCallId(message.getCallId());
        }
    }

    /**
     * Null data is ignored; the two record-refresh event types each trigger their own broadcast,
     * and other event types do nothing.
     */
    private void handleOnExtension(String reqId, JSONObject msg) {
        LogHelper.logPlain(TAG, "handleOnExtension " + msg);
        if (msg == null) {
            return;
        }
        String eventType = msg.getString("eventType");
        if ("onCallRecordRefresh".equals(eventType)) {
            RemoteSender.send(3000, 3078);
        } else if ("onMtgRecordRefresh".equals(eventType)) {
            RemoteSender.send(3000, 3103);
        }
    }


    /**
     * Broadcasts only when updateEcpState(10) accepts the change; remote calls get a second
     * broadcast when the sender role is "1".
     */
    private void handleOnHangup(String reqId, EcpSipTransMessage msg) {
        MyCall call = SipApp.getInstance().findCallByCallId(msg.getCallId());
        if (call != null && call.updateEcpState(10)) {
            RemoteSender.send(3000, 3072, msg);
            if (call.isRemoteCall()) {
                //对端
                if ("1".equals(msg.getSenderRole())) {
                    RemoteSender.send(3000, 3108, msg);
                }
            }
        }
    }

    private void handleOnHold(String reqId, EcpSipTransMessage msg) {
        //此处可以考虑补一个UI交互   暂未实现
    }


    /**
     * Session type 10 is dropped. For an unknown call id a SipApp.FakeCall with the formatted
     * caller number is recorded. The else branch also covers a null call, so the invite is
     * broadcast in every remaining case; the caller number is copied only onto a known call that
     * is not the caller.
     */
    private void handleOnInvite(String reqId, EcpSipTransMessage msg) {
        if (msg.getSessionType() == 10) {
            LogHelper.logPlain(TAG, "handleOnInvite return session type =10");
            return;
        }

        MyCall call = SipApp.getInstance().findCallByCallId(msg.getCallId());
        if (call == null) {
            SipApp.FakeCall fakeCall = new SipApp.FakeCall();
            fakeCall.callId = msg.getCallId();
            fakeCall.number = SipUri.phoneNumberFormat(msg.getCallerNum());
            SipApp.getInstance().addFakeCall(fakeCall);
        }


        if (call != null && call.updateEcpState(1)) {
            LogHelper.logPlain(TAG, "push invite callid : " + msg.getCallId() + "   callnum : " + msg.getCallerNum());
            if (!call.isCaller && !TextUtils.isEmpty(msg.getCallerNum())) {
                call.setNumber(msg.getCallerNum());
            }
            RemoteSender.send(3000, 3076, msg);
        } else {
            LogHelper.logPlain(TAG, "handle invite error " + call + "  ");
            RemoteSender.send(3000, 3076, msg);
        }
    }

    private void handleOnKickout(String reqId, EcpSipTransMessage msg) {

    }

    /**
     * Only logs; null data throws here and is caught by onTransMessage.
     */
    private void handleOnMtgBye(String reqId, JSONObject msg) {
        LogHelper.logPlain(TAG, reqId + " handleOnMtgBye " + msg.toJSONString());
    }

    /**
     * Converts the data to EcpMeetingNotificationAdminTransfer and broadcasts it without a null
     * check.
     */
    private void handleOnMtgChairmanTransfer(String reqId, JSONObject msg) {
        LogHelper.logPlain(TAG, reqId + " handleOnMtgChairmanTransfer " + msg.toJSONString());
        EcpMeetingNotificationAdminTransfer transfer = JSON.toJavaObject(msg, EcpMeetingNotificationAdminTransfer.class);
        RemoteSender.send(3000, 3105, transfer);

    }

    /**
     * Stores event type 1 on the call found by meeting id; the broadcast is sent even when no call
     * matches.
     */
    private void handleOnMtgChairmanUnMute(String reqId, JSONObject msg) {
        LogHelper.logPlain(TAG, reqId + " handleOnMtgChairmanUnMute " + msg.toJSONString());

        SipMeetingUnmuteMessage message = JSON.toJavaObject(msg, SipMeetingUnmuteMessage.class);
        if (message == null) {
            return;
        }

        MyCall call = SipApp.getInstance().findCallByMtgId(message.getMtgId());
        if (call == null) {
            LogHelper.logPlain(TAG, "not fund this msgid call " + message.getMtgId());
        } else {
            call.addSipMeetingEvent(new SipMeetingEvent(1, message));
        }

        RemoteSender.send(3000, 3091);
    }

    /**
     * The meeting manager is told first, whether or not a local call exists. For a remote call a
     * hangup message with sender role "1" is built and passed to handleOnHangup, so that path's
     * state update and broadcasts run. Exceptions here, such as a null parse result, are caught
     * and logged locally.
     */
    private void handleOnMtgEnd(String reqId, JSONObject msg) {
        LogHelper.logPlain(TAG, reqId + " handleOnMtgEnd " + msg.toJSONString());
        try {
            SipMeetingMtgEnd mtgEnd = JSON.toJavaObject(msg, SipMeetingMtgEnd.class);
            EcpSipMeetingManager.INSTANCE.onMtgEnd(mtgEnd.getMtgId());

            MyCall call = SipApp.getInstance().findCallByMtgId(mtgEnd.getMtgId());
            if (call == null) {
                LogHelper.logPlain(TAG, "not fund this msgid call " + mtgEnd.getMtgId());
                return;
            }

            call.addSipMeetingEvent(new SipMeetingEvent(4, mtgEnd));
            RemoteSender.send(3000, 3091);

            if (call.isRemoteCall()) {
                EcpSipTransMessage message = new EcpSipTransMessage();
                message.setCallId(call.getCallId());
                message.setSenderRole("1");

                handleOnHangup(reqId, message);
            }
        } catch (Exception e) {
            LogHelper.logPlain(TAG, e.getMessage());
        }
    }

    /**
     * The refresh type is only logged; the broadcast carries the meeting id alone.
     */
    private void handleOnMtgFresh(String reqId, JSONObject msg) {
        LogHelper.logPlain(TAG, reqId + " handleOnMtgFresh " + msg.toJSONString());
        String meetingId = msg.getString("mtgId");
        int refreshType = msg.getIntValue("freshType");
        EcpMeetingNotification notification;
        LogHelper.logPlain(TAG, " meetingId =  " + meetingId + "  refreshType = " + refreshType);
        notification = new EcpMeetingNotification();
        notification.meetingId = meetingId;
        RemoteSender.send(3000, 3090, notification);
    }

    /**
     * A sessionType 6 invite for an unknown call stores its id, so checkNeedAutoAnswer accepts the
     * call when it shows up; for a known call SipApp accepts at once.
     */
    private void handleOnMtgInvite(String reqId, JSONObject msg) {
        LogHelper.logPlain("handleOnMtgInvite", reqId + " handleOnMtgInvite " + msg.toJSONString());
        //sessionType = 6 被呼出，需要自动接听

        String callId = msg.getString("callId");
        String meetingId = msg.getString("mtgId");
        int sessionType = msg.getIntValue("sessionType");

        LogHelper.logPlain("handleOnMtgInvite", "callId : " + callId + "   mtgId :" + meetingId + "  sessionType : "+sessionType);

        MyCall call = SipApp.getInstance().findCallByCallId(callId);
        if (call == null) {
            LogHelper.logPlain("handleOnMtgInvite", "call is null");
            if (sessionType == 6) {
                willAutoAcceptedCallId = callId;
            }
        } else {
            if (sessionType == 6) {
                SipApp.getInstance().callAccept(call);
                LogHelper.logPlain("handleOnMtgInvite", "do auto accept ");
                //自动接听SDK接听
            }
        }

        LogHelper.logPlain(TAG, "Sip Call mtgid " + meetingId + "   invite sender_role: " + msg.getString("senderRole"));

        if (call != null && call.isRemoteCall()) {
            LogHelper.logPlain(TAG, "This is a remote call");
        }

        // A known call without a meeting id is linked to this meeting and a broadcast follows; a
        // call that already has a meeting id is left alone.
        if (call != null && TextUtils.isEmpty(call.getSipMeetingId())) {
            LogHelper.logPlain("skipToSipMeetingActivity", meetingId + " meetingId " + " from normal call transfer meeting ");
            call.setSipMeetingId(meetingId);
            RemoteSender.send(3000, 3089);
        }


    }

    /**
     * Stores event type 2 on the call found by meeting id and broadcasts; nothing is sent if no
     * call matches.
     */
    private void handleOnMtgInviteApply(String reqId, JSONObject msg) {
        LogHelper.logPlain(TAG, reqId + " handleOnMtgInviteApply " + msg.toJSONString());

        SipMeetingInviteApplyMessage message = JSON.toJavaObject(msg, SipMeetingInviteApplyMessage.class);
        if (message == null) {
            return;
        }

        MyCall call = SipApp.getInstance().findCallByMtgId(message.getMtgId());
        if (call == null) {
            LogHelper.logPlain(TAG, "not fund this msgid call " + message.getMtgId());
            return;
        }

        call.addSipMeetingEvent(new SipMeetingEvent(2, message));
        RemoteSender.send(3000, 3091);
    }

    /**
     * Same as handleOnMtgInviteApply but stores event type 3.
     */
    private void handleOnMtgInviteRefuse(String reqId, JSONObject msg) {
        LogHelper.logPlain(TAG, reqId + " handleOnMtgInviteRefuse " + msg.toJSONString());
        SipMeetingInviteApplyMessage message = JSON.toJavaObject(msg, SipMeetingInviteApplyMessage.class);
        if (message == null) {
            return;
        }
        MyCall call = SipApp.getInstance().findCallByMtgId(message.getMtgId());
        if (call == null) {
            LogHelper.logPlain(TAG, "not fund this msgid call " + message.getMtgId());
            return;
        }
        call.addSipMeetingEvent(new SipMeetingEvent(3, message));
        RemoteSender.send(3000, 3091);
    }

    /**
     * Sends the same kind of notification as handleOnMtgFresh, carrying only the meeting id.
     */
    private void handleOnMtgJoin(String reqId, JSONObject msg) {
        LogHelper.logPlain(TAG, reqId + " handleOnMtgJoin " + msg.toJSONString());

        EcpMeetingNotification notification;

        String meetingId = msg.getString("mtgId");
        LogHelper.logPlain(TAG, " meetingId =  " + meetingId);
        notification = new EcpMeetingNotification();
        notification.meetingId = meetingId;
        RemoteSender.send(3000, 3090, notification);
    }

    /**
     * Only logs and broadcasts; no call state is changed.
     */
    private void handleOnMtgKickout(String reqId, JSONObject msg) {
        LogHelper.logPlain(TAG, reqId + " handleOnMtgKickout " + msg.toJSONString());
        //你已被管理人员踢出会议
        RemoteSender.send(3000, 3102);

    }

    /**
     * The leave notification goes out first. Hangup reason 1 for this user's own account adds one
     * more broadcast, and a final broadcast with the same notification is always sent.
     */
    private void handleOnMtgLeave(String reqId, JSONObject msg) {
        LogHelper.logPlain(TAG, reqId + " handleOnMtgLeave " + msg.toJSONString());
        EcpMeetingNotification notification;
        String meetingId = msg.getString("mtgId");
        String memberId = msg.getString("memberId");
        String thisUid = msg.getString("uid");
        LogHelper.logPlain(TAG, " meetingId =  " + meetingId);
        notification = new EcpMeetingNotification();
        notification.meetingId = meetingId;
        notification.uid = thisUid;
        notification.memberId = memberId;
        RemoteSender.send(3000, 3090, notification);

        if (msg.getIntValue("hangupReason") == 1) {
            if (TextUtils.equals(msg.getString("uid"), AppCache.getAccount())) {
                // 刷新自己的列表
                RemoteSender.send(3000, 3104);
            }

        }
        RemoteSender.send(3000, 3113, notification);
    }

    /**
     * Member call state changes reuse the meeting refresh broadcast with only the meeting id.
     */
    private void handleOnMtgMemberCallState(String reqId, JSONObject msg) {
        LogHelper.logPlain(TAG, reqId + " handleOnMtgMemberCallState " + msg.toJSONString());

        EcpMeetingNotification notification;
        String meetingId = msg.getString("mtgId");

        LogHelper.logPlain(TAG, " meetingId =  " + meetingId);
        notification = new EcpMeetingNotification();
        notification.meetingId = meetingId;
        RemoteSender.send(3000, 3090, notification);
    }

    /**
     * getIntValue and getBooleanValue give 0 and false when a key is missing.
     */
    private void handleOnMtgMute(String reqId, JSONObject msg) {
        LogHelper.logPlain(TAG, reqId + " handleOnMtgMute " + msg.toJSONString());
        EcpMeetingNotificationMute notification;
        String meetingId = msg.getString("mtgId");
        LogHelper.logPlain(TAG, " meetingId =  " + meetingId);
        notification = new EcpMeetingNotificationMute();
        notification.meetingId = meetingId;
        notification.senderRole = msg.getIntValue("senderRole");
        notification.mute = msg.getBooleanValue("mute");

        notification.uid = msg.getString("uid");

        RemoteSender.send(3000, 3094, notification);
    }

    private void handleOnMtgNotify(String reqId, JSONObject msg) {
        LogHelper.logPlain(TAG, reqId + " handleOnMtgNotify " + msg.toJSONString());
    }


    /**
     * No null check: the parsed message, possibly null, is broadcast as is.
     */
    private void handleOnMtgRaise(String reqId, JSONObject msg) {
        LogHelper.logPlain(TAG, reqId + " handleOnMtgRaise " + msg.toJSONString());
        SipMeetingRaiseHandMessage message = JSON.toJavaObject(msg, SipMeetingRaiseHandMessage.class);
        RemoteSender.send(3000, 3093, message);
    }

    /**
     * Unlike handleOnMtgMute, this reads mute with getBoolean, which returns null when the key is
     * missing.
     */
    private void handleOnMtgSpeak(String reqId, JSONObject msg) {
        LogHelper.logPlain(TAG, reqId + " handle onMtgSpeck " + msg.toJSONString());
        EcpMeetingNotification spark = new EcpMeetingNotification();
        spark.meetingId = msg.getString("mtgId");
        spark.ecpMemberId = msg.getString("ecpMemberId");
        spark.mute = msg.getBoolean("mute");
        RemoteSender.send(3000, 3092, spark);
    }

    /**
     * Broadcasts ringing only when updateEcpState(3) accepts the change for a known call.
     */
    private void handleOnRing(String reqId, EcpSipTransMessage msg) {
        MyCall call = SipApp.getInstance().findCallByCallId(msg.getCallId());
        if (call != null && call.updateEcpState(3)) {
            RemoteSender.send(3000, 3075, msg);
            if (call.isRemoteCall()) {
                //对端
                if ("1".equals(msg.getSenderRole())) {

                }
            }
        }
    }


    /**
     * A missing or empty preference leaves the current config in place; a parse error is logged
     * and changes nothing.
     */
    private void readPermissionInfo() {
        String s = FNPreferences.PERMISSION_CONFINFO.getString(null);
        LogHelper.logPlain(TAG, s);
        if (TextUtils.isEmpty(s)) {
            return;
        }
        try {
            permissionConfig = JSON.parseObject(s, UserConInfoRespData.class);
        } catch (Exception e) {
            LogHelper.info(TAG, e.getMessage());
        }
    }

    /**
     * Same pattern as readPermissionInfo: an empty or unparsable saved value leaves sipServerInfo
     * unchanged, so no login URL is available.
     */
    private void readSipInfo() {
        String sipInfo = FNPreferences.SIP_INFO.getString(null);
        LogHelper.logPlain(TAG, "sipInfo length : " + (sipInfo == null ? 0 : sipInfo.length()));
        if (TextUtils.isEmpty(sipInfo)) {
            return;
        }
        try {
            sipServerInfo = JSON.parseObject(sipInfo, LoginConfig.class);
        } catch (Exception e) {
            LogHelper.info(TAG, e.getMessage());
        }
    }

    /**
     * Stores the contact context in the static fields, registers the remote call with SipApp and
     * broadcasts it. The checkNeedAutoAnswer call consumes any one-shot call id or meeting id that
     * matches this call.
     */
    private void processRemoteDial(String callId, String callNumber, String toUid, String contactId, int contactType, String sipMeetingId) {
        LogHelper.logPlain(TAG, "processRemoteDial call Id = " + callId);
        MyRemoteCall remoteCall = new MyRemoteCall(true);
        remoteCall.setCallId(callId);
        remoteCall.setNumber(callNumber);
        remoteCall.setSipMeetingId(sipMeetingId);
        EcpSip.callContactId = contactId;
        EcpSip.callContactType = contactType;
        SipApp.getInstance().addRemoteCall(remoteCall);
        RemoteSender.send(3000, 3107, remoteCall);

        boolean needAutoAnswer = getInstance().checkNeedAutoAnswer(remoteCall);
        if (needAutoAnswer && remoteCall.isSipMeeting()) {
        }
    }
}
