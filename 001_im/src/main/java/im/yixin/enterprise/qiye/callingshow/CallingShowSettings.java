/*
 * Backs the on/off switch for the calling-show feature. The switch is on only when the stored
 * CALL_SHOW_OPEN preference is true and both permission sets are held: call-log plus phone-state
 * permissions, and drawing over other apps. Turning the switch on goes through
 * tryStartCallingShow, which starts CallingShowService at once or requests the missing permission
 * with request code 214 (phone) or 213 (overlay settings). The host must pass those results to
 * onPermissionResult, which retries the start, stores whether all permissions are held and updates
 * the switch. bind has to run with the settings view before the switch is found and wired.
 */
package im.yixin.enterprise.qiye.callingshow;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.core.util.Consumer;

import com.kyleduo.switchbutton.SwitchButton;
import im.yixin.qiye.common.util.AccountUtils;
import im.yixin.qiye.common.util.AppScenePermission;
import im.yixin.qiye.common.util.PermissionFragment;
import im.yixin.qiye.common.util.PermissionHelper;
import im.yixin.b.qiye.model.dao.preferences.FNPreferences;
import im.yixin.qiye.callingshow.R;

import app.log.LogHelper;
import app.preferences.AppPreferences;

/**
 * 来电秀设置
 */
public class CallingShowSettings {

    /**
     * Replaced by bind; used for permission checks, starting activities and starting or stopping
     * the service.
     */
    private Activity activity;
    /**
     * Stays null until bind finds it, and every switch update is skipped while it is null.
     */
    private SwitchButton switchButton;

    public CallingShowSettings(Activity activity) {
        this.activity = activity;
    }

    //检测是否开启UCanDraw权限
    private boolean canDrawOverlays() {
        return Settings.canDrawOverlays(activity.getApplicationContext());
    }

    private boolean hasAllPermissions() {
        return hasPhonePermissions() && canDrawOverlays();
    }

    // 权限检测
    private boolean hasPhonePermissions() {
        // Both READ_CALL_LOG and READ_PHONE_STATE must be granted; either one alone counts as
        // missing.
        boolean hasLogs = ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_CALL_LOG) == PackageManager.PERMISSION_GRANTED;
        boolean hasPhone = ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
        return hasLogs && hasPhone;
    }

    // 关闭来电秀
    private boolean disableCallingShow() {
        // Stops the service and stores the choice, so the next start leaves it off; always returns true.
        LogHelper.logPlain("CallingShow", "close calling show service");
        stopCallingShow();
        FNPreferences.CALL_SHOW_OPEN.put(false);
        return true;
    }

    // 启动来电秀服务
    private void startCallingShow() {
        LogHelper.logPlain("CallingShow", "start calling show service");
        CallingShowService.start(activity);
    }

    public static boolean isCallingShowOpen() {
        return FNPreferences.CALL_SHOW_OPEN.getBoolean(false);
    }

    /**
     * A returned false from tryStartCallingShow leaves the preference untouched here.
     */
    private void onSwitchChanged(View v, boolean isChecked) {
        LogHelper.logPlain("CallingShow", "SwitchBtn change " + isChecked);
        if (isChecked) {
            // Started at once when every permission is held; otherwise onPermissionResult stores the choice.
            if (this.tryStartCallingShow(true)) {
                FNPreferences.CALL_SHOW_OPEN.put(true);
            }
        } else {
            this.disableCallingShow();
        }
    }

    private void openOverlaySettings() {
        try {
            // From Android P upward the intent carries this app's package URI; below P it opens
            // the general overlay settings. Either way the result arrives with request code 213,
            // and any failure to launch is only printed.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                activity.startActivityForResult(intent, 213);
            } else {
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                intent.setData(Uri.parse("package:" + activity.getPackageName()));
                activity.startActivityForResult(intent, 213);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void refreshSwitch() {
        // Checked only when the stored choice is on and every permission is still held, so
        // revoking a permission shows the switch off.
        boolean isChecked = CallingShowSettings.isCallingShowOpen() && this.hasAllPermissions();
        if (switchButton == null) {
            return;
        }

        switchButton.setCheckedImmediately(isChecked);
        // 监听开关按钮变化
        CallingShowSettings that = this;
        // On first bind the switch is set before this listener is attached, so setting the initial
        // state is not handled as a user change.
        switchButton.setOnCheckedChangeListener((view, isChecked2) -> that.onSwitchChanged(view, isChecked2));
    }

    // 初始化
    public void bind(Activity activity, View profileServiceCallingShowView) {
        this.activity = activity;

        if (profileServiceCallingShowView != null) {
            switchButton = profileServiceCallingShowView.findViewById(R.id.switch_calling_show);
        }
        this.refreshSwitch();
    }

    public void stopCallingShow() {
        CallingShowService.stop(activity);
    }

    // 权限检测
    public void onPermissionResult(int requestCode) {
        // Codes other than 213 and 214 are ignored.
        if (requestCode != 213
                && requestCode != 214
        ) {
            return;
        }

        LogHelper.logPlain("CallingShow", "permission grant PhoneStatePermission : " + this.hasPhonePermissions() + " FloatWindowPermission: " + this.canDrawOverlays());
        // A retry after one grant may ask for the other permission. For example, returning from
        // overlay settings with overlay granted but phone permissions missing triggers a new 214
        // request.
        if (requestCode == 214) {
            if (hasPhonePermissions()) {
                tryStartCallingShow(true);
            }
        } else if (requestCode == 213) {
            if (canDrawOverlays()) {
                tryStartCallingShow(true);
            }
        }

        // The stored choice becomes whether all permissions are now held, so a partial grant
        // stores false and unchecks the switch.
        boolean isChecked = this.hasAllPermissions();
        FNPreferences.CALL_SHOW_OPEN.put(isChecked);
        if (switchButton == null) {
            return;
        }
        switchButton.setChecked(isChecked);
    }

    /**
     * 尝试启动来电秀
     * @param needShowPermissions 是否需要显示权限弹窗
     * @return 有权限返回 TRUE, 否则返回 FALSE
     */
    public boolean tryStartCallingShow(boolean needShowPermissions) {
        // Returns false without starting when AppPreferences reports the feature as not loaded.
        if (!AppPreferences.isCallShowLoad()) {
            LogHelper.logPlain("CallingShow", "callingShow is not been loaded");
            return false;
        }

        if (hasAllPermissions()) {
            startCallingShow();
            return true;
        }

        if (!needShowPermissions) {
            LogHelper.logPlain("CallingShow", "no permission can not start calling show service");
            return false;
        }

        // 检查权限
        if (!hasPhonePermissions()) {
            PermissionHelper.requestPermissions(activity,
                    new AppScenePermission[]{
                            AccountUtils.INSTANCE.getCallLogPermission(),
                            AccountUtils.INSTANCE.getPhoneStatePermission()
                    },
                    214,
                    new Consumer<PermissionFragment.PermissionResult>() {
                        @Override
                        public void accept(PermissionFragment.PermissionResult resultMap) {
                            CallingShowSettings.this.onPermissionResult(214);
                        }
                    });

        } else if (!canDrawOverlays()) {
            openOverlaySettings();
        }
        return false;
    }
}
