/*
 * Command-441 transaction that sends a GetFrequentUserListReqInfo as JSON and decodes the reply
 * into a GetFrequentUserListResInfo.
 */
package im.yixin.b.qiye.network.http.trans;

import app.exception.AppAuthException;

import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.b.qiye.network.http.req.GetFrequentUserListReqInfo;
import im.yixin.b.qiye.network.http.res.GetFrequentUserListResInfo;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;

import java.util.HashMap;

public class GetFrequentUserListTrans extends FNHttpsTrans
{
    /**
     * Stores the given request as the data that encode serializes.
     */
    public GetFrequentUserListTrans(GetFrequentUserListReqInfo data) {
        super(2000, 2074);
        this.setReqData(data);
    }
    
    @Override
    public int getCmd() {
        return 441;
    }
    
    @Override
    public Object decode(String jsonRet) throws AppAuthException {
        // "items" is passed to the base decoder along with the result class.
        return buildJsonToContactObj(jsonRet, GetFrequentUserListResInfo.class, "items");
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
