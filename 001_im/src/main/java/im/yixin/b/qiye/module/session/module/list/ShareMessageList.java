/*
 * A message list that only forwards its arguments, including the list mode, to
 * ShunfengMessageFilter.
 */
package im.yixin.b.qiye.module.session.module.list;

import android.view.View;

import com.netease.nimlib.sdk.msg.model.IMMessage;

import chat.MessageInputController;

/**
 * The read-only message list of a shared team conversation (mode 4).
 */
public class ShareMessageList extends ShunfengMessageFilter {

    /**
     * Takes the mode argument that DefaultMessageList lacks.
     */
    public ShareMessageList(MessageInputController controller, View rootView, IMMessage anchor, boolean readOnly, boolean loadAtStart, boolean showUnreadTip, int mode) {
        super(controller, rootView, anchor, readOnly, loadAtStart, showUnreadTip, mode);
    }
}
