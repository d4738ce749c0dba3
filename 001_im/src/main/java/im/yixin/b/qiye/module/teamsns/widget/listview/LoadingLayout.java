/*
 * A centered TextView whose text the owning list switches between three caller-supplied labels
 * through package-private state methods. Labels are null until set, so a state whose label was
 * never given shows empty text.
 */
package im.yixin.b.qiye.module.teamsns.widget.listview;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Pull-to-refresh indicator: one label that shows the text of the current state.
 */
public class LoadingLayout extends FrameLayout {
    private final TextView label;
    private CharSequence pullLabel;
    private CharSequence releaseLabel;
    private CharSequence refreshingLabel;

    public LoadingLayout(Context context) {
        super(context);
        label = new TextView(context);
        addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setPullLabel(CharSequence text) {
        pullLabel = text;
    }

    public void setReleaseLabel(CharSequence text) {
        releaseLabel = text;
    }

    public void setRefreshingLabel(CharSequence text) {
        refreshingLabel = text;
    }

    void pullToRefresh() {
        label.setText(pullLabel);
    }

    void releaseToRefresh() {
        label.setText(releaseLabel);
    }

    void refreshing() {
        label.setText(refreshingLabel);
    }

    /**
     * Clears the text instead of going back to the pull label.
     */
    void reset() {
        label.setText(null);
    }
}
