/*
 * Data holder for a push that reports a change in one meeting member's state. An appKey and a
 * timetag string wrap a NowTelState payload that names the call, the meeting and the member and
 * holds the previous and new state codes with ms. Since both codes travel together, a reader can
 * see the transition without keeping the earlier state itself.
 */
package im.yixin.b.qiye.nim.fnpush.msg;

import java.io.Serializable;

@SuppressWarnings("serial")
public class NowTelStateChangeMsg implements Serializable {
    private static final long serialVersionUID = -4205335709044358423L;
    /**
     * Null until setData runs.
     */
    private NowTelState data;
    private String appKey;

    private String timetag;

    public String getAppKey() {
        return appKey;
    }

    public NowTelState getData() {
        return data;
    }

    public String getTimetag() {
        return timetag;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setData(NowTelState data) {
        this.data = data;
    }

    public void setTimetag(String timetag) {
        this.timetag = timetag;
    }

    /**
     * Its own serialVersionUID stays fixed even if its computed default would change after a field
     * edit.
     */
    public static class NowTelState implements Serializable {

        private static final long serialVersionUID = 5134547275825068681L;

        private long callId;

        private long memberId;

        private int ms;

        private long nowId;

        /**
         * oldState and state are plain ints; the class does nothing to keep them different or
         * inside any range.
         */
        private int oldState;

        private int state;

        public long getCallId() {
            return callId;
        }

        public long getMemberId() {
            return memberId;
        }

        public int getMs() {
            return ms;
        }

        public long getNowId() {
            return nowId;
        }

        public int getOldState() {
            return oldState;
        }

        public int getState() {
            return state;
        }

        public void setCallId(long callId) {
            this.callId = callId;
        }

        public void setMemberId(long memberId) {
            this.memberId = memberId;
        }

        public void setMs(int ms) {
            this.ms = ms;
        }
        public void setNowId(long nowId) {
            this.nowId = nowId;
        }

        public void setOldState(int oldState) {
            this.oldState = oldState;
        }

        public void setState(int state) {
            this.state = state;
        }
    }
}
