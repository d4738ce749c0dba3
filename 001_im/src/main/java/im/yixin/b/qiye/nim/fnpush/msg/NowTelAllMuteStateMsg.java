/*
 * Data holder for a push about muting all members of a meeting. An appKey and a timetag string
 * wrap a nested Data that holds integer action, actionResult and allMute codes, the call and
 * meeting ids, ms and a member list. Nothing checks the codes, so any int a setter receives is
 * stored as it is.
 */
package im.yixin.b.qiye.nim.fnpush.msg;

import im.yixin.b.qiye.module.telemeeting.telbean.TelContact;

import java.io.Serializable;
import java.util.List;

/**
 * The suppression reaches into Data, which lacks its own serialVersionUID, so its serialized form
 * depends on its exact fields.
 */
@SuppressWarnings("serial")
public class NowTelAllMuteStateMsg implements Serializable {
    private static final long serialVersionUID = -4205335709044358423L;
    private String appKey;
    private Data data;
    private String timetag;

    public String getAppKey() {
        return appKey;
    }

    public Data getData() {
        return data;
    }

    public String getTimetag() {
        return timetag;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public void setTimetag(String timetag) {
        this.timetag = timetag;
    }

    public static class Data implements Serializable {

        /**
         * The int fields default to 0, so a value of 0 cannot tell an unset field from one
         * explicitly set to 0.
         */
        private int action;

        private int actionResult;

        private int allMute;

        private long callId;

        private long nowId;
        /**
         * May be null; the getter hands out this same list, not a copy.
         */
        private List<TelContact> members;
        private int ms;


        public int getAction() {
            return action;
        }

        public int getActionResult() {
            return actionResult;
        }

        public int getAllMute() {
            return allMute;
        }

        public long getCallId() {
            return callId;
        }

        public List<TelContact> getMembers() {
            return members;
        }

        public int getMs() {
            return ms;
        }

        public long getNowId() {
            return nowId;
        }

        public void setAction(int action) {
            this.action = action;
        }

        public void setActionResult(int actionResult) {
            this.actionResult = actionResult;
        }

        public void setAllMute(int allMute) {
            this.allMute = allMute;
        }

        public void setCallId(long callId) {
            this.callId = callId;
        }

        public void setMembers(List<TelContact> members) {
            this.members = members;
        }

        public void setMs(int ms) {
            this.ms = ms;
        }

        public void setNowId(long nowId) {
            this.nowId = nowId;
        }

    }
}
