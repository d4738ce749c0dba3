/*
 * Converts chat messages into the MergeMsg records used for a combined (merged) forward, and turns
 * those records back into short preview text. isMergeable decides which messages may join a merge.
 * It rejects null and dcn messages, accepts the built-in text, video, image and file types, and
 * accepts custom messages only for a fixed set of attachment classes. toMergeMsg maps one message
 * to a record holding the sender uid, a display name, a time in seconds, a numeric type code mt
 * and a content c, and toMergeMsgsInfo applies it to a list, in order, under a title.
 * buildPreviewText reads mt back to choose a summary, so every mt code written here must have a
 * matching case there.
 */
package im.yixin.qiye.module.session.helper;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.service.contact.ContactPluginHelper;

import app.file.FileUtil;
import app.util.StringUtils;

import im.yixin.qiye.common.util.NumberUtils;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.app.qiye.module.session.extension.CloudFileForwardBaseAttachment;
import im.yixin.app.qiye.module.session.extension.EmojiAttachment;
import im.yixin.app.qiye.module.session.extension.FolderAttachment;
import im.yixin.app.qiye.module.session.extension.UrlShareAttachment;
import im.yixin.app.qiye.module.session.extension.VideoAttachment2;
import im.yixin.app.qiye.module.session.location.msgAttachment.LocationAttachment;
import im.yixin.b.qiye.module.session.model.CloudFileForwardModel;
import im.yixin.b.qiye.module.session.model.FolderModel;
import im.yixin.qiye.module.team.cache.TeamDataCache;
import im.yixin.b.qiye.module.teamsns.model.UrlShare;
import im.yixin.b.qiye.network.http.res.MergeMsg;
import im.yixin.b.qiye.network.http.res.MergeMsgsInfo;
import im.yixin.qiye.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MergeMsgUtils {
    /**
     * 合并转发消息是否可用
     */
    public static boolean isMergeable(IMMessage itemMsg) {
        // The checks run in a fixed order: null, then dcn, then built-in type, then custom
        // attachment class. The first match decides, and anything left over falls through to
        // false.
        if (itemMsg == null) {
            return false;
        }

        if (MessageUtils.isDcnMessage(itemMsg)) { // dcn 消息不能再进行转发.
            return false;
        }

        MsgTypeEnum msgTypeEnum = itemMsg.getMsgType();
        if (msgTypeEnum == MsgTypeEnum.text
                || msgTypeEnum == MsgTypeEnum.video
                || msgTypeEnum == MsgTypeEnum.image
                || msgTypeEnum == MsgTypeEnum.file) {
            return true;
        }

        // Emoji stickers qualify unless FileUtil.isTiffEmoji flags the message. Each custom class
        // accepted below qualifies by class alone, whatever its content.
        if (msgTypeEnum == MsgTypeEnum.custom && itemMsg.getAttachment() instanceof EmojiAttachment && !FileUtil.isTiffEmoji(itemMsg)) {
            return true;
        }
        if (msgTypeEnum == MsgTypeEnum.custom && itemMsg.getAttachment() instanceof UrlShareAttachment) {
            return true;
        }
        if (msgTypeEnum == MsgTypeEnum.custom && itemMsg.getAttachment() instanceof CloudFileForwardBaseAttachment) {
            return true;
        }
        if (msgTypeEnum == MsgTypeEnum.custom && itemMsg.getAttachment() instanceof LocationAttachment) {
            return true;
        }
        if (msgTypeEnum == MsgTypeEnum.custom && itemMsg.getAttachment() instanceof FolderAttachment) {
            return true;
        }
        if (msgTypeEnum == MsgTypeEnum.custom && itemMsg.getAttachment() instanceof VideoAttachment2) {
            return true;
        }

        return false;
    }

    /**
     * Returns null for a null message. The fromNick argument is only a fallback: in a team session
     * a non-empty team nickname replaces it, and if the name is still empty the contact name for
     * the sender uid is looked up. The switch then sets mt and c for each type. Cases it does not
     * recognise get mt -1 and a fixed string.
     */
    public static MergeMsg toMergeMsg(IMMessage itemMsg, String fromNick) {
        if (itemMsg == null) {
            return null;
        }

        MergeMsg mMergeMsg = new MergeMsg();
        if (itemMsg.getSessionType() == SessionTypeEnum.Team) { // 群,首先取群昵称
            String nick = TeamDataCache.getInstance().getTeamNick(itemMsg.getSessionId(), itemMsg.getFromAccount());
            if (!TextUtils.isEmpty(nick)) {
                fromNick = nick;
            }
        }
        // 其次才取通讯录别名昵称, 为空则重新获取
        if (TextUtils.isEmpty(fromNick)) {
            fromNick = ContactPluginHelper.getContactNameByUid(itemMsg.getFromAccount());
        }

        mMergeMsg.setUid(itemMsg.getFromAccount());
        mMergeMsg.setNa(fromNick);
        // Integer division truncates the time, so 12345678 ms becomes 12345 s.
        mMergeMsg.setT(itemMsg.getTime() / 1000L); // 合并转发 合并消息记录的转发时间是时间戳，单位秒

        MsgTypeEnum msgTypeEnum = itemMsg.getMsgType();
        switch (msgTypeEnum) {
            case text:
                // For text, c holds a plain String, while the image, file, link, folder and video
                // codes store a JSONObject. buildPreviewText relies on this when it calls toString
                // for mt 0.
                mMergeMsg.setMt(0); // 文本
                mMergeMsg.setC(StringUtils.replaceVerticalTab(itemMsg.getContent()));
                break;
            case image:
                mMergeMsg.setMt(1); // 图片
                // If the attachment is missing or is not an ImageAttachment, mt is already 1 but c
                // is never set.
                if (itemMsg.getAttachment() != null && itemMsg.getAttachment() instanceof ImageAttachment) {
                    ImageAttachment imageAttachment = (ImageAttachment) itemMsg.getAttachment();
                    JSONObject imageContent = new JSONObject();
                    imageContent.put("name", imageAttachment.getDisplayName());
                    imageContent.put("url", imageAttachment.getUrl());

                    Map<String, Object> remoteExt = itemMsg.getRemoteExtension();
                    if (remoteExt != null) {
                        // ct is turned into text and parsed with NumberUtils.parseLongTruncated,
                        // so it is stored as a long whatever type the extension held. et is copied
                        // as it is.
                        if (remoteExt.containsKey("ct")) {
                            long ct = NumberUtils.parseLongTruncated(
                                    String.valueOf(remoteExt.get("ct")));
                            imageContent.put("ct", ct);
                        }

                        if (remoteExt.containsKey("et")) {
                            imageContent.put("et", remoteExt.get("et"));
                        }
                    }

                    mMergeMsg.setC(imageContent);
                }
                break;
            case file:
                mMergeMsg.setMt(6); // 文件
                if (itemMsg.getAttachment() != null && itemMsg.getAttachment() instanceof FileAttachment) {
                    FileAttachment fileAttachment = (FileAttachment) itemMsg.getAttachment();
                    JSONObject fileContent = new JSONObject();
                    fileContent.put("filename", fileAttachment.getDisplayName());
                    fileContent.put("size", fileAttachment.getSize());
                    fileContent.put("url", fileAttachment.getUrl());

                    // Files get the same ct and et copying as images, alongside filename, size and
                    // url.
                    Map<String, Object> remoteExt = itemMsg.getRemoteExtension();
                    if (remoteExt != null) {
                        if (remoteExt.containsKey("ct")) {
                            long ct = NumberUtils.parseLongTruncated(
                                    String.valueOf(remoteExt.get("ct")));
                            fileContent.put("ct", ct);
                        }

                        if (remoteExt.containsKey("et")) {
                            fileContent.put("et", remoteExt.get("et"));
                        }
                    }

                    mMergeMsg.setC(fileContent);
                }
                break;
            case custom:
                // Custom attachments are tested class by class in this order. The first branch
                // that matches sets both mt and c.
                if (itemMsg.getAttachment() != null && itemMsg.getAttachment() instanceof UrlShareAttachment) {
                    mMergeMsg.setMt(102); // 链接
                    UrlShare link = ((UrlShareAttachment) itemMsg.getAttachment()).getLink();
                    // A null link leaves c unset, with mt already set to 102.
                    if (link != null) {
                        JSONObject linkContent = new JSONObject();
                        linkContent.put("title", link.getTitle());
                        linkContent.put("desc", link.getDesc());
                        linkContent.put("img", link.getImg());
                        linkContent.put("url", link.getUrl());
                        mMergeMsg.setC(linkContent);
                    }
                } else if (itemMsg.getAttachment() != null && itemMsg.getAttachment() instanceof EmojiAttachment) {
                    mMergeMsg.setMt(0); // 表情以文本形式转发
                    mMergeMsg.setC(AppCache.getString(R.string.auto_gen_stringid224));
                } else if (itemMsg.getAttachment() != null && itemMsg.getAttachment() instanceof LocationAttachment) {
                    mMergeMsg.setMt(0); // 位置以文本形式转发
                    mMergeMsg.setC(AppCache.getString(R.string.location_msg_tip)); // 文本
                } else if (itemMsg.getAttachment() != null && itemMsg.getAttachment() instanceof CloudFileForwardBaseAttachment) {
                    mMergeMsg.setMt(6); // 文件

                    // Cloud-forwarded files reuse file code 6 and the same filename, size and url
                    // keys as native files, but they get no ct or et.
                    CloudFileForwardModel file = ((CloudFileForwardBaseAttachment) itemMsg.getAttachment()).getData();
                    JSONObject fileContent = new JSONObject();

                    fileContent.put("filename", file.getName());
                    fileContent.put("size", file.getSize());
                    fileContent.put("url", file.getUrl());

                    mMergeMsg.setC(fileContent);
                } else if (itemMsg.getAttachment() != null && itemMsg.getAttachment() instanceof FolderAttachment) {
                    // Folders get code 103. The folder name is written under both name and
                    // filename, and a null folder model still yields an empty JSON object as
                    // content.
                    mMergeMsg.setMt(103);

                    FolderModel folderModel = ((FolderAttachment) itemMsg.getAttachment()).getFolderData();
                    JSONObject content = new JSONObject();
                    if (folderModel != null) {
                        content.put("name", folderModel.getName());
                        content.put("filename", folderModel.getName());
                        content.put("size", folderModel.getSize());
                        content.put("zipSize", folderModel.getZipSize());
                        content.put("ext", folderModel.getExt());
                        content.put("url", folderModel.getUrl());
                    }
                    mMergeMsg.setC(content);
                } else if (itemMsg.getAttachment() != null && itemMsg.getAttachment() instanceof VideoAttachment2) {
                    mMergeMsg.setMt(3); // 视频

                    // Video content starts from the attachment's own packed JSON and then gets the
                    // same ct and et keys. This branch is the only place mt 3 is produced.
                    JSONObject fileContent = ((VideoAttachment2) itemMsg.getAttachment()).createPackData();

                    Map<String, Object> remoteExt = itemMsg.getRemoteExtension();
                    if (remoteExt != null) {
                        if (remoteExt.containsKey("ct")) {
                            long ct = NumberUtils.parseLongTruncated(
                                    String.valueOf(remoteExt.get("ct")));
                            fileContent.put("ct", ct);
                        }

                        if (remoteExt.containsKey("et")) {
                            fileContent.put("et", remoteExt.get("et"));
                        }
                    }

                    mMergeMsg.setC(fileContent);
                } else {
                    // Any other custom attachment is recorded as an unknown entry: mt -1 with a
                    // fixed resource string.
                    mMergeMsg.setC(AppCache.getString(R.string.auto_gen_stringid273));
                    mMergeMsg.setMt(-1);
                    break;
                }
                break;
            default:
                // Every message type not listed above lands here as mt -1, including built-in
                // video and audio.
                mMergeMsg.setC(AppCache.getString(R.string.auto_gen_stringid273));
                mMergeMsg.setMt(-1);
                break;
        }

        return mMergeMsg;
    }

    /**
     * Returns null for a null list. Otherwise it yields one MergeMsg per message, in list order.
     * Each is converted with a null fallback nickname, so names come from the team nickname or the
     * contact lookup. A null element becomes a null entry, because toMergeMsg returns null for it.
     */
    public static MergeMsgsInfo toMergeMsgsInfo(List<IMMessage> itemMsgs, String title) {
        if (itemMsgs == null) {
            return null;
        }

        MergeMsgsInfo mergeInfo = new MergeMsgsInfo();
        mergeInfo.setTitle(title);

        final List<MergeMsg> mMergeMsgs = new ArrayList<>(itemMsgs.size());
        final int size = itemMsgs.size();
        for (int i = 0; i < size; i++) {
            mMergeMsgs.add(toMergeMsg(itemMsgs.get(i), null));
        }

        mergeInfo.setData(mMergeMsgs);

        return mergeInfo;
    }

    /**
     * Alias of buildPreviewText.
     */
    public static String getMsgSummary(MergeMsg mergeMsg) {
        return buildPreviewText(mergeMsg);
    }

    /**
     * Returns null for a null record. For mt 0 it shows the stored content itself. Each other
     * known code shows its own fixed resource string, and -1 or any unlisted code shows the same
     * unknown-message string.
     */
    public static String buildPreviewText(MergeMsg mergeMsg) {
        if (mergeMsg == null) {
            return null;
        }

        String text;
        switch (mergeMsg.getMt()) {
            case 0: // 文本
                // For the emoji and location branches of toMergeMsg this is their fixed
                // placeholder string. For real text it is the message content.
                text = mergeMsg.getC().toString();
                break;
            case 6: // 文件
                text = AppCache.getString(R.string.auto_gen_stringid218);
                break;
            case 1: // 图片
                text = AppCache.getString(R.string.auto_gen_stringid215);
                break;
            case 3: // 视频
                text = AppCache.getString(R.string.auto_gen_stringid216);
                break;
            case 102: // 链接
                text = AppCache.getString(R.string.auto_gen_stringid274);
                break;
            case 103: // 文件夹
                text = AppCache.getString(R.string.folder_msg_tip);
                break;
            case -1: // 未知消息
                text = AppCache.getString(R.string.auto_gen_stringid275);
                break;
            default:
                text = AppCache.getString(R.string.auto_gen_stringid275);
                break;
        }

        return text;
    }
}
