/*
 * Runs the signalling side of one-to-one, team and app video calls as a single process-wide
 * object. It creates or joins a signalling channel, sends and answers invites, and hands the live
 * call to the meeting kit once a meeting exists. One integer state (idle, creating channel,
 * waiting for accept, accepting, waiting for meeting id, calling) and a set of session fields gate
 * the entry points; updateState broadcasts each change it makes through RemoteSender, and a move
 * to idle wipes the session through clearState. Incoming signalling reaches handleOnReceivedInvite
 * and the state machine through the observers built by genSignalOnlineObserver and
 * genOtherClientInviteAckObserver. In a one-to-one call the callee accepts and joins, then waits
 * up to ten seconds for a control message carrying the meeting number, which the side that started
 * the meeting sends from onCreateOrEnterMeetingSuccess; outcomes are also recorded as tip messages
 * through sendNimMeetingIMMessage.
 */
package im.yixin.b.qiye.module.meeting;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.util.Consumer;
import androidx.core.util.Pair;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.avsignalling.SignallingService;
import com.netease.nimlib.sdk.avsignalling.builder.CallParamBuilder;
import com.netease.nimlib.sdk.avsignalling.builder.InviteParamBuilder;
import com.netease.nimlib.sdk.avsignalling.constant.ChannelType;
import com.netease.nimlib.sdk.avsignalling.constant.InviteAckStatus;
import com.netease.nimlib.sdk.avsignalling.event.ChannelCommonEvent;
import com.netease.nimlib.sdk.avsignalling.event.ControlEvent;
import com.netease.nimlib.sdk.avsignalling.event.InviteAckEvent;
import com.netease.nimlib.sdk.avsignalling.event.InvitedEvent;
import com.netease.nimlib.sdk.avsignalling.model.ChannelBaseInfo;
import com.netease.nimlib.sdk.avsignalling.model.ChannelFullInfo;
import com.netease.nimlib.sdk.avsignalling.model.SignallingPushConfig;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.service.audiovideo.AVPluginHelper;
import com.netease.service.contact.ContactInterface;
import com.netease.service.contact.ContactPluginHelper;
import com.netease.service.nim.NimPluginHelper;
import com.netease.yunxin.kit.meeting.sdk.NECallback;
import com.netease.yunxin.kit.meeting.sdk.NEMeetingInfo;
import com.netease.yunxin.kit.meeting.sdk.NEMeetingKit;
import com.netease.yunxin.kit.meeting.sdk.NEMeetingStatusListener;

import app.ui.toast.ToastUtil;
import im.yixin.b.qiye.common.content.Remote;
import im.yixin.qiye.common.util.RemoteSender;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.module.meeting.data.NimAVChatMsg;
import im.yixin.b.qiye.module.meeting.log.LogUtil;
import im.yixin.b.qiye.module.meeting.viewmodel.JoinMeetingViewModel;
import im.yixin.b.qiye.module.meeting.viewmodel.StartMeetingViewModel;
import im.yixin.qiye.module.team.cache.TeamDataCache;
import im.yixin.b.qiye.nim.NotificationHelper;
import im.yixin.b.qiye.nim.NotifyChannel;
import im.yixin.qiye.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the state of at most one call at a time; every field below describes that one session and
 * is reset together by clearState.
 */
public class NimAVKit {

    /**
     * Session type values stored in sessionType. The custom-info payloads use a different
     * numbering: type 0 for one-to-one, 1 for team and 2 for app, which handleOnReceivedInvite
     * maps onto these constants.
     */
    public static final int SESSION_TYPE_P2P = 1;

    public static final int SESSION_TYPE_TEAM = 2;

    public static final int SESSION_TYPE_APP = 3;

    /**
     * Role of the local user in the current meeting, kept as a char: STARTER when this side
     * created the meeting or team channel, NORMAL_MEMBER after accepting an invite, UNSET after
     * clearState.
     */
    public static final char MEETING_ROLE_UNSET = 0;

    public static final char MEETING_ROLE_STARTER = 0x01;

    public static final char MEETING_ROLE_NORMAL_MEMBER = 0x02;

    private static final String TAG = "NimAVKit";

    public static final long MAX_WAIT_TIME = 43 * 1000l;

    public static final long MAX_WAIT_TIME_FOR_REJECT = 40 * 1000l;

    /**
     * Call states stored in state. They move forward through updateState, and any move to
     * STATE_IDLE also clears the session fields.
     */
    public static final int STATE_IDLE = 0;

    public static final int STATE_CREATING_CHANNEL = 1;

    public static final int STATE_WAIT_ACCEPT = 2;

    public static final int STATE_ACCEPTING = 3;

    public static final int STATE_WAIT_MEETINGID = 4;

    public static final int STATE_CALLING = 5;

    /**
     * Peer account for one-to-one calls; team invites store the team id here instead, and
     * startInviteJoinActivity overwrites it with the inviter's account.
     */
    private String remoteAccount;

    /**
     * Member accounts passed to createChannelAndInviteTeam; cleared on idle.
     */
    private List<String> remoteAccountList;

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built object to
     * other threads.
     */
    public static volatile NimAVKit instance;
    /**
     * Passed as the offline flag to join, close and leave; it is false throughout this code.
     */
    private boolean signalOfflineEnable = false;

    /**
     * Current call state, one of the STATE_* values; read by most entry points to refuse work
     * unless the session is in the right phase.
     */
    private int state;

    /**
     * One of the SESSION_TYPE_* values, or -1 while no session exists.
     */
    private int sessionType;

    /**
     * Meeting number received from a team or app invite or from a control message; an empty value
     * when the timeout fires means the callee never learned the meeting.
     */
    private String receivedMeetingId;

    private String teamId;

    /**
     * Signalling channel of the current session; set when the channel is created, joined or
     * invited into, and needed by cancel, close, leave and invite calls.
     */
    private String channelId;

    /**
     * Request id of the invite that opened the session; cancelling an invite must reuse this exact
     * id, so it is kept from creation or from the received invite.
     */
    private String channelRequestId;

    /**
     * Details of the running meeting, filled in by onCreateOrEnterMeetingSuccess; sendInviteCmd
     * refuses to run while it is null.
     */
    private NEMeetingInfo meetingInfo;

    /**
     * Created from the first activity passed to joinMeeting or startP2PMeeting and reused for all
     * later calls.
     */
    private JoinMeetingViewModel joinMeetingViewModel;

    private StartMeetingViewModel startMeetingViewModel;

    /**
     * Decides the direction of tip messages in the short sendNimMeetingIMMessage overload;
     * clearState does not touch it, so it keeps whichever value the last outgoing or incoming call
     * set.
     */
    private boolean isReceiveCall = false;

    /**
     * Wall-clock time in milliseconds at which the meeting was entered, or -1 before any meeting.
     */
    private long meetingStartTime = -1;

    private static final long WAITING_MEETINGID_TIMEOUT = 10 * 1000l;

    /**
     * Bound to the main looper, so the meeting-id timeout runs on the main thread.
     */
    private Handler timerHandler = new Handler(Looper.getMainLooper());

    public boolean isCurrentP2PCall;

    /**
     * The latest incoming invite shown as a notification, paired with its team flag, so
     * resumePendingCall can open the call screen later; null when nothing is pending.
     */
    public Pair<InvitedEvent, Boolean> pendingCall = null;

    private char meetingRole = MEETING_ROLE_UNSET;

