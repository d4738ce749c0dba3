package im.yixin.app.qiye.module.session.extension;

import com.alibaba.fastjson.JSONObject;

/**
 * Type 2200: a plain text shown as a tip row; the payload is {"content": text}.
 */
public class TextContentAttachment extends CustomAttachment {
    private String content;

    public TextContentAttachment(String content) {
        super(2200);
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("content", content);
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        content = data.getString("content");
    }
}
