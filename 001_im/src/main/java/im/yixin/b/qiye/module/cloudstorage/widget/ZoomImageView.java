/*
 * Extends the pinch-zoom image view so that a single tap is reported with where it landed.
 * onTouchEvent records each event's coordinates before passing the event on. The listener
 * installed by setOnViewTapListener reads those stored values when the parent reports a single
 * tap, so the position is that of the latest touch event. Drawables are first drawn into a bitmap,
 * so the parent is always given a bitmap.
 */
package im.yixin.b.qiye.module.cloudstorage.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import avatar.ZoomGestureListener;
import im.yixin.b.qiye.common.ui.views.imageview.MultiTouchZoomableImageView;

/**
 * A pinch-zoomable picture that reports single taps with the tap position.
 */
public class ZoomImageView extends MultiTouchZoomableImageView {

    public interface OnViewTapListener {
        void onViewTap(View view, float x, float y);
    }

    private float lastX;
    private float lastY;

    public ZoomImageView(Context context) {
        super(context);
    }

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageDrawable(Drawable drawable) {
        // Each side is at least 1 pixel, because drawables without an intrinsic size report -1 and
        // createBitmap rejects sizes below 1.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()), Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        setImageBitmap(bitmap);
    }

    /**
     * Replaces any earlier image gesture listener; long presses and swipe exits are ignored.
     */
    public void setOnViewTapListener(final OnViewTapListener listener) {
        setImageGestureListener(new ZoomGestureListener() {
            @Override
            public void onSingleTap() {
                listener.onViewTap(ZoomImageView.this, lastX, lastY);
            }

            @Override
            public void onLongPress() {
            }

            @Override
            public void onSwipeExit() {
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Stored before super handles the event, so the coordinates are already current if that
        // handling reports a tap.
        lastX = event.getX();
        lastY = event.getY();
        return super.onTouchEvent(event);
    }
}
