/*
 * Data holder for a meeting end push, with an appKey, the meeting details as
 * TelBookConferenceResInfo and a long timetag.
 */
package im.yixin.b.qiye.nim.fnpush.msg;

import im.yixin.b.qiye.network.http.res.TelBookConferenceResInfo;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the computed default changes whenever the fields change.
 */
public class PushTelEndNotifyMsg implements Serializable {
    private String appKey;
    private TelBookConferenceResInfo data;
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
