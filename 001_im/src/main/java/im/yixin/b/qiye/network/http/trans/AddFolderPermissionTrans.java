/*
 * Sends an AddFolderPermissionReqInfo and decodes the reply into NoResInfo with the NoCheck
 * decoder.
 */
package im.yixin.b.qiye.network.http.trans;

import app.exception.AppAuthException;

import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.b.qiye.network.http.req.AddFolderPermissionReqInfo;
import im.yixin.b.qiye.network.http.res.NoResInfo;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;

import java.util.HashMap;

public class AddFolderPermissionTrans extends FNHttpsTrans {

	public AddFolderPermissionTrans(AddFolderPermissionReqInfo info) {
		super(2000, 2157);
		setReqData(info);
	}

	@Override
	public int getCmd() {
		// Fixed command number for this request, and each transaction class shown here returns a
		// different one.
		return 740;
	}

	@Override
	public Object decode(String jsonString) throws AppAuthException {
		// Passes NoResInfo as the target type to buildJsonToContactObjNoCheck, with no key
		// argument.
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
