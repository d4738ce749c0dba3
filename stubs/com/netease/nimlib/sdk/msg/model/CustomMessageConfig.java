// Stand-in for the IM SDK (com.netease.nimlib): per-message switches (push, unread count, self sync).
package com.netease.nimlib.sdk.msg.model;

import java.io.Serializable;

public class CustomMessageConfig implements Serializable {
    public boolean enablePush = true;
    public boolean enablePushNick = true;
    public boolean enableSelfSync = true;
    public boolean enableUnreadCount = true;
}
