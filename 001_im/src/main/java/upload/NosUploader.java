/*
 * Uploads local files to NOS storage through a lazily built single instance, whose constructor
 * binds a remote-event listener and sets the accelerator's endpoint. upload2 checks that the file
 * exists, then either uploads through the NIM NosService, when useNimService is set, or asks
 * NimHttpClient for an upload token. The token reply comes back as a Remote event that is posted
 * to the main thread and handled by handleNosToken. handleNosToken starts an HTTPS upload with the
 * first returned token, sends progress to the registered progress observers, and reports the
 * result to the NosUploadCallback carried in that reply. Error codes passed to callbacks are -1
 * for a missing file or a NIM exception, -2 for a failed or empty token reply, -3 for a canceled
 * upload, -4 for an exception while starting one, and otherwise the code from NIM or the HTTP
 * code.
 */
package upload;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.cloud.nos.android.core.CallRet;
import com.netease.cloud.nos.android.core.Callback2;
import com.netease.cloud.nos.android.core.UploadTaskExecutor;
import com.netease.cloud.nos.android.core.WanAccelerator;
import com.netease.cloud.nos.android.core.WanNOSObject;
import com.netease.cloud.nos.android.multipart.core.MultiPartAcceleratorConf;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.nos.NosService;
import com.netease.nimlib.sdk.nos.model.NosTransferInfo;
import com.netease.nimlib.sdk.nos.model.NosTransferProgress;
import com.netease.service.NosUploadCallback;

import im.yixin.b.qiye.common.content.Remote;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.network.http.NimHttpClient;
import im.yixin.b.qiye.network.http.res.NosTokenRsp;
import im.yixin.b.qiye.network.http.trans.NosFetchTokenTrans;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import remote.RemoteListener;
import app.file.FileUtil;
import app.log.LogHelper;

public class NosUploader {

    /**
     * Each onProcess tick builds a separate NosTransferProgress for every non-null observer in
     * this list. Membership is checked by identity, not by equals.
     */
    private List<Observer<NosTransferProgress>> progressObservers;
    private List<Observer<NosTransferInfo>> infoObservers;
    /**
     * This flag is read on every upload2 call, so changing it switches the path for later uploads
     * only.
     */
    public static boolean useNimService = false;
    /** NOS endpoint host[:port] of the accelerator; read once, when the single instance is built. */
    public static String nosEndPoint = "test-nos.example";
    /**
     * Built with double-checked locking in getInstance, and the first call also binds the receiver
     * and sets the multipart config.
     */
    private static NosUploader instance;
    /**
     * Holds the task returned by the latest putFileByHttps call, and each new token-driven upload
     * replaces it.
     */
    private UploadTaskExecutor uploadExecutor;
    /**
     * Runs token handling on the main looper instead of the thread that delivered the Remote
     * event.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private RemoteListener remoteReceiver;

    private NosUploader() {
        progressObservers = new ArrayList<>(8);
        infoObservers = new ArrayList<>(8);
        registerReceiver();
        configureAccelerator();
    }

    public static NosUploader getInstance() {
        if (instance == null) {
            synchronized (NosUploader.class) {
                if (instance == null) {
                    instance = new NosUploader();
                }
            }
        }
        return instance;
    }

    /**
     * WanAccelerator.setMultiPartConf is a static setter, so the endpoint applies to the
     * accelerator as a whole, not to this instance alone.
     */
    private void configureAccelerator() {
        MultiPartAcceleratorConf conf = new MultiPartAcceleratorConf();
        conf.setEndPoint(nosEndPoint);
        WanAccelerator.setMultiPartConf(conf);
    }

    private void registerReceiver() {
        LogHelper.logPlain("NosUpload", "initProxy");
        remoteReceiver = new RemoteListener() {

            private void dispatch(NosFetchTokenTrans trans) {
                handleNosToken(trans);
            }

            @Override
            public void onReceive(Remote remote) {
                // 2330: NOS upload token fetched
                if (remote == null || remote.getAction() != 2330) {
                    return;
                }
                final NosFetchTokenTrans trans = (NosFetchTokenTrans) remote.getBody();
                // The cast body is captured as a final local so the posted lambda can hand it to
                // handleNosToken on the main thread.
                mainHandler.post(() -> dispatch(trans));
            }
        };
        remoteReceiver.bind(true);
    }

    /**
     * Uses == rather than equals, so two equal but distinct observers both count as absent. A null
     * item, or a null or empty list, gives false.
     */
    private static boolean containsIdentity(List list, Object item) {
        if (item == null) {
            return false;
        }
        if (list != null && list.size() != 0) {
            for (Object o : list) {
                if (o == item) {
                    return true;
                }
            }
        }
        return false;
    }

