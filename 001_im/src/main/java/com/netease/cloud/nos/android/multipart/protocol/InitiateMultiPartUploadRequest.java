/*
 * Mutable value holder for the parameters that start a multipart upload: endpoint, token, bucket,
 * object key and content type.
 */
package com.netease.cloud.nos.android.multipart.protocol;

public class InitiateMultiPartUploadRequest {

    private String endPoint;
    private String token;
    private String bucket;
    private String objectKey;
    private String contentType;

    /**
     * The argument order puts token second, before bucket and object. Content type is the one
     * field not found in the abort and complete requests.
     */
    public InitiateMultiPartUploadRequest(String endPoint, String token, String bucket, String object,
                                          String contentType) {

        setEndPoint(endPoint);
        setToken(token);
        setBucket(bucket);
        setObjectKey(object);
        setContentType(contentType);
    }

    public String getBucket() {
        return bucket;
    }

    public String getContentType() {
        return contentType;
    }

    public String getEndPoint() {
        return endPoint;
    }

    public String getObjectKey() {
        return objectKey;
    }

    public String getToken() {
        return token;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setEndPoint(String endPoint) {
        this.endPoint = endPoint;
    }

    public void setObjectKey(String objectKey) {
        this.objectKey = objectKey;
    }

    public void setToken(String token) {
        this.token = token;
    }

}
