package storage;

import android.content.Context;
import android.text.TextUtils;

import im.yixin.b.qiye.model.cache.AppCache;

import java.io.File;

/**
 * Keeps the storage root and answers the folder and file paths of each StorageType under it. Until
 * init is called the root is the app's cache folder.
 */
public class StorageManager {

    private static final StorageManager INSTANCE = new StorageManager();

    private String root;

    public static StorageManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String storage) {
        root = TextUtils.isEmpty(storage) ? context.getCacheDir().getAbsolutePath() : storage;
        for (StorageType type : StorageType.values()) {
            new File(getDirectoryPath(type)).mkdirs();
        }
    }

    private String getRoot() {
        if (root == null && AppCache.getContext() != null) {
            root = AppCache.getContext().getCacheDir().getAbsolutePath();
        }
        return root;
    }

    public boolean isStorageReady() {
        String dir = getRoot();
        return dir != null && (new File(dir).isDirectory() || new File(dir).mkdirs());
    }

    public boolean isCacheReady() {
        return isStorageReady();
    }

    public long getAvailableSize() {
        return isStorageReady() ? new File(getRoot()).getUsableSpace() : 0;
    }

    /** The folder of the type (the root for null), ending with a separator; "" when there is no root. */
    public String getDirectoryPath(StorageType type) {
        String dir = getRoot();
        return dir == null ? "" : dir + "/" + (type == null ? "" : type.getStoragePath());
    }

    public String getWritePath(String fileName, StorageType type) {
        if (TextUtils.isEmpty(fileName) || !isStorageReady()) {
            return "";
        }
        return getDirectoryPath(type) + fileName;
    }

    /** The file's path when it exists, else "". */
    public String getReadPath(String fileName, StorageType type) {
        String path = getWritePath(fileName, type);
        return !TextUtils.isEmpty(path) && new File(path).exists() ? path : "";
    }
}
