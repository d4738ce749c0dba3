/*
 * Client-side exception for an upload stopped on purpose; ExceptionUtil counts it as an
 * interruption and never as a server error.
 */
package com.netease.cloud.nos.android.multipart.exception;

public class UploadAbortedException extends UploadClientException {

    public UploadAbortedException(String reason) {
        super(reason);
    }

    public UploadAbortedException(String reason, Throwable throwable) {
        super(reason, throwable);
    }

    public UploadAbortedException(Throwable throwable) {
        super(throwable);
    }
}
