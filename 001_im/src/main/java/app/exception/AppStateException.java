/*
 * A checked AppException subtype with no state or behaviour of its own; every constructor hands
 * message and cause to AppException, so callers can catch it separately.
 */
package app.exception;

public class AppStateException extends AppException {

    private static final long serialVersionUID = 390385995915958699L;

    public AppStateException() {
    }

    public AppStateException(final String detailMessage) {
        super(detailMessage);
    }

    public AppStateException(final Throwable throwable) {
        super(throwable);
    }

    public AppStateException(final String detailMessage, final Throwable throwable) {
        super(detailMessage, throwable);
    }
}
