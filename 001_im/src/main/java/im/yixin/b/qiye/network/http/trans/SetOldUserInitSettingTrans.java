/*
 * Reports how far an old account's initial setup has progressed. The OldUserSettingStep passed in
 * is serialized to JSON by encode, and decode parses the reply into NoResInfo.
 */
package im.yixin.b.qiye.network.http.trans;

import app.exception.AppAuthException;

import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.b.qiye.network.http.res.NoResInfo;
import im.yixin.b.qiye.network.http.res.OldUserSettingStep;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;

import java.util.HashMap;

/**
 * 设置旧账号初始化信息完成情况
 */
public class SetOldUserInitSettingTrans extends FNHttpsTrans {

    /**
     * The request object comes from the res package rather than req, as it does in
     * RemoveExternContactTrans.
     */
    public SetOldUserInitSettingTrans(OldUserSettingStep step) {
        super(2000, 2256);
        setReqData(step);
    }

    @Override
    public Object decode(String response) throws AppAuthException {
        return buildJsonToContactObj(response, NoResInfo.class);
    }

    @Override
    public Object encode() {
        return FNHttpsParser.buildObjToJson(getReqData());
    }

    @Override
    public int getCmd() {
        return 935;
    }

    @Override
    public HashMap<String, String> getPropertys() {
        return null;
    }
}
