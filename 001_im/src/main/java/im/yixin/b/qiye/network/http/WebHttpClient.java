/*
 * Sends web-app requests: cache metadata for an app id and version, JS signature validation, and
 * the web list for a user id. Each method builds its transaction, dispatches it through the
 * private send, which forwards to FNHttpClient.send, and returns the transaction. The methods
 * differ in setPreDo: true for the cache request, false for validation, and unset for the list
 * query.
 */
package im.yixin.b.qiye.network.http;

import im.yixin.b.qiye.network.http.req.QueryWebListReqInfo;
import im.yixin.b.qiye.network.http.req.ValidateJsReqInfo;
import im.yixin.b.qiye.network.http.task.HttpTask;
import im.yixin.b.qiye.network.http.trans.QueryWebListTrans;
import im.yixin.b.qiye.network.http.trans.ValidateJsTrans;
import im.yixin.b.qiye.network.http.trans.WebAppCacheTrans;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;
import im.yixin.b.qiye.network.http.trans.base.HttpTrans;

public class WebHttpClient {

    public static final HttpTrans fetchWebResourceCacheMeta(long appId, long version) {
        // appId and version are passed to the WebAppCacheParams constructor, which feeds the
        // transaction.
        WebAppCacheTrans.WebAppCacheParams params = new WebAppCacheTrans.WebAppCacheParams(appId, version);
        WebAppCacheTrans trans = new WebAppCacheTrans(params);
        trans.setPreDo(true);
        send(trans);
        return trans;
    }

    public static HttpTrans validateJs(String nonce, String timestamp, String url, String appkey, String sign) {
        // The caller's five strings are copied into the request unchanged, and the sign argument
        // is stored as the signature. The parameter order (nonce, timestamp, url, appkey, sign)
        // differs from the order of the setter calls, so match arguments by name when calling.
        ValidateJsReqInfo reqInfo = new ValidateJsReqInfo();
        reqInfo.setUrl(url);
        reqInfo.setAppKey(appkey);
        reqInfo.setNonce(nonce);
        reqInfo.setTimestamp(timestamp);
        reqInfo.setSignature(sign);

        ValidateJsTrans trans = new ValidateJsTrans(reqInfo);
        trans.setPreDo(false);
        send(trans);
        return trans;
    }

    public static HttpTrans queryWebList(String uid) {
        QueryWebListReqInfo reqInfo = new QueryWebListReqInfo();
        reqInfo.setUid(uid);

        QueryWebListTrans trans = new QueryWebListTrans(reqInfo);

        send(trans);
        return trans;
    }

    private static HttpTask send(FNHttpsTrans trans) {
        return FNHttpClient.send(trans);
    }
}
