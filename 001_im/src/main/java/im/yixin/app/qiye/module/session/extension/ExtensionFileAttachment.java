/*
 * File attachment built on the IM SDK's FileAttachment. It reads path, md5, url and size from a
 * fastjson object and writes them back as a custom message of type 2000 through
 * CustomAttachmentParser.packData. Any exception while filling the JSON is printed, and whatever
 * was filled is still packed.
 */
package im.yixin.app.qiye.module.session.extension;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;

public class ExtensionFileAttachment extends FileAttachment {
    private static final String KEY_MD5 = "md5";
    private static final String KEY_PATH = "path";
    private static final String KEY_SIZE = "size";
    private static final String KEY_URL = "url";

    public ExtensionFileAttachment() {
    }

    /**
     * obj must be non-null, because load reads from it directly.
     */
    public ExtensionFileAttachment(JSONObject obj) {
        load(obj);
    }

    private void load(JSONObject obj) {
        this.path = obj.getString(KEY_PATH);
        this.md5 = obj.getString(KEY_MD5);
        this.url = obj.getString(KEY_URL);
        this.size = obj.containsKey(KEY_SIZE) ? obj.getLong(KEY_SIZE).longValue() : 0;
    }

    @Override
    public String toJson(boolean send) {
        JSONObject json = new JSONObject();
        try {
            // The local path is written only when not sending and non-empty. With send set to true
            // it is dropped, so only url, size and a non-empty md5 go out, for example
            // {"url":"u","size":10}.
            if (!(send || TextUtils.isEmpty(this.path))) {
                json.put(KEY_PATH, this.path);
            }
            if (!TextUtils.isEmpty(this.md5)) {
                json.put(KEY_MD5, this.md5);
            }
            json.put(KEY_URL, this.url);
            json.put(KEY_SIZE, Long.valueOf(this.size));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return CustomAttachmentParser.packData(2000, json);
    }
}
