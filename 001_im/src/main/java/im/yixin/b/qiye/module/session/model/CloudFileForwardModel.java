/*
 * Describes a cloud-storage file or folder so it can be forwarded in a message. The FileMetaData
 * constructor derives every field: the suffix from the file name, the id turned into a String, and
 * folder set to 1 for a directory and 0 otherwise. The @JSONField annotations map suffix, fileId
 * and folder to the JSON keys ext, id and folder, while name, size and url keep their own names.
 */
package im.yixin.b.qiye.module.session.model;

import com.alibaba.fastjson.annotation.JSONField;

import im.yixin.b.qiye.module.cloudstorage.model.FileMetaData;

import java.io.Serializable;

import app.file.FileUtil;

/**
 * 网盘文件、文件夹转发数据
 */
public class CloudFileForwardModel implements Serializable {

    @JSONField(name = "ext")
    String suffix;
    String name;
    long size;
    @JSONField(name = "id")
    String fileId;
    String url;
    @JSONField(name = "folder")
    int folder;

    public CloudFileForwardModel() {
        // 用于序列化，勿删！！
    }

    public CloudFileForwardModel(FileMetaData fileMetaData) {
        // Delegates to the full constructor, so both paths fill the same six fields in the same
        // way.
        this(fileMetaData.getName(), fileMetaData.getDownloadUrl(), FileUtil.getFileExtension(fileMetaData.getName()), fileMetaData.getSize(),
                String.valueOf(fileMetaData.getId()), fileMetaData.isDirectory() ? 1 : 0);
    }

    public CloudFileForwardModel(String name, String url, String suffix, long size, String fileId, int folder) {
        this.name = name;
        this.url = url;
        this.suffix = suffix;
        this.size = size;
        this.fileId = fileId;
        this.folder = folder;
    }

    public String getFileId() {
        return fileId;
    }

    public String getName() {
        return name;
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
     * Only the value 1 counts as a folder; 0 or any other number read from JSON is treated as a
     * file.
     */
    public boolean isFolder() {
        return folder == 1;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public void setFolder(int folder) {
        this.folder = folder;
    }

    public void setName(String name) {
        this.name = name;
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
