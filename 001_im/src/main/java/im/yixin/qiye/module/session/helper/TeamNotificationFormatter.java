/*
 * Turns team notification attachments into display text for message digests. formatNotification
 * stores the team id in a per-thread slot, runs buildNotificationText, then clears the slot.
 * buildNotificationText picks one builder per event type, and those builders resolve names through
 * getMemberDisplayName, which reads that slot. Most builders choose wording by whether the sender
 * is the logged-in account from NimKit.getAccount(), and they take their phrases from string
 * resources through AppCache. getMessageDigest is the outer entry: it prefers a message-type tip,
 * then team notification text, then plain content.
 */
package im.yixin.qiye.module.session.helper;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.NotificationAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.team.constant.TeamAllMuteModeEnum;
import com.netease.nimlib.sdk.team.constant.TeamFieldEnum;
import com.netease.nimlib.sdk.team.constant.TeamInviteModeEnum;
import com.netease.nimlib.sdk.team.constant.TeamMemberType;
import com.netease.nimlib.sdk.team.constant.TeamTypeEnum;
import com.netease.nimlib.sdk.team.constant.VerifyTypeEnum;
import com.netease.nimlib.sdk.team.model.MemberChangeAttachment;
import com.netease.nimlib.sdk.team.model.MuteMemberAttachment;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;
import com.netease.nimlib.sdk.team.model.UpdateTeamAttachment;

import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.qiye.module.team.cache.TeamDataCache;
import im.yixin.b.qiye.nim.NimKit;
import im.yixin.qiye.R;

import java.util.List;
import java.util.Map;

public class TeamNotificationFormatter {

    /**
     * Holds the team id only while formatNotification runs, so the private builders can look up
     * names without passing the id through every call; being per-thread, formatting on different
     * threads does not mix teams.
     */
    private static ThreadLocal<String> currentSessionId = new ThreadLocal<>();

    // 根据通知类型生成通知文案
    private static String buildNotificationText(String tid, String fromAccount, NotificationAttachment attachment) {
        String text = "";
        // Each case casts the attachment to the subclass that type carries; a type with no case
        // gets the sender's name plus a fixed unknown-message suffix.
        switch (attachment.getType()) {
            case InviteMember:
                text = inviteMemberText((MemberChangeAttachment) attachment, fromAccount);
                break;
            case KickMember:
                text = kickMemberText(fromAccount, (MemberChangeAttachment) attachment);
                break;
            case LeaveTeam:
                text = leaveTeamText(fromAccount);
                break;
            case DismissTeam:
                text = dismissTeamText(fromAccount);
                break;
            case UpdateTeam:
                text = updateTeamText(tid, fromAccount, (UpdateTeamAttachment) attachment);
                break;
            case PassTeamApply:
                text = passApplyText((MemberChangeAttachment) attachment);
                break;
            case TransferOwner:
                text = transferOwnerText(fromAccount, (MemberChangeAttachment) attachment);
                break;
            case AddTeamManager:
                text = addManagerText((MemberChangeAttachment) attachment);
                break;
            case RemoveTeamManager:
                text = removeManagerText(fromAccount, (MemberChangeAttachment) attachment);
                break;
            case AcceptInvite:
                text = acceptInviteText(fromAccount, (MemberChangeAttachment) attachment);
                break;
            case MuteTeamMember:
                text = muteMemberText(fromAccount, (MuteMemberAttachment) attachment);
                break;
            default:
                text = getMemberDisplayName(fromAccount) + ": unknown message";
                break;
        }

        return text;
    }

    // 禁言成员
    private static String muteMemberText(String fromAccount, MuteMemberAttachment attachment) {
        // Only the first target is named, and the target list must hold at least one account.
        String targetNames = getMemberDisplayName(attachment.getTargets().get(0));
        String text = "";
        // Four wordings: mute or unmute, each phrased either for the current user as actor or for
        // an admin.
        if (attachment.isMute()) {// 禁言
            boolean result = TextUtils.equals(fromAccount, NimKit.getAccount());
            if (result) {
                text = AppCache.getString(R.string.x_have_silenced_by_you, targetNames);
            } else {
                text = AppCache.getString(R.string.x_have_silenced_by_admin, targetNames);
            }
        } else {
            boolean result = TextUtils.equals(fromAccount, NimKit.getAccount());
            if (result) {
                text = AppCache.getString(R.string.x_cancel_silenced_by_you, targetNames);
            } else {
                text = AppCache.getString(R.string.x_cancel_silenced_by_admin, targetNames);
            }
        }
        return text;
    }

    // 接受邀请
    private static String acceptInviteText(String fromAccount, MemberChangeAttachment attachment) {
        // Sender name, a resource phrase, the joined target names and a closing phrase are
        // concatenated in that order, so the resources supply the connecting words.
        return getMemberDisplayName(fromAccount) + AppCache.getString(R.string.auto_gen_stringid287) + joinTargetNames(attachment.getTargets(), null) + AppCache.getString(R.string.auto_gen_stringid288);
    }

