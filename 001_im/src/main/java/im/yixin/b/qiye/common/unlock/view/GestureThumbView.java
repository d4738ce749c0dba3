/*
 * Draws a small 3 by 3 preview of a gesture pattern, filling the dots whose numbers are in the
 * selected ids and outlining the rest. onMeasure forces a square, and onLayout rebuilds the nine
 * dots and both paints from the measured width. onDraw recomputes dot states from selectedIds
 * before drawing, so setSelectedIds only needs to invalidate.
 */
package im.yixin.b.qiye.common.unlock.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import im.yixin.qiye.R;

import java.util.ArrayList;

/**
 * 手势解锁缩略view
 */
public class GestureThumbView extends View {

    /**
     * 存储点
     */
    private ArrayList<Dot> dots = new ArrayList<>(16);

    /**
     * 普通状态下画笔
     */
    private Paint normalPaint;


    /**
     * 选中状态下画笔
     */
    private Paint selectedPaint;


    /**
     * Dot numbers 1 to 9 to show as selected; values outside that range match no dot, and null
     * selects none.
     */
    private int[] selectedIds;

    public GestureThumbView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GestureThumbView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 布局变化获取每一个点坐标信息
     */
    private void initLayout() {
        // With width 250: offset 50 and radius 25 give centres at 25, 125 and 225, so dots of
        // diameter 50 sit one diameter apart and the last edge meets the width.
        int width = getMeasuredWidth();
        int offset = width / 5;
        int radius = offset >> 1;
        dots.clear();
        Dot dot;
        int offsetX;
        int offsetY;
        for (int i = 0; i < 9; i++) {
            dot = new Dot();
            // Dots are numbered 1 to 9 row by row: i / 3 picks the row (y) and i % 3 the column
            // (x), so i = 5 gives row 1, column 2, number 6.
            dot.number = i + 1;
            offsetX = i / 3;
            offsetY = i % 3;
            dot.radius = radius;
            switch (offsetX) {
                case 0: {
                    dot.y = radius;
                    break;
                }
                case 1: {
                    dot.y = radius + (offset << 1);
                    break;
                }
                case 2: {
                    dot.y = radius + (offset << 2);
                    break;
                }
            }
            switch (offsetY) {
                case 0: {
                    dot.x = radius;
                    break;
                }
                case 1: {
                    dot.x = radius + (offset << 1);
                    break;
                }
                case 2: {
                    dot.x = radius + (offset << 2);
                    break;
                }
            }
            dots.add(dot);
        }
        normalPaint = new Paint();
        normalPaint.setColor(Color.parseColor("#DDDDDD"));
        normalPaint.setStyle(Paint.Style.STROKE);
        selectedPaint = new Paint();
        // The paints are rebuilt on every layout pass, along with the dots.
        selectedPaint.setColor(getContext().getResources().getColor(R.color.main_green));
        selectedPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        updateDotStates();
    }

    private void updateDotStates() {
        // Every dot is reset before marking, so dots from an earlier selection do not stay filled.
        for (Dot dot : dots) {
            dot.state = 0;
        }
        if (selectedIds != null) {
            for (int i = 0; i < selectedIds.length; i++) {
                int selectId = selectedIds[i];
                // A duplicate id marks the same dot again and changes nothing.
                for (Dot eachDot : dots) {
                    if (eachDot.number == selectId) {
                        eachDot.state = 1;
                        break;
                    }
                }
            }
        } else {
            for (Dot dot : dots) {
                dot.state = 0;
            }
        }

    }

    public void setSelectedIds(int[] selectedIds) {
        this.selectedIds = selectedIds;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // States are refreshed here so the latest selectedIds apply even when no layout pass
        // follows setSelectedIds.
        updateDotStates();
        for (Dot dot : dots) {
            dot.draw(canvas);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        initLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Passing the width spec for both dimensions makes the view square, which the grid needs
        // because it is computed from the width alone.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    private class Dot {
        /**
         * 点的状态
         * 0:普通状态
         * 1:选择状态
         */
        private int state = 0;
        private int x;
        private int y;
        private int radius;
        private int number;
        /**
         * 作画方法
         *
         * @param canvas 画布
         */
        void draw(Canvas canvas) {
            // State 1 is filled in the main_green colour and state 0 is outlined in light grey;
            // any other state draws nothing.
            if (state == 1) {
                canvas.drawCircle(x, y, radius, selectedPaint);
            } else if (state == 0) {
                canvas.drawCircle(x, y, radius, normalPaint);
            }
        }

    }

}
