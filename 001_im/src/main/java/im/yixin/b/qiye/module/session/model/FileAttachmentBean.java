/*
 * A Serializable holder with plain getters and setters; unset strings stay null and size stays 0.
 */
package im.yixin.b.qiye.module.session.model;

import java.io.Serializable;

/**
 * A file as favourites and cloud-file forwards keep it: local path, name, extension, url and size.
 */
public class FileAttachmentBean implements Serializable {
    private String path;
    private String name;
    /**
     * Stored on its own; nothing here derives it from name.
     */
    private String ext;
    private String url;
    /**
     * A long, so files above Integer.MAX_VALUE bytes (about 2 GB) still fit.
     */
    private long size;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }
}
