/*
 * Tells the page what kind of network is active. getCurrentNetType turns the connectivity
 * service's active network into "wifi", "2g" to "5g", or the localized offline string, and excute
 * sends that text as "data" in a success JSON.
 */
package im.yixin.b.qiye.module.webview.action;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.alibaba.fastjson.JSONObject;

import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.module.webview.JSMessage;
import im.yixin.b.qiye.module.webview.JsonParseUtil;
import im.yixin.b.qiye.module.webview.YXWebViewFragment;
import im.yixin.qiye.R;

public class GetNetWorkState extends JsAction {

    public GetNetWorkState(JSMessage msg, YXWebViewFragment fragment) {
        super(msg, fragment);
    }

    @Override
    public void excute() {
        String netWorkName = getCurrentNetType(mActivity);
        JSONObject resObj = getBaseJSON(JsonParseUtil.JsResponseType.SUCCESS);
        resObj.put("data",netWorkName);
        callJs(resObj);
    }

    /**
     * Public and static, so it can be used outside this action with any Context.
     */
    public static String getCurrentNetType(Context context) {
        String netName = "";
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network means offline.
        if (info == null) {
            netName = AppCache.getString(R.string.offline);
        } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            netName = "wifi";
        } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            // Cellular subtypes are grouped by generation; for example NETWORK_TYPE_LTE gives "4g"
            // and NETWORK_TYPE_HSPA gives "3g". A subtype in none of the lists leaves netName as
            // "", so the page receives an empty string rather than the offline text.
            int subType = info.getSubtype();
            if (subType == TelephonyManager.NETWORK_TYPE_CDMA
                    || subType == TelephonyManager.NETWORK_TYPE_GPRS
                    || subType == TelephonyManager.NETWORK_TYPE_EDGE) {
                netName = "2g";
            } else if (subType == TelephonyManager.NETWORK_TYPE_UMTS
                    || subType == TelephonyManager.NETWORK_TYPE_HSDPA
                    || subType == TelephonyManager.NETWORK_TYPE_EVDO_A
                    || subType == TelephonyManager.NETWORK_TYPE_EVDO_0
                    || subType == TelephonyManager.NETWORK_TYPE_EVDO_B
                    || subType == TelephonyManager.NETWORK_TYPE_HSPA
                    || subType == TelephonyManager.NETWORK_TYPE_HSPAP
                    || subType == TelephonyManager.NETWORK_TYPE_HSUPA
                    || subType == TelephonyManager.NETWORK_TYPE_EHRPD) {
                netName = "3g";
            } else if (subType == TelephonyManager.NETWORK_TYPE_LTE) {
                netName = "4g";
            } else if (subType == TelephonyManager.NETWORK_TYPE_NR) {
                netName = "5g";
            }
        }else{
            netName = AppCache.getString(R.string.offline);
        }
        return netName;
    }
}
