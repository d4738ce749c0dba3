/*
 * Adds an album entry to the session plus-menu. It asks for the album scene permission and, once
 * granted, opens the image picker. If access is refused, it falls back to a prompt that leads to
 * the app's settings. The base ImageAction saves the request code and picker options in
 * showSelector before calling openPicker, so both permission callbacks here reuse those stored
 * fields.
 */
package im.yixin.app.qiye.module.session.actions;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.dialog.DialogHelper;
import app.event.EventReporter;
import imagepicker.ImagePicker;
import im.yixin.qiye.common.util.AccountUtils;
import im.yixin.qiye.common.util.AppScenePermission;
import im.yixin.qiye.common.util.PermissionFragment;
import im.yixin.qiye.common.util.PermissionHelper;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.qiye.R;
import app.ui.toast.DeviceUtil;

public class AlbumAction extends ImageAction {
    public AlbumAction() {
        // The third argument sets multiSelect, which showSelector copies into option.showCamera,
        // so this picker also offers a camera entry.
        super(R.drawable.action_input_add_ablum, R.string.picker_image_folder, true);
    }

    @Override
    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty grantResults array falls through to the dialog branch; checkPermissionResult
        // (inherited) receives only the permission names.
        if (grantResults.length > 0 && checkPermissionResult(permissions)) {
            // Relies on mRequestCode and mOption saved by showSelector, so this path needs
            // openPicker to have been reached at least once.
            ImagePicker.pickImage(getActivity(), mRequestCode, mOption);
        } else {
            // On refusal, the dialog's button opens the app's system settings page, where the user
            // can grant access by hand.
            DialogHelper.showResAlertDialog(getActivity(), R.string.permission_dialog_title,
                    R.string.open_ablum_permission,
                    R.string.login_kickout_ok, true, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DeviceUtil.openAppSettings(getActivity());
                        }
                    });
        }
        // Both branches return true, so the result is reported as handled either way.
        return true;
    }

    @Override
    protected void openPicker(Context context, int requestCode, ImagePicker.PickerOptions option) {
        // The check is on the passed context, but the cast uses the container's activity; a
        // non-Activity context skips the request yet still logs the event.
        if (context instanceof Activity) {
            PermissionHelper.requestPermissions((FragmentActivity) getContainer().activity,
                    new AppScenePermission[] { AccountUtils.Permissions.album() },
                    0, (PermissionFragment.PermissionResult result) -> {
                        if (result.granted) {
                            ImagePicker.pickImage(getActivity(), requestCode, mOption);
                        } else if (result.isDataString()) {
                            PermissionHelper.processPermissionResults(
                                    getContainer().activity,
                                    new String[] { Manifest.permission.READ_EXTERNAL_STORAGE },
                                    new int[] { PackageManager.PERMISSION_DENIED },
                                    AppCache.getString(R.string.permission_dialog_title),
                                    null);
                        }
                    });
        }
        EventReporter.trackEventByName("Plus menu-album", null);
    }
}
