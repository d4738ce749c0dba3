/*
 * Converts an object to another class by serializing it to JSON and parsing it back with FastJson.
 * Any exception is logged, and null is returned.
 */
package im.yixin.b.qiye.module.contact.card;

import com.alibaba.fastjson.JSON;

import app.log.LogHelper;

public class JsonHelper {

    private static final String TAG = "JsonHelper";

    /**
     * FastJson 对象转换
     */
    public static <T> T convertObject(final Object object, final Class<T> clazz) {
        try {
            String json = JSON.toJSONString(object);
            return JSON.parseObject(json, clazz);
        } catch (Exception e) {
            LogHelper.logPlain(TAG, e.getMessage());
            return null;
        }
    }
}
