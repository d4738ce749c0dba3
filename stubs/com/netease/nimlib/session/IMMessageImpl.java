// Stand-in for the IM SDK (com.netease.nimlib): the message object behind IMMessage and ChatRoomMessage; its JSON attachment text can be set directly.
package com.netease.nimlib.session;

import android.text.TextUtils;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessageExtension;
import com.netease.nimlib.sdk.msg.attachment.AudioAttachment;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.attachment.VideoAttachment;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.MemberPushOption;
import com.netease.nimlib.sdk.msg.model.NIMAntiSpamOption;

import java.util.List;
import java.util.Map;
import java.util.UUID;

public class IMMessageImpl implements ChatRoomMessage {
    /** The parser for custom attachments, set by MsgService.registerCustomAttachmentParser. */
    public static MsgAttachmentParser customParser;

    public String uuid = UUID.randomUUID().toString().replace("-", "");
    public String sessionId;
    public SessionTypeEnum sessionType;
    public MsgTypeEnum msgType;
    public String fromAccount;
    public MsgDirectionEnum direct = MsgDirectionEnum.Out;
    public long time;
    public String content;
    public MsgStatusEnum status = MsgStatusEnum.sending;
    public AttachStatusEnum attachStatus = AttachStatusEnum.def;
    public MsgAttachment attachment;
    public CustomMessageConfig config;
    public Map<String, Object> remoteExtension;
    public Map<String, Object> localExtension;
    public Map<String, Object> pushPayload;
    public String pushContent;
    public MemberPushOption memberPushOption;
    public NIMAntiSpamOption antiSpamOption;
    public boolean clientAntiSpam;
    public boolean msgAck;
    public boolean sendAck;
    public int teamAckCount;
    public int teamUnAckCount;
    public boolean remoteRead;
    public String fromNick;
    public List<String> toAccounts;

    public IMMessageImpl(String sessionId, SessionTypeEnum sessionType, MsgTypeEnum msgType, String fromAccount, long time) {
        this.sessionId = sessionId;
        this.sessionType = sessionType;
        this.msgType = msgType;
        this.fromAccount = fromAccount;
        this.time = time;
    }

    /** A copy of this message as another store keeps it (same uuid). */
    public IMMessageImpl copy() {
        IMMessageImpl c = new IMMessageImpl(sessionId, sessionType, msgType, fromAccount, time);
        c.uuid = uuid;
        c.direct = direct;
        c.content = content;
        c.status = status;
        c.attachStatus = attachStatus;
        c.attachment = attachment;
        c.config = config;
        c.remoteExtension = remoteExtension;
        c.pushPayload = pushPayload;
        c.pushContent = pushContent;
        c.msgAck = msgAck;
        c.fromNick = fromNick;
        c.toAccounts = toAccounts;
        return c;
    }

    /** Sets the attachment from its JSON text, parsed by the message type (custom ones by the registered parser). */
    public void setAttachStr(String attachStr) {
        if (TextUtils.isEmpty(attachStr)) {
            attachment = null;
        } else if (msgType == MsgTypeEnum.image) {
            attachment = new ImageAttachment(attachStr);
        } else if (msgType == MsgTypeEnum.audio) {
            attachment = new AudioAttachment(attachStr);
        } else if (msgType == MsgTypeEnum.video) {
            attachment = new VideoAttachment(attachStr);
        } else if (msgType == MsgTypeEnum.file) {
            attachment = new FileAttachment(attachStr);
        } else if (customParser != null) {
            attachment = customParser.parse(attachStr);
        }
    }

    @Override
    public String getUuid() {
        return uuid;
    }

    @Override
    public String getSessionId() {
        return sessionId;
    }

    @Override
    public SessionTypeEnum getSessionType() {
        return sessionType;
    }

    @Override
    public MsgTypeEnum getMsgType() {
        return msgType;
    }

    @Override
    public String getFromAccount() {
        return fromAccount;
    }

    @Override
    public void setFromAccount(String account) {
        fromAccount = account;
    }

