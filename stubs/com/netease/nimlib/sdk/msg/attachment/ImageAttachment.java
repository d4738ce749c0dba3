// Stand-in for the IM SDK (com.netease.nimlib): a picture body: a file with its width and height.
package com.netease.nimlib.sdk.msg.attachment;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageAttachment extends FileAttachment {
    private int width;
    private int height;

    public ImageAttachment() {
    }

    public ImageAttachment(String json) {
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

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
