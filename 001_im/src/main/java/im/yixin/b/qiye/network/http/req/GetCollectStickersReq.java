/*
 * Serializable holder for one long timetag, given at construction. There is no no-argument
 * constructor, so every instance needs a timetag up front.
 */
package im.yixin.b.qiye.network.http.req;

import java.io.Serializable;

public class GetCollectStickersReq implements Serializable{

    private long timetag;

    public GetCollectStickersReq(long timetag){
        this.timetag = timetag;
    }

    public long getTimetag() {
        return timetag;
    }

    public void setTimetag(long timetag) {
        this.timetag = timetag;
    }
}
