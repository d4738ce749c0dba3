/*
 * Mutable settings for multipart uploads: the endpoint, the retry count per part, whether part MD5
 * is checked, and two thread limits. MultiPartUploadManager shares one instance through a static
 * accessor and reads the endpoint from it when writing new records.
 */
package com.netease.cloud.nos.android.multipart.core;

public class MultiPartAcceleratorConf {
    // 放更多的配置信息
    private String endPoint = "nos.netease.com";
    private int partRetryCount = 2;
    private boolean checkPartMd5 = true;
    /**
     * These defaults follow the processor count at creation; with 8 processors they give 8 upload
     * threads and 9 part threads.
     */
    private int maxUploadThreadCount = Runtime.getRuntime().availableProcessors();
    private int maxPartUploadThreadCount = Runtime.getRuntime().availableProcessors() + 1;

    public String getEndPoint() {
        return endPoint;
    }

    public int getMaxPartUploadThreadCount() {
        return maxPartUploadThreadCount;
    }

    public int getMaxUploadThreadCount() {
        return maxUploadThreadCount;
    }

    public int getPartRetryCount() {
        return partRetryCount;
    }

    public boolean isCheckPartMd5() {
        return checkPartMd5;
    }

    public void setCheckPartMd5(boolean checkPartMd5) {
        this.checkPartMd5 = checkPartMd5;
    }

    public void setEndPoint(String endPoint) {
        this.endPoint = endPoint;
    }

    public void setMaxPartUploadThreadCount(int maxPartUploadThreadCount) {
        this.maxPartUploadThreadCount = maxPartUploadThreadCount;
    }

    public void setMaxUploadThreadCount(int maxUploadThreadCount) {
        this.maxUploadThreadCount = maxUploadThreadCount;
    }

    public void setPartRetryCount(int partRetryCount) {
        this.partRetryCount = partRetryCount;
    }

}
