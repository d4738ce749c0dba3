/*
 * Reads and writes the urge markers on NIM messages and carries urge notices between clients.
 * setReminder puts a "reminder" flag and a push sound on a message, hasReminder reads the flag
 * back for UrgeManager's receive observer, and stripNotifyFlags removes both and rebuilds the push
 * text. sendReminderNotice sends a P2P custom notification whose JSON id is 30001 for a read
 * notice or 30002 for a follow-up. handleCustomNotification parses those notices on arrival to
 * stop the local ring, cancel UrgeController's pending follow-up and save a tip message.
 * getMessageSummary and isPushable describe or classify single messages and share no state.
 */
package app.urge;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.CustomNotificationConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import app.file.FileUtil;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.nim.NimKit;
import im.yixin.b.qiye.nim.NotificationContentHelper;
import im.yixin.app.qiye.module.session.extension.CloudFileForwardBaseAttachment;
import im.yixin.app.qiye.module.session.extension.CloudFileForwardSubAttachment;
import im.yixin.app.qiye.module.session.extension.FolderAttachment;
import im.yixin.app.qiye.module.session.extension.MergeMsgsAttachment;
import im.yixin.app.qiye.module.session.extension.UrlShareAttachment;
import im.yixin.qiye.module.session.SessionHelper;
import im.yixin.qiye.module.team.tip.TeamTipMessages;
import im.yixin.qiye.R;

import java.util.HashMap;
import java.util.Map;

public class MessageUtils {

    /**
     * Undoes setReminder by editing the existing maps in place and writing them back, so any other
     * keys survive; a null extension or payload stays null.
     */
    public static void stripNotifyFlags(IMMessage message) {
        if (message == null) return;
        if (message.getRemoteExtension() != null) {
            Map<String, Object> m = message.getRemoteExtension();
            m.remove("reminder");
            message.setRemoteExtension(m);
        }
        if (message.getPushPayload() != null) {
            Map<String, Object> m = message.getPushPayload();
            m.remove("sound");
            message.setPushPayload(m);
        }
        message.setPushContent(NotificationContentHelper.handleMessageNotice(message, false));
    }

    /**
     * Text, image, audio and file always return from the switch, and a file prefers its display
     * name. Any other type falls through to the attachment checks, so a URL share without a link,
     * an unknown attachment or a null message yields "".
     */
    public static String getMessageSummary(IMMessage msg) {
        if (msg == null) return "";
        switch (msg.getMsgType()) {
            case text:
                return msg.getContent();
            case image:
                return AppCache.getString(R.string.auto_gen_stringid215);
            case audio:
                return AppCache.getString(R.string.auto_gen_stringid217);
            case file:
                FileAttachment fa = (FileAttachment) msg.getAttachment();
                return TextUtils.isEmpty(fa.getDisplayName()) ?
                        AppCache.getString(R.string.auto_gen_stringid218) : fa.getDisplayName();
        }
        if (msg.getAttachment() instanceof UrlShareAttachment) {
            UrlShareAttachment attachment = (UrlShareAttachment) msg.getAttachment();
            if (attachment.getLink() != null) {
                return AppCache.getString(R.string.auto_gen_stringid221) + attachment.getLink().getTitle();
            }
        }
        if (msg.getAttachment() instanceof MergeMsgsAttachment) {
            return AppCache.getString(R.string.auto_gen_stringid219);
        }
        return "";
    }

    /**
     * The checks run in order and the first one that fails returns false. The message must be
     * outgoing, not sending or failed, not timed out, P2P, to a normal account and not to the
     * user's own account. After that, only the four basic types and the five listed attachment
     * classes pass, so an outgoing text to another normal account returns true.
     */
    public static final boolean isPushable(IMMessage imMessage) {
        if (imMessage == null) {
            return false;
        }
        if (imMessage.getDirect() == MsgDirectionEnum.In) {
            return false;
        }
        if (imMessage.getStatus() == MsgStatusEnum.sending
                || imMessage.getStatus() == MsgStatusEnum.fail) {
            return false;
        }
        if (FileUtil.isDownloadTimeout(imMessage)) {
            return false;
        }
        if (imMessage.getSessionType() != SessionTypeEnum.P2P) {
            return false;
        }
        if (!SessionHelper.isNormalAccount(imMessage.getSessionId())) {
            return false;
        }
        if (TextUtils.equals(NimKit.getAccount(), imMessage.getSessionId())) {
            return false;
        }
        MsgTypeEnum messageType = imMessage.getMsgType();
        if (messageType == MsgTypeEnum.text
                || messageType == MsgTypeEnum.audio
                || messageType == MsgTypeEnum.image
                || messageType == MsgTypeEnum.file) {
            return true;
        }
        if (imMessage.getAttachment() instanceof CloudFileForwardBaseAttachment) {
            return true;
        }
        if (imMessage.getAttachment() instanceof CloudFileForwardSubAttachment) {
            return true;
        }
        if (imMessage.getAttachment() instanceof UrlShareAttachment) {
            return true;
        }
        if (imMessage.getAttachment() instanceof MergeMsgsAttachment) {
            return true;
        }
        if (imMessage.getAttachment() instanceof FolderAttachment) {
            return true;
        }
        return false;
    }

