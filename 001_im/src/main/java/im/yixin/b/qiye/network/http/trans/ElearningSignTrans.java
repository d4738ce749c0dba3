/*
 * Sends an e-learning sign request over HTTPS. The ElearningSignReqInfo given to the constructor
 * becomes the request data, encode turns it into JSON through FNHttpsParser, and decode parses the
 * reply with NoResInfo as the result type.
 */
package im.yixin.b.qiye.network.http.trans;

import app.exception.AppAuthException;

import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.b.qiye.network.http.req.ElearningSignReqInfo;
import im.yixin.b.qiye.network.http.res.NoResInfo;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;

import java.util.HashMap;

public class ElearningSignTrans extends FNHttpsTrans {

    public ElearningSignTrans(ElearningSignReqInfo info) {
        super(2000, 2146);
        setReqData(info);
    }

    @Override
    public int getCmd() {
        return 980;
    }

    @Override
    public HashMap<String, String> getPropertys() {
        return null;
    }

    @Override
    public Object decode(String json) throws AppAuthException {
        return buildJsonToContactObj(json, NoResInfo.class);
    }

    @Override
    public Object encode() {
        // Works only on the data set in the constructor; no other request data is set here.
        return FNHttpsParser.buildObjToJson(getReqData());
    }

}
