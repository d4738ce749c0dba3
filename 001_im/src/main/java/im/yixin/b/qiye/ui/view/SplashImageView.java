/*
 * Pulses an image's opacity between 0.3 and 1.0 while the view is visible. The constructors and
 * setVisibility both call startPulse, which replaces any running animation with a new repeating
 * fade; hiding the view cancels the fade.
 */
package im.yixin.b.qiye.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import androidx.annotation.Nullable;

public class SplashImageView extends androidx.appcompat.widget.AppCompatImageView {

    private Animation fadeAnimation;

    public SplashImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        startPulse(context);
    }

    public SplashImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        startPulse(context);
    }

    private void startPulse(Context context) {
        // Skips starting while the view is not visible, so a view built hidden starts only when
        // setVisibility shows it.
        if (getVisibility() != android.view.View.VISIBLE) {
            return;
        }
        if (fadeAnimation != null) {
            fadeAnimation.cancel();
        }
        fadeAnimation = new AlphaAnimation(0.3f, 1.0f);
        fadeAnimation.setDuration(900);
        // Each fade lasts 900 ms and REVERSE plays it back again, so one dim-bright-dim cycle
        // takes 1.8 s.
        fadeAnimation.setRepeatCount(Animation.INFINITE);
        fadeAnimation.setRepeatMode(Animation.REVERSE);
        setAnimation(fadeAnimation);
        // The start is posted to the view's queue, so it runs later on the UI thread rather than
        // inside the constructor.
        this.post(this::restartAnimation);
    }

    private void restartAnimation() {
        this.startAnimation(fadeAnimation);
    }

    @Override
    public void setVisibility(int visibility) {
        // super runs first so that startPulse reads the new visibility.
        super.setVisibility(visibility);
        if (visibility == android.view.View.VISIBLE) {
            startPulse(getContext());
        } else {
            if (fadeAnimation != null) {
                fadeAnimation.cancel();
            }
        }
    }
}
