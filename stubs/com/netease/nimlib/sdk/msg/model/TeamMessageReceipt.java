// Stand-in for the IM SDK (com.netease.nimlib): the event that a team message's read count changed.
package com.netease.nimlib.sdk.msg.model;

public class TeamMessageReceipt {
    private final String msgId;

    public TeamMessageReceipt(String msgId) {
        this.msgId = msgId;
    }

    public String getMsgId() {
        return msgId;
    }
}
