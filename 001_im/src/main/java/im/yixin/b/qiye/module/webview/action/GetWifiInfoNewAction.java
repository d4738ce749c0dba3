/*
 * Gives the page the current Wi-Fi name and BSSID. excute first asks for ACCESS_FINE_LOCATION
 * under request code 18. doGetWifiInfo runs at once if the permission is granted, otherwise after
 * onRequestPermissionsResult. Every path answers with a success status.
 */
package im.yixin.b.qiye.module.webview.action;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;

import com.alibaba.fastjson.JSONObject;

import attendance.AttendanceUtils;

import im.yixin.b.qiye.module.webview.JSMessage;
import im.yixin.b.qiye.module.webview.JsonParseUtil;
import im.yixin.b.qiye.module.webview.YXWebViewFragment;

public class GetWifiInfoNewAction extends JsAction {

    /**
     * Stored into requsetCode in excute and compared in onRequestPermissionsResult; results with
     * any other code are ignored.
     */
    static private int REQUEST_GET_WIFI_INFO = 18;

    public GetWifiInfoNewAction(JSMessage msg, YXWebViewFragment fragment) {
        super(msg, fragment);
    }

    private JSONObject putWifiInfo(String bssid,String name){
        JSONObject wifiInfo = new JSONObject();
        wifiInfo.put("name",name);
        wifiInfo.put("bssid",bssid);
        return wifiInfo;
    }

    /**
     * With Wi-Fi switched off, name and bssid are both "", but the status is still SUCCESS, so the
     * page must check the empty fields itself.
     */
    public void doGetWifiInfo(){
        JSONObject wifiInfo = null;
        JSONObject res = null;
        WifiManager wifiManager = (WifiManager) mActivity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if(wifiManager.isWifiEnabled()){
            String bssid =  AttendanceUtils.getBssid(mActivity);
            String ssid = AttendanceUtils.getSsid(mActivity);
            wifiInfo = putWifiInfo(bssid,ssid);
            res = getBaseJSON(JsonParseUtil.JsResponseType.SUCCESS);
        }else{
            wifiInfo = putWifiInfo("","");
            res = getBaseJSON(JsonParseUtil.JsResponseType.SUCCESS);
        }
        res .put("data",wifiInfo);
        callJs(res );
    }

    @Override
    public void excute() {
        requsetCode = REQUEST_GET_WIFI_INFO;
        // When requestPermission returns false, the action is saved with saveActionForPromiss and
        // the answer is left to onRequestPermissionsResult.
        if(requestPermission(requsetCode, Manifest.permission.ACCESS_FINE_LOCATION)){
            doGetWifiInfo();
        }else{
            JsActionManager.getInstance(mFragment).saveActionForPromiss(this);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_GET_WIFI_INFO) {
            if(grantResults.length>0  && grantResults[0]== PackageManager.PERMISSION_GRANTED){
                doGetWifiInfo();
            }else{
                // A refusal gives the same success response with empty name and bssid as a
                // disabled Wi-Fi, so the page cannot tell the two apart by status.
                JSONObject res = getBaseJSON(JsonParseUtil.JsResponseType.SUCCESS);
                JSONObject wifiInfo = putWifiInfo("","");
                res .put("data",wifiInfo);
                callJs(res );
            }
        }
    }
}
