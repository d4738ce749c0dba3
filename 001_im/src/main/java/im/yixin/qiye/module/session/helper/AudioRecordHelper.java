/*
 * Records a voice clip into an AAC file for one session and ends the hosting Activity with the
 * outcome. startRecording either shows a double-tap hint once, or asks for the audio permission
 * and, if granted, creates an AudioRecorder capped at 59 seconds with this object as its callback.
 * Once recording starts, a ticker on the main-looper Handler runs every 80 ms: it pushes amplitude
 * and countdown values to the ScrollListener, warns once near the end and completes the recording
 * when time is up. A successful recording of at least one second becomes an audio message. Shorter
 * clips, failures and cancels finish without a message, and a clip that hit the limit waits in
 * pendingMessage for onPendingSendResult. finishWithResult nulls the Handler, so the ticker cannot
 * run again afterwards.
 */
package im.yixin.qiye.module.session.helper;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

import com.netease.nimlib.sdk.media.record.AudioRecorder;
import com.netease.nimlib.sdk.media.record.IAudioRecordCallback;
import com.netease.nimlib.sdk.media.record.RecordType;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import app.callback.ScrollListener;
import app.preferences.AppPreferences;
import app.ui.toast.ToastUtil;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.qiye.R;
import im.yixin.qiye.common.util.AccountUtils;
import im.yixin.qiye.common.util.MessageLayoutUtils;
import im.yixin.qiye.common.util.PermissionFragment;
import im.yixin.qiye.common.util.PermissionHelper;

import java.io.File;
import java.lang.ref.WeakReference;

public class AudioRecordHelper implements IAudioRecordCallback {
    /**
     * 59000 ms, also handed to the recorder as 59 seconds.
     */
    private final static int recordMaxTime = 59 * 1000;

    private AudioRecorder recorder;
    private ScrollListener listener;
    private WeakReference<Activity> activityRef;
    private int elapsedMs = 0;
    private Handler handler;
    /**
     * In seconds: the countdown and the one-time warning start once 10 or fewer whole seconds
     * remain.
     */
    private final static int remainTimeTipThreshold = 10;

    // state
    private boolean userCancelled; // define cancel by user
    /**
     * Never reset, so the time-left tip shows at most once per helper.
     */
    private boolean warned;

    private String sessionId;
    private SessionTypeEnum sessionType;

    private IMMessage pendingMessage;

    public AudioRecordHelper(Activity activity, ScrollListener listener, String sessionId, SessionTypeEnum sessionType) {
        this.activityRef = new WeakReference<>(activity);
        this.listener = listener;
        // Ticker runs and listener calls happen on the Activity's main thread.
        this.handler = new Handler(activity.getMainLooper());
        this.sessionId = sessionId;
        this.sessionType = sessionType;
    }

    /**
     * Passing release=true marks the stop as user-cancelled, so finishWithResult sets no result
     * code. With no recorder yet, the Activity is finished whatever release is.
     */
    public void stopRecording(boolean release) {

        if (release) {

            userCancelled = true;
        }

        if (recorder != null) {
            if (recorder.isRecording()) {
                recorder.completeRecord(true);
            }
            if (release) {
                finishWithResult(null);
            }
        } else {
            finishWithResult(null);
        }
    }

    public void completeIfRecording() {
        if (recorder != null && recorder.isRecording()) {
            // Requires more than one tick (at least 160 ms) before completing.
            if (elapsedMs > 80) {
                recorder.completeRecord(true);
            }
        }
    }

