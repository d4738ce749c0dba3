// Stand-in for the IM SDK (com.netease.nimlib): the send/read state of a message.
package com.netease.nimlib.sdk.msg.constant;

public enum MsgStatusEnum {
    draft, sending, success, fail, read, unread
}
