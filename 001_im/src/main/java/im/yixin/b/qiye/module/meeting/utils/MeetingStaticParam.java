package im.yixin.b.qiye.module.meeting.utils;

import com.netease.yunxin.kit.meeting.sdk.NEMeetingKit;

/**
 * Meeting options that follow the meeting settings screen.
 */
public class MeetingStaticParam {

    public static boolean showMeetingTime() {
        return NEMeetingKit.getInstance().getSettingsService().isShowMyMeetingElapseTimeEnabled();
    }
}
