/*
 * Unchecked exception for client-side upload failures. It can carry the request URL through a
 * chainable setter.
 */
package com.netease.cloud.nos.android.multipart.exception;

public class UploadClientException extends RuntimeException {

    private String url;

    public UploadClientException(String msg) {
        super(msg);
    }

    public UploadClientException(
        String msg, Throwable throwable) {

        super(msg, throwable);
    }

    public UploadClientException(Throwable throwable) {
        super(throwable);
    }

    /**
     * return false if you dont want to retry this exception
     */
    public boolean enableRetry() {
        // Always true in this class; UploadAbortedException does not override it, so aborts also
        // report that retry is allowed.
        return true;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Returns this so the URL can be attached at the throw site, as in throw new
     * UploadClientException(msg).setUrl(url).
     */
    public UploadClientException setUrl(String url) {
        this.url = url;
        return this;
    }
}
