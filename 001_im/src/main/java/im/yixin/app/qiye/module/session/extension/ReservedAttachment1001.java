/*
 * Type 1001 attachment with no payload: packData returns null and parseData ignores its input.
 */
package im.yixin.app.qiye.module.session.extension;

import com.alibaba.fastjson.JSONObject;

public class ReservedAttachment1001 extends CustomAttachment {
    public ReservedAttachment1001() {
        super(1001);
    }

    @Override
    protected JSONObject packData() {
        return null;
    }

    @Override
    protected void parseData(JSONObject data) {

    }
}
