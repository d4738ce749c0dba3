/*
 * Sends a DeleteQuestionReqInfo as command 750 and maps the reply onto NoResInfo through the
 * NoCheck parsing helper. The constructor stores the request that encode serializes.
 */
package im.yixin.b.qiye.network.http.trans;

import app.exception.AppAuthException;

import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.b.qiye.network.http.req.DeleteQuestionReqInfo;
import im.yixin.b.qiye.network.http.res.NoResInfo;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;

import java.util.HashMap;

public class DeleteQuestionTrans extends FNHttpsTrans {
    public DeleteQuestionTrans(DeleteQuestionReqInfo deleteQuestionReqInfo) {
        super(2000, 2164);
        setReqData(deleteQuestionReqInfo);
    }

    @Override
    public Object decode(String result) throws AppAuthException {
        // Any AppAuthException from the helper propagates uncaught.
        return buildJsonToContactObjNoCheck(result, NoResInfo.class);
    }

    @Override
    public Object encode() {
        return FNHttpsParser.buildObjToJson(getReqData());
    }

    @Override
    public int getCmd() {
        return 750;
    }

    @Override
    public HashMap<String, String> getPropertys() {
        return null;
    }
}
