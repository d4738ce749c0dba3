package download;

/** Bytes received so far out of the total, reported on the main thread. */
public interface DownloadProgressListener<T> {
    void onProgressUpdate(T item, long progress, long size);
}
