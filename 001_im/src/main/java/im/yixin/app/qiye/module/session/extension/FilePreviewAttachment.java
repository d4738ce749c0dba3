/*
 * Type 121 file message that adds preview details (uploader, file id, expiry time, whether preview
 * is allowed, and a preview message) on top of the file metadata handled by CustomFileAttachment.
 * Packing serializes the object's bean properties and then adds the extension under "ext". Parsing
 * first loads the file metadata, then reads each preview key that is present.
 */
package im.yixin.app.qiye.module.session.extension;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class FilePreviewAttachment extends CustomFileAttachment {
    /**
     * These key names match the literals that parseData reads, so a rename must change both.
     */
    public static final String KEY_CAN_PREVIEW = "canPreview";
    public static final String KEY_EXPIRED_TIME = "expireTime";
    public static final String KEY_FILE_ID = "fileID";
    public static final String KEY_PREVIEW_MSG = "previewMsg";
    public static final String KEY_UPLOAD_PEOPLE = "uploadPeople";
    private boolean canPreview;
    private long expireTime;
    private String fileID;
    private String previewMsg;
    private String uploadPeople;

    public long getExpireTime() {
        return this.expireTime;
    }

    public String getFileID() {
        return this.fileID;
    }

    public String getPreviewMsg() {
        return this.previewMsg;
    }

    public String getUploadPeople() {
        return this.uploadPeople;
    }

    public boolean isCanPreview() {
        return this.canPreview;
    }

    public FilePreviewAttachment() {
        super(121);
    }

    @Override
    protected JSONObject packData() {
        // Bean serialization follows the getters, so isCanPreview appears as "canPreview"; "ext"
        // is then set from getExtension(), replacing any value the bean step produced.
        JSONObject obj = (JSONObject) JSON.toJSON(this);
        obj.put("ext", getExtension());
        return obj;
    }

    @Override
    protected void parseData(JSONObject data) {
        loadFileMetaFromJson(data);
        // Keys are checked one at a time, so a key absent from data leaves that field's current
        // value instead of resetting it.
        if (data != null) {
            if (data.containsKey("uploadPeople")) {
                this.uploadPeople = data.getString("uploadPeople");
            }
            if (data.containsKey("fileID")) {
                this.fileID = data.getString("fileID");
            }
            if (data.containsKey("expireTime")) {
                this.expireTime = data.getLongValue("expireTime");
            }
            if (data.containsKey("canPreview")) {
                this.canPreview = data.getBoolean("canPreview").booleanValue();
            }
            if (data.containsKey("previewMsg")) {
                this.previewMsg = data.getString("previewMsg");
            }
        }
    }

    public void setCanPreview(boolean canPreview) {
        this.canPreview = canPreview;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public void setFileID(String fileID) {
        this.fileID = fileID;
    }

    public void setPreviewMsg(String previewMsg) {
        this.previewMsg = previewMsg;
    }

    public void setUploadPeople(String uploadPeople) {
        this.uploadPeople = uploadPeople;
    }
}
