// Stand-in for the IM SDK (com.netease.nimlib): whether a whole team is muted.
package com.netease.nimlib.sdk.team.constant;

public enum TeamAllMuteModeEnum {
    MuteNormal, MuteALL
}
