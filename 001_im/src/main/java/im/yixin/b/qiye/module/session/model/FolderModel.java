/*
 * A Serializable holder with plain accessors; unset strings stay null and both sizes stay 0.
 */
package im.yixin.b.qiye.module.session.model;

import java.io.Serializable;

/**
 * A folder sent as one zipped file: its name, its size, the zip's size, extension and download url.
 */
public class FolderModel implements Serializable {
    private String name;
    /**
     * The folder's size and its zip's size are kept apart, and neither is computed from the other
     * here.
     */
    private long size;
    private long zipSize;
    private String ext;
    private String url;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getZipSize() {
        return zipSize;
    }

    public void setZipSize(long zipSize) {
        this.zipSize = zipSize;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
