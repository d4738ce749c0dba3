/*
 * Shows a two-button confirm dialog from a JS message and reports which button was pressed through
 * jsCallBack. Title and button labels are trimmed. Unlike AlertAction, blank labels are passed to
 * DialogHelper as they are, with no default substituted here.
 */
package im.yixin.b.qiye.module.webview.action;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;

import im.yixin.b.qiye.module.webview.JSMessage;
import im.yixin.b.qiye.module.webview.JsonParseUtil;
import im.yixin.b.qiye.module.webview.YXWebViewFragment;

import app.dialog.DialogHelper;

import app.util.StringUtils;

/**
 * @描述 弹出确认对话框, 只有 message 和 title 都为空时才不弹窗.
 *     参数: title, message, confirmName, cancelName.
 *     回调 data: 1 确定, 2 取消.
 */
public class ConfirmAction extends JsAction {

    public ConfirmAction(JSMessage msg, YXWebViewFragment fragment) {
        super(msg, fragment);
    }

    /**
     * Both outcomes use SUCCESS status, so the page must read data to tell confirm from cancel.
     */
    private void jsCallBack(int data) {
        // 把用户的选择回调给js
        JSONObject result = getBaseJSON(JsonParseUtil.JsResponseType.SUCCESS);
        result.put("data", data);
        callJs(result);
    }

    @Override
    public void excute() {
        JSONObject jo = JsonParseUtil.parseJsonObject(this.jsMessage.params);
        if (jo == null) {
            return;
        }
        String title = getString(jo, "title").trim();
        String buttonName = getString(jo, "confirmName").trim();
        String cancelName = getString(jo, "cancelName").trim();
        String message = getString(jo, "message");
        // When both title and message are empty, no dialog is shown and no reply is sent.
        if (StringUtils.isEmptyString(title) && StringUtils.isEmptyString(message)) {
            return;
        }
        // A missing or finishing activity also ends here without any reply to the page.
        if (mActivity != null && !mActivity.isFinishing()) {
            DialogHelper.DialogCallback dialogCallback = new DialogHelper.DialogCallback() {

                @Override
                public void doOkAction() {
                    jsCallBack(1);
                }

                @Override
                public void doCancelAction() {
                    jsCallBack(2);
                }
            };
            DialogHelper.createConfirmDialog(mActivity, title, message, buttonName, cancelName, false, dialogCallback).show();
        }
    }
}
