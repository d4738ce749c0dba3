/*
 * Builds the preview text shown under a recent-conversation row, using the recentContact, context
 * and view it inherits from RecentContactItem. getMessageDigest calls getMessageText, which first
 * asks the recent adapter for a digest and falls back to getMsgTypeDigest when that gives null.
 * getMsgTypeDigest picks a string by message type, sending tip messages to getContentDigest and
 * custom ones to getAttachmentDigest, which walks a chain of attachment type checks.
 * getMessageDigest then substitutes hints for the user's own account and customer service contacts
 * and blanks empty drafts. inflate must run before refresh, which hides the team type label.
 */
package recent.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.NotificationAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.service.audiovideo.AVPluginHelper;
import com.netease.service.clouddisk.TeamFileMetaInterface;
import com.netease.service.contact.ContactPluginHelper;
import com.netease.service.work.WorkPluginHelper;

import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.module.meeting.data.NewSipMeetingAttachment;
import im.yixin.b.qiye.module.meeting.data.NimMeetingAVChatAttachment;
import im.yixin.biz.qiye.module.recent.CustomerServiceHelper;
import im.yixin.app.qiye.module.session.extension.AppAideAttachment;
import im.yixin.app.qiye.module.session.extension.AppAideBaseAttachment;
import im.yixin.app.qiye.module.session.extension.AppAideLinkAttachment;
import im.yixin.app.qiye.module.session.extension.CloudDiskFileAttachment;
import im.yixin.app.qiye.module.session.extension.CloudFileForwardAttachment;
import im.yixin.app.qiye.module.session.extension.CloudFileForwardBaseAttachment;
import im.yixin.app.qiye.module.session.extension.CloudFileForwardSubAttachment;
import im.yixin.app.qiye.module.session.extension.ConferenceAttachment;
import im.yixin.app.qiye.module.session.extension.DataAttachment;
import im.yixin.app.qiye.module.session.extension.EmailAttachment2;
import im.yixin.app.qiye.module.session.extension.EmojiAttachment;
import im.yixin.app.qiye.module.session.extension.ExternContactAttachment;
import im.yixin.app.qiye.module.session.extension.FilePreviewAttachment;
import im.yixin.app.qiye.module.session.extension.FolderAttachment;
import im.yixin.app.qiye.module.session.extension.MeetingNotifyAttachment;
import im.yixin.app.qiye.module.session.extension.MergeMsgsAttachment;
import im.yixin.app.qiye.module.session.extension.NewsMultiAttachment;
import im.yixin.app.qiye.module.session.extension.NewsSingleAttachment;
import im.yixin.app.qiye.module.session.extension.QuestionAttachment;
import im.yixin.app.qiye.module.session.extension.QuestionAttachment2;
import im.yixin.app.qiye.module.session.extension.TeamInviteAttachment;
import im.yixin.app.qiye.module.session.extension.TextContentAttachment;
import im.yixin.app.qiye.module.session.extension.UrlShareAttachment;
import im.yixin.app.qiye.module.session.extension.VideoAttachment2;
import im.yixin.app.qiye.module.session.extension.WorkFlowAttachment;
import im.yixin.app.qiye.module.session.extension.WorkLogAttachment;
import im.yixin.qiye.module.session.helper.TeamNotificationFormatter;
import im.yixin.app.qiye.module.session.location.msgAttachment.LocationAttachment;
import im.yixin.b.qiye.module.session.teamMsgReply.msgAttachment.WelnoFenAttachment;
import im.yixin.b.qiye.module.work.email.Email;
import im.yixin.b.qiye.network.http.res.AppAideInfo;
import im.yixin.b.qiye.network.http.res.ItemInfo;
import im.yixin.b.qiye.nim.NimKit;
import im.yixin.qiye.R;

import java.util.List;

