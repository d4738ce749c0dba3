/*
 * Type 13 message that carries a WorkFlowModel; setData fills it for sending, packData converts it
 * to a JSON object, and parseData rebuilds it from JSON with fastjson.
 */
package im.yixin.app.qiye.module.session.extension;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import im.yixin.b.qiye.module.session.model.WorkFlowModel;

public class WorkFlowAttachment extends CustomAttachment {

    private WorkFlowModel mWorkFlowModel;

    public WorkFlowAttachment() {
        super(13);
    }

    public WorkFlowModel getData() {
        return mWorkFlowModel;
    }

    @Override
    protected JSONObject packData() {
        return (JSONObject) JSON.toJSON(mWorkFlowModel);
    }

    @Override
    protected void parseData(JSONObject data) {
        // Errors are only printed, so mWorkFlowModel stays as it was, which is null on a fresh
        // instance.
        try {
            mWorkFlowModel = JSON.toJavaObject(data, WorkFlowModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setData(WorkFlowModel model) {
        mWorkFlowModel = model;
    }
}