    /**
     * The one meeting status listener currently registered with the meeting kit;
     * addMeetingListener replaces it and the disconnect branch removes it.
     */
    private NEMeetingStatusListener meetingStatusListener = null;

    private NEMeetingStatusListener mStatusListener = null;

    /**
     * Double-checked lazy creation: the outer test avoids locking once the object exists, and the
     * inner test stops two threads that both saw null from creating two objects.
     */
    public static NimAVKit getInstance() {
        if (instance == null) {
            synchronized (NimAVKit.class) {
                if (instance == null) {
                    instance = new NimAVKit();
                }
            }
        }
        return instance;
    }

    /**
     * Instance field initializers, including timerHandler and waitMeetingIdTimeoutRunnable, run
     * before this body, so clearState can already remove the timeout callback here.
     */
    private NimAVKit() {
        clearState();
    }

    /**
     * Builds the custom info sent with invites, accepts and rejects. A one-to-one session sends
     * type 0 with the local account and no meeting id; any other session type, app included, sends
     * type 1 with the team id and the received meeting id.
     */
    private String buildCustomInfoStr() {
        if (sessionType == SESSION_TYPE_P2P) {
            return NimAVChatMsg.buildNimAVChatMsg(0, NimKit.getAccount(), null);
        } else {
            return NimAVChatMsg.buildNimAVChatMsg(1, teamId, receivedMeetingId);
        }
    }

    /**
     * Resets every session field to its empty value and cancels a pending meeting-id timeout. It
     * writes state directly and sends no state-change broadcast; only updateState broadcasts.
     * isReceiveCall, pendingCall and the view models are left untouched.
     */
    private void clearState() {
        state = STATE_IDLE;
        sessionType = -1;
        channelId = null;
        channelRequestId = null;
        meetingInfo = null;
        remoteAccount = null;
        remoteAccountList = null;
        receivedMeetingId = null;
        meetingRole = MEETING_ROLE_UNSET;
        teamId = null;
        // Without this removal a timeout posted for an earlier call could fire during a later one
        // and move it to idle.
        timerHandler.removeCallbacks(waitMeetingIdTimeoutRunnable);
    }

    protected static void buildNotificationTexts(NotificationCompat.Builder builder, String title, String content, String ticker) {
        builder.setContentTitle(title);
        builder.setContentText(content);
        builder.setTicker(ticker);
    }

