/*
 * Runs the full-screen ringing screen for a video call invite, either for the invited side (accept
 * flow) or for the caller waiting for an answer (wait flow). The static starters put the role,
 * invite event, remote account and team flag into the intent. onCreate reads them, builds the
 * views and picks a flow, and a main-thread timer rejects or cancels if nobody acts in time.
 * Accepting passes SIP-line, Wi-Fi and permission checks before NimAVKit sends the accept and
 * joins. Remote actions in onReceiveRemote start, join or close the meeting, and every close goes
 * through finish, which clears the kit's P2P-call flag.
 */
package im.yixin.b.qiye.module.meeting;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.util.Consumer;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.avsignalling.event.InvitedEvent;
import com.netease.nimlib.sdk.avsignalling.model.ChannelFullInfo;
import com.netease.service.sip.SipPluginHelper;
import com.netease.yunxin.kit.meeting.sdk.NEMeetingKit;
import com.netease.yunxin.kit.meeting.sdk.NESettingsService;

import im.yixin.b.qiye.application.UIDelegate;
import im.yixin.b.qiye.common.content.Remote;
import im.yixin.b.qiye.common.ui.activity.TActionBarActivity;
import im.yixin.b.qiye.common.ui.activity.ActivityStackManager;
import im.yixin.b.qiye.common.ui.views.dialog.ecp.CustomAlertDialog;
import im.yixin.b.qiye.common.ui.views.imageview.HeadImageView;
import im.yixin.qiye.common.util.AccountUtils;
import im.yixin.qiye.common.util.AppScenePermission;
import im.yixin.qiye.common.util.PermissionHelper;
import im.yixin.qiye.common.util.RemoteSender;
import im.yixin.qiye.common.util.NetworkUtils2;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.module.contact.ContactsDataCache;
import im.yixin.b.qiye.module.meeting.data.NimAVChatMsg;
import im.yixin.qiye.R;

import audio.DtmfPlayer;
import app.dialog.DialogHelper;
import app.ui.toast.ToastUtil;
import permission.PermissionCallback;

/**
 * Registered in onCreate as NimAVKit's hang-up listener; accept() then clicks the reject button,
 * so the hang-up takes whatever reject or cancel path the current flow set on it.
 */
public class NImAVCallActivity extends TActionBarActivity implements Consumer<Void> {
    // constant
    private static final String INTENT_STATE = "_state";
    /**
     * STATE_INVITED is also the fallback when the intent has no state extra.
     */
    public static final int STATE_INVITED = 1;
    public static final int STATE_SEND_INVITED = 2;
    private static final String INTENT_INVITE_EVENT = "_invite_event";
    private static final String INTENT_REMOTE_ACCOUNT = "_remote_account";
    private static final String INTENT_ISTEAM = "_isTeam";


    // data
    private int mState;
    /**
     * Set only when the intent carries the event; without it the accept flow closes at once.
     */
    private InvitedEvent mInvitedEvent;
    /**
     * Present only in startWaitAccept intents; readParams uses its presence to set the kit's
     * P2P-call flag.
     */
    private String mRemoteAccount;
    private boolean isTeam = false;
    /**
     * In the wait flow it starts from the meeting kit's video-on-join setting and the accept
     * button toggles it; in the accept flow the chosen button sets it. Starting or joining a
     * meeting later reads it.
     */
    private boolean mCameraOpen = false; // 是否开启摄像头呼叫

    // view
    private View mAcceptBtn, mRejectBtn, mAcceptAudioBtn;
    private TextView mAcceptTextView;
    private ImageView mAcceptImage;
    private TextView mStatusText;
    private TextView mNameText;
    private HeadImageView mAvatarImageView;

    // handler
    private final Handler mUiHandler = new Handler(Looper.getMainLooper()); // for call cancel

    // ringer
    private int mSoundIncomingId = -1;
    private int mSoundPlaybackId = -1;

    /**
     * Posted by both flows, so a silent screen rejects (invited side) or cancels (P2P caller) with
     * a toast. Every path that goes ahead or closes removes it.
     */
    private Runnable mAutoCancelInviteRunnable = () -> {
        autoRejectOrCancel(true);
    };



