package im.yixin.b.qiye.module.teamsns.widget.listview;

/**
 * Told of each pull-to-refresh state change of a SnsListview.
 */
public interface SnsListViewStatusChangeListener {
    void onPullToRefresh(PullToRefreshListView.Mode mode, int offsetY, int refreshHeaderOffset);

    void onReleaseToRefresh(PullToRefreshListView.Mode mode);

    void onRefreshing(PullToRefreshListView.Mode mode);

    void onReset(PullToRefreshListView.Mode mode);
}
