/*
 * Type 9 message that holds several news cards. Parsing fills a BizNewsMultiInfo from JSON, and
 * sending packs the card list itself as a JSON array through CustomAttachmentParser.packData.
 */
package im.yixin.app.qiye.module.session.extension;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import im.yixin.b.qiye.network.http.res.BizNewsMultiInfo;

/**
 * 多条新闻卡片消息
 */
public class NewsMultiAttachment extends CustomAttachment {
    private BizNewsMultiInfo multiInfos;

    public NewsMultiAttachment() {
        super(9);
    }

    public BizNewsMultiInfo getMultiInfos() {
        return multiInfos;
    }

    @Override
    protected JSONObject packData() {
        return null;
    }

    @Override
    protected void parseData(JSONObject data) {
        try {
            multiInfos = JSON.parseObject(data.toJSONString(), BizNewsMultiInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Overrides toJson so the payload is the array from getInfos() rather than packData's result;
     * multiInfos must already be set by parseData, because it is dereferenced here.
     */
    @Override
    public String toJson(boolean send) {
        return CustomAttachmentParser.packData(type, (JSONArray) JSON.toJSON(multiInfos.getInfos()));
    }
}
