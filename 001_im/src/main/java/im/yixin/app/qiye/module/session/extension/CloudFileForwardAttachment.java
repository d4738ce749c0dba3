/*
 * Type 29 message that carries a CloudFileForwardModel; the setter fills it for sending, packData
 * turns it into a JSON object, and parseData rebuilds it from JSON.
 */
package im.yixin.app.qiye.module.session.extension;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import im.yixin.b.qiye.module.session.model.CloudFileForwardModel;

/**
 * 云文件转发消息
 */
public class CloudFileForwardAttachment extends CustomAttachment {
    private CloudFileForwardModel mData;

    public CloudFileForwardAttachment() {
        super(29);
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
        // On a conversion error the stack trace is printed and mData keeps its earlier value.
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
