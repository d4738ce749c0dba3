/*
 * Envelope for a failed meeting call push, with an appKey, a client code, a long timetag and a
 * PushTelFailureData payload.
 */
package im.yixin.b.qiye.nim.fnpush.msg;

import java.io.Serializable;

@SuppressWarnings("serial")
public class PushTelFailureMsg implements Serializable {
    /**
     * This equals PushTelFailureData's serialVersionUID, which is harmless because the value is
     * checked per class.
     */
    private static final long serialVersionUID = 150823493728151141L;
    private String appKey;
    private int client;
    /**
     * Null until setData runs; callers should check it before reading its buttons or content.
     */
    private PushTelFailureData data;
    private long timetag;

    public String getAppKey() {
        return appKey;
    }

    public int getClient() {
        return client;
    }

    public PushTelFailureData getData() {
        return data;
    }

    public long getTimetag() {
        return timetag;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setClient(int client) {
        this.client = client;
    }

    public void setData(PushTelFailureData data) {
        this.data = data;
    }

    public void setTimetag(long timetag) {
        this.timetag = timetag;
    }

}
