/*
 * Receives status changes as Event objects that pair the new status with an int. Both fields are
 * final, so an Event cannot change.
 */
package com.netease.yunxin.kit.meeting.sdk;

/** Told each time the meeting status changes. */
public interface NEMeetingStatusListener {
    void onMeetingStatusChanged(Event event);

    class Event {
        public final NEMeetingStatus status;
        public final int arg;

        public Event(NEMeetingStatus status, int arg) {
            this.status = status;
            this.arg = arg;
        }
    }
}
