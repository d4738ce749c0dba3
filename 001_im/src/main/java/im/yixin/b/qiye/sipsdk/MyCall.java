/*
 * Wraps a pjsua2 call and adds app-level state: contact details, a mute flag, an ECP state, hold
 * flags and a queue of meeting events. pjsua2 invokes onCallState and onCallMediaState on its own
 * threads. These record the start time, wire the audio device to the call's media and remove ended
 * calls from SipApp. Each of them then posts a notification to every SipObserver in SipApp's
 * callbackList through a main-looper Handler. The mute flag is re-applied each time media is
 * connected, so a mute chosen earlier still holds after the call confirms or its media changes.
 */
package im.yixin.b.qiye.sipsdk;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.log.LogHelper;
import app.meeting.SipMeetingRequests;
import im.yixin.b.qiye.model.SipMeetingEvent;
import im.yixin.qiye.common.util.RemoteSender;

import java.util.ArrayList;
import java.util.List;

import org.pjsip.pjsua2.Account;
import org.pjsip.pjsua2.AudioMedia;
import org.pjsip.pjsua2.Call;
import org.pjsip.pjsua2.CallInfo;
import org.pjsip.pjsua2.OnCallMediaStateParam;
import org.pjsip.pjsua2.OnCallSdpCreatedParam;
import org.pjsip.pjsua2.OnCallStateParam;
import org.pjsip.pjsua2.pjsip_inv_state;

public class MyCall extends Call {
    private static final String TAG = "SipApp";
    public static final int ECP_STATE_IDLE = 0;
    public static final int ECP_STATE_INVITE = 1;
    public static final int ECP_STATE_ACCEPED = 2;
    public static final int ECP_STATE_RING = 3;
    public static final int ECP_STATE_HANGUP = 10;

    public static final String FAKE_CALL = "_fake_call";

    private AudioMedia audMed;

    private String remoteUri;
    protected int ecpState = ECP_STATE_IDLE;

    private boolean isDisconnect;

    private String callerMediaType;

    /**
     * Bound to the main looper, so observer callbacks posted from pjsip threads run on the Android
     * main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private String contactId;

    private String senderRole;

    public boolean autoAccept = false;

    private int contactType;

    private String name;

    private String number;

    private String mediaType;

    private String callId;

    private SipMessage sipMessage;
    /**
     * true代表主叫，false代表被叫
     */
    public boolean isCaller;

    private boolean isVolte;  //是否开启了Volte

    /**
     * Milliseconds since epoch when the call was confirmed, or -1 while not established; set on
     * CONFIRMED, reset to -1 on DISCONNECTED, and read by isEstablish and the duplicate-confirm
     * check.
     */
    private long calStartTime = -1;

    protected int call_id;

    /**
     * Mute flag: true once the capture device stops feeding this call; re-applied whenever capture
     * is reconnected in onCallState or onCallMediaState.
     */
    private boolean slienceMode = false;
    private boolean callHold = false;
    private String sipMeetingId = null;
    private List<SipMeetingEvent> meetingEvents = new ArrayList<SipMeetingEvent>();
    private SipApp sipAppContext;

    public boolean isCallHold() {
        return callHold;
    }

    public void setCallHold(boolean callHold) {
        this.callHold = callHold;
    }

    public boolean isEstablish() {
        return calStartTime >= 0;
    }

    private boolean remoteCallCalledAcceped = false;
    private boolean remoteCallOtherAcceped = false;
    private boolean remoteCallIsAccepted = false;

    public void setCallStartTime(long startTime) {
        calStartTime = startTime;
    }

    public boolean isVolte() {
        return isVolte;
    }

    public void setVolte(boolean isVolte) {
        this.isVolte = isVolte;
    }

    public void setSipMessage(SipMessage sipMessage) {
        this.sipMessage = sipMessage;
    }

    public SipMessage getSipMessage() {
        return sipMessage;
    }

    public String getCallId() {
        return callId;
    }

