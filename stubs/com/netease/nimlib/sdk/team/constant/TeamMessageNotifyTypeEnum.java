// Stand-in for the IM SDK (com.netease.nimlib): whether team messages notify.
package com.netease.nimlib.sdk.team.constant;

public enum TeamMessageNotifyTypeEnum {
    All, Mute
}
