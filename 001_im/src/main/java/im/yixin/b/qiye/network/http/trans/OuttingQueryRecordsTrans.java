/*
 * Queries the list of out-of-office punch records. No body is set in the constructor, so the
 * caller supplies it via setReqData before encode produces JSON, and decode parses the reply into
 * an OuttingPunchRecordList.
 */
package im.yixin.b.qiye.network.http.trans;

import app.exception.AppAuthException;

import im.yixin.b.qiye.module.attendance.model.OuttingPunchRecordList;
import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;

import java.util.HashMap;

/**
 * 外出打卡记录列表
 */

public class OuttingQueryRecordsTrans extends FNHttpsTrans {
    
    public OuttingQueryRecordsTrans() {
        super(2000, 2173);
    }
    
    @Override
    public int getCmd() {
        return 775;
    }
    
    @Override
    public HashMap<String, String> getPropertys() {
        return null;
    }
    
    @Override
    public Object encode() {
        return FNHttpsParser.buildObjToJson(getReqData());
    }
    
    @Override
    public Object decode(String info) throws AppAuthException {
        // Passes "list" as the third builder argument, the same three-argument form
        // NosFetchTokenTrans uses with "result".
        return buildJsonToContactObj(info, OuttingPunchRecordList.class, "list");
    }
}
