/*
 * A custom message attachment of type 102 that carries team audio/video tips. packData turns the
 * held tips object into JSON with fastjson, and parseData rebuilds it through AVPluginHelper. The
 * session type defaults to Team and is not included in the packed JSON.
 */
package im.yixin.biz.qiye.module.audiovideo.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.service.audiovideo.AVPluginHelper;
import com.netease.service.audiovideo.TeamAVChatTipsInterface;

import im.yixin.app.qiye.module.session.extension.CustomAttachment;

/**
 * 群视频MsgAttachment
 */
public class TeamAVChatAttachment extends CustomAttachment {
    

    private TeamAVChatTipsInterface mTeamAVChat;
    
    private SessionTypeEnum sessionType = SessionTypeEnum.Team;

    public TeamAVChatAttachment() {
        super(102);
    }

    public TeamAVChatTipsInterface getData() {
        return mTeamAVChat;
    }

    public SessionTypeEnum getSessionType() {
        return sessionType;
    }

    /**
     * 封装打包attachment成JSONObject对象。
     */
    @Override
    protected JSONObject packData() {
        return (JSONObject) JSON.toJSON(mTeamAVChat);
    }

    /**
     * 解析attachment。
     */
    @Override
    protected void parseData(JSONObject data) {
        // A parse failure is printed and swallowed, leaving the earlier tips value in place, which
        // is null on a fresh instance.
        try {
            mTeamAVChat = AVPluginHelper.parseJsonToTeamAVChatTips(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public void setData(TeamAVChatTipsInterface mTeamAVChat) {
        this.mTeamAVChat = mTeamAVChat;
    }

    public void setSessionType(SessionTypeEnum sessionType) {
        this.sessionType = sessionType;
    }
}
