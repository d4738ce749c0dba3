/*
 * Lets the user drag an image button inside its parent and, on release, slides it to the left or
 * right side, a 16 dp margin in from that side. onTouchEvent records the parent size on press,
 * then moves and clamps the view on each move. On release it either snaps the view to a side or,
 * when the view already rests at a side, hands the event to the image view's own handling. The
 * dragging flag, set during moves and cleared on press, decides between these outcomes. Each snap
 * or release at a side posts hideRunnable after two seconds.
 */
package im.yixin.b.qiye.ui.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import app.ui.toast.ScreenUtil;

public class FloatButtonView extends androidx.appcompat.widget.AppCompatImageView {

    private int parentHeight;
    private int parentWidth;

    private boolean dragging;
    private int lastTouchX;
    private int lastTouchY;
    private ViewGroup parent;

    Handler handler = new Handler();
    Runnable  hideRunnable  = new Runnable() {
        @Override
        public void run() {

        }
    };


    public FloatButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FloatButtonView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private float margin = 0;

    private void init(Context context) {
        this.margin = ScreenUtil.dpToPx(16);
    }

    /**
     * True only when the last touch had no movement and x equals one of the two snap positions
     * exactly, as snapToEdge sets them.
     */
    private boolean isAtEdge() {
        return !this.dragging && (this.getX() == margin || this.getX() == this.parentWidth - this.getWidth() - margin);
    }

    private void snapToEdge(int touchX) {
        // touchX is the raw screen x of the release. With a parent 1080 wide, a release at 600
        // goes right and a release at 500 goes left.
        if (touchX >= this.parentWidth / 2) {
            // xBy moves by the distance to parentWidth - width - margin, so it ends on the same
            // right-hand position that isAtEdge checks.
            this.animate()
                    .setInterpolator(new DecelerateInterpolator())
                    .setDuration(200)
                    .xBy(this.parentWidth - this.getWidth() - margin - this.getX())
                    .start();
            scheduleHide();
        } else {
            ObjectAnimator animator = ObjectAnimator.ofFloat(this, "x", this.getX(), margin);
            animator.setInterpolator(new DecelerateInterpolator());
            animator.setDuration(200);
            animator.start();
            scheduleHide();
        }
    }

    private void scheduleHide() {
        // Removing first means repeated calls leave only one pending run, two seconds after the
        // latest call.
        handler.removeCallbacks(hideRunnable);
        handler.postDelayed(hideRunnable, 2000);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int touchX = (int) event.getRawX();
        int touchY = (int) event.getRawY();

        switch (event.getAction()&MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                this.setPressed(true);
                dragging = false;
                // Keeps ancestor views from taking over the gesture while the button is dragged.
                getParent().requestDisallowInterceptTouchEvent(true);
                lastTouchX = touchX;
                lastTouchY = touchY;
                // Parent size is read again on each press, and moves are ignored while it is still
                // 0.
                if(this.getParent() !=null) {
                    this.parent = (ViewGroup) this.getParent();
                    this.parentHeight = this.parent.getHeight();
                    this.parentWidth = this.parent.getWidth();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // 移动中动态设置位置
                if (parentHeight <= 0.2 || parentWidth <= 0.2) {
                    this.dragging = false;
                    break;
                }
                this.dragging = true;

                // Raw screen coordinates are used, so the delta is not affected by the view moving
                // under the finger.
                int dx = touchX - lastTouchX;
                int dy = touchY - lastTouchY;
                int distance = (int) Math.sqrt(dx * dx + dy * dy) ;
                // This is zero only when both deltas are 0. Such a move clears dragging, so a
                // release right after it can still count as a tap.
                if (distance == 0) {
                    this.dragging = false;
                    break;
                }
                float x = this.getX() + dx;
                float y = this.getY() + dy;
                //检测是否到达边缘 左上右下
                x = x < 0 ? 0 : x > parentWidth - this.getWidth() ? parentWidth - this.getWidth() : x;
                if (y < 0) {
                    y = 0;
                } else if (y + this.getHeight() > parentHeight) {
                    y = parentHeight - this.getHeight();
                }
                this.setX(x);
                this.setY(y);
                lastTouchX = touchX;
                lastTouchY = touchY;
                break;
            case MotionEvent.ACTION_UP:
                // A tap on a button already at a side leaves it in place.
                if (this.isAtEdge()) {
                    scheduleHide();
                    break;
                }
                setPressed(false);
                snapToEdge(touchX);
                break;
        }

        // While the button rests at a side, the event goes to the image view's normal handling,
        // such as clicks; otherwise returning true keeps the gesture here.
        return !isAtEdge() || super.onTouchEvent(event);
    }
}
