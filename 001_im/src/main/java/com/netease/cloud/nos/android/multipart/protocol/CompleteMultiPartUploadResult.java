/*
 * Value holder for the reply to a complete call. Each field stays null until its setter runs, and
 * each getter returns it unchanged.
 */
package com.netease.cloud.nos.android.multipart.protocol;

/**
 * Reply to a complete call: where the object now lives, its bucket, key and ETag.
 */
public class CompleteMultiPartUploadResult extends BaseServerResult {
    private String location;
    private String bucket;
    private String key;
    /**
     * Read and written through getETag and setETag.
     */
    private String eTag;

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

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

    public String getETag() {
        return eTag;
    }

    public void setETag(String eTag) {
        this.eTag = eTag;
    }
}
