/*
 * Holds one urge's session id, time and message uuid. UrgeManager creates one per received urge
 * with time 12000 and keeps it in memory and in UrgeTableHelper.
 */
package app.urge;

public class UrgeRecord {
    public String sessionId;
    public long time;
    public String uuid;

    public static UrgeRecord create(String sessionId, long time, String uuid) {
        UrgeRecord info = new UrgeRecord();
        info.sessionId = sessionId;
        info.time = time;
        info.uuid = uuid;
        return info;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setUuid(String uuid){
        this.uuid = uuid;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
