/*
 * Builds outgoing and display-only NIM messages and sends them with a gate in front and a
 * follow-up after. The media builders choose a file or an image message by size and fix image
 * dimensions from EXIF rotation. sendMessage2 is the sending path: rejectIfBlocked and
 * isNotFriendForbidden may store a failed copy plus a tip locally and stop there. Otherwise it
 * applies the anti-spam option, runs setPushInfo, requests an ack, sends, and attaches
 * setSendCallback. setPushInfo uses getTeamReferUids to force push to mentioned team members.
 */
package im.yixin.qiye.module.session.helper;

import android.media.ExifInterface;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.MemberPushOption;
import com.netease.nimlib.sdk.msg.model.NIMAntiSpamOption;
import com.netease.service.contact.ContactPluginHelper;
import com.netease.service.push.PushPluginHelper;

import im.yixin.app.qiye.module.session.extension.ReservedAttachment1001;
import im.yixin.app.qiye.module.session.extension.ReservedAttachment2003;
import im.yixin.app.qiye.module.session.extension.EmojiAttachment;
import im.yixin.app.qiye.module.session.extension.SessionStartAttachment;
import im.yixin.b.qiye.network.http.FNHttpClient;
import im.yixin.b.qiye.module.contact.card.SpecialContactEnum;
import im.yixin.b.qiye.nim.NotificationContentHelper;
import image.BitmapDecoder;
import app.file.FileUtil;
import app.log.LogHelper;
import chat.MessageInputController;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 消息帮助类，创建消息和消息发送
 */

public class MessageHelper {

    /**
     * 过滤消息反垃圾规则：
     * <p>
     * 仅仅图片支持反垃圾功能
     */
    private static void applyAntiSpam(IMMessage message) {
        // Only messages whose attachment is an ImageAttachment get an anti-spam option; text, file
        // and custom messages pass through unchanged.
        if (message.getAttachment() instanceof ImageAttachment) {
            NIMAntiSpamOption antiSpamOption = new NIMAntiSpamOption();
            message.setNIMAntiSpamOption(antiSpamOption);
        }
    }

