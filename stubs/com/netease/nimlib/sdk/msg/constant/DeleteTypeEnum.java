// Stand-in for the IM SDK (com.netease.nimlib): how far a message delete reaches.
package com.netease.nimlib.sdk.msg.constant;

public enum DeleteTypeEnum {
    LOCAL_AND_REMOTE
}