    // 添加管理员
    private static String addManagerText(MemberChangeAttachment attachment) {
        return joinTargetNames(attachment.getTargets(), null) + AppCache.getString(R.string.auto_gen_stringid285);
    }

    // 移除管理员
    private static String removeManagerText(String fromAccount, MemberChangeAttachment attachment) {

        StringBuilder sb = new StringBuilder();
        // When the current user removed the admins, the names go inside a formatted resource;
        // otherwise the names lead and a fixed suffix follows.
        boolean result = TextUtils.equals(fromAccount, NimKit.getAccount());
        if (result) {
            sb.append(AppCache.getString(R.string.you_cancel_admin_of_x, joinTargetNames(attachment.getTargets(), null)));
        } else {
            sb.append(joinTargetNames(attachment.getTargets(), null));
            sb.append(AppCache.getString(R.string.auto_gen_stringid286));
        }
        return sb.toString();
    }

    // 群主转让
    private static String transferOwnerText(String fromAccount, MemberChangeAttachment attachment) {
        StringBuilder sb = new StringBuilder();
        boolean result = TextUtils.equals(fromAccount, NimKit.getAccount());
        // Checked in order: the current user made the transfer, then the current user is among the
        // targets (null-checked first), then a third-party wording naming both sender and targets.
        if (result) {
            String targetNames = joinTargetNames(attachment.getTargets(), null);
            sb.append(AppCache.getString(R.string.auto_gen_stringid284, targetNames));
        } else if (attachment.getTargets() != null && attachment.getTargets().contains(NimKit.getAccount())) {
            sb.append(AppCache.getString(R.string.you_are_new_group_owner));
        } else {
            sb.append(AppCache.getString(R.string.x_transfer_owner_to_y, getMemberDisplayName(fromAccount),
                    joinTargetNames(attachment.getTargets(), null)));
        }

        return sb.toString();
    }

    // 申请通过
    private static String passApplyText(MemberChangeAttachment attachment) {
        // Names only the accepted targets, framed by two resource phrases; the sender is not
        // shown.
        return AppCache.getString(R.string.auto_gen_stringid282) + joinTargetNames(attachment.getTargets(), null) + AppCache.getString(R.string.auto_gen_stringid283);
    }

