/*
 * Sends an add-or-update app request from request data set on it, and decodes the reply as
 * NoResInfo.
 */
package im.yixin.b.qiye.network.http.trans;

import app.exception.AppAuthException;

import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.b.qiye.network.http.res.NoResInfo;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;

import java.util.HashMap;

public class AddOrUpdateAppTrans extends FNHttpsTrans {

	public AddOrUpdateAppTrans() {
		// The constructor stores no request, so setReqData must be called before encode runs.
		super(2000, 2217);

	}

	@Override
	public int getCmd() {
		return 852;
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
