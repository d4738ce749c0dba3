/*
 * Starts installation of an APK file through the system package installer. On devices where
 * DeviceUtil.isSdkAtLeast(N) holds and the storage cache is ready, installApk first copies the
 * file into the app's files directory. The copy runs on the I/O executor, and the install is then
 * posted back to the main thread through MainHandlerHolder. startInstallIntent either fires a VIEW
 * intent for the archive or, from Android O on when the install-unknown-apps grant is missing,
 * shows a dialog on the top activity, stores the path on that activity and sends the user to the
 * permission screen.
 */
package im.yixin.qiye.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import app.dialog.DialogHelper;
import app.file.FileUtil;
import app.file.FileUtils;
import app.log.LogHelper;
import app.task.TaskExecutor;
import app.ui.toast.DeviceUtil;
import im.yixin.b.qiye.common.ui.activity.ActivityStackManager;
import im.yixin.b.qiye.common.ui.activity.TActionBarActivity;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.qiye.R;
import storage.StorageHelper;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class ApkInstaller {
    /**
     * Target of the main-thread runnable posted after a copy finishes; it only forwards to
     * startInstallIntent.
     */
    static void launchInstaller(String path) {
        startInstallIntent(path);
    }

    public static void installApk(String apkPath) {
        if (DeviceUtil.isSdkAtLeast(Build.VERSION_CODES.N) && StorageHelper.isCacheReady()) {
            // The copy is named by the current minute, so calls within the same minute map to the
            // same target file.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyMMddHHmm", Locale.getDefault());
            String targetName = String.format("yxwork_%s.apk",  simpleDateFormat.format(System.currentTimeMillis()));
            String filePath = new File(AppCache.getContext().getFilesDir(),
                    targetName).getPath();

            File targetFile = new File(filePath);
            // Only a missing target is copied; the copy runs on the I/O executor and this call
            // returns without installing, the install coming later from the posted runnable.
            if (!targetFile.exists()) {
                final String sourcePath = apkPath;
                TaskExecutor.getInstance().getIoExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        LogHelper.logPlain("install_apk", String.format("start copy file to %s", filePath));
                        // Copying into a uniquely named temp file and renaming only after a full
                        // copy means a partly written file never sits under the target name, which
                        // the exists() check would otherwise take as ready.
                        File tmpFile = new File(filePath + "." + System.nanoTime() + ".tmp");
                        FileUtils.copyFile(sourcePath, tmpFile.getPath());
                        // A size mismatch with the source or a failed rename counts as a failed
                        // copy: the temp file is deleted, the failure is logged and no installer
                        // is started.
                        if (tmpFile.length() != new File(sourcePath).length() || !tmpFile.renameTo(new File(filePath))) {
                            tmpFile.delete();
                            LogHelper.logPlain("install_apk", String.format("copy file to %s failed", filePath));
                            return;
                        }
                        // The installer launch and any dialog must happen on the main thread, so
                        // the launch is posted there.
                        MainHandlerHolder.getMainHandler(AppCache.getContext()).post(new Runnable() {
                            @Override
                            public void run() {
                                ApkInstaller.launchInstaller(filePath);
                            }
                        });
                    }
                });
                return;
            }
            // The target already exists from an earlier call in the same minute, so that copy is
            // installed instead of the source, synchronously on the caller's thread.
            apkPath = filePath;
        }

        startInstallIntent(apkPath);
    }
    /**
     * 安装apk
     */
    private static void startInstallIntent(String apkPath) {

        final String path = apkPath;

        final Context context = AppCache.getContext();
        // From Android O the app needs the user's install-unknown-apps grant before the installer
        // intent can be sent.
        if (DeviceUtil.isSdkAtLeast(Build.VERSION_CODES.O)) {// 8.0
            boolean installAllow = context.getPackageManager().canRequestPackageInstalls();
            if (installAllow) {//允许
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The read-URI grant lets the installer read the URI passed as the intent data.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Uri data = FileUtil.getFileUri(path);
                LogHelper.logPlain("install_apk", String.format("path=%s,uri=%s", path, data.toString()));
                intent.setDataAndType(data, "application/vnd.android.package-archive");
                context.startActivity(intent);
            } else {//不允许
                // The prompt is only shown when the top activity is a TActionBarActivity; in any
                // other case nothing happens and no install starts.
                Activity topActivity = ActivityStackManager.getInstance().getTopActivity();
                if (topActivity != null && topActivity instanceof TActionBarActivity) {
                    DialogHelper.createDialog(topActivity, AppCache.getString(R.string.auto_gen_stringid118), AppCache.getString(R.string.auto_gen_stringid119, context.getString(R.string.app_name), context.getString(R.string.app_name)), false, new DialogHelper.DialogCallback() {
                        @Override
                        public void doOkAction() {
                            TActionBarActivity tADActivity = (TActionBarActivity) topActivity;
                            // The path is stored on the activity, then the unknown-app-sources
                            // settings page for this package opens with request code 200, so the
                            // result arrives in that activity's onActivityResult.
                            tADActivity.setRequestInstallPackageUrl(path);
                            tADActivity.startActivityForResult(
                                    new Intent(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + tADActivity.getPackageName())),
                                    200);
                        }

                        @Override
                        public void doCancelAction() {

                        }
                    }).show();
                }
            }
        } else {
            // Below Android O no per-app grant is checked and the VIEW intent is sent directly.
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri data = FileUtil.getFileUri(path);
            LogHelper.logPlain("install_apk", String.format("path=%s,uri=%s", path, data.toString()));
            intent.setDataAndType(data, "application/vnd.android.package-archive");
            context.startActivity(intent);
        }
	}
}
