/*
 * Wraps a MeetingChatTipsInterface as a custom chat attachment created with type code 103. It
 * serializes the object with fastjson and rebuilds it through MeetingPluginHelper when parsed.
 * packData writes only the tips object, so sessionType never enters the JSON. After parsing,
 * sessionType stays Team unless setSessionType is called.
 */
package im.yixin.b.qiye.module.meeting.data;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.service.meeting.MeetingChatTipsInterface;
import com.netease.service.meeting.MeetingPluginHelper;

import im.yixin.app.qiye.module.session.extension.CustomAttachment;

public class NimMeetingAVChatAttachment extends CustomAttachment {
    private MeetingChatTipsInterface mTeamAVChat;
    private SessionTypeEnum sessionType = SessionTypeEnum.Team; // default to team

    public NimMeetingAVChatAttachment() {
        super(103);
    }

    public MeetingChatTipsInterface getData() {
        return mTeamAVChat;
    }

    public SessionTypeEnum getSessionType() {
        return sessionType;
    }

    @Override
    protected JSONObject packData() {
        return (JSONObject) JSON.toJSON(mTeamAVChat);
    }

    @Override
    protected void parseData(JSONObject data) {
        try {
            // A failure is only printed, so mTeamAVChat keeps its previous value, null on a fresh
            // attachment.
            mTeamAVChat = MeetingPluginHelper.parseJsonToMeetingChatTips(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setData(MeetingChatTipsInterface mTeamAVChat) {
        this.mTeamAVChat = mTeamAVChat;
    }

    public void setSessionType(SessionTypeEnum sessionType) {
        this.sessionType = sessionType;
    }
}
