/*
 * Starts the system details page for this app and reports through the callback whether the launch
 * succeeded.
 */
package com.baseflow.permissionhandler;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/** Opens this app's page in the system settings. */
final class AppSettingsManager {
    interface OpenAppSettingsSuccessCallback {
        void onSuccess(boolean hasOpenedAppSettings);
    }

    void openAppSettings(Context context, OpenAppSettingsSuccessCallback callback) {
        try {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.parse("package:" + context.getPackageName()));
            // The new-task flag is needed because the context may be an application context, which
            // cannot start an activity without it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            // True means only that startActivity returned without throwing.
            callback.onSuccess(true);
        } catch (Exception e) {
            // Any exception from building or starting the intent is reported as false, not
            // rethrown.
            callback.onSuccess(false);
        }
    }
}
