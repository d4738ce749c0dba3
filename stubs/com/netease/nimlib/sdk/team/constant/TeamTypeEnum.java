// Stand-in for the IM SDK (com.netease.nimlib): the kind of a team.
package com.netease.nimlib.sdk.team.constant;

public enum TeamTypeEnum {
    Advanced
}
