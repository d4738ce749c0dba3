/*
 * Plus-menu action that lets the user pick a single file to send once storage read permission is
 * granted. A click asks for the permission through a callback. On grant it hides the new-feature
 * indicator by way of the base onClick and opens the cloud disk file picker with request code
 * 1021. A denied result in data-string form goes to the shared permission handler as a
 * READ_EXTERNAL_STORAGE denial. The onRequestPermissionsResult path instead either starts the
 * picker or shows an alert that leads to the app settings.
 */
package im.yixin.app.qiye.module.session.actions;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.service.clouddisk.CloudDiskPluginHelper;

import app.dialog.DialogHelper;
import app.ui.toast.DeviceUtil;

import im.yixin.qiye.common.util.AccountUtils;
import im.yixin.qiye.common.util.AppScenePermission;
import im.yixin.qiye.common.util.PermissionHelper;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.qiye.module.team.cache.TeamDataCache;
import im.yixin.qiye.R;

/**
 * 文件
 *
 */
public class FileAction extends ActionItem {

    /**
     * Sent to the picker as fileMaxCount, so at most one file can be chosen.
     */
    private static final int FILE_PICKER_LIMIT_MAX = 1;

    public FileAction() {
        super(R.drawable.action_input_add_file, R.string.input_panel_file);
    }

    @Override
    public void onClick() {
        // The base onClick is not called here. It runs only through removeNewIndicator, after
        // permission is granted.
        PermissionHelper.requestPermissions((FragmentActivity) getActivity(), new AppScenePermission[]{AccountUtils.permissions.readStorage()}, 0, result -> {
            if (result.granted) {
                removeNewIndicator();
                startFilesPicker();
            } else if (result.isDataString()) {
                // Reports a single denial for READ_EXTERNAL_STORAGE so the shared handler can show
                // its dialog under the permission title.
                PermissionHelper.processPermissionResults(getActivity(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED}, AppCache.getString(R.string.permission_dialog_title), null);
            }
        });
    }

    @Override
    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Starts the picker when grant results exist and checkPermissionResult accepts the
        // permission names. Otherwise it shows an alert whose button opens the app settings.
        if (grantResults != null && checkPermissionResult(permissions)) {
            removeNewIndicator();
            startFilesPicker();
        } else {
            DialogHelper.showAlert(getActivity(), R.string.permission_dialog_title, R.string.open_ablum_permission, R.string.login_kickout_ok, true, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    DeviceUtil.openAppSettings(FileAction.this.getActivity());
                }
            });
        }
        // Returns true on both branches.
        return true;
    }

    private void removeNewIndicator() {
        // Delegates to the base onClick, which this class calls only after permission is granted.
        super.onClick();
    }

    private void startFilesPicker() {

        Intent intent = new Intent();
        //设置最大文件
        intent.putExtra("fileMaxCount", FILE_PICKER_LIMIT_MAX);

        //如果是群会话，则传team
        if (SessionTypeEnum.Team == getContainer().sessionType) {
            // For team sessions the cached team for the session id is sent under the "team" extra.
            // Other session types send no team.
            intent.putExtra("team", TeamDataCache.getInstance().getTeam(getContainer().sessionId));
        }
        //调用选择文件的界面
        CloudDiskPluginHelper.startFilePickerActivityForResult(getActivity(), intent, 1021);
    }

}
