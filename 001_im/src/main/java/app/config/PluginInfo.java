package app.config;

import android.content.Context;
import android.content.pm.PackageInfo;

import im.yixin.b.qiye.model.cache.AppCache;

/**
 * The app's build identity and its client keys. The keys of this build are its own local values,
 * shared with the local server stand-in: key1 (32 chars, signs and encrypts requests until the
 * server hands out key2), the database password prefix and the 8-char DES seed of the web-app
 * bridge.
 */
public class PluginInfo {

    public static String appKey = "ecp-local-appkey";

    public static String ivSeed = "ecpivsd1";

    private static String secretKey = "ecplocalkey1ecplocalkey1ecplocal";

    private static String keyPrefix = "ecp-local-db";

    public static String getSecretKey() {
        return secretKey;
    }

    public static String getKeyPrefix() {
        return keyPrefix;
    }

    public static String getIvSeed() {
        return ivSeed;
    }

    public static String getVersionString() {
        PackageInfo info = packageInfo();
        return info == null || info.versionName == null ? "1.0.0" : info.versionName;
    }

    public static String getPluginVersionName() {
        return getVersionString();
    }

    public static int getPluginVersionCode() {
        PackageInfo info = packageInfo();
        return info == null ? 1 : info.versionCode;
    }

    /** The installed package's info, read once per application context (every request header asks for it). */
    private static Context infoContext;
    private static PackageInfo info;

    private static synchronized PackageInfo packageInfo() {
        Context context = AppCache.getContext();
        if (context == null) {
            return null;
        }
        if (context != infoContext) {
            try {
                info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            } catch (Exception e) {
                info = null;
            }
            infoContext = context;
        }
        return info;
    }
}
