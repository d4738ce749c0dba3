/*
 * Mutable value holder for a complete-multipart-upload call. It holds the endpoint, token, bucket,
 * object key and server upload id, plus the list of part ETags the server should combine.
 */
package com.netease.cloud.nos.android.multipart.protocol;

import com.netease.cloud.nos.android.multipart.core.UploadPartETag;

import java.util.List;

public class CompleteMultiPartUploadRequest {

    private String endPoint;
    private String token;
    private String bucket;
    private String objectKey;
    private String uploadId;
    private List<UploadPartETag> partETags;

    /**
     * Endpoint and token go through setters; the other fields are assigned directly, and both
     * paths only store the value. The argument order puts token second, as in the other request
     * classes.
     */
    public CompleteMultiPartUploadRequest(String endPoint, String token, String bucket, String object,
        String uploadId, List<UploadPartETag> tags) {

        setEndPoint(endPoint);
        setToken(token);
        this.bucket = bucket;
        this.objectKey = object;
        this.uploadId = uploadId;
        // The list is stored as given, not copied, so later changes the caller makes to it show
        // through getPartETags.
        this.partETags = tags;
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

    /**
     * Returns the same list object the request holds.
     */
    public List<UploadPartETag> getPartETags() {
        return partETags;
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

    public void setPartETags(List<UploadPartETag> partETags) {
        this.partETags = partETags;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUploadId(String uploadId) {
        this.uploadId = uploadId;
    }

}
