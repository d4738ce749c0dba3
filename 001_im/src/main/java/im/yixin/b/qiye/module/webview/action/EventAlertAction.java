/*
 * Shows a one-button alert built from the page's title, message and buttonName, and sends SUCCESS
 * to JS when that button is clicked. If the params fail to parse, or carry neither a title nor a
 * message, the action ends silently with no dialog and no reply.
 */
package im.yixin.b.qiye.module.webview.action;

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
 * @Description EventAlertAction 提示消息弹窗
 */
public class EventAlertAction extends JsAction {
    public EventAlertAction(JSMessage jsMessage, YXWebViewFragment mFragment) {
        super(jsMessage, mFragment);
    }

    @Override
    public void excute() {
        JSONObject json = JsonParseUtil.parseJsonObject(jsMessage.params);
        if (json == null) {
            return;
        }
        // The title and button label are trimmed, so a label of only spaces falls back to the
        // localized OK text below. The message is kept exactly as sent.
        String title = getString(json, "title").trim();
        String ok = getString(json, "buttonName").trim();
        if (StringUtils.isEmptyString(ok)) {
            ok = AppCache.getString(R.string.ok);
        }
        String alterMsg = getString(json, "message");

        // At least one of title or message must be non-empty; otherwise there would be nothing to
        // show.
        if (StringUtils.isEmptyString(title) && StringUtils.isEmptyString(alterMsg)) {
            return;
        }

        // A finishing or missing activity skips the dialog, so no SUCCESS reply is ever sent.
        if(mActivity != null && !mActivity.isFinishing()){
            DialogHelper.showAlertDialog(mActivity, title, alterMsg, ok, false, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    JSONObject result = getBaseJSON(JsonParseUtil.JsResponseType.SUCCESS);
                    callJs(result);
                }
            });
        }
    }
}
