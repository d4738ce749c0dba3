/*
 * Checks for app updates, shows update dialogs, and downloads and installs the new APK.
 * checkUpgrad sends a server request at most every six hours and shows a reminder from the cached
 * reply at most every 24 hours. processUpgrade stores a successful reply as JSON in preferences,
 * then either reminds or downloads at once. Enforced updates call needLogoutForType(10) or open a
 * single-button dialog, and optional ones open a confirm dialog. downAPK installs a cached APK
 * whose size and MD5 match, otherwise it downloads through DownFileTask, whose listener posts
 * notification updates and the install to the main thread.
 */
package im.yixin.b.qiye.module.upgrade;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.netease.service.login.LoginPluginHelper;

import im.yixin.b.qiye.common.content.Remote;
import im.yixin.b.qiye.common.ui.activity.ActivityStackManager;
import im.yixin.qiye.common.util.ApkInstaller;
import im.yixin.qiye.common.util.MainHandlerHolder;
import im.yixin.qiye.common.util.NetworkUtils2;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.model.dao.preferences.FNPreferences;
import im.yixin.b.qiye.module.upgrade.download.DownException;
import im.yixin.b.qiye.module.upgrade.download.DownFileListener;
import im.yixin.b.qiye.module.upgrade.download.DownFileTask;
import im.yixin.b.qiye.module.upgrade.notify.FNProgressNotifyManager;
import im.yixin.b.qiye.network.http.FNHttpClient;
import im.yixin.b.qiye.network.http.req.GetUpgradeReqInfo;
import im.yixin.b.qiye.network.http.res.GetUpgradeResInfo;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;
import im.yixin.b.qiye.network.http.trans.base.HttpTrans;
import im.yixin.qiye.R;

import java.io.File;

import app.config.PluginInfo;
import app.dialog.CommonDialog;
import app.dialog.DialogHelper;
import app.log.LogHelper;
import app.ui.toast.ToastUtil;
import app.util.Md5Utils;
import app.util.StringUtils;

public class UpgradeManager {
    public static final String TAG = "UpgradeManager";

    /**
     * 24 h × 3,600,000 ms = 86,400,000 ms.
     */
    private static final long MILLIS_PER_DAY = 86400000L;

    /**
     * 6 h × 3,600,000 ms = 21,600,000 ms.
     */
    private static final long MILLIS_SIX_HOUR = 21600000L;

    /**
     * Each field keeps the dialog now showing so that opening another first dismisses it; dismiss
     * listeners reset them to null.
     */
    private CommonDialog forceDialog;
    private CommonDialog remindDialog;

    /**
     * The default 0 makes the first call true. The test is strict, so exactly six hours is not
     * enough, and a clock set backwards gives a negative gap and false.
     */
    private static boolean needCheck() {
        long lastTime = FNPreferences.UPGRADE_CHECK.getLong(0L);
        long current = System.currentTimeMillis();
        return current - lastTime > MILLIS_SIX_HOUR;
    }

    /**
     * Same gate as needCheck but for 24 hours, read from the reminder timestamp.
     */
    private static boolean needRemind(){
        long lastTime = FNPreferences.UPGRADE_REMIND.getLong(0L);
        long current = System.currentTimeMillis();
        return current - lastTime > MILLIS_PER_DAY;
    }

    private static void saveRemindTime() {
        long current = System.currentTimeMillis();
        FNPreferences.UPGRADE_REMIND.put(current);
    }

    private static void saveCheckTime() {
        long current = System.currentTimeMillis();
        FNPreferences.UPGRADE_CHECK.put(current);
    }

    private UpgradeManager() {
    }

    /**
     * Creates a new object on every call, so the dialog fields are not shared, and a dialog opened
     * through one instance is not dismissed by another.
     */
    public static UpgradeManager getInstance() {
        return new UpgradeManager();
    }

