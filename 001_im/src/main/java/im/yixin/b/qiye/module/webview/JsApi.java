/*
 * Connects a WebView page with native code through JSON-RPC 2.0 messages. Page requests arrive as
 * URLs starting with FN_JSBRIDGE through hijackJsPrompt and are Base64-decoded. When jsonrpc is
 * "2.0", each request is posted as a JSMessage to the Handler given to registerJsApi. Native code
 * answers with onCallback, which sends the result with the same id to window.jsonRPC.onMessage,
 * and pushes events through the trigger and web-info methods; all script runs through callJS.
 * registerJsApi must run first, and after destroy clears both references, script and messages are
 * dropped. getInstance returns a new object each time, while the loaded init script is cached in a
 * static field they all share.
 */
package im.yixin.b.qiye.module.webview;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import im.yixin.qiye.common.util.NetworkUtils2;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import android.util.Base64;

import app.ui.toast.DeviceUtil;

public class JsApi {
    /**
     * Prefix of bridge URLs; it is 22 characters long, the offset at which call(String) cuts.
     */
    public static final String FN_JSBRIDGE = "fnjsbridge://dispatch/";

    /**
     * Message.what values for the registered Handler; JSCall marks a page request whose obj is a
     * JSMessage.
     */
    public interface MsgWhat {
        int JSCall = 0;
    }

    private static final String INIT_JS_NAME = "js/WebViewJsonRPC.js";
    private Handler handler;
    private WebView webView;
    private static final String PARSE_JS_NAME = "js/YXOO.js";
    /**
     * Kept after the first non-empty load; an empty result from a failed read is retried on the
     * next prepareInitJs.
     */
    private static String initJS;

    public static JsApi getInstance() {
        return new JsApi();
    }

    private JsApi() {
    }

    public void registerJsApi(Handler handler, WebView webView) {
        this.handler = handler;
        this.webView = webView;
    }

    public void destroy() {
        this.handler = null;
        this.webView = null;
    }

