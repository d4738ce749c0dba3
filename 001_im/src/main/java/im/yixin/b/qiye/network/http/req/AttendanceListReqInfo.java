/*
 * Request body with a start and end time for the attendance list; both are raw longs, and nothing
 * here checks that start comes before end or fixes the unit.
 */
package im.yixin.b.qiye.network.http.req;

import java.io.Serializable;

/**
 * Request body of the attendance list.
 */
public class AttendanceListReqInfo implements Serializable {
    private long startTime;
    private long endTime;

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}
