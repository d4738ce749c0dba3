// Stand-in for the IM SDK (com.netease.nimlib): builds chat-room messages (text, file, picture).
package com.netease.nimlib.sdk.chatroom;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.io.File;

public class ChatRoomMessageBuilder {
    public static ChatRoomMessage createChatRoomTextMessage(String roomId, String text) {
        return (ChatRoomMessage) MessageBuilder.createTextMessage(roomId, SessionTypeEnum.ChatRoom, text);
    }

    public static ChatRoomMessage createChatRoomFileMessage(String roomId, File file, String displayName) {
        return (ChatRoomMessage) MessageBuilder.createFileMessage(roomId, SessionTypeEnum.ChatRoom, file, displayName, "file");
    }

    public static ChatRoomMessage createChatRoomImageMessage(String roomId, File file, String displayName) {
        return (ChatRoomMessage) MessageBuilder.createImageMessage(roomId, SessionTypeEnum.ChatRoom, file, displayName, "file");
    }
}
