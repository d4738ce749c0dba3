/*
 * Turns JSON responses into BaseResult objects and Java objects into JSON. Each parse variant
 * presets the body to a fresh instance of the target class. It then copies the code and message,
 * binds the payload node to that class, and returns -1 as the code on any exception. The variants
 * differ in which node names they read, whether a 200 code is required, and how the payload is
 * wrapped under an optional key.
 */
package im.yixin.b.qiye.network.http.policy;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import im.yixin.b.qiye.network.http.res.NoResInfo;

import java.io.Serializable;

import app.log.LogHelper;

public class FNHttpsParser {
    public static <T> BaseResult buildJsonToObj(String str, Class<T> clz, String jsonKey) {
        BaseResult result = new BaseResult();
        try {
            // Presetting a default instance means callers get a non-null body even when the code
            // is not 200 or the payload is missing; clz therefore needs an accessible no-arg
            // constructor.
            result.setBody(clz.newInstance());
            // A top-level array or other non-object value fails this cast, and the catch turns it
            // into code -1.
            JSONObject jsonDom = (JSONObject) JSON.parse(str);
            result.setCode(jsonDom.getInteger("code"));
            result.setMsg(jsonDom.getString("msg"));
            Object resultSer = jsonDom.get("result");//服务器返回数据
            if (result.getCode() == 200 && resultSer != null) {
                String realJson = resultSer.toString();
                if (!TextUtils.isEmpty(jsonKey)) {
                    // Wraps the payload so it binds to a named field. With jsonKey "list" and
                    // result [1,2], the text becomes {"list":[1,2]}.
                    realJson = "{" + "\"" + jsonKey + "\"" + ":" + resultSer.toString() + "}";
                }
                // For NoResInfo the payload is ignored and the default instance stays as the body.
                if (clz != NoResInfo.class) {
                    result.setBody(JSON.parseObject(realJson, clz));
                }
                result.setCode(200);
            }

        } catch (Exception e) {
            LogHelper.logBaseInfo("fnhttpsparser::buildJsonToObject error!==" + e.getMessage());
            result.setCode(-1);
        } finally {
            // Returning from finally swallows any exception, so callers always get a result and
            // must check the code.
            return result;
        }
    }

    public static <T> BaseResult buildJsonToObj2(String str, Class<T> clz, String jsonKey) {
        BaseResult result = new BaseResult();
        try {
            result.setBody(clz.newInstance());
            JSONObject jsonDom = (JSONObject) JSON.parse(str);
            result.setCode(jsonDom.getInteger("code"));
            result.setMsg(jsonDom.getString("msg"));
            Object resultSer = jsonDom.get("result");//服务器返回数据
            if (result.getCode() == 200 && resultSer != null) {
                String realJson = resultSer.toString();
                if (!TextUtils.isEmpty(jsonKey)) {
                    // Unlike buildJsonToObj, the payload is turned into a quoted JSON string. A
                    // result {"a":1} with key "data" becomes {"data":"{\"a\":1}"}, so the field
                    // receives the raw text instead of a nested object. Without a key it behaves
                    // like buildJsonToObj.
                    realJson = "{" + "\"" + jsonKey + "\"" + ":" + JSON.toJSONString(resultSer.toString()) + "}";
                }
                if (clz != NoResInfo.class) {
                    result.setBody(JSON.parseObject(realJson, clz));
                }
                result.setCode(200);
            }

        } catch (Exception e) {
            LogHelper.logBaseInfo("fnhttpsparser::buildJsonToObject error!==" + e.getMessage());
            result.setCode(-1);
        } finally {
            return result;
        }
    }


    /**
     * 不校验返回码，直接解析 result
     */
    public static <T> BaseResult buildJsonToObjNoCheck(String str, Class<T> clz, String jsonKey) {
        BaseResult result = new BaseResult();
        try {
            // Set before newInstance so a failing constructor still leaves -1.
            result.setCode(-1);
            result.setBody(clz.newInstance());
            JSONObject jsonDom = (JSONObject) JSON.parse(str);
            result.setCode(jsonDom.getInteger("code"));
            result.setMsg(jsonDom.getString("msg"));
            Object resultSer = jsonDom.get("result");//服务器返回数据
            // The payload is bound whatever the code is, and NoResInfo gets no special case here.
            if (resultSer != null) {
                String realJson = resultSer.toString();
                if (!TextUtils.isEmpty(jsonKey)) {
                    realJson = "{" + "\"" + jsonKey + "\"" + ":" + resultSer.toString() + "}";
                }
                result.setBody(JSON.parseObject(realJson, clz));
            }

        } catch (Exception e) {
            LogHelper.logBaseInfo("fnhttpsparser::buildJsonToObject error!==" + e.getMessage());
            result.setCode(-1);
        } finally {
            return result;
        }
    }

    public static <T> BaseResult buildJsonToObjReadData(String str, Class<T> clz, String jsonKey) {
        BaseResult result = new BaseResult();
        try {
            result.setBody(clz.newInstance());
            JSONObject jsonDom = (JSONObject) JSON.parse(str);
            result.setCode(jsonDom.getInteger("code"));
            // This response shape carries the text under "message" and the payload under "data",
            // not "msg" and "result".
            result.setMsg(jsonDom.getString("message"));
            Object resultSer = jsonDom.get("data");//服务器返回数据
            if (result.getCode() == 200 && resultSer != null) {
                String realJson = resultSer.toString();
                if (!TextUtils.isEmpty(jsonKey)) {
                    realJson = "{" + "\"" + jsonKey + "\"" + ":" + resultSer.toString() + "}";
                }
                if (clz != NoResInfo.class) {
                    result.setBody(JSON.parseObject(realJson, clz));
                }
                result.setCode(200);
            }

        } catch (Exception e) {
            LogHelper.logBaseInfo("fnhttpsparser::buildJsonToObject error!==" + e.getMessage());
            result.setCode(-1);
        } finally {
            return result;
        }
    }

    /**
     * 将对象转换为 json 字符串
     *
     * @param obj 被转换的Java对象
     * @return json字符串
     */
    public static String buildObjToJson(Object obj) {
        String str = null;
        try {
            Object o = JSON.toJSON(obj);
            // A null input, or anything JSON.toJSON maps to null, returns null rather than "{}".
            if (o == null) {
                return str;
            }
            str = o.toString();
            if (TextUtils.isEmpty(str)) {
                str = "{}";//为空时返回空json对象
            }

        } catch (Exception e) {
            LogHelper.logBaseInfo("fnhttpparser::buildJsonToObject error!==" + e.getMessage());
            // On a serialization failure the caller gets null, the same as for a null input.
            str = null;
        } finally {
            return str;
        }
    }


}
