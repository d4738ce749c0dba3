// Stand-in for the IM SDK (com.netease.nimlib): the IM profile of an account.
package com.netease.nimlib.sdk.uinfo.model;

public interface UserInfo {
    String getName();
}
