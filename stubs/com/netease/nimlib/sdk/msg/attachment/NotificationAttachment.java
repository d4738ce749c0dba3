// Stand-in for the IM SDK (com.netease.nimlib): the body of a team or chat-room notification message.
package com.netease.nimlib.sdk.msg.attachment;

import com.netease.nimlib.sdk.msg.constant.NotificationType;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationAttachment implements MsgAttachment {
    private final NotificationType type;

    public NotificationAttachment(NotificationType type) {
        this.type = type;
    }

    public NotificationType getType() {
        return type;
    }

    protected JSONObject save() throws JSONException {
        return new JSONObject().put("id", type.name());
    }

    @Override
    public String toJson(boolean send) {
        try {
            return save().toString();
        } catch (JSONException e) {
            return "{}";
        }
    }
}
