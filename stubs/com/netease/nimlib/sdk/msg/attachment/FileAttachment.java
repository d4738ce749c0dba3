// Stand-in for the IM SDK (com.netease.nimlib): a file body: local path, NOS url, md5, name, size; subclassed by the app.
package com.netease.nimlib.sdk.msg.attachment;

import android.text.TextUtils;

import com.netease.nimlib.LocalImServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

public class FileAttachment implements MsgAttachment {
    protected String path;
    protected String md5;
    protected String url;
    protected String displayName;
    protected long size;
    protected String extension;
    protected boolean forceUpload;
    private String nosTokenSceneKey;

    public FileAttachment() {
    }

    public FileAttachment(String json) {
        try {
            loadFields(new JSONObject(json));
        } catch (JSONException ignored) {
        }
    }

    void loadFields(JSONObject json) {
        path = json.optString("path", null);
        md5 = json.optString("md5", null);
        url = json.optString("url", null);
        displayName = json.optString("name", null);
        size = json.optLong("size");
        extension = json.optString("ext", null);
        nosTokenSceneKey = json.optString("sen", null);
        forceUpload = json.optBoolean("force_upload");
    }

    JSONObject saveFields(boolean send) throws JSONException {
        JSONObject json = new JSONObject();
        if (!send && !TextUtils.isEmpty(path)) {
            json.put("path", path);
        }
        json.put("md5", md5);
        json.put("url", url);
        json.put("name", displayName);
        json.put("size", size);
        json.put("ext", extension);
        json.put("sen", nosTokenSceneKey);
        json.put("force_upload", forceUpload);
        return json;
    }

    @Override
    public String toJson(boolean send) {
        try {
            return saveFields(send).toString();
        } catch (JSONException e) {
            return "{}";
        }
    }

    /** The local file: the path it was sent from, else the downloaded copy; null while neither exists. */
    public String getPath() {
        if (!TextUtils.isEmpty(path) && new File(path).exists()) {
            return path;
        }
        String save = getPathForSave();
        return new File(save).exists() ? save : null;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /** Where a download of this file is written. */
    public String getPathForSave() {
        return LocalImServer.storageDir("file") + "/" + getFileName();
    }

    public String getThumbPath() {
        String thumb = getThumbPathForSave();
        return new File(thumb).exists() ? thumb : getPath();
    }

    public String getThumbPathForSave() {
        return LocalImServer.storageDir("thumb") + "/" + getFileName();
    }

    public String getFileName() {
        if (!TextUtils.isEmpty(md5)) {
            return md5;
        }
        if (!TextUtils.isEmpty(url)) {
            return url.substring(url.lastIndexOf('/') + 1);
        }
        return TextUtils.isEmpty(path) ? String.valueOf(displayName) : new File(path).getName();
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getNosTokenSceneKey() {
        return nosTokenSceneKey;
    }

    public void setNosTokenSceneKey(String nosTokenSceneKey) {
        this.nosTokenSceneKey = nosTokenSceneKey;
    }
}
