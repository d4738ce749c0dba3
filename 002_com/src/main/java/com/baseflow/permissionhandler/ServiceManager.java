/*
 * Reports whether the system service behind a permission group is on. Location is checked through
 * its providers, phone through the telephony feature, and every other group reports not
 * applicable.
 */
package com.baseflow.permissionhandler;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;

/** Whether the service behind a permission group (location, phone) is on. */
final class ServiceManager {
    interface SuccessCallback {
        void onSuccess(int serviceStatus);
    }

    void checkServiceStatus(int permission, Context context, SuccessCallback callback) {
        // All three location group codes share one check.
        if (permission == PermissionConstants.PERMISSION_GROUP_LOCATION
                || permission == PermissionConstants.PERMISSION_GROUP_LOCATION_ALWAYS
                || permission == PermissionConstants.PERMISSION_GROUP_LOCATION_WHEN_IN_USE) {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            // Location counts as enabled when either the GPS or the network provider is on. A null
            // LocationManager counts as disabled.
            boolean on = lm != null && (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                    || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
            callback.onSuccess(on ? PermissionConstants.SERVICE_STATUS_ENABLED : PermissionConstants.SERVICE_STATUS_DISABLED);
        } else if (permission == PermissionConstants.PERMISSION_GROUP_PHONE) {
            boolean telephony = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
            // A device without telephony reports not applicable rather than disabled. The phone
            // group is never reported as disabled.
            callback.onSuccess(telephony ? PermissionConstants.SERVICE_STATUS_ENABLED : PermissionConstants.SERVICE_STATUS_NOT_APPLICABLE);
        } else {
            // For example, the camera group falls here as not applicable.
            callback.onSuccess(PermissionConstants.SERVICE_STATUS_NOT_APPLICABLE);
        }
    }
}
