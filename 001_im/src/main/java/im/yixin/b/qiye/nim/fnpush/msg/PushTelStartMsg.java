/*
 * Envelope for a meeting start push sent to the host, with an appKey, a client code, a long
 * timetag and a PushTelStartData payload.
 */
package im.yixin.b.qiye.nim.fnpush.msg;

import java.io.Serializable;

@SuppressWarnings("serial")
public class PushTelStartMsg implements Serializable {
    private static final long serialVersionUID = 663189692475412938L;
    private String appKey;
    private long timetag;
    /**
     * client defaults to 0 when never set.
     */
    private int client;
    /**
     * PushTelStartData is not imported, so it must be in this same package.
     */
    private PushTelStartData data;
    public String getAppKey() {
        return appKey;
    }
    public int getClient() {
        return client;
    }
    public PushTelStartData getData() {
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
    public void setData(PushTelStartData data) {
        this.data = data;
    }
    public void setTimetag(long timetag) {
        this.timetag = timetag;
    }
}
