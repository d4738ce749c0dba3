/*
 * Sends a batch request to pin sessions to the top from a BatSetSessionTopReqInfo, and decodes the
 * reply as NoResInfo.
 */
package im.yixin.b.qiye.network.http.trans;

import app.exception.AppAuthException;

import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.b.qiye.network.http.req.BatSetSessionTopReqInfo;
import im.yixin.b.qiye.network.http.res.NoResInfo;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;

import java.util.HashMap;

public class BatSetSessionTopListTrans extends FNHttpsTrans {

	public BatSetSessionTopListTrans(BatSetSessionTopReqInfo info) {
		super(2000, 2085);
		// The stored info is what encode passes to FNHttpsParser.buildObjToJson.
		setReqData(info);
	}

	@Override
	public int getCmd() {
		// This command number separates it from the batch cancel transaction, which returns 453.
		return 437;
	}

	@Override
	public Object decode(String jsonString) throws AppAuthException {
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
