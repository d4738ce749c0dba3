// Stand-in for the IM SDK (com.netease.nimlib): a member of a chat room with its room nick.
package com.netease.nimlib.sdk.chatroom.model;

public class ChatRoomMember {
    private final String account;
    private String nick;
    private String avatar;

    public ChatRoomMember(String account, String nick) {
        this.account = account;
        this.nick = nick;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getAvatar() {
        return avatar;
    }
}
