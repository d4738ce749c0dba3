/*
 * Draws one horizontal segment of a set length. Its position slides from the left edge to the
 * right edge as the fraction goes from 0 to 1.
 */
package im.yixin.b.qiye.common.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 刻度尺view
 */

public class ScaleLineView extends View {

    private Paint linePaint;
    private int lineLength;
    private int selectedIndex = -1;
    private float fraction = 0;

    public ScaleLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        linePaint = new Paint();
    }

    public ScaleLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint = new Paint();
    }

    /**
     * Sets the segment's length and its place along the view (fraction, 0 to 1), then redraws.
     */
    public void setLine(int lineLength, float fraction) {
        this.lineLength = lineLength;
        this.fraction = fraction;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is centered on y = 0, so a width of twice the height makes the half below
        // that line fill the view's full height.
        linePaint.setStrokeWidth(2 * getMeasuredHeight());
        // The start is the fraction times the free space. For example, width 300, length 100 and
        // fraction 0.5 give a segment from 100 to 200.
        canvas.drawLine(fraction * (getMeasuredWidth() - lineLength), 0
                , fraction * (getMeasuredWidth() - lineLength) + lineLength, 0
                , linePaint);
    }
}
