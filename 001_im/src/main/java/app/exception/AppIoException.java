/*
 * A checked exception that extends Exception directly, not AppException, so a catch of
 * AppException misses it; its constructors forward message and cause.
 */
package app.exception;

public class AppIoException extends Exception {
    private static final long serialVersionUID = -4671155544127781269L;

    public AppIoException() {
    }

    public AppIoException(final String detailMessage) {
        super(detailMessage);
    }

    public AppIoException(final Throwable throwable) {
        super(throwable);
    }

    public AppIoException(final String detailMessage, final Throwable throwable) {
        super(detailMessage, throwable);
    }
}
