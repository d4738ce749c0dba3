/*
 * Request body for creating a disk file: business type, parent folder id, name, URL, size, an
 * operate code and a file id, held as plain fields with accessors and no logic.
 */
package im.yixin.b.qiye.network.http.req;

import java.io.Serializable;

/**
 * Request body of creating a disk file.
 */
public class CreateFileReqInfo implements Serializable {
    private long bizType;
    private long parentFileId;
    private String fileName;
    private String fileUrl;
    /**
     * fileSize is a long, so values beyond the int range fit; no unit is fixed here.
     */
    private long fileSize;
    /**
     * operate is an int code whose values are not defined in this class.
     */
    private int operate;
    /**
     * fileId is a String while parentFileId is a long, so the two ids have different types here.
     */
    private String fileId;

    public long getBizType() {
        return bizType;
    }

    public void setBizType(long bizType) {
        this.bizType = bizType;
    }

    public long getParentFileId() {
        return parentFileId;
    }

    public void setParentFileId(long parentFileId) {
        this.parentFileId = parentFileId;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public int getOperate() {
        return operate;
    }

    public void setOperate(int operate) {
        this.operate = operate;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }
}
