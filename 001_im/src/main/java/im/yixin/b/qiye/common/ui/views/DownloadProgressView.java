package im.yixin.b.qiye.common.ui.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import im.yixin.qiye.R;

/**
 * 圆形下载进度View
 */
public class DownloadProgressView extends View {

    private Context context;

    private float progress = 0.0f;
    private float drawnProgress = 0.0f;
    private Paint paint;
    private RectF bounds;

    public DownloadProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public DownloadProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * @return 限制在[0,1]之间的浮点型数字
     */
    private float clamp(float value) {
        if (value < 0) {
            return 0;
        }

        if (value > 1) {
            return 1;
        }

        return value;
    }

    protected void initView(Context context) {
        this.context = context;
        setBackgroundResource(R.drawable.download_progress_ring);
        int dp = context.getResources().getDimensionPixelSize(R.dimen.dp_size_7);
        setPadding(dp, dp, dp, dp);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.parseColor("#ccffffff"));
        paint.setStyle(Paint.Style.FILL);
        bounds = new RectF();
    }

    /**
     * Clamps to [0,1] and stores the value, then redraws only if it moved by more than 0.01 since the
     * last redraw, or reached 0 or 1. For example, going from 0.500 to 0.505 stores 0.505 and skips the redraw.
     */
    public void setProgress(float percent) {
        float realPrecent = clamp(percent);
        progress = realPrecent;
        if (Math.abs(drawnProgress - realPrecent) > 0.01f
                || (realPrecent != drawnProgress && (realPrecent == 0f || realPrecent == 1f))) {
            drawnProgress = realPrecent; // progress 相差大于0.01重绘
            invalidate();
        }
    }

    /**
     * Animates from the current progress over 500 ms. Every frame goes through setProgress, so an
     * out-of-range target is clamped and steps of 0.01 or less are stored without a redraw.
     */
    public void animateProgress(float target) {
        ValueAnimator animator = ValueAnimator.ofFloat(progress, target);
        animator.setDuration(500);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float v = (float) animation.getAnimatedValue();
                setProgress(v);
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        canvas.rotate(-90f, getWidth() / 2, getHeight() / 2); //圆形默认起点是水平右方，逆时针转90度变成垂直上方
        int hPadding = getPaddingTop() + getPaddingBottom();
        // The diameter comes from the height alone. A 100 px tall view with 10 px top and bottom
        // padding gets an 80×80 box anchored at the top-left padding corner.
        int diameter = getHeight() - hPadding;
        bounds.set(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + diameter, getPaddingTop() + diameter);
        // A progress of 0.25 gives a 90° sweep. The int cast drops any fraction of a degree.
        int degree = (int) (360.0f * progress);
        // useCenter true draws a filled pie wedge rather than an arc band.
        canvas.drawArc(bounds, 0f, degree, true, paint);
        canvas.restore();
    }
}
