/*
 * Serializable holder for a long uid, an int isActive and a mac string, all at Java defaults until
 * set.
 */
package im.yixin.b.qiye.network.http.req;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 获取特殊联系人
 */

public class FetchSpecialContactMessageReqInfo implements Serializable {

    /**
     * With fastjson, this field is written and read under the key fromUid rather than uid. The
     * Java accessors keep the name uid.
     */
    @JSONField(name = "fromUid")
    private long uid;

    private int isActive;

    private String mac;

    public int getIsActive() {
        return isActive;
    }

    public String getMac() {
        return mac;
    }

    public long getUid() {
        return uid;
    }

    public void setIsActive(int isActive) {
        this.isActive = isActive;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }
}
