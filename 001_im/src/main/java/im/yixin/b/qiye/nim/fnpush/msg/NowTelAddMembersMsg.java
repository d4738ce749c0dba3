/*
 * Data holder for a push that adds members to a meeting. The outer object carries an appKey and a
 * timetag string around a nested Data that holds the call and meeting ids, the source client, ms
 * and the list of added contacts. Every field starts as 0 or null and changes only through its
 * setter.
 */
package im.yixin.b.qiye.nim.fnpush.msg;

import im.yixin.b.qiye.module.telemeeting.telbean.TelContact;

import java.io.Serializable;
import java.util.List;

/**
 * The suppression also covers the nested Data class, which declares no serialVersionUID of its
 * own.
 */
@SuppressWarnings("serial")
public class NowTelAddMembersMsg implements Serializable {
    /**
     * serialVersionUIDs are compared per class, so sharing this value with other message classes
     * does no harm.
     */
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

    /**
     * With no explicit serialVersionUID, Data gets a computed one, so adding or removing fields
     * breaks reading of previously serialized copies.
     */
    public static class Data implements Serializable {

        private long callId;

        private long nowId;

        private String fromClient;

        private int ms;

        /**
         * Stays null when no list was set; callers should check before iterating.
         */
        private List<TelContact> addMembers;

        /**
         * Returns the stored list itself, so any change made through it also changes this message.
         */
        public List<TelContact> getAddMembers() {
            return addMembers;
        }
        public long getCallId() {
            return callId;
        }
        public String getFromClient() {
            return fromClient;
        }
        public int getMs() {
            return ms;
        }

        public long getNowId() {
            return nowId;
        }

        public void setAddMembers(List<TelContact> addMembers) {
            this.addMembers = addMembers;
        }
        public void setCallId(long callId) {
            this.callId = callId;
        }
        public void setFromClient(String fromClient) {
            this.fromClient = fromClient;
        }
        public void setMs(int ms) {
            this.ms = ms;
        }

        public void setNowId(long nowId) {
            this.nowId = nowId;
        }
    }
}
