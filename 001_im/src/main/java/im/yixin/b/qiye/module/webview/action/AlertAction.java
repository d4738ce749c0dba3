/*
 * Shows a one-button alert dialog described by a JS message and tells the page when the button is
 * pressed. Title and button name are trimmed but message is not. A blank button name falls back to
 * the localized OK string.
 */
package im.yixin.b.qiye.module.webview.action;

import android.app.Activity;
import android.view.View;

import com.alibaba.fastjson.JSONObject;

import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.module.webview.JSMessage;
import im.yixin.b.qiye.module.webview.JsonParseUtil;
import im.yixin.b.qiye.module.webview.YXWebViewFragment;
import im.yixin.qiye.R;

import app.dialog.DialogHelper;

import app.util.StringUtils;

/**
 * 文档描述: 弹窗.
 * 参数: message, title: 只有 message 和 title 都为空时才不弹窗;
 * buttonName: 按钮名称, 若传空过来, 则采用缺省的.
 */
public class AlertAction extends JsAction {

    public AlertAction(JSMessage msg, YXWebViewFragment fragment) {
        super(msg, fragment);
    }

    @Override
    public void excute() {
        // 解析收到参数
        JSONObject jo = JsonParseUtil.parseJsonObject(this.jsMessage.params);
        if (jo == null) {
            return;
        }
        String title = getString(jo, "title").trim(); // 标题
        String buttonName = getString(jo, "buttonName").trim(); // 按钮名字
        if (StringUtils.isEmptyString(buttonName)) {
            buttonName = AppCache.getString(R.string.ok);
        }
        String message = getString(jo, "message"); // 具体的信息
        // This check runs after the button fallback, so only title and message decide whether
        // anything appears. When both are empty the page gets no reply at all.
        if (StringUtils.isEmptyString(title) && StringUtils.isEmptyString(message)) {
            return;
        }
        if (mActivity != null && !mActivity.isFinishing()) {
            DialogHelper.showAlertDialog(mActivity, title, message, buttonName, false, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The reply carries only the SUCCESS status and no data, since the dialog
                    // offers a single choice.
                    JSONObject result = getBaseJSON(JsonParseUtil.JsResponseType.SUCCESS);
                    callJs(result);
                }
            });
        }
    }

}
