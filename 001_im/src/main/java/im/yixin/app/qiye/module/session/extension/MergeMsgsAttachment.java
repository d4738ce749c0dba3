/*
 * Holds a MergeMsgsInfo as type 10, converted to and from JSON with fastjson, and can report the
 * length of its packed body.
 */
package im.yixin.app.qiye.module.session.extension;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import im.yixin.b.qiye.network.http.res.MergeMsgsInfo;

/**
 * 消息聚合类，合并多条消息
 */
public class MergeMsgsAttachment extends CustomAttachment {

    private static final String TAG = "MergeMsgsAttachment";

    private MergeMsgsInfo mData;

    public MergeMsgsAttachment() {
        super(10);
    }

    public MergeMsgsAttachment(MergeMsgsInfo data) {
        super(10);
        mData = data;
    }

    /**
     * Counts the characters of the body JSON alone, without the type wrapper; for example, a body
     * serialized as {"a":1} gives 7, and no data gives 0.
     */
    public long getAttachInfoLength() {
        if (mData == null) {
            return 0L;
        }
        return this.packData().toJSONString().length();
    }

    public MergeMsgsInfo getMergeMsgsData() {
        return mData;
    }

    @Override
    protected JSONObject packData() {
        return (JSONObject) JSON.toJSON(mData);
    }

    @Override
    protected void parseData(JSONObject data) {
        try {
            mData = JSON.toJavaObject(data, MergeMsgsInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
