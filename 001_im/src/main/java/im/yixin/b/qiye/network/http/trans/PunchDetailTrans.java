/*
 * Fetches the detail of an attendance punch card. The caller provides the body with setReqData,
 * encode serializes it to JSON, and decode parses the reply into a PunchDetail with the checked
 * builder.
 */
package im.yixin.b.qiye.network.http.trans;

import app.exception.AppAuthException;

import im.yixin.b.qiye.module.attendance.model.PunchDetail;
import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;

import java.util.HashMap;

/**
 * 打卡业务模块--卡片详情
 */

public class PunchDetailTrans extends FNHttpsTrans {
    
    public PunchDetailTrans() {
        super(2000, 2166);
    }
    
    @Override
    public int getCmd() {
        return 770;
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
        // Maps into the attendance module's model class directly, as OuttingQueryRecordsTrans
        // does.
        return buildJsonToContactObj(info, PunchDetail.class);
    }
}
