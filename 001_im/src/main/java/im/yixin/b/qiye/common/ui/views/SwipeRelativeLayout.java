/*
 * Lets the user drag the layout sideways while it fades, then either slides it out and hides it or
 * springs it back to where layout placed it. onTouchEvent records the down point, moves the view
 * through dragBy on each move, and chooses slideOut or springBack on release. slideOut's animation
 * listener calls resetAfterSlide on end or cancel. The origin is re-read on every layout pass. The
 * velocity tracker is recycled on detach and obtained again on attach.
 */
package im.yixin.b.qiye.common.ui.views;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

/**
 * 可水平滑动消失的RelativeLayout
 */
public class SwipeRelativeLayout extends RelativeLayout {

    private float originX, originY;
    private float downRawX;
    private float downRawY;
    private float deltaX;
    private float deltaY;
    private int touchSlop;
    private VelocityTracker velocityTracker;
    private int swipeDirection = 3;
    private Animator.AnimatorListener animatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            resetAfterSlide();
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            resetAfterSlide();
        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    };


    public SwipeRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context);
    }

    public SwipeRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        velocityTracker = VelocityTracker.obtain();
    }

    public void springBack() {
        animate()
                .x(originX)
                .alpha(1);
    }

    /**
     * Direction 2 moves one width left of the origin and 1 moves one width right. Directions 3 and
     * 4 animate x to 0, and any other value goes right like 1.
     */
    public void slideOut(int direction) {
        float targetX;
        if (direction == 2) {// 向左滑动
            targetX = originX - getMeasuredWidth();
        } else if (direction == 1) {// 向右滑动
            targetX = originX + getMeasuredWidth();
        } else if (direction == 3 || direction == 4) {
            targetX = 0;
        } else {
            targetX = originX + getMeasuredWidth();
        }
        animate()
                .x(targetX)
                .alpha(0)
                .setListener(animatorListener)
                .start();
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
    }

    /**
     * 随手指移动View
     *
     * @param deltaX 位移
     */
    public void dragBy(float deltaX) {
        // Alpha falls with horizontal distance in either direction. For example, width 400 and
        // deltaX -100 give x at origin minus 100 and alpha 0.75.
        setX(originX + deltaX);
        setAlpha(1 - Math.abs(deltaX) / getMeasuredWidth());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    public void resetAfterSlide() {
        setVisibility(GONE);
        setX(originX);
        setAlpha(1);
        // Clearing the listener stops a later springBack from running this reset when it ends.
        animate().setListener(null);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Releases the tracker obtained in initView or on a later attach.
        if (velocityTracker != null) {
            velocityTracker.clear();
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Re-read on every layout pass from getLeft/getTop, which exclude any current translation.
        originX = getLeft();
        originY = getTop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean resulted = super.onTouchEvent(event);
        velocityTracker.addMovement(event);

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                // Returning true on down makes sure the later move and up events of the gesture
                // are delivered here.
                resulted = true;
                break;
            case MotionEvent.ACTION_MOVE:
                deltaX = event.getRawX() - downRawX;
                deltaY = event.getRawY() - downRawY;
                dragBy(deltaX);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(50);// 计算当前速度
                // On release the view slides out when the drag passes 60 percent of the width
                // (more than 240 px for width 400). It also slides out when the drag passed 10 px
                // and the x velocity exceeds 40 px per 50 ms, which is rightward motion. The sign
                // of deltaX picks right (1) or left (2).
                if (Math.abs(deltaX) > getMeasuredWidth() * 0.6f ||
                        (Math.abs(deltaX) > 10 && velocityTracker.getXVelocity() > 40)) {
                    slideOut(deltaX > 0 ? 1 : 2);
                } else {
                    springBack();
                }
                // Deltas are cleared so that a tap in the next gesture, with no move, does not act
                // on this gesture's distance.
                deltaX = 0;
                deltaY = 0;
                break;
            default:
                break;
        }
        return resulted;
    }

}
