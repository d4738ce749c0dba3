// Stand-in for the IM SDK (com.netease.nimlib): a signalling channel: id, type, creator.
package com.netease.nimlib.sdk.avsignalling.model;

import com.netease.nimlib.sdk.avsignalling.constant.ChannelType;

import java.io.Serializable;

/**
 * Unlike the SDK class, this stub has no getType or getCreatorAccountId.
 */
public class ChannelBaseInfo implements Serializable {
    private final String channelId;
    private final ChannelType type;
    private final String creatorAccountId;

    public ChannelBaseInfo(String channelId, ChannelType type, String creatorAccountId) {
        this.channelId = channelId;
        this.type = type;
        this.creatorAccountId = creatorAccountId;
    }

    public String getChannelId() {
        return channelId;
    }
}
