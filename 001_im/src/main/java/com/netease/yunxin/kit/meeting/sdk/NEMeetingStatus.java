/*
 * Meeting life-cycle states, each with an integer code. of maps a code back to its state.
 */
package com.netease.yunxin.kit.meeting.sdk;

/** Where the local user is in a meeting's life cycle. */
public enum NEMeetingStatus {
    MEETING_STATUS_FAILED(-1),
    MEETING_STATUS_IDLE(0),
    MEETING_STATUS_WAITING(1),
    MEETING_STATUS_CONNECTING(2),
    MEETING_STATUS_INMEETING(3),
    MEETING_STATUS_INMEETING_MINIMIZED(4),
    MEETING_STATUS_DISCONNECTING(5),
    MEETING_STATUS_UNKNOWN(100);

    public final int value;

    NEMeetingStatus(int value) {
        this.value = value;
    }

    /**
     * Scans values() in order. A code that is not listed, such as 6, gives MEETING_STATUS_UNKNOWN,
     * not null or an exception.
     */
    public static NEMeetingStatus of(int value) {
        for (NEMeetingStatus status : values()) {
            if (status.value == value) {
                return status;
            }
        }
        return MEETING_STATUS_UNKNOWN;
    }
}
