package com.netease.cloud.nos.android.multipart.protocol;

/**
 * Reply to an initiate call: the bucket, key and the server's upload id.
 */
public class InitiateMultiPartUploadResult extends BaseServerResult {
    private String bucket;
    private String key;
    private String uploadId;

    public String getBucket() {
        return bucket;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getUploadId() {
        return uploadId;
    }

    public void setUploadId(String uploadId) {
        this.uploadId = uploadId;
    }
}
