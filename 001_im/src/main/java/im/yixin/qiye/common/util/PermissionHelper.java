/*
 * Static entry points for runtime permissions. Requests are passed as AppScenePermission lists to
 * PermissionRequester, which answers through a PermissionFragment.PermissionResult consumer. The
 * check paths read the current grant states and feed them, like real request results, into
 * processPermissionResults. On the first denied permission, that method shows a tip dialog whose
 * title comes from the caller's message, the request-code table or a per-permission text, and
 * whose button opens the app settings. When nothing is denied, the PermissionCallback's
 * onPermissionAllowed runs.
 */
package im.yixin.qiye.common.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.core.util.Consumer;
import androidx.fragment.app.FragmentActivity;

import app.dialog.DialogHelper;
import permission.PermissionCallback;
import system.SystemUtil;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.qiye.R;

import java.util.Arrays;

/**
 * 权限工具类，用于处理权限请求、检查和错误处理
 * 
 */
public class PermissionHelper {
    /**
     * requestPendingPermission acts only while this holds a permission with the requested name.
     */
    public static AppScenePermission pendingPermission;

    /**
     * 获取权限拒绝时的错误信息
     * 
     * @param activity 当前 Activity
     * @param permission 权限名称
     * @return 错误信息
     */
    private static String getDeniedMessage(Activity activity, String permission) {
        String message = "";
        // Permissions not listed here, READ_EXTERNAL_STORAGE among them, leave the empty string.
        switch (permission) {
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                message = AppCache.getString(R.string.can_not_use_sd);
                break;
            case Manifest.permission.CAMERA:
                message = AppCache.getString(R.string.can_not_use_camera);
                break;
            case Manifest.permission.RECORD_AUDIO:
                message = AppCache.getString(R.string.auto_gen_stringid123);
                break;
            case Manifest.permission.READ_CONTACTS:
                message = AppCache.getString(R.string.auto_gen_stringid124);
                break;
            case Manifest.permission.ACCESS_FINE_LOCATION:
                message = activity.getString(R.string.location_unavailable);
                break;
        }
        return message;
    }

    /**
     * 获取权限拒绝时的说明信息
     * 
     * @param activity 当前 Activity
     * @param permission 权限名称
     * @return 说明信息
     */
    private static String getRationaleMessage(Activity activity, String permission) {
        String message = "";
        // Both storage permissions share one tip, and any permission not listed yields an empty
        // string.
        switch (permission) {
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
            case Manifest.permission.READ_EXTERNAL_STORAGE:
                message = activity.getString(R.string.sd_tip);
                break;
            case Manifest.permission.CAMERA:
                message = activity.getString(R.string.camera_tip);
                break;
            case Manifest.permission.RECORD_AUDIO:
                message = activity.getString(R.string.audio_tip);
                break;
            case Manifest.permission.READ_CONTACTS:
                message = activity.getString(R.string.contact_tip);
                break;
            case Manifest.permission.ACCESS_FINE_LOCATION:
                message = activity.getString(R.string.open_location_permission);
                break;
        }
        return message;
    }

    /**
     * 获取权限拒绝时的错误信息
     * 
     * @param requestCode 权限请求码
     * @return 错误信息
     */
    public static String getErrorMessage(int requestCode) {
        String message = "";
        // Request codes 500 to 505 and 6 map to fixed texts. Any other code gives "", which makes
        // showPermissionRationale fall back to getDeniedMessage; code 999, for example, takes the
        // per-permission title.
        switch (requestCode) {
            case 500:
                message = AppCache.getString(R.string.can_not_use_sd);
                break;
            case 501:
                message = AppCache.getString(R.string.can_not_use_camera);
                break;
            case 502:
                message = AppCache.getString(R.string.auto_gen_stringid122);
                break;
            case 503:
                message = AppCache.getString(R.string.auto_gen_stringid123);
                break;
            case 504:
                message = AppCache.getString(R.string.auto_gen_stringid124);
                break;
            case 505:
                message = AppCache.getContext().getString(R.string.location_unavailable);
                break;
            case 6:
                message = AppCache.getString(R.string.auto_gen_stringid125);
                break;
        }
        return message;
    }

