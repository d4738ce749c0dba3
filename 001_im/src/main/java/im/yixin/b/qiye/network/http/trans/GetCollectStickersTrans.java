/*
 * Command-424 transaction that serializes a GetCollectStickersReq and decodes the reply into
 * StickersResInfo.
 */
package im.yixin.b.qiye.network.http.trans;

import app.exception.AppAuthException;

import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.b.qiye.network.http.req.GetCollectStickersReq;
import im.yixin.b.qiye.network.http.res.StickersResInfo;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;

import java.util.HashMap;

public class GetCollectStickersTrans extends FNHttpsTrans
{
    public GetCollectStickersTrans(GetCollectStickersReq req) {
        super(2000, 2080);
        setReqData(req);
    }

    @Override
    public int getCmd() {
        return 424;
    }

    @Override
    public Object decode(String jsonRet) throws AppAuthException {
        return buildJsonToContactObj(jsonRet, StickersResInfo.class);
    }


    @Override
    public Object encode() {
        // The cast requires the request data to be a GetCollectStickersReq, or a
        // ClassCastException is thrown.
        GetCollectStickersReq req = (GetCollectStickersReq) getReqData();

        String ret = FNHttpsParser.buildObjToJson(getReqData());
        // The timetag is set after the JSON is built, so the body returned now carries the earlier
        // timetag. The new value appears only if the same request object is encoded again.
        req.setTimetag(System.currentTimeMillis());
        return ret;
    }

    @Override
    public HashMap<String, String> getPropertys()
    {
        return null;
    }
}
