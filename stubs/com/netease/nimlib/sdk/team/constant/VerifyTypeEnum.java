// Stand-in for the IM SDK (com.netease.nimlib): how join requests are handled.
package com.netease.nimlib.sdk.team.constant;

public enum VerifyTypeEnum {
    Free, Apply
}