    // 修改群资料
    private static String updateTeamText(String tid, String fromAccount, UpdateTeamAttachment attachment) {
        StringBuilder sb = new StringBuilder();
        // Each updated field adds one line ending in \r\n. A key with no specific branch adds a
        // generic group-info line, and an InviteMode value other than Manager or All adds only the
        // line break.
        for (Map.Entry<TeamFieldEnum, Object> field : attachment.getUpdatedFields().entrySet()) {
            if (field.getKey() == TeamFieldEnum.Name) {
                boolean result = TextUtils.equals(fromAccount, NimKit.getAccount());
                if (result) {
                    sb.append(AppCache.getString(R.string.you_update_team_name, field.getValue()));
                } else {
                    sb.append(AppCache.getString(R.string.auto_gen_stringid779, field.getValue()));
                }
            } else if (field.getKey() == TeamFieldEnum.Introduce) {
                sb.append(AppCache.getString(R.string.auto_gen_stringid780) + field.getValue());
            } else if (field.getKey() == TeamFieldEnum.Announcement) {
                boolean result = TextUtils.equals(fromAccount, NimKit.getAccount());
                if (result) {
                    sb.append(AppCache.getString(R.string.you_update_announcement));
                } else {
                    sb.append(AppCache.getString(R.string.admin_update_announcement));
                }
            } else if (field.getKey() == TeamFieldEnum.InviteMode) {
                TeamInviteModeEnum inviteModeEnum = (TeamInviteModeEnum) field.getValue();
                if (inviteModeEnum == TeamInviteModeEnum.Manager) {

                    boolean result = TextUtils.equals(fromAccount, NimKit.getAccount());
                    if (result) {
                        sb.append(AppCache.getString(R.string.you_set_only_admin_invite_team_member));
                    } else {
                        sb.append(AppCache.getString(R.string.auto_gen_stringid782));
                    }
                } else if (inviteModeEnum == TeamInviteModeEnum.All) {
                    boolean result = TextUtils.equals(fromAccount, NimKit.getAccount());
                    if (result) {
                        sb.append(AppCache.getString(R.string.you_set_all_member_invite_team_member));
                    } else {
                        sb.append(AppCache.getString(R.string.auto_gen_stringid783));
                    }
                }
            } else if (field.getKey() == TeamFieldEnum.VerifyType) {
                VerifyTypeEnum verifyTypeEnum = (VerifyTypeEnum) field.getValue();

                // The shared prefix is joined with one of three phrases; any verify type other
                // than Free or Apply gets the not-allowed phrase.
                String string = AppCache.getString(R.string.auto_gen_stringid784);
                if (verifyTypeEnum == VerifyTypeEnum.Free) {

                    sb.append(string + AppCache.getContext().getString(R.string.team_allow_anyone_join));
                } else if (verifyTypeEnum == VerifyTypeEnum.Apply) {
                    sb.append(string + AppCache.getContext().getString(R.string.team_need_authentication));
                } else {
                    sb.append(string + AppCache.getContext().getString(R.string.team_not_allow_anyone_join));
                }
            } else if (field.getKey() == TeamFieldEnum.Extension) {
                // The value is cast to String and parsed as JSON by appendExtensionText, which may
                // append nothing.
                appendExtensionText(sb, tid, fromAccount, (String) field.getValue());
            } else if (field.getKey() == TeamFieldEnum.AllMute) {

                boolean result = false;
                // The value is compared through toString() with enum constant names: MuteNormal
                // gives the on wording, MuteALL a generic key-and-value line, and any other value
                // the off wording.
                if (TextUtils.equals(field.getValue().toString(), TeamAllMuteModeEnum.MuteNormal.name())) {
                    result = TextUtils.equals(NimKit.getAccount(), fromAccount);
                    if (result) {
                        sb.append(AppCache.getString(R.string.you_open_all_mute));
                    } else {
                        sb.append(AppCache.getString(R.string.admin_open_all_mute));
                    }
                } else if (TextUtils.equals(field.getValue().toString(), TeamAllMuteModeEnum.MuteALL.name())) {
                    sb.append(AppCache.getString(R.string.group_updated_to_x, field.getKey(), field.getValue()));
                } else {
                    result = TextUtils.equals(NimKit.getAccount(), fromAccount);
                    if (result) {
                        sb.append(AppCache.getString(R.string.you_close_all_mute));
                    } else {
                        sb.append(AppCache.getString(R.string.admin_close_all_mute));
                    }
                }
            } else {
                sb.append(AppCache.getString(R.string.you_update_group_info));
            }

            sb.append("\r\n");
        }
        // Drops the final \r\n: for fields A and B, "A\r\nB\r\n" becomes "A\r\nB". At least one
        // updated field is expected, since with none the delete start would be negative.
        return sb.delete(sb.length() - 2, sb.length()).toString();
    }


