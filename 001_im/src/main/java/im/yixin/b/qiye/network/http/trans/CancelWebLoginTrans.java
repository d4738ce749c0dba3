/*
 * Cancels a web login from a CancelWebLoginReqInfo and decodes the reply into NoResInfo with the
 * NoCheck decoder.
 */
package im.yixin.b.qiye.network.http.trans;

import app.exception.AppAuthException;

import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.b.qiye.network.http.req.CancelWebLoginReqInfo;
import im.yixin.b.qiye.network.http.res.NoResInfo;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;

import java.util.HashMap;

public class CancelWebLoginTrans extends FNHttpsTrans {

	public CancelWebLoginTrans(CancelWebLoginReqInfo info) {
		super(2000, 2059);
		// The request is stored at construction, so encode can serialize it through getReqData.
		setReqData(info);
	}

	@Override
	public int getCmd() {
		return 407;
	}

	@Override
	public Object decode(String jsonString) throws AppAuthException {
		// Uses buildJsonToContactObjNoCheck rather than the checking decoder.
		return buildJsonToContactObjNoCheck(jsonString, NoResInfo.class);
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
