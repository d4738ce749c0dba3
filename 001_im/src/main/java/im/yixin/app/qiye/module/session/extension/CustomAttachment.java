/*
 * Base for custom message bodies: toJson wraps the subclass's packData result with the fixed type
 * through CustomAttachmentParser.packData, and fromJson passes only a non-null body to parseData,
 * so subclasses never receive a null body.
 */
package im.yixin.app.qiye.module.session.extension;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

/**
 * 自定义消息体基类
 */
public abstract class CustomAttachment implements MsgAttachment {
    protected int type;

    public CustomAttachment(int type) {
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
}
