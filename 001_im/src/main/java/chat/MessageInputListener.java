/*
 * Callbacks from the message input to its host, covering sending and panel expansion.
 */
package chat;

import com.netease.nimlib.sdk.msg.model.IMMessage;

public interface MessageInputListener {
    boolean isLongClickEnabled();

    boolean sendMessage(IMMessage imMessage);

    void onInputPanelExpand();

    void shouldCollapseInputPanel();
}
