/*
 * Type 1000 attachment with no payload: packData returns null and parseData ignores its input.
 */
package im.yixin.app.qiye.module.session.extension;

import com.alibaba.fastjson.JSONObject;

public class ReservedAttachment1000 extends CustomAttachment {
    public ReservedAttachment1000() {
        super(1000);
    }

    @Override
    protected JSONObject packData() {
        return null;
    }

    @Override
    protected void parseData(JSONObject data) {

    }
}
