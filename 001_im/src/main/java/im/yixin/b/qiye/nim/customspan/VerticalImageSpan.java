/*
 * Draws a drawable inside a line of text with its vertical center on the middle of the font's
 * ascent-to-descent box. getSize reserves line height around that center and draw moves the canvas
 * to the same place, so the two must keep one center rule.
 */
package im.yixin.b.qiye.nim.customspan;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * 垂直居中显示的ImageSpan
 */
public class VerticalImageSpan extends ImageSpan {
    public VerticalImageSpan(Drawable b) {
        super(b);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text,
                     int start, int end, float x,
                     int top, int y, int bottom, Paint paint) {
        Drawable b = getDrawable();
        canvas.save();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // From baseline y, go to the text center, then up half the drawable height; ascent -40,
        // descent 10 and height 20 give y + 10 - 25 - 10 = y - 25.
        int transY = y + fm.descent - (fm.descent - fm.ascent) / 2 -
                (b.getBounds().bottom - b.getBounds().top) / 2;
        canvas.translate(x, transY); // 绘制图片位置
        b.draw(canvas);
        canvas.restore();
    }

    /**
     * Return the width of the picture.
     */
    @Override
    public int getSize(Paint paint, CharSequence text,
                       int start, int end, Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();
        Rect rect = d.getBounds();

        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int fontHeight = fmPaint.descent - fmPaint.ascent;
            int drHeight = rect.bottom - rect.top;
            int centerY = fmPaint.ascent + fontHeight / 2;

            // Centered on the same point draw uses; ascent -40, descent 10 and height 20 give
            // ascent -25 and bottom -5, and a drawable taller than the font enlarges the line.
            fm.ascent = centerY - drHeight / 2;
            fm.top = fm.ascent;
            fm.bottom = centerY + drHeight / 2;
            fm.descent = fm.bottom;
        }

        // The right edge is the width only when the bounds start at left 0.
        return rect.right;
    }

}
