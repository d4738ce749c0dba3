/*
 * Sends a DeleteFavorReqInfo as command 434 and parses the reply into FavorDeleteResInfo with
 * buildJsonToContactObj. The constructor stores the request that encode serializes.
 */
package im.yixin.b.qiye.network.http.trans;

import app.exception.AppAuthException;

import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.b.qiye.network.http.req.DeleteFavorReqInfo;
import im.yixin.b.qiye.network.http.res.FavorDeleteResInfo;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;

import java.util.HashMap;

public class DeleteFavorTrans extends FNHttpsTrans {

    public DeleteFavorTrans(DeleteFavorReqInfo req) {
        super(2000, 2087);
        setReqData(req);
    }

    @Override
    public Object decode(String result) throws AppAuthException {
        // Any AppAuthException raised here is not caught.
        return buildJsonToContactObj(result, FavorDeleteResInfo.class);
    }


    @Override
    public Object encode() {
        return FNHttpsParser.buildObjToJson(getReqData());
    }

    @Override
    public int getCmd() {
        return 434;
    }

    @Override
    public HashMap<String, String> getPropertys() {
        return null;
    }

}
