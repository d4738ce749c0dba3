// Stand-in for the IM SDK (com.netease.nimlib): the tags of one's chat-room connection.
package com.netease.nimlib.sdk.chatroom.model;

public class ChatRoomTagsInfo {
    public String tags;
    public String notifyTargetTags;
}
