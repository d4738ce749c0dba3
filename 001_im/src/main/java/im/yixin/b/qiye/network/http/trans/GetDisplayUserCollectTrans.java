/*
 * Command-1002 transaction that serializes its request data and decodes the reply into
 * DisplayUserCollectResult, passing "list" to the base decoder.
 */
package im.yixin.b.qiye.network.http.trans;

import app.exception.AppAuthException;

import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.b.qiye.network.http.res.DisplayUserCollectResult;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;

import java.util.HashMap;

public class GetDisplayUserCollectTrans extends FNHttpsTrans
{
	/**
	 * Stored on the transaction and read or written only through the accessors below. Encode
	 * serializes getReqData, not this field.
	 */
	private int time_range;
    /**
     * Request data is left for setReqData.
     */
    public GetDisplayUserCollectTrans() {
        super(2000, 2310);
        
    }
    
    @Override
    public int getCmd() {
        return 1002;
    }

    @Override
    public Object decode(String jsonRet) throws AppAuthException {
         return buildJsonToContactObj(jsonRet, DisplayUserCollectResult.class, "list");
    }

    @Override
    public Object encode() {
        return FNHttpsParser.buildObjToJson(getReqData());
    }

    @Override
    public HashMap<String, String> getPropertys() {
        return null;
    }
    public int getTime_range() {
		return time_range;
	}

	public void setTime_range(int time_range) {
		this.time_range = time_range;
	}

    
}
