/*
 * Type 1002 attachment with no payload: packData returns null and parseData ignores its input.
 */
package im.yixin.app.qiye.module.session.extension;

import com.alibaba.fastjson.JSONObject;

public class ReservedAttachment1002 extends CustomAttachment {
    public ReservedAttachment1002() {
        super(1002);
    }

    @Override
    protected JSONObject packData() {
        return null;
    }

    @Override
    protected void parseData(JSONObject data) {

    }
}
