/*
 * Builds an NEMeetingInfo from the engine's JSON reply. Missing numeric keys read as 0 and missing
 * text keys as null. Each object in the userList array becomes an NEInMeetingUserInfo.
 */
package com.netease.yunxin.kit.meeting.impl.model;

import com.netease.yunxin.kit.meeting.sdk.NEInMeetingUserInfo;
import com.netease.yunxin.kit.meeting.sdk.NEMeetingInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/** NEMeetingInfo read from the engine's JSON reply. */
public class MeetingInfoImpl extends NEMeetingInfo {
    public MeetingInfoImpl(JSONObject json) {
        meetingId = json.optLong("meetingId");
        meetingNum = json.optString("meetingNum", null);
        subject = json.optString("subject", null);
        startTime = json.optLong("startTime");
        duration = json.optLong("duration");
        // userList is never null. It is empty when the reply has no userList array.
        userList = new ArrayList<>();
        JSONArray users = json.optJSONArray("userList");
        if (users != null) {
            for (int i = 0; i < users.length(); i++) {
                JSONObject u = users.optJSONObject(i);
                // Entries that are not JSON objects are skipped, so the list can be shorter than
                // the array, for example 2 users from 3 entries.
                if (u == null) {
                    continue;
                }
                NEInMeetingUserInfo info = new NEInMeetingUserInfo();
                info.userId = u.optString("userId", null);
                info.userName = u.optString("userName", null);
                info.tag = u.optString("tag", null);
                userList.add(info);
            }
        }
    }
}
