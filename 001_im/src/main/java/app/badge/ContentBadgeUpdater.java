/*
 * Sets the app badge count by calling a method on the com.android.badge content provider rather
 * than by sending a broadcast.
 */
package app.badge;

import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import component.CallbackException;
import component.ComponentCallback;

/**
 * @desc 通过 com.android.badge content provider 设置角标
 */
public class ContentBadgeUpdater implements ComponentCallback {
    /**
     * Parsed once per instance and reused on each event.
     */
    private final Uri badgeUri = Uri.parse("content://com.android.badge/badge");

    /**
     * The count travels in a Bundle under app_badge_count, with a null string argument.
     * TargetApi(11) marks the level from which ContentResolver.call exists.
     */
    @TargetApi(11)
    @Override
    public void onComponentEvent(Context context, ComponentName componentName, int count) throws CallbackException {
        Bundle bundle = new Bundle();
        bundle.putInt("app_badge_count", count);
        context.getContentResolver().call(badgeUri, "setAppBadgeCount", null, bundle);
    }
}