    private void finishWithResult(IMMessage message) {
        elapsedMs = 0;

        if (handler != null) {
            // Stops the ticker; the handler is then nulled, so onRecordStart can no longer post
            // it.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        Activity activity = getActivity();
        // If the Activity is already gone or finishing, no result is set.
        if (activity == null || activity.isFinishing()) {

            return;
        }

        if (message != null) {
            Intent newIntent = new Intent();
            newIntent.putExtra("message", message);
            activity.setResult(Activity.RESULT_OK, newIntent);
        } else {

            // With no message and no user cancel, the Activity gets result code 1005. After a user
            // cancel, no result is set.
            if (!userCancelled) {

                activity.setResult(1005, null);
            }
        }
        activity.finish();
    }

    private Activity getActivity() {

        return activityRef != null ? activityRef.get() : null;
    }

    private int getRemainingSeconds(int elapsedMs) {

        // Integer division, for example 49040 ms gives 59 - 49 = 10 seconds left.
        return recordMaxTime / 1000 - elapsedMs / 1000;
    }

    private boolean shouldWarn(int elapsedMs) {

        return isNearEnd(elapsedMs);
    }

    private boolean isNearEnd(int elapsedMs) {

        return getRemainingSeconds(elapsedMs) <= remainTimeTipThreshold;
    }

    private boolean isTimeUp(int elapsedMs) {

        // Time is up from 59000 ms; with 80 ms ticks, the first such tick is at 59040.
        return (recordMaxTime / 1000 - elapsedMs / 1000) <= 0;
    }

    @Override
    public void onRecordReady() {
    }

    @Override
    public void onRecordStart(File audioFile, RecordType recordType) {

        if (handler != null) {
            // Posting right away makes the first tick set elapsedMs to 80.
            handler.post(ticker);
        }
    }

    private Runnable ticker = new Runnable() {
        @Override
        public void run() {
            elapsedMs += 80;

            if (!warned && shouldWarn(elapsedMs)) {
                warned = true;

                // 语音时间提示
                MessageLayoutUtils.remindTimeLeft(AppCache.getContext().getApplicationContext());

            }

            if (recorder != null) {
                int amplitude = recorder.getCurrentRecordMaxAmplitude();
                listener.onSelected(amplitude);
            }

            // When time is up, the countdown shows 0 and the ticker stops rescheduling itself. The
            // recorder is completed if it is still recording; otherwise handleEndRecord is called
            // with the maximum time.
            if (isTimeUp(elapsedMs)) {

                listener.onSettled(0);
                if (recorder.isRecording()) {

                    recorder.completeRecord(false);
                } else {

                    recorder.handleEndRecord(true, recordMaxTime);
                }
            } else {

                // Tells the listener whether the last 10 seconds have been reached, and during
                // them it also passes the whole seconds remaining.
                boolean cancelEnable = isNearEnd(elapsedMs);
                listener.onEnabledChanged(cancelEnable);
                if (cancelEnable) {

                    listener.onSettled(getRemainingSeconds(elapsedMs));
                }

                handler.postDelayed(this, 80);
            }
        }
    };

    @Override
    public void onRecordSuccess(File audioFile, long audioLength, RecordType recordType) {

        // Clips under 1000 ms are rejected with a toast and finish without a message.
        if (audioLength < 1000) {

            ToastUtil.showToast(AppCache.getContext().getApplicationContext(), R.string.audio_time_too_short);
            finishWithResult(null);
        } else {

            IMMessage message = MessageBuilder.createAudioMessage(sessionId, sessionType, audioFile, audioLength, "audio");

            // A clip that reached the limit is not sent yet: the listener gets 59 and the message
            // waits for onPendingSendResult.
            if (isTimeUp(elapsedMs)) {
                // 时长超过规定
                listener.onScrolled(59);
                pendingMessage = message;
            } else {
                finishWithResult(message);
            }
        }
    }

    @Override
    public void onRecordFail() {
        showErrorAndFinish(R.string.recording_error);
    }

    @Override
    public void onRecordCancel() {
        finishWithResult(null);
    }

    @Override
    public void onRecordReachedMaxTime(int maxTime) {

    }

    /**
     * On success the held message becomes the Activity result; otherwise the recorder is completed
     * again with false.
     */
    public void onPendingSendResult(boolean success) {
        if (success) {
            finishWithResult(pendingMessage);
        } else {
            if (recorder != null) {
                recorder.completeRecord(false);
            }
        }
    }

    public void startRecording() {

        // While the preference is set, the first call only shows the tip and clears the flag; the
        // next call records.
        if (AppPreferences.isDoubleClickAudioRecordTip()) {
            listener.onReset();
            AppPreferences.setDoubleClickAudioRecordTip(false);
            return;
        }

        Activity activity = getActivity();
        // Request code 0; the lambda receives the permission outcome.
        PermissionHelper.requestPermission(activity, AccountUtils.Permissions.getAudioRecordPermissions(),
                0, (value) -> startRecordIfGranted(activity, value));
    }

    private void startRecordIfGranted(Activity activity, PermissionFragment.PermissionResult value) {
        // Without a grant nothing is created, so recorder stays null and stopRecording finishes
        // the Activity.
        if (value.granted) {

            recorder = new AudioRecorder(activity, RecordType.AAC, recordMaxTime / 1000, this);
            recorder.startRecord(); // 开始录音
        }
    }

    private void showErrorAndFinish(int errorMsgResId) {
        ToastUtil.showToast(AppCache.getContext().getApplicationContext(), errorMsgResId);
        finishWithResult(null);
    }
}
