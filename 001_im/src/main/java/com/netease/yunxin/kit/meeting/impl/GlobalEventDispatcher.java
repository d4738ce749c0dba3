/*
 * Relays room-kit global RTC engine events to the meeting SDK's own NEGlobalEventListener objects.
 * A static initialiser registers one room-kit listener when the class is first loaded. Each event
 * wraps the room-kit NERtcWrapper in RtcWrapperImpl and hands it, with the app key, to a snapshot
 * of the registered listeners. If that registration throws, the exception is only logged, and
 * listeners added later receive no events.
 */
package com.netease.yunxin.kit.meeting.impl;

import android.util.Log;

import androidx.annotation.NonNull;

import com.netease.lava.nertc.sdk.NERtcCallbackEx;
import com.netease.lava.nertc.sdk.NERtcEx;
import com.netease.yunxin.kit.roomkit.api.NEGlobalEventListener;
import com.netease.yunxin.kit.roomkit.api.NERoomKit;
import com.netease.yunxin.kit.roomkit.api.NERtcWrapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

class GlobalEventDispatcher {
    /**
     * A synchronized set, so add and remove are consistent across threads. Copying it into an
     * ArrayList before iterating lets a listener unregister itself during a callback.
     */
    private final static Set<com.netease.yunxin.kit.meeting.sdk.NEGlobalEventListener> globalEventListeners = Collections.synchronizedSet(new HashSet<>());

    static {
        // Runs once per class load, giving one room-kit listener per process. The catch keeps an
        // exception from room kit from failing class initialisation.
        try {
            NERoomKit.getInstance().addGlobalEventListener(new NEGlobalEventListener() {
                @Override
                public void afterRtcEngineInitialize(@NonNull String appKey, @NonNull NERtcWrapper wrapper) {
                    // A new wrapper is built for every event, so listeners cannot count on getting
                    // the same wrapper instance twice.
                    RtcWrapperImpl impl = new RtcWrapperImpl(wrapper);
                    for (com.netease.yunxin.kit.meeting.sdk.NEGlobalEventListener listener : new ArrayList<>(globalEventListeners)) {
                        listener.afterRtcEngineInitialize(appKey, impl);
                    }
                }

                @Override
                public void beforeRtcEngineInitialize(@NonNull String appKey, @NonNull NERtcWrapper wrapper) {
                    RtcWrapperImpl impl = new RtcWrapperImpl(wrapper);
                    for (com.netease.yunxin.kit.meeting.sdk.NEGlobalEventListener listener : new ArrayList<>(globalEventListeners)) {
                        listener.beforeRtcEngineInitialize(appKey, impl);
                    }
                }

                @Override
                public void beforeRtcEngineRelease(@NonNull String appKey, @NonNull NERtcWrapper wrapper) {
                    RtcWrapperImpl impl = new RtcWrapperImpl(wrapper);
                    for (com.netease.yunxin.kit.meeting.sdk.NEGlobalEventListener listener : new ArrayList<>(globalEventListeners)) {
                        listener.beforeRtcEngineRelease(appKey, impl);
                    }
                }
            });
        } catch (Exception ex) {
            Log.e("GlobalEventDispatcher", "Listen global events error: " + ex.getMessage());
        }
    }

    /**
     * Null is ignored, and the HashSet collapses duplicates.
     */
    static void addGlobalEventListener(com.netease.yunxin.kit.meeting.sdk.NEGlobalEventListener listener) {
        if (listener != null) {
            globalEventListeners.add(listener);
        }
    }

    static void removeGlobalEventListener(com.netease.yunxin.kit.meeting.sdk.NEGlobalEventListener listener) {
        if (listener != null) {
            globalEventListeners.remove(listener);
        }
    }

    /**
     * Exposes the room-kit wrapper through the SDK interface and drops null callbacks instead of
     * passing them to the delegate.
     */
    private static class RtcWrapperImpl implements com.netease.yunxin.kit.meeting.sdk.NERtcWrapper {

        private final NERtcWrapper delegate;

        RtcWrapperImpl(NERtcWrapper delegate) {
            this.delegate = delegate;
        }

        @Override
        public void addRtcCallback(NERtcCallbackEx listener) {
            if (listener != null) {
                delegate.addRtcCallback(listener);
            }
        }

        @Override
        public NERtcEx getRtcEngine() {
            return delegate.getRtcEngine();
        }

        @Override
        public void removeRtcCallback(NERtcCallbackEx listener) {
            if (listener != null) {
                delegate.removeRtcCallback(listener);
            }
        }
    }
}
