package app.settings;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * The app's handler of vendor-push notifications: a click opens the app's launcher screen.
 */
public class MixPushComponents {

    public static ComponentName getComponent(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return intent == null ? null : intent.getComponent();
    }
}
