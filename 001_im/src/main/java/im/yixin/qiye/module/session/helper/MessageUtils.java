/*
 * Static helpers for IM messages: type predicates over attachments, builders for local messages,
 * eligibility checks for revoke, read receipts and favorites, and name builders for saved media.
 * Most predicates are instanceof tests on the attachment. Many public methods are one-line aliases
 * that forward to another helper here, so changing the target changes every alias with it.
 * isDcnMessage reads a boolean flag from the remote extension and feeds the forward, favorite and
 * receipt checks. The create* builders go through MessageBuilder and return the message without
 * storing it, most of them marked success. Only saveCustomMessageToLocal and its alias write a
 * message through MsgService.
 */
package im.yixin.qiye.module.session.helper;

import android.text.TextUtils;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.AudioAttachment;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.NotificationAttachment;
import com.netease.nimlib.sdk.msg.attachment.NetCallAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.service.audiovideo.AVPluginHelper;
import com.netease.service.meeting.MeetingPluginHelper;

import app.contact.SessionFlags;
import app.file.FileUtil;
import app.util.StringUtils;
import app.chat.item.MsgViewHolderFactory;
import app.chat.item.MsgViewHolderUnknown;

import im.yixin.biz.qiye.module.audiovideo.model.TeamAVChatAttachment;
import im.yixin.b.qiye.module.meeting.data.NewSipMeetingAttachment;
import im.yixin.b.qiye.module.meeting.data.NimMeetingAVChatAttachment;
import im.yixin.qiye.module.session.CustomMessageAttachment;
import im.yixin.app.qiye.module.session.extension.AppAideAttachment;
import im.yixin.app.qiye.module.session.extension.CloudDiskFileAttachment;
import im.yixin.app.qiye.module.session.extension.CloudDiskItemAttachment;
import im.yixin.app.qiye.module.session.extension.CustomAttachment;
import im.yixin.app.qiye.module.session.extension.UrlShareAttachment;
import im.yixin.app.qiye.module.session.extension.CloudFileForwardAttachment;
import im.yixin.app.qiye.module.session.extension.CloudFileForwardBaseAttachment;
import im.yixin.app.qiye.module.session.extension.CloudFileForwardSubAttachment;
import im.yixin.app.qiye.module.session.extension.ConferenceAttachment;
import im.yixin.app.qiye.module.session.extension.DataAttachment;
import im.yixin.app.qiye.module.session.extension.EmojiAttachment;
import im.yixin.app.qiye.module.session.extension.ExternContactAttachment;
import im.yixin.app.qiye.module.session.extension.FilePreviewAttachment;
import im.yixin.app.qiye.module.session.extension.FolderAttachment;
import im.yixin.app.qiye.module.session.extension.MeetingNotifyAttachment;
import im.yixin.app.qiye.module.session.extension.MergeMsgsAttachment;
import im.yixin.app.qiye.module.session.extension.QuestionAttachment2;
import im.yixin.app.qiye.module.session.extension.TeamInviteAttachment;
import im.yixin.app.qiye.module.session.extension.TextContentAttachment;
import im.yixin.app.qiye.module.session.extension.VideoAttachment2;
import im.yixin.app.qiye.module.session.extension.WorkFlowAttachment;
import im.yixin.app.qiye.module.session.extension.WorkLogAttachment;
import im.yixin.app.qiye.module.session.location.msgAttachment.LocationAttachment;
import im.yixin.b.qiye.module.session.teamMsgReply.msgAttachment.WelnoFenAttachment;
import im.yixin.b.qiye.nim.NimKit;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageUtils {
    /**
     * isAvChat and isAvChatMessage both delegate to AVPluginHelper.isAVChatMessage, so they return
     * the same answer for every attachment.
     */
    public final static boolean isAvChat(MsgAttachment attachment) {
        return AVPluginHelper.isAVChatMessage(attachment);
    }

    public static  boolean isMeetingNotify(MsgAttachment attachment) {
        return attachment != null && attachment instanceof MeetingNotifyAttachment;
    }

    public static boolean isQuestion2(MsgAttachment attachment) {
        return attachment != null && attachment instanceof QuestionAttachment2;
    }
    public static boolean isFilePreview(MsgAttachment attachment) {
        return attachment != null && attachment instanceof FilePreviewAttachment;
    }

    public static boolean isConference(MsgAttachment attachment) {
        return attachment != null && attachment instanceof ConferenceAttachment;
    }

    /**
     * message is draft for temp
     */
    public static  boolean isDraftForTemp(IMMessage message) {
        // The flag lives in the local extension under draft_msg_for_temp, as set by
        // createDraftMessage. A missing extension or a missing key means false.
        if (message == null) {
            return false;
        }
        if (message.getLocalExtension() != null && message.getLocalExtension().containsKey("draft_msg_for_temp")) {
            return (boolean) message.getLocalExtension().get("draft_msg_for_temp");
        }
        return false;
    }

    public static final boolean isEmoji(MsgAttachment msgAttachment) {
        return msgAttachment != null && msgAttachment instanceof EmojiAttachment;
    }

    public static final boolean isCloudFileForwardSub(MsgAttachment attachment) {
        // There is no explicit null check here, and none is needed: instanceof already yields
        // false for null.
        return attachment instanceof CloudFileForwardSubAttachment;
    }

    public static final boolean isCloudFileForward(MsgAttachment attachment) {
        // Tests only the top-level forward class, so sub-items do not match. canRevoke and
        // isReceiptEligible use this test to exclude forwarded cloud files.
        return attachment instanceof CloudFileForwardAttachment;
    }

    public static boolean isWorkFlow(MsgAttachment attachment) {
        return attachment != null && attachment instanceof WorkFlowAttachment;
    }

    public static boolean isWorkLog(MsgAttachment attachment) {
        return attachment != null && attachment instanceof WorkLogAttachment;
    }

    public static InvocationFuture<Void> saveCustomMessageToLocal(MsgAttachment attachment, String fromAccount) {
        // The message is built as a P2P custom message with fromAccount as the session id. It is
        // marked success before saving, so it shows as already delivered rather than pending.
        IMMessage message = MessageBuilder.createCustomMessage(fromAccount, SessionTypeEnum.P2P, attachment);
        message.setStatus(MsgStatusEnum.success);
        return NIMClient.getService(MsgService.class).saveMessageToLocal(message, true);
    }

    public static  CustomMessageAttachment convertFilePreview(FilePreviewAttachment parentAttachment) {
        // A null input yields an empty CustomMessageAttachment rather than null.
        CustomMessageAttachment attachment = new CustomMessageAttachment();
        if (parentAttachment == null) {
            return attachment;
        }
        CustomMessageAttachment.CardContent cardContent = new CustomMessageAttachment.CardContent();
        // Fields go into card slots whose names do not match their content: md5 becomes subtitle,
        // url becomes cardId, extension becomes imageUrl, size becomes timestamp, fileID becomes
        // link, canPreview becomes read and previewMsg becomes remark. Any code that reads the
        // card back must use the same mapping.
        cardContent.setTitle(parentAttachment.getDisplayName());
        cardContent.setSubtitle(parentAttachment.getMd5());
        cardContent.setCardId(parentAttachment.getUrl());
        cardContent.setImageUrl(parentAttachment.getExtension());
        cardContent.setTimestamp(parentAttachment.getSize()); //size
        cardContent.setSender(parentAttachment.getUploadPeople());
        cardContent.setExpireTime(parentAttachment.getExpireTime());
        cardContent.setLink(parentAttachment.getFileID());
        cardContent.setRead(parentAttachment.isCanPreview());
        cardContent.setRemark(parentAttachment.getPreviewMsg());
        attachment.setContent(cardContent);
        return attachment;
    }

    public static  final boolean canRevoke(IMMessage message) {
        // Revoking is refused in three stages. First come a missing message, the session flag
        // being off, or a failed or still-sending status. Next come call, cloud-disk, conference,
        // meeting-notify, team-invite and cloud-forward messages. Last, anything older than thirty
        // minutes is refused.
        if (message == null || !SessionFlags.isDefaultEnabled()
                || message.getStatus() == MsgStatusEnum.fail || message.getStatus() == MsgStatusEnum.sending) {
            return false;
        } else if (message.getMsgType() == MsgTypeEnum.nrtc_netcall ||
                isCloudDiskFile(message.getAttachment()) || isAvChatMessage(message.getAttachment())
                || isAvChat(message.getAttachment()) || isConference(message.getAttachment()) ||
                isMeetingNotify(message.getAttachment()) || isTeamInvite(message.getAttachment())
                || isCloudFileForward(message.getAttachment())) {
            return false;
        } else if (System.currentTimeMillis() - message.getTime() > 30 * 60 * 1000L) { // 超过30分钟不可撤回
            return false;
        }

        // Past those checks, a question card can be revoked only by its own sender, and every
        // other message passes.
        return !(message.getAttachment() instanceof QuestionAttachment2)
                || TextUtils.equals(message.getFromAccount(), NimKit.getAccount());
    }

    public static  IMMessage createDataMessage(String account) {
        // Data messages carry an empty DataAttachment in a P2P session and are marked success.
        DataAttachment dataAttachment = new DataAttachment();
        IMMessage message = MessageBuilder.createCustomMessage(account, SessionTypeEnum.P2P, dataAttachment);
        message.setStatus(MsgStatusEnum.success);
        return message;
    }

    public static  IMMessage createTextContentMessage(String account, SessionTypeEnum sessionTypeEnum, String content) {
        TextContentAttachment dataAttachment = new TextContentAttachment(content);
        // Unlike createDataMessage, the session type comes from the caller, so one builder serves
        // both P2P and team text tips.
        IMMessage message = MessageBuilder.createCustomMessage(account, sessionTypeEnum, dataAttachment);
        message.setStatus(MsgStatusEnum.success);
        return message;
    }

    /**
     * Builds a text draft with the unread count disabled and draft_msg_for_temp set in its local
     * extension. isDraftForTemp and isInvalidDraft read that flag back.
     */
    public static  IMMessage createDraftMessage(String account, SessionTypeEnum sessionTypeEnum, String content, long time) {
        IMMessage message = MessageBuilder.createTextMessage(account, sessionTypeEnum, content);
        message.setStatus(MsgStatusEnum.draft);
        CustomMessageConfig config = new CustomMessageConfig();
        config.enableUnreadCount = false;
        message.setConfig(config);
        Map<String, Object> localExtension = new HashMap<>();
        localExtension.put("draft_msg_for_temp", true);
        message.setLocalExtension(localExtension);
        return message;
    }

    public static IMMessage createNetCallMessage(String account, int callType, long time, int way) {
        // The time argument becomes the channel id, way becomes the call status and callType the
        // call type. The result is a P2P net-call record marked success.
        NetCallAttachment.NetCallAttachmentBuilder builder = new NetCallAttachment.NetCallAttachmentBuilder();
        builder.withChannelId(time).withStatus(way).withType(callType);
        IMMessage mMessage = MessageBuilder.createNrtcNetcallMessage(account, SessionTypeEnum.P2P, builder.build());
        mMessage.setStatus(MsgStatusEnum.success);
        return mMessage;
    }

    public static IMMessage createMeetingTipMessage(String teamId, int type, long meetingId) {
        NimMeetingAVChatAttachment nimMeetingAVChatAttachment = new NimMeetingAVChatAttachment();
        nimMeetingAVChatAttachment.setSessionType(SessionTypeEnum.Team);
        // The tip data comes from MeetingPluginHelper. Team is set as the session type on the
        // attachment as well as on the message.
        nimMeetingAVChatAttachment.setData(MeetingPluginHelper.createMeetingChatTips(type, meetingId));
        IMMessage mMessage = MessageBuilder.createCustomMessage(teamId, SessionTypeEnum.Team, nimMeetingAVChatAttachment);
        mMessage.setStatus(MsgStatusEnum.success);
        return mMessage;
    }

    public static IMMessage createTeamAvChatTipMessage(String sessionId, int state, int result) {
        TeamAVChatAttachment teamAVChatAttachment = new TeamAVChatAttachment();
        teamAVChatAttachment.setData(AVPluginHelper.createTeamAVChatTips(state, result));
        IMMessage mMessage = MessageBuilder.createCustomMessage(sessionId, SessionTypeEnum.Team, teamAVChatAttachment);
        mMessage.setStatus(MsgStatusEnum.success);
        return mMessage;
    }
    /**
     * Same as createTeamAvChatTipMessage, except that the duration and member accounts are passed
     * into the tip data.
     */
    public static IMMessage createTeamAvChatTipMessageWithMembers(String sessionId, int state, int result, long duration, List<String> membersAccount) {
        TeamAVChatAttachment teamAVChatAttachment = new TeamAVChatAttachment();
        teamAVChatAttachment.setData(AVPluginHelper.createTeamAVChatTips(sessionId,state, result, duration, membersAccount));
        IMMessage mMessage = MessageBuilder.createCustomMessage(sessionId, SessionTypeEnum.Team, teamAVChatAttachment);
        mMessage.setStatus(MsgStatusEnum.success);
        return mMessage;
    }

    /**
     * Returns null when the file is null or does not exist. Size and file length both come from
     * file.length(), and duration goes into both duration fields. The thumbnail is written to the
     * attachment's thumb path before the message is built, and the remote extension is filled by
     * FileUtil.ensureTimeExtension. The status is left as MessageBuilder set it.
     */
    public static IMMessage createVideoMessage(String account, SessionTypeEnum sessionTypeEnum, File file, long duration, int width, int height, String displayName, int rotate) {
        if (file != null && file.exists()) {
            VideoAttachment2 videoAttachment2 = new VideoAttachment2();
            videoAttachment2.setPath(file.getPath());
            videoAttachment2.setSize(file.length());
            videoAttachment2.setDuration(duration);
            videoAttachment2.setDur(duration);
            videoAttachment2.setW(width);
            videoAttachment2.setH(height);
            videoAttachment2.setDisplayName(displayName);
            videoAttachment2.setFileLength(file.length());
            videoAttachment2.setRotate(rotate);
            videoAttachment2.setExtension(StringUtils.getFileExtension(file.getName()));

            // Runs on the calling thread and reads a frame from the video before returning. If no
            // frame can be read, no thumbnail file is written.
            compressImage(file.getPath(), videoAttachment2.getThumbPathForSave());
            IMMessage mMessage = MessageBuilder.createCustomMessage(account, sessionTypeEnum, videoAttachment2);
            mMessage.setRemoteExtension(FileUtil.ensureTimeExtension(mMessage));
            return mMessage;
        } else {
            return null;
        }
    }

    public static final boolean isCloudFileType17(MsgAttachment attachment) {
        // Type 17 is checked only on the cloud-forward base class, and any other attachment
        // returns false.
        return attachment instanceof CloudFileForwardBaseAttachment && ((CloudFileForwardBaseAttachment) attachment).getType() == 17;
    }

    public final static String buildImageFileName(IMMessage itemMsg, String ext) {
        if (itemMsg == null) {
            return null;
        }

        StringBuffer sb = new StringBuffer();

        // A non-positive message time falls back to the current clock. The formatter uses the
        // device's default time zone, so the same message can produce different names on devices
        // set to different zones.
        long date = itemMsg.getTime() > 0 ? itemMsg.getTime() : System.currentTimeMillis();
        Format df = new SimpleDateFormat("yyyyMMddHHmmss");

        // The result has the form image[yyyyMMddHHmmss].ext. An empty or null ext gives a name
        // ending in .jpg.
        sb.append("image").append("[").append(df.format(date)).append("]").append(".").append(TextUtils.isEmpty(ext) ? "jpg" : ext);

        return sb.toString();
    }

    public final static String buildVideoFileName(IMMessage itemMsg) {
        if (itemMsg == null) {
            return null;
        }

        StringBuffer sb = new StringBuffer();

        long date = itemMsg.getTime() > 0 ? itemMsg.getTime() : System.currentTimeMillis();
        Format df = new SimpleDateFormat("yyyyMMddHHmmss");

        // Video names always end in .mp4, whatever the real container.
        sb.append("video").append("[").append(df.format(date)).append("]").append(".mp4");

        return sb.toString();
    }

    /**
     * 判断是否是视频通话、音频通话消息
     */
    public static boolean isAvChatMessage(MsgAttachment attachment) {
        return AVPluginHelper.isAVChatMessage(attachment);
    }

    public final static boolean isIncomingEmoji(IMMessage itemMsg) {
        // itemMsg must be non-null, because it is dereferenced directly.
        return isEmoji(itemMsg.getAttachment()) && itemMsg.getDirect() == MsgDirectionEnum.In;
    }

    /**
     * 是否可以请求消息回执
     */
    public final static boolean isReceiptEligible(IMMessage itemMsg) {
        // A message qualifies only if all of these hold: it is not dcn, its status is unread, read
        // or success, its view holder class is not MsgViewHolderUnknown, it is not an
        // nrtc_netcall, and its attachment is none of the kinds listed. itemMsg must be non-null:
        // isDcnMessage tolerates null, but the status read after it does not.
        return !isDcnMessage(itemMsg)
                && isDeliveredStatus(itemMsg.getStatus())
                && !MessageUtils.isEmoji(itemMsg.getAttachment())
                && MsgViewHolderFactory.getViewHolderClass(itemMsg) != MsgViewHolderUnknown.class // 未知消息
                && !isCloudDiskFile(itemMsg.getAttachment())
                && !isWorkLog(itemMsg.getAttachment())
                && !isAvChatMessage(itemMsg.getAttachment())
                && !MessageUtils.isWorkFlow(itemMsg.getAttachment())
                && !isLocation(itemMsg.getAttachment())
                && !isAppAideNewOa(itemMsg.getAttachment())
                && !isExternContact(itemMsg.getAttachment())
                && !isConference(itemMsg.getAttachment())
                && itemMsg.getMsgType() != MsgTypeEnum.nrtc_netcall
                && !MessageUtils.isAvChat(itemMsg.getAttachment())
                && !MessageUtils.isConference(itemMsg.getAttachment())
                && !MessageUtils.isMeetingNotify(itemMsg.getAttachment())
                && !MessageUtils.isFilePreview(itemMsg.getAttachment())
                && !MessageUtils.isTeamInvite(itemMsg.getAttachment())
                && !MessageUtils.isCloudFileForward(itemMsg.getAttachment())
                && !MessageUtils.isNewSipMeeting(itemMsg.getAttachment());
    }

    public final static boolean isCloudDiskFile(MsgAttachment attachment) {
        return attachment != null && attachment instanceof CloudDiskFileAttachment;
    }

    /**
     * 视频消息2
     */
    public static boolean isVideoAttachment2(MsgAttachment attachment) {
        return attachment != null && attachment instanceof VideoAttachment2;
    }

    public static boolean isExternContact(MsgAttachment attachment) {
        return attachment != null && attachment instanceof ExternContactAttachment;
    }

    public final static boolean isFolder(MsgAttachment attachment) {
        return attachment != null && attachment instanceof FolderAttachment;
    }

    /**
     * 判断是否为dcn消息
     */
    public static boolean isDcnMessage(IMMessage message) {
        if (null == message) {
            return false;
        }
        Map<String, Object> remoteExt = message.getRemoteExtension();
        if (null != remoteExt) {
            // When the key is absent, getOrDefault supplies false. A value that is present but not
            // a Boolean also yields false; for example, the string "true" does.
            Object dcn = remoteExt.getOrDefault("dcn", false);
            if (dcn instanceof Boolean) {
                return (boolean) dcn;
            }
        }
        return false;
    }

    public static boolean isTeamInvite(MsgAttachment attachment) {
        return attachment!=null && attachment instanceof TeamInviteAttachment;
    }

    public static boolean isLocation(MsgAttachment attachment) {
        return attachment instanceof LocationAttachment;
    }

    public static boolean isMergeMsgs(MsgAttachment attachment) {
        return attachment != null && attachment instanceof MergeMsgsAttachment;
    }

    /**
     * 消息状态是否可以发送回执
     */
    public final static boolean isDeliveredStatus(MsgStatusEnum status) {
        // status must be non-null, because switching on a null enum throws NullPointerException.
        switch (status) {
            case unread:
            case read:
            case success:
                return true;
            default:
                break;
        }

        return false;
    }

    public static boolean isAppAideNewOa(MsgAttachment attachment) {
        // True only for app-aide cards whose inner data reports isNewOA.
        return attachment != null && attachment instanceof AppAideAttachment && ((AppAideAttachment) attachment).getAppAide().isNewOA();
    }

    public final static boolean isNewSipMeeting(MsgAttachment attachment) {
        return attachment instanceof NewSipMeetingAttachment;
    }

    // Writes the first frame of the video at videoPath as a JPEG to thumbPath; failures leave no file.
    private static void compressImage(String videoPath, String thumbPath) {
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Video.Thumbnails.MINI_KIND);
        if (bitmap == null) {
            return;
        }
        // Try-with-resources closes the stream. On any failure the partly written file is deleted.
        // JPEG quality is 80.
        try (FileOutputStream out = new FileOutputStream(thumbPath)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (Exception e) {
            new File(thumbPath).delete();
        }
    }

    // Intranet ("dcn") messages are shown only as a placeholder and cannot be opened, forwarded or favored.
    public static boolean isSpecialMessage(IMMessage message) {
        return isDcnMessage(message);
    }

    /**
     * isUnsupported, isMessageInvalid, shouldBlockOpen, shouldHideInGallery and isNonForwardable
     * all return exactly isDcnMessage, so a change there changes each of them.
     */
    public static boolean isUnsupported(IMMessage message) {
        return isDcnMessage(message);
    }

    public static boolean isMessageInvalid(IMMessage message) {
        return isDcnMessage(message);
    }

    public static boolean shouldBlockOpen(IMMessage message) {
        return isDcnMessage(message);
    }

    public static boolean shouldHideInGallery(IMMessage message) {
        return isDcnMessage(message);
    }

    public static boolean isNonForwardable(IMMessage message) {
        return isDcnMessage(message);
    }

    public static boolean isUnforwardable(IMMessage message) {
        // Negates ForwardHelper.isForwardable. Unlike isNonForwardable, it does not call
        // isDcnMessage directly here.
        return !ForwardHelper.isForwardable(message);
    }

    public static boolean isRevokable(IMMessage message) {
        // Alias of canRevoke, with the same thirty-minute limit and exclusions.
        return canRevoke(message);
    }

    public static boolean isStatusSuccess(MsgStatusEnum status) {
        // Accepts unread and read as well, not only success.
        return isDeliveredStatus(status);
    }

    // Temporary drafts (made only to create a recent session) and empty drafts are dropped.
    public static boolean isInvalidDraft(IMMessage message) {
        // message must be non-null. Null content also counts as an empty, and so invalid, draft.
        return isDraftForTemp(message) || TextUtils.isEmpty(message.getContent());
    }

    public static boolean isVideoLikeAttachment(MsgAttachment attachment) {
        // isVideoLikeAttachment, isSpecialAttachment and isFileLikeAttachment all reduce to the
        // VideoAttachment2 test.
        return isVideoAttachment2(attachment);
    }

    public static boolean isSpecialAttachment(MsgAttachment attachment) {
        return isVideoAttachment2(attachment);
    }

    public static boolean isFileLikeAttachment(MsgAttachment attachment) {
        return isVideoAttachment2(attachment);
    }

    // Custom messages that can be quoted in a reply: video and replies themselves.
    public static boolean isReplyableAttachment(MsgAttachment attachment) {
        return isVideoAttachment2(attachment) || attachment instanceof WelnoFenAttachment;
    }

    public static boolean isMediaAttachment(MsgAttachment attachment) {
        // Covers the SDK image attachment and the custom video attachment. Built-in video messages
        // do not match.
        return attachment instanceof ImageAttachment || attachment instanceof VideoAttachment2;
    }

    public static boolean isCloudFileAttachment(MsgAttachment attachment) {
        // isCloudFileAttachment and isCloudDiskFileAttachment test the same class. By contrast,
        // isCloudDiskFile tests CloudDiskFileAttachment.
        return attachment instanceof CloudFileForwardBaseAttachment;
    }

    public static boolean isCloudDiskFileAttachment(MsgAttachment attachment) {
        return attachment instanceof CloudFileForwardBaseAttachment;
    }

    public static boolean isCloudDiskShareAttachment(MsgAttachment attachment) {
        // Matches either cloud-disk class. Unlike isCloudDiskFileAttachment, it does not include
        // cloud-forwarded files.
        return attachment instanceof CloudDiskFileAttachment || attachment instanceof CloudDiskItemAttachment;
    }

    public static boolean isEmojiAttachment(MsgAttachment attachment) {
        return isEmoji(attachment);
    }

    // Forwardable and favorable custom cards: link share, merged messages, folder.
    public static boolean isSingleForwardAttachment(MsgAttachment attachment) {
        return attachment instanceof UrlShareAttachment || isMergeMsgs(attachment) || isFolder(attachment);
    }

    // Forwardable but not favorable custom cards: location, external contact.
    public static boolean isMultiForwardAttachment(MsgAttachment attachment) {
        return isLocation(attachment) || isExternContact(attachment);
    }

    // App-aide (1), app link (4) and question (20, 21) cards.
    public static boolean isUrgeableAttachment(MsgAttachment attachment) {
        // Attachments that are not custom return false before any type code is read.
        if (!(attachment instanceof CustomAttachment)) {
            return false;
        }
        int type = ((CustomAttachment) attachment).getType();
        return type == 1 || type == 4 || type == 20 || type == 21;
    }

    public static boolean isUndeletable(MsgAttachment attachment) {
        // Only team invites count as undeletable.
        return isTeamInvite(attachment);
    }

    public static boolean isTeamTipAttachment(MsgAttachment attachment) {
        // Any SDK notification attachment counts as a team tip.
        return attachment instanceof NotificationAttachment;
    }

    public static boolean isNotifyAttachment(MsgAttachment attachment) {
        return isMeetingNotify(attachment);
    }

    public static boolean isAVChatAttachment(MsgAttachment attachment) {
        // Widens isAvChat with explicit checks for team and meeting AV chat attachments.
        return isAvChat(attachment) || attachment instanceof TeamAVChatAttachment
                || attachment instanceof NimMeetingAVChatAttachment;
    }

    public static boolean isVoiceAttachment(MsgAttachment attachment) {
        return attachment instanceof AudioAttachment;
    }

    public static boolean isCustomMessageAttachment(MsgAttachment attachment) {
        return attachment instanceof CustomMessageAttachment;
    }

    public static boolean isShareAttachment(MsgAttachment attachment) {
        // Matches link shares only. Merged messages and folders, which isSingleForwardAttachment
        // includes, do not match.
        return attachment instanceof UrlShareAttachment;
    }

    // The custom types that have a favorite kind (see FavorModel): 1, 2, 4, 10, 17, 18, 20, 21, 28 and video.
    private static boolean isFavorType(MsgAttachment attachment) {
        if (attachment instanceof CustomAttachment) {
            int type = ((CustomAttachment) attachment).getType();
            return type == 1 || type == 2 || type == 4 || type == 10 || type == 17 || type == 18
                    || type == 20 || type == 21 || type == 28;
        }
        // An attachment that is not custom counts only if it is a VideoAttachment2.
        return isVideoAttachment2(attachment);
    }

    public static boolean isFavorBlocked(MsgAttachment attachment) {
        // An attachment is blocked when it belongs to one of the listed families and is not a
        // favorite type. For example, a CustomAttachment of type 3 is blocked, type 2 is not, and
        // an ImageAttachment is never blocked because it is in none of the families.
        return (attachment instanceof CustomAttachment || attachment instanceof CustomMessageAttachment
                || attachment instanceof NetCallAttachment || attachment instanceof NotificationAttachment
                || attachment instanceof FilePreviewAttachment) && !isFavorType(attachment);
    }

    public static boolean canFavor(IMMessage message) {
        // Dcn messages are refused first. Built-in text, audio, image and file are allowed, custom
        // messages defer to isFavorType, and every other type is refused. message must be non-null
        // once past the dcn check.
        if (isDcnMessage(message)) {
            return false;
        }
        switch (message.getMsgType()) {
            case text:
            case audio:
            case image:
            case file:
                return true;
            case custom:
                return isFavorType(message.getAttachment());
            default:
                return false;
        }
    }

    public static boolean isFavorable(IMMessage message) {
        return canFavor(message);
    }

    public static boolean canAddToEmoji(IMMessage message) {
        // Only emoji stickers can be added. message must be non-null.
        return isEmoji(message.getAttachment());
    }

    public static String getFileDisplayName(IMMessage message) {
        // Returns the video[yyyyMMddHHmmss].mp4 name from buildVideoFileName.
        return buildVideoFileName(message);
    }

    public static String getImageDisplayName(IMMessage message, String ext) {
        return buildImageFileName(message, ext);
    }

    public static CustomMessageAttachment buildCustomAttachment(FilePreviewAttachment attachment) {
        // Uses the same mapping as convertFilePreview, including the empty result for null.
        return convertFilePreview(attachment);
    }

    public static InvocationFuture<Void> insertLocalMessage(MsgAttachment attachment, String fromAccount) {
        // Saves immediately as a delivered P2P custom message through saveCustomMessageToLocal.
        return saveCustomMessageToLocal(attachment, fromAccount);
    }

    public static IMMessage buildLocalMessage(String account, SessionTypeEnum sessionType, String content, long time) {
        // Builds an unsaved temporary draft through createDraftMessage.
        return createDraftMessage(account, sessionType, content, time);
    }

    public static IMMessage createTipMessage(String sessionId, SessionTypeEnum sessionType, String content) {
        return createTextContentMessage(sessionId, sessionType, content);
    }

    /**
     * This method and the builder aliases after it are renamed entry points for the builders
     * above, with arguments passed through unchanged.
     */
    public static IMMessage createTeamMsgTips(String sessionId, int state, int result) {
        return createTeamAvChatTipMessage(sessionId, state, result);
    }

    public static IMMessage createTeamMsgTipsWithMembers(String sessionId, int state, int result, long duration, List<String> members) {
        return createTeamAvChatTipMessageWithMembers(sessionId, state, result, duration, members);
    }

    public static IMMessage createMeetingTeamMsgTips(String teamId, int type, long meetingId) {
        return createMeetingTipMessage(teamId, type, meetingId);
    }

    public static IMMessage createMeetingP2PMessage(String account, int callType, long time, int way) {
        return createNetCallMessage(account, callType, time, way);
    }
}
