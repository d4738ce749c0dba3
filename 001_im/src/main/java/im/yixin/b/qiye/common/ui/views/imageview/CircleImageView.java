/*
 * Draws the drawable's bitmap as a circle through a BitmapShader whose matrix scales and centres
 * the bitmap over the padded content area. The scale makes the bitmap cover the whole area, so the
 * shorter side fills it and the longer side is cut, and the circle's diameter is the smaller
 * content side.
 */
package im.yixin.b.qiye.common.ui.views.imageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view that shows its picture cropped to a centred circle (center-crop). Drawables that are
 * not bitmaps are drawn as they are.
 */
public class CircleImageView extends AppCompatImageView {
    protected final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix shaderMatrix = new Matrix();

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        // Drawables that are not BitmapDrawable, and bitmap drawables with no bitmap, fall back to
        // the normal ImageView drawing.
        if (!(drawable instanceof BitmapDrawable) || ((BitmapDrawable) drawable).getBitmap() == null) {
            super.onDraw(canvas);
            return;
        }
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        if (w <= 0 || h <= 0) {
            return;
        }
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // For a 100x100 content area and a 200x100 bitmap, scale is max(0.5, 1) = 1 and the bitmap
        // is moved left by 50, so its middle 100 columns show inside a circle of radius 50.
        float scale = Math.max(w / bitmap.getWidth(), h / bitmap.getHeight());
        shaderMatrix.setScale(scale, scale);
        shaderMatrix.postTranslate(getPaddingLeft() + (w - bitmap.getWidth() * scale) / 2,
                getPaddingTop() + (h - bitmap.getHeight() * scale) / 2);
        shader.setLocalMatrix(shaderMatrix);
        // A new shader is made on every draw and replaces any shader already on the paint.
        bitmapPaint.setShader(shader);
        canvas.drawCircle(getPaddingLeft() + w / 2, getPaddingTop() + h / 2, Math.min(w, h) / 2, bitmapPaint);
    }
}
