/*
 * Holds the reply's SessionTopInfo list under the name result; the element class is imported from
 * the req package, and the list is null until set.
 */
package im.yixin.b.qiye.network.http.res;

import im.yixin.b.qiye.network.http.req.SessionTopInfo;
import java.io.Serializable;
import java.util.List;

/**
 * Reply of the pinned-sessions fetch.
 */
public class GetSessionTopListResInfo implements Serializable {
    private List<SessionTopInfo> result;

    public List<SessionTopInfo> getResult() {
        return result;
    }

    public void setResult(List<SessionTopInfo> result) {
        this.result = result;
    }
}
