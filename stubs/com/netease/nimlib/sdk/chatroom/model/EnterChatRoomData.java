// Stand-in for the IM SDK (com.netease.nimlib): what entering a chat room needs: room id, nick, tags.
package com.netease.nimlib.sdk.chatroom.model;

public class EnterChatRoomData {
    public final String roomId;
    public String nick;
    public String tags;
    public String notifyTargetTags;

    public EnterChatRoomData(String roomId) {
        this.roomId = roomId;
    }
}
