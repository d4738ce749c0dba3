/*
 * An AppException subtype with no added fields or logic; its four constructors mirror Exception's
 * and pass message and cause through, so it can be caught by type.
 */
package app.exception;

public class AppTimeoutException extends AppException {
    private static final long serialVersionUID = 1215476128171704218L;

    public AppTimeoutException() {
    }

    public AppTimeoutException(final String detailMessage) {
        super(detailMessage);
    }

    public AppTimeoutException(final Throwable throwable) {
        super(throwable);
    }

    public AppTimeoutException(final String detailMessage, final Throwable throwable) {
        super(detailMessage, throwable);
    }
}
