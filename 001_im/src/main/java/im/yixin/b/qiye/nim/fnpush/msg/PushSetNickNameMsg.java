/*
 * Data holder for a friend remark push, made of the client code, a guid string, the remark text
 * and a long update time.
 */
package im.yixin.b.qiye.nim.fnpush.msg;

import java.io.Serializable;

/**
 * 更改好友备注名推送，包含APP内更改和通过名片更改
 */
@SuppressWarnings("serial")
public class PushSetNickNameMsg implements Serializable {
    private static final long serialVersionUID = 3756871722107350742L;
    /**
     * Defaults to 0, the first code in the list below.
     */
    private int client;
    // 0 未知 （来自于讯号名片）;1android；2ios；3web；4其他
    private String guid;
    /**
     * Stored as given, whether null or empty.
     */
    private String remark;
    private long updateTime;

    public int getClient() {
        return client;
    }

    public String getGuid() {
        return guid;
    }

    public String getRemark() {
        return remark;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setClient(int client) {
        this.client = client;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

}
