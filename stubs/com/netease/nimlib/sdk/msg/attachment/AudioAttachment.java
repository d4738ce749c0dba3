// Stand-in for the IM SDK (com.netease.nimlib): a voice body: a file with its duration in ms.
package com.netease.nimlib.sdk.msg.attachment;

import org.json.JSONException;
import org.json.JSONObject;

public class AudioAttachment extends FileAttachment {
    private long duration;

    public AudioAttachment() {
    }

    public AudioAttachment(String json) {
        super(json);
    }

    @Override
    void loadFields(JSONObject json) {
        super.loadFields(json);
        duration = json.optLong("dur");
    }

    @Override
    JSONObject saveFields(boolean send) throws JSONException {
        return super.saveFields(send).put("dur", duration);
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
