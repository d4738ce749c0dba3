// Stand-in for the IM SDK (com.netease.nimlib): the order of a chat-room member query.
package com.netease.nimlib.sdk.chatroom.constant;

public enum MemberQueryType {
    NORMAL, ONLINE_NORMAL, GUEST_DESC, GUEST_ASC
}
