/*
 * Takes the "data" object from the page's params and stores it in an Intent as the activity's OK
 * result, so the screen that started this one gets it when this one closes; the page is then
 * answered with success.
 */
package im.yixin.b.qiye.module.webview.action;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;

import im.yixin.b.qiye.module.webview.JSMessage;
import im.yixin.b.qiye.module.webview.JsonParseUtil;
import im.yixin.b.qiye.module.webview.YXWebViewFragment;

/** setBackDataForOpener: {data: {...}} becomes the result the opening page gets (OpenViewContainerAction) when this screen closes. */
public class SetBackDataFromOpenerAction extends JsAction {
    public SetBackDataFromOpenerAction(JSMessage jsMessage, YXWebViewFragment fragment) {
        super(jsMessage, fragment);
    }

    @Override
    public void excute() {
        JSONObject jo = JsonParseUtil.parseJsonObject(jsMessage.params);
        // Params that don't parse, or that lack "data", put a null extra, and the result is still
        // RESULT_OK.
        JSONObject data = jo == null ? null : jo.getJSONObject("data");
        Intent intent = new Intent();
        intent.putExtra(YXWebViewFragment.RESULT_EXTRA_JSON_PARAMS, data);
        // A later setResult replaces this one, so only the last call before the activity finishes
        // reaches the opener.
        mActivity.setResult(Activity.RESULT_OK, intent);
        callJs(getBaseJSON(JsonParseUtil.JsResponseType.SUCCESS));
    }
}
