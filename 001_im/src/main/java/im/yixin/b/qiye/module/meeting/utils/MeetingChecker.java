package im.yixin.b.qiye.module.meeting.utils;

import com.netease.yunxin.kit.meeting.sdk.NEMeetingKit;
import com.netease.yunxin.kit.meeting.sdk.NEMeetingStatus;

/**
 * Whether a meeting may be started or joined now: not while the kit already holds one.
 */
public class MeetingChecker {

    public static boolean canStartMeeting() {
        NEMeetingStatus status = NEMeetingKit.getInstance().getMeetingService().getMeetingStatus();
        return status != NEMeetingStatus.MEETING_STATUS_INMEETING
                && status != NEMeetingStatus.MEETING_STATUS_INMEETING_MINIMIZED;
    }
}
