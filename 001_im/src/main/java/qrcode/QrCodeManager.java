/*
 * Routes scanned QR text to the matching server request or dialog, and decodes QR images off the
 * main thread with a cache keyed by path. handleScanResult checks the text in order: sign-in link,
 * query with qrcodeType, t=, p=, then plain web URL. When a request or confirm dialog starts, the
 * shared pending flag is left set for later handling. Otherwise it is cleared at the end so
 * scanning can resume. decodeQrCodeAsync runs the decoder on a background HandlerThread and posts
 * results to the main looper.
 */
package qrcode;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.netease.service.webview.WebViewPluginHelper;

import cn.bingoogolapple.qrcode.zxing.QRCodeDecoder;

import im.yixin.qiye.common.util.NetworkUtils2;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.network.http.FNHttpClient;
import im.yixin.qiye.R;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import app.dialog.DialogHelper;
import app.dialog.DialogManager;

import app.ui.toast.ToastUtil;

/**
 * 二维码识别的管理器
 */

public class QrCodeManager {
    public interface ResultCallback{
        void onResult(boolean cached, String URI);
    }

    /**
     * Holder idiom: the singleton, and with it the worker thread, is created on the first
     * getInstance call, and class initialisation makes that thread-safe.
     */
    static class InstanceHolder {

        public final static QrCodeManager INSTANCE = new QrCodeManager();
    }

    public static QrCodeManager getInstance(){
        return InstanceHolder.INSTANCE;
    }

    private Handler workerHandler;

    private Handler mainHandler;

    /**
     * Started in the constructor; release only clears its queue, so later decode calls still run
     * on it.
     */
    private HandlerThread workerThread = new HandlerThread("QrCode", Process.THREAD_PRIORITY_BACKGROUND);

    /**
     * Maps image path to decoded text; a failed decode is stored as an empty string, since
     * ConcurrentHashMap rejects null values, and is then served from cache.
     */
    private Map<String, String> resultCache;

    private QrCodeManager(){
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper());
        mainHandler = new Handler(Looper.getMainLooper());
        resultCache = new ConcurrentHashMap<>();
    }

    public static void handleScan(Context context, String uri, boolean showToast){
        handleScanResult(context, uri, showToast, null);
    }

    public static void handleScanResult(Context context, String uri, boolean showToast, final AtomicBoolean pending){
        // Stays true only when nothing asynchronous was started, which is the case where pending
        // is cleared below.
        boolean executeFinishedCallback = true;
        if(TextUtils.isEmpty(uri)){
            if(showToast)
                ToastUtil.showToast(context,AppCache.getString(R.string.auto_gen_stringid180));
        }
        else if(uri.contains(QrUriParser.signInUrlPrefix)){
            // 电子签到
            boolean needProcess = true;
            // Needs a non-empty courseScheduleCode query value and a working network; either
            // failure shows a toast and skips the request.
            String courseScheduleCode = Uri.parse(uri).getQueryParameter("courseScheduleCode");
            if(TextUtils.isEmpty(courseScheduleCode)){
                ToastUtil.showToast(context,AppCache.getString(R.string.auto_gen_stringid180));
                needProcess = false;
            }else{
                if(!NetworkUtils2.isNetworkAvailable(context)){
                    //没有网络
                    ToastUtil.showToastRes(context, R.string.net_broken2);
                    needProcess = false;
                }
            }
            if(needProcess){
                DialogManager.showLoading(context);
                FNHttpClient.elearningSign(courseScheduleCode);
                executeFinishedCallback = false;
            }
        }
        else {
            // Null for text without a query, which falls through to the t=, p= and URL checks.
            Map<String, String> params = QrUriParser.parseQueryParams(Uri.parse(uri));
            if (params != null && params.containsKey("qrcodeType")){
                // 属于应用扫码
                String qrcodeType = params.get("qrcodeType");
                if("join".equals(qrcodeType)) {
                    // 二维码加入群
                    DialogManager.showLoading(context);
                    FNHttpClient.enterGroupForSign(uri);
                    executeFinishedCallback = false;
                } else if ("protocol".equals(qrcodeType)) {
                    FNHttpClient.exportInfoScanQRCode(params.get("verifyCode"));
                    executeFinishedCallback = false;
                } else {
                    // pc登录扫码或者mac登录扫码
                    int type = -1;
                    // Maps login code types to numbers, e.g. pclogin gives 0 and maclogin 4. An
                    // unknown type leaves -1, sends nothing, and pending is cleared.
                    switch (qrcodeType) {
                        case "mlogin":
                            type = 3;
                            break;
                        case "pclogin":
                            type = 0;
                            break;
                        case "maclogin":
                            type = 4;
                            break;
                        case "login":
                            type = 1;
                            break;
                    }
                    if(type != -1){
                        FNHttpClient.validQR(uri, type);
                        executeFinishedCallback = false;
                    }
                }
            } else if(uri.contains("t=")){
                // Takes the segment after the first t=, e.g. x?t=abc gives abc. The check is a
                // plain substring match and runs before p=, so text holding both uses t=.
                String t =uri.split("t=", -1)[1];
                FNHttpClient.getQrCodeInfo(2, t);
                executeFinishedCallback = false;
            } else if(uri.contains("p=")) {
                String p =uri.split("p=", -1)[1];
                FNHttpClient.getQrCodeInfo(1, p);
                executeFinishedCallback = false;
            } else if (URLUtil.isValidUrl(uri)) {
                DialogHelper.createConfirmDialog(context, context.getString(R.string.request_open_link), uri, true, new DialogHelper.DialogCallback() {
                    @Override
                    public void doCancelAction() {
                        if(pending != null){
                            pending.set(false);
                        }
                    }

                    @Override
                    public void doOkAction() {
                        WebViewPluginHelper.start(context, uri);
                        if(pending != null){
                            pending.set(false);
                        }
                    }
                }).show();
                executeFinishedCallback = false;
            }

        }
        if(executeFinishedCallback && pending != null){
            // 本次扫描识别已经成为过去式
            pending.set(false);
        }
    }

    public void decodeQrCodeAsync(final String uri, final ResultCallback callback){
        if (!TextUtils.isEmpty(uri)) {
            // A cache hit answers at once on the caller's thread with cached true; an empty string
            // marks an earlier failed decode.
            if(resultCache.containsKey(uri) && callback != null){
                callback.onResult(true, resultCache.get(uri));
            }else {
                workerHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Blocking decode on the worker thread; a null result is cached as an
                        // empty string but passed to the callback as null.
                        final String result = QRCodeDecoder.syncDecodeQRCode(uri);
                        resultCache.put(uri, result==null?"":result);
                        if (callback != null) {
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onResult(false, result);
                                }
                            });
                        }
                    }
                });
            }
        }
    }

    /**
     * Drops cached results, queued decodes and undelivered callbacks; a decode already running
     * still caches and delivers its result afterwards.
     */
    public void release(){
        resultCache.clear();
        workerHandler.removeCallbacksAndMessages(null);
        mainHandler.removeCallbacksAndMessages(null);
    }
}
