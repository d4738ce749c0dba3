/*
 * Draws a filled circle with a centered text label, taking its colors and text from XML
 * attributes, and acts as a press button. Every touch is reported to the TouchListener together
 * with whether it falls inside the view's bounds. The fill switches to the pressed color inside
 * the bounds and back to the normal color outside, and each switch is redrawn.
 */
package im.yixin.b.qiye.module.session.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import im.yixin.qiye.R;

public class CircleView extends View {
    Paint circlePaint;
    Paint textPaint;
    int normalColor;
    int pressedColor;
    String text;
    /**
     * Cached from onSizeChanged and used for the hit test in onTouchEvent.
     */
    int width, height;
    GestureDetector gestureDetector;
    TouchListener touchListener;
    GestureDetector.SimpleOnGestureListener gestureListener =  new GestureDetector.SimpleOnGestureListener(){

        @Override
        public void onLongPress(MotionEvent e) {

        }
    };

    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setClickable(true);
        textPaint = new Paint();
        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        gestureDetector = new GestureDetector(getContext(), gestureListener);
        // Colors that are not set read as 0; a pressed color of 0 falls back to the normal color,
        // so an explicit fully transparent pressed color is treated as absent.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CircleView);
        setText(ta.getString(R.styleable.CircleView_text));
        setTextColor(ta.getColor(R.styleable.CircleView_cv_textColor, 0));
        setTextSize(ta.getDimension(R.styleable.CircleView_cv_textSize, 0));
        normalColor = ta.getColor(R.styleable.CircleView_circleColor, 0);
        pressedColor = ta.getColor(R.styleable.CircleView_circleColorPressed, 0);
        if(pressedColor == 0){
            pressedColor = normalColor;
        }
        // No invalidate is needed here, since the first draw has not happened yet.
        this.setCircleColor(normalColor);
        ta.recycle();
    }

    private void drawCenteredText(Canvas canvas, String text, int centerX, int centerY, Paint paint){
        Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
        int width = Math.round(paint.measureText(text));
        // Shifts left by half the measured text width so the text straddles centerX.
        int x = centerX - width / 2;
        // Places the baseline so the text's vertical center sits on centerY. With top -30 and
        // bottom 8, the baseline is centerY + 11.
        int y = centerY - (metrics.top + metrics.bottom) / 2;
        canvas.drawText(text,x,y,paint);
    }

    private static MotionEvent obtainCancelEvent() {
        return MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 0.0F, 0.0F, 0);
    }

    public void setCircleColor(int color) {
        applyCircleColor(color, false);
    }

    public void applyCircleColor(int color, boolean force) {
        // The color is applied only when it differs, and a redraw is requested only when force is
        // true.
        if (color != circlePaint.getColor()) {
            circlePaint.setColor(color);
            if (force) {
                invalidate();
            }
        }
    }

    public void setTouchListener(TouchListener touchListener) {
        this.touchListener = touchListener;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTextColor(int color) {
        textPaint.setColor(color);
    }

    public void setTextSize(float size) {
        textPaint.setTextSize(size);
    }

    @Override
    protected void onDraw(Canvas canvas){
        int x = this.getWidth()/2;
        int y = this.getHeight()/2;
        // The radius is half the height, so the circle fits only when the width is at least the
        // height.
        int r = y;
        canvas.drawCircle(x, y, r, this.circlePaint);
        if (this.text != null) {
            drawCenteredText(canvas, this.text, x, y, this.textPaint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        this.width = w;
        this.height = h;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The bounds are inclusive. With a width of 100, x = 100 counts as inside and x = 100.5 as
        // outside.
        boolean inArea = !(event.getX() < 0) && !(event.getX() > width) && !(event.getY() < 0) && !(event.getY() > height);

        // A TouchListener must be set before the view receives touches.
        touchListener.onTouch(event, inArea);

        if(!inArea){
            obtainCancelEvent();
            applyCircleColor(normalColor, true);
        }else{
            applyCircleColor(pressedColor, true);
        }
        // The base handler still runs, so the normal click handling applies.
        return super.onTouchEvent(event);

    }

    public interface TouchListener{
        void onTouch(MotionEvent event, boolean inArea);
    }

}
