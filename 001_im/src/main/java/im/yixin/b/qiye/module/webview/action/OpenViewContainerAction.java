/*
 * Opens a new web view screen for the page and relays its result back to JS. excute reads url and
 * a data object from the params and reuses the current activity's style extra, which is 4 when
 * absent. It starts WebViewActivity for a result with request code 4, then registers itself with
 * JsActionManager.
 */
package im.yixin.b.qiye.module.webview.action;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import im.yixin.b.qiye.module.webview.JSMessage;
import im.yixin.b.qiye.module.webview.JsonParseUtil;
import im.yixin.b.qiye.module.webview.WebViewActivity;
import im.yixin.b.qiye.module.webview.YXWebViewFragment;

import java.io.Serializable;

/**
 * JS调用打开webview
 */
public class OpenViewContainerAction extends JsAction {
    public OpenViewContainerAction(JSMessage jsMessage, YXWebViewFragment fragment) {
        super(jsMessage, fragment);
    }

    @Override
    public void excute() {
        JSONObject jsonParams = JSON.parseObject(this.jsMessage.params);
        JSONObject jsonData = jsonParams.getJSONObject("data");
        String url = jsonParams.getString("url");
        int style = mActivity.getIntent().getIntExtra("style", 4);
        requsetCode = 4;
        WebViewActivity.startForResult(mActivity, url, style, jsonData, 4);
        JsActionManager.getInstance(mFragment).saveAction(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is answered: the Serializable under RESULT_EXTRA_JSON_PARAMS is passed
        // through as data, and any other result code sends nothing to JS.
        if (resultCode == Activity.RESULT_OK) {
            Serializable serializable = data.getSerializableExtra("RESULT_EXTRA_JSON_PARAMS");
            JSONObject successJs = getBaseJSON(JsonParseUtil.JsResponseType.SUCCESS);
            successJs.put("data", serializable);
            callJs(successJs);
        }
    }
}
