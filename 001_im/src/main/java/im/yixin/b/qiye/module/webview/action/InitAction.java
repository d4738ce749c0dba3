/*
 * Sends the page's JSSDK init parameters and its current URL to WebHttpClient.validateJs, then
 * stores itself. The outcome comes back later through onActivityResult with request code 3 and is
 * returned to the page as data.state.
 */
package im.yixin.b.qiye.module.webview.action;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import im.yixin.b.qiye.module.webview.JSMessage;
import im.yixin.b.qiye.module.webview.JsonParseUtil;
import im.yixin.b.qiye.module.webview.YXWebViewFragment;
import im.yixin.b.qiye.network.http.WebHttpClient;

/**
 * JSSDK权限校验
 *
 */
public class InitAction extends JsAction {

    public static final String EXTRA_PARAM = "state";

    public InitAction(JSMessage jsMessage, YXWebViewFragment fragment) {
        super(jsMessage, fragment);
    }

    /**
     * The top-level code is always SUCCESS; the validation outcome travels only in data.state.
     */
    private void callbackJssdk(int code){
        JSONObject properties = new JSONObject();
        properties.put(EXTRA_PARAM, code);
        JSONObject jsonObject = getBaseJSON(JsonParseUtil.JsResponseType.SUCCESS);
        jsonObject.put("data", properties);
        callJs(jsonObject);
    }

    @Override
    public void excute() {
        JSONObject jsonObject = JSON.parseObject(getJsMessage().params);
        String nonceStr = jsonObject.getString("nonce");
        String timeStamp = jsonObject.getString("timestamp");
        String appid = jsonObject.getString("appKey");
        String signature = jsonObject.getString("signature");
        String url = mFragment.getCurrentUrl();
        int index = url.indexOf('#');
        if(index > 0 && index < url.length() -1){
            url = url.substring(0,index);
        }
        // Set before saveAction so JsActionManager.onActivityResult can route the result back by
        // this code.
        requsetCode = 3;
        WebHttpClient.validateJs(nonceStr,timeStamp,url,appid,signature);
        JsActionManager.getInstance(mFragment).saveAction(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Falls back to 1 when the intent carries no state extra.
        int state = data.getIntExtra(EXTRA_PARAM, 1);
        callbackJssdk(state);
    }

}
