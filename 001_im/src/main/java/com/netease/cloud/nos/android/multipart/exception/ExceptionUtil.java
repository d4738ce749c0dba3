/*
 * Classifies upload failures by testing an exception and, one level deep, its cause. Callers use
 * it to tell whether a failure came from the server, from an interruption, or from elsewhere.
 */
package com.netease.cloud.nos.android.multipart.exception;

import java.io.InterruptedIOException;
import java.net.SocketTimeoutException;

public class ExceptionUtil {
    
    /**
     * Checks the throwable first, then its direct cause, and returns whichever is an
     * UploadServerException. Null input, or any other chain, gives null. Deeper causes are not
     * searched.
     */
    public static UploadServerException asServerException(Throwable throwable) {
        if (throwable instanceof UploadServerException) {
            return (UploadServerException) throwable;
        }
        if (throwable != null && throwable.getCause() instanceof UploadServerException) {
            return (UploadServerException) throwable.getCause();
        }
        return null;
    }

    /**
     * Needs a non-null throwable. UploadAbortedException counts directly; otherwise only the
     * direct cause is checked. For example, a wrapped InterruptedIOException counts, but a wrapped
     * SocketTimeoutException does not.
     */
    public static boolean isInterrupted(Throwable throwable) {
        boolean isInterrupted = false;

        if (throwable instanceof UploadAbortedException) {
            isInterrupted = true;
        } else if (throwable.getCause() != null) {
            Throwable cause = throwable.getCause();
            if (cause instanceof InterruptedException
                || (cause instanceof InterruptedIOException
                && !(cause instanceof SocketTimeoutException))) {  //SocketTimeoutException is a InterruptedIOException
                isInterrupted = true;
            }
        }

        return isInterrupted;
    }

    /**
     * True only when the direct cause is an UploadServerException and the throwable is not an
     * UploadAbortedException; only the cause is tested for the server type.
     */
    public static boolean isServerException(Throwable throwable) {
        boolean isServerException = false;

        if (throwable instanceof UploadAbortedException) {
            isServerException = false;
        } else if (throwable.getCause() != null && throwable.getCause() instanceof UploadServerException) {
            isServerException = true;
        }
        return isServerException;
    }

}
