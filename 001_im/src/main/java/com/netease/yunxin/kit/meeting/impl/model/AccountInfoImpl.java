package com.netease.yunxin.kit.meeting.impl.model;

import com.netease.yunxin.kit.meeting.sdk.NEAccountInfo;

import org.json.JSONObject;

/** NEAccountInfo read from the engine's JSON reply. */
public class AccountInfoImpl extends NEAccountInfo {
    public AccountInfoImpl(JSONObject json) {
        meetingNum = json.optString("meetingNum", null);
    }
}
