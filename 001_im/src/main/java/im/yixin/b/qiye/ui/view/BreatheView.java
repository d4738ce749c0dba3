/*
 * Draws a pulsing ring around a fixed disc and keeps animating by requesting a redraw at the end
 * of every draw. Each onDraw turns the stored phase into a ring radius and a fill alpha, paints
 * three circles around the view center, and then advances the phase by 0.05. One full pulse
 * therefore takes about 126 frames.
 */
package im.yixin.b.qiye.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ui.toast.ScreenUtil;

public class BreatheView extends View {
    private final int primaryColor = Color.parseColor("#20CDB1");
    private final int fillColor = Color.parseColor("#2620CDB1");
    private final int strokeColor = Color.parseColor("#B320CDB1");
    private Paint centerPaint;
    private float baseRadius = 10;
    private Paint fillPaint;
    private Paint strokePaint;
    private double phase = 0;

    public BreatheView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public BreatheView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    private void initPaints() {
        centerPaint = new Paint();
        centerPaint.setColor(primaryColor);

        // Inner disc radius in pixels; it is also the smallest radius the ring reaches.
        baseRadius = ScreenUtil.dpToPx(31);

        fillPaint = new Paint();
        fillPaint.setColor(fillColor);

        strokePaint = new Paint();
        strokePaint.setColor(strokeColor);
        strokePaint.setStrokeWidth(1);
        strokePaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);
        if (getVisibility() != View.VISIBLE){
            return;
        }
        int centerX = getMeasuredWidth() >> 1;
        int centerY = getMeasuredHeight() >> 1;

        // Half the gap between the disc and half the view height. The ring grows by up to twice
        // this, so its largest radius is half the height: height 200 and base 62 give 19, and the
        // ring runs from 62 to 100.
        float maxExtra = (getMeasuredHeight() / 2f - baseRadius) / 2f;
        // sin(phase - PI/2) is -1 at phase 0, so actualExtra starts at 0 and swings up to 2 *
        // maxExtra.
        float currentExtra =(float) Math.sin(this.phase - Math.PI / 2);

        float actualExtra = maxExtra + maxExtra * currentExtra;

        float actualRadius = baseRadius + actualExtra;

        // Alpha rises with the ring, from 25 (255 * 0.1) at the smallest radius to 76 (255 * 0.3)
        // at the largest.
        int allAlpha = (int) (255 * (0.1f + 0.2f * ((actualRadius - baseRadius) / (maxExtra * 2))));

        fillPaint.setAlpha(allAlpha);

        canvas.drawCircle(centerX,centerY,actualRadius,fillPaint);
        canvas.drawCircle(centerX,centerY,actualRadius,strokePaint);
        canvas.drawCircle(centerX,centerY,baseRadius,centerPaint);
        phase = phase + 0.05f;
        invalidate();
    }
}
