/*
 * Holds the two ids of one multipart upload: the local id of its database records and the server's
 * upload id. The setters return this for chaining, and the KEY_ constants are the JSON names
 * MultiPartUploadContext uses.
 */
package com.netease.cloud.nos.android.multipart.core;

public class MultiPart {
    public static final String KEY_SERVER_UPLOAD_ID = "serverUploadId";

    public static final String KEY_LOCAL_UPLOAD_ID = "localUploadId";
    private String serverUploadId;
    private int localUploadId;

    public int getLocalUploadId() {
        return localUploadId;
    }

    public String getServerUploadId() {
        return serverUploadId;
    }

    public MultiPart setLocalUploadId(int localUploadId) {
        this.localUploadId = localUploadId;
        return this;
    }

    public MultiPart setServerUploadId(String serverUploadId) {
        this.serverUploadId = serverUploadId;
        return this;
    }

    public MultiPart(int localUploadId, String serverUploadId) {
        this.localUploadId = localUploadId;
        this.serverUploadId = serverUploadId;
    }
}
