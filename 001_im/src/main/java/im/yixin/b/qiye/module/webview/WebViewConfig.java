/*
 * Shared WebView setup: the settings every web screen applies, plus turning cookies on and
 * clearing all of them.
 */
package im.yixin.b.qiye.module.webview;

import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

/** The settings every web screen uses, and the cookie store. */
public class WebViewConfig {

    public static void setWebSettings(Context context, WebSettings settings) {
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setGeolocationEnabled(true);
        // Wide viewport together with overview mode lays the page out at its declared width, then
        // zooms out to fit the screen.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(false);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        // Geolocation permissions are stored in the app's private files directory.
        settings.setGeolocationDatabasePath(context.getFilesDir().getPath());
    }

    public static void setAcceptThirdPartyCookies(WebView webView) {
        CookieManager.getInstance().setAcceptCookie(true);
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
    }

    /**
     * Clears the process-wide cookie store for every WebView, not only one screen.
     */
    public static void clearCookie(Context context) {
        CookieManager cookieManager = CookieManager.getInstance();
        // No callback is passed, so removal runs without reporting when it finishes; flush then
        // writes the emptied store to storage.
        cookieManager.removeAllCookies(null);
        cookieManager.flush();
    }
}
