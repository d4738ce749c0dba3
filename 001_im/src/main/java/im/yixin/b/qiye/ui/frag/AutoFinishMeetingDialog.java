/*
 * Dialog fragment that warns a meeting has had no one join for a long time. Callers create it with
 * newInstance, then set endingOnly, the countdown seconds and a FinishCallback before it is shown,
 * because onViewCreated reads them once. In endingOnly mode it shows only the message, with both
 * buttons hidden and no timer. Otherwise it ticks once per second on the Handler created in
 * onCreateView, updates the message on each tick, and reports onFinishNow, onContinue or onTimeout
 * before dismissing itself. onDismiss removes any pending tick so nothing runs after the dialog
 * closes.
 */
package im.yixin.b.qiye.ui.frag;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ui.toast.ScreenUtil;
import im.yixin.b.qiye.support.AllowStateLossDialogFragment;
import im.yixin.qiye.R;

/**
 * 会议长时间无人加入，用于提示结束无人加入的空会议。
 */
public class AutoFinishMeetingDialog extends AllowStateLossDialogFragment {

    private Handler handler;
    private TextView titleText;
    private TextView messageText;
    private TextView negativeBtn;
    private TextView positiveBtn;
    /**
     * Starting value copied into remainingSeconds when the timed variant is shown; the default is
     * 3.
     */
    private int countdownSeconds = 3;
    private int remainingSeconds = 0;
    private boolean endingOnly = false;
    private FinishCallback listener;

    public static AutoFinishMeetingDialog newInstance() {
        return new AutoFinishMeetingDialog();
    }

    public void setFinishCallback(FinishCallback callback) {
        this.listener = callback;
    }

    /**
     * A single Runnable instance, so removeCallbacks can find and cancel the tick that was posted.
     */
    private Runnable countdownTask = () -> onTick();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        handler = new Handler();
        View view = inflater.inflate(R.layout.nim_easy_alert_dialog_default_layout, container);
        titleText = view.findViewById(R.id.easy_dialog_title_text_view);
        messageText = view.findViewById(R.id.easy_dialog_message_text_view);
        negativeBtn = view.findViewById(R.id.easy_dialog_negative_btn);
        positiveBtn = view.findViewById(R.id.easy_dialog_positive_btn);
        return view;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        handler.removeCallbacks(countdownTask);
        super.onDismiss(dialog);
    }

    @Override
    public void onStart() {
        super.onStart();
        // A transparent window background leaves only the inflated layout's own background
        // visible; the width is set to 80% of the screen.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        int width = (int) (ScreenUtil.screenWidth * 0.8f);
        getDialog().getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleText.setText("会议空置提示");
        negativeBtn.setText("立即结束");
        if (endingOnly) {
            messageText.setText("该会议长时间无人加入，将自动结束会");
            positiveBtn.setVisibility(View.GONE);
            negativeBtn.setVisibility(View.GONE);
        } else {
            remainingSeconds = countdownSeconds;
            messageText.setText(String.format("该会议长时间无人加入，%s秒后将自动结束，如需继续会议，请手动点击按钮", remainingSeconds));
            negativeBtn.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onFinishNow();
                }
                dismissAllowingStateLoss();
            });
            positiveBtn.setText("继续会议");
            positiveBtn.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onContinue();
                }
                dismissAllowingStateLoss();
            });
            // The first tick comes after one second; each later tick reposts itself while time
            // remains.
            handler.postDelayed(countdownTask, 1000);
        }
    }

    private void updateCountdown() {
        // Removing the task first keeps at most one tick queued.
        handler.removeCallbacks(countdownTask);
        // With 3 seconds the message shows 3, then 2, then 1, and the third tick reaches 0 and
        // fires onTimeout.
        remainingSeconds--;
        if (remainingSeconds > 0) {
            messageText.setText(String.format("该会议长时间无人加入，%s秒后将自动结束，如需继续会议，请手动点击按钮", remainingSeconds));
            handler.postDelayed(countdownTask, 1000);
        } else {
            if (listener != null) {
                listener.onTimeout();
            }
            dismissAllowingStateLoss();
        }
    }

    private void onTick() {
        updateCountdown();
    }

    public void setCountdownSeconds(int countdownSeconds) {
        this.countdownSeconds = countdownSeconds;
    }

    public void setEndingOnly(boolean endingOnly) {
        this.endingOnly = endingOnly;
    }

    public interface FinishCallback {

        /**
         * 用户手动点击结束会议
         */
        void onFinishNow();

        /**
         * 用户手动点击继续会议
         */
        void onContinue();

        /**
         * 若用户不进行任何操作，倒计时结束后，自动回调
         */
        void onTimeout();
    }
}
