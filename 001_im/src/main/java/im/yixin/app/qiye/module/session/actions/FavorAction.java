/*
 * Plus-menu action that opens the favorites list from a chat session and logs a named event.
 */
package im.yixin.app.qiye.module.session.actions;

import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import app.event.EventReporter;

import im.yixin.b.qiye.module.favor.activity.FavorListActivity;
import im.yixin.qiye.R;

public class FavorAction extends ActionItem {
    public FavorAction() {
        super(R.drawable.selector_favor, R.string.favor);
    }

    @Override
    public void onClick() {
        super.onClick();
        // The empty message carries only this session's account, session type and the current time
        // into the favorites list, which is opened with the Message parent page.
        IMMessage message = MessageBuilder.createEmptyMessage(getAccount(), getSessionType(), System.currentTimeMillis());
        FavorListActivity.start(getActivity(), FavorListActivity.ParentPage.Message, message);

        EventReporter.trackEventByName("Plus menu-collect", null);
    }
}
