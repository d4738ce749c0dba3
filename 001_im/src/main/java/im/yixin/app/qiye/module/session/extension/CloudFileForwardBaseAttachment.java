/*
 * Carries a CloudFileForwardModel like the type 29 message, but the caller chooses the type
 * number, so one class serves several message types with the same payload.
 */
package im.yixin.app.qiye.module.session.extension;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import im.yixin.b.qiye.module.session.model.CloudFileForwardModel;

/**
 * 数据与 CloudFileForwardAttachment 相同，类型由构造参数指定
 */
public class CloudFileForwardBaseAttachment extends CustomAttachment {
    private CloudFileForwardModel mData;

    public CloudFileForwardBaseAttachment(int type) {
        super(type);
    }

    public CloudFileForwardModel getData() {
        return mData;
    }

    @Override
    protected JSONObject packData() {
        return (JSONObject) JSON.toJSON(mData);
    }

    @Override
    protected void parseData(JSONObject data) {
        // Exceptions are printed and swallowed, leaving mData unchanged; mData is private, so
        // subclasses reach it only through getData and setData.
        try {
            mData = JSON.toJavaObject(data, CloudFileForwardModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setData(CloudFileForwardModel data) {
        mData = data;
    }
}
