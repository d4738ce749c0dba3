package im.yixin.b.qiye.network.http.req;

import java.io.Serializable;

/**
 * Request body of the system emoji fetch.
 */
public class SystemEmojiReqInfo implements Serializable {
    private long timetag;

    public long getTimetag() {
        return timetag;
    }

    public void setTimetag(long timetag) {
        this.timetag = timetag;
    }
}
