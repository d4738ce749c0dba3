/*
 * Extends the auto-refresh list so the chat screen hears about every scroll and every finger-down,
 * and about an upward swipe that ends while the last row is visible. Touch handling remembers
 * where the gesture began and measures the distance when the finger lifts. It always hands the
 * event on to the parent list, so normal scrolling keeps working.
 */
package im.yixin.b.qiye.module.session.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListAdapter;

/**
 * The chat's message list: reports scrolls and touches, and a pull upwards past the last row
 * (a quarter of the list height) as "pull to record".
 */
public class MessageListView extends AutoRefreshListView {

    public interface MessageListListener {
        void onScroll();

        void onPullToRecord();

        void onListTouch();
    }

    private MessageListListener listener;
    /**
     * Y of the last ACTION_DOWN, or -1 when no gesture is anchored; it is reset on each ACTION_UP
     * so a lift without a recorded down never counts.
     */
    private float downY = -1;

    public MessageListView(Context context) {
        super(context);
    }

    public MessageListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(MessageListListener listener) {
        this.listener = listener;
    }

    public void setMessageAdapter(ListAdapter adapter) {
        setAdapter(adapter);
    }

    @Override
    protected void onScrolled(int first, int visible, int total) {
        super.onScrolled(first, visible, total);
        if (listener != null) listener.onScroll();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                if (listener != null) listener.onListTouch();
                break;
            case MotionEvent.ACTION_UP:
                // A swipe counts only if the last visible row is the adapter's last row and the
                // finger rose more than a quarter of the height. With height 800 and down at 600,
                // lifting at 350 gives 250 > 200 and onPullToRecord fires; lifting at 450 gives
                // 150 and nothing happens.
                boolean atBottom = getAdapter() != null && getLastVisiblePosition() >= getAdapter().getCount() - 1;
                if (listener != null && downY >= 0 && atBottom && downY - ev.getY() > getHeight() / 4f) {
                    listener.onPullToRecord();
                }
                downY = -1;
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }
}
