/*
 * Paints a group avatar from up to three bitmaps onto a canvas of the given size. A light filled
 * oval is drawn first. Each bitmap is then drawn at half size into its own layer, at a slot taken
 * from layoutRatios, ringed in white and cut to a circle by a nested DST_IN layer. The fixed
 * paints are shared statics built at class load, while the ring paint is made per call because its
 * stroke width is set there.
 */
package avatar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.qiye.R;

import java.util.List;

public class AvatarMaskPainter {
    /**
     * 布局配置，全部使用百分比布局
     */
    private static final float[][][] layoutRatios = {
            {
                    {0.25f, 0.060000002f}, {0.29000002f, 0.040000007f}
            },
            {
                    {0.46f, 0.38f}, {0.54f, 0.54f}
            },
            {
                    {0.08000001f, 0.38f}, {0.040000007f, 0.54f}
            }
    };
    private static final Paint bitmapPaint = createClipPaint();
    private static final Paint blackPaint = createBlackPaint();
    /**
     * Dereferences AppCache.getContext() during class initialization, so a context must exist
     * before this class is first used.
     */
    private static final Paint backgroundPaint = createBitmapPaint();
    private static final Paint dstInPaint = createBackgroundPaint();

    private static Paint createBitmapPaint() {
        Paint bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setStyle(Paint.Style.FILL);
        Context context = AppCache.getContext();
        bitmapPaint.setColor(context.getResources().getColor(R.color.color_f5f5f5));
        return bitmapPaint;
    }

    private static final Paint createBlackPaint() {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xff000000);

        return paint;
    }

    private static final Paint createClipPaint() {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        return paint;
    }

    private static final Paint createBackgroundPaint() {
        Paint paint = new Paint();
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        return paint;
    }

    private static final Paint createStrokePaint() {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);

        return paint;
    }

    public final static void drawMaskedAvatar(Canvas canvas, int[] outSize, List<Bitmap> picPixels) {
        int width = outSize[0];
        int height = outSize[1];

        RectF rect = new RectF(0.0f, 0.0f, width, height);
        canvas.drawOval(rect, backgroundPaint);

        Matrix matrix = new Matrix();
        Paint strokePaint = createStrokePaint();
        // At most three bitmaps are drawn, one per slot, and extra bitmaps are ignored; walking
        // backwards draws slot 0 last, so it sits on top where slots overlap.
        int loopEnd = Math.min(layoutRatios.length, picPixels.size());
        for (int i = loopEnd - 1; i >= 0; i--) {
            Bitmap avatar = picPixels.get(i);
            float[] pos = new float[2];
            pos[0] = layoutRatios[i][0][0] * width;
            pos[1] = layoutRatios[i][0][1] * height;

            float radius = 0.25f * width;
            RectF canvasRect = new RectF(pos[0], pos[1], pos[0] + 2 * radius, pos[1] + 2 * radius);
            canvas.saveLayer(canvasRect, null, Canvas.ALL_SAVE_FLAG);

            canvas.translate(pos[0], pos[1]);
            matrix.reset();
            // Scales the bitmap to the full output size and then halves it; a 200x200 bitmap on a
            // 100x100 output is drawn at 50x50 from the slot origin.
            matrix.postScale((float) width / avatar.getWidth(), (float) height / avatar.getHeight());
            matrix.postScale(0.5f, 0.5f);
            canvas.drawBitmap(avatar, matrix, bitmapPaint);
            canvas.translate(-pos[0], -pos[1]);


            // With radius 0.25 of the width this is 0.04 of it, e.g. 4 px for width 100; the ring
            // straddles the circle edge, so after masking only its inner half shows.
            float strokeWidth = radius - 0.21f * width;
            strokePaint.setStrokeWidth(strokeWidth);
            canvas.drawCircle(pos[0] + radius, pos[1] + radius, radius, strokePaint);
            // On restore, the DST_IN composite keeps the slot layer's pixels only inside this
            // black circle.
            canvas.saveLayer(canvasRect, dstInPaint, Canvas.ALL_SAVE_FLAG);
            canvas.drawCircle(pos[0] + radius, pos[1] + radius, radius, blackPaint);
            canvas.restore();

            canvas.restore();
        }
    }
}
