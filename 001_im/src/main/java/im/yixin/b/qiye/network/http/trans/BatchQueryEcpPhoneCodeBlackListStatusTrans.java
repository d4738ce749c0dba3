/*
 * Batch-queries whether the current user is on the blacklist for adding people by outside phone
 * number, and decodes the reply with the "list" key.
 */
package im.yixin.b.qiye.network.http.trans;

import app.exception.AppAuthException;

import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.b.qiye.network.http.res.BatchQueryUserBlackListStatusResInfo;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;

import java.util.HashMap;

/**
 * 批量查询我是否在[外线黑名单号加人]的黑名单中
 */
public class BatchQueryEcpPhoneCodeBlackListStatusTrans extends FNHttpsTrans {
    public BatchQueryEcpPhoneCodeBlackListStatusTrans() {
        // No request is set here, so the caller stores one through setReqData before encode.
        super(2000, 2286);
    }

    @Override
    public int getCmd() {
        return 1105;
    }

    @Override
    public Object decode(String jsonString) throws AppAuthException {
        // Uses the same BatchQueryUserBlackListStatusResInfo type and "list" key as
        // BatchQueryUserBlackListStatusTrans.
        return buildJsonToContactObj(jsonString, BatchQueryUserBlackListStatusResInfo.class, "list");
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
