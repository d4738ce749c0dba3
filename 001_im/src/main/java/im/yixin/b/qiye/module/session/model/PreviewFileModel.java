/*
 * Bundles what a file preview needs: download and preview URLs, name, suffix, local save path,
 * size, and the creation time and expiry that decide whether the file is still usable. isInvalid
 * hands that decision to FileUtil.isFileExpired with the stored fileCreateTime and fileExpire, so
 * both should be set before it is called. extra carries any further Serializable payload along
 * with the model.
 */
package im.yixin.b.qiye.module.session.model;

import java.io.Serializable;

import app.file.FileUtil;

/**
 * 预览文件的模型
 */
public class PreviewFileModel implements Serializable {
    String url;
    String previewUrl;
    String suffix;
    String name;
    String savePath;
    long size;
    long fileCreateTime;
    int fileExpire;
    boolean openIfExist;
    /**
     * Declared Serializable so the whole model stays serializable; it stays null unless setExtra
     * is called.
     */
    Serializable extra;

    public Serializable getExtra() {
        return extra;
    }

    public long getFileCreateTime() {
        return fileCreateTime;
    }

    public int getFileExpire() {
        return fileExpire;
    }

    public String getName() {
        return name;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

    public String getSavePath() {
        return savePath;
    }

    public long getSize() {
        return size;
    }

    public String getSuffix() {
        return suffix;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Nothing is cached: each call asks FileUtil again with the current field values, so the
     * answer follows any later setter call.
     */
    public boolean isInvalid() {
        return FileUtil.isFileExpired(fileCreateTime, fileExpire);
    }

    public boolean isOpenIfExist() {
        return openIfExist;
    }

    public void setExtra(Serializable extra) {
        this.extra = extra;
    }

    public void setFileCreateTime(long fileCreateTime) {
        this.fileCreateTime = fileCreateTime;
    }

    public void setFileExpire(int fileExpire) {
        this.fileExpire = fileExpire;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOpenIfExist(boolean openIfExist) {
        this.openIfExist = openIfExist;
    }

    public void setPreviewUrl(String previewUrl) {
        this.previewUrl = previewUrl;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
