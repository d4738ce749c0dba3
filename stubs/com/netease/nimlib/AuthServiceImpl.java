// Stand-in for the IM SDK (com.netease.nimlib): login checks account and token against the accounts the company server registered.
package com.netease.nimlib;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.auth.OnlineClient;

final class AuthServiceImpl implements AuthService, AuthServiceObserver {
    static final int UNKNOWN_ACCOUNT = 404;

    /** Logs in when the token matches; returns 200 or the failure code. */
    static int check(LoginInfo info) {
        if (info == null || !LocalImServer.knows(info.getAccount())) {
            return UNKNOWN_ACCOUNT;
        }
        if (!LocalImServer.checkToken(info.getAccount(), info.getToken())) {
            return StatusCode.PWD_ERROR.getValue();
        }
        synchronized (LocalImServer.class) {
            LocalImServer.account = info.getAccount();
        }
        LocalImServer.setStatus(StatusCode.LOGINED);
        return 200;
    }

    @Override
    public AbortableFuture<LoginInfo> login(LoginInfo info) {
        // The account check and the LOGINED status are settled before login returns; only the
        // callback waits for the main thread, whereas the real SDK settles a login later, over its
        // link to its server.
        int code = check(info);
        if (code != 200 && code != UNKNOWN_ACCOUNT) {
            LocalImServer.setStatus(StatusCode.PWD_ERROR);
        }
        return code == 200 ? ImFuture.success(info) : ImFuture.<LoginInfo>failure(code);
    }

    @Override
    public void logout() {
        synchronized (LocalImServer.class) {
            LocalImServer.account = null;
            LocalImServer.chattingAccount = null;
        }
        LocalImServer.setStatus(StatusCode.UNLOGIN);
    }

    @Override
    public InvocationFuture<Void> kickOtherClient(OnlineClient client) {
        return LocalImServer.kickOtherClient(client) ? ImFuture.<Void>success(null) : ImFuture.<Void>failure(UNKNOWN_ACCOUNT);
    }

    @Override
    public void observeOtherClients(Observer<java.util.List<OnlineClient>> observer, boolean register) {
        LocalImServer.register(LocalImServer.OTHER_CLIENTS, observer, register);
    }

    @Override
    public void observeOnlineStatus(Observer<StatusCode> observer, boolean register) {
        LocalImServer.register(LocalImServer.ONLINE_STATUS, observer, register);
    }
}
