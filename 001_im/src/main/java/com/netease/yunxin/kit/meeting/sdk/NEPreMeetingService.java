/*
 * Creates, schedules and cancels scheduled meetings. scheduleMeeting returns an NEMeetingItem
 * through its callback.
 */
package com.netease.yunxin.kit.meeting.sdk;

public interface NEPreMeetingService {
    NEMeetingItem createScheduleMeetingItem();

    void scheduleMeeting(NEMeetingItem item, NECallback<NEMeetingItem> callback);

    void cancelMeeting(long meetingId, NECallback<Void> callback);
}
