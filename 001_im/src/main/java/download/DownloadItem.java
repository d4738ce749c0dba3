package download;

/** A file to fetch: where from, where to, and its expected size. */
public interface DownloadItem {
    String getRemoteUrl();

    String getLocalUrl();

    long getSize();
}
