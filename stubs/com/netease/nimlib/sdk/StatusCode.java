// Stand-in for the IM SDK (com.netease.nimlib): the login status of the IM link; the codes of PWD_ERROR and FORBIDDEN are the login failure codes.
package com.netease.nimlib.sdk;

public enum StatusCode {
    INVALID(0), UNLOGIN(1), NET_BROKEN(2), LOGINED(6), KICKOUT(7), KICK_BY_OTHER_CLIENT(8), FORBIDDEN(422), PWD_ERROR(302);

    private final int value;

    StatusCode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** True for the states after which the client must not log in again by itself. */
    public boolean wontAutoLogin() {
        return this == KICKOUT || this == KICK_BY_OTHER_CLIENT || this == FORBIDDEN || this == PWD_ERROR;
    }
}
