/*
 * Sends a GetUserInfoReqInfo under command 442 and decodes the reply into GetUserInfoResInfo.
 * Alongside encode and decode, a static helper inspects a Remote message and reports success only
 * when its body is this transaction type and the requested guid equals the current account. An int
 * requestTag can be stored and read back, and neither encode nor decode uses it.
 */
package im.yixin.b.qiye.network.http.trans;

import android.text.TextUtils;

import app.exception.AppAuthException;

import im.yixin.b.qiye.common.content.Remote;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.b.qiye.network.http.req.GetUserInfoReqInfo;
import im.yixin.b.qiye.network.http.res.GetUserInfoResInfo;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;
import im.yixin.b.qiye.network.http.trans.base.HttpTrans;

import java.util.HashMap;

/**
 *
 * @Description: 获取用户部分信息
 */
public class GetUserInfoTrans extends FNHttpsTrans {

    private static final String TAG = "GetUserInfoTrans";

    private int requestTag;

    public GetUserInfoTrans(GetUserInfoReqInfo req) {
        super(2000, 2009);
        this.setReqData(req);
    }
    
    @Override
    public int getCmd() {
        return 442;
    }

    @Override
    public Object encode() {
        return FNHttpsParser.buildObjToJson(this.getReqData());
    }

    @Override
    public Object decode(String content) throws AppAuthException {
        return buildJsonToContactObj(content, GetUserInfoResInfo.class);
    }

    @Override
    public HashMap<String, String> getPropertys() {
        return null;
    }

    /**
     * @return 获取本人信息的请求是否成功
     */
    public static final boolean isGetMyInfoSuccess(Remote msg) {
        // A body of any other type, or a request made for a different guid, yields false. The guid
        // check uses TextUtils.equals, so two null values count as equal.
        if(msg.getBody() instanceof GetUserInfoTrans) {
            HttpTrans trans = (GetUserInfoTrans) msg.getBody();
            GetUserInfoReqInfo req = (GetUserInfoReqInfo) trans.getReqData();
            if(TextUtils.equals(req.getGuid(), AppCache.getAccount())) {
                return trans.isSuccess();
            }
        }
        return false;
    }

    public int getRequestTag() {
        return requestTag;
    }

    public void setRequestTag(int requestTag) {
        this.requestTag = requestTag;
    }
}
