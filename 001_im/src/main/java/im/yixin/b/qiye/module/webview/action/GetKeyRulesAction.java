/*
 * Answers the page with a success JSON whose "data" field holds PluginInfo.ivSeed, passed straight
 * to callJs with no request parameters read.
 */
package im.yixin.b.qiye.module.webview.action;

import com.alibaba.fastjson.JSONObject;

import im.yixin.b.qiye.module.webview.JSMessage;
import im.yixin.b.qiye.module.webview.JsonParseUtil;
import im.yixin.b.qiye.module.webview.YXWebViewFragment;

import app.config.PluginInfo;

public class GetKeyRulesAction extends JsAction {

    public GetKeyRulesAction(JSMessage msg, YXWebViewFragment fragment) {
        super(msg, fragment);
    }

    @Override
    public void excute() {
        JSONObject resObj = getBaseJSON(JsonParseUtil.JsResponseType.SUCCESS);
        resObj.put("data",PluginInfo.ivSeed);
        callJs(resObj);
    }
}
