/*
 * Extends the schedule request with the id of the meeting being updated.
 */
package im.yixin.business.qiye.network.req;

public class MeetingUpdateRequest extends MeetingScheduleRequest {

    protected String mtgId;

    public String getMtgId() {
        return mtgId;
    }

    public void setMtgId(String mtgId) {
        this.mtgId = mtgId;
    }
}
