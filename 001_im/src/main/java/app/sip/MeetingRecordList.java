/*
 * Serializable result holding three lists of meeting record wrappers, named book, realtime and
 * records, along with limit, offset and total paging numbers.
 */
package app.sip;

import im.yixin.b.qiye.model.SipMeetingRecordWrap;

import java.io.Serializable;
import java.util.List;

/**
 * 会议记录列表，包括book、realtime和records三组会议记录
 */
public class MeetingRecordList implements Serializable {

    /**
     * Each list setter stores the caller's reference as given, so the lists may be null when no
     * value has been set.
     */
    private List<SipMeetingRecordWrap> book;

    private List<SipMeetingRecordWrap> realtime;

    private int limit;

    private int offset;

    private int total;

    private List<SipMeetingRecordWrap> records;

    public List<SipMeetingRecordWrap> getBook() {
        return book;
    }

    public List<SipMeetingRecordWrap> getRealtime() {
        return realtime;
    }

    public List<SipMeetingRecordWrap> getRecords() {
        return records;
    }

    public void setBook(List<SipMeetingRecordWrap> book) {
        this.book = book;
    }

    public void setRealtime(List<SipMeetingRecordWrap> realtime) {
        this.realtime = realtime;
    }

    public void setRecords(List<SipMeetingRecordWrap> records) {
        this.records = records;
    }
}
