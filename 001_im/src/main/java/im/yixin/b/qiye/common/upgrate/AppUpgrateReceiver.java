/*
 * Detects that the installed version code has risen above the one stored in AppPreferences and,
 * unless MainPluginHelper.iFirstTime() is true, saves the items from
 * NimPluginHelper.getAppUpgradeCurrent() as one comma-joined preference string. A receiver for the
 * package-replaced broadcast can also be registered per activity, but its onReceive only logs.
 */
package im.yixin.b.qiye.common.upgrate;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.netease.service.main.MainPluginHelper;
import com.netease.service.nim.NimPluginHelper;

import app.preferences.AppPreferences;

public class AppUpgrateReceiver extends BroadcastReceiver {
    public static int getVersionCode(Context context) {
        // -1 stays the result when the package lookup throws.
        int versionCode = -1;

        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            Log.e("VersionInfo", "Exception", e);
        }

        return versionCode;
    }

    public static void checkUpgrade(Context context) {
        if (context != null) {
            int versionCode = getVersionCode(context);
            if (versionCode > AppPreferences.getLastVersion()) {
                // The new code is stored before the iFirstTime check, so that early return still
                // records it, and a later call with the same code does nothing.
                AppPreferences.setLastVersion(versionCode);
                if (MainPluginHelper.iFirstTime()) {
                    return;
                }

                String[] upgradeCurrent = NimPluginHelper.getAppUpgradeCurrent();
                if (upgradeCurrent != null) {
                    StringBuffer buffer = new StringBuffer();
                    String[] items = upgradeCurrent;
                    int count = upgradeCurrent.length;

                    // Every item is followed by a comma, so {"a", "b"} is stored as "a,b,", and an
                    // empty array stores an empty string.
                    for(int i = 0; i < count; ++i) {
                        String item = items[i];
                        buffer.append(item);
                        buffer.append(",");
                    }

                    AppPreferences.setUpdateIndicators(buffer.toString());
                }
            }
        }

    }

    /** Listens for this app being replaced by a new version; the caller unregisters the receiver at destroy. */
    public static AppUpgrateReceiver register(Activity activity) {
        AppUpgrateReceiver receiver = new AppUpgrateReceiver();
        activity.registerReceiver(receiver, new IntentFilter(Intent.ACTION_MY_PACKAGE_REPLACED));
        return receiver;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e("VersionUpdated", "app has been replaced");
    }
}
