/*
 * A download entry that gives the download framework a remote URL and a local target path, and
 * always reports a fixed size.
 */
package im.yixin.b.qiye.module.webview.cache.model;

import download.DownloadItem;

/**
 * 下载项
 */
public class ResPackageDownload implements DownloadItem {
    private String url; //url
    private String localPath; //本地地址

    public ResPackageDownload(String url, String localPath) {
        this.url = url;
        this.localPath = localPath;
    }

    @Override
    public String getLocalUrl() {
        return localPath;
    }

    @Override
    public String getRemoteUrl() {
        return url;
    }

    @Override
    public long getSize() {
        // The size is the constant 200, whatever the file at the URL.
        return 200;
    }
}
