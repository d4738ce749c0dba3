/*
 * Fetches the application list. The constructor takes no request info, encode serializes whatever
 * getReqData returns through FNHttpsParser, and decode parses the reply into GetAllAppListResp.
 */
package im.yixin.b.qiye.network.http.trans;

import app.exception.AppAuthException;

import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.b.qiye.network.http.res.GetAllAppListResp;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;

import java.util.HashMap;

/**
 * <p/>
 * 获取应用列表
 * <p/>
 */
public class GetAllAppListTrans extends FNHttpsTrans {

    public GetAllAppListTrans() {
        super(2000, 2216);
    }

    @Override
    public int getCmd() {
        return 850;
    }

    @Override
    public HashMap<String, String> getPropertys() {
        return null;
    }

    @Override
    public Object decode(String json) throws AppAuthException {
        // Uses the checked helper, not the no-check variant used by the disk fetches.
        return buildJsonToContactObj(json, GetAllAppListResp.class);
    }

    @Override
    public Object encode() {
        return FNHttpsParser.buildObjToJson(getReqData());
    }

}
