/*
 * Unchecked exception for a failed server call. It carries the request URL, HTTP status and error
 * reason, plus a method name that can be set after construction.
 */
package com.netease.cloud.nos.android.multipart.exception;

public class UploadServerException extends RuntimeException {

    //url
    private String url;

    //http code
    private int code;

    private String reason;

    private String method;

    public UploadServerException(String requestUrl, int responseCode, String errorReason) {

        super(errorReason);
        this.url = requestUrl;
        this.code = responseCode;
        this.reason = errorReason;
    }

    public UploadServerException(String requestUrl, int responseCode, Throwable throwable) {

        super(throwable);
        this.url = requestUrl;
        this.code = responseCode;
        // The throwable must be non-null here, because its toString supplies the reason.
        this.reason = throwable.toString();
    }

    public int getCode() {
        return code;
    }

    public String getMethod() {
        return method;
    }

    public String getReason() {
        return reason;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Chainable so the method can be attached at the throw site; otherwise it stays null.
     */
    public UploadServerException setMethod(String method) {

        this.method = method;
        return this;
    }

}
