/*
 * Fetches favorites content. The FetchFavorReqInfo given to the constructor is stored as request
 * data, encode serializes it to JSON through FNHttpsParser, and decode parses the reply with
 * FetchFavorResInfo as the target type.
 */
package im.yixin.b.qiye.network.http.trans;

import app.exception.AppAuthException;

import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.b.qiye.network.http.req.FetchFavorReqInfo;
import im.yixin.b.qiye.network.http.res.FetchFavorResInfo;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;

import java.util.HashMap;

/**
 * <p/>
 * 获取收藏夹内容
 * <p/>
 */
public class FetchFavorTrans extends FNHttpsTrans {

    public FetchFavorTrans(FetchFavorReqInfo info) {
        super(2000, 2089);
        setReqData(info);
    }

    @Override
    public int getCmd() {
        return 432;
    }

    @Override
    public HashMap<String, String> getPropertys() {
        return null;
    }

    @Override
    public Object decode(String json) throws AppAuthException {
        return buildJsonToContactObj(json, FetchFavorResInfo.class);
    }

    @Override
    public Object encode() {
        // Relies on the request data stored in the constructor.
        return FNHttpsParser.buildObjToJson(getReqData());
    }

}
