/*
 * Start parameters: NEMeetingParams plus the subject of the new meeting.
 */
package com.netease.yunxin.kit.meeting.sdk;

public class NEStartMeetingParams extends NEMeetingParams {
    public String subject;
}
