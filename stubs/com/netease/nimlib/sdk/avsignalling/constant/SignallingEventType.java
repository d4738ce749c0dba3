// Stand-in for the IM SDK (com.netease.nimlib): the kind of a signalling event delivered to a channel member.
package com.netease.nimlib.sdk.avsignalling.constant;

public enum SignallingEventType {
    INVITE, CANCEL_INVITE, REJECT, ACCEPT, JOIN, LEAVE, CONTROL, CLOSE
}
