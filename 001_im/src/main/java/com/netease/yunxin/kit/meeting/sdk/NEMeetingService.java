/*
 * Starts or joins a meeting, reports on the current one and leaves it. Status changes and clicks
 * on injected menu items go to the listeners registered here.
 */
package com.netease.yunxin.kit.meeting.sdk;

import android.content.Context;

public interface NEMeetingService {
    void startMeeting(Context context, NEStartMeetingParams params, NEStartMeetingOptions options, NECallback<Void> callback);

    void joinMeeting(Context context, NEJoinMeetingParams params, NEJoinMeetingOptions options, NECallback<Void> callback);

    /**
     * Returns at once, unlike the callback-based calls around it.
     */
    NEMeetingStatus getMeetingStatus();

    void getCurrentMeetingInfo(NECallback<NEMeetingInfo> callback);

    void leaveCurrentMeeting(boolean closeIfHost, NECallback<Void> callback);

    void addMeetingStatusListener(NEMeetingStatusListener listener);

    void removeMeetingStatusListener(NEMeetingStatusListener listener);

    void setOnInjectedMenuItemClickListener(NEMeetingOnInjectedMenuItemClickListener listener);
}