public class RecentSessionDigestView extends RecentContactItem {
    /**
     * Assigned in inflate and hidden on every refresh; it stays null until inflate runs, so
     * calling refresh first would throw.
     */
    private TextView teamTypeText;
    /**
     * Switches on recentContact's message type, not on the argument. The attachment parameter is
     * read only by the avchat case, which is why getMessageText can pass null for tip messages.
     * Unlisted types get the same default string that getAttachmentDigest starts from.
     */
    private String getMsgTypeDigest(MsgAttachment attachment) {
        switch (recentContact.getMsgType()) {
            case text:
                return recentContact.getContent();
            case image:
                return AppCache.getString(R.string.auto_gen_stringid215);
            case video:
                return AppCache.getString(R.string.auto_gen_stringid216);
            case audio:
                return AppCache.getString(R.string.auto_gen_stringid217);
            case location:
                return AppCache.getString(R.string.location_msg_tip);
            case file:
                return AppCache.getString(R.string.auto_gen_stringid218);
            case tip:
                // Tip messages show their own content, or a team notification string when that
                // content is empty.
                return getContentDigest(recentContact);
            case custom:
                return getAttachmentDigest(recentContact);
            case notification:
                // Precondition: notification-type messages must carry a NotificationAttachment,
                // since the attachment is cast here without a type check.
                return TeamNotificationFormatter.formatNotification(recentContact.getContactId(), recentContact.getFromAccount(), (NotificationAttachment) recentContact.getAttachment());
            case avchat:
                return AVPluginHelper.getAVChatDigest(attachment);
            case nrtc_netcall:
                // P2P sessions get the video_call string and every other session type the
                // audio_call string, each wrapped in square brackets.
                return String.format("[%s]", recentContact.getSessionType() == SessionTypeEnum.P2P ? context.getString(R.string.video_call) : context.getString(R.string.audio_call));
            default:
                return AppCache.getString(R.string.auto_gen_stringid220);
        }
    }

