/*
 * Opens a login session for an official account from a BizLoginReqInfo and decodes the reply into
 * BizLoginResInfo.
 */
package im.yixin.b.qiye.network.http.trans;

import app.exception.AppAuthException;

import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.b.qiye.network.http.req.BizLoginReqInfo;
import im.yixin.b.qiye.network.http.res.BizLoginResInfo;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;

import java.util.HashMap;

/**
 * 公众号登录会话Trans
 */
public class BizLoginTrans extends FNHttpsTrans {

	public BizLoginTrans(BizLoginReqInfo info) {
		super(2000, 2027);
		// The stored request is what encode hands to FNHttpsParser.buildObjToJson.
		setReqData(info);
	}

	@Override
	public int getCmd() {
		return 107;
	}

	@Override
	public Object decode(String jsonString) throws AppAuthException {
		// Returns a typed BizLoginResInfo built by buildJsonToContactObj.
		return buildJsonToContactObj(jsonString, BizLoginResInfo.class);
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
