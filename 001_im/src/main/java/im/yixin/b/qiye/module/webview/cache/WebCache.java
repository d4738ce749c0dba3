/*
 * Serves WebView requests for one web app from an unpacked package on disk, falls back to bundled
 * assets for app ids WebAppManager allows, and downloads and unzips new packages. Files live under
 * the app cache dir in webcache/<appCacheDir>, and assets under webcache/<appId>. The first local
 * lookup forces /index.html and records the directory part of that first URL path as a prefix.
 * Later request paths have that prefix stripped, so pages reached through a nested URL resolve to
 * files at the package root. isPullingWebCacheSet is static and is shared across instances and
 * with WebAppManager.clearWebAppCache, and it keeps a second pull of the same id from starting.
 */
package im.yixin.b.qiye.module.webview.cache;

import android.content.Context;
import android.content.res.AssetManager;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

import download.DownloadCallback;
import download.DownloadManager;

import im.yixin.qiye.common.util.ZipUtils;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.module.webview.cache.model.ResPackageDownload;
import im.yixin.b.qiye.module.webview.cache.model.WebCacheResource;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.file.FileUtil;

import app.log.LogHelper;

import app.task.TaskExecutor;

public class WebCache implements IWebAppCache {

    private static final String ENCODE_UTF8 = "utf-8";
    public static final String TAG = "webcache";

    public static final String WEBCACHE = "webcache";

    /**
     * Ids enter in pullPackage. They leave on download failure or cancel, or (this instance's
     * appId) when unzipping ends.
     */
    public static final Set<String> isPullingWebCacheSet = Collections.synchronizedSet(new HashSet<>());

    private File rootDir;

    private String appId;

    private File appCacheDir;//应用缓存目录

    //首次访问url时直接访问默认页
    private boolean isFirstUrl = true;

    /**
     * Metadata record passed in at construction.
     */
    private WebCacheResource webCacheResource;

    /**
     * Directory part of the first requested URL path; stays null until the first local lookup.
     */
    private String resPrefix = null;

    /**
     * The app directory is created only when appCacheDir is non-empty. Otherwise it stays null and
     * every local lookup returns null.
     */
    public WebCache(String rootDir, String appId, String appCacheDir, WebCacheResource webCacheResource) {
        this.appId = appId;
        this.rootDir = new File(rootDir, WEBCACHE);
        this.webCacheResource = webCacheResource;
        if (!this.rootDir.exists()) {
            this.rootDir.mkdir();
        }
        if (!TextUtils.isEmpty(appCacheDir)) {
            this.appCacheDir = new File(this.rootDir, appCacheDir);
            if (!this.appCacheDir.exists()) {
                this.appCacheDir.mkdirs();
            }
        }
        LogHelper.logPlain(TAG, "create webcache newinstance appid : " + appId + " appCacheDir : " + appCacheDir);

    }

    private String convertPathForAssets(WebResourceRequest request) {
        String originPath = request.getUrl().getPath();
        LogHelper.logPlain(TAG, "path : " + originPath);
        // Paths with a dot pass through unchanged. Extensionless paths ending in "index" become
        // "/index.html", and those ending in "/" get "index.html" appended, so "/a/b/" becomes
        // "/a/b/index.html". Any other extensionless path returns null.
        if ((originPath.indexOf(".") == -1)) {//打开h5页面
            if (originPath.endsWith("index")) {
                return "/index.html";
            } else if (originPath.endsWith("/")) {
                return originPath + "index.html";
            } else {
                return null;
            }
        }
        return originPath;
    }

    private String convertPathForLocalFile(WebResourceRequest request) {
        Uri uri = request.getUrl();
        String originPath = uri.getPath();
        LogHelper.logPlain(TAG, "path : " + originPath);
        // For example, a first request to "/app/v1/main" is served as "/index.html" and sets
        // resPrefix to "/app/v1". A later "/app/v1/js/a.js" becomes "/js/a.js".
        if (isFirstUrl) {
            originPath = "/index.html";
            resPrefix = findResPrefix(uri.getPath());
            isFirstUrl = false;
        }

        String realPath = originPath;
        // 如果存在前置path 则先做转换
        if (!TextUtils.isEmpty(resPrefix) && originPath.startsWith(resPrefix)) {
            realPath = originPath.substring(originPath.indexOf(resPrefix) + resPrefix.length());
            LogHelper.logPlain(TAG, "map resPrefix path : " + realPath);
        }

        // After the first request, "/app/v1/" strips to "/" and is served as "/index.html".
        if (realPath.equals("/") && !isFirstUrl) {
            realPath = "/index.html";//假如果实际返回的url是/ 替换成本地找到的路径: index.html
        }

        return realPath;
    }

