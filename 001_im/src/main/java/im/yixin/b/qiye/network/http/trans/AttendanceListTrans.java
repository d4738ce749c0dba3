/*
 * Sends an AttendanceListReqInfo and decodes the reply into AttendanceList objects.
 */
package im.yixin.b.qiye.network.http.trans;

import app.exception.AppAuthException;

import im.yixin.b.qiye.module.attendance.model.AttendanceList;
import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.b.qiye.network.http.req.AttendanceListReqInfo;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;

import java.util.HashMap;

public class AttendanceListTrans extends FNHttpsTrans {

	public AttendanceListTrans(AttendanceListReqInfo info) {
		super(2000, 2167);
		// The request is stored at construction, so encode serializes it through getReqData.
		setReqData(info);
	}

	@Override
	public int getCmd() {
		return 771;
	}

	@Override
	public Object decode(String jsonString) throws AppAuthException {
		// Passes the "list" key together with AttendanceList to buildJsonToContactObj.
		return buildJsonToContactObj(jsonString, AttendanceList.class, "list");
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
