/*
 * Stores the details of one conference booking: a string and a numeric id, a theme, the booker's
 * id and name, a host password, start, end and current times, a duration, a ready interval, an
 * online count, a serial id and two state codes. The class has no logic; each field has a getter
 * and a setter that store and return values unchanged, so no range or ordering between the times
 * is enforced.
 */
package im.yixin.b.qiye.network.http.res;

import java.io.Serializable;

public class TelBookConferenceResInfo implements Serializable {

    /**
     * A fixed serialVersionUID keeps Java serialization of this class compatible when fields are
     * added or removed; changing it makes earlier serialized instances fail to load.
     */
    private static final long serialVersionUID = -6423628875636027097L;
    private String confid;
    private long currentTime;
    private int duration;
    /**
     * Held as plain text in memory and written into the Java serialized form of this object, since
     * it is not transient.
     */
    private String emceepwd;
    private long endTime;
    private long id;
    private int onlineNum;
    /**
     * Stored as a long while duration is an int; both are passed through as given with no unit
     * conversion.
     */
    private long readyMs;
    private String reservor;
    private String reservorName;
    private int serialId;
    /**
     * A second state code beside state; the two are set independently and nothing here keeps them
     * consistent.
     */
    private int showState;
    private long startTime;
    private int state;
    private String theme;


    public String getConfid() {
        return confid;
    }

    public long getCurrentTime() {
        return currentTime;
    }

    public int getDuration() {
        return duration;
    }

    public String getEmceepwd() {
        return emceepwd;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getId() {
        return id;
    }

    public int getOnlineNum() {
        return onlineNum;
    }

    public long getReadyMs() {
        return readyMs;
    }

    public String getReservor() {
        return reservor;
    }

    public String getReservorName() {
        return reservorName;
    }

    public int getSerialId() {
        return serialId;
    }

    public int getShowState() {
        return showState;
    }

    public long getStartTime() {
        return startTime;
    }

    public int getState() {
        return state;
    }

    public String getTheme() {
        return theme;
    }

    public void setConfid(String confid) {
        this.confid = confid;
    }

    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setEmceepwd(String emceepwd) {
        this.emceepwd = emceepwd;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setOnlineNum(int onlineNum) {
        this.onlineNum = onlineNum;
    }

    public void setReadyMs(long readyMs) {
        this.readyMs = readyMs;
    }

    public void setReservor(String reservor) {
        this.reservor = reservor;
    }

    public void setReservorName(String reservorName) {
        this.reservorName = reservorName;
    }

    public void setSerialId(int serialId) {
        this.serialId = serialId;
    }

    public void setShowState(int showState) {
        this.showState = showState;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }
}
