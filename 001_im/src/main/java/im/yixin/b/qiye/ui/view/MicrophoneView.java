/*
 * Draws a microphone badge in one of three modes: plain, with a fill inside the mic body that
 * rises and falls, or crossed by a diagonal line. onDraw first advances the amplitude, and then
 * drawMicrophone sizes every shape from the view width and adds the overlay for the current mode.
 * Only mode 2 requests another frame, so setMode alone decides whether the view animates.
 */
package im.yixin.b.qiye.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

public class MicrophoneView extends View {

    private float amplitude = 0f;
    private float phase = 0f;

    private Paint whitePaint;
    private Path resultPath = new Path();
    private Paint greenPaint;
    private Paint bluePaint;

    private RectF arcRect = new RectF();
    private RectF bodyRect = new RectF();
    private Path bodyPath = new Path();
    private Path levelPath = new Path();
    private Paint blueStrokePaint;
    private Paint redPaint;
    private int maxLevel = 240;
    private int mode = 1;
    private double angle = 0F;
    private double startAngle = Math.PI / 2;

    public MicrophoneView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);
    }

    public MicrophoneView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints(context);
    }

    private void initPaints(Context context) {
        whitePaint = new Paint();
        whitePaint.setColor(0xFFFFFFFF);
        whitePaint.setStrokeJoin(Paint.Join.ROUND);
        whitePaint.setStrokeCap(Paint.Cap.ROUND);

        bluePaint = new Paint();
        bluePaint.setColor(Color.parseColor("#2F6DF6"));

        greenPaint = new Paint();
        greenPaint.setColor(Color.argb(0xFF, 0x28, 0xD9, 0x6A));

        blueStrokePaint = new Paint();
        blueStrokePaint.setColor(Color.parseColor("#467FE3"));
        blueStrokePaint.setStrokeJoin(Paint.Join.ROUND);
        blueStrokePaint.setStrokeCap(Paint.Cap.ROUND);

        redPaint = new Paint();
        redPaint.setColor(Color.argb(0xFF, 0xFF, 0x3B, 0x30));
        redPaint.setStrokeJoin(Paint.Join.ROUND);
        redPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    private void drawMicrophone(Canvas canvas, int measuredWidth, int measuredHeight) {
        float centerX = measuredWidth / 2f;
        float centerY = measuredHeight / 2f;
        // Every size derives from half the width. A width of 100 gives radius 50, bgRadius 47.5,
        // border 5 and handle radius 23.75.
        float radius = measuredWidth / 2f;
        canvas.drawCircle(centerX, centerY, radius, whitePaint);

        float bgRadius = radius - radius / 20f;
        canvas.drawCircle(centerX, centerY, bgRadius, bluePaint);

        float borderWidth = radius / 10f;
        whitePaint.setStrokeWidth(borderWidth);
        float handleRadius = bgRadius / 2f;
        float handleCenterY = centerY + handleRadius;
        canvas.drawLine(centerX, handleCenterY, centerX, handleCenterY + bgRadius / 5f, whitePaint);
        // The arc box is a square around the center whose bottom edge is at handleCenterY, so the
        // stem starts at the arc's lowest point.
        arcRect.set(centerX - handleRadius, centerY - handleRadius, centerX + handleRadius, handleCenterY);
        whitePaint.setStyle(Paint.Style.STROKE);
        // Angles run clockwise from the positive x axis, so 30 to 150 degrees is the lower part of
        // the circle.
        canvas.drawArc(arcRect, 30, 120, false, whitePaint);
        // FILL must be restored because the body below, and the circles on the next frame, use
        // this same paint.
        whitePaint.setStyle(Paint.Style.FILL);

        float bodyW = bgRadius / 3f;
        float bodyH = bgRadius / 3f * 2f;
        // A corner radius of bodyW is half the body width, so the short ends are fully rounded.
        // The body spans from bodyH above the center to bodyH / 2 below it.
        bodyRect.set(centerX - bodyW, centerY - bodyH, centerX + bodyW, centerY + bodyH / 2);
        canvas.drawRoundRect(bodyRect, bodyW, bodyW, whitePaint);


        switch (this.mode) {
            case 1:
                break;
            case 2:
                bodyPath.reset();
                bodyPath.addRoundRect(bodyRect, bodyW, bodyW, Path.Direction.CW);
                levelPath.reset();
                // The fill height is amplitude times the body height, measured up from the body's
                // bottom edge.
                float levelH = bodyRect.height() * this.amplitude;
                levelPath.addRect(
                        bodyRect.left, bodyRect.top + bodyRect.height() - levelH,
                        bodyRect.left + bodyRect.width(), bodyRect.top + bodyRect.height(),
                        Path.Direction.CW
                );

                resultPath.reset();
                // Intersecting with the rounded body keeps the fill inside the rounded ends.
                resultPath.op(bodyPath, levelPath, Path.Op.INTERSECT);

                canvas.drawPath(resultPath, greenPaint);
                break;
            case 3:
                // 红色斜线划过图标
                blueStrokePaint.setStrokeWidth(borderWidth * 2);
                // With radius 50 and border 5, diff is about 20.7, so on a 100 by 100 view the
                // line runs from (74.3, 25.7) to (25.7, 74.3).
                float diff = radius * ((float) Math.sqrt(2) - 1f);
                canvas.drawLine(measuredWidth - borderWidth - diff, borderWidth + diff,
                        borderWidth + diff, measuredHeight - borderWidth - diff,
                        blueStrokePaint);
                // This line is half as wide as the one drawn just before it and shares its
                // endpoints, so the wider line shows along both of its sides.
                redPaint.setStrokeWidth(borderWidth);
                canvas.drawLine(measuredWidth - borderWidth - diff, borderWidth + diff,
                        borderWidth + diff, measuredHeight - borderWidth - diff,
                        redPaint);
                break;
        }
    }

    private void updateAmplitude() {
        // Mode 3 holds the level at 0. Every other mode advances phase by 0.05 per draw and maps
        // the sine into the range 0..1.
        if (mode == 3) {
            amplitude = 0f;
        } else {
            phase = phase + 0.05f;
            amplitude = (float) Math.sin(phase) * 0.5f + 0.5f;
            // Once phase passes 100 it restarts from 0.
            if (phase > 100f) {
                phase = 0f;
            }
        }
    }

    /**
     * Invalidates once so the new mode gets drawn; after entering mode 2, onDraw keeps the loop
     * going.
     */
    public void setMode(int mode) {
        this.mode = mode;
        this.invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        updateAmplitude();
        drawMicrophone(canvas, getMeasuredWidth(), getMeasuredHeight());

        if (mode == 2) {
            // Mode 2 schedules the next frame from each draw, while modes 1 and 3 draw only once
            // per invalidation.
            postInvalidate();
        }
    }
}