    /**
     * Walks an if-else chain of instanceof checks, so only the first matching branch sets the
     * digest, and order decides the text for a class that would pass several checks. An attachment
     * matching none keeps the default string set on the first line.
     */
    private String getAttachmentDigest(RecentContact recent) {
        String digest = AppCache.getString(R.string.auto_gen_stringid220);
        if (recent.getAttachment() instanceof AppAideAttachment) {
            // AppAideAttachment is read through its AppAideBaseAttachment type; when an aide is
            // present, the digest is its head title and title joined by a colon.
            AppAideBaseAttachment item = (AppAideAttachment) recent.getAttachment();
            if (item.getAppAide() != null) {
                digest = item.getAppAide().getHeadTitle() + ":" + item.getAppAide().getTitle();
            }
        } else if (recent.getAttachment() instanceof UrlShareAttachment) {
            UrlShareAttachment item = (UrlShareAttachment) recent.getAttachment();
            if (item.getLink() != null) {
                // The link title is appended to a fixed prefix string; without a link the default
                // stays.
                digest = AppCache.getString(R.string.auto_gen_stringid221) + item.getLink().getTitle();
            }
        } else if (recent.getAttachment() instanceof EmailAttachment2) {
            Email email = ((EmailAttachment2) recent.getAttachment()).getEmail();
            // Sender name from WorkPluginHelper.getNameByEmail, a colon, then the subject, or a
            // fixed string when the subject is empty.
            digest = WorkPluginHelper.getNameByEmail(email.getFrom(), false) + ":" + (TextUtils.isEmpty(email.getSubject()) ? AppCache.getString(R.string.auto_gen_stringid222) : email.getSubject());
        } else if (recent.getAttachment() instanceof AppAideLinkAttachment) {
            AppAideInfo info = ((AppAideLinkAttachment) recent.getAttachment()).getAppAide();
            if (info != null) {
                String img = AppCache.getString(R.string.auto_gen_stringid223);
                // An image with no content shows the same string used for image messages;
                // otherwise the content is used, so head title "HR" and content "Payday" give
                // "HR:Payday".
                if (!TextUtils.isEmpty(info.getImg()) && TextUtils.isEmpty(info.getContent())) {
                    img = AppCache.getString(R.string.auto_gen_stringid215);
                } else {
                    img = info.getContent();
                }
                digest = info.getHeadTitle() + ":" + img;
            }
        } else if (recent.getAttachment() instanceof EmojiAttachment) {
            digest = AppCache.getString(R.string.auto_gen_stringid224);
        } else if (recent.getAttachment() instanceof NewsSingleAttachment) {
            digest = ((NewsSingleAttachment) recent.getAttachment()).getSingleInfo().getTitle();
        } else if (recent.getAttachment() instanceof NewsMultiAttachment) {
            List<?> List = ((NewsMultiAttachment) recent.getAttachment()).getMultiInfos().getInfos();
            // Only the first info's title is shown, whatever the list length.
            digest = ((ItemInfo) List.get(0)).getTitle();
        } else if (recent.getAttachment() instanceof CloudDiskFileAttachment) {
            TeamFileMetaInterface meta = ((CloudDiskFileAttachment) recent.getAttachment()).getTeamFileMeta();
            if (meta != null) {
                // A meta with a name gives a prefix string plus that name; a missing meta or an
                // empty name falls back to the plain file string.
                digest = TextUtils.isEmpty(meta.getName()) ? AppCache.getString(R.string.auto_gen_stringid218) : AppCache.getString(R.string.auto_gen_stringid225) + meta.getName();
            } else {
                digest = AppCache.getString(R.string.auto_gen_stringid218);
            }
        } else if (recent.getAttachment() instanceof MergeMsgsAttachment) {
            digest = AppCache.getString(R.string.auto_gen_stringid219);
        } else if (recent.getAttachment() instanceof WorkLogAttachment) {
            digest = AppCache.getString(R.string.auto_gen_stringid226);
        } else if (recent.getAttachment() instanceof WorkFlowAttachment) {
            digest = ((WorkFlowAttachment) recent.getAttachment()).getData().getTitle();
        } else if (recent.getAttachment() instanceof LocationAttachment) {
            digest = context.getString(R.string.location_msg_tip);
        } else if (recent.getAttachment() instanceof WelnoFenAttachment) {
            digest = ((WelnoFenAttachment) recent.getAttachment())
                    .getRepliedMsg().getBrief();
        } else if (recent.getAttachment() instanceof CloudFileForwardBaseAttachment
                && !(recent.getAttachment() instanceof CloudFileForwardSubAttachment)) {
            // CloudFileForwardSubAttachment is excluded from this branch, so it falls through
            // toward the recent_team_file branch further down unless a check in between matches it
            // first.
            digest = AppCache.getString(R.string.auto_gen_stringid218);
        }else if(recent.getAttachment() instanceof FolderAttachment){
            digest =  context.getString(R.string.folder_msg_tip);
        } else if (AVPluginHelper.isTeamAVMessage(recent.getAttachment())) {
            // This check comes before VideoAttachment2 and all later branches, so any attachment
            // it accepts gets the text from getTeamAVCustomMsg.
            digest = AVPluginHelper.getTeamAVCustomMsg(recent.getAttachment());
        } else if (recent.getAttachment() instanceof VideoAttachment2) {
            digest = AppCache.getString(R.string.auto_gen_stringid216);
        } else if (recent.getAttachment() instanceof QuestionAttachment2) {
            // Tested before QuestionAttachment, so an instance gets this fixed string rather than
            // the title logic below, even if it would also pass that check.
            digest = AppCache.getString(R.string.auto_gen_stringid229);
        } else if (recent.getAttachment() instanceof QuestionAttachment) {
            QuestionAttachment item = (QuestionAttachment) recent.getAttachment();
            digest = TextUtils.isEmpty(item.getTitle()) ? AppCache.getString(R.string.auto_gen_stringid230) : item.getTitle();
        } else if (recent.getAttachment() instanceof ExternContactAttachment) {
            ExternContactAttachment externItem = (ExternContactAttachment) recent.getAttachment();
            // Starts from the name_card string and appends the contact name only when contact data
            // exists, so missing data leaves just the label.
            StringBuffer sb = new StringBuffer(AppCache.getString(R.string.name_card));
            if (externItem.getExternContactData() != null) {
                sb.append(externItem.getExternContactData().getName());
            }
            digest = sb.toString();
        } else if (recent.getAttachment() instanceof ConferenceAttachment) {
            digest = ((ConferenceAttachment) recent.getAttachment()).getContentTips();
        } else if (recent.getAttachment() instanceof MeetingNotifyAttachment) {
            digest = ((MeetingNotifyAttachment) recent.getAttachment()).getContentTips();
        } else if (recent.getAttachment() instanceof NimMeetingAVChatAttachment) {
            // Returns at once instead of assigning; the result is the same, since nothing runs
            // after the chain but the return.
            return String.format("[%s]", AppCache.getString(R.string.nim_avchat_meeting));
        } else if (recent.getAttachment() instanceof TeamInviteAttachment) {
            digest = String.format("[%s]", AppCache.getString(R.string.team_invitation_review_recent_session));
        } else if (recent.getAttachment() instanceof FilePreviewAttachment) {
            digest = AppCache.getString(R.string.auto_gen_stringid218);
        } else if (recent.getAttachment() instanceof DataAttachment) {
            // The text depends on ContactPluginHelper.isTwoWayFriend for this contact id, and both
            // strings come from the im.yixin.qiye.nim resource class rather than the app's R.
            boolean isFriends = ContactPluginHelper.isTwoWayFriend(recent.getContactId());
            digest = AppCache.getString(im.yixin.qiye.nim.R.string.non_friend_tip);
            if (isFriends) {
                digest = AppCache.getString(im.yixin.qiye.nim.R.string.friended_tip);
            }
        } else if (recent.getAttachment() instanceof TextContentAttachment) {
            digest = ((TextContentAttachment) recent.getAttachment()).getContent();
        } else if( recent.getAttachment() instanceof CloudFileForwardAttachment
            || recent.getAttachment() instanceof CloudFileForwardSubAttachment) {
            digest = AppCache.getString(R.string.recent_team_file);
        } else if (recent.getAttachment() instanceof NewSipMeetingAttachment){
            NewSipMeetingAttachment sipMeetingAttachment1 = (NewSipMeetingAttachment) recent.getAttachment();
            // With no data, a fixed bracketed literal is shown; otherwise the data's title.
            digest = sipMeetingAttachment1.getData()==null?"[电话会议提醒]":sipMeetingAttachment1.getData().getTitle();
        }
        return digest;
    }

