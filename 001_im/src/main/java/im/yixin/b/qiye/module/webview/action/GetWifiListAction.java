/*
 * Answers a web page's request for nearby Wi-Fi networks with a JSON list giving each scan
 * result's SSID and BSSID. excute first checks location permission. If the permission is already
 * held, or the check does not apply, the list is built at once. Otherwise the action is parked in
 * the fragment's JsActionManager until the permission result is routed back to
 * onRequestPermissionsResult. Each path ends in one callJs reply: success with data, or failure.
 */
package im.yixin.b.qiye.module.webview.action;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Build;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import im.yixin.b.qiye.module.webview.JSMessage;
import im.yixin.b.qiye.module.webview.JsonParseUtil;
import im.yixin.b.qiye.module.webview.YXWebViewFragment;
import im.yixin.qiye.R;

import java.util.List;

import app.dialog.DialogHelper;

import app.ui.toast.DeviceUtil;

/**
 * 获取wifi列表 返回wifi名称与bssid
 *
 */
public class GetWifiListAction extends JsAction {
    /**
     * Copied into requsetCode in excute so the manager can match the permission result back to
     * this action.
     */
    private static int REQUEST_GET_LOCATION_CODE = 1001;

    public GetWifiListAction(JSMessage jsMessage, YXWebViewFragment fragment) {
        super(jsMessage, fragment);
    }

    @Override
    public void excute() {
        // 6.0要检测权限
        if (requestPermission(requsetCode = REQUEST_GET_LOCATION_CODE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            onReturn();
        } else {
            // requestPermission has already asked the system, so the action only waits here and
            // sends nothing to the page yet.
            JsActionManager.getInstance(mFragment).saveActionForPromiss(this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_GET_LOCATION_CODE) {
            // Only the first grant result is checked.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                onReturn();
            } else {
                // The page gets its failure reply before any dialog is shown, so it is not left
                // waiting.
                callJs(getBaseJSON(JsonParseUtil.JsResponseType.FAILURE));
                // 没有申请过或者用户设置拒绝
                if (DeviceUtil.isSdkAtLeast(Build.VERSION_CODES.M) && !mActivity.shouldShowRequestPermissionRationale(permissions[0])) {
                    DialogHelper.showDialog(mActivity, R.string.permission_dialog_title, R.string.open_location_permission, R.string.login_kickout_ok, true, null);
                }
            }
        }
    }

    private void onReturn() {
        Context context = mActivity.getApplicationContext();
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // Reads the last scan the system holds; no new scan is started here.
        List<ScanResult> scanResults = wifiManager.getScanResults();
        JSONArray jsonArray = new JSONArray();
        // A null list still gives a success reply, with an empty data array.
        if (scanResults != null) {
            for (ScanResult result : scanResults) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("name", result.SSID);
                jsonObject.put("bssid", result.BSSID);
                jsonArray.add(jsonObject);
            }
        }
        // For example, two scan results give {"code":...,
        // "data":[{"name":...,"bssid":...},{"name":...,"bssid":...}]}.
        JSONObject properties = getBaseJSON(JsonParseUtil.JsResponseType.SUCCESS);
        properties.put("data", jsonArray);
        callJs(properties);
    }

}
