package avatar;

/** Gestures a zoomable image view reports to its screen. */
public interface ZoomGestureListener {
    void onSingleTap();

    void onLongPress();

    /** A vertical swipe on the unzoomed image that asks to leave the screen. */
    void onSwipeExit();
}
