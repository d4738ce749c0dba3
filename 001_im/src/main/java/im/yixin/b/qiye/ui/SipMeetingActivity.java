/*
 * Runs the in-call screen for a multi-party SIP meeting. It shows the member grid, the elapsed
 * time and raised hands, offers local mute, speaker and raise-hand controls, and lets the host
 * mute, remove, recall, invite and hand over the host role. Most user actions and notifications
 * only send a SipMeetingRequests call. Replies come back through onReceiveRemote, where a
 * successful state reply reaches onMeetingDetailLoaded, which stores sipMeeting and redraws
 * everything from it. Host status, own mute status and own ecp member id are all worked out on
 * demand from that member list, so they fall back to defaults before the first reply. Queued
 * meeting events are handled one at a time through startMeetingEventPump, and each place that
 * calls finish also clears meetingRunning.
 */
package im.yixin.b.qiye.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dialog.DialogHelper;
import app.dialpad.AudioRouteUtil;
import app.dialpad.SipMeetingHelper;
import app.dialpad.SipPopupWindows;
import app.log.LogHelper;
import app.meeting.SipMeetingRequests;
import app.sip.SipMeeting;
import app.ui.toast.DateUtil2;
import app.ui.toast.ScreenUtil;
import app.ui.toast.TextViewUtil;
import app.ui.toast.ToastUtil;

import com.alibaba.fastjson.JSON;

import sip.SipMeetingAdminControlTrans;
import sip.SipMeetingBehaviorTrans;
import sip.SipMeetingInvitePermitTrans;
import sip.SipMeetingInviteTrans;
import sip.SipMeetingKickoutTrans;
import sip.SipMeetingQueryStateTrans;

import im.yixin.b.qiye.common.content.Remote;
import im.yixin.b.qiye.common.ui.views.dialog.ecp.CustomAlertDialog;
import im.yixin.b.qiye.common.ui.views.imageview.HeadImageView;
import im.yixin.qiye.common.util.RemoteSender;
import im.yixin.b.qiye.model.SipMeetingEvent;
import im.yixin.b.qiye.model.SipMeetingInviteApplyMessage;
import im.yixin.b.qiye.model.SipMeetingMemberState;
import im.yixin.b.qiye.model.SipMeetingMtgEnd;
import im.yixin.b.qiye.model.SipMeetingRaiseHandMessage;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.model.dao.preferences.FNPreferences;
import im.yixin.b.qiye.module.contact.item.BaseContactItem;
import im.yixin.qiye.module.selector.ContactSelectionCache;
import im.yixin.b.qiye.module.selector.newimpl.ContactSelectorFactory;
import im.yixin.b.qiye.module.selector.newimpl.ContactSelectorOption;
import im.yixin.business.qiye.network.req.EcpMember;
import im.yixin.business.qiye.network.req.MeetingCheckRequest;
import im.yixin.business.qiye.network.req.MeetingControlRequest;
import im.yixin.b.qiye.sipsdk.MyCall;
import im.yixin.b.qiye.sipsdk.SipApp;
import im.yixin.b.qiye.sipsdk.SipObserver;
import im.yixin.b.qiye.sipsdk.extension.EcpMeetingNotification;
import im.yixin.b.qiye.sipsdk.extension.EcpMeetingNotificationAdminTransfer;
import im.yixin.b.qiye.sipsdk.extension.EcpMeetingNotificationMute;
import im.yixin.b.qiye.sipsdk.extension.EcpSipMeetingManager;
import im.yixin.b.qiye.sipsdk.floatwin.AVFloatWindowManager;
import im.yixin.b.qiye.ui.adapter.SipMeetingMemberListAdapter;
import im.yixin.b.qiye.ui.frag.AutoFinishMeetingDialog;
import im.yixin.b.qiye.ui.frag.RemoveMemberFragment;
import im.yixin.qiye.conversation.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;

import org.pjsip.pjsua2.AccountInfo;
import org.pjsip.pjsua2.CallInfo;
import org.pjsip.pjsua2.OnCallMediaStateParam;
import org.pjsip.pjsua2.OnIncomingCallParam;

/**
 * \u591a\u4eba\u901a\u8bdd
 */
public class SipMeetingActivity extends SipBaseActivity implements View.OnClickListener, SipObserver {
    private static final String TAG = "SipMeetingActivity";

    /**
     * Latest meeting snapshot from a successful state reply, replaced wholesale each time. It is
     * null until the first reply, and isAdmin, getMyMemberStatus, getMyEcpMemberId and buildTitle
     * all return defaults while it is null.
     */
    private SipMeeting sipMeeting;
    private ViewGroup raisedHandPanel;
    private TextView raisedHandText;
    private View miniWindowBtn;
    private TextView statusText;
    private TextView titleText;
    private TextView meetingIdText;
    private TextView onlineNumsText;
    private RecyclerView memberList;
    private TextView muteBtn;
    private TextView muteAllBtn;
    private TextView removeMemberBtn;
    private TextView toggleSpeakerBtn;
    private TextView raisedHandToggleBtn;
    private TextView moreActionsBtn;
    private View quitBtn;
    private SipMeetingMemberListAdapter memberAdapter;
    private GridLayoutManager layoutManager;
    /**
     * Read once from the launch intent. It filters the meeting id carried by notifications and is
     * the first argument of most requests sent from here.
     */
    private String meetingId;
    /**
     * Identifies the MyCall this screen belongs to. onDisconnect compares against it, and hangUp,
     * the timer and the event pump look the call up by it.
     */
    private String sipCallId;

    /**
     * Set by a mute notification aimed at this account and cleared when that mute is lifted. While
     * it is set and the user is not host, the mute button is dimmed and tapping it only shows a
     * toast.
     */
    private boolean muted;
    /**
     * Only read by updateMuteAllText to pick between its two labels.
     */
    private boolean muteAllActive = false;
    /**
     * Local raise-hand flag. toggleRaisedHand flips it as soon as the request is sent, and
     * incoming raise-hand notifications do not change it.
     */
    private boolean raisedHand;
    private boolean disconnected;
    /**
     * Limits the video tutorial to one showing per screen. checkResumeState presets it to true for
     * resumed entries, so they never show it.
     */
    private boolean tutorialShown;
    /**
     * Copied from the is_resume extra by checkResumeState. When true, queryDetailIfNeeded skips
     * the initial detail query.
     */
    private boolean resumed;
    private RemoveMemberFragment removeMemberFragment;
    /**
     * Process-wide guard against a second meeting screen. launch sets it before starting the
     * activity; hangUp, onDisconnect, onPermissionAck and openFloatWindow clear it.
     */
    public static boolean meetingRunning = false;

    /**
     * True while an event dialog is open: invite approval, cancel mute-all, invite refused or
     * auto-finish. While it is set, the notification that restarts the event pump is ignored, so
     * the next queued event waits until the dialog callback restarts the pump itself.
     */
    public boolean dialogShowing = false;

    /**
     * Main-looper handler for the one-second elapsed-time tick and the delayed speaker-button
     * redraws. onDestroy removes only timerRunnable from it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Calls updateElapsedTime, which posts this same runnable again one second later, so the clock
     * keeps ticking until the start time is unknown or onDestroy removes it.
     */
    private final Runnable timerRunnable = () -> updateElapsedTime();

    /**
     * Opens the screen unless meetingRunning is already set. The flag is raised before
     * startActivity, so a second launch in the same process returns early even before the first
     * screen's onCreate has run. The extras carry the meeting id, the call id and whether this is
     * a return to a meeting already in progress.
     */
    public static void launch(final Context context, final String meetingId, String callId, boolean isResume) {
        if (meetingRunning) {
            LogHelper.logPlain("skipToSipMeetingActivity", "isMeetingRunning quit");
            return;
        }

        meetingRunning = true;
        final Intent intent = new Intent(context, SipMeetingActivity.class);
        intent.putExtra("sip_meeting_id", meetingId);
        intent.putExtra("sip_call_id", callId);
        intent.putExtra("is_resume", isResume);
        context.startActivity(intent);
    }

    /**
     * Entry for a new meeting view: isResume is false, so checkResumeState may show the dial-out
     * toast and queryDetailIfNeeded sends the detail query.
     */
    public static void start(final Context context, final String meetingId, final String callId) {
        launch(context,meetingId,callId,false);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sip_meeting);
        setImmerseWindow();
        initPermission();
        readIntentExtras();
        initView();
        SipApp.getInstance().addSipObserver(this);
        refreshElapsed();
        // Sent for fresh and resumed entries alike, so a resumed screen still fills its member
        // grid once the state reply arrives.
        refreshMeetingState();
        // A second call is harmless: updateElapsedTime removes any pending tick before posting a
        // new one, so at most one timer runnable is queued.
        updateElapsedTime();
        // Handles the first queued meeting event, if any, as soon as the screen is ready.
        startMeetingEventPump();
        RemoteSender.send(3000, 3106);

