// Stand-in for the IM SDK (com.netease.nimlib): the kind of a signalling channel.
package com.netease.nimlib.sdk.avsignalling.constant;

public enum ChannelType {
    VIDEO(2), CUSTOM(3);

    private final int value;

    ChannelType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
