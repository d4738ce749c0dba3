/*
 * Pairs a part number with its ETag string; UploadMainTask reads a list of these from the database
 * to complete the upload and logs them as JSON after a 400 rejection.
 */
package com.netease.cloud.nos.android.multipart.core;

public class UploadPartETag {

    private int partNum;
    private String eTag;

    public UploadPartETag(int partNum, String eTag) {
        this.partNum = partNum;
        this.eTag = eTag;
    }

    public String getETag() {
        return eTag;
    }

    public int getPartNum() {
        return partNum;
    }

    public void setETag(String ETag) {
        this.eTag = ETag;
    }

    public void setPartNum(int partNum) {
        this.partNum = partNum;
    }
}
