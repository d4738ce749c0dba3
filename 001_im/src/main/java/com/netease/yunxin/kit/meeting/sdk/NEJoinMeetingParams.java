/*
 * Join parameters: NEMeetingParams plus the password of the meeting.
 */
package com.netease.yunxin.kit.meeting.sdk;

public class NEJoinMeetingParams extends NEMeetingParams {
    public String password;
}
