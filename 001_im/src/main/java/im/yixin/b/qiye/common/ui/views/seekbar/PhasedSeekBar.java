/*
 * Draws a four-step selector in which each label sits on a precomputed point, with a track of
 * rings and connecting lines below it, and a tap on a label selects that label. init builds the
 * paints, then the font-derived text height and paddings, then the points, because each step reads
 * values set by the one before. onMeasure fixes the width that onDraw uses for the right-hand
 * marks. A tap reports the new index through OnCheckedListener, while setSelectedIndex changes it
 * without notifying.
 */
package im.yixin.b.qiye.common.ui.views.seekbar;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.qiye.R;

public class PhasedSeekBar extends View {

    private static final int COLOR_GRAY = Color.parseColor("#999999");
    private static final int COLOR_GREEN = ContextCompat.getColor(AppCache.getContext(), R.color.main_green);
    private static final int COLOR_LIGHT = Color.parseColor("#f8f8f8");
    private String[] labels = new String[]{
            AppCache.getString(R.string.auto_gen_stringid913),
            AppCache.getString(R.string.auto_gen_stringid114),
            AppCache.getString(R.string.auto_gen_stringid914),
            AppCache.getString(R.string.auto_gen_stringid115)
    };
    private float radius = 14f;
    private float thumbX, thumbY;
    /**
     * Holds the point hit by the last ACTION_DOWN, or -1 after a miss or a cancel.
     */
    private int pressedIndex = 1;
    private int selectedIndex = 1;

    private Point[] points;
    private Paint linePaint, labelPaint, tickPaint, selectedPaint;
    private int totalWidth;
    private float topPadding;
    private float leftPadding;
    private float sidePadding;
    private float padding;
    /**
     * Stays zero until getStepOffset first runs inside initPoints and sets it to 74dp. onMeasure
     * and the connecting lines in onDraw read it after that.
     */
    private float stepWidth;
    private float textHeight;
    Paint.FontMetrics fontMetrics;
    private OnCheckedListener listener;


