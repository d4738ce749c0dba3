/*
 * Serializable holder of one stored file's id and its download and preview addresses. It keeps
 * whatever the setters are given and checks nothing.
 */
package im.yixin.b.qiye.module.cloudstorage.model;

import java.io.Serializable;

/** The download and preview addresses of one stored file. */
public class FileUrlData implements Serializable {
    /**
     * Id of the file these addresses belong to; 0 until set.
     */
    private long id;
    private String downloadUrl;
    private String previewUrl;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

    public void setPreviewUrl(String previewUrl) {
        this.previewUrl = previewUrl;
    }
}
