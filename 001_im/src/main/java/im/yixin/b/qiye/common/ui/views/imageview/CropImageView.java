package im.yixin.b.qiye.common.ui.views.imageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.TranslateAnimation;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import android.graphics.Bitmap.CompressFormat;

import app.file.FileUtils;

/**
 * An image view that allows for some simple crop manipulation of an image on screen.
 * <p>
 * This class provides the following functionality:
 * <li>pinch zoom
 * <li>panning of the image within the cropping window
 * </p>
 */
public class CropImageView extends MultiTouchZoomableImageView {


    /**
     * Stays null until a layout with a changed size runs while both aspect values are positive.
     * While it is null there is no crop frame, no panning limit and no cropping.
     */
    private Rect cropRect;

    // width to height ratio of the cropping rect
    private int aspectX = 0;
    private int aspectY = 0;


    // paints the highlight lines around the crop area
    Paint borderPaint;

    // fills in the exterior dimmed area
    Paint maskPaint;

    // saves creating a new rect whenever we need to paint
    private Rect scratchRect;


    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);
    }


    /**
     * Sets the desired aspect ratio for the cropping rect.
     */
    public void setAspectRatio(int x, int y) {
        aspectX = x;
        aspectY = y;

    }

    /**
     * Computes the dimensions for the cropping rect.
     */
    @Override
    protected Rect computeCropRect() {
        // A ratio that has not been set (zero or negative) means no crop rectangle. Every caller
        // treats null as crop mode being off.
        if (aspectX <= 0 || aspectY <= 0) {
            return null;
        }

        float containerWidth = getWidth();
        float containerHeight = getHeight();

        int pad = 50;
        // Whichever side of the view is relatively shorter limits the crop size. Example: a
        // 1080x1920 view with aspect 1:1 gives 1 < 1.78, so w = 980, h = 980 and the rect is (50,
        // 470, 1030, 1450).
        if (aspectY / (float)aspectX < containerHeight/containerWidth) {
            int w = (int)containerWidth - pad*2;
            // Multiplying before dividing keeps integer truncation to a single step.
            int h = w * aspectY / aspectX;
            int x = pad;
            int y = (int)(containerHeight - h) / 2;
            return new Rect(x, y, x+w, y+h);
        } else {
            int h = (int)containerHeight - pad*2;
            int w = h * aspectX / aspectY;
            int x = (int)(containerWidth - w) / 2;
            int y = pad;
            return new Rect(x, y, x+w, y+h);
        }
    }

    /**
     * Pans the image to make sure the cropping rect is filled by image content.
     */
    protected boolean ensureCropFilled(boolean animated) {
        if (imageBitmap == null || cropRect == null) {
            return false;
        }

        Matrix matrix = getImageViewMatrix();

        // home positions of image corners, translated to where they are now
        float[] topLeft = new float[] { 0, 0 };
        float[] bottomRight = new float[] { imageBitmap.getWidth(), imageBitmap.getHeight() };
        mapPoints(matrix, topLeft);
        mapPoints(matrix, bottomRight);

        float left = topLeft[0];
        float top = topLeft[1];
        float right = bottomRight[0];
        float bottom = bottomRight[1];

        // adjusts if necessary to make sure that the cropping rect is all filled
        boolean adjust = false;
        float dx = 0;
        float dy = 0;
        // Left is checked before right and top before bottom. An image smaller than the crop rect
        // is aligned by its left or top edge, so a gap stays on the other side.
        if (left > cropRect.left) {
            dx = cropRect.left - left;
            adjust = true;
        }
        else if (right < cropRect.right) {
            dx = cropRect.right - right;
            adjust = true;
        }
        if (top > cropRect.top) {
            dy = cropRect.top - top;
            adjust = true;
        }
        else if (bottom < cropRect.bottom) {
            dy = cropRect.bottom - bottom;
            adjust = true;
        }
        // With animated false nothing moves. The method only reports whether the crop rect is
        // uncovered.
        if (animated && adjust) {
            animateScrollBy(dx, dy, 200);
        }
        return adjust;
    }

    /**
     * Gets image based on current crop settings.
     */
    private Bitmap cropBitmap() {
        Bitmap bitmap = getDisplayedBitmap();
        if (bitmap == null) {
            return null;
        }

        if (cropRect == null) {
            return bitmap;
        }

        // home position of image
        Matrix matrix = getImageViewMatrix();
        float dx = getMatrixValue(matrix, Matrix.MTRANS_X);
        float dy = getMatrixValue(matrix, Matrix.MTRANS_Y);
        // Only the X scale is read, so this mapping holds only while the matrix scales both axes
        // equally and does not rotate.
        float scale = getMatrixValue(matrix, Matrix.MSCALE_X);

        // figures out where the cropping rect currently corresponds to on the bitmap
        int left = (int)((cropRect.left - dx) / scale);
        int top = (int)((cropRect.top - dy) / scale);
        int width = (int)(cropRect.width() / scale);
        int height = (int)(cropRect.height() / scale);
        // Clamping to the bitmap keeps createBitmap from being asked for pixels outside the
        // source.
        if (left < 0) {
            left = 0;
        }
        if (top < 0) {
            top = 0;
        }
        if (width > bitmap.getWidth() - left) {
            width = bitmap.getWidth() - left;
        }
        if (height > bitmap.getHeight() - top) {
            height = bitmap.getHeight() - top;
        }

        // makes sure crop aspect ratio is correct
        float cropRatio = aspectY / (float)aspectX;
        // Trims the longer side so the region matches aspectY/aspectX. Example: 1:1 with 400x380
        // gives width 380.
        if (cropRatio < height / (float)width) {
            height = (int)(cropRatio * width);
        }
        else {
            width = (int)(height / cropRatio);
        }

        // so we can resize as well
        Matrix resize = new Matrix();
        // The output width becomes aspectX pixels, so the aspect values also set the output size.
        // Example: aspectX 200 over width 400 gives s = 0.5.
        float s = aspectX / (float)width;
        resize.setScale(s, s);

        Bitmap cropped = null;
        try {
            cropped = Bitmap.createBitmap(bitmap, left, top, width, height, resize, false);
        }
        catch (Exception e) {
            cropped = null;
        }
        return cropped;
    }

    /**
     * Gives byte content of cropped image as JPEG.
     */
    public byte[] toJpegBytes() {
        Bitmap bitmap = cropBitmap();
        if (bitmap == null) {
            return null;
        }
        else {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);
            // Only a bitmap other than the view's own is recycled, because the view's own is still
            // displayed.
            if (bitmap != imageBitmap) bitmap.recycle();
            byte[] ret = baos.toByteArray();
            try {
                baos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return ret;
        }
    }

    /**
     * Initialize paint objects for cropping border, etc.
     */
    protected void initPaints(Context context) {
        maskPaint = new Paint();
        maskPaint.setColor(Color.argb(0x99, 0x00, 0x00, 0x00));

        borderPaint = new Paint();
        borderPaint.setColor(Color.rgb(0x99, 0x99, 0x99));
        scratchRect = new Rect();

        cropMode = true;
    }

    /**
     * Saves the cropped image to the provided path.
     */
    public boolean saveCropped(String path) {
        Bitmap result = cropBitmap();
        // The third argument is true only when the result is a separate bitmap. The result is null
        // if cropping failed.
        return FileUtils.saveBitmapToFile(result, path, result != imageBitmap, CompressFormat.JPEG);
    }

    /**
     * Snaps back to the nearest edges of the cropping rect.
     * Overrides super implementation.
     */
    @Override
    protected void snapBack(boolean snapVertical, boolean snapHorizontal, boolean animate) {
        if (imageBitmap == null) {
            return;
        }

        // no cropping rect yet, just redraw
        if (cropRect == null) {
            invalidate();
            return;
        }

        Matrix matrix = getImageViewMatrix();

        // basic coords
        float[] topLeft = new float[] { 0, 0 };
        float[] bottomRight = new float[] { imageBitmap.getWidth(), imageBitmap.getHeight() };
        mapPoints(matrix, topLeft);
        mapPoints(matrix, bottomRight);

        // the translation to recenter
        float dx = 0;
        float dy = 0;
        if (snapVertical) {
            // This only acts once the image has moved fully past the crop rect. It pulls the image
            // back until its nearest edge touches the opposite crop edge, and partial overlap is
            // left to ensureCropFilled.
            if (topLeft[1] > cropRect.bottom) {
                dy = cropRect.bottom - topLeft[1];
            }
            else if (bottomRight[1] < cropRect.top) {
                dy = cropRect.top - bottomRight[1];
            }
        }
        if (snapHorizontal) {
            if (topLeft[0] > cropRect.right) {
                dx = cropRect.right - topLeft[0];
            }
            else if (bottomRight[0] < cropRect.left) {
                dx = cropRect.left - bottomRight[0];
            }
        }
        // The matrix moves at once. The animation starts at -dx/-dy and eases to 0, so the image
        // appears to slide from where it was.
        postTranslate(dx, dy);

        if (animate) {
            TranslateAnimation anim = new TranslateAnimation(-dx, 0, -dy, 0);
            anim.setStartTime(SystemClock.elapsedRealtime());
            anim.setDuration(250);
            setAnimation(anim);
        }

        applyImageMatrix(getImageViewMatrix());
    }

    /**
     * Ensures the image fills the cropping rect.
     * Overrides super implementation.
     */
    @Override
    protected void ensureInBounds() {
        // no concept of being "in bounds" in this class
        ensureCropFilled(true);
    }

    /**
     * Overrides super implementation.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (cropRect != null) {
            // draw the border
            canvas.drawLine(cropRect.left, cropRect.top, cropRect.right, cropRect.top, borderPaint);
            canvas.drawLine(cropRect.left, cropRect.top, cropRect.left, cropRect.bottom, borderPaint);
            canvas.drawLine(cropRect.right, cropRect.top, cropRect.right, cropRect.bottom, borderPaint);
            canvas.drawLine(cropRect.left, cropRect.bottom, cropRect.right, cropRect.bottom, borderPaint);

            // upper dimmed area
            scratchRect.set(0, 0, getRight(), cropRect.top);
            canvas.drawRect(scratchRect, maskPaint);

            // left hand dimmed area
            scratchRect.set(0, cropRect.top, cropRect.left, cropRect.bottom);
            canvas.drawRect(scratchRect, maskPaint);

            // right hand side dimmed area
            scratchRect.set(cropRect.right, cropRect.top, getRight(), cropRect.bottom);
            canvas.drawRect(scratchRect, maskPaint);

            // lower dimmed area
            scratchRect.set(0, cropRect.bottom, getRight(), getBottom());
            canvas.drawRect(scratchRect, maskPaint);
        }
    }

    /**
     * Overrides super implementation.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // calculate crop after all sizes are known
        super.onLayout(changed, left, top, right, bottom);
        // The rect is only recomputed on a layout with a changed size. A later setAspectRatio has
        // no effect until such a layout happens.
        if (changed) {
            cropRect = computeCropRect();
        }
    }

    /**
     * Overrides super implementation.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean ret = super.onTouchEvent(event);
        if (imageBitmap != null && event.getAction() == MotionEvent.ACTION_UP) {

            // while a fling is running, only stop it if the cropping rect is not filled;
            // otherwise pan back so the cropping rect is filled
            if (isFlinging()) {
                // Passing false only tests the position and does not pan the image while the fling
                // is still running.
                if (ensureCropFilled(false)) {
                    stopFling();
                }
            }
            else {
                ensureCropFilled(true);
            }
        }
        return ret;
    }

    /**
     * Overrides super implementation to bring bitmap back to frame of cropping rect.
     */
    @Override
    public void setBitmapWithCrop(Bitmap bitmap) {
        // Before the first layout cropRect is still null.
        super.setBitmapInRect(bitmap, cropRect);
    }



}
