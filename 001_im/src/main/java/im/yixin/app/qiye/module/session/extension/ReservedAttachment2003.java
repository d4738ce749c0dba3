/*
 * Type 2003 attachment with no payload: packData returns null and parseData ignores its input.
 */
package im.yixin.app.qiye.module.session.extension;

import com.alibaba.fastjson.JSONObject;

public class ReservedAttachment2003 extends CustomAttachment {
    public ReservedAttachment2003() {
        super(2003);
    }

    @Override
    protected JSONObject packData() {
        return null;
    }

    @Override
    protected void parseData(JSONObject data) {

    }
}
