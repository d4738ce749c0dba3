/*
 * A distinct checked subtype of AppException whose four constructors forward message and cause
 * unchanged, so handlers can catch it alone or as AppException.
 */
package app.exception;

public class AppAuthException extends AppException {
    private static final long serialVersionUID = -4721619449877694511L;

    public AppAuthException() {
    }

    public AppAuthException(final String detailMessage) {
        super(detailMessage);
    }

    public AppAuthException(final Throwable throwable) {
        super(throwable);
    }

    public AppAuthException(final String detailMessage, final Throwable throwable) {
        super(detailMessage, throwable);
    }
}
