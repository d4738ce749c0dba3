/*
 * Sends a string map of request values as JSON under command 121. The reply is decoded by
 * buildJsonToString rather than into a typed result class.
 */
package im.yixin.b.qiye.network.http.trans;

import app.exception.AppAuthException;

import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;

import java.util.HashMap;

public class GetCaptchaTrans extends FNHttpsTrans {

    /**
     * The map is kept as the request data that encode serializes.
     */
    public GetCaptchaTrans(HashMap<String, String> phone) {
        super(2000,
                2336);
        this.setReqData(phone);
    }
    

    @Override
    public Object decode(String jsonRet) throws AppAuthException {
        return buildJsonToString(jsonRet);
    }

    @Override
    public Object encode() {
        return FNHttpsParser.buildObjToJson(this.getReqData());
    }

    @Override
    public int getCmd() {
        return 121;
    }

    @Override
    public HashMap<String, String> getPropertys() {
        return null;
    }
}
