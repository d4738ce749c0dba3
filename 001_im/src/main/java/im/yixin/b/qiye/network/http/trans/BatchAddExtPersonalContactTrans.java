/*
 * Imports external contacts in bulk from an ExternContact and returns the reply as produced by
 * buildJsonToString.
 */
package im.yixin.b.qiye.network.http.trans;

import app.exception.AppAuthException;

import im.yixin.b.qiye.module.contact.model.ExternContact;
import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;

import java.util.HashMap;

/**
 * 批量导入外部联系人
 */
@SuppressWarnings({"JavaDoc", "unchecked"})
public class BatchAddExtPersonalContactTrans extends FNHttpsTrans {

	public BatchAddExtPersonalContactTrans(ExternContact externContact) {
		super(2000, 2194);
		// The ExternContact is stored as request data, so encode serializes the whole object.
		setReqData(externContact);
	}

	@Override
	public int getCmd() {
		return 472;
	}

	@Override
	public Object decode(String jsonString) throws AppAuthException {
		// Unlike the other transactions, this one maps the reply to no response class and returns
		// buildJsonToString's result directly.
		return buildJsonToString(jsonString);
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