    /**
     * 获取群聊会话被一起@的人
     * @param message
     * @return 返回队伍用户id集合
     */
    public static List<String> getTeamReferUids(IMMessage message) {
        // Returns null rather than an empty list in every non-match case: a non-team session, a
        // non-text message, no remote extension, an empty or missing "team_refer" list, or any
        // cast failure. setPushInfo relies on null to mean there is no forced push.
        if (message.getSessionType() != SessionTypeEnum.Team) return null;

        if (message.getMsgType() != MsgTypeEnum.text) return null;

        if (message.getRemoteExtension() != null) {
            try {
                // "team_refer" is expected to be a list of maps, each with a "uid" string; a
                // wrongly shaped value throws ClassCastException, which the catch turns into null.
                List list = (List<Map<String,Object>>)message.getRemoteExtension().get("team_refer");
                if (list == null || list.isEmpty()) return null;
                else {
                    List<String> result = new ArrayList<>();
                    for (int i = 0; i < list.size(); i++) {
                        // Example: [{uid:"a"}, {uid:"0"}] gives ["a", "0"]; entries without "uid"
                        // add a null element.
                        String uid = (String)((Map<String,Object>)list.get(i)).get("uid");
                        result.add(uid);
                    }
                    return result;
                }
            }catch(Exception e) {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * 创建仅做展示的P2P自定义消息
     */
    public static IMMessage createHiddenCustomMessage() {
        // 该条消息仅做临时展示，无需保存。不需要推送信息
        CustomMessageConfig config = new CustomMessageConfig();
        // Push, unread counting and self sync are all disabled, so this message is never announced
        // to the user or to their other devices.
        config.enablePush = false;
        config.enableUnreadCount = false;
        config.enableSelfSync = false;

        // 使用app客服id
        ReservedAttachment1001 custom1001 = new ReservedAttachment1001();
        final IMMessage message = MessageBuilder.createCustomMessage(SpecialContactEnum.CUSTOMER_SERVICE.getUserId(), SessionTypeEnum.P2P, null, custom1001, config);
        // Draft status plus incoming direction make it render as a received message from the
        // customer service id without being sent.
        message.setStatus(MsgStatusEnum.draft);
        message.setDirect(MsgDirectionEnum.In);
        return message;
    }

    /**
     * 构造带扩展信息的file消息
     */
    public static IMMessage createFileMessageWithExt(final String sessionID, SessionTypeEnum sessionTypeEnum, File file, final String displayName) {

        IMMessage message = MessageBuilder.createFileMessage(sessionID, sessionTypeEnum, file, displayName, "file");
        // Same as createFileMessage but with the remote extension that
        // FileUtil.ensureTimeExtension computes for the message.
        message.setRemoteExtension(FileUtil.ensureTimeExtension(message));
        return message;
    }

    /**
     * 创建文件消息
     */
    public static IMMessage createFileMessage(final String sessionID, SessionTypeEnum sessionTypeEnum, File file, final String displayName) {

        return MessageBuilder.createFileMessage(sessionID, sessionTypeEnum, file, displayName, "file");
    }

    /**
     * 创建带扩展信息的图片消息
     */
    public static IMMessage createImageMessageWithExt(final String sessionID, SessionTypeEnum sessionTypeEnum, File file) {

        // Uses the file's own name as the display name, unlike createImageMessage, which takes it
        // as a parameter.
        IMMessage message = MessageBuilder.createImageMessage(sessionID, sessionTypeEnum, file, file.getName(), "file");
        message.setRemoteExtension(FileUtil.ensureTimeExtension(message));
        return message;
    }

    /**
     * 创建图片消息
     */
    public static IMMessage createImageMessage(final String sessionID, SessionTypeEnum sessionTypeEnum, File file, String displayName) {

        return MessageBuilder.createImageMessage(sessionID, sessionTypeEnum, file, displayName, "file");
    }

    /**
     * 创建带扩展信息的文件或者图片消息
     */
    public static IMMessage createMediaMessage(String id, SessionTypeEnum sessionType, File mediaFile, String fileName, boolean needCopy) {

        IMMessage message = null;

        long fileSize = mediaFile.length();

        Map<String, Object> remoteExtention = null;

        // 10485760 bytes is 10 × 1024 × 1024. A 12 MB photo becomes a plain file message; a 3 MB
        // one becomes an image message.
        if (fileSize >= 10485760L) {
            // **********大于等于10M，按文件处理*********
            message = MessageBuilder.createFileMessage(id, sessionType, mediaFile, fileName, "file");
            remoteExtention = (FileUtil.ensureTimeExtension(message));

        } else {
            // **********创建图片消息*********
            message = MessageBuilder.createImageMessage(id, sessionType, mediaFile, fileName, "file");
            if (message.getAttachment() instanceof ImageAttachment) { // 按EXIF旋转角度交换宽高
                int rotateDegree = readExifRotation(mediaFile);
                ImageAttachment ia = ((ImageAttachment) message.getAttachment());
                // EXIF rotations of 90 or 270 swap the stored size: a 4000×3000 attachment with
                // rotation 90 becomes 3000 wide and 4000 tall. A rotation of 180 keeps the size.
                if (rotateDegree == 90 || rotateDegree == 270) {
                    int width = ia.getWidth();

                    ia.setWidth(ia.getHeight());
                    ia.setHeight(width);

                    message.setAttachment(ia);
                }
            }

            remoteExtention = FileUtil.ensureTimeExtension(message);

            // Only the image branch records "orImageSize", the file's byte length; files of 10 MB
            // or more never carry it, whatever needCopy says.
            if (needCopy) {
                // 保留原图大小
                remoteExtention.put("orImageSize", mediaFile.length());
            }
        }
        // Both branches leave remoteExtention set, so the extension replaces whatever the builder
        // put there.
        message.setRemoteExtension(remoteExtention);

        return message;
    }

    /**
     * 创建文件或者图片消息
     */
    public static IMMessage createFileOrImageMessage(String id, SessionTypeEnum sessionType, File mediaFile, String fileName, boolean needCopy) {

        IMMessage message = null;

        long fileSize = mediaFile.length();

        // Same 10 MB split as createMediaMessage, but without the EXIF size swap or the remote
        // extension; needCopy is not read here.
        if (fileSize >= 10485760L) {
            // **********大于等于10M，按文件处理*********
            message = MessageBuilder.createFileMessage(id, sessionType, mediaFile, fileName, "file");

        } else {
            // **********创建图片消息*********
            message = MessageBuilder.createImageMessage(id, sessionType, mediaFile, fileName, "file");

        }

        return message;
    }

    /**
     * 生成消息回显上的漫游时间间隔消息
     */
    public static IMMessage createRoamingDividerMessage(final String sessionId) {

        // 该条消息仅做临时展示，无需保存。不需要推送信息
        CustomMessageConfig config = new CustomMessageConfig();
        config.enablePush = false;
        config.enableUnreadCount = false;
        config.enableSelfSync = false;

        ReservedAttachment2003 custom2003 = new ReservedAttachment2003();

        //添加本地扩展字段参数
        Map<String, Object> localExtension = new HashMap<>();
        // The divider is marked only in the local extension, so the flag stays on this device and
        // is never sent with the message.
        localExtension.put("KEY_ROARMING_MSG_DIVIDOR", true);

        // The session type is fixed to Team, so this divider is meant for team sessions only.
        IMMessage message = MessageBuilder.createCustomMessage(sessionId, SessionTypeEnum.Team, null, custom2003, config);
        message.setStatus(MsgStatusEnum.draft);
        message.setDirect(MsgDirectionEnum.In);
        message.setLocalExtension(localExtension); //添加本地扩展字段

        return message;
    }



    /**
     * 构造本地录制视频消息
     */
    public static IMMessage createVideoMessage(String sessionID, SessionTypeEnum sessionType, File file,
                                               long durtion, int width, int height, String displayName, int tempIsLandScape) {

        // Building is delegated to MessageUtils; this method only adds the time extension on top.
        IMMessage message = MessageUtils.createVideoMessage(sessionID, sessionType, file, durtion, width, height, displayName, tempIsLandScape);
        message.setRemoteExtension(FileUtil.ensureTimeExtension(message));

        return message;
    }

    public static IMMessage createP2PCustomMessage() {
        CustomMessageConfig config = new CustomMessageConfig();
        config.enablePush = false;
        config.enableUnreadCount = false;
        config.enableSelfSync = false;

        // 使用app助手id
        SessionStartAttachment sessionStartAttachment = new SessionStartAttachment();
        // Same display-only setup as createHiddenCustomMessage, but the sender is the special app
        // id and the attachment is a SessionStartAttachment.
        final IMMessage message = MessageBuilder.createCustomMessage(SpecialContactMessageFetcher.getSpecialAppId(), SessionTypeEnum.P2P, null, sessionStartAttachment, config);
        message.setStatus(MsgStatusEnum.draft);
        message.setDirect(MsgDirectionEnum.In);
        return message;
    }


    private static boolean rejectIfBlocked(IMMessage message) {
        if (message.getSessionType() == SessionTypeEnum.P2P) {
                // blockedByMe is checked first, so when both sides have blocked each other the
                // user sees the "you blocked them" tip. In either case the message is stored
                // locally as failed, followed by a successful tip, both with unread counting off.
                if (ContactPluginHelper.blockedByMe(message.getSessionId())) {
                    message.setStatus(MsgStatusEnum.fail);
                    CustomMessageConfig config = new CustomMessageConfig();
                    config.enableUnreadCount = false;
                    message.setConfig(config);
                    NIMClient.getService(MsgService.class).saveMessageToLocal(message, true);
                    IMMessage tipMsg = MessageUtils.createTipMessage(message.getSessionId(), SessionTypeEnum.P2P, "您已将对方加入黑名单，无法发送消息");
                    tipMsg.setStatus(MsgStatusEnum.success);
                    tipMsg.setConfig(config);
                    NIMClient.getService(MsgService.class).saveMessageToLocal(tipMsg, true);

                    // Returning true tells sendMessage2 to stop, which then returns null instead
                    // of a future.
                    return true;
                } else if (ContactPluginHelper.blockedByOther(message.getSessionId())) {
                    message.setStatus(MsgStatusEnum.fail);
                    CustomMessageConfig config = new CustomMessageConfig();
                    config.enableUnreadCount = false;
                    message.setConfig(config);
                    NIMClient.getService(MsgService.class).saveMessageToLocal(message, true);
                    IMMessage tipMsg = MessageUtils.createTipMessage(message.getSessionId(), SessionTypeEnum.P2P, "对方已拒绝接收您的消息");
                    tipMsg.setStatus(MsgStatusEnum.success);
                    tipMsg.setConfig(config);
                    NIMClient.getService(MsgService.class).saveMessageToLocal(tipMsg, true);

                    return true;
                }

        }

        return false;
    }

    private static boolean isNotFriendForbidden(IMMessage message) {
        if (message.getSessionType() == SessionTypeEnum.P2P) {
            // Only P2P sessions can be refused for not being friends; team messages always pass
            // this check.
            return ContactPluginHelper.forbidNotFriendSendMsg(message.getSessionId());
        }
        return false;
    }

    /**
     * 视频信息
     */
    public static class VideoInfo {

        public String fileName;

        public int width;

        public int height;

        public long duration;

        public int rotation;
    }


    public static VideoInfo readVideoInfo(File file) {
        // On a missing file or any read error, the caller gets a VideoInfo with zero sizes, zero
        // duration and a null file name.
        VideoInfo info = new VideoInfo();
        if (file == null || !file.exists()) {
            return info;
        }

        MediaMetadataRetriever retriever = null;
        try {
            retriever = new MediaMetadataRetriever();
            retriever.setDataSource(file.getPath());

            // A missing or non-numeric width, height or duration throws here and is caught below;
            // nothing has been copied into info yet.
            int width = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            int height = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            long duration = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            String orientation = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            int rotateDegree = 0;

            // Both 90 and 270 swap width and height so they describe the displayed frame. The 90
            // case records rotation 0 and the 270 case records 2; any other value keeps the size
            // and records 0.
            switch (orientation) {
                case "90": {
                    int temp = height;
                    height = width;
                    width = temp;
                    rotateDegree = 0;
                    break;
                }
                case "270":
                    int temp = height;
                    height = width;
                    width = temp;
                    rotateDegree = 2;
                    break;
                default:
                    rotateDegree = 0;
            }
            info.fileName = file.getName();
            info.width = width;
            info.height = height;
            info.duration = duration;
            info.rotation = rotateDegree;

            return info;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The retriever is released in every path, including after a parse error.
            if (retriever != null) {
                try {
                    retriever.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return info;
    }

    public static int readExifRotation(File file) {

        try {
            ExifInterface ei = new ExifInterface(file.getAbsolutePath());
            int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            // Only the three plain rotation tags map to degrees; flipped, transposed or missing
            // orientations give 0. An unreadable file also gives 0.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }

    public static int[] getImageSize(String path) {
        try {
            int[] imageWidthHeight = BitmapDecoder.decodeSize(new File(path));
            // decodeSize returning null is passed straight back, so callers must handle a null
            // array.
            if (imageWidthHeight == null) {

                return imageWidthHeight;
            }

            int rotateDegree = MessageHelper.readExifRotation(new File(path));
            // The array is [width, height]. A 90 or 270 rotation swaps them in place, so 4000×3000
            // is reported as 3000×4000.
            if (rotateDegree == 90 || rotateDegree == 270) { // 横竖屏切换
                int temp = imageWidthHeight[0];
                imageWidthHeight[0] = imageWidthHeight[1];
                imageWidthHeight[1] = temp;
            }


            return imageWidthHeight;
        }catch (Exception e) {
            return null;
        }
    }



    /**
     * 发送消息
     */
    public static InvocationFuture<Void> sendMessage2(IMMessage message, boolean resend) {
        // Both gates save the failed message locally before returning. The blocked gate returns
        // null, while the not-friend gate returns the local-save future, so a non-null result does
        // not mean the message was sent.
        if (rejectIfBlocked(message)) {
            return null;
        }

        // 非好友消息拦截
        if (isNotFriendForbidden(message)) {
            message.setStatus(MsgStatusEnum.fail);
            CustomMessageConfig config = new CustomMessageConfig();
            config.enableUnreadCount = false;
            message.setConfig(config);
            InvocationFuture<Void> result = NIMClient.getService(MsgService.class).saveMessageToLocal(message, true);
            IMMessage tipMsg = MessageUtils.createTipMessage(message.getSessionId(), SessionTypeEnum.P2P, "对方还不是你的好友，无法发送消息");
            tipMsg.setStatus(MsgStatusEnum.success);
            tipMsg.setConfig(config);
            NIMClient.getService(MsgService.class).saveMessageToLocal(tipMsg, true);

            return result;
        }
        // Anti-spam and push data must be set before sendMessage, because they travel with the
        // message; setting them afterwards would not reach the server.
        applyAntiSpam(message);
        setPushInfo(message);
        // The ack is requested before the send call is issued.
        message.setMsgAck();
        // 发送消息
        InvocationFuture<Void> result = NIMClient.getService(MsgService.class).sendMessage(message, resend);

        // The callback is attached only to the real send future, never to the local-save futures
        // returned above.
        setSendCallback(result, message);

        return result;
    }

    /**
     * 保存消息到本地
     */
    public static InvocationFuture<Void> saveToLocal(IMMessage message) {
        // Saves without the notify flag set, unlike the gate paths in this class, which pass true.
        if (message == null) {
            return null;
        }
        return NIMClient.getService(MsgService.class).saveMessageToLocal(message, false);
    }

    public static void sendCustomMessage(String sessionId, SessionTypeEnum sessionType,
                                         EmojiAttachment attachment, MessageInputController inputViewController) {
        IMMessage customMessage = MessageBuilder.createCustomMessage(sessionId, sessionType, attachment);
        // With no listener on the controller, the emoji message is built and then dropped without
        // being sent or saved.
        if (inputViewController.listener != null) {
            inputViewController.listener.sendMessage(customMessage);
        }
    }

    /**
     * 设置发送消息回调
     * @param result
     * @param message
     */
    private static void setSendCallback(InvocationFuture<Void> result, IMMessage message) {
        if (message != null && result != null) {
            result.setCallback(new RequestCallback<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                    try {
                        // Only file-type attachments are reported to FNHttpClient.uploadNosRecord.
                        // The record needs both a local path and an uploaded URL, and the size is
                        // read from the local file at this point.
                        if (message.getAttachment() != null && message.getAttachment() instanceof FileAttachment) {
                            FileAttachment fileAttachment = (FileAttachment) message.getAttachment();
                            String path = fileAttachment.getPathForSave();
                            String url = fileAttachment.getUrl();
                            if (!TextUtils.isEmpty(path) && !TextUtils.isEmpty(url)) {
                                File file = new File(path);
                                String fileName = file.getName();
                                FNHttpClient.uploadNosRecord(fileName, url, file.length());
                            }
                        }

                        // Success status is set on the in-memory message after the upload record;
                        // an exception in the record step skips this update.
                        message.setStatus(MsgStatusEnum.success);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFailed(int i) {
                    // Failure codes are only logged; the message status is not changed here.
                    LogHelper.info("-->>", "消息发送失败 code=" + i);
                }

                @Override
                public void onException(Throwable throwable) {
                    throwable.printStackTrace();
                }
            });
        }

    }

    /**
     * 设置推送信息
     * @param message
     */
    public static void setPushInfo(IMMessage message) {
        if (message == null) {
            return;
        }
        String pushContent = NotificationContentHelper.handleMessageNotice(message, false);
        // The push text is cut to its first 50 characters: an 80-character preview keeps
        // characters 0 to 49.
        pushContent = pushContent.length() > 50 ? pushContent.substring(0, 50) : pushContent;
        message.setPushContent(pushContent);

        // The existing config is reused when present, so flags set by the callers (such as
        // enableUnreadCount) are kept; only enablePushNick is turned off.
        CustomMessageConfig config = message.getConfig() == null ? new CustomMessageConfig() : message.getConfig();
        config.enablePushNick = false; //推送内容是否包含自己的昵称
        //@消息强制推送设置
        List<String> teamReferUids = getTeamReferUids(message);
        // Mentioned users are force-pushed. If any uid is "0", the list is cleared after being set
        // while force push stays on, which the code's comment describes as reminding everyone in
        // the team.
        if (teamReferUids != null) {
            MemberPushOption memberPushOption = new MemberPushOption();
            memberPushOption.setForcePushList(teamReferUids); //提醒群里被@到的人
            memberPushOption.setForcePush(true); //对提醒列表里面的所有用户强制推送
            message.setMemberPushOption(memberPushOption);
            //如果其中包含全体成员，则清空推送列表
            for (String uid : teamReferUids) {
                if("0".equals(uid)) {
                    memberPushOption.setForcePushList(null); //提醒群里所有人
                    break;
                }
            }
        }
        message.setConfig(config);

        // 透传字段
        Map<String, Object> payloadMap = PushPluginHelper.getPushPayload(message);
        // The push payload is built from the message after its push content and config have been
        // set above.
        LogHelper.info("-->>华为推送", JSON.toJSONString(payloadMap));
        message.setPushPayload(payloadMap);
    }
}
