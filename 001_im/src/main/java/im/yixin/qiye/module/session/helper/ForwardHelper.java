/*
 * Forwards an existing chat message to one or more chosen sessions and decides which messages may
 * be forwarded. Selection results arrive either as contact items or as parallel id and type lists.
 * Each target is mapped to a session type and passed to forwardMessage, which blocks fully muted
 * teams for normal members. It then goes to sendForward, which blocks senior-limited one-to-one
 * chats, builds the copy, adjusts its attachment and extension, and sends it through the input
 * listener or RemoteSender. The batch methods show one toast after the loop, based on the outcome
 * of the last target attempted.
 */
package im.yixin.qiye.module.session.helper;

import android.content.Context;
import android.content.Intent;
import android.util.Pair;

import com.alibaba.fastjson.JSON;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.team.constant.TeamMemberType;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;
import com.netease.nimlib.session.IMMessageImpl;
import com.netease.service.contact.ContactPluginHelper;

import chat.MessageInputListener;
import app.file.FileUtil;
import app.file.FileUtils;
import im.yixin.qiye.common.util.CollectionUtils2;
import im.yixin.qiye.common.util.RemoteSender;
import im.yixin.b.qiye.module.contact.item.BaseContactItem;
import im.yixin.b.qiye.module.contact.item.ContactItem;
import im.yixin.biz.qiye.module.recent.RecentSessionContact;
import im.yixin.qiye.module.selector.ContactSelectorUtils;
import im.yixin.app.qiye.module.session.extension.CloudFileForwardAttachment;
import im.yixin.app.qiye.module.session.extension.CloudFileForwardBaseAttachment;
import im.yixin.app.qiye.module.session.extension.CloudFileForwardSubAttachment;
import im.yixin.app.qiye.module.session.extension.EmojiAttachment;
import im.yixin.app.qiye.module.session.extension.ExternContactAttachment;
import im.yixin.app.qiye.module.session.extension.FilePreviewAttachment;
import im.yixin.app.qiye.module.session.extension.FolderAttachment;
import im.yixin.app.qiye.module.session.extension.MergeMsgsAttachment;
import im.yixin.app.qiye.module.session.extension.UrlShareAttachment;
import im.yixin.app.qiye.module.session.extension.VideoAttachment2;
import im.yixin.b.qiye.module.session.fragment.MessageFragment;
import im.yixin.app.qiye.module.session.location.msgAttachment.LocationAttachment;
import im.yixin.b.qiye.module.session.teamMsgReply.msgAttachment.WelnoFenAttachment;
import im.yixin.qiye.module.team.cache.TeamDataCache;
import im.yixin.b.qiye.module.team.helper.TeamNimHelper;
import im.yixin.b.qiye.nim.NimKit;
import im.yixin.qiye.R;
import app.limit.SeniorLimitCache;
import app.ui.toast.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 转发帮助类
 */
