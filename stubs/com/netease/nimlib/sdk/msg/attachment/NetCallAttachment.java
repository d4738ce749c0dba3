// Stand-in for the IM SDK (com.netease.nimlib): the record of an audio/video call (channel, type, status).
package com.netease.nimlib.sdk.msg.attachment;

import org.json.JSONException;
import org.json.JSONObject;

public class NetCallAttachment implements MsgAttachment {
    private long channelId;
    private int type;
    private int status;

    public int getStatus() {
        return status;
    }

    @Override
    public String toJson(boolean send) {
        try {
            return new JSONObject().put("channelId", channelId).put("type", type).put("status", status).toString();
        } catch (JSONException e) {
            return "{}";
        }
    }

    public static class NetCallAttachmentBuilder {
        private final NetCallAttachment attachment = new NetCallAttachment();

        public NetCallAttachmentBuilder withChannelId(long channelId) {
            attachment.channelId = channelId;
            return this;
        }

        public NetCallAttachmentBuilder withType(int type) {
            attachment.type = type;
            return this;
        }

        public NetCallAttachmentBuilder withStatus(int status) {
            attachment.status = status;
            return this;
        }

        public NetCallAttachment build() {
            return attachment;
        }
    }
}
