/*
 * Gets the device location through the AMap location plugin and returns latitude, longitude and a
 * place name to the page. excute registers this action with JsActionManager, then start requests
 * location permission. A grant starts locating; a denial sends DEVICE_PERMISSION straight away.
 * The first successful fix is sent only once, guarded by canSendLocation, and locating is stopped
 * after every location callback.
 */
package im.yixin.b.qiye.module.webview.action;

import android.Manifest;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

import com.alibaba.fastjson.JSONObject;
import com.netease.service.location.AMapLocationListenerWrapper;
import com.netease.service.location.AMapLocationWrapper;
import com.netease.service.location.LocationPluginHelper;

import im.yixin.qiye.common.util.AccountUtils;
import im.yixin.qiye.common.util.PermissionHelper;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.module.webview.JSMessage;
import im.yixin.b.qiye.module.webview.JsonParseUtil;
import im.yixin.b.qiye.module.webview.YXWebViewFragment;
import im.yixin.qiye.R;

import app.dialog.DialogHelper;

import app.util.StringUtils;

/**
 * @Description GetAMapLocationAction, 获取定位(高德)
 */
public class GetAMapLocationAction extends JsAction {

    /**
     * Cleared after the first fix or the first error, so later callbacks do not send a second
     * success reply.
     */
    private boolean canSendLocation = true;

    public GetAMapLocationAction(JSMessage jsMessage, YXWebViewFragment mFragment) {
        super(jsMessage, mFragment);
    }

    /**
     * Skips the reply entirely if the activity is gone or finishing.
     */
    private void callJssdk(double latitude, double longitude, String location) {
        if(mActivity != null && !mActivity.isFinishing()){
            JSONObject data = new JSONObject();
            data.put("latitude", latitude);
            data.put("longitude", longitude);
            data.put("address", location);

            JSONObject result = getBaseJSON(JsonParseUtil.JsResponseType.SUCCESS);
            result.put("data", data);

            callJs(result);
        }
    }

    private void startLocation() {
        LocationPluginHelper.startLocation(mActivity, new AMapLocationListenerWrapper() {
            @Override
            public void onLocationChanged(AMapLocationWrapper aMapLocationWrapper) {
                // An error code of 0 means success. A null wrapper or any other code goes to the
                // FAILURE branch.
                if (aMapLocationWrapper != null && aMapLocationWrapper.getErrorCode().intValue() == 0) {
                    // Prefers the POI name and falls back to the full address when the name is
                    // empty.
                    String location = aMapLocationWrapper.getPoiName();
                    if (StringUtils.isEmptyString(location)) {
                        location = aMapLocationWrapper.getAddress();
                    }
                    if (canSendLocation) {
                        callJssdk(aMapLocationWrapper.getLatitude(), aMapLocationWrapper.getLongitude(), location);
                        canSendLocation = false;
                    }
                } else {
                    // An error also clears the flag, so a fix arriving afterwards is not sent.
                    canSendLocation = false;
                    JSONObject result = getBaseJSON(JsonParseUtil.JsResponseType.FAILURE);
                    callJs(result);
                }
                // Locating stops after each callback, so only a single reading is taken instead of
                // continuous tracking.
                LocationPluginHelper.stopLocation(mActivity);

            }
        });
    }

    @Override
    public void excute() {
        // Registers this action with the fragment's JsActionManager before any permission request
        // starts.
        JsActionManager.getInstance(mFragment).saveActionForPromiss(this);
        start();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 1015 is handled; results with any other code are ignored here.
        if (requestCode == 1015) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startLocation();
            } else {
                JSONObject result = getBaseJSON(JsonParseUtil.JsResponseType.DEVICE_PERMISSION);
                callJs(result);
                // When Android offers no rationale after a denial, the system will not prompt
                // again, so a dialog explaining the location permission is shown instead.
                boolean businessForbid = !ActivityCompat.shouldShowRequestPermissionRationale(mActivity, permissions[0]);
                if (businessForbid) {
                    DialogHelper.showResAlertDialog(mActivity, R.string.permission_dialog_title, R.string.open_location_permission, R.string.login_kickout_ok, true,  null);
                }
            }
        }
    }

    protected void start() {
        // Requests the account's location permission set. On a denial the page is answered
        // immediately with DEVICE_PERMISSION, so it is never left waiting.
        PermissionHelper.requestPermission(mActivity, AccountUtils.Permissions.location(), 0, permissionResult -> {
            if (permissionResult.granted) {
                startLocation();
            } else {
                // 需要统一回调
                JSONObject result = getBaseJSON(JsonParseUtil.JsResponseType.DEVICE_PERMISSION);
                callJs(result);

                // When isDataString is set, a denied fine-location result is passed to the shared
                // helper, which uses the permission dialog title.
                if (permissionResult.isDataString()) {
                    PermissionHelper.processPermissionResults(mActivity,
                            new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                            new int[]{PackageManager.PERMISSION_DENIED},
                            AppCache.getString(R.string.permission_dialog_title), null);
                }
            }
        });
    }
}
