/*
 * Sets the app icon badge count on the ADW launcher. It builds an intent carrying the target
 * component's package name, class name and the count, then hands it to
 * BadgeBroadcaster.broadcastIntent for sending.
 */
package app.badge;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import app.badge2.BadgeBroadcaster;
import component.CallbackException;
import component.ComponentCallback;

/**
 * @desc ADW Launcher 角标
 */
public class AdwBadgeUpdater implements ComponentCallback {
    @Override
    public void onComponentEvent(Context context, ComponentName componentName, int count) throws CallbackException {
        // The action string and the PNAME, CNAME and COUNT keys are the ones the launcher reads,
        // so they must keep this exact spelling.
        Intent intent = new Intent("org.adw.launcher.counter.SEND");
        intent.putExtra("PNAME", componentName.getPackageName());
        intent.putExtra("CNAME", componentName.getClassName());
        intent.putExtra("COUNT", count);
        BadgeBroadcaster.broadcastIntent(context, intent);
    }
}
