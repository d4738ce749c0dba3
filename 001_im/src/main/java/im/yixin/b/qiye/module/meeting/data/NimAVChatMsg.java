/*
 * Models an audio/video chat notice as a serializable bean and moves it to and from JSON text with
 * fastjson. Senders get the JSON string straight from buildNimAVChatMsg, which fills a fresh
 * instance and serializes it. Receivers rebuild the bean with toInstanceFromJson. The TYPE_
 * constants give the integer values used for the type field.
 */
package im.yixin.b.qiye.module.meeting.data;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;

/**
 * 音视频消息体
 */
public class NimAVChatMsg implements Serializable{
    public static final int TYPE_P2P = 0; // p2p 互动
    public static final int TYPE_TEAM = 1; // 群互动
    public static final int TYPE_APP = 2; // 应用消息


    public static final int TYPE_PC_REMOTE = 6; // 通知PC账号互动

    private int type;
    private String fromId;          // 发送方id
    private String meetingId;       // 会议id

    /**
     * The three-argument builder passes false, so only the four-argument builder can set this
     * flag.
     */
    private boolean autoCancelInvite = false;

    public static String buildNimAVChatMsg(int type, String fromId, String meetingId, boolean autoCancelInvite){
        NimAVChatMsg chatMsg = new NimAVChatMsg();
        chatMsg.type = type;
        chatMsg.fromId = fromId;
        chatMsg.meetingId = meetingId;
        chatMsg.autoCancelInvite = autoCancelInvite;
        return toJsonStr(chatMsg);
    }

    public static String buildNimAVChatMsg(int type, String fromId, String meetingId){
        return buildNimAVChatMsg(type, fromId, meetingId, false);
    }

    public static NimAVChatMsg toInstanceFromJson(String json){
        // Empty or null text returns null before parsing, and any parse exception is printed and
        // also returns null, so callers must null-check the result.
        if (TextUtils.isEmpty(json)) return null;
        try{
            return JSON.parseObject(json, NimAVChatMsg.class);
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }

    /**
     * fastjson writes these private fields through the public getters and parseObject fills them
     * through the setters, so a new field needs both to survive a round trip. A null bean returns
     * null without reaching fastjson.
     */
    public static String toJsonStr(NimAVChatMsg bean){
        return bean == null ? null : JSON.toJSONString(bean);
    }

    public String getFromId() {
        return fromId;
    }

    public String getMeetingId() {
        return meetingId;
    }

    public int getType() {
        return type;
    }

    public boolean isAutoCancelInvite() {
        return autoCancelInvite;
    }

    public void setAutoCancelInvite(boolean autoCancelInvite) {
        this.autoCancelInvite = autoCancelInvite;
    }

    public void setFromId(String fromId) {
        this.fromId = fromId;
    }

    public void setMeetingId(String meetingId) {
        this.meetingId = meetingId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public static class StateChangeMsg implements Serializable {
        public int fromState;
        public int toState;
    }

}
