package im.yixin.app.qiye.module.session.extension;

import com.alibaba.fastjson.JSONObject;

/**
 * Body of the local placeholder message that opens the app-assistant P2P session. It carries no
 * data and is never sent.
 */
public class SessionStartAttachment extends CustomAttachment {
    public static final int TYPE = 16;

    public SessionStartAttachment() {
        super(TYPE);
    }

    @Override
    protected JSONObject packData() {
        return new JSONObject();
    }

    @Override
    protected void parseData(JSONObject data) {
    }
}
