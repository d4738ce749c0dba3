/*
 * Turns a scheduled meeting item into JSON for the engine's "premeeting" service. On success it
 * writes the returned meeting id and number back onto that same item and hands it to the callback.
 * cancel sends just the meeting id.
 */
package com.netease.yunxin.kit.meeting.impl;

import com.netease.yunxin.kit.meeting.sdk.NECallback;
import com.netease.yunxin.kit.meeting.sdk.NEMeetingItem;
import com.netease.yunxin.kit.meeting.sdk.NEMeetingItemSetting;
import com.netease.yunxin.kit.meeting.sdk.NEPreMeetingService;

import org.json.JSONException;
import org.json.JSONObject;

/** Scheduling: items go to the engine as JSON and come back with their meeting id and number. */
public class PreMeetingServiceInstance extends BaseService implements NEPreMeetingService {
    @Override
    protected String getServiceName() {
        return "premeeting";
    }

    @Override
    public NEMeetingItem createScheduleMeetingItem() {
        // Returns a fresh, blank item; nothing here records it until it is passed to
        // scheduleMeeting.
        return new NEMeetingItem();
    }

    @Override
    public void scheduleMeeting(NEMeetingItem item, NECallback<NEMeetingItem> callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("subject", item.getSubject());
            json.put("startTime", item.getStartTime());
            json.put("endTime", item.getEndTime());
            json.put("noSip", item.isNoSip());
            NEMeetingItemSetting setting = item.getSetting();
            // The setting object is sent only when the item has one; without it the JSON has no
            // setting key.
            if (setting != null) {
                JSONObject s = new JSONObject();
                s.put("isAudioOffAllowSelfOn", setting.isAudioOffAllowSelfOn);
                s.put("cloudRecordOn", setting.cloudRecordOn);
                json.put("setting", s);
            }
        } catch (JSONException ignored) {
        }
        // Runs on the engine's reply: anything other than a JSONObject becomes null, otherwise the
        // caller's own item is changed and returned. {"meetingId":42,"meetingNum":"123"} sets 42
        // and "123"; a missing meetingId yields optLong's 0 and a missing meetingNum yields null.
        // The chained call relies on each setter returning the item.
        invokeMethod("scheduleMeeting", json, new FlutterResult<NEMeetingItem>(data -> {
            if (!(data instanceof JSONObject)) {
                return null;
            }
            JSONObject r = (JSONObject) data;
            return item.setMeetingId(r.optLong("meetingId")).setMeetingNum(r.optString("meetingNum", null));
        }, callback));
    }

    @Override
    public void cancelMeeting(long meetingId, NECallback<Void> callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("meetingId", meetingId);
        } catch (JSONException ignored) {
        }
        invokeMethod("cancelMeeting", json, new FlutterResult<>(callback));
    }
}