    /**
     * 注入JS开放API
     */
    public static String loadInitJS(Context mContext) {
        // Reads the asset line by line and ends every line with "\n". On any error the text read
        // so far is returned, possibly "".
        String js = "";
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(mContext.getResources().getAssets().open(INIT_JS_NAME)));
            String line;
            while ((line = in.readLine()) != null) {
                js += line + "\n";
            }
            in.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return js;
    }

    /**
     * Reads its asset the same way as loadInitJS, but the result is not cached.
     */
    public static String loadParseJS(Context mContext) {
        String js = "";
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(mContext.getResources().getAssets().open(PARSE_JS_NAME)));
            String line;
            while ((line = in.readLine()) != null) {
                js += line + "\n";
            }
            in.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return js;
    }

    public static void prepareInitJs(Context context) {
        if (TextUtils.isEmpty(initJS)) {
            initJS = loadInitJS(context);
        }
    }

    /**
     * On API 19 (KitKat) and later, evaluateJavascript is used and its result ignored; older
     * versions run the script by loading a javascript: URL. Nothing happens when no WebView is
     * registered.
     */
    public void callJS(String JS) { //调用web的JS代码
        if (webView != null) {
            if (DeviceUtil.isSdkAtLeast(Build.VERSION_CODES.KITKAT)) {
                webView.evaluateJavascript("javascript:" + JS, new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String s) {

                    }
                });
            } else {
                webView.loadUrl("javascript:" + JS);
            }
        }
    }

    private void call(final String callMsg) { //接受web的处理
        // Strips FN_JSBRIDGE. For example, the prefix plus the Base64 of
        // {"jsonrpc":"2.0","id":3,"method":"m","params":{"a":1}} leads to call(3, "m",
        // "{\"a\":1}"). A missing id becomes -1, and params is passed on as JSON text.
        String url = callMsg.substring(22);
        try {
            String jsonStr = new String(Base64.decode(url, Base64.DEFAULT));
            JSONObject json = JSON.parseObject(jsonStr);

            String funcName = json.getString("method");
            String args = json.getString("params");

            String jsonRPC = json.getString("jsonrpc");
            // Requests without jsonrpc "2.0" are not forwarded, but invokeFinish is still sent;
            // invalid Base64 or JSON throws and skips both.
            if ("2.0".equals(jsonRPC)) { // 新的JSON RPC
                int id = -1;
                if (json.containsKey("id")) {
                    id = json.getIntValue("id");
                }
                call(id, funcName, args);
            }
            callJS("window.jsonRPC.invokeFinish()");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Wraps the result as {"jsonrpc":"2.0","id":3,"result":{...}}; the id must be the one received
     * so the page can match the reply. The overload below does the same for arrays.
     */
    public void onCallback(JSONObject jsonObject, int id) {
        JSONObject result = new JSONObject();
        result.put("jsonrpc", "2.0");
        result.put("id", id);
        result.put("result", jsonObject);
        callJS("window.jsonRPC.onMessage(" + result.toJSONString() + ")");
    }

    public void onCallback(JSONArray jsonArray, int id) {
        JSONObject result = new JSONObject();
        result.put("jsonrpc", "2.0");
        result.put("id", id);
        result.put("result", jsonArray);
        callJS("window.jsonRPC.onMessage(" + result.toJSONString() + ")");
    }

    /**
     * Loads the init script if it is not cached, injects it, then calls window.jsonRPC.ready().
     */
    public void loadReady(Context context, int redirect) {
        prepareInitJs(context);
        callJS(initJS);
        callJS("window.jsonRPC.ready()");
    }

    /**
     * Sends, for example, {"keyCode":4} to window.jsonRPC.keybordBack.
     */
    public void keyBack(int keyCode) {
        JSONObject tagObj = new JSONObject();
        tagObj.put("keyCode", keyCode);
        callJS("window.jsonRPC.keybordBack(" + tagObj.toString() + ")");
    }

    /**
     * The JSON text is passed as a quoted JavaScript string, not as an object literal, so the page
     * receives a string; the methods below do the same.
     */
    public void trigger2(String json) {
        callJS("window.jsonRPC.nativeEvent.Trigger2(" + toJsStringLiteral(json) + ")");
    }

    public void trigger3(String json) {
        callJS("window.jsonRPC.nativeEvent.Trigger3(" + toJsStringLiteral(json) + ")");
    }

    public void getWebInfo(String json) {
        callJS("window.jsonRPC.getWebInfo(" + toJsStringLiteral(json) + ")");
    }

    public void parseWebInfo(String json) {
        callJS("window.jsonRPC.parseWebInfo(" + toJsStringLiteral(json) + ")");
    }

    public void parseWebInfoEx(String json) {
        callJS("window.jsonRPC.parseWebInfoEx(" + toJsStringLiteral(json) + ")");
    }

    private static String toJsStringLiteral(String value) {
        String s = String.valueOf(value);
        StringBuilder sb = new StringBuilder(s.length() + 2);
        sb.append('\'');
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '\'':
                    sb.append("\\'");
                    break;
                case '"':
                    sb.append("\\\"");
                    break;
                case '\\':
                    sb.append("\\\\");
                    break;
                case '\n':
                    sb.append("\\n");
                    break;
                case '\r':
                    sb.append("\\r");
                    break;
                case '%':
                case '<':
                case '>':
                case '\u2028':
                case '\u2029':
                    sb.append(String.format("\\u%04x", (int) c));
                    break;
                default:
                    if (c < 0x20) {
                        sb.append(String.format("\\u%04x", (int) c));
                    } else {
                        sb.append(c);
                    }
                    break;
            }
        }
        sb.append('\'');
        return sb.toString();
    }

    /**
     * Returns true when the URL was a bridge request and has been handled, so the caller can
     * consume it; any other URL returns false.
     */
    public boolean hijackJsPrompt(String url) {
        if (TextUtils.isEmpty(url)) return false;
        if (url.startsWith(FN_JSBRIDGE)) {
            call(url);
            return true;
        }
        return false;
    }


    private boolean dispatch(int id, String method, String args) {
        return false;
    }

    /**
     * Posts the request to the registered Handler as a JSCall message; with no handler registered,
     * the request is dropped.
     */
    private void call(int id, String methodName, String args) {
        if (dispatch(id, methodName, args)) return;

        Message msg = Message.obtain();
        msg.what = MsgWhat.JSCall;
        msg.obj = new JSMessage(id, methodName, args);
        if (handler != null) {
            handler.sendMessage(msg);
        }
    }

    public boolean hijackUrlLoading(String url) {
        return false;
    }

    private void getNetworkType(String param, int id) {
        JSONObject networkType = new JSONObject();
        networkType.put("network_type", NetworkUtils2.getNetworkTypeName());
        onCallback(networkType, id);
    }
}
