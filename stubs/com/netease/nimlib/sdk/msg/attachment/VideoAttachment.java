// Stand-in for the IM SDK (com.netease.nimlib): a video body: a file with its size in pixels.
package com.netease.nimlib.sdk.msg.attachment;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoAttachment extends FileAttachment {
    private int width;
    private int height;

    public VideoAttachment() {
    }

    public VideoAttachment(String json) {
        super(json);
    }

    @Override
    void loadFields(JSONObject json) {
        super.loadFields(json);
        width = json.optInt("w");
        height = json.optInt("h");
    }

    @Override
    JSONObject saveFields(boolean send) throws JSONException {
        return super.saveFields(send).put("w", width).put("h", height);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
