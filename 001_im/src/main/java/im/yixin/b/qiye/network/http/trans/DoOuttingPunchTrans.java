/*
 * Sends an OuttingPunchParams object from the attendance model as command 774 and maps the reply
 * onto NoResInfo with buildJsonToContactObj. The constructor stores the request that encode
 * serializes.
 */
package im.yixin.b.qiye.network.http.trans;

import app.exception.AppAuthException;

import im.yixin.b.qiye.module.attendance.model.OuttingPunchParams;
import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.b.qiye.network.http.res.NoResInfo;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;

import java.util.HashMap;

/**
 * 外出打卡
 */
public class DoOuttingPunchTrans extends FNHttpsTrans {
    public DoOuttingPunchTrans(OuttingPunchParams object) {
        super(2000, 2174);
        setReqData(object);
    }

    @Override
    public Object decode(String result) throws AppAuthException {
        // Any AppAuthException from parsing reaches the caller.
        return buildJsonToContactObj(result, NoResInfo.class);
    }

    @Override
    public Object encode() {
        return FNHttpsParser.buildObjToJson(getReqData());
    }

    @Override
    public int getCmd() {
        return 774;
    }

    @Override
    public HashMap<String, String> getPropertys() {
        return null;
    }
}
