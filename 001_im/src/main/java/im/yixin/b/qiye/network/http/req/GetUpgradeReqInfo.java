/*
 * Serializable holder for a long uid, a boolean forceCheck, an int deviceType and a long
 * versionCode. The @JSONField(deserialize = true) on forceCheck matches fastjson's default, so
 * that flag is read like any other field.
 */
package im.yixin.b.qiye.network.http.req;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 获取升级信息
 */
public class GetUpgradeReqInfo implements Serializable {
    private static final long serialVersionUID = 7956849972156976730L;

    /**
     * 登录用户uid
     */
    private long uid;

    /**
     * 是否强制检查
     */
    @JSONField(deserialize = true)
    private boolean forceCheck;

    /**
     * Every new instance starts with deviceType 1; setDeviceType can change it to any int.
     */
    private int deviceType = 1;

    /**
     * 当前端版本号
     */
    private long versionCode;

    public int getDeviceType() {
        return deviceType;
    }

    public long getUid() {
        return uid;
    }

    public long getVersionCode() {
        return versionCode;
    }

    /**
     * The boolean getter uses the is prefix, so bean-based tools see the property as forceCheck.
     */
    public boolean isForceCheck() {
        return forceCheck;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public void setForceCheck(boolean forceCheck) {
        this.forceCheck = forceCheck;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setVersionCode(long versionCode) {
        this.versionCode = versionCode;
    }
}
