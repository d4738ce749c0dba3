// Stand-in for Huawei AGConnect's per-package preference store (config.PreferenceStoreImpl), which prefs.PreferenceStore creates; nothing reads it here.
package config;

import android.content.Context;

import prefs.PreferenceStore;

public class PreferenceStoreImpl extends PreferenceStore {
    public PreferenceStoreImpl(Context context, String packageName) {
    }
}
