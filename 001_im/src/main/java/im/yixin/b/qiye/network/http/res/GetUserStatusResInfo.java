/*
 * Represents a user status message carrying a type code, a status value and a user id.
 * genJSONToObject builds it from a JSON string with fastjson, and the accessors expose the parsed
 * fields.
 */
package im.yixin.b.qiye.network.http.res;

import com.alibaba.fastjson.JSON;

import im.yixin.b.qiye.network.http.res.UsersStatus.StatusType;

import java.io.Serializable;

/**
 * 用户状态返回
 * type : 1 普通返回（在线状态）
 * type : 2 用户忙时返回
 */
public class GetUserStatusResInfo implements Serializable {

    public static final int TYPE_ONOFFLINE = 1;

    public static final int TYPE_BUSY = 2;

    private static final long serialVersionUID = 3272174736277101532L;

    /**
     * Stays 0 when the JSON has no type, which matches neither TYPE_ONOFFLINE nor TYPE_BUSY.
     */
    private int type;

    private StatusType value;

    private String uid;

    /**
     * fastjson's JSON.parseObject fills fields through the setters and ignores JSON keys that have
     * no matching property.
     */
    public static GetUserStatusResInfo genJSONToObject(String jsonStr) {

        return JSON.parseObject(jsonStr, GetUserStatusResInfo.class);
    }

    public int getType() {
        return type;
    }

    public String getUid() {
        return uid;
    }

    public StatusType getValue() {
        return value;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setValue(StatusType value) {
        this.value = value;
    }
}
