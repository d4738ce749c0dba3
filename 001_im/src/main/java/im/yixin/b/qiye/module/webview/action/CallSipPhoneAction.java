/*
 * Places a SIP call to a number from a JS message and reports whether the call started. A
 * permission hook runs first. The number is then normalized. A busy line or a failed start replies
 * FAILURE, and a started call replies SUCCESS.
 */
package im.yixin.b.qiye.module.webview.action;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.netease.service.sip.SipPluginHelper;

import im.yixin.b.qiye.module.webview.JSMessage;
import im.yixin.b.qiye.module.webview.JsonParseUtil;
import im.yixin.b.qiye.module.webview.YXWebViewFragment;

/**
 * Class <code>CallSipPhoneAction</code>sip打电话.
 */
public class CallSipPhoneAction extends JsAction {

    public CallSipPhoneAction(JSMessage msg, YXWebViewFragment fragment) {
        super(msg, fragment);
    }

    @Override
    public void excute() {
        // A true result means the call cannot go ahead, so FAILURE is sent before the params are
        // even parsed.
        if (requestPermission()) {
            JSONObject message = getBaseJSON(JsonParseUtil.JsResponseType.FAILURE);
            callJs(message);
            return;
        }
        JSONObject jo = JsonParseUtil.parseJsonObject(this.jsMessage.params);
        String number = jo.getString("number");
        String roomId = jo.getString("roomId");
        Long id = jo.containsKey("id") ? jo.getLong("id") : 0l;
        // An empty or missing number returns without any reply to the page.
        if (TextUtils.isEmpty(number)) {
            return;
        }
        String phoneNumber = SipPluginHelper.normalizedPhoneNumberFormat(number);
        if (SipPluginHelper.isSipLineBusy()) {
            JSONObject message = getBaseJSON(JsonParseUtil.JsResponseType.FAILURE);
            callJs(message);
        } else {
            boolean isSucess = SipPluginHelper.startSipCall(mActivity, phoneNumber);
            if (isSucess) {
                JSONObject message = getBaseJSON(JsonParseUtil.JsResponseType.SUCCESS);
                callJs(message);
            } else {
                JSONObject message = getBaseJSON(JsonParseUtil.JsResponseType.FAILURE);
                callJs(message);
            }
        }
    }

    /**
     * A protected hook that subclasses can override. Returning true aborts excute with a FAILURE
     * reply. Here it always returns false.
     */
    protected boolean requestPermission() {
        return false;
    }
}
