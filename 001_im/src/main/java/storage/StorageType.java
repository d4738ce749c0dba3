package storage;

/**
 * The kinds of files the app keeps, each in its own folder under the storage root, with the free
 * space a new file of the kind needs.
 */
public enum StorageType {
    TYPE_AUDIO("audio/", 4L * 1024 * 1024),
    TYPE_FILE("file/", 4L * 1024 * 1024),
    TYPE_IMAGE("image/", 4L * 1024 * 1024),
    TYPE_THUMB_IMAGE("thumb/", 4L * 1024 * 1024),
    TYPE_VIDEO("video/", 20L * 1024 * 1024),
    TYPE_TEMP("temp/", 4L * 1024 * 1024);

    private final String storagePath;

    private final long storageMinSize;

    StorageType(String storagePath, long storageMinSize) {
        this.storagePath = storagePath;
        this.storageMinSize = storageMinSize;
    }

    public String getStoragePath() {
        return storagePath;
    }

    public long getStorageMinSize() {
        return storageMinSize;
    }
}
