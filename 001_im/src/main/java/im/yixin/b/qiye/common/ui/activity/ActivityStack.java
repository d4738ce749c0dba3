package im.yixin.b.qiye.common.ui.activity;

/**
 * The app's activity list, kept by ActivityStackManager.
 */
public final class ActivityStack {
    private ActivityStack() {
    }

    public static ActivityStackManager getInstance() {
        return ActivityStackManager.getInstance();
    }
}
