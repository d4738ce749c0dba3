/*
 * Sends a CreateFeedbackReqInfo as command 560 and maps the reply onto NoResInfo through the
 * NoCheck parsing helper. The constructor stores the request that encode turns into JSON.
 */
package im.yixin.b.qiye.network.http.trans;

import app.exception.AppAuthException;

import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.b.qiye.network.http.req.CreateFeedbackReqInfo;
import im.yixin.b.qiye.network.http.res.NoResInfo;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;

import java.util.HashMap;

/**
 * 创建反馈
 */
public class CreateFeedbackTrans extends FNHttpsTrans {
    public CreateFeedbackTrans(CreateFeedbackReqInfo reqInfo) {
        super(2000, 2061);
        // Must precede encode, which serializes only what getReqData returns.
        setReqData(reqInfo);
    }

    @Override
    public Object decode(String result) throws AppAuthException {
        return buildJsonToContactObjNoCheck(result, NoResInfo.class);
    }

    @Override
    public Object encode() {
        return FNHttpsParser.buildObjToJson(getReqData());
    }

    @Override
    public int getCmd() {
        return 560;
    }

    @Override
    public HashMap<String, String> getPropertys() {
        return null;
    }
}
