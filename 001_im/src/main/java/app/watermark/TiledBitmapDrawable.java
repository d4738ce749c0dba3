/*
 * Fills a drawable's bounds with one bitmap repeated in both directions. The constructor puts a
 * repeating BitmapShader on a single Paint, setBounds records the rectangle, and draw paints that
 * rectangle with the Paint, so alpha and colour filter changes reach the tiles through the same
 * Paint. A null bitmap leaves the Paint without a shader.
 */
package app.watermark;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

class TiledBitmapDrawable extends Drawable {
    private Paint paint;
    private RectF rect;

    public TiledBitmapDrawable(Bitmap b) {
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        if (b != null) {
            this.paint.setShader(new BitmapShader(b, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
        }
    }

    @Override
    public void setAlpha(int alpha) {
        this.paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        this.paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Translucent, because the tiles may be partly transparent.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);
        // draw uses this rectangle, so bounds must be set before the first draw.
        this.rect = new RectF(left, top, right, bottom);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        canvas.drawRect(this.rect, this.paint);
    }
}
