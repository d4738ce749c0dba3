/*
 * Draws three vertical bars that rise and fall like an equaliser, each running from a sine-driven
 * top down to the bottom of the padded area. onDraw computes the content area, draws the bars,
 * then advances phase by 0.08 and requests the next frame while animating is set.
 */
package im.yixin.b.qiye.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

public class SinWaveView extends View {

    private Paint wavePaint;
    private boolean animating = true;
    private double phase = 0;

    public SinWaveView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public SinWaveView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }


    private float randomBetween(float min, float max) {
        // Works with the arguments in either order; the result always lies between the two.
        return min + (max - min) * (float) Math.random();
    }

    private void initPaint() {
        wavePaint = new Paint();
        wavePaint.setColor(0xFFFFFFFF);
        wavePaint.setStrokeJoin(Paint.Join.ROUND);
        wavePaint.setStrokeCap(Paint.Cap.ROUND);
    }

    private void drawWaves(Canvas canvas, float left, float top, int w, int h) {

        float middleH = h / 2f;

        // Each bar is a sixth of the content width wide. The x positions are inset by half of that
        // so the outer bars stay within the content width.
        float strokeWidth = w / 6f;

        wavePaint.setStrokeWidth(strokeWidth);

        float factorH = middleH;
        // draw the first wave
        float y = top + middleH + (float) (factorH * Math.sin(phase));
        float x = left + strokeWidth / 2f;
        canvas.drawLine(x, y, x, top + h, wavePaint);

        // second wave 随机值范围可调。
        y = top + middleH + (float) (factorH * Math.sin(phase + randomBetween(middleH / 5f, middleH / 6f)));
        x = left + w / 2f;
        canvas.drawLine(x, y, x, top + h, wavePaint);

        // third wave
        y = top + middleH + (float) (factorH * Math.sin(phase + Math.PI / 2 + Math.PI / 4) + randomBetween(middleH / 5f, middleH / 6f));
        x = left + w - strokeWidth / 2f;
        canvas.drawLine(x, y, x, top + h, wavePaint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getVisibility() != VISIBLE) {
            return;
        }
        int w = getMeasuredWidth() - getPaddingStart() - getPaddingEnd();
        int h = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();

        float left = getPaddingStart();
        float top = getPaddingTop();

        drawWaves(canvas, left, top, w, h);

        if (animating) {
            phase += 0.08f;
            postInvalidate();
        }
    }
}