    @Override
    public MsgDirectionEnum getDirect() {
        return direct;
    }

    @Override
    public void setDirect(MsgDirectionEnum direct) {
        this.direct = direct;
    }

    @Override
    public long getTime() {
        return time;
    }

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public MsgStatusEnum getStatus() {
        return status;
    }

    @Override
    public void setStatus(MsgStatusEnum status) {
        this.status = status;
    }

    @Override
    public AttachStatusEnum getAttachStatus() {
        return attachStatus;
    }

    @Override
    public void setAttachStatus(AttachStatusEnum status) {
        attachStatus = status;
    }

    @Override
    public MsgAttachment getAttachment() {
        return attachment;
    }

    @Override
    public void setAttachment(MsgAttachment attachment) {
        this.attachment = attachment;
    }

    @Override
    public String getAttachStr() {
        return attachment == null ? null : attachment.toJson(false);
    }

    @Override
    public CustomMessageConfig getConfig() {
        return config;
    }

    @Override
    public void setConfig(CustomMessageConfig config) {
        this.config = config;
    }

    @Override
    public Map<String, Object> getRemoteExtension() {
        return remoteExtension;
    }

    /** Kept as the SDK keeps it: its JSON form read back, i.e. plain HashMaps and ArrayLists whatever map types were given. */
    @Override
    @SuppressWarnings("unchecked")
    public void setRemoteExtension(Map<String, Object> remoteExtension) {
        this.remoteExtension = (Map<String, Object>) plain(remoteExtension);
    }

    private static Object plain(Object value) {
        if (value instanceof Map) {
            java.util.HashMap<String, Object> map = new java.util.HashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                map.put(String.valueOf(e.getKey()), plain(e.getValue()));
            }
            return map;
        }
        if (value instanceof List) {
            java.util.ArrayList<Object> list = new java.util.ArrayList<>();
            for (Object item : (List<?>) value) {
                list.add(plain(item));
            }
            return list;
        }
        return value;
    }

    @Override
    public Map<String, Object> getLocalExtension() {
        return localExtension;
    }

    @Override
    public void setLocalExtension(Map<String, Object> localExtension) {
        this.localExtension = localExtension;
    }

    @Override
    public Map<String, Object> getPushPayload() {
        return pushPayload;
    }

    @Override
    public void setPushPayload(Map<String, Object> pushPayload) {
        this.pushPayload = pushPayload;
    }

    /**
     * The SDK's IMMessage also has getPushContent; this stub has no such getter, only the public
     * pushContent field.
     */
    @Override
    public void setPushContent(String pushContent) {
        this.pushContent = pushContent;
    }

    @Override
    public void setMemberPushOption(MemberPushOption option) {
        memberPushOption = option;
    }

    @Override
    public void setNIMAntiSpamOption(NIMAntiSpamOption option) {
        antiSpamOption = option;
    }

    @Override
    public void setClientAntiSpam(boolean hit) {
        clientAntiSpam = hit;
    }

    @Override
    public boolean isTheSame(IMMessage other) {
        return other != null && uuid.equals(other.getUuid());
    }

    @Override
    public boolean isRemoteRead() {
        return remoteRead;
    }

    @Override
    public void setMsgAck() {
        msgAck = true;
    }

    @Override
    public boolean needMsgAck() {
        return msgAck;
    }

    @Override
    public boolean hasSendAck() {
        return sendAck;
    }

    @Override
    public int getTeamMsgAckCount() {
        return teamAckCount;
    }

    @Override
    public int getTeamMsgUnAckCount() {
        return teamUnAckCount;
    }

    @Override
    public ChatRoomMessageExtension getChatRoomMessageExtension() {
        return fromNick == null ? null : new ChatRoomMessageExtension(fromNick);
    }

    @Override
    public String getFromNick() {
        return fromNick;
    }

    @Override
    public List<String> getToAccounts() {
        return toAccounts;
    }

    @Override
    public void setToAccounts(List<String> toAccounts) {
        this.toAccounts = toAccounts;
    }
}
