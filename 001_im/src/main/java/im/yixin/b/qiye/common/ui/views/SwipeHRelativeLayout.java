/*
 * Lets the user drag the layout upward while it fades, then either dismisses it or springs it
 * back. onInterceptTouchEvent takes the gesture from children once vertical travel reaches the
 * touch slop. onTouchEvent passes moves to dragBy and decides what to do on release. dismiss
 * animates the view out, and its listener runs finishDismiss on end or cancel. All positions are
 * relative to originY, which is captured at the first layout. The velocity tracker is recycled on
 * detach and obtained again on attach.
 */
package im.yixin.b.qiye.common.ui.views;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

/**
 * 可向上滑动消失的RelativeLayout
 */

public class SwipeHRelativeLayout extends RelativeLayout {

    private VelocityTracker velocityTracker;
    /**
     * -1 marks the origin as not yet captured; onLayout fills it once.
     */
    private float originX = -1, originY = -1;
    private float startRawX;
    private float startRawY;
    private float deltaX;
    private float deltaY;
    private int touchSlop;
    private float downY;
    private boolean moving = false;
    private DismissListener dismissListener;

    private Animator.AnimatorListener animatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            finishDismiss();
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            finishDismiss();
        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    };


    public SwipeHRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context);
    }

    public SwipeHRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        velocityTracker = VelocityTracker.obtain();
    }

    public void springBack() {
        animate()
                .y(originY)
                .alpha(1);
    }

    public void dismiss() {
        // Moves the view up by its full height from the origin while fading it out.
        float targetY = originY - getMeasuredHeight();
        animate()
                .y(targetY)
                .alpha(0)
                .setListener(animatorListener)
                .start();
    }

    /**
     * Only upward drags move the view, and alpha falls with distance. For example, height 200 and
     * deltaY -50 give y at origin minus 50 and alpha 0.75. Downward drags pin the view at the
     * origin.
     */
    public void dragBy(float deltaY) {
        if (deltaY < 0) {
            setY(originY + deltaY);
            setAlpha(1 - Math.abs(deltaY) / getMeasuredHeight());
        } else {
            setY(originY);
            setAlpha(1);
        }
    }

    public void setDismissListener(DismissListener listener) {
        dismissListener = listener;
    }

    public void finishDismiss() {
        setVisibility(GONE);
        setY(originY);
        setAlpha(1);
        // The listener stays on the view's animator for later animations, so it is cleared here.
        // Otherwise the end of a later springBack would hide the view again.
        animate().setListener(null);
        if (dismissListener != null) {
            dismissListener.onDismiss(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                moving = false;
                downY = ev.getY();
                // Start points are also recorded here. When a child took the down event,
                // onTouchEvent first sees the gesture at a move, and its deltas are measured from
                // these values.
                startRawX = ev.getRawX();
                startRawY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!moving && Math.abs(downY - ev.getY()) >= touchSlop) {
                    moving = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                moving = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                moving = false;
                break;
        }
        return moving;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (originX < 0 || originY < 0) {
            originX = getX();
            originY = getY();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean resulted = super.onTouchEvent(event);
        velocityTracker.addMovement(event);

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startRawX = event.getRawX();
                startRawY = event.getRawY();
                resulted = true;
                break;
            case MotionEvent.ACTION_MOVE:
                deltaX = event.getRawX() - startRawX;
                deltaY = event.getRawY() - startRawY;
                dragBy(deltaY);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(30);
                // 向上滑动
                if (deltaY <= 0 && Math.abs(deltaY) > getMeasuredHeight() * 0.7f || velocityTracker.getYVelocity() < -35) {
                    dismiss();
                } else {
                    springBack();
                }
                // Deltas are cleared so that an up event with no move in the next gesture does not
                // reuse this gesture's distance.
                deltaX = 0;
                deltaY = 0;
                break;
            default:
                break;
        }
        return resulted;
    }

    public interface DismissListener {
        void onDismiss(View dismissedView);
    }
}
