/*
 * Draws a vertical strip of index letters in equal-height slots and reports touches on it. The
 * strip requests a height of letter count times a fixed 15 dp line. onSizeChanged splits the real
 * height into itemHeight slots, which serve both for drawing and for mapping a touch Y to a
 * letter. The selected slot is drawn as a filled circle with white text unless hideHighlight is
 * set. Touch down and move report onHit for the slot under the finger; touch up resets the state
 * and reports onCancel.
 */
package im.yixin.business.qiye.common.ui.views.letterindex;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.ui.toast.ScreenUtil;
import im.yixin.qiye.common.util.DensityUtil;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.qiye.R;

/**
 * 联系人选择截面(a-z,#)
 */
public class LetterIndexView extends View {


    public interface OnLetterSelectListener {
        void onHit(String letter);

        void onCancel();
    }

    /**
     * Resolved once, when the class loads, from the application context rather than from the
     * view's own context.
     */
    private static final int linkColor = AppCache.getContext().getResources().getColor(R.color.text_link);
    private String[]           letters          = null;
    /**
     * letters comes from this array at construction and stays until setLetters replaces it.
     */
    private int                letterListRes = R.array.letter_list;
    /**
     * Index into letters. It starts at 0, so the first letter is highlighted before any selection
     * is made.
     */
    private int                selectedIndex    = 0;

    private boolean            hideHighlight    = false;    // 隐藏高亮

    private int                viewWidth;
    private int                lineHeight;
    private int                padding;

    private float              itemHeight;
    private Paint              paint            = new Paint();
    private Drawable           hitPointDrawable;


    private OnLetterSelectListener listener;

    private float lastY = 0;
    private boolean pressed = false;

    // colors
    private int textColor = Color.GRAY;                     // 非点击状态文字颜色

    private int highlightColor = Color.WHITE;

    public LetterIndexView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LetterIndexView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        hitPointDrawable = context.getResources().getDrawable(R.drawable.contact_letter_view_hit_point);
        hitPointDrawable.setBounds(0, 0, hitPointDrawable.getIntrinsicWidth(), hitPointDrawable.getIntrinsicHeight());

        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setFakeBoldText(true);
        paint.setColor(textColor);
        paint.setTextSize(ScreenUtil.dpToPx(11));

        Paint.FontMetrics fm = paint.getFontMetrics();
        lineHeight = (int) Math.floor(fm.descent - fm.ascent);

        padding = ScreenUtil.dpToPx(2);

        letters = context.getResources().getStringArray(letterListRes);
        // This overwrites the font-metrics height computed above, so the row height does not
        // depend on the text size.
        lineHeight = ScreenUtil.dpToPx(15);
    }

    private void resetTouchState() {
        pressed = false;
        setBackgroundColor(Color.TRANSPARENT);
        paint.setColor(textColor);
        refreshDrawableState();
        // 监听器
        if (listener != null) {
            listener.onCancel();
        }
    }

    public void setHideHighlight(boolean hideHighlight) {
        this.hideHighlight = hideHighlight;
        invalidate();
    }

    /**
     * Lays the strip out again for the new count and redraws it; selectedIndex keeps its old value.
     */
    public void setLetters(String[] letters) {
        this.letters = letters;
        requestLayout();
        invalidate();
    }

    public void setTextColor(int res) {
        textColor = res;
        paint.setColor(textColor);
    }


     public void setListener(OnLetterSelectListener listener) {
        this.listener = listener;
    }

    public void selectLetter(String letter) {
        // A letter not in the array leaves the selection unchanged; the first match wins.
        for (int i = 0; i < letters.length; i++) {
            String item = letters[i];
            if (TextUtils.equals(letter, item)) {
                selectedIndex = i;
                invalidate();
                break;
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < letters.length; i++) {
            String letter = letters[i];
            // Each letter is centred horizontally by subtracting half its measured width from the
            // view's centre.
            int x = (int) (viewWidth / 2f - paint.measureText(letter) / 2);


            Rect bounds = new Rect();
            paint.getTextBounds(letter, 0, letter.length(), bounds);

            // The baseline is the slot centre plus half the glyph height. For example, with
            // itemHeight 45 and a 30 px glyph, letter 2 sits at 22.5 + 15 + 90 = 127.
            int y = (int) (((itemHeight / 2) + (bounds.height() / 2f)) + i * itemHeight);

            if (selectedIndex == i) {
                final float cx = viewWidth * 0.5f;
                final float cy = selectedIndex * itemHeight + itemHeight * 0.5f;
                // The circle radius is half the glyph height plus 3 dp, centred on the selected
                // slot.
                final float r = bounds.height() * 0.5f + DensityUtil.dipToPx(getContext(),3);
                if (hideHighlight) {
                    paint.setColor(getResources().getColor(android.R.color.black));
                    canvas.drawText(letter, x, y, paint);
                } else {
                    paint.setColor(linkColor);
                    canvas.drawCircle(cx, cy, r, paint);
                    paint.setColor(getResources().getColor(R.color.white));
                    canvas.drawText(letter, x, y, paint);
                }
            } else {
                // Every branch sets the colour before drawing, because the shared paint may still
                // hold white or linkColor from the previous letter.
                paint.setColor(getResources().getColor(android.R.color.black));
                canvas.drawText(letter, x, y, paint);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // heightMeasureSpec is ignored. For example, 27 letters at 15 dp request 405 dp.
        int height = letters.length * lineHeight;

        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = getMeasuredWidth();
        // Slots are recomputed from the height actually given, so touches still map to the right
        // letter when the parent grants more or less than was requested.
        itemHeight = 1.0f * getMeasuredHeight() / letters.length;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the whole action value is compared, so a second finger's pointer events go to the
        // default branch and just redraw.
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                // 监听器
                resetTouchState();
                invalidate();
                return true;

            // Down and move both fall through to the slot calculation below.
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                break;
            default:
                invalidate();
                return true;
        }

        // Y is divided by the slot height; for example, y 100 with itemHeight 45 gives slot 2. A Y
        // past the last slot is out of range and only redraws, while a small negative Y truncates
        // to 0.
        int fixedIndex = (int) (event.getY() / itemHeight); // 修正的索引

        if (fixedIndex >= 0 && fixedIndex < letters.length) {

            // Staying on the same slot still reports onHit, so the list scrolls again on each move
            // within one letter.
            if (fixedIndex == selectedIndex) {
                if (listener != null) {
                    listener.onHit(letters[fixedIndex]);
                }
                return true;
            }

            selectedIndex = fixedIndex;

            // 监听器
            if (listener != null) {
                listener.onHit(letters[fixedIndex]);
            }


        }
        invalidate();
        return true;
    }
}