    /**
     * Base builder with the current time, minimum priority, lights and the message icon, posted to
     * the channel whose id comes from NotifyChannel.UPGRADE_APP.
     */
    private NotificationCompat.Builder createDefaultBuilder(Context context) {
        NotifyChannel channel = NotifyChannel.UPGRADE_APP;
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channel.id);
        builder.setWhen(System.currentTimeMillis()).setPriority(Notification.PRIORITY_MIN).setOngoing(false).setSmallIcon(im.yixin.qiye.skinres.R.drawable.ic_stat_notify_msg).setDefaults(Notification.DEFAULT_LIGHTS);
        return builder;
    }

    /**
     * Turns the base builder into an incoming-call notification: maximum priority, call category,
     * and the same pending intent used for both tapping and the full-screen launch.
     */
    private Notification createInComingCallNotify(Context context, String title, String content, String ticker, PendingIntent resultPendingIntent) {
        NotificationCompat.Builder builder = createDefaultBuilder(context);
        buildNotificationTexts(builder, title, content, ticker);
        builder.setPriority(Notification.PRIORITY_MAX);

        builder.setCategory(Notification.CATEGORY_CALL);

        builder.setContentIntent(resultPendingIntent);
        // The second argument marks the full-screen intent as high priority, so the system may
        // launch the call screen directly instead of only posting the notification.
        builder.setFullScreenIntent(resultPendingIntent, true);

        return builder.build();
    }

    /**
     * Returns false for every message, so callers never filter anything through it.
     */
    public static boolean filterNetCallMessage(IMMessage msg) {
        return false;
    }

    /**
     * Concatenates the current time in milliseconds with the local account, for example time 1000
     * and account "abc" give "1000abc"; two calls within the same millisecond return the same id.
     */
    private static String genSessionRequestId() {
        return System.currentTimeMillis() + NimKit.getAccount();
    }

    /**
     * Kept in a field so the same Runnable object can be both posted and removed from
     * timerHandler.
     */
    private Runnable waitMeetingIdTimeoutRunnable = () -> handleWaitMeetingIdTimeOut();

    /**
     * Fires ten seconds after a successful accept-and-join. If a control message already stored a
     * meeting number it does nothing; otherwise it broadcasts a timeout event and drops the
     * session to idle.
     */
    private void handleWaitMeetingIdTimeOut() {
        if (TextUtils.isEmpty(receivedMeetingId)) {
            RemoteSender.send(3000, 3059);
            updateState(STATE_IDLE);
        }
    }

    /**
     * Builds an observer for invite acknowledgements that only acts on events for the current
     * channel while this side is in STATE_ACCEPTING. An accept or reject then ends the local
     * session and broadcasts a separate event for each outcome; any other ack status is ignored.
     */
    public Observer<InviteAckEvent> genOtherClientInviteAckObserver(Context context) {
        return ackEvent -> {
            if (context == null || ackEvent == null) {
                return;
            }

            // With no channel there is no session to match, and comparing against a null id would
            // accept nothing useful.
            if (TextUtils.isEmpty(channelId)) {
                return;
            }

            if (ackEvent.getChannelBaseInfo() == null) {
                return;
            }

            if (!TextUtils.equals(ackEvent.getChannelBaseInfo().getChannelId(), channelId)) {
                return;
            }

            // Acks that arrive in any other phase, for example after this side has already joined,
            // must not end the session.
            if (state != STATE_ACCEPTING) {
                return;
            }

            if (ackEvent.getAckStatus() == InviteAckStatus.ACCEPT) {
                updateState(NimAVKit.STATE_IDLE);
                RemoteSender.send(3000, 3057);
            } else if (ackEvent.getAckStatus() == InviteAckStatus.REJECT) {
                updateState(NimAVKit.STATE_IDLE);
                RemoteSender.send(3000, 3058);
            }
        };
    }

    /**
     * Builds the main observer for signalling events. Each event type is dispatched to its handler
     * below; events are ignored when no account is logged in, because several branches parse that
     * account or send messages as it.
     */
    public Observer<ChannelCommonEvent> genSignalOnlineObserver(Context context) {
        return event -> {
            // NimKit.getAccount() being empty means no logged-in user, so no session can belong to
            // this event.
            if (event == null || TextUtils.isEmpty(NimKit.getAccount())) {
                return;
            }

            LogUtil.log(TAG, "SignalOnlineObserver event = " + event.getEventType());

            switch (event.getEventType()) {
                case INVITE:
                    handleOnReceivedInvite(context, event);
                    break;
                // The caller learns the peer accepted. A one-to-one session then waits for the
                // meeting number; the accept broadcast is sent for every session type.
                case ACCEPT:
                    if (sessionType == NimAVKit.SESSION_TYPE_P2P) {
                        updateState(STATE_WAIT_MEETINGID);
                    }
                    RemoteSender.send(3000, 3051);
                    break;
                case REJECT:
                    // A reject only counts while this side is still waiting for an answer. The
                    // missed call tip is sent before sendCloseChannelCmd, and a successful close
                    // later moves the session to idle. The call screen reads the session type on
                    // 3050, so it gets it here, before the close's answer clears the session.
                    if (state == STATE_WAIT_ACCEPT) {
                        RemoteSender.sendRemote(new Remote(3000, 3050), true);
                        sendNimMeetingIMMessage(remoteAccount, sessionType, 3);
                        ToastUtil.showToast(AppCache.getString(R.string.remote_busy));
                        if (sessionType == NimAVKit.SESSION_TYPE_P2P) {
                            sendCloseChannelCmd(null);
                        }
                    }
                    break;
                // Only the callee waiting for a meeting number reacts. The control message is sent
                // by the meeting starter from onCreateOrEnterMeetingSuccess with the meeting
                // number in its custom info.
                case CONTROL:
                    if (state == STATE_WAIT_MEETINGID && event instanceof ControlEvent) {
                        ControlEvent controlEvent = (ControlEvent) event;
                        NimAVChatMsg msg = NimAVChatMsg.toInstanceFromJson(controlEvent.getCustomInfo());
                        if (msg == null) {
                            return;
                        }
                        // Stored before the emptiness test, so a control message with an empty id
                        // leaves the state unchanged and lets the timeout end the session.
                        receivedMeetingId = msg.getMeetingId();

                        if (TextUtils.isEmpty(receivedMeetingId)) {
                            return;
                        }

                        // The meeting number arrived in time, so the pending timeout must not
                        // later push the session to idle.
                        timerHandler.removeCallbacks(waitMeetingIdTimeoutRunnable);

                        updateState(STATE_CALLING);
                        RemoteSender.send(3000, 3052, receivedMeetingId);
                    }
                    break;
                // A closed channel always ends the session, whatever phase it was in.
                case CLOSE:
                    RemoteSender.send(3000, 3054);
                    updateState(STATE_IDLE);
                    break;
                // The parsed message may be null; it is still broadcast, and cancelPendingCall
                // returns early on null.
                case CANCEL_INVITE:
                    NimAVChatMsg msg = NimAVChatMsg.toInstanceFromJson(event.getCustomInfo());
                    RemoteSender.send(3000, 3049, msg);
                    NimAVKit.getInstance().cancelPendingCall(msg);
                    break;
            }
        };
    }

    /**
     * Handles an incoming invite. Invites whose custom info is of type 6 are dropped silently.
     * When calls are not allowed or another session is active, the invite is rejected and a local
     * tip is written; otherwise the session fields are filled from the invite and the accept
     * screen is opened.
     */
    private void handleOnReceivedInvite(Context context, ChannelCommonEvent event) {
        if (event == null) {
            return;
        }

        if (!(event instanceof InvitedEvent)) {
            return;
        }

        InvitedEvent invitedEvent = (InvitedEvent) event;

        String customInfo = invitedEvent.getCustomInfo();

        // An empty custom info skips this check and later falls back to a one-to-one invite.
        if (!TextUtils.isEmpty(customInfo)) {
            NimAVChatMsg customMsg = NimAVChatMsg.toInstanceFromJson(invitedEvent.getCustomInfo());
            if (customMsg != null && customMsg.getType() == 6) {
                return;
            }
        }

        boolean allowChat = AVPluginHelper.allowChat(true);

        // Busy path. Nothing in this branch changes state, so the current session, if any,
        // continues untouched.
        if (!allowChat || state != STATE_IDLE) {
            InviteParamBuilder builder = new InviteParamBuilder(invitedEvent.getChannelBaseInfo().getChannelId(), invitedEvent.getFromAccountId(), invitedEvent.getRequestId());
            builder.customInfo(customInfo);
            // Echoes the inviter's own custom info back so the inviter can match the reject to its
            // invite.
            InvocationFuture<Void> future = NIMClient.getService(SignallingService.class).rejectInvite(builder);
            future.setCallback(new RequestCallback<Void>() {
                @Override
                public void onSuccess(Void param) {
                    LogUtil.log(TAG, "rejectInvite sucess\uff01");
                }

                @Override
                public void onFailed(int code) {
                    LogUtil.log(TAG, "rejectInvite onFailed code " + code);
                }

                @Override
                public void onException(Throwable exception) {
                    LogUtil.log(TAG, "rejectInvite exception\uff01" + exception);
                }
            });

            // Maps the payload type onto a session type to choose the tip: 0 gives a one-to-one
            // tip to the sender, 1 gives a team tip; every other type maps to app and writes no
            // tip.
            NimAVChatMsg msg = NimAVChatMsg.toInstanceFromJson(invitedEvent.getCustomInfo());
            if (msg != null) {
                int sessionType;
                if (msg.getType() == 0) {
                    sessionType = NimAVKit.SESSION_TYPE_P2P;
                } else if (msg.getType() == 1) {
                    sessionType = NimAVKit.SESSION_TYPE_TEAM;
                } else {
                    sessionType = NimAVKit.SESSION_TYPE_APP;
                }

                // The tip is stored locally and broadcast, but not sent to the peer, so it only
                // appears on this device.
                String from = msg.getFromId();
                if (from == null) {
                    return;
                } else {
                    if (sessionType == NimAVKit.SESSION_TYPE_TEAM) {
                        IMMessage imMessage = NimPluginHelper.createNimMeetingTeamTipsMessage(from, 3, -1);
                        NIMClient.getService(MsgService.class).saveMessageToLocal(imMessage, true);
                        RemoteSender.send(3000, 3100, imMessage);
                    } else if (sessionType == NimAVKit.SESSION_TYPE_P2P) {
                        IMMessage imMessage = NimPluginHelper.createNimMeetingP2PIMMessage(from, ChannelType.VIDEO.getValue(), 0L, 3);
                        NIMClient.getService(MsgService.class).saveMessageToLocal(imMessage, true);
                        RemoteSender.send(3000, 3100, imMessage);
                    }
                }
            }

            return;
        }

        // Set before the type checks, so an invite with an unknown type still marks the role while
        // filling no other session field.
        meetingRole = MEETING_ROLE_NORMAL_MEMBER;

        NimAVChatMsg msg = NimAVChatMsg.toInstanceFromJson(invitedEvent.getCustomInfo());

        // A missing or unparsable payload is treated as a one-to-one invite of type 0.
        if (msg == null) {
            msg = new NimAVChatMsg();
            msg.setType(0);
        }

        // Team invite: the meeting already exists, so its number is taken straight from the
        // payload and any earlier meeting-id timeout is cancelled.
        if (msg.getType() == 1) {
            sessionType = SESSION_TYPE_TEAM;
            receivedMeetingId = msg.getMeetingId();
            teamId = msg.getFromId();
            remoteAccount = event.getFromAccountId();
            timerHandler.removeCallbacks(waitMeetingIdTimeoutRunnable);
            startInviteJoinActivity(context, invitedEvent, true);
        } else if (msg.getType() == 0) {
            sessionType = SESSION_TYPE_P2P;
            remoteAccount = msg.getFromId();
            isReceiveCall = true;
            startInviteJoinActivity(context, invitedEvent, false);
        } else if (msg.getType() == 2) {
            sessionType = SESSION_TYPE_APP;
            receivedMeetingId = msg.getMeetingId();
            timerHandler.removeCallbacks(waitMeetingIdTimeoutRunnable);
            teamId = msg.getFromId();
            remoteAccount = event.getFromAccountId();
            channelId = event.getChannelBaseInfo().getChannelId();
            startInviteJoinActivity(context, invitedEvent, true);
        }
    }

    /**
     * Starts an outgoing one-to-one call: moves to STATE_CREATING_CHANNEL, creates a custom
     * channel, then invites the peer into it. The state only reaches STATE_WAIT_ACCEPT and
     * channelId is only stored after the invite succeeds; every failure goes through
     * handleOnCreateChannelFailed, which records a tip and returns to idle. Does nothing unless
     * the session is idle.
     */
    public void createChannelAndInviteP2P(String remoteAccount, RequestCallback<ChannelFullInfo> cb) {
        if (state != STATE_IDLE) {
            return;
        }

        updateState(STATE_CREATING_CHANNEL);
        String requestId = genSessionRequestId();
        channelRequestId = requestId;
        this.remoteAccount = remoteAccount;
        CallParamBuilder paramBuilder = new CallParamBuilder(ChannelType.CUSTOM, remoteAccount, requestId);
        // The paramBuilder is configured but not passed to any call in this method; only the
        // InviteParamBuilder built on success is sent.
        paramBuilder.offlineEnabled(true);

        // The display name comes from the local account's contact entry and is prefixed to the
        // push text shown to the invited peer.
        String remoteAccountName = "";
        ContactInterface contact = ContactPluginHelper.getContactFromCache(AppCache.getAccount());
        if (contact != null) {
            remoteAccountName = contact.getDisplayName();
        }

        String pushConfigStr = remoteAccountName + "\u9080\u8bf7\u60a8\u8fdb\u884c\u89c6\u9891\u901a\u8bdd";
        paramBuilder.pushConfig(new SignallingPushConfig(true, AppCache.getString(R.string.app_name), pushConfigStr));
        String finalPushConfigStr = pushConfigStr;
        NIMClient.getService(SignallingService.class).create(ChannelType.CUSTOM, null, null).setCallback(new RequestCallback<ChannelBaseInfo>() {
            @Override
            public void onSuccess(ChannelBaseInfo param) {
                // a peer that blocked us is reported like a busy peer
                if (ContactPluginHelper.blockedByOther(remoteAccount)) {
                    onFailed(10202);
                    return;
                }
                // Reuses the request id generated above so a later sendCancelInviteCmd can name
                // this same invite.
                InviteParamBuilder builder = new InviteParamBuilder(param.getChannelId(), remoteAccount, channelRequestId);
                sessionType = SESSION_TYPE_P2P;
                isReceiveCall = false;
                builder.customInfo(buildCustomInfoStr());
                builder.pushConfig(new SignallingPushConfig(true, AppCache.getString(R.string.app_name), finalPushConfigStr));
                NIMClient.getService(SignallingService.class).invite(builder).setCallback(new RequestCallback<Void>() {
                    @Override
                    public void onSuccess(Void result) {
                        // Moving to STATE_WAIT_ACCEPT here is what lets the REJECT branch of the
                        // online observer react to the peer's answer.
                        updateState(STATE_WAIT_ACCEPT);
                        channelId = param.getChannelId();
                        sessionType = SESSION_TYPE_P2P;
                        ChannelFullInfo fullInfo = new ChannelFullInfo(param, null);
                        if (cb != null) {
                            cb.onSuccess(fullInfo);
                        }
                    }
                    @Override
                    public void onFailed(int code) {
                        handleOnCreateChannelFailed(code);
                        if (cb != null) {
                            cb.onFailed(code);
                        }
                    }

                    @Override
                    public void onException(Throwable exception) {
                        handleOnCreateChannelFailed(-1);
                        if (cb != null) {
                            cb.onException(exception);
                        }
                    }
                });
            }

            @Override
            public void onFailed(int code) {
                // Called directly for channel-creation failures and with 10202 from the
                // blocked-peer check above, so both paths leave a tip and end in idle.
                handleOnCreateChannelFailed(code);
                if (cb != null) {
                    cb.onFailed(code);
                }
            }

            @Override
            public void onException(Throwable exception) {
                handleOnCreateChannelFailed(-1);
                if (cb != null) {
                    cb.onException(exception);
                }
            }});
    }

    /**
     * Starts a team meeting as its creator: stores the team and member list, creates a custom
     * channel and joins it with the local account as the numeric uid. The state stays at
     * STATE_CREATING_CHANNEL after success; onCreateOrEnterMeetingSuccess later moves it to
     * calling. A null member list returns before any state changes.
     */
    public void createChannelAndInviteTeam(String teamId, List<String> accountList, RequestCallback<ChannelFullInfo> cb) {
        if (state != STATE_IDLE) {
            return;
        }

        if (accountList == null) {
            return;
        }
        this.teamId = teamId;
        this.remoteAccount = teamId;
        this.remoteAccountList = accountList;
        sessionType = SESSION_TYPE_TEAM;
        // The starter role is set before the channel exists, so it is in place even while creation
        // is still running.
        meetingRole = MEETING_ROLE_STARTER;
        updateState(STATE_CREATING_CHANNEL);
        channelRequestId = genSessionRequestId();
        NIMClient.getService(SignallingService.class).create(ChannelType.CUSTOM, null, null).setCallback(new RequestCallback<ChannelBaseInfo>() {
            @Override
            public void onSuccess(ChannelBaseInfo param) {
                channelId = param.getChannelId();
                // Long.parseLong throws NumberFormatException if the logged-in account is not a
                // decimal number, so accounts are expected to be numeric here.
                NIMClient.getService(SignallingService.class).join(channelId, Long.parseLong(NimKit.getAccount()), null, signalOfflineEnable).setCallback(new RequestCallback<ChannelFullInfo>() {
                    @Override
                    public void onSuccess(ChannelFullInfo param) {
                        if (cb != null) {
                            cb.onSuccess(param);
                        }
                    }
                    @Override
                    public void onFailed(int code) {
                        updateState(STATE_IDLE);
                        if (cb != null) {
                            cb.onFailed(code);
                        }
                    }
                    @Override
                    public void onException(Throwable exception) {
                        updateState(STATE_IDLE);
                        if (cb != null) {
                            cb.onException(exception);
                        }
                    }
                });
            }
            @Override
            public void onFailed(int code) {
                updateState(STATE_IDLE);
                if (cb != null) {
                    cb.onFailed(code);
                }
            }
            @Override
            public void onException(Throwable exception) {
                updateState(STATE_IDLE);
                if (cb != null) {
                    cb.onException(exception);
                }
            }
        });
    }

    /**
     * Creates and joins a channel for an app session. Unlike the team path it moves to
     * STATE_WAIT_ACCEPT as soon as the channel exists; any creation or join failure returns to
     * idle, and a creation failure also shows a toast.
     */
    public void createChannelForApp(boolean isForMeeting, RequestCallback<ChannelFullInfo> cb) {
        if (state != STATE_IDLE) {
            return;
        }

        updateState(STATE_CREATING_CHANNEL);
        channelRequestId = genSessionRequestId();

        NIMClient.getService(SignallingService.class).create(ChannelType.CUSTOM, null, null).setCallback(new RequestCallback<ChannelBaseInfo>() {
            @Override
            public void onSuccess(ChannelBaseInfo param) {
                // The state changes before channelId is stored; both happen on the same callback,
                // so nothing observes the gap.
                updateState(STATE_WAIT_ACCEPT);
                channelId = param.getChannelId();
                sessionType = SESSION_TYPE_APP;

                // Joins with the local account parsed as a long, the same numeric-account
                // requirement as the team path.
                NIMClient.getService(SignallingService.class).join(channelId, Long.parseLong(NimKit.getAccount()), null, signalOfflineEnable).setCallback(new RequestCallback<ChannelFullInfo>() {
                    @Override
                    public void onSuccess(ChannelFullInfo param) {
                        if (cb != null) {
                            cb.onSuccess(param);
                        }
                    }
                    @Override
                    public void onException(Throwable exception) {
                        updateState(STATE_IDLE);
                        if (cb != null) {
                            cb.onException(exception);
                        }
                    }
                    @Override
                    public void onFailed(int code) {
                        updateState(STATE_IDLE);
                        if (cb != null) {
                            cb.onFailed(code);
                        }
                    }
                });
            }

            @Override
            public void onFailed(int code) {
                updateState(STATE_IDLE);
                ToastUtil.showToast(AppCache.getContext().getString(R.string.nim_avchat_create_channel_failed));
                if (cb != null) {
                    cb.onFailed(code);
                }
            }

            @Override
            public void onException(Throwable exception) {
                updateState(STATE_IDLE);
                ToastUtil.showToast(AppCache.getContext().getString(R.string.nim_avchat_create_channel_failed));
                if (cb != null) {
                    cb.onException(exception);
                }
            }
        });
    }

    /**
     * Common failure handling for the outgoing one-to-one call. The tip is written before
     * updateState because the idle move clears remoteAccount, after which sendNimMeetingIMMessage
     * would return on a null account.
     */
    private void handleOnCreateChannelFailed(int code) {
        ToastUtil.showToast(AppCache.getContext().getString(R.string.remote_busy));
        // Code 10202 selects tip type 5, every other code, including -1 for exceptions, selects
        // tip type 2.
        if (code == 10202) {
            sendNimMeetingIMMessage(remoteAccount, SESSION_TYPE_P2P, 5);
        } else {
            sendNimMeetingIMMessage(remoteAccount, SESSION_TYPE_P2P, 2);
        }
        updateState(STATE_IDLE);
    }

    /**
     * Invites one more account into the running meeting's channel. It needs both meetingInfo and
     * channelId, so it only works after onCreateOrEnterMeetingSuccess has stored the meeting. The
     * sessionType argument is written as the payload type, so callers pass the payload numbering,
     * for example 1 for a team.
     */
    public void sendInviteCmd(String remoteAccount, int sessionType) {
        if (meetingInfo == null || TextUtils.isEmpty(channelId)) {
            return;
        }

        // Each invite gets a fresh request id, independent of channelRequestId.
        String requestId = genSessionRequestId();
        InviteParamBuilder builder = new InviteParamBuilder(channelId, remoteAccount, requestId);
        // Carries the meeting number so the invitee can join the meeting directly without waiting
        // for a control message.
        String customStr = NimAVChatMsg.buildNimAVChatMsg(sessionType, teamId, meetingInfo.meetingNum);
        builder.customInfo(customStr);
        builder.offlineEnabled(true);

        String remoteAccountName = "";
        ContactInterface contact = ContactPluginHelper.getContactFromCache(AppCache.getAccount());
        if (contact != null) {
            remoteAccountName = contact.getDisplayName();
        }

        String pushConfigStr = remoteAccountName + "\u9080\u8bf7\u60a8\u8fdb\u884c\u591a\u4eba\u89c6\u9891\u4f1a\u8bae";
        builder.pushConfig(new SignallingPushConfig(true, AppCache.getString(R.string.app_name), pushConfigStr));
        NIMClient.getService(SignallingService.class).invite(builder).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                LogUtil.log(TAG, "team av send invite to " + remoteAccount + " success");
            }
            @Override
            public void onFailed(int code) {
                LogUtil.log(TAG, "team av send invite to " + remoteAccount + " Failed!!!! code = " + code);
                // Only these two failure codes show a toast; other failures are only logged.
                if (code == 10409 || code == 10410) {
                    ToastUtil.showToast(AppCache.getString(R.string.user_invited_exception));
                }
            }

            @Override
            public void onException(Throwable exception) {
                LogUtil.log(TAG, "team av send invite to " + remoteAccount + " onException !!!!");
            }});
    }

    /**
     * Withdraws the outgoing invite. It needs the channel id and original request id of that
     * invite, otherwise it returns without calling back. On success it writes a tip, type 5 for a
     * busy cancel and type 2 otherwise, and closes the channel, whose success moves the session to
     * idle.
     */
    public void sendCancelInviteCmd(String peerAccId, boolean autoCancelForBusy, RequestCallback<Void> cb) {
        if (TextUtils.isEmpty(channelId) || TextUtils.isEmpty(channelRequestId)) {
            return;
        }

        // The request id must be the one used by the original invite; a different id would not
        // match it.
        InviteParamBuilder builder = new InviteParamBuilder(channelId, peerAccId, channelRequestId);
        builder.customInfo(NimAVChatMsg.buildNimAVChatMsg(0, NimKit.getAccount(), null, autoCancelForBusy));
        InvocationFuture<Void> future = NIMClient.getService(SignallingService.class).cancelInvite(builder);
        if (future != null) {
            future.setCallback(new RequestCallback<Void>() {
                @Override
                public void onSuccess(Void param) {
                    // Written before the close, so the session type is still set; the close's
                    // success later clears it.
                    sendNimMeetingIMMessage(peerAccId, sessionType, autoCancelForBusy ? 5 : 2);
                    NimAVKit.getInstance().sendCloseChannelCmd(null);
                    if (cb != null) {
                        cb.onSuccess(param);
                    }
                }
                @Override
                public void onFailed(int code) {
                    if (cb != null) {
                        cb.onFailed(code);
                    }
                }
                @Override
                public void onException(Throwable exception) {
                    if (cb != null) {
                        cb.onException(exception);
                    }
                }
            });
        }
    }

    /**
     * Rejects an invite using its own channel, sender and request id. Success, failure and
     * exception all end in idle; only a successful reject of a team session also writes a team
     * tip, before the idle move clears teamId.
     */
    public void sendRejectCmd(InvitedEvent inviteEvent, RequestCallback<Void> cb) {
        if (inviteEvent == null || inviteEvent.getChannelBaseInfo() == null) {
            return;
        }
        InviteParamBuilder builder = new InviteParamBuilder(inviteEvent.getChannelBaseInfo().getChannelId(), inviteEvent.getFromAccountId(), inviteEvent.getRequestId());
        // Built from the current session type, so the inviter sees type 0 for a one-to-one session
        // and type 1 otherwise.
        builder.customInfo(buildCustomInfoStr());
        NIMClient.getService(SignallingService.class).rejectInvite(builder).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                // The tip must be written before updateState clears sessionType and teamId.
                if (sessionType == SESSION_TYPE_TEAM) {
                    sendNimMeetingIMMessage(teamId, SESSION_TYPE_TEAM, 3);
                }
                updateState(STATE_IDLE);
                if (cb != null) {
                    cb.onSuccess(param);
                }
            }
            @Override
            public void onFailed(int code) {
                updateState(STATE_IDLE);
                if (cb != null) {
                    cb.onFailed(code);
                }
            }
            @Override
            public void onException(Throwable exception) {
                updateState(STATE_IDLE);
                if (cb != null) {
                    cb.onException(exception);
                }
            }});
    }

    /**
     * Posts the incoming-call notification and remembers the invite as pendingCall. The title is
     * the invite's push content when present; otherwise it is the inviter's cached display name
     * followed by a fixed one-to-one or team suffix, or the suffix alone when the inviter is not
     * in the contact cache.
     */
    public void showIncomingCallNotification(Context context, InvitedEvent event, boolean isTeam) {
        // Stored first, so resumePendingCall can open this call even if building the notification
        // fails.
        pendingCall = new Pair<>(event, isTeam);
        String title;
        if (event.getPushConfig() != null && !TextUtils.isEmpty(event.getPushConfig().getPushContent())) {
            title = event.getPushConfig().getPushContent();
        } else {
            String remote = "\u9080\u8bf7\u60a8\u8fdb\u884c\u89c6\u9891\u901a\u8bdd";
            if (isTeam) {
                remote = "\u9080\u8bf7\u60a8\u8fdb\u884c\u591a\u4eba\u89c6\u9891\u4f1a\u8bae";
            }

            ContactInterface contact = ContactPluginHelper.getContactFromCache(event.getFromAccountId());
            if (contact == null) {
                title = "" + remote;
            } else {
                title = contact.getDisplayName() + remote;
            }
        }

        String content = String.format("\u6309\u4e0b\u4ee5\u663e\u793a\u66f4\u591a");
        String ticker = String.format("\u4f60\u6709\u65b0\u7684\u6765\u7535\uff0c\u8bf7\u67e5\u770b");

        // FLAG_UPDATE_CURRENT with a fixed request code means a later incoming call replaces the
        // extras of this pending intent rather than creating a second one.
        Intent intent = NImAVCallActivity.incomingCallIntent(context, event, isTeam);
        Notification callingNotify = createInComingCallNotify(context, title, content, ticker,
                PendingIntent.getActivity(context, NotifyChannel.AUDIO_VIDEO.ordinal(), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        // FLAG_INSISTENT makes the notification sound repeat until the notification is cancelled
        // or opened, like a ringing phone.
        callingNotify.flags |= Notification.FLAG_INSISTENT;
        // A fixed notification id, so a newer incoming call replaces the older notification
        // instead of stacking.
        NotificationHelper.showNotification(34786, callingNotify);
    }

    /**
     * Opens the outgoing-call screen for a peer; an empty account is ignored.
     */
    public void startP2PNimAVChatActivity(Context context, String account) {
        if (TextUtils.isEmpty(account)) {
            return;
        }
        NImAVCallActivity.startWaitAccept(context, account);
    }

    /**
     * Returns the conversation target of the session: the peer for one-to-one, the team id for
     * team, and null for app or no session, which makes sendNimMeetingIMMessage skip the tip.
     */
    public String getAccount() {
        String account = null;
        if (sessionType == SESSION_TYPE_P2P) {
            account = remoteAccount;
        } else if (sessionType == SESSION_TYPE_TEAM) {
            account = teamId;
        }
        return account;
    }

    /**
     * Joins an existing meeting by number through the cached view model. The consumer hears true
     * only for result code 0, which also moves to calling and starts listening for meeting status;
     * every other code reports false, shows a toast, writes a team tip when isTeam, and returns to
     * idle.
     */
    public void joinMeeting(boolean isTeam, FragmentActivity activity, String meetingId, boolean audioEnabled, boolean videoEnabled, Consumer<Boolean> consumer) {

        // The view model is bound to the first activity ever passed in and reused afterwards, even
        // when a different activity calls later.
        if (joinMeetingViewModel == null) {
            joinMeetingViewModel = ViewModelProviders.of(activity).get(JoinMeetingViewModel.class);
        }
        joinMeetingViewModel.joinMeeting(meetingId, audioEnabled, videoEnabled, (code, msg, result) -> {
            // A null member list is passed to addMeetingListener, so entering the meeting stores
            // its info but sends no invites or control messages.
            if (code == 0) {
                if (consumer != null) {
                    consumer.accept(true);
                }
                ToastUtil.showToast(AppCache.getString(R.string.joining_conference_success));
                updateState(STATE_CALLING);
                meetingStartTime = System.currentTimeMillis();
                addMeetingListener(isTeam, null);
            } else if (code == 2000 || code == 1004 || code == 3102) {
                if (consumer != null) {
                    consumer.accept(false);
                }
                ToastUtil.showToast(AppCache.getString(R.string.nim_meeting_join_failed_has_end));
                if (isTeam) {
                    sendNimMeetingIMMessage(teamId, NimAVKit.SESSION_TYPE_TEAM, 1);
                }
                updateState(STATE_IDLE);
            }else {
                if (consumer != null) {
                    consumer.accept(false);
                }
                ToastUtil.showToast(msg);
                if (isTeam) {
                    sendNimMeetingIMMessage(teamId, NimAVKit.SESSION_TYPE_TEAM, 1);
                }
                updateState(STATE_IDLE);
            }
        });

    }

    /**
     * Registers one meeting status listener, removing any earlier one first. Entering the meeting
     * triggers onCreateOrEnterMeetingSuccess with the given flags and list; the disconnect status
     * unregisters the listener and runs exitMeeting. Other statuses are only logged.
     */
    public void addMeetingListener(boolean isTeam, List<String> accountList) {

        // Removing first keeps at most one listener registered, so one disconnect cannot run
        // exitMeeting twice.
        if (meetingStatusListener != null) {
            NEMeetingKit.getInstance().getMeetingService().removeMeetingStatusListener(meetingStatusListener);
            meetingStatusListener = null;
        }

        // The lambda captures isTeam and accountList, so each registration carries the invite
        // targets for its own meeting.
        meetingStatusListener = event -> {
            LogUtil.log(TAG, "meeting Event status => " + event.status);
            switch (event.status) {
                case MEETING_STATUS_INMEETING:
                    onCreateOrEnterMeetingSuccess(isTeam, accountList);
                    break;
                case MEETING_STATUS_DISCONNECTING:
                    // Unregistered before exitMeeting runs so a repeated disconnect event cannot
                    // end the session twice.
                    NEMeetingKit.getInstance().getMeetingService().removeMeetingStatusListener(meetingStatusListener);
                    meetingStatusListener = null;
                    exitMeeting();
                    break;
            }
        };

        NEMeetingKit.getInstance().getMeetingService().addMeetingStatusListener(meetingStatusListener);
    }


    /**
     * Runs once the meeting kit reports being in the meeting. It fetches the current meeting info,
     * ignoring the result code and stopping only when the info is null, stores it, moves to
     * calling and records the start time. With a member list it then either invites each team
     * member or, for one-to-one, sends each peer a control message with the meeting number.
     */
    public void onCreateOrEnterMeetingSuccess(boolean isTeam, List<String> accountList) {
        NEMeetingKit.getInstance().getMeetingService().getCurrentMeetingInfo(new NECallback<NEMeetingInfo>() {
            @Override
            public void onResult(int code, String msg, NEMeetingInfo info) {
                // Without the meeting info there is no meeting number to share, so nothing further
                // is done.
                if (info == null) {
                    return;
                }

                meetingInfo = info;

                updateState(STATE_CALLING);

                meetingStartTime = System.currentTimeMillis();

                // A null list, as passed by joinMeeting, means this side only joined and has no
                // one to invite.
                if(accountList == null){
                  return;
                }

                // Payload type 1 marks a team invite; sendInviteCmd uses the meetingInfo stored
                // just above.
                if (isTeam) {
                    for (String targetAcc : accountList) {
                        sendInviteCmd(targetAcc, 1);
                    }
                } else {
                    // The peer is in STATE_WAIT_MEETINGID after accepting; this control message is
                    // what the CONTROL branch of the online observer parses to learn the meeting
                    // number.
                    for (String accId : accountList) {
                        String customInfo = NimAVChatMsg.buildNimAVChatMsg(0, NimKit.getAccount(), meetingInfo.meetingNum);
                        NIMClient.getService(SignallingService.class).sendControl(channelId, accId, customInfo).setCallback(new RequestCallback<Void>() {
                            @Override
                            public void onSuccess(Void param) {
                            }

                            @Override
                            public void onFailed(int code) {
                            }

                            @Override
                            public void onException(Throwable exception) {

                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Sends a team control message carrying the meeting number to the account given as
     * controllerType; empty arguments or no team return early.
     */
    private void sendControllerTeamMeeting(String controllerType) {
        if (TextUtils.isEmpty(controllerType) || TextUtils.isEmpty(teamId)) {
            return;
        }
        String customInfo = NimAVChatMsg.buildNimAVChatMsg(1, teamId, meetingInfo.meetingNum);
        NIMClient.getService(SignallingService.class).sendControl(channelId, controllerType, customInfo).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
            }

            @Override
            public void onFailed(int code) {
            }

            @Override
            public void onException(Throwable exception) {

            }
        });
    }

    /**
     * Ends the local side of a meeting after the kit reports disconnecting: leaves the signalling
     * channel, writes a call-ended tip for one-to-one or team sessions, then moves to idle.
     */
    private void exitMeeting() {

        LogUtil.log(TAG, "exit Meeting");

        // Must run before updateState(STATE_IDLE), because sendLeaveChannel needs the calling
        // state and a channel id, both of which the idle move clears.
        sendLeaveChannel(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {

            }

            @Override
            public void onFailed(int code) {

            }

            @Override
            public void onException(Throwable exception) {

            }
        });

        if (meetingStartTime > 0) {
            long now = System.currentTimeMillis();
            long duration = now - meetingStartTime;
        }

        // Written before the idle move, because getAccount reads remoteAccount or teamId, which
        // the move clears; an app session writes no tip.
        if (sessionType == SESSION_TYPE_P2P) {
            sendNimMeetingIMMessage(getAccount(), sessionType, 1);
        } else if (sessionType == SESSION_TYPE_TEAM) {
            sendNimMeetingIMMessage(getAccount(), sessionType, 1);
        }

        updateState(STATE_IDLE);
    }

    /**
     * Leaves the meeting through the kit and, only on result code 0, clears the session without a
     * state-change broadcast.
     */
    public void leaveCurrentMeeting() {
        NEMeetingKit.getInstance().getMeetingService().leaveCurrentMeeting(true, new NECallback<Void>() {
            @Override
            public void onResult(int code, String msg, Void data) {
                if (code == 0) {
                    clearState();
                }
            }
        });
    }

    /**
     * Chooses the message direction from isReceiveCall: incoming for the callee of the last
     * one-to-one invite, outgoing otherwise.
     */
    public void sendNimMeetingIMMessage(String account, int sessionType, int msgType) {
        boolean isIncomingCall = isReceiveCall;
        sendNimMeetingIMMessage(isIncomingCall ? MsgDirectionEnum.In : MsgDirectionEnum.Out, account, sessionType, msgType);
    }

    /**
     * Writes a call-result tip. One-to-one: the tip is built and, only for outgoing direction,
     * sent to the peer and broadcast; incoming direction does nothing more. Team: the tip is
     * stored locally only, if the team is in the team cache, and broadcast. A null account or any
     * other session type writes nothing.
     */
    public void sendNimMeetingIMMessage(MsgDirectionEnum direction, String account, int sessionType, int msgId) {
        if (account == null) {
            return;
        }

        if (sessionType == NimAVKit.SESSION_TYPE_P2P) {
            IMMessage msg = NimPluginHelper.createNimMeetingP2PIMMessage(account, ChannelType.VIDEO.getValue(),
                    0, msgId);
            if (msg == null) {
                return;
            }
            // Only the outgoing side sends the one-to-one tip, so the conversation does not get a
            // copy from each participant.
            if (direction == MsgDirectionEnum.Out) {
                NimPluginHelper.sendMessage(msg, false);
                RemoteSender.send(3000, 3100, msg);
            }
        } else if (sessionType == NimAVKit.SESSION_TYPE_TEAM) {
            // An unknown team id, for example a stale one, would produce a tip for a conversation
            // that is not in the cache, so it is skipped.
            if (TeamDataCache.getInstance().getTeam(account) == null) {
                LogUtil.log(TAG, "team id : " + account + " not found!");
                return;
            }

            IMMessage msg = NimPluginHelper.createNimMeetingTeamTipsMessage(account, msgId, -1);
            // Saved locally rather than sent, so each member writes its own copy.
            NIMClient.getService(MsgService.class).saveMessageToLocal(msg, true);
            RemoteSender.send(3000, 3100, msg);
        }
    }

    /**
     * Adds a callback run by leaveCurrentMeeting(Consumer) before the meeting is left; adding the
     * same listener twice makes it run twice.
     */
    public void registerHangupListener(Consumer<Void> listener) {
        hangupListeners.add(listener);
    }

    /**
     * Plain list called in registration order; remove drops only the first matching entry.
     */
    public List<Consumer<Void>> hangupListeners = new ArrayList<>();

    public void unRegisterHangupListener(Consumer<Void> listener) {
        hangupListeners.remove(listener);
    }

    /**
     * Notifies every hangup listener, then leaves the meeting. The consumer is called whatever the
     * result code, while the session is cleared, without broadcast, only when the code is 0.
     */
    public void leaveCurrentMeeting(Consumer<Void> consumer) {
        // Listeners run before leaving, so they still see the session in its current state.
        for (Consumer<Void> listener : hangupListeners) {
            listener.accept(null);
        }
        NEMeetingKit.getInstance().getMeetingService().leaveCurrentMeeting(true, new NECallback<Void>() {
            @Override
            public void onResult(int code, String msg, Void data) {
                // Called before clearState, so the consumer can still read session fields such as
                // the session type.
                if (consumer != null) {
                    consumer.accept(null);
                }
                if (code == 0) {
                    clearState();
                }
            }
        });
    }

    /**
     * Starts a new meeting as the one-to-one starter. The consumer must be non-null because it is
     * called first for every result. Code 0 registers a meeting listener targeting remoteAccount,
     * code -7 logs out, and every non-zero code ends in idle with a toast for the other failures.
     */
    public void startP2PMeeting(FragmentActivity activity, boolean audioEnabled, boolean videoEnabled, Consumer<Void> consumer) {
        if (startMeetingViewModel == null) {
            startMeetingViewModel = ViewModelProviders.of(activity).get(StartMeetingViewModel.class);
        }
        startMeetingViewModel.startMeeting(audioEnabled, videoEnabled, (code, msg, result) -> {
            // Called before the code is inspected, so the caller is released even when the start
            // fails.
            consumer.accept(null);
            if (code == 0) {
                // The single-entry list makes onCreateOrEnterMeetingSuccess send the meeting
                // number to remoteAccount by control message once the meeting is running.
                meetingRole = MEETING_ROLE_STARTER;
                List<String> list = new ArrayList<>(1);
                list.add(remoteAccount);
                addMeetingListener(false, list);
            } else if (code == -7) {
                SdkAuthenticator.getInstance().logout(false);
                NimAVKit.getInstance().updateState(STATE_IDLE);
            } else if(code == -1){
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                NimAVKit.getInstance().updateState(STATE_IDLE);
            } else {
                ToastUtil.showToast(msg);
                NimAVKit.getInstance().updateState(STATE_IDLE);
            }
        });
    }

    /**
     * Closes the session's channel; without a channel id it returns without calling back. Only a
     * successful close moves the session to idle; failures are passed to the callback and leave
     * the state as it was.
     */
    public void sendCloseChannelCmd(RequestCallback<Void> cb) {
        if (TextUtils.isEmpty(channelId)) {
            return;
        }

        InvocationFuture<Void> future = NIMClient.getService(SignallingService.class).close(channelId, signalOfflineEnable, null);
        future.setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                // The idle move clears channelId and sessionType, so callers must read them before
                // the close completes.
                updateState(STATE_IDLE);
                if (cb != null) {
                    cb.onSuccess(param);
                }
            }

            @Override
            public void onFailed(int code) {
                if (cb != null) {
                    cb.onFailed(code);
                }
            }

            @Override
            public void onException(Throwable exception) {
                if (cb != null) {
                    cb.onException(exception);
                }
            }
        });
    }

    /**
     * Leaves the channel without closing it for others. It only runs while calling with a channel
     * id; otherwise it returns without invoking the callback.
     */
    public void sendLeaveChannel(RequestCallback<Void> cb) {
        if (state != STATE_CALLING || TextUtils.isEmpty(channelId)) {
            return;
        }

        InvocationFuture<Void> future = NIMClient.getService(SignallingService.class).leave(channelId, signalOfflineEnable, null);
        future.setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                if (cb != null) {
                    cb.onSuccess(param);
                }
            }
            @Override
            public void onFailed(int code) {
                if (cb != null) {
                    cb.onFailed(code);
                }
            }
            @Override
            public void onException(Throwable exception) {
                if (cb != null) {
                    cb.onException(exception);
                }
            }});
    }

    public boolean isCurrentP2PCall() {
        return isCurrentP2PCall;
    }

    /**
     * The only place that broadcasts state changes. Setting the current state again does nothing.
     * A move to idle also runs clearState, and the broadcast carries both states, for example
     * STATE_WAIT_MEETINGID (4) to STATE_CALLING (5) sends from 4 to 5.
     */
    public void updateState(int state) {
        if (this.state != state) {
            int fromState = this.state;
            LogUtil.log(TAG, "updateState from " + this.state + " to " + state);
            this.state = state;
            // clearState sets state to idle again and wipes the session fields, so listeners of
            // the broadcast below already see an empty session.
            if (state == STATE_IDLE) {
                clearState();
            }

            // The old state is saved in fromState before the field is overwritten, so the message
            // reports the real transition.
            Remote remote = new Remote(3000, 3048);
            NimAVChatMsg.StateChangeMsg changeMsg = new NimAVChatMsg.StateChangeMsg();
            changeMsg.fromState = fromState;
            changeMsg.toState = state;
            remote.setBody(changeMsg);
            RemoteSender.send(remote);
        }
    }

    public int getCurrentState() {
        return state;
    }

    /**
     * Ends the session only while this side is accepting an invite; in any other state a cancelled
     * invite leaves the session alone.
     */
    public void handleCancelInvite() {
        if (state == NimAVKit.STATE_ACCEPTING) {
            NimAVKit.getInstance().updateState(NimAVKit.STATE_IDLE);
        }
    }

    /**
     * Drops the pending notification call only when the cancel comes from the same account that
     * sent the pending invite; a cancel from someone else keeps it.
     */
    public void cancelPendingCall(NimAVChatMsg msg) {
        if (msg == null) {
            return;
        }

        if (pendingCall == null) {
            return;
        }

        if (pendingCall.first.getFromAccountId().equals(msg.getFromId())) {
            pendingCall = null;
        }
    }

    /**
     * Opens the accept screen for the remembered invite and clears it, so each pending call can be
     * resumed only once.
     */
    public void resumePendingCall(Context context) {
        if (pendingCall == null) {
            return;
        }
        NImAVCallActivity.startAccept(context, pendingCall.first, pendingCall.second);
        pendingCall = null;
    }

    /**
     * Accepts an invite and joins its channel in one request, then waits for the meeting number.
     * It runs only with a valid invite and while the state is STATE_ACCEPTING. Failures write a
     * tip for teamId and return to idle; in a one-to-one session teamId is null, so no tip is
     * written.
     */
    public void sendAcceptAndJoin(InvitedEvent invitedEvent, RequestCallback<ChannelFullInfo> cb) {
        if (invitedEvent == null || invitedEvent.getChannelBaseInfo() == null) {
            return;
        }

        // Guards against a second tap or a late call after the session already moved on.
        if (state != STATE_ACCEPTING) {
            return;
        }

        InviteParamBuilder builder = new InviteParamBuilder(invitedEvent.getChannelBaseInfo().getChannelId(), invitedEvent.getFromAccountId(), invitedEvent.getRequestId());
        builder.customInfo(buildCustomInfoStr());
        // Joins with the local account as the numeric uid, the same numeric-account requirement as
        // the channel joins above.
        InvocationFuture<ChannelFullInfo> future = NIMClient.getService(SignallingService.class).acceptInviteAndJoin(builder, Long.parseLong(NimKit.getAccount()));
        future.setCallback(new RequestCallback<ChannelFullInfo>() {
            @Override
            public void onSuccess(ChannelFullInfo param) {
                // Moves to STATE_WAIT_MEETINGID before arming the timer, so the CONTROL branch of
                // the online observer can accept the meeting number as soon as it arrives.
                updateState(STATE_WAIT_MEETINGID);
                startTimerWhenWaitingMeetingId();
                if (cb != null) {
                    cb.onSuccess(param);
                }
            }

            @Override
            public void onException(Throwable exception) {
                // Written before the idle move clears teamId and sessionType.
                sendNimMeetingIMMessage(teamId, sessionType, 1);
                updateState(STATE_IDLE);
                if (cb != null) {
                    cb.onException(exception);
                }
            }

            @Override
            public void onFailed(int code) {
                sendNimMeetingIMMessage(teamId, sessionType, 1);
                updateState(STATE_IDLE);
                if (cb != null) {
                    cb.onFailed(code);
                }
            }
        });
    }

    /**
     * Arms the ten-second meeting-id timeout on the main looper; the CONTROL branch or clearState
     * removes it.
     */
    private void startTimerWhenWaitingMeetingId() {
        timerHandler.postDelayed(waitMeetingIdTimeoutRunnable, WAITING_MEETINGID_TIMEOUT);
    }

    public String getReceivedMeetingId() {
        return receivedMeetingId;
    }

    public int getSessionType() {
        return sessionType;
    }

    /**
     * Rechecks that calls are allowed and the session is idle, then stores the invite's request
     * id, channel id and sender and opens the accept screen, returning true. Otherwise it rejects
     * the invite through sendRejectCmd and returns false.
     */
    private boolean startInviteJoinActivity(Context context, InvitedEvent invitedEvent, boolean isTeam) {
        boolean allowChat = AVPluginHelper.allowChat(true);
        if (allowChat && state == STATE_IDLE) {
            // These values let sendCancelInviteCmd, sendCloseChannelCmd and the ack observer match
            // later events to this invite; remoteAccount is replaced by the invite's sender
            // account.
            channelRequestId = invitedEvent.getRequestId();
            channelId = invitedEvent.getChannelBaseInfo().getChannelId();
            remoteAccount = invitedEvent.getFromAccountId();
            NImAVCallActivity.startAccept(context, invitedEvent, isTeam);
            return true;
        } else {
            // The reject's success and failure both move the session to idle, even though the
            // fields filled earlier by handleOnReceivedInvite belong to this refused invite.
            sendRejectCmd(invitedEvent, null);
        }
        return false;
    }

}
