// Stand-in for the IM SDK (com.netease.nimlib): the parameters of a one-step call (channel type, callee, request id).
package com.netease.nimlib.sdk.avsignalling.builder;

import com.netease.nimlib.sdk.avsignalling.constant.ChannelType;
import com.netease.nimlib.sdk.avsignalling.model.SignallingPushConfig;

public class CallParamBuilder {
    private final ChannelType channelType;
    private final String account;
    private final String requestId;
    private boolean offlineEnabled;
    private SignallingPushConfig pushConfig;

    public CallParamBuilder(ChannelType channelType, String account, String requestId) {
        this.channelType = channelType;
        this.account = account;
        this.requestId = requestId;
    }

    public CallParamBuilder offlineEnabled(boolean offlineEnabled) {
        this.offlineEnabled = offlineEnabled;
        return this;
    }

    public CallParamBuilder pushConfig(SignallingPushConfig pushConfig) {
        this.pushConfig = pushConfig;
        return this;
    }
}
