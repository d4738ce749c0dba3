/*
 * Timer step that carries a fling on a WheelView. Each run moves the wheel by a hundredth of the
 * current velocity, reduces the velocity by 20, and posts 1000 so the view redraws. Once the
 * magnitude is 20 or less, it cancels the schedule and posts 2000, which WheelHandler turns into a
 * FLING smooth scroll.
 */
package app.wheel;

import com.contrarywind.view.WheelView;

import java.util.TimerTask;

/**
 * 处理滑翔的Task
 *
 * @see WheelView
 */
public final class FlingTask extends TimerTask {
    /**
     * 滚动控件
     */
    private final WheelView wheelView;
    /**
     * 当前速度，初始值 2.1474836E9F 表示尚未初始化
     */
    private float velocity;
    /**
     * 初始化的速度
     */
    private final float initialVelocity;

    public FlingTask(WheelView wheelView, float initialVelocity) {
        this.wheelView = wheelView;
        this.initialVelocity = initialVelocity;
        this.velocity = 2.1474836E9F;
    }

    @Override
    public final void run() {
        if (velocity == 2.1474836E9F) {
            // The magnitude is capped at 2000 and keeps its sign. For example, -5000 becomes
            // -2000, moves 20 pixels per run at first, and stops after 99 reductions.
            if (Math.abs(initialVelocity) > 2000F) {
                velocity = initialVelocity > 0.0F ? 2000F : -2000F;
            } else {
                velocity = this.initialVelocity;
            }
        }

        // 速度绝对值不超过20时停止
        if (Math.abs(velocity) >= 0.0F && Math.abs(velocity) <= 20F) {
            wheelView.cancelFuture();
            wheelView.getHandler().sendEmptyMessage(2000);
            return;
        }

        // 计算当前滑动的位移
        int i = (int) (velocity / 100F);
        // Positive velocity lowers the scroll offset. Below 100 the step truncates to 0 while the
        // reduction continues.
        wheelView.setTotalScrollY(wheelView.getTotalScrollY() - i);
        // Bounds apply only when isLoop() is false. Example: an item height of 50 with getInitPosition() 2 and getItemsCount() 10
        // gives bounds of -100 and 350.
        if (!wheelView.isLoop()) {
            float itemHeight = wheelView.getItemHeight();
            float topBound = -wheelView.getInitPosition() * itemHeight;
            float bottomBound = (wheelView.getItemsCount() - 1 - wheelView.getInitPosition()) * itemHeight;
            // Within a quarter item of an end, that bound moves to the offset before this step.
            // Hitting a bound snaps to it and sets velocity to 40 or -40; the reduction brings
            // this to 20, and the next run ends the fling.
            if (wheelView.getTotalScrollY() - itemHeight * 0.25D < topBound) {
                topBound = wheelView.getTotalScrollY() + i;
            } else if (wheelView.getTotalScrollY() + itemHeight * 0.25D > bottomBound) {
                bottomBound = wheelView.getTotalScrollY() + i;
            }

            if (wheelView.getTotalScrollY() <= topBound) {
                velocity = 40F;
                wheelView.setTotalScrollY((int) topBound);
            } else if (wheelView.getTotalScrollY() >= bottomBound) {
                wheelView.setTotalScrollY((int) bottomBound);
                velocity = -40F;
            }
        }

        if (velocity < 0.0F) {
            velocity += 20F;
        } else {
            velocity -= 20F;
        }
        wheelView.getHandler().sendEmptyMessage(1000);
    }
}
