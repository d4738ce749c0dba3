/*
 * Carries a NewSipMeetingModel inside a custom chat attachment created with type code 30. packData
 * turns the model into a fastjson JSONObject, and parseData turns such an object back into a
 * NewSipMeetingModel.
 */
package im.yixin.b.qiye.module.meeting.data;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import im.yixin.app.qiye.module.session.extension.CustomAttachment;
import im.yixin.b.qiye.module.session.model.NewSipMeetingModel;

public class NewSipMeetingAttachment extends CustomAttachment {
    private NewSipMeetingModel sipMeetingModel;

    public NewSipMeetingAttachment() {
        super(30);
    }

    public NewSipMeetingModel getData() {
        return sipMeetingModel;
    }

    @Override
    protected JSONObject packData() {
        return (JSONObject) JSON.toJSON(sipMeetingModel);
    }

    @Override
    protected void parseData(JSONObject data) {
        try {
            // If conversion fails, the exception is only printed. sipMeetingModel then keeps its
            // previous value, which is null on a fresh attachment, so callers of getData must
            // handle null.
            sipMeetingModel = data.toJavaObject(NewSipMeetingModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setData(NewSipMeetingModel sipMeetingModel) {
        this.sipMeetingModel = sipMeetingModel;
    }
}
