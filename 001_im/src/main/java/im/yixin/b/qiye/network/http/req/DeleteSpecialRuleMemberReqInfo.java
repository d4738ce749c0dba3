package im.yixin.b.qiye.network.http.req;

import java.io.Serializable;

/**
 * Request body of removing special rule members.
 */
public class DeleteSpecialRuleMemberReqInfo implements Serializable {
    private String ids;

    public String getIds() {
        return ids;
    }

    public void setIds(String ids) {
        this.ids = ids;
    }
}
