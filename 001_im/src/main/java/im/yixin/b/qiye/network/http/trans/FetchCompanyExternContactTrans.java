/*
 * Fetches all external contacts for the company. The FetchExternContactParams given to the
 * constructor is kept as request data, encode serializes it with FNHttpsParser, and decode parses
 * the reply into FetchExternContactResp.
 */
package im.yixin.b.qiye.network.http.trans;

import app.exception.AppAuthException;

import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.b.qiye.network.http.res.FetchExternContactParams;
import im.yixin.b.qiye.network.http.res.FetchExternContactResp;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;

import java.util.HashMap;

/**
 * <p/>
 * 获取全部组外联系人信息
 * <p/>
 */
public class FetchCompanyExternContactTrans extends FNHttpsTrans {

    public FetchCompanyExternContactTrans(FetchExternContactParams reqInfo) {
        super(2000, 2192);
        setReqData(reqInfo);
    }

    @Override
    public int getCmd() {
        // Shares its parameter and result types with the local external-contact fetch; only these
        // codes and command 471 differ.
        return 470;
    }

    @Override
    public HashMap<String, String> getPropertys() {
        return null;
    }

    @Override
    public Object decode(String json) throws AppAuthException {
        return buildJsonToContactObj(json, FetchExternContactResp.class);
    }

    @Override
    public Object encode() {
        return FNHttpsParser.buildObjToJson(getReqData());
    }

}
