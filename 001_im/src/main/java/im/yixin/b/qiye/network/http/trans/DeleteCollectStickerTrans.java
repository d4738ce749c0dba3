/*
 * Sends a DeleteCollectStickerReqInfo as command 422 and parses the reply into
 * StickerDeleteResInfo with buildJsonToContactObj. The constructor stores the request that encode
 * serializes.
 */
package im.yixin.b.qiye.network.http.trans;

import app.exception.AppAuthException;

import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.b.qiye.network.http.req.DeleteCollectStickerReqInfo;
import im.yixin.b.qiye.network.http.res.StickerDeleteResInfo;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;

import java.util.HashMap;

public class DeleteCollectStickerTrans extends FNHttpsTrans {

    public DeleteCollectStickerTrans(DeleteCollectStickerReqInfo req) {
        super(2000, 2078);
        setReqData(req);
    }

    @Override
    public Object decode(String result) throws AppAuthException {
        // Any AppAuthException from parsing reaches the caller uncaught.
        return buildJsonToContactObj(result, StickerDeleteResInfo.class);
    }

    @Override
    public Object encode() {
        return FNHttpsParser.buildObjToJson(getReqData());
    }

    @Override
    public int getCmd() {
        return 422;
    }

    @Override
    public HashMap<String, String> getPropertys() {
        return null;
    }

}
