/*
 * Takes orderStr from a JS message and starts the payment work on a new thread so the caller is
 * not blocked. The result is expected back on mHandler as a string map. The handler converts it to
 * JSON and returns it to the page as SUCCESS.
 */
package im.yixin.b.qiye.module.webview.action;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import im.yixin.b.qiye.module.webview.JSMessage;
import im.yixin.b.qiye.module.webview.JsonParseUtil;
import im.yixin.b.qiye.module.webview.YXWebViewFragment;

import java.util.Map;

/**
 * Class <code>AlipayAction</code> 封装了支付宝的功能函数。
 *
 */
public class AlipayAction extends JsAction {
    /**
     * SDK 支付宝标记
     */
    public static final int SDK_PAY_FLAG = 10000;

    /**
     * The handler is created on the thread that constructs the action, so handleMessage runs on
     * that thread's looper.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Map<String, String> result = (Map<String, String>) msg.obj;
            // Serializing the map and parsing it back turns the string map into a JSONObject that
            // can be embedded in the reply.
            JSONObject jo = JSON.parseObject(JSON.toJSONString(result));

            JSONObject message = getBaseJSON(JsonParseUtil.JsResponseType.SUCCESS);
            message.put("data", jo);
            callJs(message);
            // Drops the handler reference once the first result has been delivered.
            mHandler = null;
        }
    };

    public AlipayAction(JSMessage msg, YXWebViewFragment fragment) {
        super(msg, fragment);
    }

    public void doPay(final String orderInfo) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {

            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @Override
    public void excute() {
        JSONObject jo = JsonParseUtil.parseJsonObject(this.jsMessage.params);
        if (jo == null) {
            return;
        }
        doPay(getString(jo, "orderStr").trim());
    }
}
