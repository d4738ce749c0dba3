package im.yixin.b.qiye.module.clouddisk.util;

import android.text.TextUtils;

import java.io.Serializable;

import app.exception.AppAuthException;
import im.yixin.b.qiye.network.http.policy.BaseResult;
import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;

/**
 * Parses the disk replies, {"code", "msg", "result"}: into a transaction's code, message and data,
 * or, for the file server's replies, into the object itself.
 */
public class ResponseParser {

    /** A file-server reply; null unless its code is 200. */
    @SuppressWarnings("unchecked")
    public static <T> T buildJsonToObj(String response, Class<T> clazz, String key) {
        BaseResult result = FNHttpsParser.buildJsonToObj(response, clazz, key);
        return result.getCode() == 200 ? (T) result.getBody() : null;
    }

    public static <T> Object buildJsonToObj(FNHttpsTrans trans, String json, Class<T> clazz, String key) throws AppAuthException {
        if (TextUtils.isEmpty(json)) {
            throw new AppAuthException("result is null");
        }
        return fill(trans, json, FNHttpsParser.buildJsonToObj(json, clazz, key));
    }

    /** As buildJsonToObj, but the result is read whatever the code. */
    public static <T> Object buildFNJsonToObj(FNHttpsTrans trans, String json, Class<T> clazz, String key) throws AppAuthException {
        if (TextUtils.isEmpty(json)) {
            throw new AppAuthException("result is null");
        }
        return fill(trans, json, FNHttpsParser.buildJsonToObjNoCheck(json, clazz, key));
    }

    private static Object fill(FNHttpsTrans trans, String json, BaseResult result) {
        trans.setResCode(result.getCode());
        trans.setResMsg(result.getMsg());
        trans.setResData((Serializable) result.getBody());
        return json;
    }
}
