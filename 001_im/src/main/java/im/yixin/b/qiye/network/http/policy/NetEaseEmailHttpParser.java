/*
 * Parses a JSON response into a BaseResult. The "code" field goes through a result-code wrapper
 * that supplies the numeric code and message, then the "var" field is converted into an instance
 * of clazz, optionally wrapped under a named field first. The code is preset to -1 and reset to -1
 * on any exception, so failures show as -1. Because the return sits in finally, the method returns
 * the result object in every case.
 */
package im.yixin.b.qiye.network.http.policy;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import im.yixin.b.qiye.network.http.code.NetEaseHttpResCode;

import response.HttpResultCode;

import app.log.LogHelper;

/**
 * 网易邮箱接口返回结果解析
 */

public class NetEaseEmailHttpParser {

    /**
     * field 非空时，把 var 包装成 {field: var} 再解析
     */
    public static <T> BaseResult buildJsonToObjNoCheck(String content, Class<T> clazz, String field) {
        BaseResult mBaseResult = new BaseResult();
        try {
            // Preset so that a failure before the response code is read still reports -1.
            mBaseResult.setCode(-1);
            // Requires clazz to have an accessible no-argument constructor. The empty instance
            // stays as the body when "var" is absent.
            T results = clazz.newInstance();
            mBaseResult.setBody(results);
            // The cast fails for a top-level JSON array, and that exception is caught below and
            // turned into code -1.
            JSONObject jsonObject = (JSONObject) JSON.parse(content);
            String result = jsonObject.getString("code");
            final HttpResultCode netEaseHttpResCode = new NetEaseHttpResCode(result);
            mBaseResult.setCode(netEaseHttpResCode.getCode());
            mBaseResult.setMsg(netEaseHttpResCode.getMsg());
            Object var = jsonObject.get("var");
            // With no "var" field, the body stays the empty instance from above while the code and
            // message are still taken from "code".
            if (var != null) {
                String json = var.toString();
                // Example: field "list" with var [1,2] produces {"list":[1,2]}, so clazz should
                // declare a matching "list" property.
                if (!TextUtils.isEmpty(field)) {
                    JSONObject wrapper = new JSONObject();
                    // Stores var as is, so an object or array stays nested under the field.
                    wrapper.put(field, var);
                    json = wrapper.toJSONString();
                }
                results = JSON.parseObject(json, clazz);
                mBaseResult.setBody(results);
            }
        } catch (Exception e) {
            LogHelper.logBaseInfo("NetEaseEmailHttpParser::buildJsonToObject error!==" + e.getMessage());
            // The message set from the response code is kept, but the code is overwritten. The
            // body is whatever was last set: the empty instance when the parse of "var" failed.
            mBaseResult.setCode(-1);
        } finally {
            return mBaseResult;
        }
    }

}
