/*
 * Draws a red bar that grows from the left edge to the full width over the set duration (15
 * seconds by default) after start(), then resets itself to empty. The animation drives itself:
 * each draw requests the next until the bar is full.
 */
package im.yixin.b.qiye.module.session.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public class CutdownProgressView extends View {
    private float progress = 0;
    private long duration = 15 * 1000;
    private Paint paint;
    private Rect bounds = new Rect();
    private long startTime = 0;
    private boolean running = false;

    public CutdownProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public CutdownProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setColor(0xFFFF0000);
    }

    public void reset() {
        progress = 0;
        running = false;
        invalidate();
    }

    /**
     * A new duration also affects a run already in progress, from the next frame on.
     */
    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void start() {
        this.startTime = System.currentTimeMillis();
        progress = 0;
        running = true;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // When idle, the bar is drawn with zero width, so nothing is visible.
        if (!running) {
            bounds.set(0, 0, 0, getHeight());
            canvas.drawRect(bounds, paint);
        } else {
            // 使用当前时间计算进度
            progress = (float) (System.currentTimeMillis() - startTime) / duration;
            // With a duration of 15000 ms, 7500 ms elapsed and a width of 400, progress is 0.5 and
            // the bar is 200 px wide.
            int lefter = (int) (getWidth() * progress);
            bounds.set(0, 0, lefter, getHeight());
            canvas.drawRect(bounds, paint);
            // Once progress reaches 1, reset stops the loop; otherwise invalidate schedules the
            // next frame.
            if (progress >= 1) {
                reset();
            } else {
                invalidate();
            }
        }
    }
}
