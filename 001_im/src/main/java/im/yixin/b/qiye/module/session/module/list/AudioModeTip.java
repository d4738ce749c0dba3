/*
 * Shows a tip bar for the audio output mode and hides it with a 400 ms fade 3 seconds after the
 * last show. show and applyMode make the bar opaque and visible, cancel any running fade, and
 * re-post the hide runnable, so repeated calls restart the 3 second timer. toggleMode flips the
 * stored earphone preference and passes it to applyMode. applyMode sets the audio player's output
 * and then clicks the target view, after 500 ms in earphone mode.
 */
package im.yixin.b.qiye.module.session.module.list;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Handler;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.ImageView;
import android.widget.TextView;

import app.audio.AppState;
import im.yixin.qiye.R;
import app.preferences.EarphoneModePrefs;

public class AudioModeTip {

    private View rootView;
    private TextView textView;
    private ImageView iconView;
    private View closeButton;

    private Handler handler;

    // animators
    private ViewPropertyAnimator hideAnimator = null;

    /**
     * Set by each constructor call that gets a non-null root view and reset to null by release.
     */
    public static AudioModeTip instance = null;

    // runnables
    private Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            // hide
            if (hideAnimator != null) {
                hideAnimator.cancel();
            }

            // After the fade the view becomes GONE and alpha returns to 1, so the next show starts
            // fully opaque.
            hideAnimator = rootView.animate().setDuration(400).alpha(0).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    rootView.setVisibility(View.GONE);
                    rootView.setAlpha(1f);
                }
            });

            hideAnimator.start();
        }
    };

    private Runnable clickRunnable = null;

    public AudioModeTip(View rootView) {
        // A null root view leaves every field unset, the handler included; dismiss returns early
        // in that case and release skips the handler.
        if (rootView == null) {
            return;
        }
        handler = new Handler();

        this.rootView = rootView;
        this.textView = (TextView) rootView.findViewById(R.id.audio_mode_text);
        this.iconView = (ImageView) rootView.findViewById(R.id.audio_mode_icon);
        this.closeButton = rootView.findViewById(R.id.audio_mode_close_btn);

        setupCloseButton();

        instance = this;
    }

    /**
     * Hides the bar at once and drops the pending fade.
     */
    public void dismiss() {
        if (rootView == null) {
            return;
        }
        handler.removeCallbacks(hideRunnable);
        rootView.setVisibility(View.GONE);
        rootView.setAlpha(1f);
    }

    private void setupCloseButton() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.removeCallbacks(hideRunnable); // 取消隐藏
                rootView.setVisibility(View.GONE);
                rootView.setAlpha(1f);
            }
        });
    }

    public void show() {
        iconView.setImageResource(android.R.color.transparent);
        textView.setText(R.string.ear_to_audio_play);
        // A fade still running would set the view to GONE when it ends, so it is cancelled before
        // the bar is shown again.
        if (hideAnimator != null) {
            hideAnimator.cancel();
        }
        rootView.setVisibility(View.VISIBLE);
        rootView.setAlpha(1f);
        handler.removeCallbacks(hideRunnable);
        handler.postDelayed(hideRunnable, 3000L);
    }

    public String getToggleText() {
        if (EarphoneModePrefs.isEarphoneMode()) {
            return rootView.getContext().getString(R.string.toggle_audio_speaker);
        } else {
            return rootView.getContext().getString(R.string.toggle_audio_ear);
        }
    }

    public void stopPlaying() {
        AppState.getAudioPlayer(rootView.getContext()).stop();
    }

    public void release() {
        // Both pending runnables are dropped so neither fires after release.
        if (handler != null) {
            handler.removeCallbacks(hideRunnable);
            handler.removeCallbacks(clickRunnable);
        }
        instance = null;
    }

    public void stopAudioPlayback() {
        AppState.getAudioPlayer(rootView.getContext()).stop();
    }

    public void applyMode(final View targetView, boolean earphone) {
        if (earphone) {
            iconView.setImageResource(R.drawable.audio_ear_icon);
            textView.setText(R.string.audio_ear_play);
        } else {
            iconView.setImageResource(R.drawable.audio_speaker_icon);
            textView.setText(R.string.audio_speaker_play);
        }

        AppState.getAudioPlayer(rootView.getContext()).setEarphoneOutput(earphone);

        if (hideAnimator != null) {
            hideAnimator.cancel();
        }
        rootView.setVisibility(View.VISIBLE);
        rootView.setAlpha(1f);

        handler.removeCallbacks(hideRunnable);
        handler.postDelayed(hideRunnable, 3000L);

        if (earphone) {
            // Any earlier delayed click is removed first, so quick repeats in earphone mode fire
            // only the last one, 500 ms after it.
            handler.removeCallbacks(clickRunnable);
            clickRunnable = new Runnable() {
                @Override
                public void run() {
                    // 听筒模式下需要延迟触发点击事件
                    targetView.performClick();
                }
            };
            handler.postDelayed(clickRunnable, 500);
        } else {
            targetView.performClick();
        }
    }

    public void toggleMode(View voiceView) {
        // The new mode is saved before it is applied, so getToggleText already reflects it.
        boolean earphone = !EarphoneModePrefs.isEarphoneMode();
        EarphoneModePrefs.setEarphoneMode(earphone);
        applyMode(voiceView, earphone);
    }

    public void stopAudioOutput() {
        AppState.getAudioPlayer(rootView.getContext()).stop();
    }
}
