/*
 * Sends badge-count broadcasts explicitly to each package that has a receiver for them.
 * broadcastWithFallback first tries a copy of the intent carrying the fixed badge-count-update
 * action. Only if nothing resolves does it send the caller's own intent. broadcastIntent does the
 * resolving and the per-package sending, and queryReceivers gives it a list that is never null.
 */
package app.badge2;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import component.CallbackException;

import java.util.Collections;
import java.util.List;

public class BadgeBroadcaster {

    public static List<ResolveInfo> queryReceivers(Context context, Intent intent) {
        // A null result from the package manager becomes an empty list, so callers can call size()
        // without a null check.
        List<ResolveInfo> list = context.getPackageManager().queryBroadcastReceivers(intent, 0);
        if (list == null)
            list = Collections.emptyList();
        return list;
    }

    public static void broadcastWithFallback(Context context, Intent intent) throws CallbackException {

        boolean success = true;
        // The copy keeps the caller's extras and data and changes only its action, so the caller's
        // intent stays as it was for the fallback.
        Intent intentNoAction = new Intent(intent);
        intentNoAction.setAction("me.leolin.shortcutbadger.BADGE_COUNT_UPDATE");
        try {
            broadcastIntent(context, intentNoAction);
        } catch (CallbackException e) {
            success = false;
        }

        if(success){
            return;
        }

        // This is reached only when the first try found no receiver. If this intent also resolves
        // to nothing, its CallbackException goes to the caller.
        broadcastIntent(context, intent);
    }

    public static void broadcastIntent(Context context, Intent intent) throws CallbackException {

        List<ResolveInfo> resolves = queryReceivers(context, intent);
        if (resolves.size() == 0) {
            throw new CallbackException("unable to resolve intent: " + intent.toString());
        }
        for (ResolveInfo resolveInfo : resolves) {
            // Each receiver gets its own copy bound to its package, so the broadcast is explicit.
            // Two resolved receivers in packages A and B give two sends.
            Intent wrapperIntent = new Intent(intent);
            if (resolveInfo != null) {
                wrapperIntent.setPackage(resolveInfo.activityInfo.packageName);
                context.sendBroadcast(wrapperIntent);
            }
        }
    }
}
