// Stand-in for the IM SDK (com.netease.nimlib): another device logged in to the same account.
package com.netease.nimlib.sdk.auth;

import java.io.Serializable;

public class OnlineClient implements Serializable {
    private int clientType;

    public int getClientType() {
        return clientType;
    }
}
