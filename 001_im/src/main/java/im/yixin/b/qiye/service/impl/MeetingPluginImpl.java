/*
 * Serves the meeting plugin by handing most calls to NimAVKit for calls, to the meeting kit for
 * set-up and status, and to the meeting screens and dialogs. Busy state, the current call type,
 * hang-up and resume all read or drive NimAVKit's single instance, so this class keeps only the
 * application context and a weak reference to a base activity. Chat permission comes from
 * AVPluginImpl.checkAllowChat, so both plugins refuse a disabled user alike. Meeting tips move as
 * JSON through fastjson beans, and checkMeetingConfUsersContainSelf parses the member list the
 * same way.
 */
package im.yixin.b.qiye.service.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.util.Consumer;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.avsignalling.SignallingServiceObserver;
import com.netease.nimlib.sdk.avsignalling.event.ChannelCommonEvent;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.service.MeetingPlugin;
import com.netease.service.meeting.MeetingAttachmentInterface;
import com.netease.service.meeting.MeetingChatTipsInterface;
import com.netease.service.meeting.MeetingStartInterface;
import com.netease.service.meeting.NimMeetingDetailInterface;
import com.netease.service.meeting.NimMeetingServiceObserverInterface;
import com.netease.yunxin.kit.meeting.sdk.NEMeetingKit;
import com.netease.yunxin.kit.meeting.sdk.NEMeetingStatus;

import java.lang.ref.WeakReference;
import java.util.List;

import app.log.LogHelper;
import app.meeting.NimMeetingRequests;
import audio.CallDialogHelper;
import im.yixin.b.qiye.module.meeting.AppointmentNimMeetingActivity;
import im.yixin.b.qiye.module.meeting.MeetingHomeActivity;
import im.yixin.b.qiye.module.meeting.MeetingViewModel;
import im.yixin.b.qiye.module.meeting.NimAVKit;
import im.yixin.b.qiye.module.meeting.SdkInitializer;
import im.yixin.b.qiye.module.meeting.data.NimMeetingAVChatTips;
import im.yixin.b.qiye.module.meeting.data.NimMeetingDetail;
import im.yixin.b.qiye.module.meeting.data.NimMeetingUser;
import im.yixin.b.qiye.module.meeting.fragment.MeetingJoinDialogFragment;
import im.yixin.b.qiye.module.meeting.fragment.MeetingStartDialogFragment;
import im.yixin.b.qiye.nim.NimKit;

/**
 * The meeting plugin: video calls and meetings over NimAVKit and the meeting kit, and the meeting screens.
 */
public class MeetingPluginImpl implements MeetingPlugin {
    public static final String TAG = "MeetingPluginImpl";

    private Context context;

    /**
     * Weak, so a finished activity can still be collected; each addBaseActivityRef replaces the
     * previous one.
     */
    private WeakReference<Activity> baseActivityRef;

    @NonNull
    @Override
    public String getPluginName() {
        return "qiye_android_meeting";
    }

    @Override
    public void init(@NonNull Context context) {
        LogHelper.logPlain(TAG, "init");
        this.context = context.getApplicationContext();
    }

    @Override
    public void initListeners(@NonNull Context context) {
    }

    @Override
    public void actCall(@NonNull Context context, @NonNull String number) {
        CallDialogHelper.dialNumber(number);
    }

    @Override
    public void hangUpCurrentCall(Consumer<Void> callback) {
        NimAVKit.getInstance().leaveCurrentMeeting(callback);
    }

    @Override
    public void resumePendingCall(@NonNull Context context) {
        NimAVKit.getInstance().resumePendingCall(context);
    }

    @Override
    public Boolean isBusy() {
        // Any NimAVKit state other than STATE_IDLE counts as busy.
        return NimAVKit.getInstance().getCurrentState() != NimAVKit.STATE_IDLE;
    }

    /**
     * The meeting kit shows a floating window only while its meeting is minimized.
     */
    @Override
    public boolean isAVFloatWindowDismiss() {
        // Returns true whenever the meeting is not minimized, including when no meeting runs at
        // all.
        return NEMeetingKit.getInstance().getMeetingService().getMeetingStatus()
                != NEMeetingStatus.MEETING_STATUS_INMEETING_MINIMIZED;
    }

    @Override
    public Boolean allowChat(boolean allow) {
        // allow means ignore the user status: true suppresses the toast, it does not grant chat.
        return AVPluginImpl.checkAllowChat(allow);
    }

    @Override
    public Boolean currentP2P() {
        return NimAVKit.getInstance().isCurrentP2PCall();
    }

    @Override
    public void addBaseActivityRef(@NonNull Activity context) {
        baseActivityRef = new WeakReference<>(context);
    }

