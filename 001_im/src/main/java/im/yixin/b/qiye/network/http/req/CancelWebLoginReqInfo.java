/*
 * Serializable holder for a qrcodeType string and a mac string, both null until their setters run.
 */
package im.yixin.b.qiye.network.http.req;

import java.io.Serializable;

/**
 * 取消扫码登录请求
 */

public class CancelWebLoginReqInfo implements Serializable{

    /**
     * An explicit version id keeps the serialized form's id stable instead of one computed from
     * the class structure.
     */
    private static final long serialVersionUID = 7354408497689382517L;

    private String qrcodeType;
    private String mac;

    public String getMac() {
        return mac;
    }

    public String getQrcodeType() {
        return qrcodeType;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setQrcodeType(String qrcodeType) {
        this.qrcodeType = qrcodeType;
    }
}
