/*
 * Answers group permission questions by expanding a group code into manifest permissions through
 * PermissionConstants.manifestNames and asking ContextCompat or ActivityCompat about them. Each
 * method calls its callback once, synchronously, before returning.
 */
package com.baseflow.permissionhandler;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.List;

/** Checks permission groups against what the app holds. */
final class PermissionManager {
    interface CheckPermissionsSuccessCallback {
        void onSuccess(int permissionStatus);
    }

    interface ShouldShowRequestPermissionRationaleSuccessCallback {
        void onSuccess(boolean shouldShowRationale);
    }

    /** Granted only when every manifest permission of the group is granted. */
    void checkPermissionStatus(int permission, Context context, CheckPermissionsSuccessCallback callback) {
        // Stops at the first permission not granted. For contacts with only READ_CONTACTS granted,
        // WRITE_CONTACTS makes the answer denied.
        for (String name : PermissionConstants.manifestNames(permission)) {
            if (ContextCompat.checkSelfPermission(context, name) != PackageManager.PERMISSION_GRANTED) {
                callback.onSuccess(PermissionConstants.PERMISSION_STATUS_DENIED);
                return;
            }
        }
        // Also reached for an empty name list, so groups with no names count as granted.
        callback.onSuccess(PermissionConstants.PERMISSION_STATUS_GRANTED);
    }

    void shouldShowRequestPermissionRationale(int permission, Activity activity,
                                              ShouldShowRequestPermissionRationaleSuccessCallback callback) {
        List<String> names = PermissionConstants.manifestNames(permission);
        // Without an activity, or for a group with no names, there is nothing to ask, so the
        // answer is false.
        if (activity == null || names.isEmpty()) {
            callback.onSuccess(false);
            return;
        }
        // Only the group's first name is asked. For the location groups that is
        // ACCESS_FINE_LOCATION.
        callback.onSuccess(ActivityCompat.shouldShowRequestPermissionRationale(activity, names.get(0)));
    }
}
