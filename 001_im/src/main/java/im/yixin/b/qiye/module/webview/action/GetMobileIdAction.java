/*
 * Reports a device identifier to the page. It reads the system ANDROID_ID and returns its MD5
 * through Md5Utils in the "data" field of a success JSON.
 */
package im.yixin.b.qiye.module.webview.action;

import android.provider.Settings;

import com.alibaba.fastjson.JSONObject;

import im.yixin.b.qiye.module.webview.JSMessage;
import im.yixin.b.qiye.module.webview.JsonParseUtil;
import im.yixin.b.qiye.module.webview.YXWebViewFragment;

import app.util.Md5Utils;

public class GetMobileIdAction extends JsAction {

    public GetMobileIdAction(JSMessage msg, YXWebViewFragment fragment) {
        super(msg, fragment);
    }

    @Override
    public void excute() {
        String androidID = Settings.Secure.getString(mActivity.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Only the digest reaches the page, never the raw ANDROID_ID.
        String s = Md5Utils.md5OfString(androidID);
        JSONObject resObj = getBaseJSON(JsonParseUtil.JsResponseType.SUCCESS);
        resObj.put("data",s);
        callJs(resObj);
    }
}
