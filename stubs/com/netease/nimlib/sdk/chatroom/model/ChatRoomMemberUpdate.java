// Stand-in for the IM SDK (com.netease.nimlib): a change to one's own chat-room profile.
package com.netease.nimlib.sdk.chatroom.model;

public class ChatRoomMemberUpdate {
    public String nick;
    public boolean needSave;
}
