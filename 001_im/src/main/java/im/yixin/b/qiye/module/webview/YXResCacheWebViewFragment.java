/*
 * Serves an offline web app from local files. init starts a package update check and loads the
 * first address. While the page runs, shouldInterceptRequest answers local addresses through open,
 * which looks in the unzipped package directory first and the bundled assets second. The update
 * check's reply comes back through onReceiveRemote, which installs a newer package and reloads the
 * page so later requests read the new files. Back presses go through handleBackPressed, which
 * tries full-screen video, the page's captured back key and history, in that order, before the
 * screen closes.
 */
package im.yixin.b.qiye.module.webview;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import im.yixin.b.qiye.common.content.Remote;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.module.webview.cache.IWebAppCache;
import im.yixin.b.qiye.module.webview.cache.WebAppManager;
import im.yixin.b.qiye.module.webview.cache.WebCache;
import im.yixin.b.qiye.module.webview.cache.model.WebCacheResource;
import im.yixin.b.qiye.network.http.trans.WebAppCacheTrans;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A web page whose offline web-app files are served from the app: addresses under
 * WebAppManager.genLocalAppUrl come from the app's unzipped package (or its bundled assets
 * webapp/&lt;appid&gt;/), and the package is checked for updates when the page opens.
 */
public abstract class YXResCacheWebViewFragment extends YXWebViewFragment {

    @Override
    public void init() {
        parseIntentParam();
        loadData();
        initView();
        // needWebCache is set by WebViewActivity.startWebApp when an appId is given, so plain
        // pages never start the update check.
        if (mOption.needWebCache) {
            WebAppManager.instance().fetchWebappCacheUpdateInfo(mOption.appid);
        }
        loadFirstUrl(mOption.url);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        Uri uri = request.getUrl();
        // Returning null lets the WebView load the request from the network as usual; only
        // addresses under the local app prefix are served here.
        if (mOption == null || !uri.toString().startsWith(WebAppManager.genLocalAppUrl(""))) {
            return null;
        }
        // Leading slashes are removed so the path is relative to the package root; for example
        // "/js/app.js" becomes "js/app.js".
        String path = uri.getPath() == null ? "" : uri.getPath().replaceFirst("^/+", "");
        for (String segment : path.split("/")) {
            // A ".." segment is not served locally, so a request cannot reach files outside the
            // package directory or the app's asset folder.
            if ("..".equals(segment)) {
                return null;
            }
        }
        if (TextUtils.isEmpty(path)) {
            // The bare prefix maps to the app's index.html.
            path = "index.html";
        }
        InputStream in = open(path);
        // Extension-less routes retry as HTML: "about" is not found, has no dot, so "about.html"
        // is tried. "a.b" is not retried.
        if (in == null && !path.contains(".")) {
            path = path + ".html";
            in = open(path);
        }
        if (in == null) {
            return null;
        }
        // The type comes from the file extension, for example "js/app.js" gives the type for "js";
        // an unknown extension is served as text/html.
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(path));
        return new WebResourceResponse(mime == null ? "text/html" : mime, "UTF-8", in);
    }

    /**
     * The package check's answer (2223): a newer package is downloaded and unzipped, then recorded and the page
     * reloaded from it; a removed one is forgotten.
     */
    @Override
    public void onReceiveRemote(Remote remote) {
        // super runs first so the base fragment still sees every remote; only a reply with what
        // 2000 and action 2223 is handled further below.
        super.onReceiveRemote(remote);
        if (remote.getWhat() != 2000 || remote.getAction() != 2223 || mOption == null || !mOption.needWebCache) {
            return;
        }
        WebAppCacheTrans trans = (WebAppCacheTrans) remote.getBody();
        WebCacheResource res = trans.isSuccess() ? (WebCacheResource) trans.getResData() : null;
        // The appId must match this screen's app, so a reply meant for another web app's screen is
        // ignored.
        if (res == null || !TextUtils.equals(res.getAppId(), mOption.appid)) {
            return;
        }
        if (res.getState() == WebCacheResource.STATE_REMOVE) {
            // A removed package is forgotten, and this screen's page is not reloaded.
            WebAppManager.instance().removeWebResourceData(Long.parseLong(res.getAppId()));
        } else if (!TextUtils.isEmpty(res.getResourceUrl())) {
            // The package is downloaded and unzipped into the app's cache directory first. The
            // record is updated only in onSuccess, so a failed pull leaves the old files in use.
            WebCache.newInstance(res.getAppId()).pullPackage(res.getResourceUrl(), res.getAppId(), res.findWebAppCacheDir(), new IWebAppCache.PullPacketResultCallback() {
                @Override
                public void onSuccess(String localUrl) {
                    WebAppManager.instance().updateWebResourceData(res);
                    if (mWebView != null) {
                        // Reloading sends every request through shouldInterceptRequest again, so
                        // the page picks up the new files.
                        mWebView.reload();
                    }
                }

                // On failure nothing changes: the recorded package and the page stay as they were.
                @Override
                public void onError(int errorCode, String errorMsg) {
                }
            });
        }
    }

    private InputStream open(String path) {
        String appId = mOption.appid;
        try {
            // The directory is relative to cacheDir/WEBCACHE; a null result means no unzipped
            // package is recorded, so only the assets are tried.
            String dir = WebAppManager.instance().queryWepAppCacheDir(appId);
            File root = new File(AppCache.getContext().getCacheDir(), WebCache.WEBCACHE);
            if (dir != null && new File(new File(root, dir), path).isFile()) {
                return new FileInputStream(new File(new File(root, dir), path));
            }
            if (WebAppManager.instance().shouldLoadAssetsResource(appId)) {
                // A missing asset throws FileNotFoundException, which the catch below turns into
                // null. That null is what lets shouldInterceptRequest retry with ".html".
                return AppCache.getContext().getAssets().open("webapp/" + appId + "/" + path);
            }
        } catch (IOException e) {
            return null;
        }
        return null;
    }

    /**
     * Back inside the page: leaves a full-screen video, answers a page that captured the back
     * key, or goes back in the history. False when there is nothing to go back to.
     */
    public boolean handleBackPressed() {
        if (chromeClient.onBackPressed()) {
            return true;
        }
        // After captureBackAction, each press answers that page's call (jsId) with code 200 and
        // does not navigate.
        if (isBackLocked) {
            com.alibaba.fastjson.JSONObject json = new com.alibaba.fastjson.JSONObject();
            json.put("code", 200);
            jsApiOnCallback(jsId, json);
            return true;
        }
        if (mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        if (!handleBackPressed()) {
            // Closes the screen only when the video, captured-key and history steps all declined.
            close();
        }
    }
}
