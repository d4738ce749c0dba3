/*
 * Packs a sticker choice into custom-attachment JSON and reads it back. packData writes category
 * under "catalog" and item under "chartlet", and parseData reads the same two keys.
 */
package im.yixin.app.qiye.module.session.extension;

import com.alibaba.fastjson.JSONObject;

/**
 * A built-in sticker sent in a chat: the sticker category and the item name within it
 * (custom type 12).
 */
public class MultiSessionAttachment extends CustomAttachment {
    public static final int TYPE = 12;

    private String category;
    private String item;

    public MultiSessionAttachment() {
        super(TYPE);
    }

    public MultiSessionAttachment(String category, String item) {
        super(TYPE);
        this.category = category;
        this.item = item;
    }

    public String getCategory() {
        return category;
    }

    public String getItem() {
        return item;
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("catalog", category);
        data.put("chartlet", item);
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        // A payload missing either key leaves that field null, because fastjson's getString
        // returns null for an absent key.
        category = data.getString("catalog");
        item = data.getString("chartlet");
    }
}
