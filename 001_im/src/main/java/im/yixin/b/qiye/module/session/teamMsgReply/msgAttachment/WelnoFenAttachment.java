/*
 * A custom message attachment that carries a RepliedMsg and converts it to and from JSON with
 * fastjson; the constructor passes the fixed type 15 to CustomAttachment.
 */
package im.yixin.b.qiye.module.session.teamMsgReply.msgAttachment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import im.yixin.app.qiye.module.session.extension.CustomAttachment;
import im.yixin.b.qiye.module.session.teamMsgReply.model.RepliedMsg;

public class WelnoFenAttachment extends CustomAttachment {

    private RepliedMsg repliedMsg;

    public WelnoFenAttachment() {
        super(15);
    }

    public RepliedMsg getRepliedMsg() {
        return repliedMsg;
    }

    @Override
    protected JSONObject packData() {
        return (JSONObject) JSON.toJSON(repliedMsg);
    }

    @Override
    protected void parseData(JSONObject data) {
        try {
            repliedMsg = JSON.toJavaObject(data, RepliedMsg.class);
            // The inner-message flag is true only when msgContent exists and its "dcn" entry is
            // the string "true". A missing key gives false; a non-String value throws and is
            // caught below, so the flag is not set.
            boolean isInnerMsg = repliedMsg.getMsgContent() != null && Boolean.parseBoolean((String) repliedMsg.getMsgContent().getOrDefault("dcn", "false"));
            repliedMsg.setInnerMsg(isInnerMsg);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void setRepliedMsg(RepliedMsg repliedMsg) {
        this.repliedMsg = repliedMsg;
    }
}
