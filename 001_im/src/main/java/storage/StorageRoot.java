/*
 * Three fixed roots under the app's private data directory, each path computed once when the enum
 * is first loaded.
 */
package storage;

import java.io.File;

public enum StorageRoot {
    FILES(StorageUtils.getDataDir() + File.separator + "files"),
    CACHE(StorageUtils.getDataDir() + File.separator + "cache"),
    DB(StorageUtils.getDataDir() + File.separator + "databases");
    public String path;
    private StorageRoot(String path) {
        this.path = path;
    }
}
