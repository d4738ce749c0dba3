package com.netease.yunxin.kit.meeting.sdk;

import android.content.Context;

import com.netease.yunxin.kit.meeting.sdk.menu.NEMenuClickInfo;
import com.netease.yunxin.kit.meeting.sdk.menu.NEMenuStateController;

/** Told when the user taps a menu item that the app added to the meeting screen. */
public interface NEMeetingOnInjectedMenuItemClickListener {
    void onInjectedMenuItemClick(Context context, NEMenuClickInfo clickInfo, NEMeetingInfo meetingInfo,
                                 NEMenuStateController menuStateController);
}
