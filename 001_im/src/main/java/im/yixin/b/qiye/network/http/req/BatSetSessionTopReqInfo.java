/*
 * Carries the SessionTopInfo entries to pin; the list is stored and returned by reference and is
 * not copied.
 */
package im.yixin.b.qiye.network.http.req;

import java.io.Serializable;
import java.util.List;

/**
 * Request body of pinning sessions.
 */
public class BatSetSessionTopReqInfo implements Serializable {
    private List<SessionTopInfo> topList;

    public List<SessionTopInfo> getTopList() {
        return topList;
    }

    public void setTopList(List<SessionTopInfo> topList) {
        this.topList = topList;
    }
}
