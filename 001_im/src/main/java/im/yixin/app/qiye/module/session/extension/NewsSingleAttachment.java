/*
 * Type 8 message that carries one news card as a BizNewsSingleInfo, converted to and from a JSON
 * object with fastjson.
 */
package im.yixin.app.qiye.module.session.extension;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import im.yixin.b.qiye.network.http.res.BizNewsSingleInfo;

/**
 * 单条新闻卡片消息
 */
public class NewsSingleAttachment extends CustomAttachment {
    private BizNewsSingleInfo singleInfo;

    public NewsSingleAttachment() {
        super(8);
    }

    public BizNewsSingleInfo getSingleInfo() {
        return singleInfo;
    }

    @Override
    protected JSONObject packData() {
        return (JSONObject) JSON.toJSON(singleInfo);
    }

    @Override
    protected void parseData(JSONObject data) {
        // If conversion throws, the error is printed and singleInfo keeps its previous value,
        // which is null on a new instance.
        try {
            singleInfo = JSON.toJavaObject(data, BizNewsSingleInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
