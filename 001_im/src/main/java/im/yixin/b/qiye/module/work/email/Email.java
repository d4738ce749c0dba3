/*
 * Holds eleven mutable values in a Serializable bean, with a public no-arg constructor and one
 * getter and one setter per field. Setters store what they are given and getters return it
 * unchanged, with no checks, conversions or derived state, so any value, null included, passes
 * through as is.
 */
package im.yixin.b.qiye.module.work.email;

import java.io.Serializable;

public class Email implements Serializable {
    private String attachUrl;
    private int attachment;
    private String content;
    private String from;
    /**
     * Kept as an int rather than a boolean, and the class sets no range on it, so any int given to
     * the setter is returned as is.
     */
    private int isRead;
    private String mid;
    private String msgId;
    /**
     * Raw long with no unit or time zone applied here; timetag is handled the same way.
     */
    private long sentDate;
    private String subject;
    private long timetag;
    private String to;

    /**
     * Fields keep Java defaults, null strings and zero numbers, until a setter runs.
     */
    public Email() {
    }

    public String getAttachUrl() {
        return this.attachUrl;
    }

    public int getAttachment() {
        return this.attachment;
    }

    public String getContent() {
        return this.content;
    }

    public String getFrom() {
        return this.from;
    }

    public int getIsRead() {
        return this.isRead;
    }

    public String getMid() {
        return this.mid;
    }

    public String getMsgId() {
        return this.msgId;
    }

    public long getSentDate() {
        return this.sentDate;
    }

    public String getSubject() {
        return this.subject;
    }

    public long getTimetag() {
        return this.timetag;
    }

    public String getTo() {
        return this.to;
    }

    public void setAttachUrl(String attachUrl) {
        this.attachUrl = attachUrl;
    }

    public void setAttachment(int attachment) {
        this.attachment = attachment;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setSentDate(long sentDate) {
        this.sentDate = sentDate;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setTimetag(long timetag) {
        this.timetag = timetag;
    }

    public void setTo(String to) {
        this.to = to;
    }
}