    private void handleNosToken(NosFetchTokenTrans trans) {
        if (trans == null) {
            return;
        }

        // The callback and path come from the reply itself, so every upload reports to the caller
        // that started it, even when several run at once.
        NosUploadCallback callback = trans.callback;
        String filePath = trans.filepath;
        // The reply must be both successful and carry a NosTokenRsp body, otherwise the caller
        // gets -2 with the server's message.
        if (trans.isSuccess() && (trans.getResData() instanceof NosTokenRsp)) {
            NosTokenRsp resData = (NosTokenRsp) trans.getResData();
            WanNOSObject object = null;
            File file = new File(filePath);
            List<NosTokenRsp.TokenRsp> list = resData.getResult();
            if (list != null && list.size() > 0) {
                // Only the first token is used, and any further entries in the list are ignored.
                NosTokenRsp.TokenRsp token = list.get(0);
                object = new WanNOSObject();
                object.setNosBucketName(token.getBucket());
                object.setNosObjectName(token.getObjectName());
                object.setUploadToken(token.getToken());
                object.setContentType(trans.mime);
                try {
                    uploadExecutor = WanAccelerator.putFileByHttps(AppCache.getContext()
                            , file
                            , new Object[]{token.getBucket(), token.getObjectName()}
                            , null, object, new Callback2() {
                                @Override
                                public void onUploadContextCreate(Object o, String uploadKey, String uploadContext) {
                                    LogHelper.logPlain("NosUpload", "onUploadContextCreate: " + uploadContext);
                                }

                                @Override
                                public void onProcess(Object o, long current, long total) {
                                    LogHelper.logPlain("NosUpload", "onProcess.......current = " + current + ", total = " + total);
                                    // For example, with current=512 and total=2048, every observer
                                    // receives NosTransferProgress(filePath, 512, 2048).
                                    for (Observer<NosTransferProgress> observer : progressObservers) {
                                        if (observer != null) {
                                            observer.onChanged(new NosTransferProgress(filePath, current, total));
                                        }
                                    }
                                }

                                @Override
                                public void onStartOffset(Object o, long offset, long total) {
                                    LogHelper.logPlain("NosUpload", "onStartOffset offset:" + offset + " total:" + total);
                                }

                                @Override
                                public void onSuccess(CallRet callRet) {
                                    LogHelper.logPlain("NosUpload", "onSuccess......." + callRet.getHttpCode() + " url: " + callRet.getUrl());

                                    if (callback != null) {
                                        // The raw response text is parsed with fastjson and passed
                                        // along with the URL from the CallRet.
                                        JSONObject res = JSON.parseObject(callRet.getResponse());
                                        callback.onSuccess(filePath, callRet.getUrl(), res);
                                    }
                                }

                                @Override
                                public void onFailure(CallRet ret) {
                                    LogHelper.logPlain("NosUpload", "onFailure....... " + ret.getResponse());
                                    if (callback != null) {
                                        callback.onError(ret.getHttpCode(), ret.getResponse());
                                    }
                                }

                                @Override
                                public void onCanceled(CallRet ret) {
                                    LogHelper.logPlain("NosUpload", "onCanceled.......");
                                    if (callback != null) {
                                        callback.onError(-3, "upload task been canceled");
                                    }
                                }
                            });
                } catch (Exception e) {
                    // An exception thrown while starting the upload becomes error -4 with the
                    // exception message, and no observer is notified.
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onError(-4, e.getMessage());
                    }
                }
            } else {
                // A successful reply with a null or empty token list is treated like a failed
                // fetch.
                if (callback != null) {
                    callback.onError(-2, trans.getResMsg());
                }
            }
        } else {
            if (callback != null) {
                callback.onError(-2, trans.getResMsg());
            }
        }
    }

    /**
     * upload2 passes its mime argument in as extension. On success the third callback argument is
     * an empty JSONObject, so callers get no response fields on this path. NIM failure codes are
     * passed through unchanged, and exceptions map to -1.
     */
    private void uploadViaNim(@NonNull String filePath, @Nullable String extension, @Nullable NosUploadCallback callback) {
        NIMClient.getService(NosService.class).upload(new File(filePath), extension)
                .setCallback(new RequestCallback<String>() {
                    @Override
                    public void onSuccess(String url) {
                        if (callback != null) {
                            callback.onSuccess(filePath, url, new JSONObject());
                        }
                    }

                    @Override
                    public void onFailed(int code) {
                        if (callback != null) {
                            callback.onError(code, "code = " + code);
                        }
                    }

                    @Override
                    public void onException(Throwable exception) {
                        if (callback != null) {
                            callback.onError(-1, exception.getMessage());
                        }
                    }
                });
    }

    /**
     * Registering an observer that is already present only logs, and unregistering one that is
     * absent does nothing. The identity check runs before List.remove, which itself matches by
     * equals.
     */
    public void registerProgressObserver(@NonNull Observer<NosTransferProgress> observer, boolean register) {
        if (register) {
            if (containsIdentity(progressObservers, observer)) {
                LogHelper.logPlain("NosUpload", "observer already in observer list quit");
                return;
            }
            progressObservers.add(observer);
        } else {
            if (!containsIdentity(progressObservers, observer)) {
                return;
            }
            progressObservers.remove(observer);
        }
    }

    public void registerInfoObserver(@NonNull Observer<NosTransferInfo> observer, boolean register) {
    }

    /**
     * @param filePath 文件路径
     * @param callback 结果回调
     */
    public void upload2(@NonNull String filePath, @Nullable String mime, @Nullable NosUploadCallback callback) {
        LogHelper.logPlain("NosUpload", "upload file path:" + filePath);
        // An empty path and a missing file both give -1 before any network request, the same code
        // the NIM path uses for exceptions.
        if (TextUtils.isEmpty(filePath) || !FileUtil.fileExists(filePath)) {
            if (callback != null) {
                callback.onError(-1, "file not exist");
            }
            return;
        }
        if (useNimService) {
            uploadViaNim(filePath, mime, callback);
        } else { // 请求NOS_TOKEN
            // The token fetch is asynchronous. handleNosToken later reads the callback, filepath
            // and mime back from the NosFetchTokenTrans, so they must travel with that request.
            NimHttpClient.fetchNosUploadToken(filePath, mime, callback);
        }
    }
}
