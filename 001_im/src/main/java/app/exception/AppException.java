/*
 * The common checked base for AppAuthException, AppStateException and AppTimeoutException; each of
 * its constructors passes message and cause straight to Exception.
 */
package app.exception;

/**
 * 通用异常
 */
public class AppException extends Exception {
    private static final long serialVersionUID = -4721619449877694511L;

    public AppException() {
    }

    public AppException(final String detailMessage) {
        super(detailMessage);
    }

    public AppException(final Throwable throwable) {
        super(throwable);
    }

    public AppException(final String detailMessage, final Throwable throwable) {
        super(detailMessage, throwable);
    }
}
