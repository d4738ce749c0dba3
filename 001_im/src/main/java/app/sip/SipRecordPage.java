/*
 * Serializable page of call records, holding the records together with the limit and offset used
 * to fetch them.
 */
package app.sip;

import im.yixin.b.qiye.model.SipRecord;

import java.io.Serializable;
import java.util.List;

/**
 * 通话记录结果
 */
public class SipRecordPage implements Serializable {
    private List<SipRecord> records;
    // 每页面条数
    private int limit;
    /**
     * Position of this page in the full record list, read together with limit above.
     */
    private int offset;

    public int getLimit() {
        return limit;
    }

    public int getOffset() {
        return offset;
    }

    public List<SipRecord> getRecords() {
        return records;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setRecords(List<SipRecord> records) {
        this.records = records;
    }
}
