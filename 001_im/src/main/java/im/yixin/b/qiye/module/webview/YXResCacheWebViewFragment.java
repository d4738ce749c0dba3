package im.yixin.b.qiye.module.webview;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.module.webview.cache.WebAppManager;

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
        if (mOption.needWebCache) {
            WebAppManager.instance().fetchWebappCacheUpdateInfo(mOption.appid);
        }
        loadFirstUrl(mOption.url);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        Uri uri = request.getUrl();
        if (mOption == null || !uri.toString().startsWith(WebAppManager.genLocalAppUrl(""))) {
            return null;
        }
        String path = uri.getPath() == null ? "" : uri.getPath().replaceFirst("^/+", "");
        if (TextUtils.isEmpty(path)) {
            path = "index.html";
        }
        InputStream in = open(path);
        if (in == null && !path.contains(".")) {
            path = path + ".html";
            in = open(path);
        }
        if (in == null) {
            return null;
        }
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(path));
        return new WebResourceResponse(mime == null ? "text/html" : mime, "UTF-8", in);
    }

    private InputStream open(String path) {
        String appId = mOption.appid;
        try {
            String dir = WebAppManager.instance().queryWepAppCacheDir(appId);
            if (dir != null && new File(dir, path).isFile()) {
                return new FileInputStream(new File(dir, path));
            }
            if (WebAppManager.instance().shouldLoadAssetsResource(appId)) {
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
            close();
        }
    }
}
