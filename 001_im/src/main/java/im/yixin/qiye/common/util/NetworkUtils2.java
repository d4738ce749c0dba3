/*
 * Reports on the device's current connection using ConnectivityManager and the telephony
 * preferred-APN content provider: whether a network is up, its type, whether it is Wi-Fi, and
 * whether a WAP access point is in use. getActiveNetworkInfo2 is the shared source for the
 * availability and type checks. The check methods build on it and show a toast when there is no
 * network. Most failures turn into fallback values instead of exceptions, and both APN lookups log
 * their result.
 */
package im.yixin.qiye.common.util;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.qiye.R;
import app.log.LogHelper;
import util.StringUtil;
import app.ui.toast.ToastUtil;

public final class NetworkUtils2 {
    public static byte flag = 0;
    /**
     * Content URI of the system's currently preferred APN row, which getApnType queries.
     */
    private static final Uri APN_URI = Uri
            .parse("content://telephony/carriers/preferapn");

    /**
     * Returns null when there is no active network or when the service lookup or query throws.
     */
    public static NetworkInfo getActiveNetworkInfo2(Context context) {
        NetworkInfo info = null;
        try {
            ConnectivityManager connectivity = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            info = connectivity.getActiveNetworkInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }

    /**
     * Reads the "user" column of the first preferred-APN row and maps a known prefix to a fixed
     * label. For example, a user starting with "cmwap" gives "cmwap". It returns "nomatch" when
     * there is no cursor or no row, when the prefix is not listed, or when anything throws.
     */
    public static String getApnType(Context context) {
        String result = "nomatch";
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(APN_URI, null, null,
                    null, null);// 获取当前系统选择的APN接入点
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    final String user = cursor
                            .getString(cursor.getColumnIndex("user"));
                    if (user != null && user.startsWith("ctnet")) {
                        result = "ctnet";
                    } else if (user != null && user.startsWith("ctwap")) {
                        result = "ctwap";
                    } else if (user != null && user.startsWith("cmwap")) {
                        result = "cmwap";
                    } else if (user != null && user.startsWith("cmnet")) {
                        result = "cmnet";
                    } else if (user != null && user.startsWith("uniwap")) {
                        result = "uniwap";
                    } else if (user != null && user.startsWith("uninet")) {
                        result = "uninet";
                    } else if (user != null && user.startsWith("3gwap")) {
                        result = "3gwap";
                    } else if (user != null && user.startsWith("3gnet")) {
                        result = "3gnet";
                    } else {
                        result = "nomatch";
                    }
                } else {
                    result = "nomatch";
                }
                // The cursor is closed here on the normal path and in the catch block on failure,
                // so it is released either way.
                cursor.close();
            }
        } catch (Exception e) {
            if (cursor != null) {
                cursor.close();
            }
            e.printStackTrace();
        }

        LogHelper.logBaseInfo("NetworkUtil::ApnType ==" + result);
        return result;
    }

    /**
     * 返回当前活动的网络的类型(Wifi/GPRS/cdma/...)。
     *
     * @return -1, 表示用户未设置任何网络
     */
    public static int getNetworkType(Context context) {
        NetworkInfo info = getActiveNetworkInfo2(context);
        return info == null ? -1 : info.getType();
    }

    public static String getNetworkTypeName() {
        int networkType = getNetworkType(AppCache.getContext());
        // Type -1 gives "fail", 1 (Wi-Fi) gives "wifi", 0 (mobile) gives "wwan", and any other
        // type, such as 9, gives "edge".
        return networkType < 0 ? "fail" : (networkType == 1 ? "wifi"
                : (networkType == 0 ? "wwan" : "edge"));
    }

    /**
     * Returns the active network's extra info, or "1" when that is null, or "2" when there is no
     * active network. Unlike getActiveNetworkInfo2 it has no try/catch, so a failing service
     * lookup throws to the caller.
     */
    public static String getApnExtraInfo(Context context) {
        String apn = "";
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        if (ni != null) {
            apn = ni.getExtraInfo();
            if (null == apn) {
                apn = "1";
            }
        } else {
            apn = "2";
        }

        LogHelper.logBaseInfo("NetworkUtil::apn ==" + apn);
        return apn;
    }

    public static boolean isWapNetwork(Context context) {
        // Because of short-circuiting, the APN provider is queried only when the extra info does
        // not already contain "wap".
        return StringUtil.regexContains(getApnExtraInfo(context), "wap")
                || StringUtil.regexContains(getApnType(context), "wap");
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getActiveNetworkInfo2(context);
        if (info != null)
            return info.isAvailable();
        return false;
    }


    /**
     * Returns false after showing the net_broken toast, so callers can abort the network action.
     * The two overloads below differ only in where the message text comes from.
     */
    public static boolean checkNetworkAndToastBroken(Context context) {
        if (!isNetworkAvailable(context)) {
            ToastUtil.showToast(context, R.string.net_broken);
            return false;
        }
        return true;
    }

    public static boolean checkNetworkAndToastResId(Context context, int resId) {
        if (!isNetworkAvailable(context)) {
            ToastUtil.showToast(context, context.getString(resId));
            return false;
        }
        return true;
    }

    public static boolean checkNetworkAndToastMessage(Context context, String message) {
        if (!isNetworkAvailable(context)) {
            ToastUtil.showToast(context, message);
            return false;
        }
        return true;
    }

    /**
     * Uses the application context, and any exception counts as not Wi-Fi.
     */
    public static boolean isWifi(Context context) {
        try {
            ConnectivityManager connectMgr = (ConnectivityManager) context
                    .getApplicationContext().getSystemService(
                            Context.CONNECTIVITY_SERVICE);
            NetworkInfo currentNetworkInfo = connectMgr.getActiveNetworkInfo();
            if (currentNetworkInfo != null
                    && currentNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }


}
