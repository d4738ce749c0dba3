package im.yixin.b.qiye.module.webview.action;

import com.alibaba.fastjson.JSONObject;

import im.yixin.b.qiye.module.webview.JSMessage;
import im.yixin.b.qiye.module.webview.JsonParseUtil;
import im.yixin.b.qiye.module.webview.YXWebViewFragment;

/** A click on a title-bar button set by setOptionButtons: answers that call's id with the button. */
public class TitleBtnClickAction extends JsAction {
    public TitleBtnClickAction(JSMessage jsMessage, YXWebViewFragment fragment) {
        super(jsMessage, fragment);
    }

    @Override
    public void excute() {
        JSONObject button = JsonParseUtil.parseJsonObject(jsMessage.params);
        if (button == null) {
            return;
        }
        JSONObject result = getBaseJSON(JsonParseUtil.JsResponseType.SUCCESS);
        result.put("data", button);
        callJs(button.getIntValue("id"), result);
    }
}