    /**
     * Expects the body to be an FNHttpsTrans holding GetUpgradeReqInfo and GetUpgradeResInfo,
     * since the casts throw otherwise. A failed request returns before saving the check time, so
     * the next checkUpgrad asks again.
     */
    public void processUpgrade(Activity activity, Remote remote, boolean remind) {
        HttpTrans obj = (FNHttpsTrans) remote.getBody();
        if (!obj.isSuccess()) {
            return;
        }
        saveCheckTime();

        GetUpgradeReqInfo req = (GetUpgradeReqInfo) obj.getReqData();

        GetUpgradeResInfo data = (GetUpgradeResInfo) obj.getResData();
        String value = JSON.toJSONString(data);

        // The cached reply is what checkUpgradInLogin and the reminder branch of checkUpgrad later
        // parse.
        FNPreferences.ENFORCE.put(value);
        if (remind) {
            // isForceCheck becomes userReq, which clears the 24-hour reminder gate.
            showRemind(activity, data, req.isForceCheck());
            return;
        }
        //直接下载
        downAPK(data);
    }

    /**
     * Acts only on a cached reply with enforce 1 and a higher version code. Example: plugin 120
     * and server "121" save the reminder time and open the enforced dialog. A version code that is
     * not numeric makes parseLong throw.
     */
    public void checkUpgradInLogin() {
        String value = FNPreferences.ENFORCE.getString("");
        if (!StringUtils.isEmptyString(value)) {
            GetUpgradeResInfo data = JSON.parseObject(value, GetUpgradeResInfo.class);
            if (data.getEnforce() != 1) {
                return;
            }
            long serverVersion = Long.parseLong(data.getVersionCode());

            if(PluginInfo.getPluginVersionCode() < serverVersion){
                saveRemindTime();
                openEnforceUpgradeDialog(data);
            }
        }
    }

    /**
     * Returns the sent request, or null when less than six hours have passed. The reminder below
     * uses the previously cached reply, not this request's answer.
     */
    public HttpTrans checkUpgrad(Activity activity) {
        HttpTrans trans = null;
        if (needCheck()) {
            LogHelper.logPlain(TAG, "checkUpgrad: full 6 hours，start request upgrate info");
            trans = FNHttpClient.getUpgradeMsg(true);  // 发送请求获取是否有更新的信息
        }

        if (needRemind()) {
            LogHelper.logPlain(TAG, "checkUpgrad: full 24 hours ，float window notification");
            String value = FNPreferences.ENFORCE.getString("");
            if (!StringUtils.isEmptyString(value)) {
                LogHelper.logPlain(TAG, "checkUpgrad: local upgrate info ：" + value);
                GetUpgradeResInfo data = JSON.parseObject(value, GetUpgradeResInfo.class);
                // userReq false keeps the 24-hour gate, which showRemind checks again for optional
                // updates.
                showRemind(activity, data, false);// 用本地缓存的更新信息显示提醒
            } else {
                LogHelper.logPlain(TAG, "checkUpgrad: local upgrate info is null");
            }
        } else {
            LogHelper.logPlain(TAG, "checkUpgrad: not full 24 hours，no window show");

        }
        return trans;
    }

    /**
     * Example: ("V2", "fix") gives "V2\r\nfix"; a null or empty title gives the content alone.
     */
    private static String conTitleContent(String title, String content) {
        if (TextUtils.isEmpty(title)) {
            return content;
        } else {
            return title + "\r\n" + content;
        }
    }

