/*
 * Camera action for the chat input panel. openPicker asks for the camera permission through
 * PermissionHelper, and once it is granted it passes the request code and options to
 * ImagePicker.pickImageForChat. When the result comes back through onRequestPermissionsResult
 * instead, it takes the same path with the stored mRequestCode and mOption. A refusal whose result
 * carries a data string opens the shared permission dialog for CAMERA. Each openPicker call also
 * reports the "Plus menu-camera" event.
 */
package im.yixin.app.qiye.module.session.actions;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.fragment.app.FragmentActivity;

import app.event.EventReporter;
import imagepicker.ImagePicker;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.qiye.R;
import im.yixin.qiye.common.util.AccountUtils;
import im.yixin.qiye.common.util.AppScenePermission;
import im.yixin.qiye.common.util.PermissionFragment;
import im.yixin.qiye.common.util.PermissionHelper;

/**
 * Camera entry of the input panel: takes one photo (or video) and sends it like a picked image.
 */
public class MessageBuilder2 extends ImageAction {
    public MessageBuilder2() {
        super(R.drawable.action_input_add_camera, R.string.op_take_photo, false);
    }

    @Override
    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Both checks must pass: a non-empty grant array and checkPermissionResult. The method
        // returns true either way, so the result counts as handled even when no picker opens.
        if (grantResults.length > 0 && checkPermissionResult(permissions)) {
            ImagePicker.pickImageForChat(getActivity(), mRequestCode, mOption);
        }
        return true;
    }

    @Override
    protected void openPicker(Context context, int requestCode, ImagePicker.PickerOptions option) {
        if (context instanceof Activity) {
            // Only an Activity context starts the request, but the request, the dialog and the
            // picker use the container's activity rather than the context passed in.
            PermissionHelper.requestPermissions((FragmentActivity) getContainer().activity,
                    new AppScenePermission[] { AccountUtils.Permissions.camera() },
                    0, (PermissionFragment.PermissionResult result) -> {
                        if (result.granted) {
                            ImagePicker.pickImageForChat(getActivity(), requestCode, option);
                        } else if (result.isDataString()) {
                            // The refusal is passed as a one-entry CAMERA array marked
                            // PERMISSION_DENIED, so the shared handler shows its dialog under the
                            // permission title.
                            PermissionHelper.processPermissionResults(
                                    getContainer().activity,
                                    new String[] { Manifest.permission.CAMERA },
                                    new int[] { PackageManager.PERMISSION_DENIED },
                                    AppCache.getString(R.string.permission_dialog_title),
                                    null);
                        }
                    });
        }
        EventReporter.trackEventByName("Plus menu-camera", null);
    }
}
