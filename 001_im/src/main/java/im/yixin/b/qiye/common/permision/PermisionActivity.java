/*
 * Asks for a single runtime permission, named by the "permison" extra, and reports back to the
 * caller through the activity result. launch starts it for a result with transitions turned off.
 * onCreate either finishes at once with RESULT_OK when no request is needed, or issues the
 * request. onRequestPermissionsResult sets RESULT_OK on a grant; on a denial of camera, storage or
 * contacts it may show a dialog through showRationaleDialog before finishing. Every other exit
 * finishes without calling setResult, so the caller gets Android's default RESULT_CANCELED.
 */
package im.yixin.b.qiye.common.permision;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import im.yixin.b.qiye.common.content.Remote;
import im.yixin.b.qiye.common.ui.activity.TActionBarActivity;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.qiye.R;

import app.dialog.DialogHelper;

import app.ui.toast.DeviceUtil;

/**
 * Description: 权限遮罩
 */
public class PermisionActivity extends TActionBarActivity {



    /**
     * Returns true only when a request was issued and the answer will arrive in
     * onRequestPermissionsResult; returns false when the SDK check fails or the permission is
     * already granted, so the caller may go on.
     */
    private boolean checkPermission(String permison, int requestcode){

        if(DeviceUtil.isSdkAtLeast(23)){
            if(ContextCompat.checkSelfPermission(this,permison)!= PackageManager.PERMISSION_GRANTED){
                ActivityCompat.requestPermissions(this,new String[]{permison},requestcode);
                return true;
            }
        }
        return false;
    }

    /**
     * requestcode is the caller's own onActivityResult code; the permission request inside always
     * uses the fixed code 0.
     */
    public static void launch(Activity activity, String permison, int requestcode){
        Intent intent = new Intent(activity,PermisionActivity.class);
        intent.putExtra("permison",permison);
        activity.startActivityForResult(intent, requestcode);
        activity.overridePendingTransition(0, 0);
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish() so the exit, like the entry in launch, plays no animation.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String permission = getIntent().getStringExtra("permison");
        if(!checkPermission(permission,0)){
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    public void onReceiveRemote(Remote r) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // 请求被中断时结果为空
        if(grantResults.length == 0 || permissions.length == 0){
            finish();
            return;
        }

        // Only index 0 is read because exactly one permission is requested; 0 equals
        // PackageManager.PERMISSION_GRANTED.
        if(grantResults[0] == 0){
            setResult(Activity.RESULT_OK);
            finish();
        }else {
            // A denial of any other permission finishes with no dialog and no result set.
            switch (permissions[0]){
                case Manifest.permission.CAMERA:
                    showRationaleDialog(permissions[0], getString(R.string.can_not_use_camera), getString(R.string.camera_tip));
                    break;
                case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                    showRationaleDialog(permissions[0], getString(R.string.can_not_use_sd), getString(R.string.sd_tip));
                    break;
                case Manifest.permission.READ_CONTACTS:
                    showRationaleDialog(permissions[0], getString(R.string.can_not_use_contact), getString(R.string.contact_tip));
                    break;
                    default:
                        finish();
                        break;
            }
        }
    }

    /**
     * Description:  无法再次请求权限时提示用户
     */
    public void showRationaleDialog(String permission,String title, String content) {

        // After a denial this is false when the system will no longer ask, so the dialog tells the
        // user the feature is unavailable; when it is true the activity just finishes. Either way
        // no result is set, so the caller sees a cancel.
        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
            DialogHelper.showDialog(this, title, content, AppCache.getString(R.string.iknow), false, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }else {
            finish();
        }

    }
}
