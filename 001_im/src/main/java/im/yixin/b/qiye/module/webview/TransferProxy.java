package im.yixin.b.qiye.module.webview;

import com.netease.nimlib.sdk.msg.model.IMMessage;

import chat.MessageInputListener;
import im.yixin.qiye.module.session.helper.MessageHelper;

/**
 * Input listener for forwarding from screens without a chat open: sends the message directly.
 */
public class TransferProxy implements MessageInputListener {

    @Override
    public boolean isLongClickEnabled() {
        return false;
    }

    @Override
    public boolean sendMessage(IMMessage imMessage) {
        MessageHelper.sendMessage2(imMessage, false);
        return true;
    }

    @Override
    public void onInputPanelExpand() {
    }

    @Override
    public void shouldCollapseInputPanel() {
    }
}
