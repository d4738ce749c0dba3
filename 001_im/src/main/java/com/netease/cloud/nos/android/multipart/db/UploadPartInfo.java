/*
 * Holds one part of a multipart upload as read back from its row: where to send it (endpoint,
 * bucket, object key, token, server upload id), which bytes of the file it covers, and the ids
 * that link it to the database. Setters return this so that a whole part can be filled in one
 * chain, as queryNonCompletedUploadPartInfoList does. Fields that are never set keep the Java
 * defaults of null, 0 and false.
 */
package com.netease.cloud.nos.android.multipart.db;

import java.io.File;

public class UploadPartInfo {

    private String bucket;
    private String endPoint;
    /**
     * The part covers partSize bytes of this file starting at fileOffset. For example, an offset
     * of 8388608 with a size of 4194304 spans bytes 8388608 to 12582911.
     */
    private File file;
    private long fileOffset;
    /**
     * This part row's own _id. localUploadId is the value stored in local_upload_id, which all
     * parts of one upload share.
     */
    private int id;
    private boolean isLastPart;
    private int localUploadId;
    /**
     * Not filled by queryNonCompletedUploadPartInfoList, so it stays null unless a caller sets it.
     */
    private String md5;
    private String objectKey;
    private int partNum;
    private long partSize;
    private String serverUploadId;
    private String token;

    public String getBucket() {
        return bucket;
    }

    public String getEndPoint() {
        return endPoint;
    }

    public File getFile() {
        return file;
    }

    public long getFileOffset() {
        return fileOffset;
    }

    public int getId() {
        return id;
    }

    public int getLocalUploadId() {
        return localUploadId;
    }

    public String getMd5() {
        return md5;
    }

    public String getObjectKey() {
        return objectKey;
    }

    public int getPartNum() {
        return partNum;
    }

    public long getPartSize() {
        return partSize;
    }

    public String getServerUploadId() {
        return serverUploadId;
    }

    public String getToken() {
        return token;
    }

    public boolean isLastPart() {
        return isLastPart;
    }

    public UploadPartInfo setBucket(String bucket) {
        this.bucket = bucket;
        return this;
    }

    public UploadPartInfo setEndPoint(String endPoint) {
        this.endPoint = endPoint;
        return this;
    }

    public UploadPartInfo setFile(File file) {
        this.file = file;
        return this;
    }

    public UploadPartInfo setFileOffset(long fileOffset) {
        this.fileOffset = fileOffset;
        return this;
    }

    public UploadPartInfo setId(int id) {
        this.id = id;
        return this;
    }

    public UploadPartInfo setLastPart(boolean isLastPart) {
        this.isLastPart = isLastPart;
        return this;
    }

    public UploadPartInfo setLocalUploadId(int localUploadId) {
        this.localUploadId = localUploadId;
        return this;
    }

    public UploadPartInfo setMd5(String md5) {
        this.md5 = md5;
        return this;
    }

    public UploadPartInfo setObjectKey(String objectKey) {
        this.objectKey = objectKey;
        return this;
    }

    /**
     * Read from the part_num column, which is the number also paired with the ETag in
     * queryUploadPartETagByLocalUploadId.
     */
    public UploadPartInfo setPartNum(int partNum) {
        this.partNum = partNum;
        return this;
    }

    public UploadPartInfo setPartSize(long partSize) {
        this.partSize = partSize;
        return this;
    }

    public UploadPartInfo setServerUploadId(String serverUploadId) {
        this.serverUploadId = serverUploadId;
        return this;
    }

    public UploadPartInfo setToken(String token) {
        this.token = token;
        return this;
    }

}
