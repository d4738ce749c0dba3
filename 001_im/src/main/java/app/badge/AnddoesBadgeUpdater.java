/*
 * Sets the app icon badge count on the Anddoes launcher. It puts the component's package and class
 * names plus the count into an intent and sends it through BadgeBroadcaster.broadcastIntent.
 */
package app.badge;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import app.badge2.BadgeBroadcaster;
import component.CallbackException;
import component.ComponentCallback;

/**
 * @desc Anddoes Launcher 角标
 */
public class AnddoesBadgeUpdater implements ComponentCallback {
    @Override
    public void onComponentEvent(Context context, ComponentName componentName, int count) throws CallbackException {
        // These keys are lowercase and differ from the ADW updater's, so each launcher's key set
        // must stay with its own action.
        Intent intent = new Intent("com.anddoes.launcher.COUNTER_CHANGED");
        intent.putExtra("package", componentName.getPackageName());
        intent.putExtra("count", count);
        intent.putExtra("class", componentName.getClassName());
        BadgeBroadcaster.broadcastIntent(context, intent);
    }
}