    /**
     * Appends text for a change to the team's extension JSON, using tid directly rather than the
     * per-thread slot, so it works when called outside formatNotification. The actor label depends
     * on the current user's role in this team: a Normal member gets a fixed resource label, and
     * anyone else gets the sender's name or "you" form. With no logged-in account or no cached
     * member record, the label stays empty. The JSON "type" picks one of three flags and defaults
     * to "mute" when absent; an unknown type or a missing flag key appends nothing.
     */
    public static void appendExtensionText(StringBuilder sb, String tid, String fromAccount, String extension) {
        try {
            String from = "";
            if (!TextUtils.isEmpty(NimKit.getAccount())) {
                TeamMember member = TeamDataCache.getInstance().getTeamMember(tid, NimKit.getAccount());
                if (member != null) {
                    if (member.getType() == TeamMemberType.Normal) {
                        from = AppCache.getString(R.string.auto_gen_stringid278);
                    } else {
                        from = TeamDataCache.getInstance().getNameOrYou(tid, fromAccount);
                    }
                }
            }
            JSONObject json = JSON.parseObject(extension);
            String type = json.containsKey("type") ? json.getString("type") : "mute";

            if ("mute".equals(type)) {
                if (json.containsKey("mute")) {
                    boolean mute = json.getBoolean("mute");
                    // For mute and pullMsg, the label is appended before a formatted phrase whose
                    // argument is an on or close resource; for invite, the label is itself the
                    // format argument.
                    sb.append(from);
                    sb.append(AppCache.getString(R.string.auto_gen_stringid279, AppCache.getString(mute ? R.string.auto_gen_stringid280 : R.string.close)));
                }

            } else if ("pullMsg".equals(type)) {
                if (json.containsKey("pullMsg")) {
                    boolean pullMsg = json.getBoolean("pullMsg");
                    sb.append(from);
                    sb.append(AppCache.getString(R.string.auto_gen_stringid281, AppCache.getString(pullMsg ? R.string.auto_gen_stringid280 : R.string.close)));
                }

            } else if ("invite".equals(type)) {
                if (json.containsKey("invite")) {
                    boolean invite = json.getBoolean("invite");
                    if (invite) {
                        sb.append(AppCache.getString(R.string.x_open_team_invitation_review, from));
                    } else {
                        sb.append(AppCache.getString(R.string.x_close_team_invitation_review, from));
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, such as unparsable JSON, is printed and swallowed; the builder keeps
            // whatever was appended before it.
            e.printStackTrace();
        }
    }

    // 群主解散群
    private static String dismissTeamText(String fromAccount) {
        // Only two wordings, for the current user or for the owner, and the sender's name is not
        // shown; fromAccount must be non-null because equals is called on it.
        if (fromAccount.equals(NimKit.getAccount())) {
            return AppCache.getString(R.string.you_disbanded_group_tip);
        } else {

            return AppCache.getString(R.string.owner_disbanded_group_tip);
        }
    }

    // 主动离队
    private static String leaveTeamText(String fromAccount) {
        String memberName = getMemberDisplayName(fromAccount);
        String text = "";

        // Reads the team through the per-thread slot, so this runs only inside formatNotification
        // and needs the team cached in TeamDataCache. An Advanced team selects the first phrase,
        // and any other type selects the second.
        Team team = TeamDataCache.getInstance().getTeam(currentSessionId.get());
        boolean normal = team.getType() == TeamTypeEnum.Advanced;
        if (normal) {
            text = AppCache.getString(R.string.auto_gen_stringid776);
        } else {
            text = AppCache.getString(R.string.auto_gen_stringid777);
        }

        return memberName + text;
    }

    // 群成员移除通知
    private static String kickMemberText(String fromAccount, MemberChangeAttachment attachment) {
        StringBuilder sb = new StringBuilder();
        // Targets lead, then a suffix chosen, as in leaveTeamText, by whether the team is
        // Advanced; the remover is not named.
        sb.append(joinTargetNames(attachment.getTargets(), null));

        Team team = TeamDataCache.getInstance().getTeam(currentSessionId.get());
        boolean normal = team.getType() == TeamTypeEnum.Advanced;
        if (normal) {
            sb.append(AppCache.getString(R.string.auto_gen_stringid774));
        } else {
            sb.append(AppCache.getString(R.string.auto_gen_stringid775));
        }

        return sb.toString();
    }

    // 群邀请通知
    private static String inviteMemberText(MemberChangeAttachment attachment, String fromAccount) {
        StringBuilder sb = new StringBuilder();
        sb.append(getMemberDisplayName(fromAccount)).append("邀请");
        // The inviter is filtered out of the invitee list, so an inviter who is also among the
        // targets is named only once, before the literal joining word.
        sb.append(joinTargetNames(attachment.getTargets(), fromAccount));
        sb.append(AppCache.getString(R.string.auto_gen_stringid773));
        return sb.toString();
    }

    // 获取群成员名字
    private static String getMemberDisplayName(String account) {
        // Resolves the name within the team held in the per-thread slot; outside
        // formatNotification the slot holds null.
        return TeamDataCache.getInstance().getNameOrYou(currentSessionId.get(), account);
    }

    // 获取群成员列表展示名称
    private static String joinTargetNames(List<String> accounts, String filterAccount) {
        StringBuilder sb = new StringBuilder();
        // Each kept account gets a 、 separator, and the last one is removed afterwards: for
        // accounts a and b, "A、B、" becomes "A、B". The filter applies only when filterAccount is
        // non-empty. At least one account must remain, since the trailing delete indexes length
        // minus one.
        for (String account : accounts) {
            if (!TextUtils.isEmpty(filterAccount) && filterAccount.equals(account)) {
                continue;
            }
            sb.append(getMemberDisplayName(account)).append("、");
        }
        sb.deleteCharAt(sb.length() - 1);
        return sb.toString();
    }


    // 获取多媒体消息摘要信息
    public static String getMessageDigest(IMMessage message) {
        String text = "";
        // Three sources in priority: a non-empty send tip from the message type wrapped in
        // brackets, then notification text for team messages carrying an attachment, then the
        // plain content.
        final String tip = message.getMsgType().getSendMessageTip();
        if (tip.length() > 0) {
            text = "[" + tip + "]";
        } else if (message.getSessionType() == SessionTypeEnum.Team && message.getAttachment() != null) {
            text += getNotificationText(message, message.getSessionId());
        } else {
            text += message.getContent();
        }

        return text;
    }

    public static String getNotificationText(IMMessage message, String sessionId) {
        // The team id comes from message.getSessionId(), and the attachment is cast to
        // NotificationAttachment.
        return formatNotification(message.getSessionId(), message.getFromAccount(), (NotificationAttachment) message.getAttachment());
    }

    public static String formatNotification(String tid, String fromAccount, NotificationAttachment attachment) {
        // The slot is set before building so the builders see this tid, and it is reset to null
        // once the text is built.
        currentSessionId.set(tid);
        String text = buildNotificationText(tid, fromAccount, attachment);
        currentSessionId.set(null);
        return text;
    }

}
