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

/** A page in the app's web screen calls the JS bridge (prompt("fnjsbridge://dispatch/...")) and gets the app's replies. */
@RunWith(RobolectricTestRunner.class)
public class WebBridgeTest {
    /**
     * The same URL is registered as the app's url, signed into init's signature, and checked as
     * the prefix of the URL that gets loaded.
     */
    private static final String PAGE = "http://apps.example.test/page.html";
    /**
     * What the bridge evaluates when a call ends without sending an onMessage reply.
     */
    private static final String FINISH = "javascript:window.jsonRPC.invokeFinish()";
    private CompanyServer server;

    @Before
    public void startServer() throws Exception {
        server = new CompanyServer().seed();
        // The app is registered before the server starts; init sends the same appKey and signs
        // with this appSecret, so these values must stay in step with init and sign.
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
        AppRun.stop(server);
    }

    @Test
    public void validatedPageGetsAnswersAndUnknownActionGets404() throws Exception {
        logIn();
        WebView webView = openPage();

        JSONObject reply = init(webView, 1, sign("secret1", "n1", "100", PAGE));
        // Code 200 with state 1 means the signature was accepted and the page is now validated.
        assertEquals(200, reply.getJSONObject("result").getIntValue("code"));
        assertEquals(1, reply.getJSONObject("result").getJSONObject("data").getIntValue("state"));

        call(webView, 2, "getNetworkType", new JSONObject());
        reply = lastReply(webView);
        assertEquals(2, reply.getIntValue("id"));
        assertEquals(200, reply.getJSONObject("result").getIntValue("code"));
        assertNotNull(reply.getJSONObject("result").getString("data"));

        // After validation an unknown method still gets a reply with its id, but with code 404.
        call(webView, 3, "noSuchAction", new JSONObject());
        reply = lastReply(webView);
        assertEquals(3, reply.getIntValue("id"));
        assertEquals(404, reply.getJSONObject("result").getIntValue("code"));
    }

    @Test
    public void beforeValidationOnlyInitRuns() throws Exception {
        logIn();
        WebView webView = openPage();

        // Before validation no reply is sent at all, whether the method exists or not; only
        // invokeFinish runs.
        call(webView, 1, "getNetworkType", new JSONObject());
        assertEquals(FINISH, shadowOf(webView).getLastEvaluatedJavascript());
        call(webView, 2, "noSuchAction", new JSONObject());
        assertEquals(FINISH, shadowOf(webView).getLastEvaluatedJavascript());

        // a wrong signature: init answers state 0 and the page stays unvalidated
        JSONObject reply = init(webView, 3, sign("other", "n1", "100", PAGE));
        // State 0 leaves the page unvalidated, so the next call again gets only invokeFinish.
        assertEquals(0, reply.getJSONObject("result").getJSONObject("data").getIntValue("state"));
        call(webView, 4, "getNetworkType", new JSONObject());
        assertEquals(FINISH, shadowOf(webView).getLastEvaluatedJavascript());
    }

    /** A bridge call cut short (its Base64 ends one character into a group) is skipped; the page's next call is handled. */
    @Test
    public void callCutShortIsSkipped() throws Exception {
        logIn();
        WebView webView = openPage();

        // The Base64 of the request is cut to 9 characters: two full groups of 4 plus one
        // character, and a single character cannot decode to any byte.
        String message = "fnjsbridge://dispatch/" + Base64.encodeToString("{\"jsonrpc\":\"2.0\"}".getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP).substring(0, 9);
        // The prompt still counts as handled even though the call is dropped.
        assertTrue(shadowOf(webView).getWebChromeClient().onJsPrompt(webView, webView.getUrl(), message, "", promptResult()));
        call(webView, 2, "getNetworkType", new JSONObject());
        // The bridge stays usable after the dropped call; the page is not validated, so the next
        // call ends with invokeFinish.
        assertEquals(FINISH, shadowOf(webView).getLastEvaluatedJavascript());
    }

