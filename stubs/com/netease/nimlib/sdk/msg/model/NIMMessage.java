// Stand-in for the IM SDK (com.netease.nimlib): the base type of a message, as the push extras pass it.
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

import java.util.Map;

public interface NIMMessage {
    String getUuid();

    MsgAttachment getAttachment();

    void setPushPayload(Map<String, Object> pushPayload);
}
