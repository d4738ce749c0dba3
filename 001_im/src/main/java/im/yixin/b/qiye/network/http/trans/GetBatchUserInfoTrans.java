/*
 * Transaction for command 449 that sends its request data as JSON and decodes the reply into
 * GetBetchUserInfoListResInfo. Both constructors pass the same two codes to the base class.
 */
package im.yixin.b.qiye.network.http.trans;

import app.exception.AppAuthException;

import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.b.qiye.network.http.req.GetBatchUserInfoReqInfo;
import im.yixin.b.qiye.network.http.res.GetBetchUserInfoListResInfo;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;

import java.util.HashMap;

public class GetBatchUserInfoTrans extends FNHttpsTrans
{
    public GetBatchUserInfoTrans(GetBatchUserInfoReqInfo data) {
        super(2000, 2081);
        this.setReqData(data);
    }
    
    /**
     * This variant has no request data, so it must be supplied through setReqData before encode
     * runs.
     */
    public GetBatchUserInfoTrans() {
        super(2000, 2081);
    }
    
    @Override
    public int getCmd() {
        return 449;
    }

    @Override
    public Object decode(String jsonRet) throws AppAuthException {
        // "contacts" is passed as the extra argument to the base decoder.
        return buildJsonToContactObj(jsonRet, GetBetchUserInfoListResInfo.class, "contacts");
    }

    @Override
    public Object encode() {
        return FNHttpsParser.buildObjToJson(getReqData());
    }

    @Override
    public HashMap<String, String> getPropertys() {
        return null;
    }
}
