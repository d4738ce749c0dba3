package im.yixin.b.qiye.module.upgrade.download;

/**
 * Progress of an upgrade package download. Called from the download thread.
 */
public interface DownFileListener {
    void onStartDownload();

    void onDownloading(int progress, float downMBytes, float totalSize);

    void onDownloaded();

    void onError(DownException e);
}
