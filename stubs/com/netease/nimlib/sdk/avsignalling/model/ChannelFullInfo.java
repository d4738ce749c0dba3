// Stand-in for the IM SDK (com.netease.nimlib): a signalling channel with the accounts in it.
package com.netease.nimlib.sdk.avsignalling.model;

import java.io.Serializable;
import java.util.List;

public class ChannelFullInfo implements Serializable {
    private final ChannelBaseInfo channelBaseInfo;
    private final List<String> members;

    public ChannelFullInfo(ChannelBaseInfo channelBaseInfo, List<String> members) {
        this.channelBaseInfo = channelBaseInfo;
        this.members = members;
    }
}