    @Override
    public void setContext(@NonNull Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Called by the main screen once it is up: the meeting kit gets initialised.
     */
    @Override
    public void initNimAVModelView(@NonNull Context context) {
        // Passing the application context keeps the kit from holding on to the main screen.
        SdkInitializer.getInstance().initialize(context.getApplicationContext());
    }

    /**
     * Incoming invites: NimAVKit's signalling observer is registered for the given host.
     */
    @NonNull
    @Override
    public NimMeetingServiceObserverInterface createMeetingObserver() {
        return new NimMeetingServiceObserverInterface() {
            // Built once per returned object and reused, so unregister removes the same instance
            // that register added.
            private Observer<ChannelCommonEvent> observer;

            @Override
            public void registerObserver(@NonNull Context host) {
                // Only the first host builds the observer; a later registerObserver with another
                // host still registers the observer made for the first.
                if (observer == null) {
                    observer = NimAVKit.getInstance().genSignalOnlineObserver(host);
                }
                NIMClient.getService(SignallingServiceObserver.class).observeOnlineNotification(observer, true);
            }

            @Override
            public void unRegisterObserver(@NonNull Context host) {
                // Before any registerObserver there is nothing to remove, so the call is skipped;
                // observer is kept, so a later register reuses it.
                if (observer != null) {
                    NIMClient.getService(SignallingServiceObserver.class).observeOnlineNotification(observer, false);
                }
            }
        };
    }

    /**
     * Asks the user to allow the call screen over other apps.
     */
    @Override
    public void commonROMPermissionApplyInternal(@NonNull Context context) {
        // The package: uri opens the overlay setting of this app alone.
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.getPackageName()));
        if (!(context instanceof Activity)) {
            // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK, else
            // the platform refuses the start.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * A meeting message opens the join dialog with its room number filled in.
     */
    @Override
    public void doEnterMeetingFromMsg(@NonNull Context context, @NonNull MsgAttachment attach) {
        // Does nothing if the context cannot host a dialog fragment or the attachment is not a
        // meeting one.
        if (!(context instanceof FragmentActivity) || !(attach instanceof MeetingAttachmentInterface)) {
            return;
        }
        MeetingJoinDialogFragment fragment = MeetingJoinDialogFragment.newInstance(((MeetingAttachmentInterface) attach).getConfRoomId());
        fragment.setCancelable(true);
        // The tag is the class's simple name, so the fragment manager can find the dialog by it.
        fragment.show(((FragmentActivity) context).getSupportFragmentManager(), MeetingJoinDialogFragment.class.getSimpleName());
    }

    /**
     * The detail comes back as Remote action 2204.
     */
    @Override
    public void nimMeetingQueryDetail(@NonNull String nimConfId) {
        NimMeetingRequests.queryNimMeetingById(nimConfId);
    }

    @Override
    public Boolean checkMeetingConfUsersContainSelf(@NonNull NimMeetingDetailInterface meetingDetail) {
        // Details of any other type carry no member list here, so they count as not containing the
        // user.
        if (!(meetingDetail instanceof NimMeetingDetail)) {
            return false;
        }
        String self = NimKit.getAccount();
        // getConfUsers is JSON array text; for [{"userId":1001}] and own account "1001" the loop
        // below returns true, since ids are compared as text through String.valueOf.
        List<NimMeetingUser> users = JSON.parseArray(((NimMeetingDetail) meetingDetail).getConfUsers(), NimMeetingUser.class);
        // A null parse result or an empty own account gives false before the loop.
        if (users == null || TextUtils.isEmpty(self)) {
            return false;
        }
        for (NimMeetingUser user : users) {
            if (self.equals(String.valueOf(user.getUserId()))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Logs in to the meeting kit with the account the server gives (cmd 480).
     */
    @Override
    public void authNimMeetingUser(@NonNull FragmentActivity activity) {
        // The view model is scoped to the activity, so repeated calls from the same activity reuse
        // one instance.
        ViewModelProviders.of(activity).get(MeetingViewModel.class).getNimMeetingUser();
    }

    @Override
    public void startMeetingHome(@NonNull FragmentActivity activity) {
        MeetingHomeActivity.start(activity);
    }

    @Override
    public void startAppointmentMeetingActivity(@NonNull Context activity, boolean hasSMSNotify) {
        // The context must be an Activity; the cast fails for any other Context.
        AppointmentNimMeetingActivity.start((Activity) activity, hasSMSNotify);
    }

    @Override
    public void startAppointmentMeetingActivity(@NonNull Context messageActivity, @NonNull String nimConfId, @NonNull String nimRoomId) {
        AppointmentNimMeetingActivity.start((Activity) messageActivity, nimConfId);
    }

    @Override
    public void startImmediateMeeting(@NonNull FragmentActivity activity) {
        MeetingStartDialogFragment fragment = MeetingStartDialogFragment.newInstance();
        fragment.setCancelable(true);
        fragment.show(activity.getSupportFragmentManager(), MeetingStartDialogFragment.class.getSimpleName());
    }

    @Override
    public void joinToMeeting(@NonNull FragmentActivity activity) {
        MeetingJoinDialogFragment fragment = MeetingJoinDialogFragment.newInstance();
        fragment.setCancelable(true);
        fragment.show(activity.getSupportFragmentManager(), MeetingJoinDialogFragment.class.getSimpleName());
    }

    @NonNull
    @Override
    public MeetingChatTipsInterface parseJsonToMeetingChatTips(@NonNull JSONObject data) {
        // fastjson fills NimMeetingAVChatTips from the JSON keys by name.
        return data.toJavaObject(NimMeetingAVChatTips.class);
    }

    @NonNull
    @Override
    public MeetingChatTipsInterface createMeetingChatTips(int status, long durationMillis) {
        NimMeetingAVChatTips tips = new NimMeetingAVChatTips();
        tips.setStatus(status);
        // Example: durationMillis 90000 is stored as a total time of 90000 milliseconds, with no
        // unit change.
        tips.setTotalTimeMillis(durationMillis);
        return tips;
    }

    @NonNull
    @Override
    public MeetingStartInterface startAVCall(@NonNull Context context, @NonNull String account) {
        // the team's video meeting starts with the checks (state, line, server) and the picker of its members
        MeetingStartUtil startUtil = new MeetingStartUtil(context, account);
        startUtil.startAVCall();
        return startUtil;
    }

    @Override
    public void startP2PNimAVChatActivity(@NonNull Activity activity, @NonNull String account) {
        NimAVKit.getInstance().startP2PNimAVChatActivity(activity, account);
    }
}
