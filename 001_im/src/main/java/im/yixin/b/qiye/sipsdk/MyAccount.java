/*
 * Handles pjsua2 account callbacks for incoming calls and registration. onIncomingCall wraps the
 * call in a MyCall and reads the X- headers from the raw request. It replies 486 if another call
 * already counts as ringing or active; otherwise it replies 200 when auto-answer applies, or 180.
 * It then records the call in SipApp's call list and notifies observers. onRegState records
 * whether the last code was 2xx and forwards the result to the same observer list. Observer
 * callbacks always run on the main thread through the shared handler.
 */
package im.yixin.b.qiye.sipsdk;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import sip.SipConfig;

import im.yixin.b.qiye.sipsdk.extension.EcpSip;

import org.pjsip.pjsua2.Account;
import org.pjsip.pjsua2.AccountConfig;
import org.pjsip.pjsua2.AccountInfo;
import org.pjsip.pjsua2.CallInfo;
import org.pjsip.pjsua2.CallOpParam;
import org.pjsip.pjsua2.OnIncomingCallParam;
import org.pjsip.pjsua2.OnInstantMessageParam;
import org.pjsip.pjsua2.OnRegStartedParam;
import org.pjsip.pjsua2.OnRegStateParam;

import app.log.LogHelper;

/**
 * Sip账号
 */
public class MyAccount extends Account {

    private static final String TAG = "SipApp";

    public AccountConfig accoutConfig;
    private SipApp sipContext;
    /**
     * Main-looper handler: pjsua2 callbacks arrive off the UI thread, and every observer
     * notification and audio reset is posted through here.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Written only by onRegState: true after any 2xx code, false after any other.
     */
    private boolean isSipLogin = false;

    public MyAccount(AccountConfig config, SipApp sipContext) {
        accoutConfig = config;
        this.sipContext = sipContext;
    }

    public boolean isSipLogin() {
        return isSipLogin;
    }

    /**
     * 呼叫列表中是否已有振铃或通话中的呼叫
     */
    private boolean checkSipStateRing() {
        // Scans every call in SipApp's list: outgoing calls count at states 1 or 3, incoming calls
        // also at state 0.
        for (MyCall c : SipApp.getInstance().getCallList()) {

            if (c.isCaller) {
                if (c.getEcpState() == 3 || c.getEcpState() == 1) {
                    return true;
                }
            } else {
                if (c.getEcpState() == 0 || c.getEcpState() == 3 ||
                        c.getEcpState() == 1) {
                    return true;
                }
            }
        }

        return false;
    }

    private boolean phoneIsInUse() {
        return false;
    }