    private String getContentDigest(RecentContact recent) {
        String digest = AppCache.getString(R.string.team_info_notification);
        return !TextUtils.isEmpty(recent.getContent()) ? recent.getContent() : digest;
    }

    /**
     * When the contact id equals NimKit.getAccount(), empty text becomes the file_assist_hint
     * string. For a customer service contact it becomes customer_service_desc. Any other contact
     * shows the text as is, except that a draft with empty content shows an empty string.
     */
    @Override
    protected String getMessageDigest() {
        String text = getMessageText();
        if (TextUtils.equals(NimKit.getAccount(), recentContact.getContactId())) {
            return TextUtils.isEmpty(text) ? context.getString(R.string.file_assist_hint) : text;
        } else if (CustomerServiceHelper.INSTANCE.isCustomerService(recentContact.getContactId())) {
            return TextUtils.isEmpty(text) ? context.getString(R.string.customer_service_desc) : text;
        } else {
            return recentContact.getMsgStatus() == MsgStatusEnum.draft && TextUtils.isEmpty(recentContact.getContent()) ? "" : text;
        }
    }

    /**
     * super.inflate() runs first, then team_type_text is looked up in the inherited view; this is
     * the only place teamTypeText is assigned.
     */
    @Override
    public void inflate() {
        super.inflate();
        teamTypeText = (TextView) view.findViewById(R.id.team_type_text);
    }

    /**
     * Text messages use their raw content. Tip messages ask the adapter's getDigest, and
     * custom-attachment messages ask its getAttachmentDigest. Either falls back to
     * getMsgTypeDigest when there is no adapter or the result is null, so a non-null adapter
     * result always wins. A non-text, non-tip message without an attachment yields an empty
     * string.
     */
    protected String getMessageText() {
        String text = null;
        if (recentContact.getMsgType() == MsgTypeEnum.text) {
            text = recentContact.getContent();
        } else if (recentContact.getMsgType() == MsgTypeEnum.tip) {
            text = (getRecentAdapter() != null) ? getRecentAdapter().getDigest(recentContact) : null;
            text = text == null ? getMsgTypeDigest(null) : text;
        } else if (recentContact.getAttachment() != null) {
            text = (getRecentAdapter() != null) ? getRecentAdapter().getAttachmentDigest(recentContact.getAttachment()) : null;
            text = text == null ? getMsgTypeDigest(recentContact.getAttachment()) : text;
        } else {
            text = "";
        }
        return text;
    }

    /**
     * After the superclass refresh the team type label is set to GONE each time, so this row type
     * never shows it.
     */
    @Override
    public void refresh(Object item) {
        super.refresh(item);
        teamTypeText.setVisibility(View.GONE);
    }
}
