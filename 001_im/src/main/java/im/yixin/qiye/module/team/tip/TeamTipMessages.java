/*
 * Builds tip messages for team events and sends the QR-code join notice. Every payload goes into
 * the message's remote extension under "type", which holds a TeamTipType id, and optionally
 * "body", a JSON object. All three message builders turn off unread counting. createRevokeMessage
 * and createUrgeMessage only return the message, already marked success. sendBarcodeAddTeam also
 * turns off push and sends the message through MessageHelper.
 */
package im.yixin.qiye.module.team.tip;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import im.yixin.qiye.module.session.helper.MessageHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TeamTipMessages {

    /**
     * A null msg returns null. revoke_do_self is true when the revoking account equals the
     * original sender.
     */
    public static IMMessage createRevokeMessage(IMMessage msg, String revokeAccount, boolean fromLocal) {

        if (msg == null)
            return null;

        JSONObject content = new JSONObject();
        content.put("revoke_account", revokeAccount);
        content.put("revoke_session_id", msg.getSessionId());
        content.put("revoke_do_self", TextUtils.equals(revokeAccount, msg.getFromAccount()));
        content.put("revoke_from_local", fromLocal);
        // Only text messages carry their content and @-mention list into the tip.
        if (msg.getMsgType() == MsgTypeEnum.text) {
            content.put("revoke_msg_content", msg.getContent());
            Map<String, Object> remoteExtension = msg.getRemoteExtension();
            // Each team_refer entry must hold a String "uid" and an Integer "location"; otherwise
            // the casts or the unboxing throw.
            if (remoteExtension != null && remoteExtension.get("team_refer") != null && remoteExtension.get("team_refer") instanceof List) {
                JSONArray ats = new JSONArray();
                for (Map<String, Object> map : (List<Map<String, Object>> ) msg.getRemoteExtension().get("team_refer")) {
                    String account = (String) map.get("uid");
                    int location = (Integer) map.get("location");
                    JSONObject at = new JSONObject();
                    at.put("uid", account);
                    at.put("location", location);
                    ats.add(at);
                }
                // The mentions are stored as a JSON string, not as a nested array.
                content.put("revoke_msg_at_uids", ats.toJSONString());
            }
        }

        return createTipMessage(msg.getSessionId(), TeamTipType.REVOKE.getId(), msg.getSessionType(), content);
    }

    /**
     * Shared by the revoke tip. The message is built for the given session, its unread count is
     * turned off, and its status is set to success.
     */
    private static IMMessage createTipMessage(String sessionId, int tip, SessionTypeEnum sessionType, JSONObject content) {
        Map<String, Object> remoteExtension = new HashMap<>();
        remoteExtension.put("type", tip);
        remoteExtension.put("body", content);

        final IMMessage imMsg = MessageBuilder.createTipMessage(sessionId, sessionType);
        imMsg.setRemoteExtension(remoteExtension);
        final CustomMessageConfig config = new CustomMessageConfig();
        config.enableUnreadCount = false;
        imMsg.setConfig(config);
        imMsg.setStatus(MsgStatusEnum.success);
        return imMsg;
    }

    /**
     * 创建催一催消息
     */
    public static IMMessage createUrgeMessage(String teamId, boolean accept) {
        // An empty team id yields null. The urge tip carries only a type, with no body.
        if(TextUtils.isEmpty(teamId))
            return null;
        Map<String, Object> remoteExtension = new HashMap<>();
        remoteExtension.put("type", accept ? TeamTipType.URGE_ACCEPT.getId() : TeamTipType.URGE_REFUSED.getId());

        final IMMessage imMsg = MessageBuilder.createTipMessage(teamId, SessionTypeEnum.P2P);
        imMsg.setRemoteExtension(remoteExtension);
        final CustomMessageConfig config = new CustomMessageConfig();
        config.enableUnreadCount = false;
        imMsg.setConfig(config);
        imMsg.setStatus(MsgStatusEnum.success);
        return imMsg;
    }

    /**
     * 扫一扫二维码加群通知
     */
    public static void sendBarcodeAddTeam(String teamId, String newMemberUid, String sponsorUid){
        JSONObject content = new JSONObject();
        content.put("addUid", newMemberUid);
        content.put("fromUid", sponsorUid);
        sendTeamTip(teamId, TeamTipType.BARCODE_ADD_TEAM.getId(), content);
    }

    /**
     * Unlike the builders above, this also disables push and sends the message immediately as a
     * team tip.
     */
    private static void sendTeamTip(String sessionId, int tip, JSONObject body) {
        Map<String, Object> map = new HashMap<>(2);
        map.put("type", tip);
        map.put("body", body);
        final IMMessage msg = MessageBuilder.createTipMessage(sessionId, SessionTypeEnum.Team);
        msg.setRemoteExtension(map);
        final CustomMessageConfig config = new CustomMessageConfig();
        config.enableUnreadCount = false;
        config.enablePush = false;
        msg.setConfig(config);
        MessageHelper.sendMessage2(msg, false);
    }

}
