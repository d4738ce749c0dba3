/*
 * Type 26 message whose payload is a Payload object, packed and parsed with fastjson.
 */
package im.yixin.app.qiye.module.session.extension;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

/**
 * 数据消息
 */
public class DataAttachment extends CustomAttachment {

    /**
     * Payload declares no fields, so parseData yields an empty Payload whatever keys data holds,
     * while packing a subclass instance would emit that subclass's properties.
     */
    public static class Payload implements Serializable {
    }

    private Payload data;

    public DataAttachment() {
        super(26);
    }

    public Payload getData() {
        return data;
    }

    public void setData(Payload data) {
        this.data = data;
    }

    @Override
    protected JSONObject packData() {
        return (JSONObject) JSON.toJSON(data);
    }

    @Override
    protected void parseData(JSONObject data) {
        try {
            this.data = JSON.toJavaObject(data, Payload.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
