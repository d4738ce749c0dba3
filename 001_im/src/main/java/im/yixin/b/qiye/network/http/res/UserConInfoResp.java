/*
 * Wraps a single UserConInfoRespData; getContactPerm returns null when contactPerm was never set,
 * so callers must check it before reading any flag.
 */
package im.yixin.b.qiye.network.http.res;

import java.io.Serializable;

//获取联系人权限返回实体
public class UserConInfoResp implements Serializable{

    private UserConInfoRespData contactPerm; //具体数据

    public UserConInfoRespData getContactPerm() {
        return contactPerm;
    }

    public void setContactPerm(UserConInfoRespData contactPerm) {
        this.contactPerm = contactPerm;
    }

}
