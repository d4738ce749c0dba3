/*
 * Turns an incoming IMMessage into the one-line text shown in a status-bar notification. The text
 * is chosen first by session type (one-to-one or team) and then by message type: plain text is
 * shown as is, while image, audio, emoji and any other kind each become a fixed localized label.
 * Sender and team names come from SessionNameHelper, TeamNames and TeamDataCache, and every string
 * resource is read through AppCache.
 */
package im.yixin.b.qiye.nim;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.app.qiye.module.session.extension.EmojiAttachment;
import im.yixin.qiye.module.team.cache.TeamDataCache;
import im.yixin.qiye.R;

import app.urge.MessageUtils;

import app.team.TeamNames;

import session.SessionNameHelper;

/**
 * 状态栏通知内容统一处理逻辑(根据IMMessage分类，生成不同的通知文案)
 */
public class NotificationContentHelper {

    public static String getRevokeTipContent(IMMessage message, String sessionId) {
        // The session name is looked up even when it is not used, because the current account gets
        // the localized "you" string instead.
        String nick = SessionNameHelper.getSessionName(sessionId, message.getSessionType());

        // For example, a sessionId equal to the logged-in account gives the "you" string followed
        // by the revoke suffix; any other id gives the session name followed by that suffix.
        return (TextUtils.equals(sessionId, AppCache.getAccount()) ? AppCache.getString(R.string.you) : nick) + AppCache.getString(R.string.auto_gen_stringid912);
    }

    /**
     * 通知消息内容
     */
    public static String handleMessageNotice(@NonNull IMMessage message,
                                             boolean state) {
        // Stays null for session types other than P2P and Team, so callers may receive null.
        String notice = null;

        if (message.getSessionType() == SessionTypeEnum.P2P) {
            String content;
            // A message carrying a reminder always uses one fixed label, whatever its type.
            if (MessageUtils.hasReminder(message)) {
                content = AppCache.getString(R.string.auto_gen_stringid906);
            } else {
                switch (message.getMsgType()) {
                    case text:
                        content = message.getContent();
                        break;
                    case image:
                        content = AppCache.getString(R.string.auto_gen_stringid907);
                        break;
                    case audio:
                        content = AppCache.getString(R.string.auto_gen_stringid908);
                        break;
                    case custom:
                        // A custom attachment that is not an EmojiAttachment has no break here, so
                        // it falls through to the default label.
                        if (message.getAttachment() instanceof EmojiAttachment) {
                            content = AppCache.getString(R.string.auto_gen_stringid909);
                            break;
                        }

                    default:
                        content = AppCache.getString(R.string.auto_gen_stringid910);
                        break;
                }
            }

            // 需要时在内容前加上发送者名称
            if (!state) {
                // When state is false the sender is put in front, for example "Name: text"; when
                // it is true only the content is shown.
                content = String.format("%s: %s", SessionNameHelper.getFromName(message.getFromAccount(), message.getSessionType(), state), content);
            }

            notice = content;
        } else if (message.getSessionType() == SessionTypeEnum.Team) {
            String nameContent = TeamNames.getDisplayName(message.getSessionId());
            StringBuffer sb = new StringBuffer();
            // The display name and its trailing space are added only when the name is non-empty,
            // so an unnamed team starts straight with the sender string.
            if (!TextUtils.isEmpty(nameContent)) {
                sb.append(nameContent).append(" ");
            }
            // The sender part is a formatted resource string filled with the team nickname, or
            // with the contact name when no nickname is found.
            sb.append(AppCache.getString(R.string.auto_gen_stringid911, TeamDataCache.getInstance().getTeamNickOrContactName(message.getSessionId(),
                    message.getFromAccount())));

            String content;
            switch (message.getMsgType()) {
                case text:
                    // Only text content is joined with ": "; every label below is appended
                    // directly after the sender part.
                    content = sb.toString() + ": " + message.getContent();
                    break;
                case image:
                    content = sb.toString() + AppCache.getString(R.string.auto_gen_stringid907);
                    break;
                case audio:
                    content = sb.toString() + AppCache.getString(R.string.auto_gen_stringid908);
                    break;
                case custom:
                    // As in the P2P branch, a non-emoji custom attachment falls through to the
                    // default label.
                    if (message.getAttachment() instanceof EmojiAttachment) {
                        content = sb.toString() + AppCache.getString(R.string.auto_gen_stringid909);
                        break;
                    }
                default:
                    content = sb.toString() + AppCache.getString(R.string.auto_gen_stringid910);
                    break;
            }
            notice = content;
        }

        return notice;
    }
}
