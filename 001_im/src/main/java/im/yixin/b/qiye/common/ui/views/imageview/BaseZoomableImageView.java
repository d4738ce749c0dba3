package im.yixin.b.qiye.common.ui.views.imageview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.OverScroller;

import androidx.viewpager.widget.ViewPager;

import avatar.ZoomGestureListener;

/**
 * Shows one bitmap through a matrix: the base matrix fits it into the view (or covers a crop
 * rect), the user's pan and zoom are applied on top. Subclasses add the touch handling.
 */
public class BaseZoomableImageView extends View {
    protected static final float MAX_ZOOM = 4f;

    protected Bitmap imageBitmap;
    /** In crop mode the picture may be panned past the view edges (the crop rect limits it instead). */
    protected boolean cropMode;
    protected ZoomGestureListener gestureListener;
    protected ViewPager viewPager;
    protected boolean fullScreen = true;

    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    private final Matrix displayMatrix = new Matrix();
    private final float[] values = new float[9];
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final OverScroller scroller;
    private ValueAnimator scrollAnimator;

    public BaseZoomableImageView(Context context) {
        this(context, null);
    }

    public BaseZoomableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new OverScroller(context);
    }

    public void setImageGestureListener(ZoomGestureListener listener) {
        gestureListener = listener;
    }

    /** The pager this view sits in; it is kept from paging while the picture is zoomed. */
    public void setViewPager(ViewPager pager) {
        viewPager = pager;
    }

    /** Full screen: a small picture is scaled up to fill the view; otherwise it keeps its size. */
    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
        fitBitmap(null);
    }

    public void setImageBitmap(Bitmap bitmap) {
        setBitmapInRect(bitmap, null);
    }

    public void setBitmap(Bitmap bitmap) {
        setImageBitmap(bitmap);
    }

    public void showBitmap(Bitmap bitmap) {
        setImageBitmap(bitmap);
    }

    public void setBitmapWithCrop(Bitmap bitmap) {
        setBitmapInRect(bitmap, computeCropRect());
    }

    /** Shows the bitmap so that it covers the rect (or fits the view when the rect is null). */
    public void setBitmapInRect(Bitmap bitmap, Rect rect) {
        imageBitmap = bitmap;
        fitBitmap(rect);
    }

    public Bitmap getDisplayedBitmap() {
        return imageBitmap;
    }

    /** Drops the picture. */
    public void release() {
        stopFling();
        imageBitmap = null;
        invalidate();
    }

    public void resetZoom() {
        suppMatrix.reset();
        applyImageMatrix(getImageViewMatrix());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitBitmap(computeCropRect());
    }

    /** The rect the picture must cover; none here. */
    protected Rect computeCropRect() {
        return null;
    }

    private void fitBitmap(Rect rect) {
        baseMatrix.reset();
        suppMatrix.reset();
        if (imageBitmap != null && getWidth() > 0 && getHeight() > 0) {
            float bw = imageBitmap.getWidth();
            float bh = imageBitmap.getHeight();
            if (rect != null) {
                float scale = Math.max(rect.width() / bw, rect.height() / bh);
                baseMatrix.postScale(scale, scale);
                baseMatrix.postTranslate(rect.left + (rect.width() - bw * scale) / 2, rect.top + (rect.height() - bh * scale) / 2);
            } else {
                float scale = Math.min(getWidth() / bw, getHeight() / bh);
                if (!fullScreen) {
                    scale = Math.min(scale, 1f);
                }
                baseMatrix.postScale(scale, scale);
                baseMatrix.postTranslate((getWidth() - bw * scale) / 2, (getHeight() - bh * scale) / 2);
            }
        }
        applyImageMatrix(getImageViewMatrix());
    }

    /** Base fit combined with the user's pan and zoom. */
    public Matrix getImageViewMatrix() {
        displayMatrix.set(baseMatrix);
        displayMatrix.postConcat(suppMatrix);
        return displayMatrix;
    }

    protected void mapPoints(Matrix matrix, float[] points) {
        matrix.mapPoints(points);
    }

    protected float getMatrixValue(Matrix matrix, int index) {
        matrix.getValues(values);
        return values[index];
    }

    /** Current zoom relative to the fitted picture. */
    public float getScale() {
        return getMatrixValue(suppMatrix, Matrix.MSCALE_X);
    }

    protected void postTranslate(float dx, float dy) {
        suppMatrix.postTranslate(dx, dy);
    }

    protected void zoomTo(float scale, float centerX, float centerY) {
        scale = Math.max(1f, Math.min(MAX_ZOOM, scale));
        float delta = scale / getScale();
        suppMatrix.postScale(delta, delta, centerX, centerY);
        applyImageMatrix(getImageViewMatrix());
    }

    protected void applyImageMatrix(Matrix matrix) {
        invalidate();
    }

    /** The picture's current bounds on screen. */
    protected RectF getDisplayRect() {
        RectF rect = new RectF();
        if (imageBitmap != null) {
            rect.set(0, 0, imageBitmap.getWidth(), imageBitmap.getHeight());
            getImageViewMatrix().mapRect(rect);
        }
        return rect;
    }

    /**
     * Moves the picture back so that it is centred along an axis where it is smaller than the
     * view, and leaves no gap at the edges along an axis where it is larger.
     */
    protected void snapBack(boolean snapVertical, boolean snapHorizontal, boolean animate) {
        if (imageBitmap == null) {
            return;
        }
        RectF rect = getDisplayRect();
        float dx = snapHorizontal ? snapDelta(rect.left, rect.right, getWidth()) : 0;
        float dy = snapVertical ? snapDelta(rect.top, rect.bottom, getHeight()) : 0;
        if (animate) {
            animateScrollBy(dx, dy, 200);
        } else {
            postTranslate(dx, dy);
            applyImageMatrix(getImageViewMatrix());
        }
    }

    private static float snapDelta(float start, float end, int size) {
        float length = end - start;
        if (length < size) {
            return (size - length) / 2 - start;
        } else if (start > 0) {
            return -start;
        } else if (end < size) {
            return size - end;
        }
        return 0;
    }

    protected void ensureInBounds() {
        snapBack(true, true, true);
    }

    protected void animateScrollBy(final float dx, final float dy, int durationMs) {
        if (scrollAnimator != null) {
            scrollAnimator.cancel();
        }
        if (dx == 0 && dy == 0) {
            return;
        }
        scrollAnimator = ValueAnimator.ofFloat(0f, 1f);
        scrollAnimator.setDuration(durationMs);
        scrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            private float done;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = (float) animation.getAnimatedValue();
                postTranslate(dx * (f - done), dy * (f - done));
                done = f;
                applyImageMatrix(getImageViewMatrix());
            }
        });
        scrollAnimator.start();
    }

    protected void fling(int velocityX, int velocityY) {
        RectF rect = getDisplayRect();
        stopFling();
        scroller.fling(0, 0, velocityX, velocityY,
                (int) Math.min(0, getWidth() - rect.right), (int) Math.max(0, -rect.left),
                (int) Math.min(0, getHeight() - rect.bottom), (int) Math.max(0, -rect.top));
        lastFlingX = 0;
        lastFlingY = 0;
        postInvalidateOnAnimation();
    }

    private int lastFlingX;
    private int lastFlingY;

    @Override
    public void computeScroll() {
        if (!scroller.isFinished() && scroller.computeScrollOffset()) {
            postTranslate(scroller.getCurrX() - lastFlingX, scroller.getCurrY() - lastFlingY);
            lastFlingX = scroller.getCurrX();
            lastFlingY = scroller.getCurrY();
            applyImageMatrix(getImageViewMatrix());
            postInvalidateOnAnimation();
        }
    }

    public boolean isFlinging() {
        return !scroller.isFinished();
    }

    public void stopFling() {
        scroller.forceFinished(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (imageBitmap != null && !imageBitmap.isRecycled()) {
            canvas.drawBitmap(imageBitmap, getImageViewMatrix(), paint);
        }
    }
}
