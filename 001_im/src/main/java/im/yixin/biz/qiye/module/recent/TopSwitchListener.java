/*
 * bindTopSwitch attaches this listener when no cached session exists. Turning the switch on starts
 * queryLastMessage with a TopQueryCallback that carries the new state.
 */
package im.yixin.biz.qiye.module.recent;

import android.view.View;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import im.yixin.b.qiye.common.ui.views.widget.SwitchButton;

class TopSwitchListener implements SwitchButton.OnCheckedChangeListener {
    final RecentSessionManager manager;
    final String sessionId;
    final SessionTypeEnum sessionType;

    TopSwitchListener(RecentSessionManager manager, String sessionId, SessionTypeEnum sessionType) {
        this.manager = manager;
        this.sessionId = sessionId;
        this.sessionType = sessionType;
    }

    @Override
    public void OnChanged(View view, boolean checked) {
        // Turning the switch off is ignored here, since no session exists yet to unpin.
        if (checked) {
            manager.queryLastMessage(sessionId, sessionType, new TopQueryCallback(this, checked));
        }
    }
}
