/*
 * Keeps an unmatched body as its JSON text and reparses it when packed, giving null if the text no
 * longer parses. Its type is 0, so repacking writes type 0 whatever type was received.
 */
package im.yixin.app.qiye.module.session.extension;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * 通用 rawjson 类型，直接传递原始json结构
 */
public class RawJsonAttachment extends CustomAttachment {

    private String content;

    public RawJsonAttachment() {
        super(0);
    }

    public String getContent() {
        return content;
    }

    @Override
    protected JSONObject packData() {
        try {
            return JSON.parseObject(content);
        } catch (Exception e) {
            // 解析失败时返回 null
            return null;
        }
    }

    @Override
    protected void parseData(JSONObject data) {
        content = data.toJSONString();
    }
}
