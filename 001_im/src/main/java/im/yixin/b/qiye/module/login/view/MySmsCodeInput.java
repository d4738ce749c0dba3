/*
 * Verification-code row that combines a NumberCaptchaView, a get-code button, a hint label and a
 * countdown. The countdown runs on a main-looper Handler that re-posts a message to itself each
 * second, with the seconds left in arg1 and a display mode in what. While seconds remain, the
 * button is disabled and greyed; at zero it is re-enabled with a get-again label and the external
 * resend view may be shown. startCountdown only sets the button text, the resend view and the
 * mode, so it must be called before the first message, which the caller sends through
 * getHandler(). Detaching drops any pending ticks.
 */
package im.yixin.b.qiye.module.login.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.event.EventReporter;

import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.qiye.R;

public class MySmsCodeInput extends FrameLayout {
    public NumberCaptchaView captchaInput;
    private TextView getCodeButton, resendView, hintView;
    private ImageView clearButton;

    private int normalColor = R.color.major_color, disabledColor = R.color.color_dddddd;

    private OnClickListener getCodeClickListener;

    private boolean resendVisibleOnFinish = true;
    private boolean activationMode = false;

    // 倒计时等待
    private final Handler countdownHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Example: a first message with arg1 = 60 and what = 0 produces 61 ticks about one
            // second apart; ticks 60 down to 1 show the count and tick 0 finishes.
            int secondsLeft = msg.arg1;
            boolean isFinish = false;

            // 得到新值
            String newValue;
            if (secondsLeft > 0) {
                // A what of 0 formats the seconds into captcha_count_down, the same resource in
                // both modes; any other what shows a fixed text without the number.
                if (msg.what == 0) {
                    if (activationMode) {
                        newValue = String.format(AppCache.getString(R.string.captcha_count_down), secondsLeft);
                    } else {
                        newValue = String.format(AppCache.getString(R.string.captcha_count_down), secondsLeft);
                    }
                } else {
                    if (activationMode) {
                        newValue = AppCache.getString(R.string.auto_gen_stringid750);
                    } else {
                        newValue = AppCache.getString(R.string.auto_gen_stringid751);
                    }
                }

                getCodeButton.setTextColor(AppCache.getContext().getResources().getColor(R.color.color_ff999999));
            } else {
                isFinish = true;
                if (activationMode) {
                    newValue = AppCache.getString(R.string.get_activation_code_again);
                } else {
                    newValue = AppCache.getString(R.string.get_captcha_again);
                }

                if (resendVisibleOnFinish)
                    resendView.setVisibility(VISIBLE);

                getCodeButton.setTextColor(AppCache.getContext().getResources().getColor(R.color.color_3275EE));
            }

            // 更新显示
            resendView.setEnabled(isFinish);
            getCodeButton.setText(newValue);
            getCodeButton.setEnabled(isFinish);

            // 还没结束，给自己发新消息
            if (secondsLeft > 0) {
                // Copying what keeps the same display mode on every tick.
                Message next = countdownHandler.obtainMessage();
                next.what = msg.what;
                next.arg1 = secondsLeft - 1;

                // The chain stops by itself: a tick with 0 seconds left posts no successor.
                sendMessageDelayed(next, 1000);
            }
        }
    };

    public MySmsCodeInput(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MySmsCodeInput(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initView(context);
    }

    private void initView(Context context) {
        View.inflate(context, R.layout.my_input_sms_code, this);
        clearButton = (ImageView) findViewById(R.id.misc_btn_clear_code);
        captchaInput = (NumberCaptchaView) findViewById(R.id.misc_input_code);
        getCodeButton = (TextView) findViewById(R.id.misc_get_code);
        hintView = (TextView) findViewById(R.id.misc_hint_code);

        clearButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
        getCodeButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // The external listener runs first, then a click event is reported by name, only
                // outside activation mode.
                if (null != getCodeClickListener) {
                    getCodeClickListener.onClick(v);
                }
                if (!activationMode) {
                    EventReporter.trackEventByName(activationMode ? "": "Verification code-click", null);
                }
            }
        });
    }

    public void setGetCodeClickListener(OnClickListener listener) {
        getCodeClickListener = listener;
    }


    /**
     * Returns the countdown handler instead of the default View handler, which is how callers send
     * the first countdown message.
     */
    @Override
    public Handler getHandler() {
        return countdownHandler;
    }

    public void addCaptchaTextWatcher(TextWatcher watcher) {
    }

    public void setGetCodeEnabled(boolean enabled) {
        getCodeButton.setEnabled(enabled);
        // Disabling resets the label to the get-again text; enabling leaves the current text as it
        // is.
        if (!enabled)
            getCodeButton.setText(AppCache.getString(R.string.get_captcha_again));
    }

    public String getCode() {
        // Joins only the boxes that hold text, so the result can be shorter than six characters.
        return captchaInput.getCode().toString();
    }

    public void startCountdown(String countdownStr, TextView reResendView, boolean activationType) {
        // Shows the waiting text right away so the button does not sit on its old label until the
        // first tick arrives.
        getCodeButton.setText(AppCache.getString(activationType ? R.string.auto_gen_stringid750 : R.string.auto_gen_stringid751));
        resendView = reResendView;
        this.activationMode = activationType;
    }

    public void setResendVisibleOnFinish(boolean visible) {
        this.resendVisibleOnFinish = visible;
    }

    public void setHintText(String hintText) {
        if (!TextUtils.isEmpty(hintText))
            hintView.setVisibility(View.VISIBLE);
        else
            hintView.setVisibility(View.GONE);
        hintView.setText(hintText);
    }

    public void setCode(String code) {
        captchaInput.fillCode(code);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removing every pending message ends the self-posting chain so it no longer updates a
        // detached view; reattaching does not resume it.
        countdownHandler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    public void setCaptchaListener(NumberCaptchaView.CaptchaCallback callback) {
        // A null callback is ignored, so any callback set earlier stays in place.
        if (callback != null) {
            captchaInput.setCaptchaListener(callback);
        }
    }
}
