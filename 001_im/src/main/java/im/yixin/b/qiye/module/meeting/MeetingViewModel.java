/*
 * Drives meeting login and in-meeting status for the UI through LiveData. getNimMeetingUser fires
 * a server query whose reply arrives through remoteProxy as a Remote with action 2197. The account
 * id and token from that reply go to SdkAuthenticator, and its result code lands in loginLiveData.
 * Once SdkInitializer reports initialization, the model registers as a meeting status listener and
 * handles the status at that moment, fetching meeting info. While meetingTimeLiveData is observed,
 * it ticks an hh:mm:ss elapsed time every second. Listeners added in the constructor and in
 * onInitialized are removed in onCleared.
 */
package im.yixin.b.qiye.module.meeting;

import remote.RemoteListener;

import app.meeting.NimMeetingRequests;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;

import app.log.LogHelper;

import com.netease.yunxin.kit.meeting.sdk.NECallback;
import com.netease.yunxin.kit.meeting.sdk.NEMeetingInfo;
import com.netease.yunxin.kit.meeting.sdk.NEMeetingService;
import com.netease.yunxin.kit.meeting.sdk.NEMeetingStatus;
import com.netease.yunxin.kit.meeting.sdk.NEMeetingStatusListener;

import im.yixin.b.qiye.common.content.Remote;
import im.yixin.b.qiye.module.meeting.data.MeetingDataRepository;
import im.yixin.b.qiye.module.meeting.log.LogUtil;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;

public class MeetingViewModel extends ViewModel implements NEMeetingStatusListener, SdkInitializer.InitializeListener, SdkAuthenticator.AuthStateChangeListener {

    private static final String TAG = "MeetingViewModel-->>";

    /**
     * Starts at -1 before any result, then holds the SDK login result code, or -3 when the server
     * query failed.
     */
    private       MutableLiveData<Integer>                    loginLiveData           = new MutableLiveData<>(-1);
    private final MutableLiveData<GetNimMeetingUserResult>    meetingUserResultMutableLiveData=new MutableLiveData<>();
    /**
     * Auth state pushed by SdkAuthenticator through onAuthStateChanged; -1 until the first
     * callback.
     */
    private       MutableLiveData<Integer>                    stateLiveData           = new MutableLiveData<>(-1);
    /**
     * True when the status is either in meeting or in meeting minimized; null until first set.
     */
    private final MutableLiveData<Boolean>                    minimizedLiveData       = new MutableLiveData<>();
    /**
     * Ticking is tied to observation: the first active observer starts it, and losing the last one
     * removes the pending tick.
     */
    private final MutableLiveData<String>                     meetingTimeLiveData     = new MutableLiveData<String>() {
        @Override
        protected void onActive() {
            LogUtil.log(TAG, "meeting time livedata on active");
            super.onActive();
            // Fires the first tick at once instead of waiting one second.
            handler.sendEmptyMessage(MSG_ACTIVE);
        }

        @Override
        protected void onInactive() {
            LogUtil.log(TAG, "meeting time livedata on inactive");
            handler.removeMessages(MSG_ACTIVE);
        }
    };
    private final MutableLiveData<NEMeetingInfo>              meetingInfoLiveData     = new MutableLiveData<>();
    /**
     * elapsedRealtime captured when the meeting info was fetched, used as the baseline for elapsed
     * time.
     */
    private long durationInitialTimestamp;

    private static final int MSG_ACTIVE=1;

