/*
 * Sends the page a small client description: getUserAgent collects the plugin version name and
 * code and the device model into a JSON object, which excute returns as "data" in a success
 * response.
 */
package im.yixin.b.qiye.module.webview.action;

import android.os.Build;

import com.alibaba.fastjson.JSONObject;

import im.yixin.b.qiye.module.webview.JSMessage;
import im.yixin.b.qiye.module.webview.JsonParseUtil;
import im.yixin.b.qiye.module.webview.YXWebViewFragment;

import app.config.PluginInfo;

public class GetUserAgentInfoAction extends JsAction {

    public GetUserAgentInfoAction(JSMessage msg, YXWebViewFragment fragment) {
        super(msg, fragment);
    }

    @Override
    public void excute() {
        JSONObject ua = getUserAgent();
        JSONObject resObj = getBaseJSON(JsonParseUtil.JsResponseType.SUCCESS);
        resObj.put("data",ua);
        callJs(resObj);
    }

    /**
     * "os" holds Build.MODEL, the device model, not an OS version; "sdkVersion" holds the plugin
     * version code, not the Android API level. "engine" is always the literal "webkit".
     */
    public   JSONObject getUserAgent(){

        String version = PluginInfo.getPluginVersionName();

        int code = PluginInfo.getPluginVersionCode();

        String model = android.os.Build.MODEL;

        JSONObject object = new JSONObject();
        object.put("os",model);
        object.put("appVersion",version);
        object.put("engine","webkit");
        object.put("sdkVersion",code);
        return object;


    }



}
