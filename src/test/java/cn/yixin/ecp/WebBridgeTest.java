package cn.yixin.ecp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.util.Base64;
import android.webkit.JsPromptResult;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.service.webview.WebViewPluginHelper;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import im.yixin.b.qiye.module.webview.WebViewActivity;
import im.yixin.b.qiye.network.http.LoginHttpClient;
import im.yixin.b.qiye.network.http.trans.base.HttpTrans;
import im.yixin.b.qiye.network.http.policy.FNHttpsPolicy;
import im.yixin.b.qiye.network.http.res.LoginResInfo;
import app.preferences.AppPreferences;
import im.yixin.b.qiye.model.cache.AppCache;
import localserver.Company;
import localserver.CompanyServer;

/** Issue 8 job 1: a page in the app's web screen calls the JS bridge (prompt("fnjsbridge://dispatch/...")) and gets the app's replies. */
@RunWith(RobolectricTestRunner.class)
public class WebBridgeTest {
    private static final String PAGE = "http://apps.example.test/page.html";
    private static final String FINISH = "javascript:window.jsonRPC.invokeFinish()";
    private CompanyServer server;

    @Before
    public void startServer() throws Exception {
        server = new CompanyServer().seed();
        JSONObject app = new JSONObject();
        app.put("appId", "web1");
        app.put("appName", "Web app");
        app.put("url", PAGE);
        app.put("appKey", "key1");
        app.put("appSecret", "secret1");
        server.company.apps.add(app);
        server.start();
        CompanyServer.pointAppAt(server);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void validatedPageGetsAnswersAndUnknownActionGets404() throws Exception {
        logIn();
        WebView webView = openPage();

        JSONObject reply = init(webView, 1, sign("secret1", "n1", "100", PAGE));
        assertEquals(200, reply.getJSONObject("result").getIntValue("code"));
        assertEquals(1, reply.getJSONObject("result").getJSONObject("data").getIntValue("state"));

        call(webView, 2, "getNetworkType", new JSONObject());
        reply = lastReply(webView);
        assertEquals(2, reply.getIntValue("id"));
        assertEquals(200, reply.getJSONObject("result").getIntValue("code"));
        assertNotNull(reply.getJSONObject("result").getString("data"));

        call(webView, 3, "noSuchAction", new JSONObject());
        reply = lastReply(webView);
        assertEquals(3, reply.getIntValue("id"));
        assertEquals(404, reply.getJSONObject("result").getIntValue("code"));
    }

    @Test
    public void beforeValidationOnlyInitRuns() throws Exception {
        logIn();
        WebView webView = openPage();

        call(webView, 1, "getNetworkType", new JSONObject());
        assertEquals(FINISH, shadowOf(webView).getLastEvaluatedJavascript());
        call(webView, 2, "noSuchAction", new JSONObject());
        assertEquals(FINISH, shadowOf(webView).getLastEvaluatedJavascript());

        // a wrong signature: init answers state 0 and the page stays unvalidated
        JSONObject reply = init(webView, 3, sign("other", "n1", "100", PAGE));
        assertEquals(0, reply.getJSONObject("result").getJSONObject("data").getIntValue("state"));
        call(webView, 4, "getNetworkType", new JSONObject());
        assertEquals(FINISH, shadowOf(webView).getLastEvaluatedJavascript());
    }

    private JSONObject init(WebView webView, int id, String signature) throws Exception {
        JSONObject params = new JSONObject();
        params.put("nonce", "n1");
        params.put("timestamp", "100");
        params.put("appKey", "key1");
        params.put("signature", signature);
        call(webView, id, "init", params);
        JSONObject reply = null;
        for (int i = 0; i < 200 && reply == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            reply = lastReply(webView);
            if (reply == null || reply.getIntValue("id") != id) {
                reply = null;
                Thread.sleep(50);
            }
        }
        assertNotNull("init answered", reply);
        return reply;
    }

    private static String sign(String secret, String nonce, String timestamp, String url) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-1").digest((secret + nonce + timestamp + url).getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    /** The page opened the way the app opens one: WebViewPluginHelper.start, then the web screen it starts. */
    private static WebView openPage() {
        WebViewPluginHelper.start(RuntimeEnvironment.getApplication(), PAGE);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        WebView webView = activity.findViewById(R.id.webview);
        assertEquals(PAGE, shadowOf(webView).getLastLoadedUrl());
        // the page finished loading: the app injects the bridge asset, then tells the page it is ready
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 100);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:window.jsonRPC.ready()", shadowOf(webView).getLastEvaluatedJavascript());
        return webView;
    }

    /** What the bridge asset does for window.jsonRPC.call(method, params): prompt() with the Base64 JSON-RPC request. */
    private static void call(WebView webView, int id, String method, JSONObject params) throws Exception {
        JSONObject request = new JSONObject();
        request.put("jsonrpc", "2.0");
        request.put("id", id);
        request.put("method", method);
        request.put("params", params);
        String message = "fnjsbridge://dispatch/" + Base64.encodeToString(request.toJSONString().getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        assertTrue(shadowOf(webView).getWebChromeClient().onJsPrompt(webView, webView.getUrl(), message, "", promptResult()));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The prompt's result as the WebView hands it (its receiver wakes the page's prompt()). */
    private static JsPromptResult promptResult() throws Exception {
        Class<?> receiver = Class.forName("android.webkit.JsResult$ResultReceiver");
        Object wake = java.lang.reflect.Proxy.newProxyInstance(receiver.getClassLoader(), new Class<?>[]{receiver}, (proxy, m, a) -> null);
        return ReflectionHelpers.callConstructor(JsPromptResult.class, ReflectionHelpers.ClassParameter.from(receiver, wake));
    }

    /** The last reply sent to the page through window.jsonRPC.onMessage, or null if the last script was another one. */
    private static JSONObject lastReply(WebView webView) {
        String js = shadowOf(webView).getLastEvaluatedJavascript();
        String prefix = "javascript:window.jsonRPC.onMessage(";
        if (js == null || !js.startsWith(prefix)) {
            return null;
        }
        return JSON.parseObject(js.substring(prefix.length(), js.length() - 1));
    }

    /** The password login the login screen sends (LoginHttpClient.netLogin), the session saved from its answer. */
    private static void logIn() throws Exception {
        FNHttpsPolicy.setKey2("");
        HttpTrans trans = LoginHttpClient.netLogin(Company.SEED_ACCOUNT, Company.SEED_PASSWORD);
        for (int i = 0; i < 200 && trans.getResData() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue("logged in", trans.isSuccess());
        // the session as LoginManager.onLoginSucceeded saves and loads it (its post-login sync is other jobs' part)
        LoginResInfo res = (LoginResInfo) trans.getResData();
        FNHttpsPolicy.setKey2(res.getKey2());
        AppPreferences.setAccount(String.valueOf(res.getUid()));
        AppCache.init();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
