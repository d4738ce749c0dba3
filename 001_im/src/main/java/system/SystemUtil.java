/*
 * Two platform helpers: a check of the running API level, and a launch of this app's system
 * settings page from an activity.
 */
package system;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

public class SystemUtil {

    public static boolean isSdkAtLeast(int sdk) {
        // Compares against the running device, so isSdkAtLeast(29) is true on API 29 and on every
        // later level.
        return Build.VERSION.SDK_INT >= sdk;
    }

    /** Opens this app's page in the system settings. */
    public static void openAppSettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }
}
