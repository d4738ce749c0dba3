/*
 * Base for drawables that paint with one anti-aliased fill Paint starting in COLOR_DEFAULT and
 * that report translucent opacity. Color, alpha and color filter changes all go straight to that
 * Paint.
 */
package drawable;

import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

public abstract class ColoredDrawable extends Drawable {
    protected Paint paint;

    protected ColoredDrawable() {
        this.paint = new Paint();
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setAntiAlias(true);
        this.paint.setColor(COLOR_DEFAULT);
    }

    /**
     * Fully opaque ARGB value used as the initial fill color.
     */
    public static final int COLOR_DEFAULT = 0xffaaaaaa;

    public void setColor(int color) {
        paint.setColor(color);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }
}
