/*
 * Sends a batch cancel of session pinning and decodes the reply as NoResInfo.
 */
package im.yixin.b.qiye.network.http.trans;

import app.exception.AppAuthException;

import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.b.qiye.network.http.req.BatSetSessionTopReqInfo;
import im.yixin.b.qiye.network.http.res.NoResInfo;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;

import java.util.HashMap;

public class BatCancelSessionTopListTrans extends FNHttpsTrans {

	/**
	 * Takes the same BatSetSessionTopReqInfo type as BatSetSessionTopListTrans. The two differ
	 * only in their base constructor numbers and command.
	 */
	public BatCancelSessionTopListTrans(BatSetSessionTopReqInfo info) {
		super(2000, 2127);
		setReqData(info);
	}

	@Override
	public int getCmd() {
		return 453;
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
