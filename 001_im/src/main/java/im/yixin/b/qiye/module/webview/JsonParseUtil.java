/*
 * Reads single typed values out of a JSON string sent by a JS API call, and each getter parses the
 * whole string again through parseJsonObject. Empty input, or text that fails to parse, gives the
 * caller's default (or null for arrays) instead of an exception. Parse failures are logged under
 * TAG. JsonKey lists common key names, and JsResponseType ties each result kind to an integer
 * code.
 */
package im.yixin.b.qiye.module.webview;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import app.log.LogHelper;

/**
 * js api参数解析公共方法
 */
public class JsonParseUtil {

    /**
     * Log tag used when parseJsonObject fails.
     */
    public static final String TAG = "JsonParserUtl";

    /**
     * json的key
     */
    public interface JsonKey {
        /**
         * id
         */
        public static final String ID = "id";
        /**
         * key
         */
        public static final String KEY = "key";
        /**
         * 链接地址
         */
        public static final String URL = "url";
        /**
         * 标题
         */
        public static final String TITLE = "title";
        /**
         * 颜色
         */
        public static final String COLOR = "color";
        /**
         * 数据
         */
        public static final String DATA = "data";
        /**
         * code
         */
        public static final String CODE = "code";
        /**
         * TIP
         */
        public static final String TIP = "tip";
        /**
         * 提示
         */
        public static final String MESSAGE = "message";
        /**
         * size
         */
        public static final String SIZE = "size";
        /**
         * 好友id
         */
        public static final String FRIDEID = "frideId";
        /**
         * uid
         */
        public static final String UID = "uid";

    }

    public static final int getIntFromJsonByKey(String params,
            String key) {
        // The default here is 0, so a result of 0 cannot tell a missing key from a real 0.
        return getIntFromJsonByKey(params, key, 0);
    }

    public static final int getIntFromJsonByKey(String params,
            String key, int defalut) {
        // The default covers only empty input, unparsable input or a value that cannot convert.
        // getIntValue gives 0 for a missing key, so getIntFromJsonByKey("{}", "size", 5) returns
        // 0, not 5.
        if (TextUtils.isEmpty(params)) {
            return defalut;
        }
        JSONObject reqJson = null;
        reqJson = parseJsonObject(params);
        if (reqJson == null) {
            return defalut;
        }
        try {
            // A value that cannot convert, such as "abc", throws inside getIntValue, and the catch
            // returns the default.
            return reqJson.getIntValue(key);
        } catch (Exception e) {
            return defalut;
        }
    }

    public static final long getLongFromJsonByKey(String params,
            String key) {
        return getLongFromJsonByKey(params, key, 0);
    }

    public static final long getLongFromJsonByKey(String params,
            String key, long defalut) {
        if (TextUtils.isEmpty(params)) {
            return defalut;
        }
        JSONObject reqJson = parseJsonObject(params);
        if (reqJson == null) {
            return defalut;
        }
        try {
            // Same rules as the int version: a missing key gives 0, and an unconvertible value
            // gives the default.
            return reqJson.getLongValue(key);
        } catch (Exception e) {
            return defalut;
        }
    }

    public static String getStringFromJsonByKey(String params,
            String key) {
        // The default is "", so a missing, null or empty value all come back as "" rather than
        // null.
        return getStringFromJsonByKey(params, key, "");
    }

    public static String getStringFromJsonByKey(String params,
            String key, String defalut) {
        if (TextUtils.isEmpty(params)) {
            return defalut;
        }

        JSONObject reqJson = parseJsonObject(params);
        if (reqJson == null) {
            return defalut;
        }

        String value = reqJson.getString(key);
        // An empty string value counts as missing, so {"title":""} returns the default.
        return TextUtils.isEmpty(value) ? defalut : value;
    }

    public static JSONArray getArrayFromJsonByKey(String params,
            String key) {
        if (TextUtils.isEmpty(params)) {
            return null;
        }

        JSONObject reqJson = parseJsonObject(params);
        if (reqJson == null) {
            return null;
        }

        // Null comes back for empty or unparsable params and for a missing key, so callers must
        // check for null.
        return reqJson.getJSONArray(key);
    }

    public static final boolean getBooleanFromJsonByKey(String params,
            String key, boolean defalut) {
        if (TextUtils.isEmpty(params)) {
            return defalut;
        }
        JSONObject reqJson = null;
        reqJson = parseJsonObject(params);
        if (reqJson == null) {
            return defalut;
        }
        try {
            // getBooleanValue gives false for a missing key whatever default was passed; the
            // default covers only bad input or conversion failures.
            return reqJson.getBooleanValue(key);
        } catch (Exception e) {
            return defalut;
        }
    }

    public static <T> Object getValueFromJsonByKey(String params,
            String key, T defalut) {
        if (TextUtils.isEmpty(params)) {
            return defalut;
        }

        JSONObject reqJson = parseJsonObject(params);
        if (reqJson == null) {
            return defalut;
        }

        // A null default gives no target type, so the raw stored object is returned unconverted,
        // or null if the key is missing.
        if (defalut == null) {
            return reqJson.get(key);
        }

        // Converts to the default's runtime class, e.g. default Integer 0 with stored "7" yields
        // Integer 7; a missing key gives the default.
        Object value = reqJson.getObject(key, defalut.getClass());

        return value == null ? defalut : value;
    }

    /**
     * Catches every parse exception so that all the getters can treat null as failure; the full
     * input string is written to the log.
     */
    public static JSONObject parseJsonObject(String data) {
        try {
            return JSON.parseObject(data);
        } catch (Exception e) {
            LogHelper.logPlain(TAG, "parseJsonObject error + params=" + data);
            return null;
        }
    }

    /**
     * Each constant carries a fixed integer read through getCode, e.g. PARAMERROR gives 402. The
     * declaration order does not follow the codes (404 comes before 403), so use getCode rather
     * than ordinal().
     */
    public enum JsResponseType {
        SUCCESS(200),
        FAILURE(400),
        PARAMERROR(402),
        NOMETHOD(404),
        NOPERMISSION(403),
        DEVICE_PERMISSION(405),
        NOALIPAY(500);

        private int code;

        JsResponseType(int code) {
            this.code = code;
        }

        public int getCode(){
            return code;
        }

    }

}
