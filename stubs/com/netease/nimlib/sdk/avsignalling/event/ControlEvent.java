// Stand-in for the IM SDK (com.netease.nimlib): a custom control command sent inside a signalling channel.
package com.netease.nimlib.sdk.avsignalling.event;

import com.netease.nimlib.sdk.avsignalling.constant.SignallingEventType;
import com.netease.nimlib.sdk.avsignalling.model.ChannelBaseInfo;

public class ControlEvent extends ChannelCommonEvent {
    public ControlEvent(ChannelBaseInfo channel, String from, String customInfo) {
        super(SignallingEventType.CONTROL, channel, from, customInfo);
    }
}
