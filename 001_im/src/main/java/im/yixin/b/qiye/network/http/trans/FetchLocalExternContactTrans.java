/*
 * Fetches external contacts for the local group. The FetchExternContactParams given to the
 * constructor is the request data, encode serializes it with FNHttpsParser, and decode parses the
 * reply into FetchExternContactResp through the inherited helper.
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
 * 获取本组组外联系人信息
 * <p/>
 */
public class FetchLocalExternContactTrans extends FNHttpsTrans {

    public FetchLocalExternContactTrans(FetchExternContactParams reqInfo) {
        super(2000, 2191);
        setReqData(reqInfo);
    }

    @Override
    public int getCmd() {
        // One below the company-wide external-contact command 470, which shares these parameter
        // and result types.
        return 471;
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
