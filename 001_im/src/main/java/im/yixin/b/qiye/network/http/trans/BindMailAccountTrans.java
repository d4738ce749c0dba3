/*
 * Sends a BindMailAccountReqInfo to bind a mail account and decodes the reply as NoResInfo.
 */
package im.yixin.b.qiye.network.http.trans;

import app.exception.AppAuthException;

import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.b.qiye.network.http.req.BindMailAccountReqInfo;
import im.yixin.b.qiye.network.http.res.NoResInfo;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;

import java.util.HashMap;

public class BindMailAccountTrans extends FNHttpsTrans {

	public BindMailAccountTrans(BindMailAccountReqInfo info) {
		super(2000, 2125);
		// The info is stored at construction and is the object encode serializes.
		setReqData(info);
	}

	@Override
	public int getCmd() {
		return 451;
	}

	@Override
	public Object decode(String jsonString) throws AppAuthException {
		// Uses the checking decoder buildJsonToContactObj, not the NoCheck variant.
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
