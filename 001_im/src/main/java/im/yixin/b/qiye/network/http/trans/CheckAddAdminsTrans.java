/*
 * Sends a CheckAddAdminsReqInfo to check an admin addition and decodes the reply into
 * CheckAddAdminsResInfo.
 */
package im.yixin.b.qiye.network.http.trans;

import app.exception.AppAuthException;

import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.b.qiye.network.http.req.CheckAddAdminsReqInfo;
import im.yixin.b.qiye.network.http.res.CheckAddAdminsResInfo;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;

import java.util.HashMap;

public class CheckAddAdminsTrans extends FNHttpsTrans {

	public CheckAddAdminsTrans(CheckAddAdminsReqInfo info) {
		super(2000, 2020);
		// The info stored here is what encode serializes with FNHttpsParser.buildObjToJson.
		setReqData(info);
	}

	@Override
	public int getCmd() {
		return 703;
	}

	@Override
	public Object decode(String jsonString) throws AppAuthException {
		// Decodes through the NoCheck helper into a typed CheckAddAdminsResInfo, with no key
		// argument.
		return buildJsonToContactObjNoCheck(jsonString,CheckAddAdminsResInfo.class);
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
