/*
 * Holds the client-side result codes (-100 to -108, plus -1) and turns them into user-facing hint
 * strings read through AppCache. Server-side code tables extend this class and fall back to its
 * hint for codes they do not cover.
 */
package im.yixin.b.qiye.network.http.code;

import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.qiye.R;

import rescode.BaseResCode;

/**
 * AppHttpResCode预留以下出错信息码
 * -100~-199
 */
public class AppHttpResCode extends BaseResCode {
    public AppHttpResCode(int code) {
        super(code);
    }

    /**
     * 本地错误码，默认处理：
     * // -1, // -100、-101、-102、-104、-107、-108 请求失败
     * // -106 // 网络断开
     */
    public static final int SUCCESS = 200; // 服务器返回成功

    public static final int UNKNOWN_URL = -100; // 未知服务地址
    public static final int HTTP_NET_FAIL = -101; // http协议 网络错误（超时,http code非200）
    public static final int HTTP_DATA_FORMAT_FAIL = -102; // http协议 返回内容格式错误 (非json)
    public static final int CANCEL_NET_REQ = -103; // 用户中断请求
    public static final int ERROR_ADDRESS = -104; // 请求地址错误
    public static final int ERROR_KEY = -105; // 请求key错误
    public static final int NETWORK_DISCONNECT = -106; // 网络断开
    public static final int SYSTEM_TIMEOUT = -107; // 系统错误（缓存超时等)
    public static final int ERROR_AUTH = -108; // 用户授权错误

    /**
     * Counts -1 and -106 as default local errors. It does not count -103 (user-cancelled), -105
     * (key error) or 200, so callers can treat cancellation separately.
     */
    public static boolean isLocalDefaultError(int code) {
        return code == UNKNOWN_URL || code == HTTP_NET_FAIL || code == HTTP_DATA_FORMAT_FAIL
                || code == ERROR_ADDRESS || code == SYSTEM_TIMEOUT || code == ERROR_AUTH
                || code == NETWORK_DISCONNECT || code == -1;
    }

    @Override
    public String hint() {
        // -104 and the -100/-101/-102/-107/-108/-1 group all map to the same request_error text.
        // -106 gets the network-broken text. Any other code, including 200, -103 and -105, returns
        // "".
        switch (getCode()) {
            case ERROR_ADDRESS: // -104, // 请求地址错误
                return AppCache.getString(R.string.request_error);
            case UNKNOWN_URL: // -100, // 未知服务地址
            case HTTP_NET_FAIL: // -101, // http协议 网络错误（超时,http code非200）
            case HTTP_DATA_FORMAT_FAIL: // -102, // http协议返回内容格式错误 (非json)
            case SYSTEM_TIMEOUT: // -107 // 系统错误（缓存超时等)
            case ERROR_AUTH: // -108, // 用户授权错误
            case -1:
                return AppCache.getString(R.string.request_error);
            case NETWORK_DISCONNECT: // -106 // 网络断开
                return AppCache.getString(R.string.net_broken3);
        }
        return "";
    }
}
