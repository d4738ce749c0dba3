/*
 * Options shared by NEStartMeetingOptions and NEJoinMeetingOptions. Unset booleans are false, and
 * unset lists and configs are null.
 */
package com.netease.yunxin.kit.meeting.sdk;

import com.netease.yunxin.kit.meeting.sdk.menu.NEMeetingMenuItem;

import java.util.List;

/** How the meeting screen looks and starts. */
public class NEMeetingOptions {
    public Object audioProfile;
    public boolean noAudio;
    public boolean noVideo;
    public boolean showMeetingTime;
    public boolean noChat;
    public boolean noWhiteBoard;
    public boolean noInvite;
    public boolean noMinimize;
    public boolean noGallery;
    /**
     * The only field with a non-null default, DISPLAY_ALL.
     */
    public NEMeetingIdDisplayOption meetingIdDisplayOption = NEMeetingIdDisplayOption.DISPLAY_ALL;
    public List<NEMeetingMenuItem> fullToolbarMenuItems;
    public List<NEMeetingMenuItem> fullMoreMenuItems;
    public NEMeetingChatroomConfig chatroomConfig;
}
