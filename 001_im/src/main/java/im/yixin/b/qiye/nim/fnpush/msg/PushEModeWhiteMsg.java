/*
 * Data holder for the online whitelist push, made of an integer flag and a long timetag.
 */
package im.yixin.b.qiye.nim.fnpush.msg;

import java.io.Serializable;

@SuppressWarnings("serial")
public class PushEModeWhiteMsg implements Serializable {
    private static final long serialVersionUID = 3756871722107350742L;
    private long timetag;
    /**
     * flag defaults to 0 when never set, so 0 cannot mark a missing value.
     */
    private int flag;

    public int getFlag() {
        return flag;
    }

    public long getTimetag() {
        return timetag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setTimetag(long timetag) {
        this.timetag = timetag;
    }

}
