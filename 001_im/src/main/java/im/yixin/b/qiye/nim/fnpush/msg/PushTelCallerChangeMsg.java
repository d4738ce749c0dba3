/*
 * Data holder for a meeting host change push that wraps the meeting details as a
 * TelBookConferenceResInfo, with an appKey and a long timetag.
 */
package im.yixin.b.qiye.nim.fnpush.msg;

import im.yixin.b.qiye.network.http.res.TelBookConferenceResInfo;

import java.io.Serializable;

@SuppressWarnings("serial")
public class PushTelCallerChangeMsg implements Serializable {
    private static final long serialVersionUID = 3018950900058625736L;
    /**
     * Null until setData runs.
     */
    private TelBookConferenceResInfo data;
    private String appKey;
    /**
     * A long here, unlike the string timetags of the NowTel messages.
     */
    private long timetag;
    public String getAppKey() {
        return appKey;
    }
    public TelBookConferenceResInfo getData() {
        return data;
    }
    public long getTimetag() {
        return timetag;
    }
    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }
    public void setData(TelBookConferenceResInfo data) {
        this.data = data;
    }
    public void setTimetag(long timetag) {
        this.timetag = timetag;
    }

}
