package download;

/** Outcome of a download, reported on the main thread. */
public interface DownloadCallback<T> {
    default void onStart(T item) {
    }

    void onSuccess(T item);

    default void onCancel() {
    }

    void onFailed(String reason);
}
