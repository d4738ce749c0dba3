/*
 * Common fields of a server reply: HTTP status, error code string and message.
 */
package com.netease.cloud.nos.android.multipart.protocol;

public class BaseServerResult {

    protected int httpCode;
    protected String code;
    protected String message;

    public String getCode() {
        return code;
    }

    /**
     * Joins code and message with a colon; code NoSuchUpload with message x gives NoSuchUpload:x,
     * and a missing part prints as null.
     */
    public String getErrorReason() {
        return code + ":" + message;
    }

    public int getHttpCode() {
        return httpCode;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Success depends only on HTTP 200. The code string is ignored, and any other 2xx status
     * counts as failure.
     */
    public boolean isSuccessful() {
        return httpCode == 200;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Returns this so a status can be set while building the result.
     */
    public BaseServerResult setHttpCode(int httpCode) {
        this.httpCode = httpCode;
        return this;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
