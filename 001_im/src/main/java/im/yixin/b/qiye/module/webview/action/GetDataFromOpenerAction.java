/*
 * Bridge action that returns to a page opened by WebViewActivity.startForResult the JSON its
 * opener passed in.
 */
package im.yixin.b.qiye.module.webview.action;

import com.alibaba.fastjson.JSONObject;

import im.yixin.b.qiye.module.webview.JSMessage;
import im.yixin.b.qiye.module.webview.JsonParseUtil;
import im.yixin.b.qiye.module.webview.YXWebViewFragment;

/** getDataFromOpener: answers the data the opening page passed (Option.extraJsonParam). */
public class GetDataFromOpenerAction extends JsAction {
    public GetDataFromOpenerAction(JSMessage jsMessage, YXWebViewFragment fragment) {
        super(jsMessage, fragment);
    }

    @Override
    public void excute() {
        JSONObject result = getBaseJSON(JsonParseUtil.JsResponseType.SUCCESS);
        // The data is null when the screen has no option, or when it was opened without
        // startForResult data.
        result.put("data", mFragment.mOption == null ? null : mFragment.mOption.extraJsonParam);
        callJs(result);
    }
}
