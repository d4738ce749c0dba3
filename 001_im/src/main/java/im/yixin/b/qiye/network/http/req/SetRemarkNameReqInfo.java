/*
 * Serializable request that sets a remark name for one friend account, holding guid and remark as
 * plain strings with a fixed serialVersionUID so that serialized forms stay compatible.
 */
package im.yixin.b.qiye.network.http.req;

import java.io.Serializable;

public class SetRemarkNameReqInfo implements Serializable {

    private static final long serialVersionUID = 2527359481945658767L;

    //好友账号
    private String guid;

    //备注名
    private String remark;

    public String getGuid() {
        return guid;
    }

    public String getRemark() {
        return remark;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
