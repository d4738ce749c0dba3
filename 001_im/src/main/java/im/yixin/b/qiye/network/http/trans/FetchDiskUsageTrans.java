/*
 * Fetches disk usage. The FetchDiskUsageReqInfo passed in becomes the request data, encode
 * serializes it with FNHttpsParser, and decode maps the reply into FetchDiskUsageResInfo through
 * the inherited no-check helper.
 */
package im.yixin.b.qiye.network.http.trans;

import app.exception.AppAuthException;

import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.b.qiye.network.http.req.FetchDiskUsageReqInfo;
import im.yixin.b.qiye.network.http.res.FetchDiskUsageResInfo;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;

import java.util.HashMap;

/**
 * <p/>
 * 获取云盘用量
 * <p/>
 */
public class FetchDiskUsageTrans extends FNHttpsTrans {

    public FetchDiskUsageTrans(FetchDiskUsageReqInfo info) {
        super(2000, 2154);
        setReqData(info);
    }

    @Override
    public int getCmd() {
        return 730;
    }

    @Override
    public HashMap<String, String> getPropertys() {
        return null;
    }

    @Override
    public Object decode(String json) throws AppAuthException {
        // Uses the no-check variant instead of buildJsonToContactObj, which most transactions here
        // call.
        return buildJsonToContactObjNoCheck(json, FetchDiskUsageResInfo.class);
    }

    @Override
    public Object encode() {
        return FNHttpsParser.buildObjToJson(getReqData());
    }

}
