/*
 * Named subdirectories, each wrapped as a StorageDirImpl with code 0 for use by
 * StorageUtils.getTypedDir.
 */
package storage;

public enum StorageSubdir {

    LOGTYPE("log", 0),
    IMAGE("image", 0),
    SDK("sdk", 0),
    FILE("file", 0),
    TEMP("temp", 0);

    private StorageSubdir(String name, int level) {
        value = new StorageDirImpl(name, level);
    }

    public StorageDirImpl value;
}
