/*
 * Contract for a per-app web resource cache: it downloads and unpacks a package, answers WebView
 * resource requests from the cache, and reports whether a pull for an app id is running.
 */
package im.yixin.b.qiye.module.webview.cache;

import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

public interface IWebAppCache {

    /**
     * 拉取压缩包
     * @param pckUrl 压缩包的下载地址
     */
    void pullPackage(String pckUrl, String appName, String appCacheDir, PullPacketResultCallback callback);

    /**
     * Returns null when nothing in the cache matches the request.
     */
    WebResourceResponse queryRequestCache(WebResourceRequest request);

    interface PullPacketResultCallback {

        void onSuccess(String localUrl);

        void onError(int errorCode, String errorMsg);
    }

    String getAppId();

    boolean isPullingCache(String appId);
}
