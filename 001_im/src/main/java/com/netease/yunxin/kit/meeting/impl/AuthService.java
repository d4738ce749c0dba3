/*
 * Auth service that receives kick-out and auth-expiry calls on the auth channel and fans them out
 * to the registered NEAuthListener objects. Listeners live in a set guarded by its own monitor.
 * Notification iterates a snapshot, so callbacks run outside the lock and may add or remove
 * listeners while it runs.
 */
package com.netease.yunxin.kit.meeting.impl;

import androidx.annotation.NonNull;

import com.netease.yunxin.kit.meeting.loader.IFlutterMessenger;
import com.netease.yunxin.kit.meeting.sdk.NEAuthListener;

import java.util.HashSet;
import java.util.Set;

/**
 * 认证服务
 */
class AuthService extends BaseService {

    /**
     * Being a HashSet, adding the same listener twice keeps one entry, and the add and remove
     * methods skip null.
     */
    private final Set<NEAuthListener> authListenerSet = new HashSet<>();

    void addAuthListener(NEAuthListener listener) {
        if (listener != null) {
            synchronized (authListenerSet) {
                authListenerSet.add(listener);
            }
        }
    }

    @Override
    protected String getServiceName() {
        return "auth";
    }

    /**
     * Type 1 means kick-out and type 2 means auth expiry; any other value walks the snapshot
     * without calling anyone.
     */
    void notifyAuthListener(int type) {
        NEAuthListener[] array;
        synchronized (authListenerSet) {
            array = authListenerSet.toArray(new NEAuthListener[0]);
        }
        for (NEAuthListener listener : array) {
            if (type == 1) {
                listener.onKickOut();
            } else if (type == 2) {
                listener.onAuthInfoExpired();
            }
        }
    }

    @Override
    public void onIncomingMethodCall(@NonNull IFlutterMessenger.IMethodCall call,
            @NonNull IFlutterMessenger.IResult result) {
        String method = call.method();
        // Both known methods reply success(null) after notifying; any other method falls back to
        // BaseService, which replies notImplemented.
        if ("onKickOut".equals(method)) {
            notifyAuthListener(1);
            result.success(null);
        } else if ("onAuthInfoExpired".equals(method)) {
            notifyAuthListener(2);
            result.success(null);
        } else {
            super.onIncomingMethodCall(call, result);
        }
    }

    void removeAuthListener(NEAuthListener listener) {
        if (listener != null) {
            synchronized (authListenerSet) {
                authListenerSet.remove(listener);
            }
        }
    }
}