    @SuppressLint("HandlerLeak")
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (msg.what == MSG_ACTIVE) {
                calculateElapsedTime();
            } else {
                super.handleMessage(msg);
            }
        }
    };

    private void calculateElapsedTime() {
        NEMeetingInfo neMeetingInfo = meetingInfoLiveData.getValue();
        // With no meeting info, no value is set and no next tick is scheduled, so the clock stops
        // until the next onActive.
        if (neMeetingInfo != null) {
            // duration is treated as milliseconds, like elapsedRealtime. For example, 3,725,000 ms
            // with no time passed gives 3725 s, which is 1 hour, 125 % 60... that is, 3725 % 3600
            // / 60 = 2 minutes and 3725 % 60 = 5 seconds, shown as 01:02:05.
            long m =
                    neMeetingInfo.duration + SystemClock.elapsedRealtime() - durationInitialTimestamp;
            m = m / 1000;
            long hours = m / 3600;
            long minutes = m % 3600 / 60;
            long seconds = m % 60;
            meetingTimeLiveData.setValue(String.format("%02d:%02d:%02d", hours, minutes, seconds));
            // Reschedules itself, giving one update per second while observed and while info
            // exists.
            handler.sendEmptyMessageDelayed(MSG_ACTIVE, 1000);
        }
    }

    private MeetingDataRepository mRepository;

    private void onReceiveRemote(Remote remote) {
        // Only remotes with action 2197 are handled, and their body is cast to FNHttpsTrans.
        if (remote.getAction() == 2197) {
            FNHttpsTrans fnHttpsTrans = (FNHttpsTrans) remote.getBody();
            if (fnHttpsTrans.isSuccess()) {
                //会议用户信息
                GetNimMeetingUserResult resData =
                        (GetNimMeetingUserResult) fnHttpsTrans.getResData();
                // Login runs asynchronously, and the callback's code becomes the new loginLiveData
                // value.
                SdkAuthenticator.getInstance().loginWithCallback(resData.getAccountId(), resData.getAccountToken(), new NECallback() {
                    @Override
                    public void onResult(int code, String msg, Object data) {
                        loginLiveData.setValue(code);
                    }
                });
            } else {
                // -3 marks a failed server query, distinct from the initial -1.
                loginLiveData.setValue(-3);
            }
        }
    }

    private final RemoteListener remoteProxy;

    public MeetingViewModel() {
        mRepository = MeetingDataRepository.getInstance();
        remoteProxy = new RemoteListener() {
            @Override
            public void onReceive(Remote remote) {
                MeetingViewModel.this.onReceiveRemote(remote);
            }
        };
        // Paired with bind(false) in onCleared.
        remoteProxy.bind(true);
        SdkInitializer.getInstance().addListener(this);
        // Paired with setAuthStateChangeListener(null) in onCleared.
        SdkAuthenticator.getInstance().setAuthStateChangeListener(this::onAuthStateChanged);
    }

    public NEMeetingService getMeetingService() {
        return mRepository.getMeetingService();
    }

    /**
     * Returns nothing itself; the outcome arrives later through onReceiveRemote and loginLiveData.
     */
    public void getNimMeetingUser() {
        NimMeetingRequests.queryNimMeetingList();
    }

    public void observeLoginLiveData(LifecycleOwner lifecycleOwner, Observer<Integer> observer) {
        loginLiveData.observe(lifecycleOwner, observer);
    }

    public void observeStateLiveData(LifecycleOwner lifecycleOwner, Observer<Integer> observer) {
        stateLiveData.observe(lifecycleOwner, observer);
    }

    @Override
    public void onMeetingStatusChanged(Event event) {

    }

    @Override
    public void onAuthStateChanged(int state) {
        LogUtil.log("onAuthStateChanged-->>", "回调状态为 " + state);
        this.stateLiveData.setValue(state);
    }

    private void reactToMeetingStatus(NEMeetingStatus neMeetingStatus) {
        LogUtil.log(TAG, "onMeetingStatusChanged: " + neMeetingStatus + "==" + this.minimizedLiveData.getValue());
        Boolean status = neMeetingStatus == NEMeetingStatus.MEETING_STATUS_INMEETING_MINIMIZED || neMeetingStatus == NEMeetingStatus.MEETING_STATUS_INMEETING;
        // The reference comparison works because autoboxed Booleans are the canonical TRUE and
        // FALSE. The initial null always differs, so the first call always sets a value, and the
        // unboxing further down never sees null.
        if (minimizedLiveData.getValue() != status) {
            minimizedLiveData.setValue(status);
        }
        LogUtil.log(TAG, "onMeetingStatusChanged: " + this.minimizedLiveData.getValue());
        // Clearing the info makes the next tick stop the elapsed-time clock.
        if (neMeetingStatus == NEMeetingStatus.MEETING_STATUS_DISCONNECTING) {
            // 掉线时重置状态
            meetingInfoLiveData.setValue(null);
        } else if (minimizedLiveData.getValue()) {
            // 获取当前会议信息
            getMeetingService().getCurrentMeetingInfo((resultCode, resultMsg, meetingInfo)
                    -> {
                LogHelper.logPlain(TAG, "current meeting info: " + meetingInfo + " current: " + System.currentTimeMillis() + " offset: " + (meetingInfo == null ? "n/a" : String.valueOf(System.currentTimeMillis() - meetingInfo.startTime)));
                meetingInfoLiveData.setValue(meetingInfo);
                // The baseline is taken when the info arrives, so the shown time is duration plus
                // the time since this fetch.
                durationInitialTimestamp = SystemClock.elapsedRealtime();
            });
        }
    }


    @Override
    protected void onCleared() {
        // Unbinds first so no Remote reaches the model while it is being torn down.
        remoteProxy.bind(false);
        super.onCleared();
        // The service may be null, so removal is guarded.
        if (getMeetingService() != null) {
            getMeetingService().removeMeetingStatusListener(this);
        }
        SdkInitializer.getInstance().removeListener(this);
        SdkAuthenticator.getInstance().setAuthStateChangeListener(null);
    }

    @Override
    public void onInitialized(int code) {
        // Status listening begins only after initialization; the current status is then handled
        // once directly.
        getMeetingService().addMeetingStatusListener(this);
        NEMeetingStatus status = getMeetingService().getMeetingStatus();
        // A null status is skipped, because reactToMeetingStatus compares and logs it without a
        // null case.
        if (status != null){
            reactToMeetingStatus(status);
        }
    }
}
