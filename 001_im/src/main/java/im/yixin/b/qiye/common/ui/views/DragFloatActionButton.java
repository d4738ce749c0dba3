package im.yixin.b.qiye.common.ui.views;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.ui.toast.ScreenUtil;

/*****
 * DragFloatActionButton是可以拖动的 FAB
 * DragFloatActionButton is draggable FAB
 ****/
public class DragFloatActionButton extends FloatingActionButton {

    private int lastRawX;
    private int lastRawY;
    private int screenWidth;
    private int screenHeight;
    private int statusBarHeight;
    private int navBarHeight;
    private int halfScreenWidth;
    private boolean dragging;

    public DragFloatActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScreenMetrics();
    }

    public DragFloatActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initScreenMetrics();
    }

    /**
     * Screen size and bar heights are read once, here at construction.
     */
    private void initScreenMetrics() {
        screenWidth = ScreenUtil.screenWidth;
        halfScreenWidth = screenWidth / 2;
        screenHeight = ScreenUtil.screenHeight;
        statusBarHeight = ScreenUtil.getStatusBarHeight(getContext());
        navBarHeight = ScreenUtil.getBottomNavHeight(getContext());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getRawX();
        int y = (int) event.getRawY();
        // Masking strips the pointer-index bits, so only the action itself is compared.
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        switch (action) {
            case MotionEvent.ACTION_DOWN:  //按下
                dragging = false;
                // Keeps parent containers from intercepting, so MOVE events keep reaching the
                // button during a drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                lastRawX = x;
                lastRawY = y;
                break;
            case MotionEvent.ACTION_MOVE: //移动
                int deltaX = x - lastRawX;
                int deltaY = y - lastRawY;
                int distance = (int) Math.sqrt(deltaX * deltaX + deltaY * deltaY); //移动的距离
                // Steps under 3 px neither move the button, update lastRawX/lastRawY nor end a
                // drag. Small steps therefore add up: a 2 px step followed by another 2 px step
                // measures 4 px and moves.
                if (distance >= 3) {
                    dragging = true;
                    float realX = getX() + deltaX;
                    float realY = getY() + deltaY;
                    if (realX < 0) {
                        // 左边越界
                        realX = 0;
                    } else if (realX > screenWidth - getWidth()) {
                        // 右边越界
                        realX = screenWidth - getWidth();
                    }
                    if (realY < 0) {
                        // 上方越界
                        realY = 0;
                    }
                    // The bottom limit is the screen height minus the status bar and the button's
                    // own height.
                    if (realY > screenHeight - statusBarHeight - getHeight()) {
                        // 下方越界
                        realY = screenHeight - statusBarHeight - getHeight();
                    }
                    setX(realX);
                    setY(realY);
                    lastRawX = x;
                    lastRawY = y;
                }
                break;
            case MotionEvent.ACTION_UP: //抬起
                // ACTION_DOWN clears dragging, so a plain tap with no MOVE does not snap the button
                // to an edge.
                if (dragging) { //拖动起作用
                    setPressed(false);
                    // The side is chosen by the finger's raw x, not by the button's centre.
                    if (x >= halfScreenWidth) {
                        //靠右重定位
                        animate().setInterpolator(new DecelerateInterpolator())
                                .setDuration(500).xBy(screenWidth - getWidth() - getX()).start();
                    } else {
                        //靠左重定位
                        ObjectAnimator oa = ObjectAnimator.ofFloat(this, "x", getX(), 0);
                        oa.setInterpolator(new DecelerateInterpolator());
                        oa.setDuration(500);
                        oa.start();
                    }
                    dragging = false;
                }
                break;
            default:
                break;
        }
        // While dragging is set, the event is consumed without reaching the superclass.
        // ACTION_DOWN and ACTION_UP always reach it, because dragging is cleared first.
        return dragging || super.onTouchEvent(event);
    }
}
