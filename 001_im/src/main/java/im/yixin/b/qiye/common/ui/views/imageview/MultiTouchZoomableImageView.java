/*
 * Feeds each touch event to a ScaleGestureDetector and a GestureDetector, whose callbacks change
 * the base class's user matrix through zoomTo, postTranslate and fling. When the finger lifts or
 * the gesture is cancelled and no fling is running, ensureInBounds eases the picture back into
 * place. Touches go to the default handling until a bitmap is set.
 */
package im.yixin.b.qiye.common.ui.views.imageview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * Zoomable image view driven by touch: pinch to zoom, drag to pan, fling, double tap to zoom in
 * or back out; taps, long presses and a vertical swipe on the unzoomed picture go to the
 * gesture listener.
 */
public class MultiTouchZoomableImageView extends BaseZoomableImageView {
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public MultiTouchZoomableImageView(Context context) {
        this(context, null);
    }

    public MultiTouchZoomableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // zoomTo clamps the result to the range 1 to MAX_ZOOM and pivots at the pinch
                // focus, so pinching below the fitted size stops at 1.
                zoomTo(getScale() * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true from onDown lets the detector go on to report scrolls, flings and
                // taps; a running fling stops as soon as a new touch lands.
                stopFling();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Drags are ignored during a pinch, so panning does not move the picture while it
                // is being zoomed.
                if (scaleDetector.isInProgress()) {
                    return false;
                }
                postTranslate(-distanceX, -distanceY);
                applyImageMatrix(getImageViewMatrix());
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // A mostly vertical swipe on an unzoomed picture outside crop mode exits instead
                // of flinging: the vertical speed must exceed twice the horizontal, and the travel
                // must exceed a sixth of the height, e.g. more than 200 px in a 1200 px view.
                if (getScale() <= 1f && !cropMode && e1 != null
                        && Math.abs(velocityY) > 2 * Math.abs(velocityX) && Math.abs(e2.getY() - e1.getY()) > getHeight() / 6f) {
                    if (gestureListener != null) {
                        gestureListener.onSwipeExit();
                    }
                    return true;
                }
                fling((int) velocityX, (int) velocityY);
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (gestureListener != null) {
                    gestureListener.onSingleTap();
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (gestureListener != null) {
                    gestureListener.onLongPress();
                }
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Toggles between the fitted size and double zoom around the tap point, then
                // removes any gap left at the edges.
                zoomTo(getScale() > 1f ? 1f : 2f, e.getX(), e.getY());
                ensureInBounds();
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (imageBitmap == null) {
            return super.onTouchEvent(event);
        }
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        if (viewPager != null) {
            // While zoomed the pager must not take the drag away from the picture.
            viewPager.requestDisallowInterceptTouchEvent(getScale() > 1f || event.getPointerCount() > 1);
        }
        int action = event.getActionMasked();
        // While a fling is running the snap is skipped, and the fling goes on moving the picture.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && !isFlinging()) {
            ensureInBounds();
        }
        // Always true, so the view keeps getting the rest of the gesture.
        return true;
    }
}
