package com.netease.cloud.nos.android.core;

/**
 * Result of an upload: the file parameter, the HTTP (or local error) code, the object's URL and
 * the response text or error message.
 */
public class CallRet {
    private final Object fileParam;
    private final int httpCode;
    private final String url;
    private final String response;
    private final Exception exception;

    public CallRet(Object fileParam, int httpCode, String url, String response, Exception exception) {
        this.fileParam = fileParam;
        this.httpCode = httpCode;
        this.url = url;
        this.response = response;
        this.exception = exception;
    }

    public Object getFileParam() {
        return fileParam;
    }

    public int getHttpCode() {
        return httpCode;
    }

    public String getUrl() {
        return url;
    }

    public String getResponse() {
        return response;
    }

    public Exception getException() {
        return exception;
    }
}
