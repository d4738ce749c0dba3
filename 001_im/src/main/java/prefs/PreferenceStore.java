/*
 * Keeps one PreferenceStore per package name in a static map, created lazily as a
 * PreferenceStoreImpl and shared by all later callers.
 */
package prefs;

import android.content.Context;

import agconnect.ConfigOptions;

import config.PreferenceStoreImpl;

import java.util.HashMap;
import java.util.Map;

@Deprecated
public abstract class PreferenceStore implements ConfigOptions {
    private static final Object lock = new Object();
    private static final Map<String, PreferenceStore> instances = new HashMap();

    public static PreferenceStore getInstance(Context context) {
        // The application context is used when available, and its package name keys the cache.
        Context appContext = context.getApplicationContext();
        if (appContext != null) {
            context = appContext;
        }
        return getInstanceForPackage(context, context.getPackageName());
    }

    public static PreferenceStore getInstanceForPackage(Context context, String packageName) {
        PreferenceStore preferenceStore;
        // Lookup and creation happen under one lock, so concurrent first calls for a package
        // create only one store.
        synchronized (lock) {
            preferenceStore = instances.get(packageName);
            if (preferenceStore == null) {
                preferenceStore = new PreferenceStoreImpl(context, packageName);
                instances.put(packageName, preferenceStore);
            }
        }
        return preferenceStore;
    }



}
