// Stand-in for the IM SDK (com.netease.nimlib): builds outgoing messages of each kind, from the logged-in account.
package com.netease.nimlib.sdk.msg;

import android.graphics.BitmapFactory;

import com.netease.nimlib.LocalImServer;
import com.netease.nimlib.sdk.msg.attachment.AudioAttachment;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.NetCallAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.session.IMMessageImpl;

import java.io.File;

public class MessageBuilder {
    private static IMMessageImpl create(String sessionId, SessionTypeEnum sessionType, MsgTypeEnum type) {
        return new IMMessageImpl(sessionId, sessionType, type, LocalImServer.getLoggedInAccount(), System.currentTimeMillis());
    }

    public static IMMessage createTextMessage(String sessionId, SessionTypeEnum sessionType, String text) {
        IMMessageImpl message = create(sessionId, sessionType, MsgTypeEnum.text);
        message.content = text;
        return message;
    }

    public static IMMessage createTipMessage(String sessionId, SessionTypeEnum sessionType) {
        return create(sessionId, sessionType, MsgTypeEnum.tip);
    }

    /** A message that is never sent, only used as the time anchor of a query. */
    public static IMMessage createEmptyMessage(String sessionId, SessionTypeEnum sessionType, long time) {
        IMMessageImpl message = create(sessionId, sessionType, MsgTypeEnum.undef);
        message.time = time;
        return message;
    }

    public static IMMessage createCustomMessage(String sessionId, SessionTypeEnum sessionType, MsgAttachment attachment) {
        return createCustomMessage(sessionId, sessionType, null, attachment, null);
    }

    public static IMMessage createCustomMessage(String sessionId, SessionTypeEnum sessionType, String content, MsgAttachment attachment) {
        return createCustomMessage(sessionId, sessionType, content, attachment, null);
    }

    public static IMMessage createCustomMessage(String sessionId, SessionTypeEnum sessionType, String content, MsgAttachment attachment, CustomMessageConfig config) {
        IMMessageImpl message = create(sessionId, sessionType, MsgTypeEnum.custom);
        message.content = content;
        message.attachment = attachment;
        message.config = config;
        return message;
    }

    public static IMMessage createNrtcNetcallMessage(String sessionId, SessionTypeEnum sessionType, NetCallAttachment attachment) {
        IMMessageImpl message = create(sessionId, sessionType, MsgTypeEnum.nrtc_netcall);
        message.attachment = attachment;
        return message;
    }

    public static IMMessage createImageMessage(String sessionId, SessionTypeEnum sessionType, File file, String displayName, String nosScene) {
        ImageAttachment attachment = new ImageAttachment();
        fill(attachment, file, displayName, nosScene);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        attachment.setWidth(options.outWidth);
        attachment.setHeight(options.outHeight);
        return withAttachment(sessionId, sessionType, MsgTypeEnum.image, attachment);
    }

    public static IMMessage createAudioMessage(String sessionId, SessionTypeEnum sessionType, File file, long duration, String nosScene) {
        AudioAttachment attachment = new AudioAttachment();
        fill(attachment, file, null, nosScene);
        attachment.setDuration(duration);
        return withAttachment(sessionId, sessionType, MsgTypeEnum.audio, attachment);
    }

    public static IMMessage createFileMessage(String sessionId, SessionTypeEnum sessionType, File file, String displayName, String nosScene) {
        FileAttachment attachment = new FileAttachment();
        fill(attachment, file, displayName, nosScene);
        return withAttachment(sessionId, sessionType, MsgTypeEnum.file, attachment);
    }

    /** A new message with the content and attachment of message, for another session. */
    public static IMMessage createForwardMessage(IMMessage message, String sessionId, SessionTypeEnum sessionType) {
        IMMessageImpl forward = create(sessionId, sessionType, message.getMsgType());
        forward.content = message.getContent();
        forward.attachment = message.getAttachment();
        forward.remoteExtension = message.getRemoteExtension();
        forward.attachStatus = message.getAttachStatus();
        forward.status = MsgStatusEnum.sending;
        return forward;
    }

    private static IMMessage withAttachment(String sessionId, SessionTypeEnum sessionType, MsgTypeEnum type, FileAttachment attachment) {
        IMMessageImpl message = create(sessionId, sessionType, type);
        message.attachment = attachment;
        return message;
    }

    private static void fill(FileAttachment attachment, File file, String displayName, String nosScene) {
        attachment.setPath(file.getPath());
        attachment.setSize(file.length());
        attachment.setMd5(LocalImServer.md5(file));
        attachment.setDisplayName(displayName != null ? displayName : file.getName());
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        attachment.setExtension(dot >= 0 ? name.substring(dot + 1) : null);
        attachment.setNosTokenSceneKey(nosScene);
    }
}