    public PhasedSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public PhasedSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs, defStyleAttr);
    }

    /**
     * Gives the x distance of a step from the first point. At density 2 the step is 148px, so
     * index 3 lies 444px along.
     */
    private float getStepOffset(int stepIndex) {
        if (stepWidth == 0) {
            stepWidth = dpToPx(74);
        }
        return stepWidth * stepIndex;
    }

    /**
     * Matches on x only and returns the first point whose centre lies within textHeight
     * horizontally, which is the radius of the filled highlight circle. Returns -1 when no point
     * matches.
     */
    private int findPointIndex(float x) {
        for (int i = 0; i < points.length; i++) {
            if (Math.abs(points[i].x - x) <= textHeight) {
                return i;
            }
        }
        return -1;
    }

    private void initPaints() {
        linePaint = new Paint();
        linePaint.setColor(COLOR_GRAY);
        linePaint.setStrokeWidth(2);
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.STROKE);

        selectedPaint = new Paint();
        selectedPaint.setColor(COLOR_GREEN);
        selectedPaint.setStrokeWidth(2);
        selectedPaint.setAntiAlias(true);
        selectedPaint.setStyle(Paint.Style.STROKE);

        labelPaint = new Paint();
        labelPaint.setColor(Color.GRAY);
        float textSize = dpToPx(12);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setTextSize(textSize);
        labelPaint.setAntiAlias(true);
        labelPaint.setStyle(Paint.Style.STROKE);

        tickPaint = new Paint();
        tickPaint.setColor(Color.GRAY);
        float tickSize = dpToPx(10);
        tickPaint.setTextAlign(Paint.Align.CENTER);
        tickPaint.setTextSize(tickSize);
        tickPaint.setAntiAlias(true);
        tickPaint.setStyle(Paint.Style.STROKE);

    }

    /**
     * Each label centre is placed at leftPadding + textHeight + i steps across and at topPadding +
     * textHeight down, so all points share one y.
     */
    private void initPoints() {
        points = new Point[labels.length];
        for (int i = 0; i < labels.length; i++) {
            float temp = leftPadding + textHeight + getStepOffset(i);
            points[i] = new Point((int) temp, (int) (topPadding + textHeight));
        }
    }

    private void setThumbPosition(int index) {
        selectedIndex = index;
        Point p = points[selectedIndex];
        thumbX = p.x;
        thumbY = p.y;
    }

    /**
     * Adds 0.5 before truncating to round to the nearest pixel. For example, 74dp at density 2.75
     * is 203.5, which becomes 204.
     */
    public float dpToPx(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    protected void init(AttributeSet attrs, int defStyle) {
        initPaints();
        // The metrics must be read after initPaints sets the text size, because textHeight, the
        // point positions and the hit radius all depend on them.
        fontMetrics = labelPaint.getFontMetrics();
        textHeight = fontMetrics.bottom - fontMetrics.top;
        topPadding = leftPadding = dpToPx(38);
        sidePadding = 5;
        radius = dpToPx(5);
        padding = radius * 2;

        initPoints();
        setThumbPosition(1);
    }

    /**
     * The index must be from 0 to labels.length - 1 or the array access throws. Unlike a tap, this
     * does not call the listener.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        Point p = points[selectedIndex];
        thumbX = p.x;
        thumbY = p.y;
        invalidate();
    }

    public void setOnCheckedListener(OnCheckedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The track sits below the label circles by textHeight plus the padding gap plus one ring
        // radius, so the rings never overlap the circles.
        int centerY = (int) (points[0].y + textHeight + padding + radius);

        labelPaint.setColor(COLOR_GRAY);
        canvas.drawText("A", sidePadding + textHeight, centerY - fontMetrics.bottom + textHeight / 2, labelPaint);
        canvas.drawText("-", sidePadding + textHeight + 20, centerY - textHeight / 5, tickPaint);

        for (int i = 0; i < points.length; i++) {
            Point p = points[i];
            if (i == selectedIndex) {
                selectedPaint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(p.x, p.y, textHeight, selectedPaint);
                labelPaint.setColor(COLOR_LIGHT);
            } else {
                labelPaint.setColor(COLOR_GRAY);
            }
            canvas.drawText(labels[i], p.x, p.y + textHeight / 2 - fontMetrics.bottom, labelPaint);

            if (i == selectedIndex) {
                selectedPaint.setStyle(Paint.Style.STROKE);
                canvas.drawCircle(p.x, centerY, radius, selectedPaint);
            } else {
                selectedPaint.setStyle(Paint.Style.STROKE);
                canvas.drawCircle(p.x, centerY, radius, linePaint);
            }

            // Each segment runs from the previous ring's edge to this ring's edge, so the first
            // point has no segment on its left.
            if (i != 0) {
                canvas.drawLine(p.x - stepWidth + radius, centerY, p.x - radius, centerY, linePaint);
            }
        }

        labelPaint.setColor(COLOR_GRAY);
        // Reads totalWidth, which onMeasure sets and which is 0 before measuring.
        canvas.drawText("A", totalWidth - 1.5f * textHeight, centerY - fontMetrics.bottom + textHeight / 2, labelPaint);
        canvas.drawText("+", totalWidth - 1.5f * textHeight + 20, centerY - textHeight / 5, tickPaint);
        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Ignores the measure specs. The width covers the steps between the points plus
        // leftPadding, textHeight and sidePadding on each side, and the height doubles the
        // distance from the top to the gap below the labels.
        totalWidth = (int) (stepWidth * (labels.length - 1) + (leftPadding + textHeight + sidePadding) * 2);
        setMeasuredDimension(totalWidth, (int) ((topPadding + textHeight + padding) * 2));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int index;
        float x = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                index = findPointIndex(x);
                if (index >= 0) {
                    pressedIndex = index;
                } else {
                    pressedIndex = -1;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                pressedIndex = -1;
                break;
            case MotionEvent.ACTION_UP:
                index = findPointIndex(x);
                // The selection changes only when the lift lands on the same point as the press
                // and that point is not already selected. Only then is the listener told.
                // `ACTION_CANCEL` never changes the selection.
                if (index >= 0 && index == pressedIndex && pressedIndex != selectedIndex) {
                    selectedIndex = pressedIndex;
                    if (listener != null) {
                        listener.onChecked(selectedIndex);
                    }
                }
                break;
            default:
                break;
        }
        invalidate();
        // Every event is consumed so that the later ACTION_UP reaches this view, and each event
        // triggers a redraw.
        return true;
    }

    public interface OnCheckedListener {
        void onChecked(int position);
    }
}
