/*
 * Sends a CheckSmsCodeReqInfo as command 113 and maps the reply onto NoResInfo. Unlike the group
 * check transactions, decode uses buildJsonToContactObj rather than its NoCheck variant.
 */
package im.yixin.b.qiye.network.http.trans;

import app.exception.AppAuthException;

import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.b.qiye.network.http.req.CheckSmsCodeReqInfo;
import im.yixin.b.qiye.network.http.res.NoResInfo;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;

import java.util.HashMap;

/**
 * 短信验证
 */
public class CheckSmsCodeTrans extends FNHttpsTrans {

    public CheckSmsCodeTrans(CheckSmsCodeReqInfo req) {
        super(2000, 2123);
        setReqData(req);
    }

    @Override
    public Object decode(String result) throws AppAuthException {
        // Any AppAuthException raised by the parsing helper is not caught here and reaches the
        // caller, as the signature declares.
        return buildJsonToContactObj(result, NoResInfo.class);
    }

    @Override
    public Object encode() {
        return FNHttpsParser.buildObjToJson(getReqData());
    }

    @Override
    public int getCmd() {
        return 113;
    }

    @Override
    public HashMap<String, String> getPropertys() {
        return null;
    }

}
