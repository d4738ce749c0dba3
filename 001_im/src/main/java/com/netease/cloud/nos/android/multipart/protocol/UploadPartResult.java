/*
 * Result of one part upload. It adds the part number and the server's ETag to the inherited status
 * fields, and its setters return this so calls can be chained.
 */
package com.netease.cloud.nos.android.multipart.protocol;

public class UploadPartResult extends BaseServerResult{

    private String eTag;
    private int partNumber;

    public String getETag() {
        return eTag;
    }

    public int getPartNumber() {
        return partNumber;
    }

    public UploadPartResult setETag(String eTag) {
        this.eTag = eTag;
        return this;
    }

    public UploadPartResult setPartNumber(int partNumber) {
        this.partNumber = partNumber;
        return this;
    }
}
