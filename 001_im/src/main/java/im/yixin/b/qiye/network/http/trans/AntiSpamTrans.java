/*
 * Submits one piece of text for an anti-spam check, building its body from a field instead of from
 * setReqData.
 */
package im.yixin.b.qiye.network.http.trans;

import app.exception.AppAuthException;

import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.b.qiye.network.http.res.NoResInfo;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;

import java.util.HashMap;

/**
 * 反垃圾
 */

public class AntiSpamTrans extends FNHttpsTrans {

	/**
	 * Text to check, fixed when the object is constructed.
	 */
	private String content;

	public AntiSpamTrans(String content) {
		super(2000, 7056);
		this.content = content;
	}

	@Override
	public int getCmd() {
		return 972;
	}

	@Override
	public Object decode(String jsonString) throws AppAuthException {
		return buildJsonToContactObj(jsonString, NoResInfo.class);
	}

	@Override
	public Object encode() {

		// For content "hello", buildObjToJson receives the map {content=hello}. A null content
		// becomes a null value under the same key.
		HashMap<String, String> map = new HashMap<>();
		map.put("content", content);
		return FNHttpsParser.buildObjToJson(map);
	}

	@Override
	public HashMap<String, String> getPropertys() {
		return null;
	}
}
