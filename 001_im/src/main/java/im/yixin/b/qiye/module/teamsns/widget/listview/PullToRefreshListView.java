/*
 * Tracks a downward drag that starts while the list is at its top and maps it onto a four-state
 * machine. onTouchEvent moves RESET to PULL_TO_REFRESH while the drag is shorter than the header,
 * to RELEASE_TO_REFRESH once it reaches it, and on lift to REFRESHING or back to RESET. The caller
 * ends refreshing with onRefreshComplete. Protected hooks let subclasses replace the indicator
 * layouts and their reactions, and every event is still passed to ListView.
 */
package im.yixin.b.qiye.module.teamsns.widget.listview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * A ListView with a pull-down indicator on top: pulling at the top of the list goes through
 * pull, release and refreshing states; onRefreshComplete() resets it.
 */
public class PullToRefreshListView extends ListView {
    /**
     * Stored and reported by getCurrentMode; the touch code handles only pulls from the top
     * whatever the mode.
     */
    public enum Mode { PULL_FROM_START, PULL_FROM_END }

    public enum AnimationStyle { ROTATE, FLIP }

    private enum State { RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING }

    private final Mode mode;
    private State state = State.RESET;
    private LoadingLayout headerLayout;
    private LoadingLayout lvHeaderLayout;
    /**
     * -1 while the drag is not anchored at the top of the list.
     */
    private float downY = -1;

    public PullToRefreshListView(Context context) {
        this(context, Mode.PULL_FROM_START);
    }

    public PullToRefreshListView(Context context, Mode mode) {
        this(context, mode, AnimationStyle.ROTATE);
    }

    public PullToRefreshListView(Context context, Mode mode, AnimationStyle style) {
        super(context);
        this.mode = mode;
        init(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mode = Mode.PULL_FROM_START;
        init(context);
    }

    /**
     * Runs inside this class's constructor, so subclass overrides of the create and enable hooks
     * execute before the subclass's own fields are initialized.
     */
    private void init(Context context) {
        headerLayout = createLoadingLayout(context, mode, null);
        lvHeaderLayout = createLvLoadingLayout(context, mode, null);
        // Both headers are added by default, with no data and not selectable, so list taps skip
        // them.
        if (isLoadingViewEnabled(false)) {
            addHeaderView(headerLayout, null, false);
        }
        if (isLoadingViewEnabled(true)) {
            addHeaderView(lvHeaderLayout, null, false);
        }
    }

    protected LoadingLayout createLoadingLayout(Context context, Mode mode, TypedArray attrs) {
        return new LoadingLayout(context);
    }

    protected LoadingLayout createLvLoadingLayout(Context context, Mode mode, TypedArray attrs) {
        return createLoadingLayout(context, mode, attrs);
    }

    protected boolean isLoadingViewEnabled(boolean isLvOrGv) {
        return true;
    }

    /**
     * Heights are 0 before layout, so a pull made then gives a header size of 0 and any positive
     * offset jumps straight to RELEASE_TO_REFRESH.
     */
    protected int getHeaderSize(boolean includeHeader) {
        int size = headerLayout.getHeight();
        return includeHeader ? size + lvHeaderLayout.getHeight() : size;
    }

    public final Mode getCurrentMode() {
        return mode;
    }

    public final boolean isRefreshing() {
        return state == State.REFRESHING;
    }

    /**
     * Guarded so repeated calls do not rerun onRefreshing; passing true also scrolls to the first
     * row.
     */
    public final void setRefreshing() {
        if (state != State.REFRESHING) {
            state = State.REFRESHING;
            onRefreshing(true);
        }
    }

    public final void onRefreshComplete() {
        if (state != State.RESET) {
            state = State.RESET;
            onReset();
        }
    }

    protected void onPullToRefresh(int offsetY, int refreshHeaderOffset) {
        headerLayout.pullToRefresh();
    }

    protected void onReleaseToRefresh() {
        headerLayout.releaseToRefresh();
    }

    protected void onRefreshing(boolean forScroll) {
        headerLayout.refreshing();
        if (forScroll) {
            setSelection(0);
        }
    }

    protected void onReset() {
        headerLayout.reset();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A drag is anchored at ACTION_DOWN only if the list is already at its top.
                downY = isAtTop() ? event.getY() : -1;
                break;
            case MotionEvent.ACTION_MOVE:
                // If the list reaches its top during the move, the anchor is set there, so the
                // pull counts from that point.
                if (downY < 0 && isAtTop()) {
                    downY = event.getY();
                }
                // With a 120-pixel header and an anchor at 300, a finger at 380 gives 80 and
                // PULL_TO_REFRESH; at 430 it gives 130 and RELEASE_TO_REFRESH. An unanchored
                // offset is ignored by the downY check.
                int offsetY = (int) (event.getY() - downY);
                if (downY >= 0 && offsetY > 0 && state != State.REFRESHING) {
                    int headerSize = getHeaderSize(false);
                    // Re-entered on each move below the threshold, so onPullToRefresh receives
                    // every offset; moving back up also returns from RELEASE_TO_REFRESH to
                    // PULL_TO_REFRESH.
                    if (offsetY < headerSize) {
                        state = State.PULL_TO_REFRESH;
                        onPullToRefresh(offsetY, headerSize);
                    } else if (state != State.RELEASE_TO_REFRESH) {
                        state = State.RELEASE_TO_REFRESH;
                        onReleaseToRefresh();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                downY = -1;
                // A cancel is treated like a lift: a pull that reached the threshold still starts
                // refreshing.
                if (state == State.RELEASE_TO_REFRESH) {
                    state = State.REFRESHING;
                    onRefreshing(false);
                } else if (state == State.PULL_TO_REFRESH) {
                    state = State.RESET;
                    onReset();
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    private boolean isAtTop() {
        // At the top when adapter position 0 is first and its row is not scrolled above the top
        // padding; an empty list counts as at the top.
        return getFirstVisiblePosition() == 0 && (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
    }
}