    /**
     * Once validated, the dispatcher's actions answer the page: device (mobile id, user agent, Wi-Fi), UI (a
     * confirm answered by the button the user taps, a time picked in the time picker), contacts and IM (a profile card of oneself is refused), upload
     * (a local image goes to NOS; the page gets its URL).
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void actionsOfEachKindAnswerThePage() throws Exception {
        logIn();
        // Permissions for location, storage, media and camera are granted up front so that the
        // device, upload and picker actions do not stop at a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_MEDIA_IMAGES, android.Manifest.permission.CAMERA);
        WebView webView = openPage();
        assertEquals(1, init(webView, 1, sign("secret1", "n1", "100", PAGE)).getJSONObject("result").getJSONObject("data").getIntValue("state"));

        // the device's id (Robolectric's device has none)
        android.provider.Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        assertEquals(32, answer(webView, 2, "getMobileId", new JSONObject()).getString("data").length());
        assertEquals("webkit", answer(webView, 3, "getUserAgentInfo", new JSONObject()).getJSONObject("data").getString("engine"));
        assertNotNull(answer(webView, 4, "getWifiInfoNew", new JSONObject()).getJSONObject("data").getString("bssid"));

        JSONObject confirm = new JSONObject();
        confirm.put("title", "Delete the draft?");
        confirm.put("message", "It cannot be restored.");
        confirm.put("confirmName", "Delete");
        confirm.put("cancelName", "Keep");
        call(webView, 5, "confirm", confirm);
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The found label may not be clickable itself, so the loop climbs its parents until it
        // reaches the view that carries the click listener.
        android.view.View keep = AppRun.findText(dialog.getWindow().getDecorView(), "Keep");
        while (!keep.hasOnClickListeners()) keep = (android.view.View) keep.getParent();
        AppRun.tap(keep, "Keep");
        assertEquals(5, lastReply(webView).getIntValue("id"));
        // Tapping the cancel button answers 2.
        assertEquals(2, lastReply(webView).getJSONObject("result").getIntValue("data"));
        JSONObject time = new JSONObject();
        // An initial time in milliseconds; confirming without changing the picker must return
        // exactly this value.
        time.put("init", 1700000000000L);
        call(webView, 8, "timepicker", time);
        dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        Screenshots.capture(dialog.getWindow().getDecorView(), "time-picker");
        AppRun.tap(dialog.findViewById(R.id.easy_dialog_positive_btn), "the time picker's confirm");
        assertEquals(1700000000000L, lastReply(webView).getJSONObject("result").getJSONObject("data").getLongValue("time"));

        JSONObject me = new JSONObject();
        me.put("openid", Company.SEED_UID);
        // The openid is the caller's own uid, sent as is because disableEncrypt is 1, and a
        // profile card of oneself is refused with 400.
        me.put("disableEncrypt", 1);
        assertEquals(400, answer(webView, 6, "userCard", me).getIntValue("code"));

        java.io.File image = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "receipt.png");
        // Seven bytes are written, so the answer's fileSize and the downloaded content are both
        // expected to be 7.
        java.nio.file.Files.write(image.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        JSONObject upload = new JSONObject();
        upload.put("ids", java.util.Collections.singletonList(image.getAbsolutePath()));
        call(webView, 7, "uploadImage", upload);
        // the app first asks for the scene's storage use; the user accepts
        AppRun.tap(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btn_accept), "the scene's accept");
        // A one-element array lets the lambda pass the reply out; the wait ends only once the last
        // reply has id 7 and a result.
        JSONObject[] uploaded = new JSONObject[1];
        AppRun.waitFor("the upload answers", () -> {
            JSONObject r = lastReply(webView);
            return r != null && r.getIntValue("id") == 7 && (uploaded[0] = r.getJSONObject("result")) != null;
        });
        assertEquals(200, uploaded[0].getIntValue("code"));
        JSONObject item = uploaded[0].getJSONArray("data").getJSONObject(0);
        assertEquals(image.getAbsolutePath(), item.getString("id"));
        assertEquals(7, item.getIntValue("fileSize"));
        // Downloads from the returned URL to check that the server really stores the seven
        // uploaded bytes.
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(item.getString("url")).openConnection();
        assertEquals(7, c.getInputStream().readAllBytes().length);
    }

    /** A page's time picker without an initial time opens at the current time and answers the picked time. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void timePickerWithoutInitialTimeOpensAtNow() throws Exception {
        logIn();
        WebView webView = openPage();
        init(webView, 1, sign("secret1", "n1", "100", PAGE));
        // The call is bracketed by two clock readings, so a picker that opened at the current time
        // and was confirmed unchanged must answer a time between them.
        long before = System.currentTimeMillis();
        call(webView, 2, "timepicker", new JSONObject());
        long after = System.currentTimeMillis();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        Screenshots.capture(dialog.getWindow().getDecorView(), "time-picker-now");
        AppRun.tap(dialog.findViewById(R.id.easy_dialog_positive_btn), "the time picker's confirm");
        assertEquals(2, lastReply(webView).getIntValue("id"));
        long time = lastReply(webView).getJSONObject("result").getJSONObject("data").getLongValue("time");
        assertTrue("the current time, picked as shown", time >= before && time <= after);
    }

    /** A page's video in full screen; the back key leaves full screen and the page stays open. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void backLeavesFullScreenVideoAndKeepsThePage() throws Exception {
        logIn();
        WebView webView = openPage();
        android.app.Activity web = (android.app.Activity) webView.getContext();
        boolean[] left = new boolean[1];
        // The callback flips the flag when the app hides the custom view, which shows that full
        // screen was really left.
        shadowOf(webView).getWebChromeClient().onShowCustomView(new android.view.View(web), () -> left[0] = true);
        web.onBackPressed(); // the back key
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("full screen left", left[0]);
        assertTrue("the page stays open", !web.isFinishing() && webView.isShown());
        Screenshots.capture(web.getWindow().getDecorView(), "web-after-full-screen-video");
    }

    /** On HSPA+ mobile data the page is told 3g. */
    @Test
    public void networkTypeNamesHspaPlusAs3g() throws Exception {
        logIn();
        WebView webView = openPage();
        init(webView, 1, sign("secret1", "n1", "100", PAGE));
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) webView.getContext().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // A connected mobile network of type HSPA+ is reported to the page as 3g.
        shadowOf(cm).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED,
                android.net.ConnectivityManager.TYPE_MOBILE, android.telephony.TelephonyManager.NETWORK_TYPE_HSPAP, true, android.net.NetworkInfo.State.CONNECTED));
        assertEquals("3g", answer(webView, 2, "getNetworkType", new JSONObject()).getString("data"));
    }

    /**
     * The title bar's more menu on an open page: copy the URL, open it in the browser, font size, share to a
     * contact (the contact selector opens).
     */
    @Test
    public void moreMenuCopiesOpensResizesAndShares() throws Exception {
        logIn();
        WebView webView = openPage();
        android.app.Activity web = (android.app.Activity) webView.getContext();

        moreMenu(web, web.getString(R.string.menu_copy));
        android.content.ClipboardManager clip = (android.content.ClipboardManager) web.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        // Copy puts the page's URL on the clipboard.
        assertEquals(PAGE, clip.getPrimaryClip().getItemAt(0).getText().toString());

        moreMenu(web, web.getString(R.string.menu_open_brower));
        Intent browser = AppRun.nextStarted(web);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(PAGE, browser.getDataString());

        moreMenu(web, web.getString(R.string.menu_front_size));
        // Font size opens a popup window with the seek bar, not a new screen.
        android.widget.PopupWindow sizes = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(sizes.isShowing());
        assertNotNull(sizes.getContentView().findViewById(R.id.front_seekbar));

        moreMenu(web, web.getString(R.string.menu_share_to_contact));
        Intent selector = AppRun.nextStarted(web);
        assertNotNull("the contact selector opens", selector);
    }

    /** The more menu's share to a contact: the colleague picked in the picker gets the page as a link message. */
    @Test
    public void shareToContactSendsTheLink() throws Exception {
        AppRun.logout(); // the session that an earlier test of this JVM left (logIn() alone)
        // The policy is agreed before the IM SDK is started.
        im.yixin.b.qiye.model.dao.preferences.FNPreferences.AGREE_POLICY.put(true);
        com.netease.service.nim.NimPluginHelper.initNimSDKDelay(RuntimeEnvironment.getApplication());
        AppRun.start(AppRun.loginKept(server));
        AppRun.deliver("10002", "see you at noon");
        WebView webView = openPage();
        android.app.Activity web = (android.app.Activity) webView.getContext();
        moreMenu(web, web.getString(R.string.menu_share_to_contact));
        // Starts the selector that the share item asked for, so its result can be returned to the
        // web screen.
        android.app.Activity picker = AppRun.startForResult(web, im.yixin.b.qiye.module.selector.newimpl.NewContactSelectActivity.class);
        android.widget.ListView contacts = picker.findViewById(R.id.contact_list_view);
        AppRun.waitFor("bob offered", () -> AppRun.listShows(contacts, "Bob Li"));
        AppRun.clickText(contacts, "Bob Li");
        // Hands the picker's result back to the web screen, which then sends the link.
        AppRun.deliver(web, picker);
        // Waits until the most recent message with 10002 is a URL-share attachment whose status is
        // success.
        AppRun.waitFor("bob has the link", () -> AppRun.recentWith("10002").getAttachment()
                instanceof im.yixin.app.qiye.module.session.extension.UrlShareAttachment
                && AppRun.recentWith("10002").getMsgStatus() == com.netease.nimlib.sdk.msg.constant.MsgStatusEnum.success);
        im.yixin.b.qiye.module.teamsns.model.UrlShare link = ((im.yixin.app.qiye.module.session.extension.UrlShareAttachment)
                AppRun.recentWith("10002").getAttachment()).getLink();
        // Compared with the URL actually loaded, which may carry a ticket, not with PAGE.
        assertEquals(shadowOf(webView).getLastLoadedUrl(), link.getUrl());
    }

    /**
     * File chooser: a page's {@code <input type=file>} offers album, camera and file; the file picked in the
     * system picker goes back to the page.
     */
    @Test
    public void fileInputGetsThePickedFile() throws Exception {
        logIn();
        WebView webView = openPage();
        android.app.Activity web = (android.app.Activity) webView.getContext();
        android.net.Uri[][] picked = new android.net.Uri[1][];
        // Parameters for a single-file open of any type without capture; createIntent returns
        // null, so the chooser has to build its own intent.
        android.webkit.WebChromeClient.FileChooserParams params = new android.webkit.WebChromeClient.FileChooserParams() {
            @Override public int getMode() { return MODE_OPEN; }
            @Override public String[] getAcceptTypes() { return new String[]{"*/*"}; }
            @Override public boolean isCaptureEnabled() { return false; }
            @Override public CharSequence getTitle() { return null; }
            @Override public String getFilenameHint() { return null; }
            @Override public Intent createIntent() { return null; }
        };
        // Returning true means the app has taken the callback; the picked URIs arrive through it
        // later.
        assertTrue(shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, uris -> picked[0] = uris, params));
        shadowOf(Looper.getMainLooper()).idle();

        // The app first offers a choice dialog; picking the file item starts the system picker.
        android.widget.ListView choices = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.easy_dialog_list_view);
        AppRun.clickText(choices, web.getString(R.string.choose_file));
        Intent picker = AppRun.nextStarted(web);
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        android.net.Uri file = android.net.Uri.parse("content://downloads/public/report.pdf");
        // Feeds the system picker's result back to the web screen, which passes the URI on to the
        // page's callback.
        shadowOf(web).receiveResult(picker, android.app.Activity.RESULT_OK, new Intent().setData(file));
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull("the page gets the file", picked[0]);
        assertEquals(file, picked[0][0]);
    }

    /** Opens the title bar's more menu and clicks the item with the label. */
    private static void moreMenu(android.app.Activity web, String label) {
        // The popup's content view is taken to be a ListView of the menu's labels.
        AppRun.tap(web.findViewById(R.id.menu_btn), "the web screen's menu button");
        AppRun.clickText((android.widget.ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), label);
    }

    /** Calls an action that answers at once; returns the reply's result. */
    private static JSONObject answer(WebView webView, int id, String method, JSONObject params) throws Exception {
        // Only for actions that answer at once: the reply is read straight after the call, and its
        // id must match.
        call(webView, id, method, params);
        JSONObject reply = lastReply(webView);
        assertNotNull(method + " answered", reply);
        assertEquals(id, reply.getIntValue("id"));
        return reply.getJSONObject("result");
    }

    /**
     * Sends the nonce n1, timestamp 100 and appKey key1, the same values the tests pass to sign.
     * It then polls up to 200 rounds of 50 ms, idling the main looper each time, because init
     * answers later; replies with another id are ignored.
     */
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

    /**
     * Lowercase hex SHA-1 of secret, nonce, timestamp and URL joined with no separators, for
     * example sign("secret1", "n1", "100", PAGE) hashes "secret1n1100" followed by the page URL
     * and gives 40 characters.
     */
    private static String sign(String secret, String nonce, String timestamp, String url) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-1").digest((secret + nonce + timestamp + url).getBytes(StandardCharsets.UTF_8))) {
            // %02x pads each byte to two digits and prints negative bytes unsigned, so 0x0a gives
            // "0a" and -1 gives "ff".
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    /** The page opened the way the app opens one: WebViewPluginHelper.start, then the web screen it starts. */
    private static WebView openPage() throws Exception {
        // Goes through the app's own entry point, then builds the activity from the intent that
        // was started, so the screen gets exactly the extras the app sets.
        WebViewPluginHelper.start(RuntimeEnvironment.getApplication(), PAGE);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        WebView webView = activity.findViewById(R.id.webview);
        // a page of the company's web hosts (listed at a full login) opens with its one-time ticket, once the server gives it
        AppRun.waitFor("the page loads", () -> shadowOf(webView).getLastLoadedUrl() != null);
        // The URL loaded starts with PAGE but may have a ticket appended.
        assertTrue(shadowOf(webView).getLastLoadedUrl(), shadowOf(webView).getLastLoadedUrl().startsWith(PAGE));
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
        // NO_WRAP keeps line breaks out of the Base64, so the whole request stays one prompt
        // message.
        String message = "fnjsbridge://dispatch/" + Base64.encodeToString(request.toJSONString().getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        assertTrue(shadowOf(webView).getWebChromeClient().onJsPrompt(webView, webView.getUrl(), message, "", promptResult()));
        // The reply is posted to the main looper, so it is idled before lastReply reads the
        // evaluated script.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The prompt's result as the WebView hands it (its receiver wakes the page's prompt()). */
    private static JsPromptResult promptResult() throws Exception {
        // JsResult's receiver is a hidden nested interface, so it is looked up by name and filled
        // with a proxy that returns null for every method.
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
        // Drops the prefix and the closing parenthesis, leaving the JSON reply object.
        return JSON.parseObject(js.substring(prefix.length(), js.length() - 1));
    }

    /** The password login the login screen sends (LoginHttpClient.netLogin), the session saved from its answer. */
    private static void logIn() throws Exception {
        // An empty key2 makes the login sign with key1 even if an earlier test left a session key.
        FNHttpsPolicy.setKey2("");
        HttpTrans trans = LoginHttpClient.netLogin(Company.SEED_ACCOUNT, Company.SEED_PASSWORD);
        // Polls up to 200 rounds of 50 ms until the answer's data is set.
        for (int i = 0; i < 200 && trans.getResData() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue("logged in", trans.isSuccess());
        // the session as LoginManager.onLoginSucceeded saves and loads it (its post-login sync is other tests' part)
        LoginResInfo res = (LoginResInfo) trans.getResData();
        // The key is stored first, then the account, and AppCache.init loads the session from that
        // saved account.
        FNHttpsPolicy.setKey2(res.getKey2());
        AppPreferences.setAccount(String.valueOf(res.getUid()));
        AppCache.init();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
