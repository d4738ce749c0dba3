/*
 * Holds three string arrays, an int and a last-update timestamp as received. The getters return
 * the stored arrays themselves, so a caller's change to a returned array shows in this object.
 */
package im.yixin.b.qiye.network.http.res;

import java.io.Serializable;

public class GetVisiblePermissionResInfo implements Serializable {

    // 上次更新的时间
    private long lastUpdateTime;

    /**
     * Null until set. The class supplies no empty default for any of the three arrays.
     */
    private String[] v;

    private String[] vc;

    private String[] h;

    /**
     * An int that reads 0 when the response leaves it unset.
     */
    private int vctype;

    /**
     * 隐藏的id
     */
    public String[] getH() {
        return h;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    /**
     * 可见的id
     */
    public String[] getV() {
        return v;
    }

    /**
     * 可见的子部门id
     */
    public String[] getVc() {
        return vc;
    }

    public int getVctype() {
        return vctype;
    }

    public void setH(String[] h) {
        this.h = h;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public void setV(String[] v) {
        this.v = v;
    }

    public void setVc(String[] vc) {
        this.vc = vc;
    }

    public void setVctype(int vctype) {
        this.vctype = vctype;
    }
}
