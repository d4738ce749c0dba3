package com.netease.yunxin.kit.meeting.impl;

import android.app.Activity;

import java.lang.ref.WeakReference;

/** Remembers the meeting activity while it is alive, without keeping it from being collected. */
public class MeetingActivityRefWatcher {
    private static WeakReference<Activity> ref;

    public static void setReference(Activity activity) {
        ref = activity == null ? null : new WeakReference<>(activity);
    }

    /** The live meeting screen, or null. */
    public static Activity getActivity() {
        return hasAliveReference() ? ref.get() : null;
    }

    public static boolean hasAliveReference() {
        Activity activity = ref == null ? null : ref.get();
        return activity != null && !activity.isFinishing();
    }
}
