/*
 * Runs WheelView updates on the looper of the thread that created the handler, for messages posted
 * by the timer tasks. 1000 redraws, 2000 starts a FLING smooth scroll and 3000 reports the
 * selected item; other codes are ignored.
 */
package app.wheel;

import android.os.Handler;
import android.os.Message;

import com.contrarywind.view.WheelView;

/**
 * Handler
 *
 * @see WheelView
 */
public final class WheelHandler extends Handler {
    /**
     * wheelView
     */
    private final WheelView wheelView;

    public WheelHandler(WheelView wheelView) {
        this.wheelView = wheelView;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 3000:
                wheelView.onItemSelected();
                break;
            case 1000:
                wheelView.invalidate();
                break;
            case 2000:
                wheelView.smoothScroll(WheelView.ACTION.FLING);
                break;
        }
    }
}
