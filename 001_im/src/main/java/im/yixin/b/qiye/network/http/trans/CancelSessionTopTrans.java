/*
 * Unpins one session from the top using a SessionTopInfo, and decodes the reply as NoResInfo.
 */
package im.yixin.b.qiye.network.http.trans;

import app.exception.AppAuthException;

import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.b.qiye.network.http.req.SessionTopInfo;
import im.yixin.b.qiye.network.http.res.NoResInfo;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;

import java.util.HashMap;

public class CancelSessionTopTrans extends FNHttpsTrans {

	public CancelSessionTopTrans(SessionTopInfo info) {
		super(2000, 2083);
		// Takes a single SessionTopInfo, unlike the batch variants, which take
		// BatSetSessionTopReqInfo.
		setReqData(info);
	}

	@Override
	public int getCmd() {
		return 431;
	}

	@Override
	public Object decode(String jsonString) throws AppAuthException {
		// The reply is mapped to NoResInfo through buildJsonToContactObj.
		return buildJsonToContactObj(jsonString, NoResInfo.class);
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
