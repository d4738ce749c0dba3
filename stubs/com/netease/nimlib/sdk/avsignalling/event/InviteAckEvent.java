// Stand-in for the IM SDK (com.netease.nimlib): the answer (accept or reject) to an invite.
package com.netease.nimlib.sdk.avsignalling.event;

import com.netease.nimlib.sdk.avsignalling.constant.InviteAckStatus;
import com.netease.nimlib.sdk.avsignalling.constant.SignallingEventType;
import com.netease.nimlib.sdk.avsignalling.model.ChannelBaseInfo;

public class InviteAckEvent extends ChannelCommonEvent {
    private final InviteAckStatus ackStatus;

    public InviteAckEvent(ChannelBaseInfo channel, String from, String customInfo, InviteAckStatus ackStatus) {
        super(ackStatus == InviteAckStatus.ACCEPT ? SignallingEventType.ACCEPT : SignallingEventType.REJECT, channel, from, customInfo);
        this.ackStatus = ackStatus;
    }

    public InviteAckStatus getAckStatus() {
        return ackStatus;
    }
}
