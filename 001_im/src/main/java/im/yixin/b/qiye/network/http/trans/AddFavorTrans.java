/*
 * Sends an AddFavorReqInfo as an add-favor request and decodes the reply into FavorListResInfo.
 */
package im.yixin.b.qiye.network.http.trans;

import app.exception.AppAuthException;

import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.b.qiye.network.http.req.AddFavorReqInfo;
import im.yixin.b.qiye.network.http.res.FavorListResInfo;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;

import java.util.HashMap;

public class AddFavorTrans extends FNHttpsTrans {

	public AddFavorTrans(AddFavorReqInfo info) {
		super(2000, 2088);
		// This stored object is exactly what encode later serializes through getReqData.
		setReqData(info);
	}

	@Override
	public int getCmd() {
		return 438;
	}

	@Override
	public Object decode(String jsonString) throws AppAuthException {
		// Uses the NoCheck decoder and passes the "favors" key along with FavorListResInfo, not a
		// bare type.
		return buildJsonToContactObjNoCheck(jsonString, FavorListResInfo.class, "favors");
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
