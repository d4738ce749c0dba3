/*
 * Mutable value holder for an abort-multipart-upload call: endpoint, token, bucket, object key and
 * server upload id. UploadRecord.cancel builds one from its own fields and passes it to
 * MultiPartServerRequester.
 */
package com.netease.cloud.nos.android.multipart.protocol;

public class AbortMultiPartUploadRequest {

    private String endPoint;
    private String bucket;
    private String objectKey;
    private String uploadId;
    private String token;

    /**
     * The argument order is endpoint, token, bucket, object, uploadId, which differs from the
     * field order. Callers must pass the token second.
     */
    public AbortMultiPartUploadRequest(
        String endPoint,
        String token,
        String bucket,
        String object,
        String uploadId) {

        setEndPoint(endPoint);
        setToken(token);
        setBucket(bucket);
        setObjectKey(object);
        setUploadId(uploadId);
    }

    public String getBucket() {
        return bucket;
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

    public String getUploadId() {
        return uploadId;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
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

    public void setUploadId(String uploadId) {
        this.uploadId = uploadId;
    }
}