public class ForwardHelper {
    /**
     * Returns true only when the session is a team, the team is cached with mute-all on, and the
     * current account's cached member record has type Normal. A missing team or member record
     * gives false, so forwarding is then allowed.
     */
    public static boolean isNormalTeamMember(String sessionId, SessionTypeEnum sessionType) {
        if (sessionType != null && sessionType == SessionTypeEnum.Team) {
            Team team = TeamDataCache.getInstance().getTeam(sessionId);
            if (team != null && TeamNimHelper.isMuteEnabled(team)) { // 开启全禁言时
                TeamMember teamMember = TeamDataCache.getInstance().getTeamMember(team.getId(), NimKit.getAccount());
                if (teamMember != null && teamMember.getType() == TeamMemberType.Normal) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 转发消息
     *
     * @param context     上下文
     * @param message     消息对象
     * @param sessionId   接收消息人的id
     * @param sessionType 消息类型(单聊/群聊)
     * @param listener    输入监听器(若要联动输入监听器进行发送，则传入非空的监听器)
     * @return true表示发送成功，false则不进行
     */
    public static boolean forwardMessage(Context context, IMMessage message, String sessionId, SessionTypeEnum sessionType, MessageInputListener listener) {
        // A null session type comes from selector items or ids of an unmapped type; such targets
        // are dropped without a toast.
        if (sessionType == null) {
            return false;
        }
        // 全禁言的群，普通成员不能转发
        if (ForwardHelper.isNormalTeamMember(sessionId, sessionType)) {
            ToastUtil.showToast(context, R.string.forward_to_forbiden_team);
            return false;
        }
        return sendForward(context, message, sessionId, sessionType, listener);
    }

    /**
     * 发送转发消息
     *
     * @param context     上下文
     * @param message     消息对象
     * @param sessionId   接收消息人的id
     * @param sessionType 消息类型(单聊/群聊)
     * @param listener    输入监听器(若要联动输入监听器进行发送，则传入非空的监听器)
     * @return true表示发送成功，false则不进行
     */
    public static boolean sendForward(Context context, IMMessage message, String sessionId, SessionTypeEnum sessionType, MessageInputListener listener) {
        // Checked before the copy is built, so no message is created for a blocked chat. Team
        // targets skip this check.
        if (sessionType == SessionTypeEnum.P2P && SeniorLimitCache.getInstance().containsGuid(sessionId)) {
            ToastUtil.showToast(context, R.string.can_not_forward_message_by_senior_limit);
            return false;
        }
        IMMessage forwardMessage = null;
        // File-preview messages are not copied as they are: a new custom message is built from
        // their attachment. Every other message goes through the SDK's forward builder.
        if (MessageUtils.isFilePreview(message.getAttachment())) {
            forwardMessage = MessageBuilder.createCustomMessage(sessionId, sessionType, MessageUtils.buildCustomAttachment((FilePreviewAttachment) message.getAttachment()));
        } else {
            forwardMessage = MessageBuilder.createForwardMessage(message, sessionId, sessionType);
        }
        if (forwardMessage != null) {
            // The file and image test looks at the original message's attachment, while the
            // cloud-file test looks at the copy's attachment.
            if (message.getAttachment() instanceof FileAttachment || message.getAttachment() instanceof ImageAttachment) {
                forwardMessage.setRemoteExtension(FileUtil.ensureTimeExtension(message));
            } else if (forwardMessage.getAttachment() instanceof CloudFileForwardAttachment) {
                // The cloud-file forward attachment is swapped for a sub attachment carrying the
                // same data. The attach string is then rewritten from the new attachment with
                // fastjson, so the stored text matches the object.
                CloudFileForwardBaseAttachment at = new CloudFileForwardSubAttachment(28);
                at.setData(((CloudFileForwardAttachment) forwardMessage.getAttachment()).getData());
                forwardMessage.setAttachment(at);
                ((IMMessageImpl) forwardMessage).setAttachStr(JSON.toJSONString(at));
            }
            // Runs on every copy before sending, whichever branch above was taken.
            app.urge.MessageUtils.stripNotifyFlags(forwardMessage);

            // The input listener is used only when one is given and MessageFragment.active is
            // false; otherwise the copy goes to RemoteSender. Either way the method returns true
            // without waiting for delivery.
            if (listener != null && !MessageFragment.active) { // @see MessageFragment
                listener.sendMessage(forwardMessage);
            } else {
                RemoteSender.send(20000, 20003, forwardMessage);
            }
            return true;
        } else {
            ToastUtil.showToast(context, R.string.can_not_forward_message);
            return false;
        }
    }

    /**
     * 将单个消息转发到消息选择器选中的会话。
     */
    public static void forwardMessageOnResult(Context context, Intent data, IMMessage forwardMessage, MessageInputListener inputListener) {
        forwardToSelected(context, data, forwardMessage, inputListener);
    }

    public static void forwardToSelected(Context context, List<String> ids, List<Integer> types, IMMessage forwardMessage, MessageInputListener inputListener) {
        forwardToIdsWithHint(context, ids, types, forwardMessage, inputListener);
    }

    public static void forwardToSelected(Context context, Intent data, IMMessage forwardMessage, MessageInputListener inputListener) {
        forwardToSelectedContacts(context, data, forwardMessage, inputListener, context.getResources().getString(R.string.has_send));
    }

    public static void forwardToSelectedContacts(Context context, Intent data, IMMessage forwardMessage, MessageInputListener inputListener, String toastText) {
        // 转发消息至每一个选中的会话
        List<BaseContactItem> items = ContactSelectorUtils.getResultItems();
        if (items == null) {
            return;
        }
        // Falls back to the id and type lists when the selector returned no items but did return
        // ids. An empty item list with no ids ends the method with no toast.
        if (items.isEmpty() && !ContactSelectorUtils.getResultIds().isEmpty()) { // a selector that hands back ids and types only
            forwardToIds(context, ContactSelectorUtils.getResultIds(), ContactSelectorUtils.getResultTypes(), forwardMessage, inputListener, toastText);
            return;
        }
        boolean allowSend;
        SessionTypeEnum sessionType;
        boolean sendSuccess = false;
        // Example: selecting a single senior-limited one-to-one contact still calls
        // forwardMessage, and sendForward shows its own refusal toast. Selecting that contact
        // together with a team skips it silently, and only the team receives the message.
        final boolean isMulti = items.size() > 1;
        for (BaseContactItem item : items) {
            allowSend = true;
            if (1 == item.getItemType()) { // 单聊类型
                sessionType = SessionTypeEnum.P2P;
                // 多选时，受高管限制的单聊不转发
                if (isMulti && SeniorLimitCache.getInstance().containsGuid(item.getId())) {
                    allowSend = false;
                }
            } else if (2 == item.getItemType()) { // 群组类型
                sessionType = SessionTypeEnum.Team;
            } else if (11 == item.getItemType()) { // 单聊类型
                sessionType = SessionTypeEnum.P2P;
            } else if (4 == item.getItemType()) { // 会话类型
                // Assumes a type-4 item's contact is a RecentSessionContact; the session type is
                // read from its recent-contact record.
                sessionType = ((RecentSessionContact) item.getContact()).getRecentContact().getSessionType();
            } else {
                sessionType = null;
            }
            // sendSuccess is overwritten by each item that is sent and left unchanged by skipped
            // ones. With A sent and then B refused, no toast appears; with A refused and then B
            // sent, one toast appears.
            if (allowSend) {
                sendSuccess = forwardMessage(context, forwardMessage, item.getId(), sessionType, inputListener);
            }
        }
        // 发送成功才提示
        if (!CollectionUtils2.isEmpty(items) && sendSuccess) {
            ToastUtil.showToast(context, toastText);
        }
    }

    /**
     * 按给定的会话id和类型列表转发消息。
     */
    public static void forwardToIds(Context context, List<String> ids, List<Integer> types, IMMessage forwardMessage, MessageInputListener inputListener, String toastText) {
        // types must be at least as long as ids, because types.get(i) is read for every index of
        // ids.
        if (CollectionUtils2.isEmpty(ids)) {
            return;
        }
        List<Pair<String, Integer>> idAndType = new ArrayList<>(1);
        for (int i = 0, size = ids.size(); i < size; i++) {
            idAndType.add(new Pair<>(ids.get(i), types.get(i)));
        }
        boolean sendSuccess = false;
        SessionTypeEnum sessionType;
        for (Pair<String, Integer> item : idAndType) {
            sessionType = null;
            String id = item.first;
            int type = item.second;
            // Only codes 1 and 2 map to a session type. Any other code leaves it null, so
            // forwardMessage returns false for that id.
            if (1 == type) {
                sessionType = SessionTypeEnum.P2P;
            } else if (2 == type) {
                sessionType = SessionTypeEnum.Team;
            }
            sendSuccess = forwardMessage(context, forwardMessage, id, sessionType, inputListener);
        }

        // As in forwardToSelectedContacts, the toast depends only on the result for the last id.
        if (!CollectionUtils2.isEmpty(idAndType) && sendSuccess) {
            ToastUtil.showToast(context, toastText);
        }
    }

    public static void forwardToIdsWithHint(Context context, List<String> ids, List<Integer> types, IMMessage forwardMessage, MessageInputListener inputListener) {
        forwardToIds(context, ids, types, forwardMessage, inputListener, context.getResources().getString(R.string.has_send));
    }

    // 消息的文件附件，如果处于传输状态(视为未下载)或者文件不存在(失败视为未下载)，返回false
    public static boolean isFileDownloaded(IMMessage message) {
        // A transferring attachment counts as not downloaded, even if a partial file already
        // exists at the save path.
        if (message.getAttachStatus() == AttachStatusEnum.transferring) {
            return false;
        }
        if (message.getAttachment() instanceof FileAttachment) {
            return FileUtils.isFileExist(((FileAttachment) message.getAttachment()).getPathForSave());
        }
        return false;
    }

    // 文本、图片、文件、视频以及部分自定义消息可以转发
    public static boolean isForwardable(IMMessage message) {
        if (message == null) {
            return false;
        }
        // The MessageUtils block list is checked first, so it overrides the type-based allowances
        // below.
        if (MessageUtils.isNonForwardable(message)) {
            return false;
        }

        MsgTypeEnum type = message.getMsgType();
        if (type == MsgTypeEnum.text || type == MsgTypeEnum.image || type == MsgTypeEnum.file || type == MsgTypeEnum.video) {
            return true;
        }
        if (MsgTypeEnum.custom == type) { // 其他的自定义消息不允许转发
            // Emoji attachments are allowed unless FileUtil.isTiffEmoji reports true for the
            // message.
            if ((message.getAttachment() instanceof EmojiAttachment) && !FileUtil.isTiffEmoji(message)) {
                return true;
            } else if (message.getAttachment() instanceof UrlShareAttachment) { // 分享类的
                return true;
            } else if (message.getAttachment() instanceof CloudFileForwardBaseAttachment) {
                return true;
            } else if (message.getAttachment() instanceof MergeMsgsAttachment) {
                return true;
            } else if (message.getAttachment() instanceof LocationAttachment) {
                return true;
            } else if (message.getAttachment() instanceof WelnoFenAttachment) {
                return true;
            } else if (message.getAttachment() instanceof FolderAttachment) {
                return true;
            } else if (message.getAttachment() instanceof VideoAttachment2) {
                return true;
            } else if (message.getAttachment() instanceof CloudFileForwardSubAttachment) {
                return true;
            } else if (message.getAttachment() instanceof ExternContactAttachment) {
                return true;
            }
        }

        return false;
    }

    public static List<Pair<String, Integer>> getSelectedItems(Intent data) {
        // data is only checked for null; the items themselves are read from ContactSelectorUtils
        // under the "RESULT_DATA_ITEMS" key.
        if (data != null) {
            List<BaseContactItem> items = ContactSelectorUtils.getSerializableItems("RESULT_DATA_ITEMS");
            if (items.size() != 0) {
                List<Pair<String, Integer>> resultList = new ArrayList<>();
                for (int i = 0; i < items.size(); i++) {
                    BaseContactItem bItem = items.get(i);
                    // Items that are not ContactItem instances are left out of the result.
                    if (!(bItem instanceof ContactItem)) {
                        continue;
                    }

                    if (bItem.getItemType() == 4 && (bItem.getContact() instanceof RecentSessionContact)) {
                        RecentSessionContact contact = (RecentSessionContact) bItem.getContact();
                        // Recent-session items are turned into the same codes that forwardToIds
                        // reads: one-to-one becomes 1, and any other session type becomes 2.
                        resultList.add(new Pair<>(bItem.getId(), contact.getRecentContact().getSessionType() == SessionTypeEnum.P2P ? 1 : 2));
                    } else {
                        resultList.add(new Pair<>(bItem.getId(), bItem.getContact().getContactType()));
                    }
                }
                return resultList;
            } else {
                // Used only when the item list is empty. The plugin's id and type lists must both
                // be non-null, non-empty and the same length; otherwise an empty list is returned.
                List<String> idList = ContactPluginHelper.getSelectDataIds();
                List<Integer> typesList = ContactPluginHelper.getSelectDataTypes();

                if (idList != null && typesList != null && idList.size() > 0 && idList.size() == typesList.size()) {
                    List<Pair<String, Integer>> resultList = new ArrayList<>();

                    for (int i = 0; i < idList.size(); ++i) {
                        resultList.add(new Pair<>(idList.get(i), typesList.get(i)));
                    }

                    return resultList;
                }
            }
        }
        // Every path that returns gives a list; this one is empty.
        return new ArrayList<>();
    }
}
