// Stand-in for the IM SDK (com.netease.nimlib): the result of a call, handed to its callback on the main thread (or by the SDK's thread while the main thread waits for it).
package com.netease.nimlib;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.RequestCallback;

public class ImFuture<T> implements AbortableFuture<T> {
    private boolean done;
    private boolean aborted;
    private T result;
    private int code;
    private Throwable exception;
    private RequestCallback<T> callback;

    public static <T> ImFuture<T> success(T result) {
        ImFuture<T> future = new ImFuture<>();
        future.succeed(result);
        return future;
    }

    public static <T> ImFuture<T> failure(int code) {
        ImFuture<T> future = new ImFuture<>();
        future.fail(code);
        return future;
    }

    public synchronized void succeed(T value) {
        finish(value, 200, null);
    }

    public synchronized void fail(int failCode) {
        finish(null, failCode, null);
    }

    public synchronized void error(Throwable throwable) {
        finish(null, 1000, throwable);
    }

    private void finish(T value, int resultCode, Throwable throwable) {
        if (done) {
            return;
        }
        done = true;
        result = value;
        code = resultCode;
        exception = throwable;
        deliver();
    }

    @Override
    public synchronized void setCallback(RequestCallback<T> requestCallback) {
        callback = requestCallback;
        if (done) {
            deliver();
        }
    }

    /**
     * Abort here only keeps a callback that has not yet run from running; no work is stopped,
     * whereas the SDK's abort cancels the pending request, such as a file transfer.
     */
    @Override
    public synchronized boolean abort() {
        if (done) {
            return false;
        }
        aborted = true;
        return true;
    }

    public synchronized boolean isAborted() {
        return aborted;
    }

    private void deliver() {
        final RequestCallback<T> cb = callback;
        if (cb == null || aborted) {
            return;
        }
        callback = null;
        final T value = result;
        final int resultCode = code;
        final Throwable throwable = exception;
        LocalImServer.answer(() -> {
            if (throwable != null) {
                cb.onException(throwable);
            } else if (resultCode == 200) {
                cb.onSuccess(value);
            } else {
                cb.onFailed(resultCode);
            }
        });
    }
}
