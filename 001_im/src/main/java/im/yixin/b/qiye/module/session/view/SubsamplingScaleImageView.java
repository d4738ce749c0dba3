package im.yixin.b.qiye.module.session.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.util.AttributeSet;

import avatar.ZoomGestureListener;
import image.BitmapUtils;
import im.yixin.b.qiye.common.ui.views.imageview.MultiTouchZoomableImageView;

/**
 * Zoomable viewer for large pictures: the file is decoded with the sample size of its
 * {@link ImageViewState}, so big photos fit in memory, and turned upright by its EXIF orientation
 * when the state asks for the file's; pinch, pan, double tap and fling come from
 * {@link MultiTouchZoomableImageView}.
 */
public class SubsamplingScaleImageView extends MultiTouchZoomableImageView {

    public interface OnImageEventListener {
        void onReady();

        void onImageLoaded();
    }

    public interface OnSingleTapListener {
        void onSingleTap();
    }

    private OnImageEventListener imageEventListener;
    private OnSingleTapListener singleTapListener;
    private int scaleType;
    private float maxScale;

    public SubsamplingScaleImageView(Context context) {
        this(context, null);
    }

    public SubsamplingScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setImageGestureListener(new ZoomGestureListener() {
            @Override
            public void onSingleTap() {
                if (singleTapListener != null) singleTapListener.onSingleTap();
            }

            @Override
            public void onLongPress() {
                performLongClick();
            }

            @Override
            public void onSwipeExit() {
            }
        });
    }

    public void setOnImageEventListener(OnImageEventListener listener) {
        this.imageEventListener = listener;
    }

    public void setOnSingleTapListener(OnSingleTapListener listener) {
        this.singleTapListener = listener;
    }

    /** 1 = fit the whole picture in the view (the only type the viewer uses). */
    public void setScaleType(int scaleType) {
        this.scaleType = scaleType;
        setFullScreen(scaleType != 1);
    }

    public void setMaxScale(float maxScale) {
        this.maxScale = maxScale;
    }

    public void setImage(ImageSourceFactory.ImageSource source, ImageViewState state) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = Math.max(1, state == null ? 1 : state.getSampleSize());
        Bitmap bitmap = BitmapFactory.decodeFile(source.path, options);
        if (state != null && state.getOrientation() == -1) {
            bitmap = BitmapUtils.adjustOrientation(source.path, bitmap);
        }
        setImageBitmap(bitmap);
        if (bitmap != null && imageEventListener != null) {
            imageEventListener.onReady();
            imageEventListener.onImageLoaded();
        }
    }

    public boolean isImageReady() {
        return getDisplayedBitmap() != null;
    }

    /** Back to the fitted scale. */
    public void refreshScale() {
        resetZoom();
    }

    /** Where the picture is drawn now, in view coordinates; null before one is set. */
    public RectF getDisplayRect() {
        Bitmap bitmap = getDisplayedBitmap();
        if (bitmap == null) return null;
        RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        getImageViewMatrix().mapRect(rect);
        return rect;
    }

    public RectF getImageRect() {
        RectF rect = getDisplayRect();
        return rect == null ? new RectF() : rect;
    }

    public void recycle() {
        release();
    }
}
