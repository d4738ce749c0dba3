// Stand-in for the IM SDK (com.netease.nimlib): a pending result that can be aborted (login, transfers).
package com.netease.nimlib.sdk;

public interface AbortableFuture<T> extends InvocationFuture<T> {
    boolean abort();
}
