/*
 * Runs ProgressEventListener calls off the caller's thread on one shared executor. Because that
 * executor has a single thread, every listener across all wrappers is called one at a time, in the
 * order its events were submitted.
 */
package com.netease.cloud.nos.android.multipart.core;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;

public class ProgressEventCallbackExecutor {
    private final ProgressEventListener listener;
    /**
     * Created once when the class loads; its thread is a daemon, so it does not keep the JVM from
     * exiting.
     */
    static ExecutorService executor = createNewExecutorService();

    static ExecutorService createNewExecutorService() {

        ThreadFactory threadFactory = new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r);
                t.setName("nos-progress-callback-executor");
                t.setDaemon(true);
                return t;
            }
        };
        return Executors.newSingleThreadExecutor(threadFactory);
    }

    public static ExecutorService getExecutor() {
        return executor;
    }

    /**
     * Returns null for a null listener, so callers must check the result before use.
     */
    public static ProgressEventCallbackExecutor wrapListener (ProgressEventListener listener) {
        if (listener == null) {
            return null;
        }

        return new ProgressEventCallbackExecutor(listener);
    }

    public ProgressEventListener getListener () {
        return listener;
    }

    public ProgressEventCallbackExecutor(ProgressEventListener listener) {
        this.listener = listener;
    }

    public void progressChanged(final ProgressEvent progressEvent) {
        if (listener == null) {
            return;
        }

        executor.submit(new Runnable() {
            @Override
            public void run() {
                listener.onProgressEvent(progressEvent);
            }
        });
    }

    /**
     * Sends a bare event code with 0 bytes.
     */
    public void sendProgressEvent(int eventType) {
        ProgressEvent event = new ProgressEvent(0);
        event.setEvent(eventType);
        progressChanged(event);
    }

    /**
     * A static form for a listener without a wrapper; it returns the Future so the caller can wait
     * for delivery, or null for a null listener.
     */
    public static Future<?> progressChanged(final ProgressEventListener listener, final ProgressEvent progressEvent) {
        if (listener == null) {
            return null;
        }

        return executor.submit(new Runnable() {
            @Override
            public void run() {
                listener.onProgressEvent(progressEvent);
            }
        });
    }

}
