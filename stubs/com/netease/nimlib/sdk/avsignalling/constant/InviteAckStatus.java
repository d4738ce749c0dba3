// Stand-in for the IM SDK (com.netease.nimlib): the answer to a signalling invite.
package com.netease.nimlib.sdk.avsignalling.constant;

public enum InviteAckStatus {
    ACCEPT, REJECT
}
