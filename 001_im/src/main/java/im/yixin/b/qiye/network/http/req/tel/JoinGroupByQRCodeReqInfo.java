/*
 * Request body for joining a group through a scanned QR code, holding the group id and the id of
 * the user who shared the code.
 */
package im.yixin.b.qiye.network.http.req.tel;

import java.io.Serializable;

/**
 * 扫码加入群
 **/
public class JoinGroupByQRCodeReqInfo implements Serializable {

    /**
     * Both fields stay null until set; nothing here checks that they are filled.
     */
    private String groupId;
    private String shareUid;

    public String getGroupId() {
        return groupId;
    }

    public String getShareUid() {
        return shareUid;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setShareUid(String shareUid) {
        this.shareUid = shareUid;
    }
}
