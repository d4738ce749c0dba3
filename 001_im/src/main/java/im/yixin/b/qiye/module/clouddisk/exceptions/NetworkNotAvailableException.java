package im.yixin.b.qiye.module.clouddisk.exceptions;

import java.io.IOException;

/** The network was down when a request to the URL was about to go out. */
public class NetworkNotAvailableException extends IOException {
    private final String url;

    public NetworkNotAvailableException(String message, String url) {
        super(message);
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
