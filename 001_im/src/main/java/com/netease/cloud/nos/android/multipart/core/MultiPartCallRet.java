/*
 * Carries the outcome of one multipart upload together with the caller's file parameter. Code 200
 * means success and is set by the URL constructor; isSuccessful checks only the code.
 */
package com.netease.cloud.nos.android.multipart.core;

public class MultiPartCallRet {
    // 上传成功或失败时的结果
    private Object fileParam;
    private int code;
    private String message;
    private Exception exception; // if has
    private String nosRootUrl;
    /**
     * Stays 0 unless setHttpCode is called; no constructor sets it.
     */
    private int httpCode;

    public MultiPartCallRet(Object fileParam, Exception exception) {
        this.fileParam = fileParam;
        this.code = 1000; // default error
        this.exception = exception;
    }

    /**
     * Pause and cancel in MultiPartUploadTaskExecutor use this form, with 1004 and 1005.
     */
    public MultiPartCallRet(Object fileParam, int code) {
        this.fileParam = fileParam;
        this.code = code;
    }

    public MultiPartCallRet(Object fileParam, int code, String message) {
        this.fileParam = fileParam;
        this.code = code;
        this.message = message;
    }

    // 200, 成功后的url地址
    public MultiPartCallRet(Object fileParam, String nosRootUrl) {
        this.fileParam = fileParam;
        this.code = 200;
        this.nosRootUrl = nosRootUrl;
    }

    /**
     * The manager uses this form for failures, for example code 1000 with the message checkFile
     * and the exception that was caught.
     */
    public MultiPartCallRet(Object fileParam, int code, String message, String nosRootUrl, Exception exception) {
        this.fileParam = fileParam;
        this.code = code;
        this.message = message;
        this.nosRootUrl = nosRootUrl;
        this.exception = exception;
    }

    public int getCode() {
        return code;
    }

    public Exception getException() {
        return exception;
    }

    public Object getFileParam() {
        return fileParam;
    }

    public int getHttpCode() {
        return httpCode;
    }

    public String getMessage() {
        return message;
    }

    public String getNosRootUrl() {
        return nosRootUrl;
    }

    public boolean isSuccessful() {
        return this.code == 200;
    }

    public void setHttpCode(int httpCode) {
        this.httpCode = httpCode;
    }
}