    /**
     * True only when "reminder" maps to Boolean true. A non-Boolean value throws
     * ClassCastException and a null value throws NullPointerException on unboxing; both are caught
     * and printed, giving false.
     */
    public static boolean hasReminder(IMMessage message) {
        if (message == null) return false;
        if (message.getRemoteExtension() == null) return false;
        if (message.getRemoteExtension().containsKey("reminder")) {
            try {
                return (boolean) message.getRemoteExtension().get("reminder");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Only P2P notices are read; content that lacks "id" or fails to parse is dropped, and ids
     * other than 30001 and 30002 are ignored.
     */
    public static void handleCustomNotification(CustomNotification notification) {
        if (notification == null) {
            return;
        }
        if (notification.getSessionType() == SessionTypeEnum.P2P) {
            String typeStr = notification.getContent();
            try {
                JSONObject json = JSON.parseObject(typeStr);
                if (!json.containsKey("id")) {
                    return;
                }
                int id = json.getInteger("id");
                if (id == 30001) {
                    // A 30001 from this user's own account is the second notice
                    // UrgeManager.acknowledge sends, so the session ringing here stops. needSend
                    // is false because true would send yet another 30001 to itself.
                    if (TextUtils.equals(NimKit.getAccount(), notification.getFromAccount())) {
                        UrgeManager.getInstance().acknowledge(UrgeManager.getInstance().sessionId, false);
                        return;
                    }
                    // Otherwise the sender has read an urge only if its account is a key in
                    // urgedMessages. cancelReminder then drops the 14 s follow-up, and a tip is
                    // saved at the notice's time.
                    if (!UrgeController.urgedMessages.containsKey(notification.getFromAccount())) {
                        return;
                    }
                    UrgeController.cancelReminder(notification.getFromAccount());
                    IMMessage message = TeamTipMessages.createUrgeMessage(notification.getSessionId(), true);
                    if (message != null) {
                        NIMClient.getService(MsgService.class).saveMessageToLocalEx(message, false, notification.getTime());
                    }
                } else if (id == 30002) {
                    // A 30002 is UrgeController's delayed follow-up to the user's own account, and
                    // it must name the urged session for a tip to be saved there.
                    if (!json.containsKey("sessionId")) {
                        return;
                    }
                    IMMessage message = TeamTipMessages.createUrgeMessage(json.getString("sessionId"), false);
                    if (message != null) {
                        NIMClient.getService(MsgService.class).saveMessageToLocalEx(message, false, notification.getTime());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * An empty target sends nothing. For example, (myAccount, false, "42") sends id 30002,
     * reminder false and sessionId "42", while (peer, true, null) sends id 30001 and reminder true
     * with no sessionId.
     */
    public static void sendReminderNotice(String sessionId, boolean isRead, String urgeSessionId) {
        if (TextUtils.isEmpty(sessionId)) return;
        CustomNotification notification = new CustomNotification();
        notification.setSessionId(sessionId);
        notification.setSessionType(SessionTypeEnum.P2P);

        CustomNotificationConfig config = new CustomNotificationConfig();
        config.enablePush = false;
        config.enableUnreadCount = false;
        notification.setConfig(config);

        JSONObject json = new JSONObject();
        json.put("id", isRead ? 30001 : 30002);
        json.put("reminder", isRead);
        if (!TextUtils.isEmpty(urgeSessionId)) {
            json.put("sessionId", urgeSessionId);
        }
        notification.setContent(json.toString());

        NIMClient.getService(MsgService.class).sendCustomNotification(notification);
    }

    /**
     * Replaces the whole remote extension, so earlier extension keys are lost. The sound payload
     * is only set for true, and false leaves any existing payload untouched.
     */
    public static void setReminder(IMMessage message, boolean reminder) {
        if (message == null) return;
        Map<String, Object> map = new HashMap<>();
        map.put("reminder", reminder);
        message.setRemoteExtension(map);
        if (reminder) {
            Map<String, Object> push = new HashMap<>();
            push.put("sound", "reminderApnsSound.caf");
            message.setPushPayload(push);
        }
    }
}
