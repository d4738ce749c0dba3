/*
 * Draws a filled blue circle with up to the last two characters of a name centered on it in white.
 * setName derives those initials and calls invalidate. onDraw recomputes the circle and text size
 * from the measured size on every pass, so the avatar scales with whatever size the layout gives
 * it.
 */
package im.yixin.b.qiye.sip.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

public class NameAvatar extends View {

    private Paint circlePaint;
    private TextPaint textPaint;

    private String name;
    private String initials;

    /**
     * Reused across draws so onDraw does not allocate.
     */
    private Rect textBounds = new Rect();

    public NameAvatar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);
    }

    public NameAvatar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints(context);
    }


    private void initPaints(Context context){
        circlePaint = new Paint();
        circlePaint.setColor(Color.parseColor("#4F94F1"));
        circlePaint.setAntiAlias(true);

        textPaint = new TextPaint();
        textPaint.setColor(Color.WHITE);
        textPaint.setAntiAlias(true);
    }

    /**
     * The last two characters are kept, e.g. "ABC" gives "BC" and "A" gives "A"; a null or empty
     * name clears the initials, so only the circle is drawn.
     */
    public void setName(String name) {
        this.name = name;
        if (TextUtils.isEmpty(name)) {
            initials = null;
        } else if (this.name.length() == 1) {
            this.initials = this.name;
        } else if (this.name.length() >= 2) {
            this.initials = this.name.substring(this.name.length() - 2);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        int cx = width >> 1;
        int cy = height >> 1;
        // Half of the shorter side, e.g. 100x60 gives cx=50, cy=30, radius 30, so the circle fits
        // either orientation.
        float radius = width >= height ? cy : cx;
        canvas.drawCircle(cx, cy, radius, circlePaint);
        if (TextUtils.isEmpty(initials)) return;
        // Text height follows the radius, e.g. radius 30 gives 21.6 px.
        textPaint.setTextSize(radius * 0.72f);
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        textPaint.getTextBounds(initials, 0, initials.length(), textBounds);
        // textBounds.width() / 2 is integer division, e.g. width 25 shifts by 12.
        float tx = cx - textBounds.width() / 2;
        // The baseline sits below the center by the font descent plus a fixed 4 px that does not
        // scale with size.
        float ty = cy + fontMetrics.descent + 4;
        canvas.drawText(initials, tx, ty, textPaint);
    }
}
