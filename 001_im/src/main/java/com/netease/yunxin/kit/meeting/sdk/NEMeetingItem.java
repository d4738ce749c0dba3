/*
 * Holds the data of one scheduled meeting, as a plain value object that scheduleMeeting takes in
 * and hands back. No setter checks its input, so a value such as an endTime before startTime is
 * stored as given.
 */
package com.netease.yunxin.kit.meeting.sdk;

/** A scheduled meeting. Setters return this so calls chain. */
public class NEMeetingItem {
    /**
     * Number fields are 0, text fields null and noSip false until set.
     */
    private long meetingId;
    private String meetingNum;
    private String subject;
    private long startTime;
    private long endTime;
    private boolean noSip;
    /**
     * Null until setSetting is called, and getSetting returns it as it is, so callers must check
     * for null.
     */
    private NEMeetingItemSetting setting;

    public long getMeetingId() {
        return meetingId;
    }

    public NEMeetingItem setMeetingId(long meetingId) {
        this.meetingId = meetingId;
        return this;
    }

    public String getMeetingNum() {
        return meetingNum;
    }

    public NEMeetingItem setMeetingNum(String meetingNum) {
        this.meetingNum = meetingNum;
        return this;
    }

    public String getSubject() {
        return subject;
    }

    public NEMeetingItem setSubject(String subject) {
        this.subject = subject;
        return this;
    }

    public long getStartTime() {
        return startTime;
    }

    public NEMeetingItem setStartTime(long startTime) {
        this.startTime = startTime;
        return this;
    }

    public long getEndTime() {
        return endTime;
    }

    public NEMeetingItem setEndTime(long endTime) {
        this.endTime = endTime;
        return this;
    }

    public boolean isNoSip() {
        return noSip;
    }

    public NEMeetingItem setNoSip(boolean noSip) {
        this.noSip = noSip;
        return this;
    }

    public NEMeetingItemSetting getSetting() {
        return setting;
    }

    /**
     * Stores the given object itself, so later changes to it show through this item.
     */
    public NEMeetingItem setSetting(NEMeetingItemSetting setting) {
        this.setting = setting;
        return this;
    }
}
