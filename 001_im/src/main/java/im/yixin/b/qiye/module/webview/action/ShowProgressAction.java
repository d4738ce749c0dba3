/*
 * Shows a progress dialog whose text is the "msg" param and reports success to the page once the
 * dialog is shown.
 */
package im.yixin.b.qiye.module.webview.action;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import im.yixin.b.qiye.module.webview.JSMessage;
import im.yixin.b.qiye.module.webview.JsonParseUtil;
import im.yixin.b.qiye.module.webview.YXWebViewFragment;

import app.dialog.DialogManager;

/**
 * 显示菊花
 */
public class ShowProgressAction extends JsAction {

    public ShowProgressAction(JSMessage jsMessage, YXWebViewFragment fragment) {
        super(jsMessage, fragment);
    }

    @Override
    public void excute() {
        JSONObject jsonObject = JSON.parseObject(jsMessage.params);
        String message = null;

        if (jsonObject != null) {
            message = jsonObject.getString("msg");
        }

        // When the params parse to null or have no "msg", a parameter error is returned and no
        // dialog is shown.
        if (message == null) {
            callJs(getBaseJSON(JsonParseUtil.JsResponseType.PARAMERROR));
            return;
        }

        // If the activity is gone or finishing, neither the dialog nor any response is sent, so
        // the page gets no reply.
        if (mActivity != null && !mActivity.isFinishing()) {
            DialogManager.showProgressDialog(mActivity, message, false);
            callJs(getBaseJSON(JsonParseUtil.JsResponseType.SUCCESS));
        }
    }

}
