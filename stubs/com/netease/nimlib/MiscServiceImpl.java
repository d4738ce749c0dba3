// Stand-in for the IM SDK (com.netease.nimlib): the small services: per-account notify switch, IM profiles, multi-device push, vendor push switch, init and pass-through observers.
package com.netease.nimlib;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.lifecycle.SdkLifecycleObserver;
import com.netease.nimlib.sdk.mixpush.MixPushService;
import com.netease.nimlib.sdk.passthrough.PassthroughServiceObserve;
import com.netease.nimlib.sdk.passthrough.model.PassthroughNotifyData;
import com.netease.nimlib.sdk.settings.SettingsService;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

final class MiscServiceImpl implements FriendService, UserService, SettingsService, MixPushService, SdkLifecycleObserver, PassthroughServiceObserve {
    @Override
    public boolean isNeedMessageNotify(String account) {
        synchronized (LocalImServer.class) {
            return !LocalImServer.myBox().mutedAccounts.contains(account);
        }
    }

    @Override
    public InvocationFuture<Void> setMessageNotify(String account, boolean notify) {
        synchronized (LocalImServer.class) {
            if (notify) {
                LocalImServer.myBox().mutedAccounts.remove(account);
            } else {
                LocalImServer.myBox().mutedAccounts.add(account);
            }
        }
        // This setting and the push switches below only change this process's box and always
        // succeed at once, whereas the SDK sends them to its server, where they can fail.
        return ImFuture.success(null);
    }

    /** The server keeps no profile beyond the account id, which is also its name. */
    @Override
    public UserInfo getUserInfo(final String account) {
        if (!LocalImServer.knows(account)) {
            return null;
        }
        return new UserInfo() {
            @Override
            public String getName() {
                return account;
            }
        };
    }

    @Override
    public boolean isMultiportPushOpen() {
        synchronized (LocalImServer.class) {
            return LocalImServer.myBox().multiportPush;
        }
    }

    @Override
    public InvocationFuture<Void> updateMultiportPushConfig(boolean open) {
        synchronized (LocalImServer.class) {
            LocalImServer.myBox().multiportPush = open;
        }
        return ImFuture.success(null);
    }

    @Override
    public InvocationFuture<Void> enable(boolean enable) {
        synchronized (LocalImServer.class) {
            LocalImServer.myBox().mixPush = enable;
        }
        return ImFuture.success(null);
    }

    @Override
    public void observeMainProcessInitCompleteResult(Observer<Boolean> observer, boolean register) {
        LocalImServer.register(LocalImServer.INIT_COMPLETE, observer, register);
        if (register && LocalImServer.initialized) {
            LocalImServer.notifyOne(observer, Boolean.TRUE);
        }
    }

    @Override
    public void observePassthroughNotify(Observer<PassthroughNotifyData> observer, boolean register) {
        LocalImServer.register(LocalImServer.PASSTHROUGH, observer, register);
    }
}
