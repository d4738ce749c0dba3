/*
 * Reports a busy or idle status for one called user id, with the two constants naming the status
 * values a caller can compare against.
 */
package im.yixin.b.qiye.network.http.res;

import java.io.Serializable;

public class UrgeResInfo implements Serializable {

    private static final long serialVersionUID = -8103935336630577143L;

    public static final int STATUS_IDLE = 0;//0：不忙
    public static final int STATUS_BUSY = 1;//1：忙

    /**
     * An unset status reads as 0, which equals STATUS_IDLE; values other than the two constants
     * are stored without any check.
     */
    private int status;//1:忙,0:不忙
    private long toUid;//被叫用户uid

    public int getStatus() {
        return status;
    }

    public long getToUid() {
        return toUid;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setToUid(long toUid) {
        this.toUid = toUid;
    }
}
