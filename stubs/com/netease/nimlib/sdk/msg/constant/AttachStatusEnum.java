// Stand-in for the IM SDK (com.netease.nimlib): the transfer state of a message attachment.
package com.netease.nimlib.sdk.msg.constant;

public enum AttachStatusEnum {
    def, fail, transferred, transferring
}
