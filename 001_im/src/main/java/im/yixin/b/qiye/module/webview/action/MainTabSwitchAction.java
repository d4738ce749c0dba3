/*
 * Forwards the page's tabIndex to the activity through notifyUI and replies success at once,
 * without waiting for the switch to happen.
 */
package im.yixin.b.qiye.module.webview.action;

import com.alibaba.fastjson.JSONObject;

import im.yixin.b.qiye.module.webview.JSMessage;
import im.yixin.b.qiye.module.webview.JsonParseUtil;
import im.yixin.b.qiye.module.webview.YXWebViewFragment;

public class MainTabSwitchAction extends JsAction {

    public MainTabSwitchAction(JSMessage jsMessage, YXWebViewFragment fragment) {
        super(jsMessage, fragment);
    }

    @Override
    public void excute() {
        JSONObject jsonObject = JsonParseUtil.parseJsonObject(jsMessage.params);
        // A missing tabIndex reads as 0.
        int index = jsonObject.getIntValue("tabIndex");
        mActivity.notifyUI(3000, 3063, index);
        JSONObject properties = getBaseJSON(JsonParseUtil.JsResponseType.SUCCESS);
        callJs(properties);
    }
}
