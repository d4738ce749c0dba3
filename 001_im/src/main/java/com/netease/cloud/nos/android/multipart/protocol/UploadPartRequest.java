/*
 * Mutable holder for one part upload. It names the target (endpoint, token, bucket, key and
 * uploadId), the part number and the window of the file the part covers, which starts at
 * fileOffset and runs for partSize bytes. The constructor fills every field except md5, which only
 * setMd5 assigns. uploadPart reads the fields through the getters and computes its own MD5 only
 * while md5 is empty.
 */
package com.netease.cloud.nos.android.multipart.protocol;

import java.io.File;

public class UploadPartRequest {

    private String endPoint;
    private String token;
    private String bucket;
    private String objectKey;
    private String uploadId;
    private int partNumber;
    /**
     * Must be positive for uploadPart. It sets both the stream window length and the
     * Content-Length header.
     */
    private long partSize;
    private boolean isLastPart;
    /**
     * Byte position where the part starts in the file; SubInputStream reads from here.
     */
    private long fileOffset;
    private File file;
    /**
     * Stays null unless setMd5 is called.
     */
    private String md5;

    public UploadPartRequest(String endPoint, String token, String bucket, String objectKey, String uploadId, int partNumber, long partSize, boolean isLastPart, long fileOffset, File file) {
        this.endPoint = endPoint;
        this.token = token;
        this.bucket = bucket;
        this.objectKey = objectKey;
        this.uploadId = uploadId;
        this.partNumber = partNumber;
        this.partSize = partSize;
        this.isLastPart = isLastPart;
        this.fileOffset = fileOffset;
        this.file = file;
    }

    public String getBucket() {
        return bucket;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public String getEndPoint() {
        return endPoint;
    }

    public void setEndPoint(String endPoint) {
        this.endPoint = endPoint;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public long getFileOffset() {
        return fileOffset;
    }

    public void setFileOffset(long fileOffset) {
        this.fileOffset = fileOffset;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getObjectKey() {
        return objectKey;
    }

    public void setObjectKey(String objectKey) {
        this.objectKey = objectKey;
    }

    public int getPartNumber() {
        return partNumber;
    }

    public void setPartNumber(int partNumber) {
        this.partNumber = partNumber;
    }

    public long getPartSize() {
        return partSize;
    }

    public void setPartSize(long partSize) {
        this.partSize = partSize;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUploadId() {
        return uploadId;
    }

    public void setUploadId(String uploadId) {
        this.uploadId = uploadId;
    }

    public boolean isLastPart() {
        return isLastPart;
    }

    public void setLastPart(boolean lastPart) {
        isLastPart = lastPart;
    }
}
