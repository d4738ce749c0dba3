/*
 * Turns a messenger reply into an NECallback call. A success reply is read as a JSONObject with
 * code, msg, key and data fields. The key picks a model class for meeting or account info;
 * otherwise an optional Converter, or else an unchecked cast, shapes the data. Error and
 * not-implemented replies become callback calls with a numeric code and message. Each path does
 * nothing when the callback is null.
 */
package com.netease.yunxin.kit.meeting.impl;

import com.netease.yunxin.kit.meeting.impl.converter.Converter;
import com.netease.yunxin.kit.meeting.impl.model.AccountInfoImpl;
import com.netease.yunxin.kit.meeting.impl.model.MeetingInfoImpl;
import com.netease.yunxin.kit.meeting.loader.IFlutterMessenger;
import com.netease.yunxin.kit.meeting.sdk.NECallback;
import com.netease.yunxin.kit.meeting.utils.LogUtils;

import org.json.JSONObject;

class FlutterResult<Data> implements IFlutterMessenger.IResult {

    private static final String TAG = "FlutterResult";
    /**
     * The method name is read from the JSON field literally named key.
     */
    private static final String KEY_METHOD = "key";
    private static final String KEY_CODE = "code";
    private static final String KEY_MSG = "msg";
    private static final String KEY_DATA = "data";

    private final Converter<Object, ? extends Data> converter;
    private final NECallback<Data> callback;

    FlutterResult(NECallback<Data> callback) {
        this(null, callback);
    }

    FlutterResult(Converter<Object, ? extends Data> converter, NECallback<Data> callback) {
        this.converter = converter;
        this.callback = callback;
    }

    private Data parseData(String key, Object data) {
        // JSONObject.NULL yields null before the switch, so the model constructors never see it.
        if (data == JSONObject.NULL) {
            return null;
        }
        switch (key) {
            case "getCurrentMeetingInfo":
                return (Data) new MeetingInfoImpl((JSONObject) data);
            case "getAccountInfo":
                return (Data) new AccountInfoImpl((JSONObject) data);
            default:
                return parseResultData(data);
        }
    }

    private Data parseResultData(Object data) {
        return (data == null || data == JSONObject.NULL) ? null : onParseData(data);
    }

    @Override
    public void error(String errorCode, String errorMessage, Object errorDetails) {
        if (callback != null) {
            int code;
            try {
                code = Integer.parseInt(errorCode);
            } catch (NumberFormatException e) {
                // Non-numeric codes fall back to -100000. For example, code "-100002" with message
                // SDK_UN_INITIALIZE gives "-100002|SDK_UN_INITIALIZE", and any details follow
                // after another bar.
                code = -100000;
            }
            callback.onResult(code, code + "|" + errorMessage + (errorDetails != null ? ("|" + errorDetails.toString()) : ""), null);
        }
    }

    @Override
    public void notImplemented() {
        if (callback != null) {
            callback.onResult(-100001, "API_NOT_IMPLEMENTED", null);
        }
    }

    protected Data onParseData(Object data) {
        return converter != null ? converter.convert(data) : (Data) data;
    }

    @Override
    public void success(Object result) {
        if (callback != null) {
            // These defaults reach the callback when the result is not a JSONObject: -100000,
            // UNEXPECTED_ERROR and null data.
            int code = -100000;
            String msg = "UNEXPECTED_ERROR";
            Data data = null;
            if (result instanceof JSONObject) {
                try {
                    JSONObject json = (JSONObject) result;
                    // A missing code field also yields -100000, and a missing msg field gives an
                    // empty string.
                    code = json.optInt(KEY_CODE, -100000);
                    msg = json.optString(KEY_MSG);
                    data = parseData(json.optString(KEY_METHOD), json.opt(KEY_DATA));
                } catch (Throwable t) {
                    // Any failure while reading or building the data reports -100000 with the
                    // exception message and skips the normal callback.
                    LogUtils.e(TAG, "deal with callback error ", t);
                    callback.onResult(-100000, t.getMessage(), null);
                    return;
                }
            }
            callback.onResult(code, msg, data);
        }
    }
}
