package im.yixin.business.qiye.network.req;

/** A page of the meeting records after lastId. */
public class MeetingHistoryRequest extends PlatformLimitRequest {
    private long lastId;

    public long getLastId() {
        return lastId;
    }

    public void setLastId(long lastId) {
        this.lastId = lastId;
    }
}
