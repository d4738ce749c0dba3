/*
 * Batch-queries whether the current user is on other users' blacklists, decodes the reply with the
 * "list" key, and logs the decoded result.
 */
package im.yixin.b.qiye.network.http.trans;

import com.alibaba.fastjson.JSON;

import app.exception.AppAuthException;
import app.log.LogHelper;

import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.b.qiye.network.http.res.BatchQueryUserBlackListStatusResInfo;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;

import java.util.HashMap;

/**
 * 批量查询我是否在黑名单中
 */
public class BatchQueryUserBlackListStatusTrans extends FNHttpsTrans {
    public BatchQueryUserBlackListStatusTrans() {
        // The constructor stores no request, so setReqData must be called before encode serializes
        // getReqData().
        super(2000, 2285);
    }

    @Override
    public int getCmd() {
        return 1103;
    }

    @Override
    public Object decode(String jsonString) throws AppAuthException {
        Object o = buildJsonToContactObj(jsonString, BatchQueryUserBlackListStatusResInfo.class, "list");
        // Re-serializes the decoded object with fastjson only to log it. The object returned is
        // the one built on the line above.
        LogHelper.info("-->>", "黑名单obj=" + JSON.toJSONString(o));
        return o;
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
