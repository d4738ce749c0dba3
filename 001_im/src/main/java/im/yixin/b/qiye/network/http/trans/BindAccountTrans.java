/*
 * Binds an account by sending a BindAccountReqInfo and decodes the reply into LoginResInfo.
 */
package im.yixin.b.qiye.network.http.trans;

import app.exception.AppAuthException;

import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.b.qiye.network.http.req.BindAccountReqInfo;
import im.yixin.b.qiye.network.http.res.LoginResInfo;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;

import java.util.HashMap;

/**
 * 绑定账号
 */

public class BindAccountTrans extends FNHttpsTrans {

	public BindAccountTrans(BindAccountReqInfo bindAccountReqInfo) {
		super(2000, 2124);
		// The request is stored here so that encode can serialize it through getReqData.
		setReqData(bindAccountReqInfo);
	}

	@Override
	public int getCmd() {
		return 114;
	}

	@Override
	public Object decode(String jsonString) throws AppAuthException {
		// The reply is decoded as a LoginResInfo, not as NoResInfo, so callers receive a typed
		// result.
		return buildJsonToContactObj(jsonString, LoginResInfo.class);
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