    /**
     * Does nothing unless existUpdate is positive and the server version code is above the
     * installed one. Enforce 1 saves the reminder time and calls needLogoutForType(10) instead of
     * showing a dialog; enforce 2 may show the optional dialog; any other value only logs.
     */
    private void showRemind(Activity activity, GetUpgradeResInfo data, boolean userReq) {

        if (data.getExistUpdate() > 0  // 是否有版本更新
                && PluginInfo.getPluginVersionCode() < Long.parseLong(data.getVersionCode())) {  // 当前版本是否小于新版本
            LogHelper.logPlain(TAG, "showRemind:have upgrate");
            if (data.getEnforce() == 1) {
                LogHelper.logPlain(TAG, "showRemind: force upgrate");
                //强制更新
                saveRemindTime();
                LoginPluginHelper.needLogoutForType(10);
            } else if (data.getEnforce() == 2) {
                LogHelper.logPlain(TAG, "showRemind: none force upgrate");
                //非强制更新
                if (userReq) { // 主动检查时重置上次提醒时间
                    // Writing 0 makes the needRemind check below pass, so a user-started check
                    // always shows the dialog.
                    FNPreferences.UPGRADE_REMIND.put(0L);
                }
                // Example: a reminder shown 10 hours ago means no dialog now.
                if (needRemind()) {// 距上次提醒是否已满24小时
                    LogHelper.logPlain(TAG, "showRemind: need notification upgrate");
                    saveRemindTime();
                    openNormalUpgradeDialog(activity, data);
                } else {
                    LogHelper.logPlain(TAG, "showRemind: No need notification upgrate");
                }
            } else {
                LogHelper.logPlain(TAG, "showRemind: no upgrate");
            }
        }
    }

