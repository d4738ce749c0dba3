/*
 * Asks the server for web-app cache resources: a WebAppCacheParams holding an app id and update
 * time is logged, sent as encrypted JSON, and the reply is decoded into a WebCacheResource body.
 * The command depends on whether an account is present. Because getURL, buildRequstBody and
 * buildResposeBody each call getCmd again, every step follows the login state at that moment. The
 * request and the decrypted response are both written under the webcache log tag.
 */
package im.yixin.b.qiye.network.http.trans;

import android.text.TextUtils;

import com.netease.service.nim.NimPluginHelper;

import app.exception.AppAuthException;

import app.log.LogHelper;

import im.yixin.b.qiye.module.webview.cache.model.WebCacheResource;
import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;

import java.io.Serializable;
import java.util.HashMap;

public class WebAppCacheTrans extends FNHttpsTrans {

    private static final String TAG = "webcache";

    public WebAppCacheTrans(WebAppCacheParams body) {
        super(2000,2223);
        setReqData(body);
        LogHelper.logPlain(TAG, "WebAppCacheTrans request params : " + body);
    }

    @Override
    public Object decode(String result) throws AppAuthException {//将json 转化为 java Object集合
        // This runs after buildResposeBody has decrypted the text, so the logged reply is readable
        // JSON.
        LogHelper.logPlain(TAG, "WebAppCacheTrans resp : " + result);
        return this.buildJsonToContactObj(result, WebCacheResource.class);
    }

    @Override
    public Object encode() {//将java Object 转为 json body集合
        return FNHttpsParser.buildObjToJson(this.getReqData());
    }

    @Override
    public int getCmd() {
        boolean isLogined = !TextUtils.isEmpty(NimPluginHelper.getAccount());
        LogHelper.logPlain(TAG, "WebAppCacheTrans isLogined?  : " + isLogined);
        // An empty or null account gives 301, otherwise 754; both are non-negative, so the body
        // stays encrypted either way. getCmd is also called from the HttpTrans constructor, so the
        // background record keeps the command chosen at construction.
        return isLogined ? 754 : 301;
    }

    @Override
    public HashMap<String, String> getPropertys() {
        return null;
    }


    /**
     * Serializable because setReqData takes a Serializable; toString feeds the constructor's log
     * line.
     */
    public static class WebAppCacheParams implements Serializable {

        private long appId;

        private long updateTime;

        public WebAppCacheParams(long appId, long updateTime) {
            this.appId = appId;
            this.updateTime = updateTime;
        }

        public long getAppId() {
            return appId;
        }

        public long getUpdateTime() {
            return updateTime;
        }

        public void setAppId(long appId) {
            this.appId = appId;
        }

        public void setUpdateTime(long updateTime) {
            this.updateTime = updateTime;
        }

        @Override
        public String toString() {
            return "WebAppCacheParams{" +
                    "appId=" + appId +
                    ", updateTime=" + updateTime +
                    '}';
        }
    }
}
