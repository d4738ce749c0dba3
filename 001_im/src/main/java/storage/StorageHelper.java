/*
 * Static entry points over the StorageManager singleton for storage readiness, directory and file
 * paths, and free-space checks, plus two paths resolved directly from Android. initStorage sets up
 * the manager with the app's internal cache directory as its root.
 */
package storage;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import im.yixin.b.qiye.model.cache.AppCache;

import java.io.File;

/**
 * StorageHelper Tool
 */
public class StorageHelper {

    public static boolean isCacheReady() {
        return StorageManager.getInstance().isCacheReady();
    }

    public static String getAppCacheDir() {
        Context context = AppCache.getContext();
        if (context == null) {
            // Gives an empty path rather than throwing when no context is available yet.
            return "";
        }
        return context.getCacheDir().getAbsolutePath();
    }

    public static String getFilePath(StorageType type) {
        return StorageManager.getInstance().getDirectoryPath(type);
    }

    public static String getFilePathByName(String filename, StorageType type) {
        return StorageManager.getInstance().getReadPath(filename, type);
    }

    public static String getDefaultDir() {
        return getPicturesPath(true);
    }

    public static String getPicturesPath(boolean slash) {
        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                .getAbsolutePath();
        // With slash true this yields the public Pictures directory plus /exampleapp/; with false
        // the trailing slash is left off.
        return path + "/" + "exampleapp" + (slash ? "/" : "");
    }

    public static String getReadyFilePath(String filename, StorageType type) {
        String filepath = StorageManager.getInstance().getWritePath(filename, type);
        // An empty or null write path makes the method return null.
        if (TextUtils.isEmpty(filepath)) {
            return null;
        }
        // Creates any missing parent directories, so the caller can write to the returned path
        // straight away.
        File file = new File(filepath).getParentFile();
        if (file != null) {
            if (!file.exists()) {
                file.mkdirs();
            }
        }
        return filepath;
    }

    public static boolean hasEnoughSpace(StorageType type) {
        if (!StorageManager.getInstance().isStorageReady()) {
            return false;
        }
        // Compares the manager's available size with the minimum the storage type declares;
        // storage that is not ready gives false first.
        return StorageManager.getInstance().getAvailableSize() >= type.getStorageMinSize();
    }

    public static void initStorage(android.content.Context context) {
        setStorageDir(context, getAppCacheDir());
    }

    public static void setStorageDir(Context context, String storage) {
        StorageManager.getInstance().init(context, storage);
    }

    public static boolean isStorageReady() {
        return StorageManager.getInstance().isStorageReady();
    }
}
