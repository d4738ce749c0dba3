/*
 * Draws a twelve-spoke loading spinner and turns it in 30-degree steps while running. start
 * registers the drawable on an endlessly repeating ten-second animator. Each update snaps the
 * animated value down to a multiple of 30 and invalidates. draw rotates the canvas by that amount
 * before stamping the cached spoke path twelve times.
 */
package drawable;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;

import androidx.annotation.NonNull;

public class SpinnerDrawable extends ColoredDrawable implements Animatable, ValueAnimator.AnimatorUpdateListener {

    protected int lastWidth = 0;
    protected int lastHeight = 0;

    protected int rotation = 0;
    protected ValueAnimator animator;
    protected Path path = new Path();

    public SpinnerDrawable() {
        super();
        // Values run linearly from 30 to 3600, so each cycle makes 119 steps of 30 degrees, one
        // about every 84 ms.
        this.animator = ValueAnimator.ofInt(30, 3600);
        this.animator.setDuration(10000);
        this.animator.setInterpolator(null);
        this.animator.setRepeatCount(ValueAnimator.INFINITE);
        this.animator.setRepeatMode(ValueAnimator.RESTART);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        Rect rect = getBounds();
        int width = rect.width();
        int height = rect.height();
        // Spoke half-thickness is a 22nd of the width but at least 1; e.g. width 110 gives 5, so
        // the spoke body spans x 85 to 105 and its round caps reach 80 and 110.
        float bar = Math.max(1, width / 22f);
        float radius = bar;
        int alpha = 68;
        int step = 17;
        // The path is rebuilt only when the bounds size changes.
        if (lastWidth != width || lastHeight != height) {
            path.reset();
            path.addCircle(width - radius, height / 2f, radius, Path.Direction.CW);
            path.addRect(width - radius * 5, height / 2f - bar, width - radius, height / 2f + bar, Path.Direction.CW);
            path.addCircle(width - radius * 5, height / 2f, radius, Path.Direction.CW);
            lastWidth = width;
            lastHeight = height;
        }
        canvas.save();
        canvas.rotate(rotation, width / 2f, height / 2f);
        for (int i = 0; i < 12; i++) {
            // Alpha climbs 68, 85, and so on, reaching 255 on the twelfth spoke.
            paint.setAlpha(alpha);
            alpha += step;
            canvas.rotate(30, width / 2f, height / 2f);
            canvas.drawPath(path, paint);
        }
        canvas.restore();
    }

    @Override
    public boolean isRunning() {
        return animator.isRunning();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int value = (int) animation.getAnimatedValue();
        rotation = (value / 30) * 30;
        invalidateSelf();
    }

    @Override
    public void start() {
        if (!animator.isRunning()) {
            animator.addUpdateListener(this);
            animator.start();
        }
    }

    @Override
    public void stop() {
        if (animator.isRunning()) {
            animator.removeAllListeners();
            animator.removeAllUpdateListeners();
            animator.cancel();
        }
    }
}
