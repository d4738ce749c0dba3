/*
 * Dismisses the dialog held by DialogManager and then replies SUCCESS unconditionally.
 */
package im.yixin.b.qiye.module.webview.action;

import com.alibaba.fastjson.JSONObject;

import im.yixin.b.qiye.module.webview.JSMessage;
import im.yixin.b.qiye.module.webview.JsonParseUtil;
import im.yixin.b.qiye.module.webview.YXWebViewFragment;

import app.dialog.DialogManager;

/**
 * Class <code>CloseProgressAction</code>关闭进度对话框
 */
public class CloseProgressAction extends JsAction {
    public CloseProgressAction(JSMessage msg, YXWebViewFragment fragment) {
        super(msg, fragment);
    }

    // 执行函数
    @Override
    public void excute() {
        DialogManager.dismissDialog();
        JSONObject js = getBaseJSON(JsonParseUtil.JsResponseType.SUCCESS);
        callJs(js);
    }
}
