/*
 * Meeting screen options for starting; adds nothing to NEMeetingOptions.
 */
package com.netease.yunxin.kit.meeting.sdk;

public class NEStartMeetingOptions extends NEMeetingOptions {
}
