/*
 * Fetches a file download address. The FetchFileUrlReqInfo passed to the constructor is kept as
 * request data, encode serializes it with FNHttpsParser, and decode hands the reply to the
 * inherited no-check helper with FetchFileUrlResInfo.
 */
package im.yixin.b.qiye.network.http.trans;

import app.exception.AppAuthException;

import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.b.qiye.network.http.req.FetchFileUrlReqInfo;
import im.yixin.b.qiye.network.http.res.FetchFileUrlResInfo;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;

import java.util.HashMap;

/**
 * <p/>
 * 获取文件下载地址
 * <p/>
 */
public class FetchFileUrlTrans extends FNHttpsTrans {

    public FetchFileUrlTrans(FetchFileUrlReqInfo reqWrapper) {
        super(2000, 2151);
        setReqData(reqWrapper);
    }

    @Override
    public int getCmd() {
        return 733;
    }

    @Override
    public HashMap<String, String> getPropertys() {
        return null;
    }

    @Override
    public Object decode(String json) throws AppAuthException {
        // Passes the key "urls" along with the result type, like the "list" key used by the disk
        // permission fetch.
        return buildJsonToContactObjNoCheck(json, FetchFileUrlResInfo.class, "urls");
    }

    @Override
    public Object encode() {
        return FNHttpsParser.buildObjToJson(getReqData());
    }

}