    /**
     * ******************************* life ***************************************
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nimav_call);
        setImmerseWindow();

        // Created before the flows so a login can already be running when action 3052 later needs
        // it.
        initMeetingViewModel();

        // Params must be read before initActions, which picks the flow from mState and uses the
        // views bound in initView.
        readParams();
        initView();
        initActions();

        // Paired with the unregister in onDestroy.
        NimAVKit.getInstance().registerHangupListener(this);
    }

    private MeetingViewModel meetingViewModel;
    private void initMeetingViewModel() {
        ViewModelProvider.Factory factory = new ViewModelProvider.NewInstanceFactory();
        meetingViewModel = new ViewModelProvider(this, factory).get(MeetingViewModel.class);
        // Login results 1, 0 and -1 are ignored here; only -2 shows the failure toast.
        meetingViewModel.observeLoginLiveData(this, integer -> {
            if (integer == 1 || integer == -1 || integer == 0)
                return;
            if (integer == -2) {
                ToastUtil.showToast(AppCache.getString(R.string.video_conference_token_login_fail));
            }

        });
        // The login is requested only when the authenticator is not already authorized.
        if (SdkAuthenticator.getInstance().getState() != SdkAuthenticator.STATE_AUTHORIZED) {
            meetingViewModel.getNimMeetingUser();
        }
    }

    @Override
    protected void onDestroy() {
        // Undoes the registration made in initActions.
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(mNetStatusObserver, false);

        removeCancelRunnable();
        stopRingSound();
        NimAVKit.getInstance().unRegisterHangupListener(this);

        super.onDestroy();
    }

    /**
     * Left empty so the screen closes only through its buttons, the timer or remote actions.
     */
    @Override
    public void onBackPressed() {
        // 禁止返回键
    }

