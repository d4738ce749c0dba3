package im.yixin.b.qiye.module.session.module.list;

import android.view.View;

import com.netease.nimlib.sdk.msg.model.IMMessage;

import chat.MessageInputController;

/**
 * The message list of an ordinary P2P or team chat.
 */
public class DefaultMessageList extends ShunfengMessageFilter {

    public DefaultMessageList(MessageInputController controller, View rootView, IMMessage anchor, boolean readOnly, boolean loadAtStart, boolean showUnreadTip) {
        super(controller, rootView, anchor, readOnly, loadAtStart, showUnreadTip);
    }
}
