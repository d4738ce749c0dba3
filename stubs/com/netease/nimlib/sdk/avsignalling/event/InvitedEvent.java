// Stand-in for the IM SDK (com.netease.nimlib): an invite into a signalling channel, with its request id and push text.
package com.netease.nimlib.sdk.avsignalling.event;

import com.netease.nimlib.sdk.avsignalling.constant.SignallingEventType;
import com.netease.nimlib.sdk.avsignalling.model.ChannelBaseInfo;
import com.netease.nimlib.sdk.avsignalling.model.SignallingPushConfig;

public class InvitedEvent extends ChannelCommonEvent {
    private final String requestId;
    private final SignallingPushConfig pushConfig;

    public InvitedEvent(SignallingEventType type, ChannelBaseInfo channel, String from, String customInfo, String requestId, SignallingPushConfig pushConfig) {
        super(type, channel, from, customInfo);
        this.requestId = requestId;
        this.pushConfig = pushConfig;
    }

    public String getRequestId() {
        return requestId;
    }

    public SignallingPushConfig getPushConfig() {
        return pushConfig;
    }
}
