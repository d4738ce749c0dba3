/*
 * Builds and reads the request headers for signed HTTPS calls. The constructor fixes a random
 * lowercase id, the client string and the Android SDK level. build or rebuild then stamps the time
 * in seconds and signs the body with that time and id, so the time must be set before the sign.
 * buildHeaders turns the fields into OkHttp headers and buildMap into a map. convert reads the
 * same names back from received headers.
 */
package im.yixin.b.qiye.network.http.policy;

import android.os.Build;
import android.text.TextUtils;

import com.squareup.okhttp.Headers;

import im.yixin.b.qiye.application.language.LanResources;
import im.yixin.qiye.common.util.UuidUtils;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.network.http.util.DigestHelper;
import im.yixin.b.qiye.network.http.util.SecretHelper;

import app.config.PluginInfo;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 网络请求头数据封装
 */
public class FNHttpsHeader implements Serializable {

    public static final String UID = "0";

    private long time;

    private String unique;

    private String sign;

    private String uid;

    private String ua;

    private String osVersion;

    /**
     * Order matters: buildSign reads this.time, so setTime must run first or the sign is computed
     * over a time of 0.
     */
    public static FNHttpsHeader build(String jsonObj) {
        FNHttpsHeader header = new FNHttpsHeader();
        header.setTime(getCurTime());
        header.setSign(header.buildSign(jsonObj));
        header.setUid(buildUid());
        return header;
    }

    /**
     * Passes the policy key, the time as a decimal string, the per-instance unique id and the
     * request body to DigestHelper.getSign.
     */
    private String buildSign(String jsonObj) {
        return DigestHelper.getSign(FNHttpsPolicy.getKey(), String.valueOf(this.time), this.unique, jsonObj);
    }

    private static String buildUid() {
        // A null or empty account falls back to the "0" constant.
        return TextUtils.isEmpty(AppCache.getAccount()) ? UID : AppCache.getAccount();
    }

    public static FNHttpsHeader convert(Headers headers) {
        FNHttpsHeader header = new FNHttpsHeader();
        // Long.valueOf throws NumberFormatException when the time header is absent or not numeric.
        // osVersion is not read, so it keeps this device's value set by the constructor.
        header.time = Long.valueOf(headers.get("time"));
        header.unique = headers.get("unique");
        header.sign = headers.get("sign");
        header.uid = headers.get("uid");
        header.ua = headers.get("ua");
        return header;
    }

    public static long getCurTime() {
        // Whole seconds, truncated: 1700000000999 ms gives 1700000000.
        return System.currentTimeMillis() / 1000L;
    }

    public static String getGUid() {
        return UuidUtils.generateUuid().toLowerCase();
    }

    public FNHttpsHeader() {
        this.unique = getGUid();
        this.ua = "AOS/" + PluginInfo.getVersionString();
        this.osVersion = String.valueOf(Build.VERSION.SDK_INT);
    }

    public Headers buildHeaders(HashMap<String, String> httpsHeader) {
        Headers.Builder builder = new Headers.Builder();
        builder.add("time", String.valueOf(this.getTime()));
        builder.add("unique", this.getUnique());
        builder.add("sign", this.getSign());
        // The uid is Base64-encoded from its platform-default-charset bytes, while the other
        // fields go out as plain text.
        builder.add("uid", SecretHelper.base64Encode(this.getUid().getBytes()));
        builder.add("ua", this.getUa());
        builder.add("osVersion", this.getOsVersion());
        String currentLan = LanResources.CurrentLan;
        builder.add("Accept-Language", currentLan);
        builder.add("appkey", PluginInfo.appKey);

        // Caller headers are added after the fixed ones; Headers.Builder.add appends, so a
        // repeated name such as "time" ends up with two values rather than replacing the first.
        if (httpsHeader != null && httpsHeader.size() > 0) {
            Iterator<Map.Entry<String, String>> it = httpsHeader.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, String> entry = it.next();
                builder.add(entry.getKey(), entry.getValue());
            }
        }
        return builder.build();
    }

    public HashMap buildMap() {
        HashMap map = new HashMap();
        // Unlike buildHeaders, time stays a Long, and Accept-Language and appkey are not included.
        map.put("time", this.getTime());
        map.put("unique", this.getUnique());
        map.put("sign", this.getSign());
        map.put("uid", SecretHelper.base64Encode(this.getUid().getBytes()));
        map.put("ua", this.getUa());
        map.put("osVersion", this.getOsVersion());
        return map;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public String getSign() {
        // Never returns null: an unsigned header yields an empty string.
        return sign == null ? "" : sign;
    }

    public long getTime() {
        return time;
    }

    public String getUa() {
        return ua;
    }

    public String getUid() {
        return uid;
    }

    public String getUnique() {
        return unique;
    }

    public void rebuild(String jsonObj) {
        // Refreshes time, sign and uid but keeps the unique id from construction, so a re-sent
        // request reuses the same id with a new timestamp.
        this.setTime(getCurTime());
        this.setSign(this.buildSign(jsonObj));
        this.setUid(buildUid());
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setUa(String ua) {
        this.ua = ua;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUnique(String unique) {
        this.unique = unique;
    }
}
