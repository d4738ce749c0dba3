/*
 * Serializable holder for one user's do-not-disturb setting: a duration in minutes and two
 * timestamps, with plain getters and setters and no validation or derived values.
 */
package im.yixin.b.qiye.model.common;

import java.io.Serializable;

/**
 * 请勿打扰设置
 */
public class BusySetting implements Serializable {
    /**
     * A fixed serialVersionUID keeps instances serialized earlier readable after compatible
     * changes to the class.
     */
    private static final long serialVersionUID = 8223492820131174147L;

    long uid; //user account
    int busyInMinutes; //请勿打扰时间（分钟）
    long startTime; //设置时间
    long systemTime; //系统时间

    public int getBusyInMinutes() {
        return busyInMinutes;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getSystemTime() {
        return systemTime;
    }


    public long getUid() {
        return uid;
    }

    public void setBusyInMinutes(int busyInMinutes) {
        this.busyInMinutes = busyInMinutes;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setSystemTime(long systemTime) {
        this.systemTime = systemTime;
    }


    public void setUid(long uid) {
        this.uid = uid;
    }
}
