/*
 * Finishes a pin request that TopQueryCallback.onEmptyHistory started, once the placeholder
 * message has been saved. It loads the session through findRecent and applies the stored switch
 * state with setTopAndSync. If the save fails, or the session still cannot be found, nothing is
 * pinned.
 */
package im.yixin.biz.qiye.module.recent;

import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.model.RecentContact;

class SetTopRetryAltCallback implements RequestCallback<Void> {
    final TopQueryCallback queryCallback;

    SetTopRetryAltCallback(TopQueryCallback queryCallback) {
        this.queryCallback = queryCallback;
    }

    @Override
    public void onSuccess(Void param) {
        TopSwitchListener switchListener = queryCallback.listener;
        // findRecent may rebuild the whole cache synchronously when the new session is not cached
        // yet.
        RecentContact contact = switchListener.manager.findRecent(switchListener.sessionId);
        if (contact != null) {
            TopQueryCallback callback = queryCallback;
            callback.listener.manager.setTopAndSync(contact, callback.checked);
        }
    }

    @Override
    public void onFailed(int code) {
        // no-op
    }

    @Override
    public void onException(Throwable throwable) {
        // no-op
    }
}
