/*
 * Process-wide singleton in front of web app cache metadata. It holds two fixed sets of built-in
 * app ids: those that may fall back to bundled assets and those that skip the load dialog. Record
 * storage is delegated to an IWebAppResourceProvider created in the constructor. Callers ask it
 * for cache dirs and records, start a metadata fetch using the stored update time, and hand new
 * metadata back through updateWebResourceData. That method broadcasts only when an existing record
 * changed. clearWebAppCache wipes the records, the shared pulling set and the on-disk webcache
 * directory.
 */
package im.yixin.b.qiye.module.webview.cache;

import android.text.TextUtils;

import im.yixin.qiye.common.util.NumberUtils;
import im.yixin.qiye.common.util.RemoteSender;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.module.webview.cache.model.WebCacheResource;
import im.yixin.b.qiye.network.http.WebHttpClient;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import app.file.FileUtil;

import app.log.LogHelper;

public final class WebAppManager {

    private final static String TAG = "WebAppManager";

    public static final String APPID_HOME = "1";//门户的appid


    public static final String APPID_TODO = "2";//待办

    public static final String APPID_FORGET_PWD = "3";//忘记密码

    public static final String APPID_SHUNYU_SCAN = "4"; // 扫码

    /**
     * App ids that WebCache.queryRequestCache may serve from bundled assets when no local file
     * matches.
     */
    private Set<String> appLoadFromAssets = new HashSet<>();

    /**
     * App ids for which shouldShowLoadSuccessDialog returns false.
     */
    private Set<String> appNotShowLoadDialog = new HashSet<>();

    private IWebAppResourceProvider webAppDataProvider;

    private static WebAppManager instance = new WebAppManager();

    public static String genLocalAppUrl(String path) {
        // Maps a relative path onto the fixed local web app host.
        return "http://webapp.example/" + path;
    }


    private void initConfig() {
        appLoadFromAssets.add(APPID_HOME);
        appLoadFromAssets.add(APPID_TODO);
        appLoadFromAssets.add(APPID_FORGET_PWD);
        appLoadFromAssets.add(APPID_SHUNYU_SCAN);

        appNotShowLoadDialog.add(APPID_HOME);
        appNotShowLoadDialog.add(APPID_TODO);
        appNotShowLoadDialog.add(APPID_FORGET_PWD);
        appNotShowLoadDialog.add(APPID_SHUNYU_SCAN);

        // The provider is created once here; the null checks in other methods return early if it
        // is ever absent.
        if (webAppDataProvider == null) {
            webAppDataProvider = new WebAppResourceProviderImpl();
        }
    }

    public static WebAppManager instance() {
        return instance;

    }

    private WebAppManager() {
        initConfig();
    }

    /**
     * Clears the stored records, then the pulling flags so new pulls can start, then the webcache
     * directory under the app cache dir, which is the same root WebCache builds its files under.
     */
    public void clearWebAppCache() {
        if (webAppDataProvider == null) {
            webAppDataProvider = new WebAppResourceProviderImpl();
        }
        LogHelper.logPlain(TAG, "clear webcache data");
        webAppDataProvider.clear();
        WebCache.isPullingWebCacheSet.clear();
        File webCache = new File(AppCache.getContext().getCacheDir().getAbsolutePath(), WebCache.WEBCACHE);
        FileUtil.deleteRecursively(webCache);
        LogHelper.logPlain(TAG, "clear webcache path : " + webCache.getAbsolutePath());
    }

    /**
     * Ids that do not parse as a long are logged and dropped. The stored update time is sent, or 0
     * when no record exists. For example, appId "12" with a stored updateTime of 1500 calls
     * fetchWebResourceCacheMeta(12, 1500).
     */
    public void fetchWebappCacheUpdateInfo(String appId) {
        if (TextUtils.isEmpty(appId)) {
            return;
        }
        long resId = 0;
        try {
            resId = Long.parseLong(appId);
        } catch (Exception e) {
            LogHelper.logPlain(TAG, "webapp parse appid long error " + appId);
            return;
        }

        if (webAppDataProvider == null) {
            return;
        }

        WebCacheResource resource = webAppDataProvider.queryWebAppById(resId);
        long updateTime = 0;
        if (resource != null) {
            updateTime = resource.getUpdateTime();
        }
        WebHttpClient.fetchWebResourceCacheMeta(resId, updateTime);
    }

    /**
     * 根据appId查找webappCache 资源
     */
    public WebCacheResource queryWebCacheResource(String appId) {
        if (webAppDataProvider == null) {
            return null;
        }
        long resId = NumberUtils.parseLongTruncated(appId);
        return webAppDataProvider.queryWebAppById(resId);
    }

    /**
     * Returns null for an empty id, an absent provider, or an id with no stored record.
     */
    public String queryWepAppCacheDir(String appId) {
        if (TextUtils.isEmpty(appId)) {
            return null;
        }
        if (webAppDataProvider == null) {
            return null;
        }
        WebCacheResource resource = webAppDataProvider.queryWebAppById(NumberUtils.parseLongSafe(appId));
        if (resource == null) {
            return null;
        }

        return resource.findWebAppCacheDir();
    }


    public void removeWebResourceData(long appId) {
        // Ids of zero or below are ignored.
        if (appId <= 0) {
            return;
        }
        webAppDataProvider.removeWebCacheResourceByAppId(appId);
    }

    public boolean shouldLoadAssetsResource(String appId) {
        return appLoadFromAssets.contains(appId);
    }

    public boolean shouldShowLoadSuccessDialog(String appId) {
        return !appNotShowLoadDialog.contains(appId);
    }

    /**
     * Saves the metadata and broadcasts it only when an already stored record changed.
     */
    public void updateWebResourceData(WebCacheResource resourceMeta) {
        if (webAppDataProvider == null) {
            return;
        }
        // Whether this is an insert must be decided before saving, because saving adds the record
        // and a later query would always find it.
        boolean insert = false;
        long resId = NumberUtils.parseLongTruncated(resourceMeta.getAppId());
        WebCacheResource cacheInDB = webAppDataProvider.queryWebAppById(resId);
        if (cacheInDB == null) {
            insert = true;
        }

        int res = webAppDataProvider.saveWebCacheResource(resourceMeta);

        LogHelper.logPlain(TAG, "updateWebResourceData result : " + res);
        // New record: res 1 and insert is true, so nothing is sent. Existing record with a new
        // md5: res 1, so it is sent. Identical record: res 0. Invalid id: res -1.
        if (res > 0 && !insert) {//仅在更新已有记录时通知
            RemoteSender.send(3000, 3065, resourceMeta);
        }

    }


}
