package im.yixin.b.qiye.module.session.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * A ListView that asks its callback for older rows when scrolled to the top and for newer rows
 * when scrolled to the bottom, as the refresh mode allows. A page shorter than requested marks
 * that end as exhausted until it is reset.
 */
public class AutoRefreshListView extends ListView {

    public enum RefreshMode {
        START, END, BOTH
    }

    public interface LoadMoreCallback {
        void onLoadOlder();

        void onLoadNewer();
    }

    private RefreshMode mode = RefreshMode.START;
    private RefreshMode loadingDirection = RefreshMode.START;
    private LoadMoreCallback callback;
    private boolean loading;
    private boolean olderExhausted;
    private boolean newerExhausted;
    private final List<OnScrollListener> scrollListeners = new ArrayList<>();

    public AutoRefreshListView(Context context) {
        this(context, null);
    }

    public AutoRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                for (OnScrollListener l : scrollListeners) l.onScrollStateChanged(view, scrollState);
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                for (OnScrollListener l : scrollListeners) l.onScroll(view, first, visible, total);
                AutoRefreshListView.this.onScrolled(first, visible, total);
            }
        });
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        addOnScrollListener(l);
    }

    public void addOnScrollListener(OnScrollListener l) {
        scrollListeners.add(l);
    }

    public void setRefreshMode(RefreshMode mode) {
        this.mode = mode;
    }

    public void setMode(RefreshMode mode) {
        setRefreshMode(mode);
    }

    public void setLoadMoreCallback(LoadMoreCallback callback) {
        this.callback = callback;
    }

    public void setOnRefreshListener(LoadMoreCallback callback) {
        setLoadMoreCallback(callback);
    }

    /** The direction of the load now running; its result is reported by onLoadFinished. */
    public void setLoadingDirection(RefreshMode direction) {
        this.loadingDirection = direction;
        this.loading = true;
    }

    public void setLoadDirection(RefreshMode direction) {
        setLoadingDirection(direction);
    }

    /**
     * A load ended with count rows of the requested number; fewer rows (or more=false) mean that
     * end has nothing further.
     */
    public void onLoadFinished(int count, int requested, boolean more) {
        loading = false;
        boolean exhausted = count < requested || !more;
        if (loadingDirection == RefreshMode.END) {
            newerExhausted = exhausted;
        } else {
            olderExhausted = exhausted;
        }
    }

    public void onRefreshComplete(int count, int requested, boolean more) {
        onLoadFinished(count, requested, more);
    }

    public void resetLoadingState() {
        loading = false;
    }

    public void resetRefresh() {
        olderExhausted = false;
    }

    public void resetLoadMore() {
        newerExhausted = false;
    }

    /** The rows were replaced: both ends may load again. */
    public void resetPosition() {
        loading = false;
        olderExhausted = false;
        newerExhausted = false;
    }

    public void resetLayout() {
        requestLayout();
    }

    protected void onScrolled(int first, int visible, int total) {
        if (loading || callback == null || total == 0) {
            return;
        }
        boolean canStart = mode == RefreshMode.START || mode == RefreshMode.BOTH;
        boolean canEnd = mode == RefreshMode.END || mode == RefreshMode.BOTH;
        if (canStart && !olderExhausted && first == 0 && total > visible) {
            setLoadingDirection(RefreshMode.START);
            callback.onLoadOlder();
        } else if (canEnd && !newerExhausted && first + visible >= total && total > visible) {
            setLoadingDirection(RefreshMode.END);
            callback.onLoadNewer();
        }
    }
}
