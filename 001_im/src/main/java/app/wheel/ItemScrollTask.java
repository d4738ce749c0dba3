/*
 * Timer step that eases a WheelView by a set pixel distance. It posts 1000 after each move so the
 * view redraws, and 3000 when finished so WheelHandler reports the selected item. It cancels its
 * own schedule through cancelFuture.
 */
package app.wheel;

import com.contrarywind.view.WheelView;

import java.util.TimerTask;

public final class ItemScrollTask extends TimerTask {
    /**
     * WheelView
     */
    private final WheelView wheelView;
    /**
     * 本次移动的步长
     */
    private int step;
    /**
     * 剩余的位移，默认初始状态为0x7fffffff
     */
    private int remaining;
    /**
     * 需要移动的总位移
     */
    private int initialDistance;

    /**
     * The velocity argument is used as the total signed distance in pixels.
     */
    public ItemScrollTask(WheelView wheelView, int velocity) {
        this.wheelView = wheelView;
        this.initialDistance = velocity;
        this.remaining = 0x7fffffff;
        this.step = 0;
    }

    /**
     * 每次移动剩余位移的十分之一（至少1），到达边界或移动完成后结束
     * 最后 利用handler 扔消息处理
     *
     * @see TimerTask#run()
     */
    @Override
    public final void run() {
        // 首次运行时取总位移
        if (remaining == Integer.MAX_VALUE) {
            remaining = initialDistance;
        }
        // 步长为剩余位移的十分之一，为0时取±1
        step = (int) (remaining * 0.1F);
        if (step == 0) {
            if (remaining < 0) {
                step = -1;
            } else {
                step = 1;
            }
        }
        if (Math.abs(remaining) <= 1) {
            wheelView.cancelFuture();
            wheelView.getHandler().sendEmptyMessage(3000);
            return;
        }
        wheelView.setTotalScrollY(wheelView.getTotalScrollY() + step);
        if (!wheelView.isLoop()) {
            float itemHeight = wheelView.getItemHeight();
            float topLimitation = -wheelView.getInitPosition() * itemHeight;
            float bottomLimitation = (wheelView.getItemsCount() - 1 - wheelView.getInitPosition()) * itemHeight;
            // Reaching or passing a limit undoes this step and ends the scroll early, still
            // reporting the selection.
            if (wheelView.getTotalScrollY() <= topLimitation || wheelView.getTotalScrollY() >= bottomLimitation) {
                wheelView.setTotalScrollY(wheelView.getTotalScrollY() - step);
                wheelView.cancelFuture();
                wheelView.getHandler().sendEmptyMessage(3000);
                return;
            }
        }
        wheelView.getHandler().sendEmptyMessage(1000);
        remaining -= step;
    }
}
