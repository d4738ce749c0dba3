/*
 * Type 11 message that carries a WorkLogModel, converted to a JSON object for packing and back
 * from JSON when parsing, both with fastjson.
 */
package im.yixin.app.qiye.module.session.extension;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import im.yixin.b.qiye.module.session.model.WorkLogModel;

public class WorkLogAttachment extends CustomAttachment {

    private WorkLogModel data;

    public WorkLogAttachment() {
        super(11);
    }

    public WorkLogModel getData() {
        return data;
    }

    public void setData(WorkLogModel data) {
        this.data = data;
    }

    @Override
    protected JSONObject packData() {
        return (JSONObject) JSON.toJSON(data);
    }

    @Override
    protected void parseData(JSONObject data) {
        try {
            // The parameter shadows the field, hence this.data; a failed conversion is printed and
            // leaves the field unchanged.
            this.data = JSON.toJavaObject(data, WorkLogModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
