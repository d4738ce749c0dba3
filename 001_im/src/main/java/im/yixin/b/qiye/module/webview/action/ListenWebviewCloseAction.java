/*
 * Stores a JavaScript snippet that the page supplies as "callback" and runs it in the web view
 * when an OK result with request code 32 reaches this action.
 */
package im.yixin.b.qiye.module.webview.action;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;

import im.yixin.b.qiye.module.webview.JSMessage;
import im.yixin.b.qiye.module.webview.JsonParseUtil;
import im.yixin.b.qiye.module.webview.YXWebViewFragment;

/**
 * 关闭页面时执行的回调
 *
 */
public class ListenWebviewCloseAction extends JsAction {


    private String callbackJsCode;

    public ListenWebviewCloseAction(JSMessage jsMessage, YXWebViewFragment fragment) {
        super(jsMessage, fragment);
    }

    @Override
    public void excute() {

            JSONObject jsonObject = JsonParseUtil.parseJsonObject(jsMessage.params);
            // Params that cannot be parsed make it return silently: no reply is sent and nothing
            // is saved.
            if (jsonObject == null) {
                return;
            }

        // getString returns "" for a missing key, so the trim below cannot hit null.
        callbackJsCode = getString(jsonObject, "callback");
            callbackJsCode = callbackJsCode.trim();
        // No reply is sent now; the page hears back only through its own snippet.
        JsActionManager.getInstance(mFragment).saveAction(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && requestCode == 32) {
            // The snippet runs only while the activity is alive and a fragment exists.
            if(mActivity != null && !mActivity.isDestroyedCompatible()){
                if(mFragment != null){
                    mFragment.executeJavascript(callbackJsCode);
                }
            }
        }
    }

}
