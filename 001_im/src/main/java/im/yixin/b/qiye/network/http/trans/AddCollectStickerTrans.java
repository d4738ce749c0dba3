/*
 * Sends a collect-sticker request built from an AddCollectStickerReqInfo and decodes the reply as
 * a StickerItemResInfo.
 */
package im.yixin.b.qiye.network.http.trans;

import app.exception.AppAuthException;

import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.b.qiye.network.http.req.AddCollectStickerReqInfo;
import im.yixin.b.qiye.network.http.res.StickerItemResInfo;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;

import java.util.HashMap;

public class AddCollectStickerTrans extends FNHttpsTrans {
	private final static String TAG = "AddCollectStickerTrans";

	public AddCollectStickerTrans(AddCollectStickerReqInfo mAddCollectStickerReqInfo) {
		super(2000, 2077);
		// The request is stored at construction, so encode can serialize it later with
		// FNHttpsParser.buildObjToJson through getReqData.
		setReqData(mAddCollectStickerReqInfo);
	}

	@Override
	public int getCmd() {
		return 421;
	}

	@Override
	public Object decode(String jsonString) throws AppAuthException {
		return buildJsonToContactObj(jsonString, StickerItemResInfo.class);
	}

	@Override
	public Object encode() {
		return FNHttpsParser.buildObjToJson(getReqData());
	}

	@Override
	public HashMap<String, String> getPropertys() {
		// Returns null, so this transaction supplies no property map.
		return null;
	}


}
