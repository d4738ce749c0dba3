/*
 * Checked exception, unlike the unchecked client and server upload exceptions, so callers must
 * declare or catch it.
 */
package com.netease.cloud.nos.android.multipart.exception;

public class UploadManageException extends Exception {

    public UploadManageException(String msg) {
        super(msg);
    }

    public UploadManageException(String msg, Throwable throwable) {
        super(msg, throwable);
    }

    public UploadManageException(Throwable throwable) {
        super(throwable);
    }
}
