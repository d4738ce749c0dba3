/*
 * Sends a request to pin or unpin a session. The SessionTopInfo is stored as the request data,
 * encode serializes it to JSON, and decode maps the reply onto NoResInfo.
 */
package im.yixin.b.qiye.network.http.trans;

import app.exception.AppAuthException;

import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.b.qiye.network.http.req.SessionTopInfo;
import im.yixin.b.qiye.network.http.res.NoResInfo;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;

import java.util.HashMap;

/**
 * 设置会话置顶/取消置顶
 */
public class SetSessionTopTrans extends FNHttpsTrans {

	public SetSessionTopTrans(SessionTopInfo info) {
		// Every class here passes 2000 as the first superclass value. The second value and the
		// getCmd result differ from class to class.
		super(2000, 2082);
		setReqData(info);
	}

	@Override
	public Object decode(String json) throws AppAuthException {
		return buildJsonToContactObj(json, NoResInfo.class);
	}

	@Override
	public Object encode() {
		return FNHttpsParser.buildObjToJson(getReqData());
	}

	@Override
	public int getCmd() {
		return 430;
	}

	@Override
	public HashMap<String, String> getPropertys() {
		return null;
	}

}