    public void setCallId(String callId) {
        this.callId = callId;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public String getMediaType() {
        return mediaType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public String getSipMeetingId() {
        return sipMeetingId;
    }

    public long getCalStartTime() {
        return calStartTime;
    }

    /**
     * Events leave in the order they were added (index 0 first); an empty queue yields null
     * instead of throwing.
     */
    public SipMeetingEvent popSipMeetingEvent() {
        LogHelper.logPlain("sip_event_update", "will popSipMeetingEvent size: " + meetingEvents.size());
        if (meetingEvents.isEmpty()) {
            return null;
        }
        return meetingEvents.remove(0);
    }

    public boolean isSipMeetingQueueEmpty() {
        return meetingEvents.isEmpty();
    }

    public void addSipMeetingEvent(SipMeetingEvent ev) {
        meetingEvents.add(ev);
        LogHelper.logPlain("sip_event_update", "addSipMeetingEvent size: " + meetingEvents.size());
    }

    /**
     * 是否是会议
     */
    public boolean isSipMeeting() {
        // Meeting status rests only on the id: both null and "" mean not a meeting.
        return !TextUtils.isEmpty(sipMeetingId);
    }

    public void setSipMeetingId(String sipMeetingId) {
        this.sipMeetingId = sipMeetingId;
    }

    public MyCall(Account acc, int call_id, boolean isCaller) {
        super(acc, call_id);
        this.call_id = call_id;
        this.sipAppContext = SipApp.getInstance();
        this.isCaller = isCaller;
    }

    /**
     * Builds the object without an account or pjsip call id; MyRemoteCall is constructed this way,
     * and isCaller stays false unless set.
     */
    public MyCall() {
        this.sipAppContext = SipApp.getInstance();
    }

    /**
     * 远程呼叫
     */
    public boolean isRemoteCall() {
        return false;
    }

    public int getCallState() {
        // Falls back to 0 when getInfo throws, so a failed lookup reads as state 0.
        int state = 0;
        try {
            state = getInfo().getState();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return state;
    }

    public int getEcpState() {
        return ecpState;
    }

    @Override
    public synchronized void delete() {
        super.delete();
    }

    public String getRemoteUri() {
        return remoteUri;
    }

    public int getContactType() {
        return contactType;
    }

    public void setContactType(int contactType) {
        this.contactType = contactType;
    }

    public void setRemoteUri(String uri) {
        remoteUri = uri;
    }

    public String getContactId() {
        return contactId;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public String getCallerMediaType() {
        return callerMediaType;
    }

    public void setCallerMediaType(String callerMediaType) {
        this.callerMediaType = callerMediaType;
    }

    public String getSenderRole() {
        return senderRole;
    }

    public void setSenderRole(String senderRole) {
        this.senderRole = senderRole;
    }

    public boolean isDisconnect() {
        return isDisconnect;
    }

    @Override
    public void onCallState(OnCallStateParam prm) {
        LogHelper.logPlain(TAG, "onCallState " + prm + "   thread name = " + Thread.currentThread().getName() + "  "
                + getNumber());

        super.onCallState(prm);
        try {
            final CallInfo ci = getInfo();

            LogHelper.logPlain(TAG, remoteUri + " State = " + ci.getState() + "   " + ci.getStateText());
            if (ci.getState() == pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED) {
                // CONFIRMED can arrive more than once; a start time of 0 or more means observers
                // were already told, so returning avoids a second onConfirmed.
                if (calStartTime >= 0) // 已经确认过
                    return;

                calStartTime = System.currentTimeMillis();

                // A mute chosen before the call connected is applied here, once capture may have
                // been wired.
                if (slienceMode) {
                    stopAudioTransmit();
                }

                handler.post(new Runnable() {
                    public void run() {
                        for (SipObserver callback : sipAppContext.callbackList) {
                            callback.onConfirmed(MyCall.this, ci);
                        }
                    }
                });


            } else if (ci.getState() == pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED) {

                // The SIP status code is passed on as is, except that it becomes -1 when the
                // reason is exactly "Software caused connection abort"; for example, a "Decline"
                // reason keeps its code.
                int code = ci.getLastStatusCode();
                String reason = ci.getLastReason();
                if (!TextUtils.isEmpty(reason) && !"Normal call clearing".equals(reason) && !"Decline".equals(reason)
                        && "Software caused connection abort".equals(reason)) {
                    code = -1;
                }

                final int disconnectCode = code;

                // Set before removal and before posting, so observers see isDisconnect true and
                // isEstablish false.
                isDisconnect = true;
                calStartTime = -1;

                LogHelper.logPlain(TAG, "onCallState remove :" + getNumber());
                // Removed synchronously on the pjsip thread, so the posted runnable's callCount
                // already excludes this call.
                sipAppContext.removeFromCallList(this);

                handler.post(new Runnable() {
                    public void run() {
                        for (SipObserver call : sipAppContext.callbackList) {
                            call.onDisconnect(MyCall.this, disconnectCode);
                        }

                        // Runs after every observer has had onDisconnect, and sends the message
                        // only when no calls remain.
                        if (SipApp.getInstance().callCount() == 0) {
                            RemoteSender.send(3000, 3111, null);
                        }
                    }
                });
                return;
            }

        } catch (Exception e) {
            e.printStackTrace();
            LogHelper.logPlain(TAG, e.getMessage());
        }
    }

    @Override
    public void onCallMediaState(final OnCallMediaStateParam prm) {
        CallInfo ci = null;
        try {
            ci = getInfo();
        } catch (Exception e) {
            // Without call info nothing is rewired and audMed keeps its previous value.
            return;
        }

        try {
            LogHelper.logPlain(TAG, "onCallMediaState " + ci.getRemoteUri() + " " + ci.getStateText());

            try {
                // In pjsua2, index -1 selects the first audio media of the call.
                audMed = getAudioMedia(-1);
            } catch (Exception e) {
                e.printStackTrace();
                // A null audMed makes stopAudioTransmit, rebuidAudioTransmit, rebuildAudio and
                // stop return early.
                audMed = null;
            }

            if (audMed != null && SipApp.getInstance().endPoint != null) {
                ci.getMedia();

                SipApp.getInstance().endPoint.audDevManager().getCaptureDevMedia().startTransmit(audMed);
                audMed.startTransmit(SipApp.getInstance().endPoint.audDevManager().getPlaybackDevMedia());

                // Reconnecting capture above undoes any mute, so it is applied again.
                if (slienceMode) {
                    stopAudioTransmit();
                }

                handler.post(new Runnable() {
                    public void run() {
                        for (SipObserver callback : sipAppContext.callbackList) {
                            callback.onStartAudio(MyCall.this, prm);
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogHelper.logPlain(TAG, e.getMessage());
        }
    }

    /**
     * 静音
     * 
     * @return true 静音 false 非静音
     */
    public boolean stopAudioTransmit() {
        if (audMed == null)
            return false;
        try {
            SipApp.getInstance().endPoint.audDevManager().getCaptureDevMedia().stopTransmit(audMed);
            slienceMode = true;
        } catch (Exception e) {
            e.printStackTrace();
            LogHelper.info(TAG, "stopAudioTransmit error : " + e.getMessage());
        }
        return slienceMode;
    }

    /**
     * 重新建立采集音频通道
     * 
     * @return true 静音 false 非静音
     */
    public boolean rebuidAudioTransmit() {
        if (audMed == null) {
            return slienceMode;
        }

        try {
            SipApp.getInstance().endPoint.audDevManager().getCaptureDevMedia().startTransmit(audMed);
            slienceMode = false;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return slienceMode;
    }

    /**
     * 重新建立采集和播放的音频连接
     * 
     * @return true 静音 false 非静音
     */
    public boolean rebuildAudio() {
        if (audMed == null)
            return false;

        try {
            SipApp.getInstance().endPoint.audDevManager().getCaptureDevMedia().startTransmit(audMed);
            audMed.startTransmit(SipApp.getInstance().endPoint.audDevManager().getPlaybackDevMedia());
            slienceMode = false;
        } catch (Exception e) {
            e.printStackTrace();
            LogHelper.logPlain(TAG, e.getMessage());
        }

        return slienceMode;
    }

    public boolean isSlienceMode() {
        return slienceMode;
    }

    /**
     * Changes only the flag; capture is cut at the next confirm or media callback, not now.
     */
    public void setSlienceMode(boolean slienceMode) {
        this.slienceMode = slienceMode;
    }

    /**
     * Plays the digits as in-band audio through pjsua2; failures are logged and rethrown to the
     * caller.
     */
    public void sendDtmfInband(String value) throws Exception {
        try {
            call_play_digit_inband(value);
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * Disconnects both directions, then deletes the call's audio media and the capture device
     * media; does nothing when no media was obtained.
     */
    public void stop() {
        if (audMed == null) {
            return;
        }
        try {
            SipApp.getInstance().endPoint.audDevManager().getCaptureDevMedia().stopTransmit(audMed);
            audMed.stopTransmit(SipApp.getInstance().endPoint.audDevManager().getPlaybackDevMedia());
            audMed.delete();
            SipApp.getInstance().endPoint.audDevManager().getCaptureDevMedia().delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a call-detail query for callId; the callHold flag is changed only through setCallHold.
     */
    public void unHold() {

        SipMeetingRequests.queryCallDetail(callId);
    }

    /**
     * Sends a call-status query for callId; the callHold flag is changed only through setCallHold.
     */
    public void hold() {

        SipMeetingRequests.queryCallStatus(callId);
    }

    /**
     * 状态只向前更新，振铃与接听之间可以互相切换
     */
    public boolean updateEcpState(int state) {
        LogHelper.logPlain(TAG, "updateEcpState originState: " + ecpState + " newEcpState : " + state);

        if (ecpState > state && !(state == ECP_STATE_RING && ecpState == ECP_STATE_ACCEPED)
                && !(state == ECP_STATE_ACCEPED && ecpState == ECP_STATE_RING)) {
            return false;
        }

        this.ecpState = state;
        LogHelper.logPlain(TAG, "ecp sip state : " + this.ecpState);
        return true;
    }

    public boolean isRemoteCallCalledAcceped() {
        return remoteCallCalledAcceped;
    }

    public void setRemoteCallCalledAcceped(boolean remoteCallCalledAcceped) {
        this.remoteCallCalledAcceped = remoteCallCalledAcceped;
    }

    public boolean isRemoteCallOtherAcceped() {
        return remoteCallOtherAcceped;
    }

    public void setRemoteCallOtherAcceped(boolean remoteCallOtherAcceped) {
        this.remoteCallOtherAcceped = remoteCallOtherAcceped;
    }

    public boolean isRemoteCallIsAccepted() {
        return remoteCallIsAccepted;
    }

    public void setRemoteCallIsAccepted(boolean remoteCallIsAccepted) {
        this.remoteCallIsAccepted = remoteCallIsAccepted;
    }

    /**
     * Sets the start to now, which also makes isEstablish true.
     */
    public void resetCalTime() {
        calStartTime = System.currentTimeMillis();
    }

    @Override
    public void onCallSdpCreated(OnCallSdpCreatedParam prm) {
        super.onCallSdpCreated(prm);
        LogHelper.logPlain("SipApp", "on Call sdp : " + prm.getSdp().getWholeSdp());
    }

}
