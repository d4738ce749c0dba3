/*
 * Base for custom message bodies that carry a file, built on the messaging SDK's FileAttachment so
 * the inherited path, md5, url, name, size and extension fields sit beside subclass data. Its
 * toJson and fromJson mirror CustomAttachment: the subclass's packData result is wrapped with the
 * type, and a non-null body goes to parseData. VideoAttachment2 calls loadFileMetaFromJson from
 * its parseData to copy the file fields back.
 */
package im.yixin.app.qiye.module.session.extension;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;

import java.io.Serializable;

/**
 * 自定义文件消息体基类
 */
public abstract class CustomFileAttachment extends FileAttachment implements Serializable{
    /**
     * Key names shared with the file adapter in CustomAttachmentParser and with VideoAttachment2,
     * whose own "ext" key matches KEY_EXT.
     */
    public static final String KEY_PATH = "path";
    public static final String KEY_MD5 = "md5";
    public static final String KEY_URL = "url";
    public static final String KEY_NAME = "name";
    public static final String KEY_SIZE = "size";
    public static final String KEY_EXT = "ext";
    public static final String KEY_SCENE = "sen";
    public static final String KEY_FORCE_UPLOAD = "force_upload";

    protected int type;

    public CustomFileAttachment(int type) {
        this.type = type;
    }

    protected abstract JSONObject packData();

    protected abstract void parseData(JSONObject data);

    @Override
    public String toJson(boolean send) {
        return CustomAttachmentParser.packData(type, packData());
    }

    public int getType() {
        return type;
    }

    public void fromJson(JSONObject data) {
        if (data != null) {
            parseData(data);
        }
    }

    /**
     * Only keys that are present overwrite a field, so a partial object keeps earlier values; for
     * example, {"url":"u"} changes url alone. A null object does nothing.
     */
    public void loadFileMetaFromJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }

        if (jsonObject.containsKey(KEY_PATH)) {
            path = jsonObject.getString(KEY_PATH);
        }

        if (jsonObject.containsKey(KEY_MD5)) {
            md5 = jsonObject.getString(KEY_MD5);
        }

        if (jsonObject.containsKey(KEY_URL)) {
            url = jsonObject.getString(KEY_URL);
        }

        if (jsonObject.containsKey(KEY_NAME)) {
            displayName = jsonObject.getString(KEY_NAME);
        }

        if (jsonObject.containsKey(KEY_SIZE)) {
            size = jsonObject.getLong(KEY_SIZE);
        }

        if (jsonObject.containsKey(KEY_EXT)) {
            extension = jsonObject.getString(KEY_EXT);
        }

        if (jsonObject.containsKey(KEY_SCENE)) {
            setNosTokenSceneKey(jsonObject.getString(KEY_SCENE));
        }

        if (jsonObject.containsKey(KEY_FORCE_UPLOAD)) {
            forceUpload = jsonObject.getBooleanValue(KEY_FORCE_UPLOAD);
        }
    }

    /**
     * Writes only path, md5 and url into the given object; the other file keys read by
     * loadFileMetaFromJson are not written here.
     */
    public void pack(JSONObject jsonObject)  {
        if (jsonObject == null) {
            return;
        }

        jsonObject.put(KEY_PATH, path);
        jsonObject.put(KEY_MD5, md5);
        jsonObject.put(KEY_URL, url);
    }
}