    @Override
    protected void setImmerseWindow() {
        View view = getWindow().getDecorView();
        // Lets the layout draw behind the now transparent status bar.
        view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * 应用在后台且系统版本不低于 Android 10 时改为显示来电通知
     * */
    public static void startAccept(Context context, InvitedEvent event, boolean isTeam) {
        if (ActivityStackManager.getInstance().isInBackground()
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            NimAVKit.getInstance().showIncomingCallNotification(context, event, isTeam);
            return;
        }

        Intent intent = new Intent(context, NImAVCallActivity.class);
        // SINGLE_TOP keeps a second copy of this screen off the top of the stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(INTENT_INVITE_EVENT, event);
        intent.putExtra(INTENT_STATE, STATE_INVITED);
        intent.putExtra(INTENT_ISTEAM, isTeam);
        context.startActivity(intent);
    }

    /**
     * Builds the same extras as startAccept but without SINGLE_TOP or the background check, and
     * hands the intent back for the caller to launch.
     */
    public static Intent incomingCallIntent(Context context, InvitedEvent event, boolean isTeam){
        Intent intent = new Intent(context, NImAVCallActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(INTENT_INVITE_EVENT, event);
        intent.putExtra(INTENT_STATE, STATE_INVITED);
        intent.putExtra(INTENT_ISTEAM, isTeam);
        return intent;
    }

    /**
     * No team extra is added, so the caller side always reads isTeam as false.
     */
    public static void startWaitAccept(Context context, String remoteAccount) {
        Intent intent = new Intent(context, NImAVCallActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(INTENT_REMOTE_ACCOUNT, remoteAccount);
        intent.putExtra(INTENT_STATE, STATE_SEND_INVITED);
        context.startActivity(intent);
    }

    private void readParams() {
        mState = getIntent().getIntExtra(INTENT_STATE, STATE_INVITED);
        if (getIntent().hasExtra(INTENT_INVITE_EVENT)) {
            mInvitedEvent = (InvitedEvent) getIntent().getSerializableExtra(INTENT_INVITE_EVENT);
        }
        if (mInvitedEvent != null) {
            // The kit state becomes 3 whenever an invite is present, and doAcceptInvite goes ahead
            // only while it is still 3.
            NimAVKit.getInstance().updateState(3);
        }

        if (getIntent().hasExtra(INTENT_REMOTE_ACCOUNT)) {
            mRemoteAccount = getIntent().getStringExtra(INTENT_REMOTE_ACCOUNT);
            // The flag is true only on the caller side; finish resets it.
            NimAVKit.getInstance().isCurrentP2PCall = true;
        } else {
            NimAVKit.getInstance().isCurrentP2PCall = false;
        }
        isTeam = getIntent().getBooleanExtra(INTENT_ISTEAM,false);
    }

    private void initView() {
        mAcceptBtn = findViewById(R.id.accept_or_swith_camera_btn);
        mAcceptImage = (ImageView) findViewById(R.id.accept_image);
        mRejectBtn = findViewById(R.id.reject_btn);
        mAcceptAudioBtn = findViewById(R.id.accept_audio_btn);
        mAcceptTextView = (TextView) findViewById(R.id.accept_btn_text);
        mAvatarImageView = (HeadImageView) findViewById(R.id.contact_avatar);

        mNameText = (TextView) findViewById(R.id.contact_name_text);
        mStatusText = (TextView) findViewById(R.id.status_text);
    }

    private void initActions() {
        // Any other state value starts neither flow; only the network observer is registered.
        if (mState == STATE_INVITED) {
            initAcceptCall();
        } else if (mState == STATE_SEND_INVITED) {
            initWaitCall();
        }
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(mNetStatusObserver, true);
    }

    /**
     * Only NET_BROKEN is acted on; other status codes are ignored.
     */
    private Observer<StatusCode> mNetStatusObserver = status -> {
        if (status == StatusCode.NET_BROKEN){
            handleOnNetBroken();
        }
    };


    private void initAcceptCall() {
        if (mInvitedEvent == null) {
            finish();
            return;
        }
        displayContactInfo(mInvitedEvent.getFromAccountId());

        mStatusText.setText(isTeam ? R.string.nim_avchat_team_invite_status : R.string.nim_avchat_p2p_invite_status);
        mAcceptAudioBtn.setVisibility(View.VISIBLE);
        mAcceptImage.setImageResource(R.drawable.av_meeting_accept_btn);
        mAcceptTextView.setText(R.string.calling_show_pick_up);

        mRejectBtn.setOnClickListener(v -> {
            doReject(true);
        });
        mAcceptBtn.setOnClickListener(v -> {
            acceptInvite(true);
        });

        mAcceptAudioBtn.setOnClickListener(v -> {
            acceptInvite(false);
        });

        DtmfPlayer.getInstance();
        mSoundIncomingId = DtmfPlayer.play(R.raw.avchat_ring, 0x000A);

        // After 40 000 ms with no answer, autoRejectOrCancel(true) rejects the invite with a
        // toast.
        mUiHandler.postDelayed(mAutoCancelInviteRunnable, 40 * 1000);
    }

    /**
     * In the wait flow the accept button works as a camera switch; its icon and label mirror
     * mCameraOpen.
     */
    private void settingCameraUI() {
        if (mCameraOpen) {
            mAcceptImage.setImageResource(R.drawable.av_meeting_camera_open);
            mAcceptTextView.setText(R.string.nim_avchat_camera_opened);
        } else {
            mAcceptImage.setImageResource(R.drawable.av_meeting_camera_closed);
            mAcceptTextView.setText(R.string.nim_avchat_camera_closed);
        }
    }

    private void initWaitCall() {
        displayContactInfo(mRemoteAccount);
        mStatusText.setText(R.string.nim_avchat_p2p_wait_accept_invite);
        mAcceptAudioBtn.setVisibility(View.GONE);

        // The caller creates the channel only while the kit state is 0; in any other state it
        // shows a toast and closes.
        if (NimAVKit.getInstance().getCurrentState() == 0) {
            // 这里需要调用createChannelAndInviteP2P
            NimAVKit.getInstance().createChannelAndInviteP2P(mRemoteAccount, new RequestCallback<ChannelFullInfo>() {
                @Override
                public void onSuccess(ChannelFullInfo param) {
                    // The 43 s cancel timer is armed only if the kit reports state 2 after the
                    // channel was created; otherwise nothing cancels the invite on its own.
                    if (NimAVKit.getInstance().getCurrentState() == 2) {
                        mUiHandler.postDelayed(mAutoCancelInviteRunnable, 43 * 1000);
                    }
                }

                @Override
                public void onFailed(int code) {
                    handleOnCreateChannelFailed();
                }

                @Override
                public void onException(Throwable exception) {
                    handleOnCreateChannelFailed();
                }
            });



            // A manual cancel passes false, which shows the cancel toast, not the busy one.
            mRejectBtn.setOnClickListener(v -> {
                doCancelMeeting(false);
            });

            NESettingsService settingsService = NEMeetingKit.getInstance().getSettingsService();
            // With no settings service mCameraOpen keeps its false default.
            if (settingsService != null) {
                mCameraOpen = settingsService.isTurnOnMyVideoWhenJoinMeetingEnabled();
            }
            settingCameraUI();

            mAcceptBtn.setOnClickListener(v -> {
                toggleCamera();
            });

            DtmfPlayer.getInstance();
            mSoundIncomingId = DtmfPlayer.play(R.raw.avchat_ring, 0x000A);
        } else {
            ToastUtil.showToast(this, R.string.nim_avchat_create_channel_no_idle);
            finish();
        }
    }

    private void handleOnCreateChannelFailed() {
        finish();
    }

    /**
     * On the invited side the invite is rejected without a toast, team or not. A P2P caller resets
     * the kit state to 0 and closes. A team caller is left as is.
     */
    private void handleOnNetBroken() {
        ToastUtil.showToast(this, R.string.net_broken);
        if (isTeam) {
            if (mState == STATE_INVITED) {
                doReject(false);
            }
        } else {
            if (mState == STATE_INVITED) {
                doReject(false);
            }else {
                // cancel invite
                NimAVKit.getInstance().updateState(0);
                finish();
            }
        }
    }

    private void removeCancelRunnable() {
        mUiHandler.removeCallbacks(mAutoCancelInviteRunnable);
    }

    private void hangUpCurrentNimMeetingCall() {
        NimAVKit.getInstance().leaveCurrentMeeting();
    }
    private void hangUpSipCall() {
        // Sends remote action 3087; the accept path then waits for action 3085, which
        // onReceiveRemote posts to sipHangupNotify.
        RemoteSender.send(3000, 3087);
    }

    /**
     * Written only by action 3085 and watched once per SIP prompt by listenHangupAndAcceptInvite.
     */
    private MutableLiveData<Boolean> sipHangupNotify = new MutableLiveData<>();

    /**
     * There are three paths: a busy SIP line asks to hang up first, Wi-Fi accepts at once, and any
     * other network asks for confirmation first.
     */
    private void acceptInvite(boolean withCamera) {
        if (SipPluginHelper.isSipLineBusy()) {
            // The dialog opens on whatever activity UIDelegate reports as current.
            CustomAlertDialog alertDialog = new CustomAlertDialog(UIDelegate.getInstance().getCurrentActivity());
            String msg = SipPluginHelper.isSipMeeting()? "挂断当前所有会议, 并接听视频会议":"挂断当前所有通话，并接听视频会议";
            alertDialog.addItem(msg, () -> {
                // The observer is added before the hang-up is sent so the notice can't be missed.
                // The retry calls acceptInvite again, so the SIP and Wi-Fi checks run once more.
                listenHangupAndAcceptInvite(() -> acceptInvite(withCamera));
                hangUpSipCall();
            });
            alertDialog.addItem("取消", () -> {
            });
            alertDialog.show();
        }
        else if (NetworkUtils2.isWifi(this)){
            doAcceptInvite(withCamera);
        }
        else {
            // Cancel here rejects the invite rather than just closing the dialog.
            DialogHelper.createConfirmDialog(this, AppCache.getString(R.string.login_kickout_title), AppCache.getString(R.string.auto_gen_stringid258), getString(R.string.do_continue), getString(R.string.cancel), false, new DialogHelper.DialogCallback() {
                @Override
                public void doCancelAction() {
                    doReject(true);
                }

                @Override
                public void doOkAction() {
                    doAcceptInvite(withCamera);
                }
            }).show();
        }
    }

    private void listenHangupAndAcceptInvite(Runnable task) {
        // Tied to this activity's lifecycle, and it removes itself after the first change, so the
        // task runs at most once per registration.
        sipHangupNotify.observe(this, new androidx.lifecycle.Observer<Boolean>() {
            @Override
            public void onChanged(Boolean hangup) {
                task.run();
                sipHangupNotify.removeObserver(this);
            }
        });
    }

    @Override
    public void accept(Void unused) {
        // Posted through the view's queue so the click runs on the main thread, whatever thread
        // the kit calls from.
        mRejectBtn.post(new Runnable() {
            @Override
            public void run() {
                mRejectBtn.performClick();
            }
        });

    }

    private void doAcceptInvite(boolean withCamera) {
        // Any state other than the 3 set in readParams makes the tap do nothing.
        if (NimAVKit.getInstance().getCurrentState() != 3) {
            return;
        }
        // Stored so the permission retries below, which call doAcceptInvite(mCameraOpen), keep the
        // camera choice.
        mCameraOpen = withCamera;
        PermissionHelper.requestPermissions(this,new AppScenePermission[]{AccountUtils.INSTANCE.cameraPermission(), AccountUtils.INSTANCE.microphonePermission()}, 0, result -> {
            if (result.granted) {
                NimAVKit.getInstance().sendAcceptAndJoin(mInvitedEvent, new RequestCallback<ChannelFullInfo>() {
                    @Override
                    public void onSuccess(ChannelFullInfo param) {
                        // The meeting is joined here only for team and app sessions with a
                        // non-empty meeting id. For other types the screen stays open until a
                        // remote action closes it or starts the meeting.
                        if ((NimAVKit.getInstance().getSessionType() == NimAVKit.SESSION_TYPE_TEAM
                                || NimAVKit.getInstance().getSessionType() == NimAVKit.SESSION_TYPE_APP)
                                && !TextUtils.isEmpty(NimAVKit.getInstance().getReceivedMeetingId())) {
                            NimAVKit.getInstance().joinMeeting(true, NImAVCallActivity.this, NimAVKit.getInstance().getReceivedMeetingId(), withCamera, true, aBoolean -> {
                                finish();
                            });
                        }
                    }

                    @Override
                    public void onFailed(int code) {
                        ToastUtil.showToast(getContext(), R.string.nim_meeting_join_failed_has_end);
                        finish();
                    }

                    @Override
                    public void onException(Throwable exception) {
                        ToastUtil.showToast(getContext(), R.string.nim_meeting_join_failed_has_end);
                        finish();
                    }
                });
                // The ring and the timer stop as soon as the accept is sent, without waiting for
                // its callback, so the timer can't reject during the join.
                stopRingSound();
                removeCancelRunnable();

            } else if (result.isDataString()) {
                PermissionHelper.checkPermissionsWithMessage(getContext(),0,new AppScenePermission[]{AccountUtils.INSTANCE.cameraPermission(), AccountUtils.INSTANCE.microphonePermission()}, AppCache.getString(R.string.auto_gen_stringid253), new PermissionCallback() {
                    @Override
                    public void onPermissionAllowed() {
                        doAcceptInvite(mCameraOpen);
                    }

                    @Override
                    public void onPermissionDenied() {
                        doReject(true);
                    }
                });
            }
        });
    }

    /**
     * Changes only the local flag and the button; the value is used when the meeting starts.
     */
    private void toggleCamera() {
        mCameraOpen = !mCameraOpen;
        settingCameraUI();
    }

    private void doReject(boolean toastYn) {
        if (mState == STATE_INVITED) { // 只有未接通时才需要拒绝,并告诉SDK这边不处理了
            // The reject is sent and the screen closes straight away; the success callback's
            // finish does not wait for the screen. On the caller side the method only closes the
            // screen.
            NimAVKit.getInstance().sendRejectCmd(mInvitedEvent, new RequestCallback<Void>() {
                @Override
                public void onSuccess(Void param) {
                    finish();
                }

                @Override
                public void onFailed(int code) {
                }

                @Override
                public void onException(Throwable exception) {
                }
            });
            if (toastYn) ToastUtil.showToast(AppCache.getString(R.string.auto_gen_stringid147));
        }
        finish();
    }

    /**
     * The flag is also forwarded to the kit. true is the timeout path and shows the busy toast;
     * false is the user's cancel. The screen closes without waiting for the callback.
     */
    private void doCancelMeeting(boolean showToast) {
        NimAVKit.getInstance().sendCancelInviteCmd(mRemoteAccount,showToast, new RequestCallback<Void>() {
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

        if (showToast) {
            ToastUtil.showToast(AppCache.getString(R.string.remote_busy));
        } else {
            ToastUtil.showToast(getContext(), R.string.nim_avchat_cancel_invite);
        }
        finish();
    }

    /**
     * For example, a P2P caller's timer runs autoCancelInvite, then doCancelMeeting(true), which
     * shows the busy toast. A team caller's timer does nothing.
     */
    private void autoRejectOrCancel(boolean showToastYn) {
        if (isTeam) {
            if (mState == STATE_INVITED) { // 被叫方在没有接听时属于拒绝，拒绝时显示为超时
                doReject(showToastYn); // 接听超时
            }
        } else {
            if (mState == STATE_INVITED) {
                doReject(showToastYn);
            } else {
                autoCancelInvite();
            }
        }
    }

    private void autoCancelInvite() {
        doCancelMeeting(true);
    }

    /**
     * Both ids are checked because either may have stayed at -1 if its sound was never started.
     */
    private void stopRingSound() {
        if (mSoundPlaybackId >= 0) {
            DtmfPlayer.getInstance();
            DtmfPlayer.stop(mSoundPlaybackId);
        }

        if (mSoundIncomingId >= 0) {
            DtmfPlayer.getInstance();
            DtmfPlayer.stop(mSoundIncomingId);
        }
    }

    /**
     * The account is the inviter in the accept flow and the callee in the wait flow; the name
     * comes from the contact cache.
     */
    private void displayContactInfo(String account) {
        mAvatarImageView.loadContactAvatar(account);
        String name = ContactsDataCache.getInstance().getContactName(account);
        mNameText.setText(name);
    }

    @Override
    public void onReceiveRemote(Remote remote) {
        // A null remote is dropped, and actions not listed below are ignored.
        if (remote == null) return;
        switch (remote.getAction()) {
            // The P2P meeting starts only for a P2P session, but the timeout is removed for any
            // session type.
            case 3051: {
                if (NimAVKit.getInstance().getSessionType() == NimAVKit.SESSION_TYPE_P2P) {
                    NimAVKit.getInstance().startP2PMeeting(this, mCameraOpen, true, unused -> {
                        finish();
                    });
                }
                removeCancelRunnable();
                break;
            }
            case 3049:
                // Only a NimAVChatMsg body can mark the cancel as automatic, which picks the
                // rejected toast; any other body counts as a plain cancel.
                boolean isAutoCancel = false;
                if (remote.getBody() instanceof NimAVChatMsg) {
                    isAutoCancel = ((NimAVChatMsg) remote.getBody()).isAutoCancelInvite();
                }
                NimAVKit.getInstance().handleCancelInvite();
                ToastUtil.showToast(getContext(), isAutoCancel ? R.string.nim_avchat_has_rejected_meeting: R.string.nim_avchat_cancel_meeting);
                finish();
                break;
            case 3057:
            // Both actions clear the timer and close without a toast.
            case 3058: {
                removeCancelRunnable();
                finish();
                break;
            }
            case 3054: {
                // Closes without a toast and without clearing the timer; onDestroy removes it.
                NimAVKit.getInstance().handleCancelInvite();
                finish();
                break;
            }
            // This action only closes the screen for a P2P session.
            case 3050: {
                if (NimAVKit.getInstance().getSessionType() == NimAVKit.SESSION_TYPE_P2P) {
                    removeCancelRunnable();
                    finish();
                }
                break;
            }
            case 3052: {
                // Only a String body is used as the meeting uid. Any other body is ignored. The kit's
                // login that onCreate started may still be under way (the kit refuses a join before
                // it, -7, which closed the screen): the join waits for the login's result.
                if (remote.getBody() instanceof String) {
                    String uid = (String) remote.getBody();
                    // A one-element array lets the lambda keep a flag across login updates, so
                    // repeated results never join twice. Code -1 while still unauthorized keeps
                    // waiting; any other code, failure included, or an authorized state triggers
                    // the one join.
                    boolean[] joined = {false};
                    meetingViewModel.observeLoginLiveData(this, code -> {
                        if (!joined[0] && (code != -1 || SdkAuthenticator.getInstance().isAuthorized())) {
                            joined[0] = true;
                            NimAVKit.getInstance().joinMeeting(isTeam, this, uid, mCameraOpen, true, aBoolean -> finish());
                        }
                    });
                }
                break;
            }
            case 3059:
                // The call is reported as over, and the timer is cleared before the screen closes.
                ToastUtil.showToast(getContext(), R.string.nim_avchat_call_has_finished);
                removeCancelRunnable();
                finish();
                break;
            case 3085: {
                // postValue hands the value to the main thread, where the one-shot observer from
                // listenHangupAndAcceptInvite retries the accept.
                sipHangupNotify.postValue(true);
                break;
            }
        }
    }

    @Override
    public void finish() {
        // Every close path, buttons, timers and remote actions alike, ends here, so the P2P-call
        // flag is always cleared.
        NimAVKit.getInstance().isCurrentP2PCall = false;
        super.finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 15 is handled: allowed retries the accept with the saved camera
        // choice, denied rejects.
        if (requestCode == 15){
            PermissionHelper.processPermissionResults(this, permissions, grantResults, AppCache.getString(R.string.auto_gen_stringid253), new PermissionCallback() {
                @Override
                public void onPermissionAllowed() {
                    doAcceptInvite(mCameraOpen);
                }

                @Override
                public void onPermissionDenied() {
                    doReject(true);
                }
            });
        }
    }
}