    /**
     * Uses the top activity rather than a caller's, and shows nothing when there is none.
     */
    private void openEnforceUpgradeDialog(final GetUpgradeResInfo data) {
        if (forceDialog != null && forceDialog.isShowing()) {
            forceDialog.dismiss();
        }

        final String version = AppCache.getString(R.string.auto_gen_stringid382, data.getVersion());

        String content = conTitleContent(data.getTitle(), data.getContent());

        final Activity activity = ActivityStackManager.getInstance().getTopActivity();
        if (activity != null) {
            CommonDialog dialog = DialogHelper.createSingleButtonDialog(activity, version, content, activity.getResources().getString(R.string.upgrage_dialog_confirm),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The only button starts the download, so the dialog offers no way to
                            // decline.
                            ToastUtil.showToast(activity, AppCache.getString(R.string.auto_gen_stringid383));
                            downAPK(data);
                        }
                    });

            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    forceDialog = null;
                }
            });
            dialog.show();
            // Stored after show so the dismiss listener can clear it later.
            forceDialog = dialog;
        }
    }

    /**
     * Cancel does nothing; confirm starts downAPK.
     */
    private void openNormalUpgradeDialog(final Activity activity, final GetUpgradeResInfo data) {
        if (remindDialog != null && remindDialog.isShowing()) {
            LogHelper.logPlain(TAG, "openNormalUpgradeDialog: window has show  closed");
            remindDialog.dismiss();
        }

        String version = AppCache.getString(R.string.auto_gen_stringid382, data.getVersion());

        String content = conTitleContent(data.getTitle(), data.getContent());

        LogHelper.logPlain(TAG, "openNormalUpgradeDialog: create new notification float window");
        CommonDialog dialog = DialogHelper.createConfirmDialog(activity, version, content, activity.getResources().getString(R.string.upgrage_dialog_confirm),
                activity.getResources().getString(R.string.cancel),
                false, new DialogHelper.DialogCallback() {
                    @Override
                    public void doCancelAction() {
                    }

                    @Override
                    public void doOkAction() {
                        downAPK(data);
                    }
                });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                remindDialog = null;
            }
        });
        dialog.show();
        remindDialog = dialog;
    }

    private void downAPK(GetUpgradeResInfo data) {
        // The fixed name must match the one rebuilt in onDownloaded, or the install points at the
        // wrong file.
        String fileNameString = "YixinWork.apk";

        String directoryString = AppCache.getContext().getFilesDir().getPath();

        // Shows an error toast and stops when the files directory path is null.
        if (directoryString == null) {
            ToastUtil.showToast(AppCache.getContext(), AppCache.getString(R.string.auto_gen_stringid384));
            return;
        }

        File file = new File(directoryString, fileNameString);
        // Reuses the file only when the size equals data.getSize() and the MD5 matches; a missing
        // file or either mismatch starts a fresh download.
        if (file.exists()) {

            //文件大小对比
            if (data.getSize() == file.length()) {
                //MD5对比
                if (Md5Utils.matchesMd5(data.getMd5(), file.getAbsolutePath())) {
                    //文件MD5验证通过
                    ApkInstaller.installApk(file.getAbsolutePath());
                } else {
                    downloadAsyn(data, getDownFileListener(data));
                }
            } else {
                downloadAsyn(data, getDownFileListener(data));
            }
        } else {
            downloadAsyn(data, getDownFileListener(data));
        }
    }

    /**
     * 异步下载
     *
     * @param data 升级属性
     * @param l    回调
     */
    private void downloadAsyn(GetUpgradeResInfo data, DownFileListener l) {
        ToastUtil.showToast(AppCache.getContext(), R.string.upgrade_start_loading);
        // Hands the URL, expected size and MD5 to the download task.
        DownFileTask task = DownFileTask.getInstance(data.getPackUrl(), data.getSize(), data.getMd5());
        task.setmDownFileListener(l);
        task.download();
    }

    /**
     * Each callback posts to the main handler, so notification updates and the install run on the
     * main thread whichever thread calls them.
     */
    private DownFileListener getDownFileListener(final GetUpgradeResInfo data) {
        return new DownFileListener() {
            @Override
            public void onStartDownload() {
                MainHandlerHolder.getMainHandler(AppCache.getContext()).post(new Runnable() {
                    @Override
                    public void run() {
                        FNProgressNotifyManager.getInstance(AppCache.getContext()).showStartNotify();
                    }
                });
            }

            @Override
            public void onDownloading(final int progress, final float downMBytes, final float totalSize) {
                MainHandlerHolder.getMainHandler(AppCache.getContext()).post(new Runnable() {
                    @Override
                    public void run() {
                        FNProgressNotifyManager.getInstance(AppCache.getContext()).setProgress(progress, downMBytes, totalSize);
                    }
                });
            }

            @Override
            public void onDownloaded() {

                MainHandlerHolder.getMainHandler(AppCache.getContext()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Rebuilds the same path as downAPK: files dir plus the fixed APK name.
                        File folder = AppCache.getContext().getFilesDir();
                        String fileNameString = "YixinWork.apk";
                        File file = new File(folder, fileNameString);
                        ApkInstaller.installApk(file.getAbsolutePath());
                        FNProgressNotifyManager.getInstance(AppCache.getContext()).showEndNotify(file.getAbsolutePath());
                    }
                });
            }

            @Override
            public void onError(final DownException e) {
                MainHandlerHolder.getMainHandler(AppCache.getContext()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Every error clears the notification, but only an IO error offers the
                        // retry dialog.
                        FNProgressNotifyManager.getInstance(AppCache.getContext()).clearNotify();
                        if (e.getErrorCode() == DownException.DownErrorCode.IO) {
                            openDownloadFailureDialog(data);
                        }
                    }
                });
            }
        };
    }

    /**
     * Shows nothing when there is no top activity.
     */
    private void openDownloadFailureDialog(final GetUpgradeResInfo data) {
        Context context = ActivityStackManager.getInstance().getTopActivity();
        if (context != null) {
            DialogHelper.createConfirmDialog(context, null, context.getResources().getString(R.string.upgrage_failure),
                    context.getResources().getString(R.string.upgrage_down_again),
                    context.getResources().getString(R.string.cancel),
                    false, new DialogHelper.DialogCallback() {
                        @Override
                        public void doCancelAction() {
                        }

                        @Override
                        public void doOkAction() {
                            // Retry calls downAPK only when the network check passes, which starts
                            // again from the cached-file comparison.
                            boolean isNetAvailable = NetworkUtils2.checkNetworkAndToastResId(AppCache.getContext(), R.string.network_is_not_available);
                            if (isNetAvailable)
                                downAPK(data);
                        }
                    }).show();
        }
    }
}
