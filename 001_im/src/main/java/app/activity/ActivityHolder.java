/*
 * Keeps one process-wide weak reference to an Activity, so holding it here does not by itself keep
 * that Activity alive.
 */
package app.activity;

import android.app.Activity;

import java.lang.ref.WeakReference;

public class ActivityHolder {
    private static WeakReference<Activity> activityRef;

    public static WeakReference<Activity> getActivityRef() {
        return activityRef;
    }

    public static void setActivityRef(WeakReference<Activity> activityRef) {
        ActivityHolder.activityRef = activityRef;
    }
}