    @Override
    public synchronized void onIncomingCall(final OnIncomingCallParam prm) {
        SipApp.getInstance().ensureThread();
        LogHelper.logPlain(TAG, "======== Incoming call ======== ");
        LogHelper.logPlain(TAG, "getWholeMsg= " + prm.getRdata().getWholeMsg());
        LogHelper.logPlain(TAG, "getInfo = " + prm.getRdata().getInfo());
        LogHelper.logPlain(TAG, "srcAddress = " + prm.getRdata().getSrcAddress());

        LogHelper.logPlain(TAG, "onIncomingCall callID = " + prm.getCallId());

        // The raw message is parsed once so the custom X- headers below can be read by name.
        final SipMessage message = SipMessage.create(prm.getRdata().getWholeMsg());
        LogHelper.logPlain(TAG, "sipMessage : " + message);

        MyCall call = new MyCall(this, prm.getCallId(), false);

        // Any exception while reading call info or headers is only printed; the call continues
        // with whatever fields were already set.
        try {
            CallInfo ci = call.getInfo();
            if (ci != null) {
                call.setRemoteUri(ci.getRemoteUri());

                call.setNumber(SipUri.getSipNumber(ci.getRemoteUri()));
                // 服务器传过来的callID
                call.setCallId(message.getHeader("X-CALL-ID"));
                final String directionType = message.getHeader("X-DIRECTION-TYPE");
                final String templateId = message.getHeader("X-MTG-ID");

                boolean testModule = SipConfig.testMode;

                //会议Id
                if (!TextUtils.isEmpty(templateId)) {
                    call.setSipMeetingId(templateId);
                }

                //是否自动接听
                if ("2".equals(directionType) || "3".equals(directionType) || "7".equals(directionType)) {
                    call.autoAccept = true;
                }

                LogHelper.logPlain(TAG, call.getCallId() + "  remoteUri : " + call.getRemoteUri() + "  " + "number : " + call.getNumber() + " x-call-id " + call.getCallId() + "  directionType : " + directionType);

                LogHelper.logPlain(TAG, "X-MTG-ID = " + call.getSipMeetingId());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The new call has not been added to the list yet, so it does not count against itself.
        boolean sipStateRing = checkSipStateRing();
        //振铃和通话不接受别人呼入电话
        LogHelper.logPlain(TAG, "checkSipStateRing() = " + sipStateRing);
        //是否有通话中
        if (sipStateRing) {
            try {
                CallOpParam param = new CallOpParam();
                // 486 is SIP Busy Here; returning here keeps the rejected call out of the list and
                // no observer hears of it.
                param.setStatusCode(486);
                call.answer(param);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }

        try {
            CallOpParam param = new CallOpParam();
            boolean needAutoAnswer = EcpSip.getInstance().checkNeedAutoAnswer(call);
            if (needAutoAnswer) {
                LogHelper.logPlain(TAG, "自动接听!");
                // An auto-answered call is marked as caller, so later busy checks judge it by the
                // caller rule (states 1 or 3 only).
                call.isCaller = true;
                param.setStatusCode(200);
            } else {
                // 180 Ringing leaves the call pending until it is answered elsewhere.
                param.setStatusCode(180);
            }
            call.answer(param);
        } catch (Exception e) {
            e.printStackTrace();
            // If answering throws, the call is deleted and nulled, so it is neither listed nor
            // reported.
            call.delete();
            call = null;
        }
        if (call == null) {
            return;
        }
        //没有通话时，设为当前通话
        if (sipContext.callList.isEmpty()) {
            sipContext.setCurrentCall(call);
        }
        sipContext.addToCallList(call);

        // Both posts go to the same handler, so the audio reset runs before the observers are told
        // of the call.
        handler.post(() -> SipApp.getInstance().resetAudioOutputDevice());

        final MyCall incomingCall = call;
        handler.post(() -> {
            for (SipObserver observer : sipContext.callbackList) {
                observer.onIncomingCall(prm, incomingCall);
            }
        });
    }

    /**
     * 接收消息
     */
    @Override
    public void onInstantMessage(OnInstantMessageParam param) {}

    @Override
    public void onRegStarted(OnRegStartedParam param) {
        LogHelper.logPlain(TAG, "sip register start!");
    }

    /**
     * 注册
     */
    @Override
    public void onRegState(OnRegStateParam param) {
        LogHelper.logPlain(TAG, "onRegState changed + " + param.getCode() + "   " + param.getReason());
        // Any 2xx counts as registered, e.g. 200 sets true while 401 or 408 sets false.
        if (param.getCode() / 100 == 2) {
            isSipLogin = true;
        } else {
            isSipLogin = false;
        }
        try {
            // If getInfo throws, the exception is printed and observers get no event for this
            // change, though isSipLogin is already updated.
            notifyRegState(getInfo(), param.getCode(), param.getReason(), param.getExpiration());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void notifyRegState(AccountInfo accountInfo, int code, String reason, long expiration) {
        //注册成功
        if (code / 100 == 2) {
            try {
                getInfo();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // With no observers registered nothing is posted, and observers added later do not receive
        // this event.
        if (sipContext == null || sipContext.callbackList.size() == 0) {
            return;
        }
        handler.post(() -> {

            for (SipObserver callback : sipContext.callbackList) {
                callback.onRegStateChange(accountInfo, code, reason, expiration);
            }
        });

    }
}
