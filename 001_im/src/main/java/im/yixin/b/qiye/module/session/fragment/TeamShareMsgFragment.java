/*
 * A read-only team screen for shared messages. canSend always refuses, the list is a
 * ShareMessageList built with the fixed value 4, and the row action listener is cleared once the
 * activity exists. onCreate reads an optional mode argument into mode.
 */
package im.yixin.b.qiye.module.session.fragment;

import android.os.Bundle;
import android.view.View;

import com.netease.nimlib.sdk.msg.model.IMMessage;

import im.yixin.b.qiye.module.session.module.list.BaseMessageList;
import im.yixin.b.qiye.module.session.module.list.ShareMessageList;

import app.log.LogHelper;

import chat.MessageInputController;

public class TeamShareMsgFragment extends DisableInputMessageFragment {
    private int mode = 0;

    @Override
    public boolean canSend(IMMessage im) {
        return false;
    }


    @Override
    public BaseMessageList createMessageList(MessageInputController controller, View rootView, IMMessage anchor, boolean forward, boolean fromMessageHistory,boolean needSearchExData) {
        LogHelper.info("-->>", "createMessageListPanel MODE_SHARE_MSG");
        return new ShareMessageList(controller, rootView, anchor, forward, fromMessageHistory, needSearchExData, 4);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after super has created the message list. Clearing the listener after that point
        // leaves rows with no item actions.
        getMessageList().getAdapter().setItemActionListener(null);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is dereferenced directly, so this fragment must be created with an
        // arguments bundle. Without a mode key, the value 3 is used.
        mode = getArguments().getInt("mode", 3);
    }


}
