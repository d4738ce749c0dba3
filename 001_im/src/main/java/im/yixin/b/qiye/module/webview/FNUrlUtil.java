/*
 * Prepares URLs for in-app web pages and decides which pages count as the app's own.
 * addRobustness, also reached through wrapUrlWithSignature, appends uid, timestamp and signature
 * query parameters built from the cached account. urlAppendsTicket inserts an st parameter, and
 * buildGetReqParam flattens an object's fields into a query string. isFnWebAPP and isOauthUrl
 * compare a URL's host against two JSON host lists kept in FNPreferences. receiveWebAppList stores
 * those lists from a server response and the saveDefault methods seed them from ServerAddresses2,
 * so until one of these has run, both checks return false.
 */
package im.yixin.b.qiye.module.webview;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import im.yixin.b.qiye.common.config.server.ServerAddresses2;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.model.dao.preferences.FNPreferences;
import im.yixin.b.qiye.network.http.policy.FNHttpsPolicy;
import im.yixin.b.qiye.network.http.res.QueryWebListResInfo;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;
import im.yixin.b.qiye.network.http.util.DigestHelper;
import im.yixin.b.qiye.network.http.util.SecretHelper;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import app.log.LogHelper;

import app.util.StringUtils;

public class FNUrlUtil {

    /**
     * The uid is the account bytes in Base64, then URL-encoded so characters such as '+', '/' and
     * '=' survive in the query; if UTF-8 were unsupported, the raw Base64 is used. The signature
     * is computed from the key, the millisecond timestamp and the Base64 value before URL
     * encoding, so the signed value is the decoded form of uid. A source with no '?' gets
     * "?uid=…&timestamp=…&signature=…"; one that already has a query gets "&uid=…" instead.
     */
    public static String addRobustness(String sourceUrl) {
        String account = AppCache.getAccount();
        String account_base64 = SecretHelper.base64Encode(account.getBytes());
        String account_utf8;
        try {
            account_utf8 = URLEncoder.encode(account_base64, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            account_utf8 = account_base64;
        }
        // 获取签名
        String timeStamp = String.valueOf(System.currentTimeMillis());
        String signature = DigestHelper.getURLSign(FNHttpsPolicy.getKey2(), timeStamp, account_base64);
        StringBuilder sb = new StringBuilder(sourceUrl);
        if (sourceUrl.contains("?")) {
            sb.append("&");
        } else {
            sb.append("?");
        }
        sb.append("uid=");
        sb.append(account_utf8);
        sb.append("&");
        sb.append("timestamp=");
        sb.append(timeStamp);
        sb.append("&");
        sb.append("signature=");
        sb.append(signature);
        return sb.toString();
    }

    /**
     * 对象转成string get 请求参数
     */
    public static String buildGetReqParam(Object obj) {
        // Returns null for a null object and "" when no readable field holds a value.
        if (obj == null) {
            return null;
        }
        Class cls = obj.getClass();
        // getDeclaredFields lists only fields declared on the object's own class, not inherited
        // ones, in the order reflection returns them. Fields that throw IllegalAccessException are
        // skipped and null-valued fields are left out, so fields a=1, b=null, c="x" give
        // "a=1&c=x". Values are appended through their string form without URL encoding.
        Field[] fields = cls.getDeclaredFields();
        String param = "";
        for (int i = 0; i < fields.length; i++) {
            Field field = fields[i];
            try {
                Object type = field.get(obj);
                LogHelper.logBaseInfo(field.getName() + "==" + type);
                if (type != null) {
                    if (param.length() == 0) {
                        param += field.getName() + "=" + type;
                    } else {
                        param += "&" + field.getName() + "=" + type;
                    }
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return param;
    }

    /**
     * host must equal!!
     */
    private boolean checkUrlEqual(String targetUrl, String checkHost) {
        if (targetUrl != null && targetUrl.contains(":")) {
            targetUrl = targetUrl.substring(0, targetUrl.indexOf(":"));
        }
        if (targetUrl == null) {
            return false;
        }
        return targetUrl.equalsIgnoreCase(checkHost);
    }

    /*
     * 是否是网络来的网页链接
     */
    public static boolean isFnWebAPP(String url) {
        // Returns true only when the URL parses and its host equals, ignoring case, one stored
        // entry with any ":port" suffix removed; for example, stored "Host:8443" matches a URL
        // whose host is "host". A malformed URL or no stored list gives false.
        boolean isFnWebAPP = false;
        String bUrl = FNPreferences.OUR_WEB_LIST.getString(null);
        if (bUrl == null) {
            return false;
        }
        String host = null;
        try {
            URL u = new URL(url);
            host = u.getHost();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        if (host == null) {
            return false;
        }
        JSONArray keys = JSON.parseArray(bUrl);

        if (keys != null) {
            for (int i = 0; i < keys.size(); i++) {
                String key = keys.getString(i);
                if (key != null && key.contains(":")) {
                    key = key.substring(0, key.indexOf(":"));
                }
                if (key != null && key.equalsIgnoreCase(host)) {
                    return true;
                }
            }
        }
        return isFnWebAPP;
    }

    /**
     * Same matching as isFnWebAPP, but against the OAuth host list stored under OUR_OAUTH_LIST.
     */
    public static boolean isOauthUrl(String url) {
        boolean isAuth = false;
        String bUrl = FNPreferences.OUR_OAUTH_LIST.getString(null);
        if (bUrl == null) {
            return false;
        }
        String host = null;
        try {
            URL u = new URL(url);
            host = u.getHost();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        if (host == null) {
            return false;
        }
        JSONArray keys = JSON.parseArray(bUrl);

        if (keys != null) {
            for (int i = 0; i < keys.size(); i++) {
                String key = keys.getString(i);
                if (key != null && key.contains(":")) {
                    key = key.substring(0, key.indexOf(":"));
                }
                if (key != null && key.equalsIgnoreCase(host)) {
                    return true;
                }
            }
        }
        return isAuth;
    }

    /**
     * alist fills the web list and blist the OAuth list. A non-empty list overwrites the stored
     * one. A null or empty list falls back to the defaults, which are written only when nothing is
     * stored yet, so a previously received list is kept.
     */
    public static void receiveWebAppList(FNHttpsTrans response) {
        QueryWebListResInfo res = (QueryWebListResInfo) response.getResData();
        List<?> contacts = res.getAlist();
        if (contacts != null && contacts.size() > 0) {
            FNPreferences.OUR_WEB_LIST.put(JSON.toJSONString(contacts));
        } else {
            saveDefaultOurWebList();
        }
        List<?> auths = res.getBlist();
        if (auths != null && auths.size() > 0) {
            FNPreferences.OUR_OAUTH_LIST.put(JSON.toJSONString(auths));
        } else {
            saveDefaultOurOauthList();
        }
    }

    /**
     * Writes the default OAuth domains only when the preference is empty, so it never replaces a
     * stored list.
     */
    public static final void saveDefaultOurOauthList() {
        FNPreferences FN_PREFERENCE = FNPreferences.OUR_OAUTH_LIST;
        String str = FN_PREFERENCE.getString(null);
        if (StringUtils.isEmptyString(str)) {
            FN_PREFERENCE.put(JSON.toJSONString(ServerAddresses2.getAuthDomains()));
        }
    }

    /**
     * Same as saveDefaultOurOauthList, for the web host list filled from the contact domains.
     */
    public static final void saveDefaultOurWebList() {
        FNPreferences FN_PREFERENCE = FNPreferences.OUR_WEB_LIST;
        String str = FN_PREFERENCE.getString(null);
        if (StringUtils.isEmptyString(str)) {
            FN_PREFERENCE.put(JSON.toJSONString(ServerAddresses2.getContactDomains()));
        }
    }

    /**
     * H5页面加参数ST
     */
    public static String urlAppendsTicket(String url, String appendTicket) {
        // Puts st first in the query and keeps any existing parameters after it. With ticket T:
        // "p?" gives "p?st=T"; "p?x=1" gives "p?st=T&x=1"; "p#f" gives "p?st=T#f", so the fragment
        // stays last; "p" gives "p?st=T". Only the first '?' counts, so "p?a?" takes the second
        // branch and gives "p?st=T&a?".
        String newUrl;
        if (url.contains("?")) {
            int index = url.indexOf("?");
            //？在最后，不做其余判断
            if (url.endsWith("?") && index == url.length() - 1) {
                newUrl = url + "st=" + appendTicket;
            } else {
                newUrl = url.substring(0, index);
                newUrl += "?st=" + appendTicket + "&" + url.substring(index + 1, url.length());
            }
        } else if (url.contains("#")) {
            int index = url.indexOf("#");
            newUrl = url.substring(0, index) + "?st=" + appendTicket + url.substring(index, url.length());
        } else {
            newUrl = url + "?st=" + appendTicket;
        }
        return newUrl;
    }

    /**
     * Returns exactly what addRobustness builds for the same URL.
     */
    public static String wrapUrlWithSignature(String originUrl) {
        return addRobustness(originUrl);
    }
}