    /**
     * Joins the segments with the platform separator, so ["a","b.js"] becomes "a/b.js". A null or
     * empty list returns null.
     */
    private String convertUrlToLocalPath(List<String> pathSegments) {
        if (pathSegments == null || pathSegments.size() == 0) {
            return null;
        }
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < pathSegments.size(); i++) {
            if (i != 0) {
                stringBuffer.append(File.separator);
            }
            stringBuffer.append(pathSegments.get(i));
        }
        return stringBuffer.toString();
    }

    private String convertUrlToPath(WebResourceRequest request) {
        request.getUrl();
        return null;
    }


    /**
     * assets 中该应用资源所在的目录
     */
    private String findAssetPath() {
        // For appId "1" this gives "webcache/1", and request paths start with "/", giving
        // "webcache/1/index.html".
        return String.format("%s/%s", WEBCACHE, appId);
    }


    /**
     * Returns null with no context, or when opening the asset throws, for example for a missing
     * file; the exception is only logged.
     */
    private WebResourceResponse loadCacheFromAssets(WebResourceRequest request) {
        Context context = AppCache.getContext();
        if (context == null) {
            return null;
        }
        AssetManager assetManager = context.getAssets();
        try {
            String localPath = convertPathForAssets(request);
            InputStream inputStream = assetManager.open(findAssetPath() + localPath);
            if (inputStream == null) {
                return null;
            }
            String mimeType = FileUtil.getMimeTypeOrDefault(localPath);
            return new WebResourceResponse(mimeType, ENCODE_UTF8, inputStream);
        } catch (Exception e) {
            LogHelper.debug(TAG, e.toString());
        }
        return null;
    }

    private WebResourceResponse loadCacheFromLocal(WebResourceRequest request) throws FileNotFoundException {
        // The path conversion runs before the null check, so the first request uses up the
        // first-URL state even when there is no app directory.
        String localPath = convertPathForLocalFile(request);
        String mimeType;
        InputStream inputStream;
        if (appCacheDir == null) {
            return null;
        }
        File localFile = new File(appCacheDir, localPath);
        try {
            // The canonical path must lie strictly inside appCacheDir, so a path like "/../x" or
            // the directory itself returns null.
            if (!localFile.getCanonicalPath().startsWith(appCacheDir.getCanonicalPath() + File.separator)) {
                return null;
            }
        } catch (IOException e) {
            return null;
        }

        String toFilePath;
        if (localFile.exists()) {

            mimeType = FileUtil.getMimeTypeOrDefault(localPath);
            toFilePath = localFile.getAbsolutePath();

            LogHelper.logPlain(TAG, request.getUrl() + " replace local res:  " + toFilePath);
        } else {
            return null;
        }

        // The opened stream is handed to the WebResourceResponse. If the file disappears after the
        // exists check, FileNotFoundException reaches queryRequestCache, which catches it.
        inputStream = new FileInputStream(localFile);

        return new WebResourceResponse(mimeType, ENCODE_UTF8, inputStream);

    }

    /**
     * The directory and record both come from WebAppManager. With no stored record the directory
     * is null, so the instance serves only assets.
     */
    public static IWebAppCache newInstance(String appId) {

        String cacheDir = WebAppManager.instance().queryWepAppCacheDir(appId);
        return new WebCache(AppCache.getContext().getCacheDir().getAbsolutePath(),
                appId, cacheDir,
                WebAppManager.instance().queryWebCacheResource(appId));
    }

    /**
     * Unpacks into rootDir/appCache. The finally block clears this instance's pulling flag whether
     * unzip succeeded or threw.
     */
    private boolean unzipFile(String localPath, String appCache) {
        File tempDir = new File(rootDir, appCache);

        try {
            if (!tempDir.exists()) {
                tempDir.mkdirs();
            }
            ZipUtils.unzip(localPath, tempDir.getAbsolutePath());
        } catch (Exception e) {
            e.printStackTrace();
            LogHelper.info(TAG, "unzipFile error " + e.getMessage());
            return false;
        } finally {
            isPullingWebCacheSet.remove(appId);
        }
        LogHelper.logPlain(TAG, "unzip file success in " + tempDir.getAbsolutePath());

        return true;
    }

    /**
     * "/a/b/c" gives "/a/b", "/index" gives an empty string, and a path with no slash gives null.
     */
    String findResPrefix(String originPath) {
        int index = originPath.lastIndexOf("/");
        if (index != -1) {
            return originPath.substring(0, index);
        }
        return null;
    }

    @Override
    public String getAppId() {
        return appId;
    }

    @Override
    public boolean isPullingCache(String appId) {
        return isPullingWebCacheSet.contains(appId);
    }

    @Override
    public void pullPackage(String pckUrl, String appId, String appCacheDir, PullPacketResultCallback callback) {

        // If the id is already being pulled, this returns at once and the callback is never
        // called.
        if (!isPullingWebCacheSet.add(appId)) {
            LogHelper.debug(TAG, "appId = " + appId + " is pulling wait ");
            return;
        }
        LogHelper.debug(TAG, "pull resource package : " + pckUrl);
        // Download and unzip run off the calling thread. A leftover file with the same name is
        // deleted first so the download writes a fresh copy.
        TaskExecutor.getInstance().getExecutor().execute(() -> {



            Uri uri = Uri.parse(pckUrl);
            List<String> pathSegmsents = uri.getPathSegments();
            LogHelper.debug(TAG, "path : " + pathSegmsents);
            File webApp = new File(rootDir, FileUtil.getFileName(pckUrl));
            if (webApp.exists()) {
                webApp.delete();
            }
            ResPackageDownload download = new ResPackageDownload(pckUrl, webApp.getAbsolutePath());
            DownloadManager.getInstance().startDownload(download, new DownloadCallback<ResPackageDownload>() {
                @Override
                public void onStart(ResPackageDownload responseDownload) {

                }

                @Override
                public void onSuccess(ResPackageDownload responseDownload) {

                    // The zip is deleted only after a successful unzip. Error codes are -4 for
                    // unzip failure, -2 for cancel and -1 for download failure.
                    boolean success = unzipFile(responseDownload.getLocalUrl(), appCacheDir);
                    if (success) {
                        FileUtil.deleteFile(responseDownload.getLocalUrl());
                    }
                    if (callback != null) {
                        if (success) {
                            callback.onSuccess(responseDownload.getLocalUrl());
                        } else {
                            callback.onError(-4, "extract file error");

                        }
                    }
                }

                @Override
                public void onCancel() {

                    LogHelper.info(TAG, "cancel download :" + pckUrl);
                    isPullingWebCacheSet.remove(appId);
                    if (callback != null) {
                        callback.onError(-2, "cancel download file task");
                    }
                }

                @Override
                public void onFailed(String error) {
                    LogHelper.info(TAG, error + " error download :" + pckUrl);
                    isPullingWebCacheSet.remove(appId);
                    if (callback != null) {
                        callback.onError(-1, "download file error " + error);
                    }
                }
            });

        });


    }

    /**
     * Local files are tried first, then assets only for allowed app ids. Any exception is logged
     * and yields null.
     */
    @Override
    public WebResourceResponse queryRequestCache(WebResourceRequest request) {
        try {
            LogHelper.logPlain(TAG, "origin request: " + request.getUrl());
            WebResourceResponse webResourceResponse = loadCacheFromLocal(request);

            if (webResourceResponse == null && WebAppManager.instance().shouldLoadAssetsResource(appId)) {
                LogHelper.logPlain(TAG, "load " + request.getUrl() + " from assets");
                webResourceResponse = loadCacheFromAssets(request);
            }

            return webResourceResponse;
        } catch (Exception e) {
            LogHelper.info(TAG, e.getMessage());
        }

        return null;
    }
}
