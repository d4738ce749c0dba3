// Stand-in for the IM SDK (com.netease.nimlib): another device logged in to the same account.
package com.netease.nimlib.sdk.auth;

import java.io.Serializable;

public class OnlineClient implements Serializable {
    private int clientType;
    private long loginTime;

    /** The server's record of a device: 1, 2 mobile, 4 PC, 16 web. */
    public OnlineClient(int clientType, long loginTime) {
        this.clientType = clientType;
        this.loginTime = loginTime;
    }

    public int getClientType() {
        return clientType;
    }

    public long getLoginTime() {
        return loginTime;
    }
}
