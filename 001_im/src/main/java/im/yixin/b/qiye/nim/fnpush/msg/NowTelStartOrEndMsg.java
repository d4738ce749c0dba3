/*
 * Data holder for a push marking the start or end of a meeting, with an appKey, a timetag string
 * and a nested payload that holds a reason code and the meeting and call ids. Declaring setAppKey
 * above its field changes nothing, since member order in a class does not matter.
 */
package im.yixin.b.qiye.nim.fnpush.msg;

import java.io.Serializable;

@SuppressWarnings("serial")
public class NowTelStartOrEndMsg implements Serializable {
    private static final long serialVersionUID = -4205335709044358423L;
    /**
     * This type is the nested class named Date below, not java.util.Date; inside this file the
     * simple name Date refers to the nested class.
     */
    private Date data;

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    private String appKey;
    private String timetag;

    public String getAppKey() {
        return appKey;
    }

    public Date getData() {
        return data;
    }

    public String getTimetag() {
        return timetag;
    }

    public void setData(Date data) {
        this.data = data;
    }

    public void setTimetag(String timetag) {
        this.timetag = timetag;
    }

    /**
     * Its own serialVersionUID keeps its serialized form stable across compatible field changes.
     */
    public static class Date implements Serializable {
        private static final long serialVersionUID = 8648746052815630228L;
        /**
         * reason defaults to 0 when never set.
         */
        private int reason;
        private long nowId;
        private long callId;

        public long getCallId() {
            return callId;
        }

        public long getNowId() {
            return nowId;
        }

        public int getReason() {
            return reason;
        }

        public void setCallId(long callId) {
            this.callId = callId;
        }

        public void setNowId(long nowId) {
            this.nowId = nowId;
        }

        public void setReason(int reason) {
            this.reason = reason;
        }
    }
}
