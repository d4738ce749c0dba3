package im.yixin.app.qiye.module.session.extension;

import com.alibaba.fastjson.JSONObject;

/**
 * Type 2001: a web link message; its payload is kept as it came and packed back unchanged.
 */
public class WebLinkAttachment extends CustomAttachment {
    private JSONObject data;

    public WebLinkAttachment() {
        super(2001);
    }

    public JSONObject getData() {
        return data;
    }

    @Override
    protected JSONObject packData() {
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        this.data = data;
    }
}
