/*
 * Sends an AddSpecialRuleMemberReqInfo to add members to a special rule, and decodes the reply as
 * NoResInfo.
 */
package im.yixin.b.qiye.network.http.trans;

import app.exception.AppAuthException;

import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.b.qiye.network.http.req.AddSpecialRuleMemberReqInfo;
import im.yixin.b.qiye.network.http.res.NoResInfo;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;

import java.util.HashMap;

public class AddSpecialRuleMemberTrans extends FNHttpsTrans {

	public AddSpecialRuleMemberTrans(AddSpecialRuleMemberReqInfo info) {
		super(2000, 2248);
		// The info object is stored right after the base constructor, so getReqData returns it
		// when encode serializes.
		setReqData(info);
	}


	@Override
	public int getCmd() {
		return 931;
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
