// Stand-in for the IM SDK (com.netease.nimlib): a chat-room message: an IM message with the sender's room nick and its receivers.
package com.netease.nimlib.sdk.chatroom.model;

import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.List;

public interface ChatRoomMessage extends IMMessage {
    ChatRoomMessageExtension getChatRoomMessageExtension();

    String getFromNick();

    List<String> getToAccounts();

    void setToAccounts(List<String> toAccounts);
}
