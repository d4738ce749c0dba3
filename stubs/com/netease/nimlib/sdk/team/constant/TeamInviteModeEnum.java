// Stand-in for the IM SDK (com.netease.nimlib): who may invite members into a team.
package com.netease.nimlib.sdk.team.constant;

public enum TeamInviteModeEnum {
    Manager, All
}