        checkResumeState();
        queryDetailIfNeeded();
    }

    private void readIntentExtras() {
        final Intent intent = getIntent();
        meetingId = intent.getStringExtra("sip_meeting_id");
        sipCallId = intent.getStringExtra("sip_call_id");
    }

    private void initView() {
        miniWindowBtn = findViewById(R.id.mini_window_btn);
        statusText = (TextView) findViewById(R.id.sip_meeting_status);
        titleText = (TextView) findViewById(R.id.sip_meeting_title);
        meetingIdText = (TextView) findViewById(R.id.sip_meeting_id);
        onlineNumsText = (TextView) findViewById(R.id.sip_meeting_online_nums);
        memberList = (RecyclerView) findViewById(R.id.sip_meeting_member_list);
        muteBtn = (TextView) findViewById(R.id.sip_meeting_mute);
        muteBtn.setOnClickListener(this);
        muteAllBtn = (TextView) findViewById(R.id.sip_meeting_mute_all);
        muteAllBtn.setOnClickListener(this);
        removeMemberBtn = (TextView) findViewById(R.id.sip_meeting_remove_member);
        removeMemberBtn.setOnClickListener(this);
        toggleSpeakerBtn = (TextView) findViewById(R.id.sip_meeting_toggle_speaker);
        toggleSpeakerBtn.setOnClickListener(this);
        raisedHandToggleBtn = (TextView) findViewById(R.id.sip_meeting_raised_hand_toggle);
        raisedHandToggleBtn.setOnClickListener(this);
        moreActionsBtn = (TextView) findViewById(R.id.sip_meeting_more_actions);
        moreActionsBtn.setOnClickListener(this);
        quitBtn = findViewById(R.id.sip_meeting_quit);
        quitBtn.setOnClickListener(this);
        raisedHandPanel = (ViewGroup) findViewById(R.id.raised_hand_panel);
        raisedHandText = (TextView) findViewById(R.id.sip_meeting_raised_hand_text);
        // Four member tiles per row.
        layoutManager = new GridLayoutManager(this, 4);
        memberList.setLayoutManager(layoutManager);

        // The adapter is created only when absent, so an existing one and the members already set
        // on it are reused.
        if (memberAdapter == null) {
            memberAdapter = new SipMeetingMemberListAdapter(this);
        }
        memberList.setAdapter(memberAdapter);
        // Before any meeting data arrives, getMyMemberStatus returns 1, so the button starts in
        // its status-1 mute state.
        updateMuteButton();

        // The mini window button uses its own listener instead of the onClick dispatcher, which
        // does not list its id.
        miniWindowBtn.setOnClickListener(view -> onMiniWindowClick(view));
        updateMuteAllText();

        updateSpeakerButton();

        // Dismisses any floating call window on entry, so the float window and this full screen
        // are not both left open after returning from it.
        AVFloatWindowManager.getInstance().dismissWindow();

    }

    private void onMiniWindowClick(View view) {
        openFloatWindow();
    }

    @Override
    protected void onPermissionDenied() {
        // The dialog's button runs onPermissionAck, which finishes the screen and clears
        // meetingRunning.
        DialogHelper.showPermissionDialog(this, R.string.permission_dialog_title,
                R.string.sip_permission_hint, im.yixin.qiye.R.string.i_know, false, view -> onPermissionAck(view));
    }

    @Override
    public void onClick(final View v) {
        // Dispatches by view id. Ids not listed here are ignored.
        final int id = v.getId();
        if (id == R.id.sip_meeting_remove_member) {
            showRemoveMemberFragment();
        } else if (id == R.id.sip_meeting_quit) {
            confirmQuit();
        } else if (id == R.id.sip_meeting_mute) {
            onMuteClick();
        } else if (id == R.id.sip_meeting_toggle_speaker) {
            onSpeakerToggle();
        } else if (id == R.id.sip_meeting_raised_hand_toggle) {
            toggleRaisedHand();
        } else if (id == R.id.sip_meeting_more_actions) {
            showMoreActions(v);
        } else if (id == R.id.sip_meeting_mute_all) {
            onMuteAllClick();
        }
    }

    /**
     * Shows the host's mute-all and cancel-mute-all menu in a popup of fixed size, 124 by 108 dp,
     * placed above and to the left of the tapped button.
     */
    private void showMoreActions(View view) {
        LogHelper.logPlain(TAG, "More action button click");

        View contentView = LayoutInflater.from(this).inflate(R.layout.view_sip_meeting_pop_win, null);
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int popWidth = ScreenUtil.dpToPx(124.0F);
        int popHeight = ScreenUtil.dpToPx(108.0F);
        final PopupWindow mPopWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopWindow.setWidth(popWidth);
        mPopWindow.setHeight(popHeight);
        // getHeight is read after setHeight, so the offset uses the fixed height. Example: for a
        // button at screen (500, 1800) and a 300 px popup, the popup is shown at (480, 1800 - 300
        // - 30 = 1470).
        mPopWindow.showAtLocation(view, Gravity.NO_GRAVITY, location[0] - 20, location[1] - mPopWindow.getHeight() - 30);
        // The menu listeners are attached after showing. Each sends its request and then dismisses
        // this popup instance.
        contentView.findViewById(R.id.mute_all_btn).setOnClickListener(v -> onMuteAllMenuClick(mPopWindow, v));
        contentView.findViewById(R.id.cancel_mute_all_btn).setOnClickListener(v -> onCancelMuteAllMenuClick(mPopWindow, v));
    }

    private void onMuteAllMenuClick(PopupWindow mPopWindow, View v) {
        muteAll();
        mPopWindow.dismiss();
    }

    private void onCancelMuteAllMenuClick(PopupWindow mPopWindow, View v) {
        cancelMuteAll();
        mPopWindow.dismiss();
    }

    /**
     * Does nothing for a remote call, or while isEarBudsConnected is true. syncSpeakerState uses
     * this same method to turn the speaker off on exit, so these guards apply there as well.
     */
    private void onSpeakerToggle() {
        final MyCall myCall = SipApp.getInstance().findCallByCallId(sipCallId);
        if (myCall != null && myCall.isRemoteCall()) {
            return;
        }
        final boolean earBuds = isEarBudsConnected();
        if (earBuds) {
            return;
        }
        switchSpeakerOutput();
    }

    /**
     * A non-host muted by the host only gets a toast. Otherwise status 1 sends behavior 3 and
     * status 2 sends behavior 2, and any other status sends nothing. The button itself is redrawn
     * only after the reply triggers a state query and the new snapshot reaches updateMeetingUi.
     */
    private void onMuteClick() {
        if (muted && !isAdmin()) {
            ToastUtil.showToast(this, "\u4e3b\u6301\u4eba\u5df2\u5c06\u4f60\u9759\u97f3\uff0c\u5982\u9700\u53d1\u8a00\u8bf7\u4e3e\u624b");
            return;
        }

        if (getMyMemberStatus() == 1) {
            SipMeetingRequests.sendMeetingBehavior(meetingId, 3, getMyEcpMemberId());
        } else if (getMyMemberStatus() == 2) {
            SipMeetingRequests.sendMeetingBehavior(meetingId, 2, getMyEcpMemberId());
        }
    }

    private void onMuteAllClick() {
        // Both branches use the same command codes as muteAll (3) and cancelMuteAll (2), with the
        // third argument 1 and no member list.
        if (isMuteAllEnabled()) {
            SipMeetingRequests.updateMeetingMembers(meetingId, 2, 1, null);
        } else {
            SipMeetingRequests.updateMeetingMembers(meetingId, 3, 1, null);
        }
    }

    /**
     * Sends behavior 1 to raise or 0 to lower, based on the flag before it flips. The flag and the
     * button change immediately, without waiting for the server's reply.
     */
    private void toggleRaisedHand() {
        LogHelper.logPlain(TAG, "click toggleRaisedHand button");
        SipMeetingRequests.sendMeetingBehavior(meetingId, !isRaisedHand() ? 1 : 0, getMyEcpMemberId());
        raisedHand = !raisedHand;
        updateRaiseHandButton();
    }

    /**
     * The icon follows the speakerphone flag first. updateAudioOutputText then sets the label and,
     * for route 3, replaces the icon, so the Bluetooth icon takes precedence over both speaker
     * icons.
     */
    private void updateSpeakerButton() {
        if (audioManager.isSpeakerphoneOn()) {
            TextViewUtil.setCompoundDrawableResources(toggleSpeakerBtn, -1,
                    im.yixin.qiye.R.drawable.sip_meeting_speaker_selected, -1, -1);
        } else {
            TextViewUtil.setCompoundDrawableResources(toggleSpeakerBtn, -1,
                    im.yixin.qiye.R.drawable.sip_meeting_speaker_unselected, -1, -1);
        }
        updateAudioOutputText();
    }

    /**
     * Picks the label from the route code returned by AudioRouteUtil. For any value other than 1,
     * 2 or 3 the previous text stays.
     */
    private void updateAudioOutputText() {
        int audioRoute = AudioRouteUtil.getAudioRoute(this);
        LogHelper.logPlain("SipMeetingActivity", "audio output type  : " + audioRoute);
        if (audioRoute == 1) {
            toggleSpeakerBtn.setText("\u542c\u7b52");
        } else if (audioRoute == 2) {
            toggleSpeakerBtn.setText("\u626c\u58f0\u5668");
        } else if (audioRoute == 3) {
            toggleSpeakerBtn.setText("\u84dd\u7259\u8bbe\u5907");
            TextViewUtil.setCompoundDrawableResources(toggleSpeakerBtn, -1,
                    R.drawable.speaker_meeting_bluetooth_selected, -1, -1);
        }
    }

    /**
     * Status 1 shows the mute action and status 2 the unmute action. Any other status leaves the
     * text and icon as they were.
     */
    private void updateMuteButton() {
        if (getMyMemberStatus() == 1) {
            muteBtn.setText("静音");
            TextViewUtil.setCompoundDrawableResources(muteBtn, -1,
                    im.yixin.qiye.R.drawable.sip_meeting_mute_unselected, -1, -1);
        } else if (getMyMemberStatus() == 2) {
            muteBtn.setText("取消静音");
            TextViewUtil.setCompoundDrawableResources(muteBtn, -1,
                    im.yixin.qiye.R.drawable.sip_meeting_mute_selected, -1, -1);
        }

        // The host-muted case only dims the button to 0.7 alpha. It stays enabled, so onMuteClick
        // can still run and show its explanatory toast.
        if (muted && !isAdmin()) {
            muteBtn.setEnabled(true);
            muteBtn.setAlpha(0.7f);
        } else {
            muteBtn.setEnabled(true);
            muteBtn.setAlpha(1.0f);
        }
    }

    private void updateMuteAllText() {
        if (muteAllActive) {
            muteAllBtn.setText("取消静音");
        } else {
            muteAllBtn.setText("全员静音");
        }
    }

    /**
     * Label and icon mirror the local raisedHand flag. This runs after each toggle and after each
     * snapshot redraw.
     */
    private void updateRaiseHandButton() {
        if (raisedHand) {
            raisedHandToggleBtn.setText("取消举手");
            TextViewUtil.setCompoundDrawableResources(raisedHandToggleBtn, -1,
                    R.drawable.sip_meeting_raise_hand_pressed, -1, -1);
        } else {
            raisedHandToggleBtn.setText("举手");
            TextViewUtil.setCompoundDrawableResources(raisedHandToggleBtn, -1,
                    R.drawable.sip_meeting_raise_hand_normal, -1, -1);
        }
    }

    /**
     * A new fragment is created on every tap. It receives the member list only when a snapshot
     * exists; otherwise it gets no arguments at all.
     */
    private void showRemoveMemberFragment() {
        removeMemberFragment = new RemoveMemberFragment();
        final Bundle bundle = new Bundle();
        if (sipMeeting != null) {
            // The raw cast to ArrayList requires getMembers to return an ArrayList instance; any
            // other List type throws ClassCastException here.
            bundle.putSerializable("_members", (ArrayList) sipMeeting.getMembers());
            removeMemberFragment.setArguments(bundle);
        }
        final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Uses the same slide animations for enter, exit, pop-enter and pop-exit.
        // commitAllowingStateLoss avoids the IllegalStateException a plain commit throws after
        // onSaveInstanceState.
        transaction.setCustomAnimations(im.yixin.qiye.R.anim.sip_slide_right_in, im.yixin.qiye.R.anim.sip_slide_right_out,
                im.yixin.qiye.R.anim.sip_slide_right_in, im.yixin.qiye.R.anim.sip_slide_right_out).add(R.id.frg_container,
                removeMemberFragment).addToBackStack("RemoveMemberFragment").commitAllowingStateLoss();
    }

    /**
     * Of the SipObserver callbacks, only onDisconnect and onReceiveRemote do any work here; the
     * others are left empty.
     */
    @Override
    public void onIncomingCall(OnIncomingCallParam param, MyCall call) {
    }

    @Override
    public void onConfirmed(MyCall call, CallInfo callInfo) {
    }

    /**
     * Reacts only when the disconnected call's id equals sipCallId. Any other call is just logged.
     */
    @Override
    public void onDisconnect(MyCall call, int lastStatus) {
        final String remote = call != null ? call.getRemoteUri() : null;
        LogHelper.logPlain(TAG, "onDisconnect call : " + remote);
        if (sipCallId != null && TextUtils.equals(call.getCallId(), sipCallId)) {
            disconnected = true;
            // Follows the same exit sequence as the end of hangUp: turn the speaker off, send the
            // leave message, finish, then clear meetingRunning so launch works again.
            syncSpeakerState();
            RemoteSender.sendWithBody(3000, 3111, null);
            finish();
            meetingRunning = false;
        }
    }

    @Override
    public void onStartAudio(MyCall call, final OnCallMediaStateParam prm) {
    }

    /**
     * Dispatcher for request replies and push notifications, keyed by action code. Most branches
     * either send a new state query or show a toast. Notifications that carry a meeting id are
     * checked against meetingId, but the behavior, kickout and admin-control replies are handled
     * without any meeting check.
     */
    @Override
    public void onReceiveRemote(Remote remote) {
        if (remote == null) {
            return;
        }
        if (remote.getAction() == 2318) {
            // The state reply is dropped when its request is a MeetingCheckRequest for another
            // meeting. A reply whose request data is some other type passes through unfiltered.
            if (remote.getBody() instanceof SipMeetingQueryStateTrans) {
                SipMeetingQueryStateTrans trans = (SipMeetingQueryStateTrans) remote.getBody();
                if (trans.getReqData() instanceof MeetingCheckRequest) {
                    MeetingCheckRequest checkRequest = (MeetingCheckRequest) trans.getReqData();
                    LogHelper.logPlain("MultiMeeting", "mMeetingID = " + meetingId + " request mtgid = " + checkRequest.getMtgId());
                    if (!TextUtils.equals(meetingId, checkRequest.getMtgId())) {
                        return;
                    }
                }
                // On success the result data is cast to SipMeeting and loaded. Failure code 2059
                // ends the meeting through hangUp; other failure codes are ignored.
                if (trans.isSuccess()) {
                    SipMeeting meeting = (SipMeeting) trans.getResData();
                    onMeetingDetailLoaded(meeting);
                } else {
                    if (trans.getResCode() == 2059) {
                        hangUp();
                    }
                }
            }
        } else if (remote.getAction() == 3090) {
            EcpMeetingNotification ecpMeetingNotification = (EcpMeetingNotification) remote.getBody();
            if (TextUtils.equals(ecpMeetingNotification.meetingId, meetingId)) {
                refreshMeetingState();
            }
        } else if (remote.getAction() == 2323) {
            SipMeetingBehaviorTrans trans = (SipMeetingBehaviorTrans) remote.getBody();
            if (trans.isSuccess()) {
                refreshMeetingState();
            }
        } else if (remote.getAction() == 3094) {
            // Only a mute notification for this meeting and aimed at this account changes muted.
            // Muting sets it, but sender role 1 resets it to false. The toast shows only for
            // sender role 0 or 2 and only when this user is not host, and any unmute clears the
            // flag.
            EcpMeetingNotificationMute mute = (EcpMeetingNotificationMute) remote.getBody();
            if (TextUtils.equals(mute.meetingId, meetingId)) {
                if (TextUtils.equals(mute.uid, AppCache.getAccount())) {
                    if (mute.mute) {
                        muted = true;
                        if (mute.senderRole == 0 || mute.senderRole == 2) {
                            if (!isAdmin()) {
                                ToastUtil.showToast(getContext(), "\u4e3b\u6301\u4eba\u5df2\u7ecf\u5c06\u60a8\u9759\u97f3\uff0c\u5982\u9700\u53d1\u8a00\u8bf7\u4e3e\u624b");
                            }
                        } else if (mute.senderRole == 1) {
                            muted = false;
                        }

                    } else {
                        muted = false;
                    }
                }
                // A state query follows every mute notification for this meeting, even one aimed
                // at another member, so the grid picks up that member's new status.
                refreshMeetingState();
            }
        } else if (remote.getAction() == 3092) {
            EcpMeetingNotification ecpMeetingNotification = (EcpMeetingNotification) remote.getBody();
            if (TextUtils.equals(ecpMeetingNotification.meetingId, meetingId)) {
                // Marks a member in the grid by ecp member id and passes the notification's mute
                // flag to the adapter. No state query is sent.
                updateSelection(ecpMeetingNotification.ecpMemberId, ecpMeetingNotification.mute);
            }
        } else if (remote.getAction() == 2320) {
            SipMeetingKickoutTrans trans = (SipMeetingKickoutTrans) remote.getBody();
            // A successful kickout reply re-queries state and confirms with a toast. A failed one
            // shows the server's message as given.
            if (trans.isSuccess()) {
                refreshMeetingState();
                ToastUtil.showToastRes(this, R.string.sip_meeting_remove_member_success);
            } else {
                ToastUtil.showToast(this, trans.getResMsg());
            }
        } else if (remote.getAction() == 3102) {
            // This action asks for the same quit confirmation as the quit button.
            confirmQuit();
        } else if (remote.getAction() == 2322) {
            SipMeetingAdminControlTrans trans = (SipMeetingAdminControlTrans) remote.getBody();
            if (trans.isSuccess()) {
                refreshMeetingState();
                // Only requests with controlAll 1 and command type 3 or 2 show a toast. Any other
                // admin-control success just refreshes state.
                if (trans.getReqData() instanceof MeetingControlRequest) {
                    MeetingControlRequest request = (MeetingControlRequest) trans.getReqData();
                    if (request.getControlAll() == 1 && request.getCmdType() == 3) {
                        ToastUtil.showToastRes(this, R.string.sip_meeting_mute_all_done);
                    } else if (request.getControlAll() == 1 && request.getCmdType() == 2) {
                        ToastUtil.showToastRes(this, R.string.sip_meeting_cancel_mute_all_done);
                    }
                }
            }
        } else if (remote.getAction() == 3091) {
            // Restarts the pump only when no event dialog is open. Otherwise the open dialog's
            // callback restarts it when answered.
            if (!dialogShowing) {
                startMeetingEventPump();
            }
        } else if (remote.getAction() == 2327) {
            if (remote.getBody() instanceof SipMeetingInvitePermitTrans) {
                SipMeetingInvitePermitTrans permitTrans = (SipMeetingInvitePermitTrans) remote.getBody();
                if (permitTrans.isSuccess()) {
                    refreshMeetingState();
                } else if (permitTrans.getResCode() == 2069) {
                    ToastUtil.showToast(this, "\u4f1a\u8bae\u6210\u5458\u8fbe\u4e0a\u9650, \u9080\u8bf7\u5931\u8d25");
                } else if (!TextUtils.isEmpty(permitTrans.getResMsg())) {
                    ToastUtil.showToast(this, permitTrans.getResMsg());
                }
            }
        } else if (remote.getAction() == 2319) {
            if (remote.getBody() instanceof SipMeetingInviteTrans) {
                SipMeetingInviteTrans inviteTrans = (SipMeetingInviteTrans) remote.getBody();
                // A failed invite reply shows the server's message when present; a successful one
                // does nothing here.
                if (!inviteTrans.isSuccess() && !TextUtils.isEmpty(inviteTrans.getResMsg())) {
                    ToastUtil.showToast(this, inviteTrans.getResMsg());
                }
            }
        } else if (remote.getAction() == 3093) {
            SipMeetingRaiseHandMessage message = (SipMeetingRaiseHandMessage) remote.getBody();
            // Raise-hand notifications for this meeting update the stored members in place,
            // without a server query.
            if (TextUtils.equals(message.getMtgId(), meetingId)) {
                handleRaiseHand(message);
            }
        } else if (remote.getAction() == 3105) {
            if (!(remote.getBody() instanceof EcpMeetingNotificationAdminTransfer)) {
                return;
            }

            // Only shows a toast when this account is the new host. The host-only buttons change
            // later, when updateMeetingUi runs on the next state reply.
            EcpMeetingNotificationAdminTransfer transfer = (EcpMeetingNotificationAdminTransfer) remote.getBody();
            String myEcpMemberId = getMyEcpMemberId();
            if (TextUtils.equals(myEcpMemberId, transfer.newEcpMemberId)) {
                ToastUtil.showToast(this, "\u60a8\u5df2\u88ab\u8bbe\u7f6e\u4e3a\u4f1a\u8bae\u4e3b\u6301\u4eba");
            }

        } else if (remote.getAction() == 3104) {
            // Both of these actions end the meeting locally through the same hangUp path as
            // confirming quit.
            hangUp();
        } else if (remote.getAction() == 3072) {
            hangUp();
        } else if (remote.getAction() == 3109) {
            refreshMeetingState();
        } else if (remote.getAction() == 3112) {
            // Redraws the speaker button when the audio route changes outside this screen.
            updateSpeakerButton();
        }

    }

    @Override
    public void onRegStateChange(final AccountInfo accountInfo, final int regState, final String statusText, final long progress) {
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Stops the elapsed-time tick and unregisters from SipApp before the activity is
        // destroyed, so no more observer callbacks reach this screen.
        handler.removeCallbacks(timerRunnable);
        SipApp.getInstance().removeSipObserver(this);
        super.onDestroy();
    }

    /**
     * Overridden with an empty body and no super call, so the back key does nothing here. The user
     * leaves through quit, the mini window or a disconnect.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * Host and non-host see different prompt and button texts, but confirming runs the same hangUp
     * for both. No separate end-meeting request is sent from here.
     */
    protected void confirmQuit() {
        DialogHelper.showConfirmDialog(this, null, isAdmin() ? "\u786e\u5b9a\u8981\u7ed3\u675f\u5f53\u524d\u4f1a\u8bae?"
                : "\u786e\u5b9a\u8981\u9000\u51fa\u5f53\u524d\u4f1a\u8bae\u5417?", isAdmin()
                ? "\u7ed3\u675f\u4f1a\u8bae"
                : "\u9000\u51fa\u4f1a\u8bae", getString(R.string.cancel), false,
                new DialogHelper.DialogCallback() {
                    @Override
                    public void doCancelAction() {

                    }

                    @Override
                    public void doOkAction() {
                        hangUp();
                    }
                }).show();
    }

    /**
     * Looks up the call by sipCallId, then by meetingId. A local call is hung up with SIP status
     * 487 (Request Terminated). A remote call instead goes through the query-and-rejoin requests
     * below and is removed from SipApp.
     */
    private void hangUp() {
        String callId = sipCallId;
        MyCall call = SipApp.getInstance().findCallByCallId(callId);
        if (call == null) {
            call = SipApp.getInstance().findCallByMeetingId(meetingId);
        }
        if (call != null) {
            if (!call.isRemoteCall()) {
                SipApp.getInstance().callHangUp(call, 487);
            } else {
                LogHelper.logPlain(TAG, "hangUp but call is null call id = " + callId
                        + "  mMeetingId : " + meetingId);
                // The call id comes from the call itself, then from EcpSipMeetingManager's
                // temporary id, then from the snapshot. memberId is looked up only when the
                // snapshot supplies the id; otherwise it stays null.
                callId = call.getCallId();
                if (TextUtils.isEmpty(callId)) {
                    callId = EcpSipMeetingManager.INSTANCE.getTmpMeetingCallId();
                }
                String memberId = null;
                if (TextUtils.isEmpty(callId) && sipMeeting != null) {
                    callId = sipMeeting.getCallId();
                    // The loop does not break, so if several members match this account, the last
                    // one's ecp member id is used.
                    for (SipMeetingMemberState member : sipMeeting.getMembers()) {
                        if (TextUtils.equals(member.getUid(), AppCache.getAccount())) {
                            memberId = member.getEcpMemberId();
                        }
                    }
                }
                SipMeetingRequests.queryCallInfo(callId);
                SipMeetingRequests.joinMeetingAsMember(meetingId, memberId);
                // The meeting info query is sent only when the remote call reports that it was
                // accepted.
                if (call.isRemoteCallCalledAcceped()) {
                    SipMeetingRequests.queryMeetingInfo(meetingId);
                }
                if (call.isRemoteCall()) {
                    SipApp.getInstance().removeRemoteCall(call);
                }
            }
        }
        // Runs whether or not a call was found: turn the speaker off, broadcast the leave message,
        // finish, and clear meetingRunning last.
        syncSpeakerState();
        RemoteSender.sendWithBody(3000, 3111, null);
        finish();
        meetingRunning = false;
    }

    private void refreshMeetingState() {
        // Only sends the request. The UI changes when the state reply reaches onReceiveRemote and
        // from there onMeetingDetailLoaded.
        SipMeetingRequests.queryMeetingState(meetingId);
    }

    /**
     * A null snapshot is ignored and the previous one stays. The host is moved to index 0 before
     * storing, so the grid and the removal list put the host first.
     */
    private void onMeetingDetailLoaded(SipMeeting sipMeeting) {
        if (sipMeeting == null) {
            return;
        }

        LogHelper.logPlain(TAG, "onGetSipMeetingDetail");

        moveAdminToFront(sipMeeting);
        // Must be assigned before applyCallStartTime, which reads this.sipMeeting rather than its
        // argument to get the meeting id.
        this.sipMeeting = sipMeeting;

        applyCallStartTime(sipMeeting);
        updateMeetingUi();

        // Runs after the redraw, so a snapshot that no longer lists this account still paints once
        // before hangUp finishes the screen.
        checkAutoHangUp();
        showTutorialDialog(sipMeeting);
    }

    /**
     * Edits the list in place: the first member with role 1, the role isAdmin treats as host, is
     * removed and reinserted at 0. Example: [A, B, H, C] becomes [H, A, B, C]. Lists with 0 or 1
     * entries, or with no role-1 member, are left untouched.
     */
    private void moveAdminToFront(SipMeeting meeting) {
        if (meeting == null) {
            return;
        }

        final List<SipMeetingMemberState> members = meeting.getMembers();
        if (members == null || members.size() <= 1) {
            return;
        }

        int index = -1;
        SipMeetingMemberState firstMember = null;
        for (int i = 0; i < members.size(); i++) {
            final SipMeetingMemberState member = members.get(i);
            if (member.getMemberRole() == 1) {
                index = i;
                firstMember = member;
                break;
            }
        }
        if (index != -1) {
            members.remove(index);
        }
        if (firstMember != null) {
            members.add(0, firstMember);
        }
    }

    private void applyCallStartTime(SipMeeting sipMeeting) {
        if (sipMeeting == null) {
            return;
        }
        // Only a positive begin time is copied into the call found by meeting id, so the elapsed
        // clock counts from the server's start. updateElapsedTime subtracts this value from
        // System.currentTimeMillis, so it is taken as epoch milliseconds.
        if (sipMeeting.getBeginTime() > 0){
            final MyCall foundCall = SipApp.getInstance().findCallByMtgId(this.sipMeeting.getMtgId());
            if (foundCall != null) {
                foundCall.setCallStartTime(sipMeeting.getBeginTime());
            }
            updateElapsedTime();
        }
    }

    /**
     * Redraws everything that depends on the snapshot. The host gets the remove and more-actions
     * buttons; everyone else gets the raise-hand toggle instead.
     */
    private void updateMeetingUi() {
        if (sipMeeting == null) {
            LogHelper.logPlain(TAG, "updateSipMeetingUI but mSipMeetingDetail is null");
            return;
        }
        titleText.setText(buildTitle());
        // getOnlineText reads sipMeeting without its own null check, so it relies on the check
        // above.
        onlineNumsText.setText(getOnlineText());

        updateRaiseHandPanel(sipMeeting.getMembers());

        memberAdapter.setMembers(sipMeeting.getMembers());
        memberAdapter.notifyDataSetChanged();

        if (isAdmin()) {
            removeMemberBtn.setVisibility(View.VISIBLE);
            raisedHandToggleBtn.setVisibility(View.GONE);
            moreActionsBtn.setVisibility(View.VISIBLE);

        } else {
            removeMemberBtn.setVisibility(View.GONE);
            raisedHandToggleBtn.setVisibility(View.VISIBLE);
            moreActionsBtn.setVisibility(View.GONE);
        }

        updateMuteButton();
        updateRaiseHandButton();
    }


    /**
     * The subject is used when present. Otherwise the title is built from the first role-1
     * member's display name, and it is empty when there is no such member.
     */
    private String buildTitle() {
        if (sipMeeting == null) {
            return "";
        }
        if (!TextUtils.isEmpty(sipMeeting.getSubject())) {
            return sipMeeting.getSubject();
        }
        SipMeetingMemberState admin = null;
        for (SipMeetingMemberState member : sipMeeting.getMembers()) {
            if (member.getMemberRole() == 1) {
                admin = member;
                break;
            }
        }

        return admin != null ? getString(R.string.sip_meeting_title, getDisplayName(admin)) :
                "";
    }

    /**
     * Returns this account's member status. It defaults to 1 when there is no snapshot or the
     * account is not listed, so onMuteClick then sends behavior 3.
     */
    private int getMyMemberStatus() {
        if (sipMeeting == null) {
            return 1;
        }
        for (SipMeetingMemberState member : sipMeeting.getMembers()) {
            if (TextUtils.equals(member.getUid(), AppCache.getAccount())) {
                return member.getMemberStatus();
            }
        }
        return 1;
    }

    private boolean isRaisedHand() {
        return raisedHand;
    }

    /**
     * Checks only the first role-1 member and returns true when that member's uid equals the
     * current account. With no snapshot, no member list or no role-1 member it returns false,
     * which hides the host controls.
     */
    public boolean isAdmin() {
        if (sipMeeting == null || sipMeeting.getMembers() == null) {
            return false;
        }
        for (SipMeetingMemberState member : sipMeeting.getMembers()) {
            if (member.getMemberRole() == 1) {
                return TextUtils.equals(member.getUid(), AppCache.getAccount());
            }
        }
        return false;
    }

    /**
     * Does nothing without a snapshot. The cap of 25 counts every listed member, whatever their
     * call status.
     */
    public void onAddMemberClick() {
        LogHelper.logPlain(TAG, "do add sip meeting members");
        if (sipMeeting == null) {
            return;
        }
        if (sipMeeting.getMembers().size() >= 25) {
            ToastUtil.showToast(this, "\u4f1a\u8bae\u4eba\u6570\u4ee5\u8fbe\u5230\u4e0a\u9650,\u65e0\u6cd5\u518d\u9080\u8bf7\u53c2\u4f1a\u4eba");
            return;
        }

        ArrayList<BaseContactItem> selectedItems = SipMeetingHelper.toContactItems
                (sipMeeting.getMembers());
        LogHelper.logPlain(TAG, "do add sip meeting members selectedItems size : " + selectedItems.size());
        ContactSelectorOption option = ContactSelectorFactory.createSipCallFilterSelector
                (selectedItems);
        option.setFilterSelected(true);
        option.submitText = "添加成员";
        // The selector is limited to the remaining room. Example: with 20 converted items,
        // maxSelectNum is 25 - 20 = 5. The picks come back in onActivityResult under request code
        // 135.
        option.maxSelectNum = 25 - selectedItems.size();
        ContactSelectorFactory.startSelector(this, option, 135);
    }

    /**
     * Drops picks that are already in the meeting. A pick matches a member by equal non-empty uid,
     * or failing that by equal phone. If no pick is left, no request is sent; non-hosts are told
     * the invite awaits approval.
     */
    private void addSelectedMembers(List<BaseContactItem> selected) {
        List<SipMeetingMemberState> states = SipMeetingHelper.toMemberStates(selected);
        if (sipMeeting != null && sipMeeting.getMembers() != null) {
            List<SipMeetingMemberState> members = sipMeeting.getMembers();
            Iterator<SipMeetingMemberState> iterator = states.iterator();
            while (iterator.hasNext()) {
                SipMeetingMemberState state = iterator.next();
                for (SipMeetingMemberState member : members) {
                    if (!TextUtils.isEmpty(state.getUid()) && TextUtils.equals(member.getUid(),
                            state.getUid())) {
                        // A matching member with call status 2 is not a reason to drop the pick;
                        // instead the pick takes that member's ecp member id. continue keeps
                        // scanning the other members, so a later match without status 2 can still
                        // remove it.
                        if (member.getCallStatus() == 2) {
                            state.setEcpMemberId(member.getEcpMemberId());
                            continue;
                        }
                        iterator.remove();
                        break;
                    } else if (TextUtils.equals(member.getPhone(), state.getPhone())) {
                        if (member.getCallStatus() == 2) {
                            state.setEcpMemberId(member.getEcpMemberId());
                            continue;
                        }
                        iterator.remove();
                        break;
                    }
                }
            }
        }

        if (states.size() == 0) {
            return;
        }


        LogHelper.logPlain(TAG, "add sip meeting member: " + JSON.toJSONString(states));

        SipMeetingRequests.inviteMembers(meetingId, getMyEcpMemberId(), states);

        if (!isAdmin()) {
            ToastUtil.showToast(this, "\u7b49\u5f85\u7ba1\u7406\u5458\u540c\u610f\u540e,\u5c06\u53d1\u8d77\u9080\u8bf7");
        }
    }

    /**
     * Falls back to the account id itself when there is no snapshot or the account is not listed,
     * so requests sent before the first reply still carry an id.
     */
    private String getMyEcpMemberId() {
        if (sipMeeting == null) {
            return AppCache.getAccount();
        }
        for (SipMeetingMemberState member : sipMeeting.getMembers()) {
            if (TextUtils.equals(member.getUid(), AppCache.getAccount())) {
                return member.getEcpMemberId();
            }
        }
        return AppCache.getAccount();
    }

    @Override
    protected void onEarBudsStateChanged(boolean canUseEarBuds) {
        // When ear buds become usable, the speaker is turned off and the button redrawn. Losing
        // them changes nothing here.
        if (canUseEarBuds) {
            if (audioManager.isSpeakerphoneOn()) {
                audioManager.setSpeakerphoneOn(false);
                updateSpeakerButton();
            }
        }
    }

    private boolean isMuteAllEnabled() {
        return false;
    }

    /**
     * Counts members with call status 1 against the total. Example: 3 of 5 online formats the
     * string with 3 and 5.
     */
    private String getOnlineText() {
        if (sipMeeting.getMembers() == null) {
            return "";
        }
        List<SipMeetingMemberState> members = sipMeeting.getMembers();
        int onlineNum = 0;
        for (SipMeetingMemberState member : members) {
            if (member.getCallStatus() == 1) {
                onlineNum++;
            }
        }
        return getString(R.string.sip_meeting_online_show, onlineNum, members.size());
    }

    /**
     * A null list only hides the panel. Otherwise the text lists at most two raised-hand names
     * followed by the total count, and the panel is shown only when that count is above zero.
     */
    private void updateRaiseHandPanel(List<SipMeetingMemberState> members) {
        if (members == null) {
            raisedHandPanel.setVisibility(View.INVISIBLE);
            return;
        }
        int onlineNum = 0;
        StringBuilder builder = new StringBuilder();
        for (SipMeetingMemberState member : members) {
            if (member.getRaise() != 1) {
                continue;
            }
            onlineNum++;
            builder.append(getDisplayName(member));
            builder.append(" ");

            // The break fires once two names are taken and members remain. Example: [A raised, B
            // raised, C raised, D] stops after B, giving two names. The second loop then counts
            // all three raised members for the suffix.
            if (onlineNum >= 2 && members.size() > onlineNum) {
                break;
            }
        }
        // The counter is reset and recounted over the full list, because the first loop may have
        // stopped early.
        onlineNum = 0;
        for (SipMeetingMemberState member : members) {
            if (member.getRaise() == 1) {
                onlineNum++;
            }
        }
        builder.append("等" + onlineNum + "人").append("正在举手");
        raisedHandText.setText(builder.toString());
        if (onlineNum > 0) {
            raisedHandPanel.setVisibility(View.VISIBLE);
        } else {
            raisedHandPanel.setVisibility(View.INVISIBLE);
        }

    }

    private void kickSelected(SipMeetingMemberState member) {
        kickMember(member);
    }

    private void kickOfflineMember(SipMeetingMemberState member) {
        kickMember(member);
    }

    /**
     * Sends a one-element EcpMember list that carries only the ecp member id, through
     * inviteMemberList. kickSelected, kickOfflineMember, removeMember and kickMemberFromDialog all
     * end up here.
     */
    private void kickMember(SipMeetingMemberState member) {
        final List<EcpMember> data = new ArrayList<>(1);
        final EcpMember removedMember = new EcpMember();
        removedMember.setEcpMemberId(member.getEcpMemberId());
        data.add(removedMember);
        SipMeetingRequests.inviteMemberList(meetingId, data);
    }

    private void recallMember(SipMeetingMemberState member) {
        // Re-invites from a fresh state built only from the ecp member id, exactly as
        // recallMemberFromDialog does.
        inviteSingleMember(SipMeetingMemberState.create(member.getEcpMemberId()));
    }

    /**
     * Sends a single member through the same inviteMembers call used by addSelectedMembers, with
     * this account's ecp member id as inviter.
     */
    private void inviteSingleMember(SipMeetingMemberState member) {
        List<SipMeetingMemberState> variable = new ArrayList<>(1);
        variable.add(member);
        SipMeetingRequests.inviteMembers(meetingId, getMyEcpMemberId(), variable);
    }

    private void muteAll() {
        LogHelper.logPlain("mute_all", "muteAllBtnClick");
        // Command 3 with 1 and no member list. The toast comes later, from the admin-control reply
        // in onReceiveRemote.
        SipMeetingRequests.updateMeetingMembers(meetingId, 3, 1, null);
    }

    private void cancelMuteAll() {
        LogHelper.logPlain("mute_all", "cancelMuteAllBtnClick ");
        // Command 2 with the same arguments as muteAll.
        SipMeetingRequests.updateMeetingMembers(meetingId, 2, 1, null);
    }

    public void loadHeadImage(HeadImageView imageView, SipMeetingMemberState member) {
        SipMeetingHelper.loadHeadImage(imageView, member);
    }

    public String getDisplayName(SipMeetingMemberState member) {
        return SipMeetingHelper.getDisplayName(member);
    }

    /**
     * Acts only for a non-null member when this user is host, and then returns true even when no
     * item was added and no dialog opened. For call status 1 it offers mute or unmute, set main
     * view, remove and host transfer; for status 0 only remove; for statuses 3 and 2, remove and
     * recall.
     */
    public boolean showMemberMenu(final SipMeetingMemberState member) {
        if (member != null && isAdmin()) {
            final CustomAlertDialog dialog = new CustomAlertDialog(this);
            final boolean self = TextUtils.equals(member.getUid(), AppCache.getAccount());
            dialog.setTitle(getDisplayName(member));
            boolean itemBuilt = false;
            if (member.getCallStatus() == 1) {
                if (!SipMeetingMemberListAdapter.isSelf(member)) {
                    // This local shadows the muted field. It reflects the tapped member's status
                    // 2, not the host-mute flag of this account.
                    final boolean muted = member.getMemberStatus() == 2;
                    final int muteText = muted ? R.string.sip_meeting_cancel_slience :
                            R.string.sip_meeting_slience;
                    dialog.addItem(muteText, () -> muteMember(member));
                    itemBuilt = true;
                }
                // The main-view item has no self check, so the host can also set their own video
                // as the main view.
                if (isVideoMemberNotMain(member)) {
                    dialog.addItem(R.string.sip_meeting_video_set_main_view, () -> onSetVideoMainView(member));
                    itemBuilt = true;
                }

                if (!SipMeetingMemberListAdapter.isSelf(member)) {
                    dialog.addItem(R.string.sip_meeting_remove_member, () -> removeMember(member));
                    itemBuilt = true;
                }
                // Host transfer needs the target to pass both self tests, the adapter's and the
                // uid compare, and to have a uid. The status-1 condition repeats the outer branch.
                if (!SipMeetingMemberListAdapter.isSelf(member) && !self && member.hasUid() && member.getCallStatus() == 1) {
                    dialog.addItem(R.string.sip_meeting_tranfer_admin, () -> transferAdmin(member));
                    itemBuilt = true;
                }
            } else if (member.getCallStatus() == 0) {
                if (!SipMeetingMemberListAdapter.isSelf(member)) {
                    dialog.addItem(R.string.sip_meeting_remove_member, () -> kickOfflineMember(member));
                    itemBuilt = true;
                }
            } else if (member.getCallStatus() == 3) {
                if (!SipMeetingMemberListAdapter.isSelf(member)) {
                    dialog.addItem(R.string.sip_meeting_remove_member, () -> kickSelected(member));
                    dialog.addItem(R.string.sip_meeting_recall, () -> recallMember(member));
                    itemBuilt = true;
                }
            } else if (member.getCallStatus() == 2) {
                if (!SipMeetingMemberListAdapter.isSelf(member)) {
                    dialog.addItem(R.string.sip_meeting_remove_member, () -> kickMemberFromDialog(member));
                    dialog.addItem(R.string.sip_meeting_recall, () -> recallMemberFromDialog(member));
                    itemBuilt = true;
                }
            }

            if (itemBuilt) {
                dialog.setCancelable(true);
                dialog.show();
            }
            return true;
        }

        return false;
    }

    private boolean isVideoMemberNotMain(SipMeetingMemberState member) {
        // Media type 1 is the same value showTutorialDialog treats as a video meeting. Members
        // already shown in the chairman frame are excluded.
        return member.getMediaType() == 1 && !member.isChairmanFrame();
    }

    private void onSetVideoMainView(SipMeetingMemberState member) {
        setVideoMainView(member);
    }

    private void kickMemberFromDialog(SipMeetingMemberState member) {
        kickMember(member);
    }

    private void recallMemberFromDialog(SipMeetingMemberState member) {
        inviteSingleMember(SipMeetingMemberState.create(member.getEcpMemberId()));
    }

    private void setVideoMainView(SipMeetingMemberState member) {
        LogHelper.logPlain("SipMeetingActivity", "sipMeetingSetVideoMainView : " + member.getMemberId());
        List<SipMeetingMemberState> list = new ArrayList<>(1);
        list.add(member);
        // Command 4 with 0 and a one-member list. Its reply refreshes state without a toast.
        SipMeetingRequests.updateMeetingMembers(meetingId, 4, 0, list);
    }

    private void muteMember(SipMeetingMemberState member) {
        int action;
        // Status 2 sends command 2 and any other status sends command 3, with 0 and a one-member
        // list instead of muteAll's whole-meeting form.
        final boolean muted = member.getMemberStatus() == 2;
        action = muted ? 2 : 3;
        List<SipMeetingMemberState> list = new ArrayList<>(1);
        list.add(member);
        SipMeetingRequests.updateMeetingMembers(meetingId, action, 0, list);
    }

    private void removeMember(SipMeetingMemberState member) {
        kickMember(member);
    }

    private void transferAdmin(final SipMeetingMemberState member) {
        showTransferAdminDialog(member);
    }

    /**
     * A null or empty list sends nothing. Members without an ecp member id are skipped, and if
     * every entry lacks one, the request is still sent with an empty list.
     */
    public void removeMembers(List<SipMeetingMemberState> members) {
        if (members == null || members.size() == 0) {
            return;
        }
        LogHelper.logPlain("sip_meeting_remove_member", "datasize : " + members.size());
        List<EcpMember> memberList = new ArrayList<>(8);
        for (SipMeetingMemberState member : members) {
            if (TextUtils.isEmpty(member.getEcpMemberId())) {
                continue;
            }
            EcpMember ecpMember = new EcpMember();
            ecpMember.setEcpMemberId(member.getEcpMemberId());
            memberList.add(ecpMember);
        }
        SipMeetingRequests.inviteMemberList(meetingId, memberList);
    }

    /**
     * Handles only SipMeetingInviteApplyMessage data. A non-null empty target list returns at
     * once, while a null list goes on with an empty name string.
     */
    public void handleApplyInvite(SipMeetingEvent event, MyCall call) {
        LogHelper.logPlain("apply_invite", "handleEventApplyInviteMember");
        if (!(event.getData() instanceof SipMeetingInviteApplyMessage)) {
            return;
        }
        final SipMeetingInviteApplyMessage apply = ((SipMeetingInviteApplyMessage) event.getData());
        LogHelper.logPlain("apply_invite", JSON.toJSONString(apply));

        if (apply.getTargets() != null && apply.getTargets().size() <= 0) {
            return;
        }
        final SipMeetingMemberState from = SipMeetingMemberState.create(apply
                .getUid(), apply.getPhone());
        final String name = getDisplayName(from);
        StringBuilder targetNames = new StringBuilder();
        if (apply.getTargets() != null) {
            boolean isFirst = true;
            for (SipMeetingMemberState member : apply.getTargets()) {
                if (isFirst) {
                    isFirst = false;
                } else {
                    targetNames.append(",");
                }
                targetNames.append(SipMeetingHelper.getNameOrPhone(member, false));
            }
        }
        // Pauses the event pump until a button is tapped. Every button path below clears the flag
        // and restarts the pump.
        dialogShowing = true;

        DialogHelper.showConfirmDialog(this, getString(R.string.sip_meeting_invite_member_confirm), getString(R.string.sip_meeting_invite_member_confirm_msg, name, targetNames), getString(R.string.sip_meeting_agree), getString(R.string.sip_meeting_refused), false, new DialogHelper.DialogCallback() {
            @Override
            public void doCancelAction() {
                // Host status is checked again when a button is tapped. A non-host gets a toast
                // and no request is sent.
                if (!isAdmin()) {
                    ToastUtil.showToast(getContext(), "\u6682\u65e0\u64cd\u4f5c\u6743\u9650");
                    dialogShowing = false;
                    startMeetingEventPump();
                    return;
                }

                // Refusal sends permission value 0 and agreement sends 1. Both use the meeting id
                // of the call passed in with the event, not meetingId.
                SipMeetingRequests.updateMeetingPermission(call.getSipMeetingId(), 1, 0, apply.getTargets(), apply.getUid());
                dialogShowing = false;
                startMeetingEventPump();

            }

            @Override
            public void doOkAction() {
                if (!isAdmin()) {
                    ToastUtil.showToast(getContext(), "\u6682\u65e0\u64cd\u4f5c\u6743\u9650");
                    dialogShowing = false;
                    startMeetingEventPump();
                    return;
                }
                SipMeetingRequests.updateMeetingPermission(call.getSipMeetingId(), 1, 1, apply.getTargets(), apply.getUid());
                dialogShowing = false;
                startMeetingEventPump();
            }
        }).show();
    }

    /**
     * Does nothing for the host, or when this account's status is not 2. These early returns leave
     * dialogShowing untouched and do not restart the pump.
     */
    public void handleCancelAllMute(SipMeetingEvent event, MyCall call) {
        LogHelper.logPlain("all_mute", "handleEventCancelAllMute");
        if (isAdmin()) {
            LogHelper.logPlain("all_mute", "is admin quit");
            return;
        }
        if (getMyMemberStatus() != 2) {
            LogHelper.logPlain("all_mute", "not mute status not need alert");
            return;
        }
        dialogShowing = true;
        updateMuteButton();
        final String title = "\u4e3b\u6301\u4eba\u53d6\u6d88\u9759\u97f3";
        final String message = "\u4e3b\u6301\u4eba\u5411\u60a8\u53d1\u9001\u53d6\u6d88\u9759\u97f3\u8bf7\u6c42\uff0c\u662f\u5426\u53d6\u6d88\u9759\u97f3\uff1f";
        DialogHelper.showConfirmDialog(this, title, message, "取消静音", "保持静音", false, new DialogHelper.DialogCallback() {
            @Override
            public void doCancelAction() {
                dialogShowing = false;
                // Keeping the mute still clears the local host-mute flag, so the button is no
                // longer dimmed; no request is sent.
                muted = false;
                startMeetingEventPump();
            }

            @Override
            public void doOkAction() {
                muted = false;
                // Sends behavior 2, the same request onMuteClick sends from status 2.
                SipMeetingRequests.sendMeetingBehavior(meetingId, 2, getMyEcpMemberId());
                dialogShowing = false;
                startMeetingEventPump();
            }
        }).show();
    }

    /**
     * Needs SipMeetingMtgEnd data with a non-null prompt. Prompt type 3 is ignored; any other type
     * opens the auto-finish dialog.
     */
    public void handleMtgEnd(SipMeetingEvent event, MyCall call) {

        LogHelper.logPlain("mtg_end", "handleEventOnMtgEnd");
        if (!(event.getData() instanceof SipMeetingMtgEnd)) {
            return;
        }
        SipMeetingMtgEnd mtgEnd = (SipMeetingMtgEnd) event.getData();
        if (mtgEnd.getPrompt() == null) {
            LogHelper.logPlain("mtg_end", "mtgEnd.getPrompt() is null ret");
            return;
        }
        if (mtgEnd.getPrompt().getType() == 3) {
            return;
        }
        showAutoFinishDialog(mtgEnd);
    }

    /**
     * Opens a non-cancelable dialog. Type 1 with a positive countdown sets the countdown, type 2
     * sets ending-only, and any other type keeps the dialog's defaults.
     */
    private void showAutoFinishDialog(SipMeetingMtgEnd mtgEnd) {
        dialogShowing = true;
        AutoFinishMeetingDialog dialog = AutoFinishMeetingDialog.newInstance();
        dialog.setCancelable(false);
        if (mtgEnd.getPrompt() != null) {
            if (mtgEnd.getPrompt().getType() == 1 && mtgEnd.getPrompt().getCountdown() > 0) {
                dialog.setCountdownSeconds(mtgEnd.getPrompt().getCountdown());
            } else if (mtgEnd.getPrompt().getType() == 2) {
                dialog.setEndingOnly(true);
            }
        }
        // Finish now and timeout both hang up, while continue only clears dialogShowing. None of
        // the three callbacks restarts the event pump.
        dialog.setFinishCallback(new AutoFinishMeetingDialog.FinishCallback() {
            @Override
            public void onFinishNow() {
                dialogShowing = false;
                hangUp();
            }

            @Override
            public void onContinue() {
                dialogShowing = false;
            }

            @Override
            public void onTimeout() {
                dialogShowing = false;
                hangUp();
            }
        });
        dialog.show(getSupportFragmentManager(), "AutoFinishMeetingDialogFragment");
    }

    private void startMeetingEventPump() {
        LogHelper.logPlain(TAG, "startMeetingEventPump");
        // Hands the next queued event to SipMeetingHelper, together with the call found by
        // sipCallId, which may be null. The public handle methods above are reached from this
        // step, and each one that opens a dialog sets dialogShowing.
        SipMeetingHelper.processNextEvent(this, SipApp.getInstance().findCallByCallId(sipCallId));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 135 matches onAddMemberClick. The picks are read from ContactSelectionCache
        // rather than from the intent, and resultCode is not consulted.
        if (requestCode == 135) {
            LogHelper.logPlain("SipMeetingActivity", "select sip meeting contact return");
            List<BaseContactItem> selected = ContactSelectionCache.getResultItems();
            addSelectedMembers(selected);
        }
    }

    /**
     * Hangs up when a snapshot with a member list no longer lists this account. A missing snapshot
     * or member list does nothing.
     */
    private void checkAutoHangUp() {
        if (sipMeeting == null || sipMeeting.getMembers() == null) {
            return;
        }
        boolean self = false;
        for (SipMeetingMemberState memberState : sipMeeting.getMembers()) {
            if (TextUtils.equals(memberState.getUid(), AppCache.getAccount())) {
                self = true;
            }
        }
        if (!self) {
            hangUp();
        }
    }

    /**
     * Runs on every exit and turns the speaker off through onSpeakerToggle, so that method's
     * guards apply. For a remote call or with ear buds connected the speaker stays on, and with a
     * Bluetooth headset connected the route picker opens instead.
     */
    private void syncSpeakerState() {
        boolean speakerOn = audioManager.isSpeakerphoneOn();
        LogHelper.logPlain("SpeakerOn", "SpeakerOn = " + speakerOn);
        if (speakerOn) {
            onSpeakerToggle();
        }
    }

    /**
     * A resumed entry only suppresses the tutorial. A fresh entry shows a long toast near the top,
     * 80 px down, when its call is remote and not yet accepted by the other side.
     */
    private void checkResumeState() {
        resumed = getIntent().getBooleanExtra("is_resume", false);
        if (resumed) {
            tutorialShown = true;
        } else {
            MyCall call = SipApp.getInstance().findCallByCallId(sipCallId);
            if (call != null) {
                if (call.isRemoteCall()) {
                    if (!call.isRemoteCallOtherAcceped()) {
                        Toast toast = Toast.makeText(this, "\u60a8\u8bbe\u7f6e\u4e86\u6307\u5b9a\u53f7\u7801\u62e8\u53f7\uff0c\u6b63\u5728\u547c\u53eb\u8be5\u53f7\u7801", Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 80);
                        toast.show();
                    }
                }
            }
        }
    }

    /**
     * Fresh entries with a non-empty meeting id ask for details with purpose 2. Resumed entries
     * rely on the state query sent from onCreate.
     */
    private void queryDetailIfNeeded() {
        if (!TextUtils.isEmpty(meetingId) && !resumed) {
            SipMeetingRequests.queryMeetingDetailWithPurpose(meetingId, 2);
        }
    }

    /**
     * Shown only for media type 1 when this user is host, and only while the stored count is below
     * 3. Once shown, tutorialShown blocks later loads on this screen.
     */
    private void showTutorialDialog(SipMeeting meeting) {
        LogHelper.logPlain("TutorialDialog", "showTutorialDialog");
        if (meeting == null) {
            return;
        }
        LogHelper.logPlain("TutorialDialog", "hasShowTutorialDialog = " + tutorialShown);
        if (tutorialShown) {
            return;
        }
        if (meeting.getMtgMediaType() == 1 && isAdmin()) {
            int showTimes = FNPreferences.SIP_MEETING_VIDEO_TUTORIAL_TIMES.getInt(0);
            LogHelper.logPlain("TutorialDialog", "showTimes = " + showTimes);
            if (showTimes < 3) {
                DialogHelper.showSingleButtonDialog(this,
                        "\u957f\u6309\u6210\u5458\u5934\u50cf,\u53ef\u8bbe\u7f6e\u89c6\u9891\u4f1a\u8bae\u4e3b\u753b\u9762",
                        "\u77e5\u9053\u4e86").show();
                tutorialShown = true;
            }
            // The stored count rises on every qualifying load that gets this far. It is therefore
            // shown on at most three screens; after that tutorialShown stays false and each later
            // load keeps incrementing the count without showing.
            FNPreferences.SIP_MEETING_VIDEO_TUTORIAL_TIMES.put(showTimes + 1);
        } else {
            LogHelper.logPlain("TutorialDialog", "getMtgMediaType = " + meeting.getMtgMediaType() + "  isAdmin = " + isAdmin());
        }
    }

    /**
     * Ignores an empty member id, or a missing adapter.
     */
    private void updateSelection(String memberId, boolean updateMute) {
        if (TextUtils.isEmpty(memberId)) {
            return;
        }
        if (memberAdapter == null) {
            return;
        }

        memberAdapter.setSelected(memberId, updateMute);
        memberAdapter.notifyDataSetChanged();
    }

    /**
     * Needs a message with an ecp member id, a snapshot with a non-empty member list and an
     * adapter. It sets the raise value on every member whose ecp member id matches.
     */
    private void handleRaiseHand(SipMeetingRaiseHandMessage message) {
        if (message == null || TextUtils.isEmpty(message.getEcpMemberId())) {
            return;
        }
        if (sipMeeting == null) {
            return;
        }
        if (memberAdapter == null) {
            return;
        }
        List<SipMeetingMemberState> members = sipMeeting.getMembers();
        if (members.isEmpty()) {
            return;
        }
        boolean changed = false;
        for (SipMeetingMemberState member : members) {
            if (TextUtils.equals(member.getEcpMemberId(), message.getEcpMemberId())) {
                int raise = message.isRaise() ? 1 : 0;
                if (raise != member.getRaise()) {
                    member.setRaise(raise);
                    changed = true;
                }
            }
        }
        // Redraws only when some raise value actually changed, so repeated identical notifications
        // do nothing. The local raisedHand flag is not touched, even for this user's own entry.
        if (!changed) {
            return;
        }
        updateRaiseHandPanel(sipMeeting.getMembers());
        memberAdapter.notifyDataSetChanged();
    }

    private void showTransferAdminDialog(final SipMeetingMemberState member) {
        DialogHelper.showConfirmDialog(SipMeetingActivity.this, null, getString(R.string
                .sip_meeting_transfer_admin_msg, getDisplayName(member)), getString(R.string.ok),
                getString(R.string.cancel), false, new DialogHelper.DialogCallback() {
                    @Override
                    public void doCancelAction() {

                    }

                    @Override
                    public void doOkAction() {
                        // Sends transferMeeting with 0 as its last argument. Nothing changes
                        // locally until a later notification or state reply.
                        SipMeetingRequests.transferMeeting(meetingId, member.getEcpMemberId(), 0);
                    }
                }).show();
    }

    /**
     * Shows an information-only dialog for SipMeetingInviteApplyMessage data. The event pump stays
     * paused until onInviteRefuseAck restarts it.
     */
    public void handleRefuseInvite(SipMeetingEvent event, MyCall call) {
        LogHelper.logPlain("apply_invite", "handleEventRefuseInviteMember");
        if (!(event.getData() instanceof SipMeetingInviteApplyMessage)) {
            return;
        }
        dialogShowing = true;
        DialogHelper.showActionDialog(this, getString(R.string.sip_meeting_invite_member_refuse), getString(R.string.sip_meeting_invite_member_refuse_msg), getString(R.string.iknow), false, view -> onInviteRefuseAck(view)).show();
    }

    private void onInviteRefuseAck(View v) {
        dialogShowing = false;
        startMeetingEventPump();
    }

    /**
     * Also serves as the exit from the permission dialog, clearing meetingRunning right after
     * finish.
     */
    private void onPermissionAck(View v) {
        finish();
        meetingRunning = false;
    }

    /**
     * Takes the start time from the call when one is found, otherwise from the snapshot's begin
     * time. When neither exists the value stays -1, so no text is set and no tick is posted, and
     * the clock stops until something calls this again.
     */
    public void updateElapsedTime() {
        MyCall call = SipApp.getInstance().findCallByCallId(sipCallId);
        long callStartTime = -1;
        if (call != null) {
            callStartTime = call.getCalStartTime();
        } else if (sipMeeting != null) {
            callStartTime = sipMeeting.getBeginTime();
        }

        if (callStartTime >= 0) {
            // Negative gaps are clamped to 0. Example: a start 65,500 ms ago gives 65 seconds for
            // formatDuration.
            long duration = Math.max(System.currentTimeMillis() - callStartTime, 0);
            statusText.setText(DateUtil2.formatDuration((int) (duration / 1000)));
            handler.removeCallbacks(timerRunnable);
            handler.postDelayed(timerRunnable, 1000);
        }
    }

    private void refreshElapsed() {
        updateElapsedTime();
    }

    /**
     * Leaves the full screen only when applyOrShowFloatWindow returns true. It then broadcasts a
     * message, finishes and clears meetingRunning; otherwise the screen stays open.
     */
    private void openFloatWindow() {
        if (AVFloatWindowManager.getInstance().applyOrShowFloatWindow(this)) {
            RemoteSender.send(3000, 3082);
            finish();
            meetingRunning = false;
        }
    }

    /**
     * With a Bluetooth headset connected, it opens the output picker and routes the choice through
     * onAudioRouteSelected. Otherwise it simply flips the speakerphone.
     */
    private void switchSpeakerOutput() {
        if (AudioRouteUtil.isBluetoothHeadsetConnected(this)) {
            SipPopupWindows.INSTANCE.showOutputSelector(this, toggleSpeakerBtn, type -> onAudioRouteSelected(type), true);
        } else {
            toggleSpeaker();
        }
    }

    /**
     * Flips the speakerphone flag and posts the button redraw 200 ms later on the main handler.
     */
    private void toggleSpeaker() {
        final boolean on = !audioManager.isSpeakerphoneOn();
        audioManager.setSpeakerphoneOn(on);
        handler.postDelayed(() -> updateSpeakerButton(), 200);
    }

    /**
     * Applies the picked route and posts the same delayed redraw as toggleSpeaker. The Unit return
     * type matches the Kotlin function type that showOutputSelector takes as its callback.
     */
    private Unit onAudioRouteSelected(Integer type) {
        AudioRouteUtil.setAudioRoute(this, type);
        handler.postDelayed(() -> updateSpeakerButton(), 200);
        return null;
    }
}
