package im.yixin.b.qiye.network.http.res;

import java.io.Serializable;

/**
 * Reply of the feedback page request.
 */
public class FeedbackUrlResInfo implements Serializable {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
