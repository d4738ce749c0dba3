/*
 * Base for fragments shown as tabs: the host injects a TabStateChecker through setState so
 * isCurrent can ask whether this tab is selected, and subclasses override the empty hooks to react
 * to tab events.
 */
package im.yixin.b.qiye.common.ui.fragment;

public abstract class TabFragment extends TFragment {

    private TabStateChecker state;

    public void setState(TabStateChecker state) {
        this.state = state;
    }

    /**
     * Throws a NullPointerException if setState has not been called first.
     */
    protected final boolean isCurrent() {
        return state.isCurrentTab(this);
    }

    public void onPageSelected() {
    }

    public void onCurrentTabClicked() {
    }

    public void onCurrentTabDoubleTap() {
    }

    public void onCurrentScrolled() {
    }

    /**
     * The default returns false, leaving back handling to the host.
     */
    public boolean onBackPressed() {
        return false;
    }

    public void onCurrent() {
    }

    public void onLeave() {
    }

    public interface TabStateChecker {
        boolean isCurrentTab(TabFragment tab);
    }
}
