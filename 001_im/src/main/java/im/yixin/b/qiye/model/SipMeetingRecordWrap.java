/*
 * Pairs one mtgTime label with the list of SipMeetingRecord entries kept under it, so a meeting
 * list can show records under time headings. The list reference is stored and returned as is, with
 * no sorting or copying here.
 */
package im.yixin.b.qiye.model;

import java.io.Serializable;
import java.util.List;

/**
 * @className: SipMeetingRecordWrap
 * @packageName: im.yixin.b.qiye.model
 * @description: 会议列表按照时间排序
 */
public class SipMeetingRecordWrap implements Serializable {

    private String mtgTime; // 会议的时间轴
    private List<SipMeetingRecord> mergedRecords;

    public List<SipMeetingRecord> getMergedRecords() {
        return mergedRecords;
    }

    public String getMtgTime() {
        return mtgTime;
    }

    public void setMergedRecords(List<SipMeetingRecord> mergedRecords) {
        this.mergedRecords = mergedRecords;
    }

    public void setMtgTime(String mtgTime) {
        this.mtgTime = mtgTime;
    }
}
