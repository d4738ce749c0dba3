/*
 * Bean of a long timetag and an ids string, with plain accessors and no checks; timetag reads as 0
 * and ids as null until set.
 */
package im.yixin.b.qiye.network.http.res;

import java.io.Serializable;

/**
 * Request body of the external contacts fetch.
 */
public class FetchExternContactParams implements Serializable {
    private long timetag;
    private String ids;

    public long getTimetag() {
        return timetag;
    }

    public void setTimetag(long timetag) {
        this.timetag = timetag;
    }

    public String getIds() {
        return ids;
    }

    public void setIds(String ids) {
        this.ids = ids;
    }
}
