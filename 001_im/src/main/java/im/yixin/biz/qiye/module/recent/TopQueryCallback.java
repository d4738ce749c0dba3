/*
 * Turns the result of queryLastMessage into a pin for a session that was not cached when the
 * switch was bound. If the session can be found, it is pinned at once. Otherwise a placeholder
 * dated 0 is saved, and one of the retry callbacks applies the pin once the save succeeds.
 */
package im.yixin.biz.qiye.module.recent;

import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

class TopQueryCallback implements RecentSessionManager.QueryMessageCallback {
    final TopSwitchListener listener;
    final boolean checked;

    TopQueryCallback(TopSwitchListener listener, boolean checked) {
        this.listener = listener;
        this.checked = checked;
    }

    @Override
    public boolean onEmptyHistory() {
        SetTopRetryAltCallback callback = new SetTopRetryAltCallback(this);
        listener.manager.saveSessionMessage(listener.sessionId, "", listener.sessionType, 0L, callback);
        // Returning true stops queryLastMessage from also calling onMessageLoaded with null, so
        // the placeholder is saved only once.
        return true;
    }

    @Override
    public void onMessageLoaded(IMMessage message) {
        RecentContact recent = listener.manager.findRecent(listener.sessionId);
        if (recent != null) {
            listener.manager.setTopAndSync(recent, checked);
            return;
        }

        SetTopRetryCallback callback = new SetTopRetryCallback(this);
        listener.manager.saveSessionMessage(listener.sessionId, "", listener.sessionType, 0L, callback);
    }

    @Override
    public void onError() {
        // no-op
    }
}
