/*
 * Plain mutable holder for the four strings that describe an upload target. Every field starts as
 * null, and each getter returns whatever its setter last stored, with no checks or conversion
 * here.
 */
package com.netease.cloud.nos.android.core;

/**
 * What to upload to: bucket, object name, upload token and content type.
 */
public class WanNOSObject {
    private String nosBucketName;
    private String nosObjectName;
    /**
     * Kept exactly as given; this class neither parses nor validates the token.
     */
    private String uploadToken;
    private String contentType;

    public String getNosBucketName() {
        return nosBucketName;
    }

    public void setNosBucketName(String nosBucketName) {
        this.nosBucketName = nosBucketName;
    }

    public String getNosObjectName() {
        return nosObjectName;
    }

    public void setNosObjectName(String nosObjectName) {
        this.nosObjectName = nosObjectName;
    }

    public String getUploadToken() {
        return uploadToken;
    }

    public void setUploadToken(String uploadToken) {
        this.uploadToken = uploadToken;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }
}
