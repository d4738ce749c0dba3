/*
 * Builds a command-944 transaction whose reply is parsed into FriendsRequestListResInfo, with
 * "list" passed to the parsing helper. encode serializes getReqData. The requestId field is read
 * and written only through its accessors, never by encode or decode.
 */
package im.yixin.b.qiye.network.http.trans;

import app.exception.AppAuthException;

import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.b.qiye.network.http.res.FriendsRequestListResInfo;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;

import java.util.HashMap;

/**
 * 审批好友添加请求
 */
public class DealWithRequestTrans extends FNHttpsTrans {

    public DealWithRequestTrans() {
        // No request data is stored here, so it has to be set, for example through setReqData,
        // before encode serializes getReqData.
        super(2000, 2236);
    }

    @Override
    public Object decode(String result) throws AppAuthException {
        return buildJsonToContactObj(result, FriendsRequestListResInfo.class, "list");
    }

    @Override
    public Object encode() {
        return FNHttpsParser.buildObjToJson(getReqData());
    }

    @Override
    public int getCmd() {
        return 944;
    }

    @Override
    public HashMap<String, String> getPropertys() {
        return null;
    }

    //////////////////////  data  ///////////////////////

    private String requestId;

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

}