    /**
     * 检查是否具有指定权限
     * 
     * @param context 上下文
     * @param permission 权限名称
     * @return 是否具有权限
     */
    public static boolean hasPermission(Context context, String permission) {
        // Below API 23 every permission counts as granted, since runtime checks do not exist
        // there.
        return !SystemUtil.isSdkAtLeast(Build.VERSION_CODES.M) || ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 请求指定权限
     * 
     * @param activity 当前 Activity
     * @param permission 权限
     * @param requestCode 权限请求码
     * @param callback 权限请求结果的回调接口
     */
    public static void requestPermission(Activity activity, AppScenePermission permission, int requestCode, Consumer<PermissionFragment.PermissionResult> callback) {
        requestPermissions(activity, new AppScenePermission[]{permission}, requestCode, callback);
    }

    /**
     * 请求指定权限
     * 
     * @param activity 当前 Activity
     * @param permissions 权限列表
     * @param requestCode 权限请求码
     * @param callback 权限请求结果的回调接口
     */
    public static void requestPermissions(Activity activity, AppScenePermission[] permissions, int requestCode, Consumer<PermissionFragment.PermissionResult> callback) {
        // The activity must be a FragmentActivity, or the cast throws ClassCastException.
        PermissionRequester.INSTANCE.requestPermissions((FragmentActivity) activity, Arrays.asList(permissions), callback);
    }

    /**
     * 请求待处理权限
     * 
     * @param activity 当前 Activity
     * @param permission 权限名称
     * @param requestCode 权限请求码
     * @param callback 权限请求结果的回调接口
     */
    public static void requestPendingPermission(Activity activity, String permission, int requestCode, Consumer<PermissionFragment.PermissionResult> callback) {
        // Does nothing unless pendingPermission is set and its permission name equals this one
        // exactly.
        if (pendingPermission != null && pendingPermission.getPermission().equals(permission)) {
            requestPermission(activity, pendingPermission, requestCode, callback);
        }

    }

    /**
     * 检查指定权限
     * 
     * @param activity 当前 Activity
     * @param permission 权限
     * @param requestCode 权限请求码
     */
    public static void checkPermissions(Activity activity, int requestCode, AppScenePermission[] permission) {
        // Nothing is requested here: current grant states are read into an array parallel to the
        // names and handled as if a request had returned them.
        int[] results = new int[permission.length];
        String[] names = new String[results.length];

        for(int i = 0; i < permission.length; i++) {
            names[i] = permission[i].getPermission();
            results[i] = ContextCompat.checkSelfPermission(activity, names[i]);
        }

        // With no callback, a denial still shows the dialog but nothing is notified.
        handlePermissionsResult(activity, requestCode, names, results, null);
    }

    /**
     * 检查指定权限
     * 
     * @param activity 当前 Activity
     * @param permission 权限
     * @param requestCode 权限请求码
     */
    public static void checkPermissionsWithMessage(Activity activity, int requestCode, AppScenePermission[] permission, String message, PermissionCallback callback) {
        int[] results = new int[permission.length];
        String[] names = new String[results.length];

        for(int i = 0; i < permission.length; i++) {
            names[i] = permission[i].getPermission();
            results[i] = ContextCompat.checkSelfPermission(activity, names[i]);
        }

        // The caller's message takes the place of the request-code lookup.
        processPermissionResults(activity, names, results, message, callback);
    }

    public static void checkPermissionsWithCallback(Activity activity, int requestCode, AppScenePermission[] permission, PermissionCallback callback) {
        int[] results = new int[permission.length];
        String[] names = new String[results.length];

        for(int i = 0; i < permission.length; i++) {
            names[i] = permission[i].getPermission();
            results[i] = ContextCompat.checkSelfPermission(activity, names[i]);
        }

        handlePermissionsResult(activity, requestCode, names, results, callback);
    }

    /**
     * 处理权限请求结果
     * 
     * @param activity 当前 Activity
     * @param requestCode 权限请求码
     * @param permission 权限
     * @param grantResults 权限请求结果
     */
    public static void onPermissionsResult(Activity activity, int requestCode, String[] permission, int[] grantResults) {
        // Forwards grant results with no callback, so only the denial dialog can follow.
        handlePermissionsResult(activity, requestCode, permission, grantResults, null);
    }

    /**
     * 处理权限请求结果
     * 
     * @param activity 当前 Activity
     * @param requestCode 权限请求码
     * @param permission 权限
     * @param grantResults 权限请求结果
     */
    public static void handlePermissionsResult(Activity activity, int requestCode, String[] permission, int[] grantResults, PermissionCallback callback) {
        String message = getErrorMessage(requestCode);
        processPermissionResults(activity, permission, grantResults, message, callback);
    }

    public static void processPermissionResults(Activity activity, String[] permission, int[] grantResults, String message, PermissionCallback callback) {
        boolean allGranted = true;

        // Only the first denied entry gets a dialog, and later entries are not inspected. For
        // example, results {GRANTED, DENIED, DENIED} show a dialog for permission[1] only.
        for(int i = 0; i < grantResults.length; ++i) {
            if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                showPermissionRationale(activity, permission[i], message, callback);
                allGranted = false;
                break;
            }
        }

        // An empty results array counts as all granted.
        if (allGranted && callback != null) {
            callback.onPermissionAllowed();
        }
    }

    private static void showPermissionDeniedDialog(Activity activity, String permission, String message, String rationale, PermissionCallback callback) {
        DialogHelper.showTipDialog(activity, message, rationale, AppCache.getString(R.string.iknow), false, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button first reports the denial and then opens the app's settings screen.
                if (callback != null) {
                    callback.onPermissionDenied();
                }
                SystemUtil.openAppSettings(activity);
            }
        });
    }

    /**
     * 显示权限拒绝时的说明信息
     * 
     * @param activity 当前 Activity
     * @param permission 权限
     * @param message 错误信息
     */
    private static void showPermissionRationale(Activity activity, String permission, String message, PermissionCallback callback) {
        // A null or empty message falls back to the per-permission text.
        String title = message != null && !message.isEmpty() ? message : getDeniedMessage(activity, permission);
        // The rationale text is always looked up per permission, whatever message is.
        showPermissionDeniedDialog(activity, permission, title, getRationaleMessage(activity, permission), callback);
    }
}
