/*
 * Central entry point for chat sessions. initialize registers the custom attachment parser, the
 * attachment-to-view-holder table and a session listener with the SDK and kit, and the start
 * methods route a chat id to the right screen. Each screen gets a SessionCustomization from four
 * static fields that are created once and then reused, while their header button lists are rebuilt
 * on every request so the icon follows the current boss-mode preference. getAideActions,
 * getServiceActions and getNewsActions all return the one aide instance, and all team chats share
 * one team instance, so a newly built button list replaces the previous one for every screen
 * holding that object.
 */
package im.yixin.qiye.module.session;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.team.model.Team;

import app.chat.item.BizNewsMessageItem;
import app.chat.item.BizNewsMultiHolder;
import app.chat.item.BizNewsSingleHolder;
import app.chat.item.SipMeetingHolder;
import app.chat.item.SnapChatViewHolder;
import app.chat.item.CloudFileViewHolder;
import app.chat.item.StickerViewHolder;
import app.chat.item.FileViewHolder2;
import app.chat.item.CloudDiskFileViewHolder;
import app.chat.item.EmojiViewHolder;
import app.chat.item.ExternContactCardHolder;
import app.chat.item.ThirdAppHolder;
import app.chat.item.MsgViewHolderNotification;
import app.chat.item.MsgViewHolderGroupLogo;
import app.chat.item.MsgViewHolderTipText;
import app.chat.item.LinkMessageViewHolder;
import app.chat.item.WorkFlowMessageViewHolder;
import app.chat.item.MergeMessageViewHolder;
import app.chat.item.WorkLogMessageViewHolder;
import app.chat.item.LogoViewHolder;
import app.chat.item.AppAideViewHolder;
import app.chat.item.AttendanceViewHolder;
import app.chat.item.TeamAvChatTipsViewHolder;
import app.chat.item.MeetingMessageItem;
import app.chat.item.MsgViewHolderInvitationReview;
import app.chat.item.ClickableTipHolder;
import app.chat.item.ClickableTipViewHolder;
import app.chat.item.FileHolder;
import app.chat.item.MsgViewHolderFolder;
import app.chat.item.VideoViewHolder;
import app.chat.item.QuestionHolder;
import app.chat.item.FileMessageHolder;
import app.chat.item.SipMeetingViewHolder;

import app.message.location.LocationMessageItem;
import app.ui.reply.WelnoFenViewHolder;

import app.dialog.DialogHelper;
import app.preferences.AppPreferences;
import app.event.EventReporter;
import app.model.EnterpriseUser;
import app.ui.toast.ToastUtil;

import im.yixin.b.qiye.module.contact.ContactWrap;
import im.yixin.b.qiye.module.contact.ContactsDataCache;
import im.yixin.b.qiye.module.contact.card.ProfileCardActivity;
import im.yixin.b.qiye.module.contact.card.SpecialContactEnum;
import im.yixin.b.qiye.module.contact.model.Contact;
import im.yixin.b.qiye.module.friends.FriendsCache;
import im.yixin.b.qiye.module.friends.NewFriendsActivity;
import im.yixin.b.qiye.module.meeting.data.NewSipMeetingAttachment;
import im.yixin.b.qiye.module.meeting.data.NimMeetingAVChatAttachment;
import im.yixin.qiye.module.session.SessionCustomization.CustomButton;
import im.yixin.b.qiye.module.session.activity.BaseMessageActivity;
import im.yixin.b.qiye.module.session.activity.MessageInfoActivity;
import im.yixin.b.qiye.module.session.activity.SpecailContactMessageActivity;
import im.yixin.b.qiye.module.session.activity.SpecialSessionSettingActivity;
import im.yixin.b.qiye.module.session.activity.TeamMessageActivity;
import im.yixin.app.qiye.module.session.actions.ActionItem;
import im.yixin.app.qiye.module.session.extension.FilePreviewAttachment;
import im.yixin.app.qiye.module.session.extension.ConferenceAttachment;
import im.yixin.app.qiye.module.session.extension.ExtensionFileAttachment;
import im.yixin.app.qiye.module.session.extension.MultiSessionAttachment;
import im.yixin.app.qiye.module.session.extension.CloudFileForwardSubAttachment;
import im.yixin.app.qiye.module.session.extension.QuestionAttachment;
import im.yixin.app.qiye.module.session.extension.CloudFileForwardAttachment;
import im.yixin.app.qiye.module.session.extension.ReservedAttachment1002;
import im.yixin.app.qiye.module.session.extension.ReservedAttachment1000;
import im.yixin.app.qiye.module.session.extension.NewsMultiAttachment;
import im.yixin.app.qiye.module.session.extension.AppAideLinkAttachment;
import im.yixin.app.qiye.module.session.extension.NewsSingleAttachment;
import im.yixin.app.qiye.module.session.extension.ReservedAttachment2003;
import im.yixin.app.qiye.module.session.extension.WorkFlowAttachment;
import im.yixin.app.qiye.module.session.extension.WorkLogAttachment;
import im.yixin.app.qiye.module.session.extension.CloudFileForwardBaseAttachment;
import im.yixin.app.qiye.module.session.extension.CustomAttachmentParser;
import im.yixin.app.qiye.module.session.extension.VideoAttachment2;
import im.yixin.app.qiye.module.session.extension.EmojiAttachment;
import im.yixin.app.qiye.module.session.extension.ExternContactAttachment;
import im.yixin.app.qiye.module.session.extension.FolderAttachment;
import im.yixin.app.qiye.module.session.extension.UrlShareAttachment;
import im.yixin.app.qiye.module.session.extension.MergeMsgsAttachment;
import im.yixin.app.qiye.module.session.extension.QuestionAttachment2;
import im.yixin.app.qiye.module.session.extension.ReservedAttachment1001;
import im.yixin.app.qiye.module.session.extension.AppAideAttachment;
import im.yixin.app.qiye.module.session.extension.DataAttachment;
import im.yixin.app.qiye.module.session.extension.TeamInviteAttachment;
import im.yixin.app.qiye.module.session.extension.TextContentAttachment;
import im.yixin.app.qiye.module.session.extension.MeetingNotifyAttachment;
import im.yixin.app.qiye.module.session.extension.CloudDiskFileAttachment;
import im.yixin.qiye.module.session.helper.AppAideHelper;
import im.yixin.qiye.module.session.helper.AppTypeUtil;
import im.yixin.qiye.module.session.helper.MeetingAssistantHelper;
import im.yixin.qiye.module.session.helper.SpecialContactMessageFetcher;
import im.yixin.qiye.module.session.helper.SystemNoticeHelper;
import im.yixin.qiye.module.session.helper.SessionListenerHub;
import im.yixin.app.qiye.module.session.location.msgAttachment.LocationAttachment;
import im.yixin.b.qiye.module.session.teamMsgReply.msgAttachment.WelnoFenAttachment;
import im.yixin.biz.qiye.module.recent.CustomerServiceHelper;
import im.yixin.biz.qiye.module.recent.NewFriendsHelper;
import im.yixin.biz.qiye.module.recent.RecentFileAssist;
import im.yixin.b.qiye.module.team.activity.TeamInfoActivity;
import im.yixin.qiye.module.team.cache.TeamDataCache;
import im.yixin.b.qiye.nim.NimKit;
import im.yixin.qiye.R;

import java.util.ArrayList;

public class SessionHelper {

    /**
     * Lazily created customizations; each object is built once and kept in its static field, with
     * only its buttons field replaced on later calls.
     */
    private static SessionCustomization p2pActions;
    private static SessionCustomization teamActions;
    private static SessionCustomization specialActions;
    private static SessionCustomization aideActions;

    /**
     * Deletes the local history of one session through the message service, then passes the
     * account to the listeners registered with SessionListenerHub.
     */
    public static void clearChatHistory(String account, SessionTypeEnum sessionType) {
        //清空聊天记录
        NIMClient.getService(MsgService.class).clearChattingHistory(account, sessionType);
        // Runs after the clear, so listeners are notified only once the history is already gone.
        SessionListenerHub.getInstance().notifyListeners(account);
    }

    private static SessionCustomization getAideActions() {
        return createAideActions();
    }

    /**
     * Builds the aide customization on the first call, with an empty action list and stickers
     * enabled. Later calls reuse that instance but still replace its single settings button.
     */
    private static SessionCustomization createAideActions() {
        if (aideActions == null) {
            aideActions = new SessionCustomization();
            ArrayList<ActionItem> actionItems = new ArrayList<>();
            aideActions.actions = actionItems;
            aideActions.withSticker = true;
        }

        // 更多按钮
        ArrayList<CustomButton> list = new ArrayList<>();
        CustomButton button = new CustomButton() {
            @Override
            public void onClick(Context context, View view, String sessionId) {
                SpecialSessionSettingActivity.start(context, sessionId);
            }
        };
        // The icon is chosen at call time, so a change to boss mode shows the next time a session
        // fetches this customization.
        button.iconId = AppPreferences.isBossMode() ? R.drawable.app_aide_setting_bossmode : R.drawable.app_aide_setting;
        list.add(button);
        aideActions.buttons = list;

        return aideActions;
    }

    public static SessionCustomization getSpecialActions() {
        if (specialActions == null) {
            // Used for the user's own file transfer session (see startSession). Its result handler
            // reacts only to a result whose reason is RESULT_EXTRA_REASON_CREATE.
            specialActions = new SessionCustomization() {
                @Override
                public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
                    // Only request code 4 with RESULT_OK is handled; any other result, or a
                    // missing reason, is ignored.
                    if (requestCode == 4 && resultCode == Activity.RESULT_OK) {
                        String reason = data.getStringExtra("RESULT_EXTRA_REASON");
                        if (reason == null) {
                            return;
                        }

                        if (reason.equals("RESULT_EXTRA_REASON_CREATE")) {
                            // Id of the team to open; an empty value returns here without leaving
                            // the current screen.
                            final String tid = data.getStringExtra("RESULET_EXTRA_DATA");
                            if (TextUtils.isEmpty(tid)) {
                                return;
                            }

                            // Opens the team chat first and then finishes this activity, so going
                            // back does not return to this session.
                            SessionHelper.startTeamChatWithMessage(activity, tid, null);
                            activity.finish();
                        }
                    }
                }
            };
            specialActions.withSticker = true;
        }

        // 更多按钮
        ArrayList<CustomButton> list = new ArrayList<>();
        // The header button opens the special-session settings for the current session id, like
        // the aide button.
        CustomButton button = new CustomButton() {
            @Override
            public void onClick(Context context, View view, String sessionId) {
                SpecialSessionSettingActivity.start(context, sessionId);
            }
        };
        button.iconId = AppPreferences.isBossMode() ? R.drawable.app_aide_setting_bossmode : R.drawable.app_aide_setting;
        list.add(button);
        specialActions.buttons = list;
        return specialActions;
    }

    private static SessionCustomization getP2pActions() {
        if (p2pActions == null) {
            // Default customization for ordinary one-to-one chats.
            p2pActions = new SessionCustomization() {

                /**
                 * 使用自定义的sticker结构时，需要重写该方法{@link SessionCustomization#createStickerAttachment(String, String)}
                 */
                @Override
                public MsgAttachment createStickerAttachment(String category, String item) {
                    // Stickers are sent as MultiSessionAttachment, which registerMsgViewHolders
                    // pairs with StickerViewHolder.
                    return new MultiSessionAttachment(category, item);
                }

                @Override
                public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
                    // Only defers to the base handler; P2P chats add no result handling of their
                    // own.
                    super.onActivityResult(activity, requestCode, resultCode, data);
                }
            };

            p2pActions.withSticker = true;
        }

        // 更多按钮
        ArrayList<CustomButton> list = new ArrayList<>();
        CustomButton button = new CustomButton() {
            @Override
            public void onClick(Context context, View view, String sessionId) {
                // The header button opens the message info screen for this chat.
                MessageInfoActivity.start(context, sessionId);
            }
        };
        button.iconId = AppPreferences.isBossMode() ? R.drawable.p2p_icon_setting_bossmode : R.drawable.p2p_icon_setting;
        list.add(button);
        p2pActions.buttons = list;

        return p2pActions;
    }

    public static SessionCustomization getTeamActions() {
        // Without a team id no file button is added, so this variant shows only the team-detail
        // button.
        return buildTeamActions(null);
    }

    /**
     * Returns the shared team customization with a fresh button list: a file button first when
     * teamId is non-empty, then the team detail button. Because teamActions is shared, the list
     * built here replaces the one set up for any team chat opened earlier.
     */
    public static SessionCustomization buildTeamActions(final String teamId) {
        if (teamActions == null) {
            teamActions = new SessionCustomization() {

                /**
                 * 重写该方法{@link SessionCustomization#createStickerAttachment(String, String)}
                 */
                @Override
                public MsgAttachment createStickerAttachment(String category, String item) {
                    // Same sticker attachment as P2P chats.
                    return new MultiSessionAttachment(category, item);
                }

                @Override
                public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
                    if (requestCode == 4 && resultCode == Activity.RESULT_OK) {
                        String reason = data.getStringExtra("RESULT_EXTRA_REASON");
                        // Any other reason, or a null one, leaves the chat open.
                        boolean finish = reason != null && (reason.equals("RESULT_EXTRA_REASON_DISMISS") ||
                                reason.equals("RESULT_EXTRA_REASON_QUIT"));
                        if (finish) {
                            // 解散或者退群，退出聊天界面
                            activity.finish();
                        }
                    }
                }
            };
            teamActions.withSticker = true;
        }
        ArrayList<CustomButton> list = new ArrayList<>();
        if (!TextUtils.isEmpty(teamId))
            addFileAction(list, teamId);
        addTeamDetailAction(list);
        teamActions.buttons = list;
        return teamActions;
    }

    /**
     * Another name for createAideActions; service accounts share the aide instance and its button.
     */
    private static SessionCustomization getServiceActions() {
        return createAideActions();
    }

    /**
     * Another name for createAideActions; these ids also share the aide instance.
     */
    private static SessionCustomization getNewsActions() {
        return createAideActions();
    }

    /**
     * Wires three things the chat screens rely on. The parser turns custom payloads into
     * attachment classes, the view holders are looked up by those classes, and the listener
     * handles avatar taps and onWelnoFen.
     */
    public static void initialize() {
        // 注册自定义消息的解析器
        NIMClient.getService(MsgService.class).registerCustomAttachmentParser(new CustomAttachmentParser());
        registerMsgViewHolders();
        setSessionListeners();
    }

    public static boolean isNormalAccount(String account) {
        return !SpecialContactEnum.isSpecialAccount(account);
    }

    /**
     * Team sessions always count as normal; for any other session type the account decides.
     */
    public static boolean isNormalSession(String account, SessionTypeEnum sessionType) {
        if (sessionType == SessionTypeEnum.Team) {
            return true;
        } else {
            return isNormalAccount(account);
        }
    }

    /**
     * Builds reply content as JSON text with the mention list under at_list and the replied
     * message id under reply_msgid. For example, list ["u1"] with id "m7" gives an object holding
     * at_list ["u1"] and reply_msgid "m7".
     */
    public static String buildReplyContent(JSONArray list, String repMsgId) {
        JSONObject object = new JSONObject();
        object.put("at_list", list);
        object.put("reply_msgid", repMsgId);
        return object.toJSONString();
    }

    /**
     * Binds each custom attachment class to the view holder that draws it, so a message carrying
     * one of these classes is shown with the paired holder. Tip messages get
     * MsgViewHolderNotification through a separate call.
     */
    private static void registerMsgViewHolders() {
        NimKit.registerMsgItemViewHolder(MultiSessionAttachment.class, StickerViewHolder.class);

        NimKit.registerMsgItemViewHolder(ExtensionFileAttachment.class, SnapChatViewHolder.class);
        NimKit.registerMsgItemViewHolder(ReservedAttachment1000.class, MsgViewHolderGroupLogo.class);
        NimKit.registerMsgItemViewHolder(ReservedAttachment1001.class, LogoViewHolder.class);
        NimKit.registerMsgItemViewHolder(ReservedAttachment1002.class, BizNewsMessageItem.class);
        NimKit.registerMsgItemViewHolder(AppAideAttachment.class, AppAideViewHolder.class);
        NimKit.registerMsgItemViewHolder(UrlShareAttachment.class, LinkMessageViewHolder.class);
        NimKit.registerMsgItemViewHolder(NewsSingleAttachment.class, BizNewsSingleHolder.class);
        NimKit.registerMsgItemViewHolder(NewsMultiAttachment.class, BizNewsMultiHolder.class);
        NimKit.registerMsgItemViewHolder(WorkLogAttachment.class, WorkLogMessageViewHolder.class);
        NimKit.registerMsgItemViewHolder(WorkFlowAttachment.class, WorkFlowMessageViewHolder.class);
        NimKit.registerMsgItemViewHolder(AppAideLinkAttachment.class, ThirdAppHolder.class);
        NimKit.registerMsgItemViewHolder(EmojiAttachment.class, EmojiViewHolder.class);
        NimKit.registerTipMsgViewHolder(MsgViewHolderNotification.class);

        NimKit.registerMsgItemViewHolder(CloudDiskFileAttachment.class, FileHolder.class);
        NimKit.registerMsgItemViewHolder(CloudFileForwardBaseAttachment.class, CloudFileViewHolder.class);
        NimKit.registerMsgItemViewHolder(CloudFileForwardAttachment.class, CloudDiskFileViewHolder.class);
        NimKit.registerMsgItemViewHolder(CloudFileForwardSubAttachment.class, FileViewHolder2.class);


        NimKit.registerMsgItemViewHolder(MergeMsgsAttachment.class, MergeMessageViewHolder.class);
        NimKit.registerMsgItemViewHolder(ReservedAttachment2003.class, MsgViewHolderTipText.class);
        //location message
        NimKit.registerMsgItemViewHolder(LocationAttachment.class, LocationMessageItem.class);
        //team message reply
        NimKit.registerMsgItemViewHolder(WelnoFenAttachment.class, WelnoFenViewHolder.class);

        NimKit.registerMsgItemViewHolder(FolderAttachment.class, MsgViewHolderFolder.class);

        NimKit.registerMsgItemViewHolder(VideoAttachment2.class, VideoViewHolder.class);
        NimKit.registerMsgItemViewHolder(QuestionAttachment2.class, QuestionHolder.class);

        NimKit.registerMsgItemViewHolder(QuestionAttachment.class, AttendanceViewHolder.class);

        NimKit.registerMsgItemViewHolder(ExternContactAttachment.class, ExternContactCardHolder.class);
        NimKit.registerMsgItemViewHolder(ConferenceAttachment.class, SipMeetingHolder.class);
        NimKit.registerMsgItemViewHolder(MeetingNotifyAttachment.class, MeetingMessageItem.class);

        //音视频消息
        NimKit.registerMsgItemViewHolder(NimMeetingAVChatAttachment.class, TeamAvChatTipsViewHolder.class);
        NimKit.registerMsgItemViewHolder(TeamInviteAttachment.class, MsgViewHolderInvitationReview.class);
        NimKit.registerMsgItemViewHolder(DataAttachment.class, ClickableTipHolder.class);
        NimKit.registerMsgItemViewHolder(TextContentAttachment.class, ClickableTipViewHolder.class);

        NimKit.registerMsgItemViewHolder(FilePreviewAttachment.class, FileMessageHolder.class);
        NimKit.registerMsgItemViewHolder(NewSipMeetingAttachment.class, SipMeetingViewHolder.class);

    }

    private static void setSessionListeners() {
        // The single listener installed in the kit for avatar taps and onWelnoFen in chat screens.
        NimKit.setSessionListener(new SessionListener() {
            @Override
            public void onAvatarClick(Context context, IMMessage imMessage) {
                // An incoming P2P message in the session whose id equals the user's own account
                // opens the special card instead of a normal profile.
                if (imMessage.getSessionType() == SessionTypeEnum.P2P && TextUtils
                        .equals(imMessage.getSessionId(), NimKit.getAccount()) && imMessage
                        .getDirect() == MsgDirectionEnum.In) {
                    ProfileCardActivity.startSpecialCard(context, imMessage.getSessionId());
                } else if (imMessage.getSessionType() == SessionTypeEnum.P2P && SpecialContactEnum
                        .isSpecialContact(imMessage.getSessionId()) && imMessage
                        .getDirect() == MsgDirectionEnum.In) {
                    // Incoming P2P messages from special contacts also get the special card.
                    ProfileCardActivity.startSpecialCard(context, imMessage.getSessionId());
                } else {
                    // For incoming P2P messages the peer is the session id; team messages and
                    // outgoing ones use the sender account. For example, a team message from u5
                    // opens u5's profile, and the user's own outgoing message opens the user's
                    // own.
                    String uid = (imMessage.getSessionType() == SessionTypeEnum.P2P && imMessage
                            .getDirect() == MsgDirectionEnum.In) ? imMessage
                            .getSessionId() : imMessage.getFromAccount();
                    Contact contact = ContactsDataCache.getInstance().getContactByUid(uid);
                    ContactWrap wrap = ContactWrap.createContactWrap(contact);
                    // Colleagues, or contacts from the same address list in another company, open
                    // the profile by uid; everyone else goes through an EnterpriseUser.
                    if (wrap.isSameCompany() || wrap.isSameAddressListOtherCompany()) {
                        ProfileCardActivity.start(context, uid);
                    } else {
                        // A cached friend is used as is. Otherwise a minimal EnterpriseUser is
                        // built from the uid, plus the contact's name and nick when the contact
                        // was found.
                        EnterpriseUser enterpriseUser = FriendsCache.INSTANCE.getFriend(uid);
                        if (enterpriseUser == null) {
                            enterpriseUser = new EnterpriseUser();
                            enterpriseUser.setFriendId(uid);
                            if (null != contact) {
                                enterpriseUser.setName(contact.getName());
                                enterpriseUser.setNickname(contact.getNick());
                            }
                        }
                        ProfileCardActivity.start(context, enterpriseUser);
                    }
                }
            }

            @Override
            public void onWelnoFen(Context context, IMMessage imMessage) {
                // Acts only inside a team chat screen and only for messages sent by someone else.
                // It inserts an @ mention of the sender into the input panel when the panel
                // exists.
                if (context instanceof TeamMessageActivity) {
                    if (imMessage != null && !TextUtils.equals(imMessage.getFromAccount(), NimKit.getAccount())) {
                        BaseMessageActivity activity = (TeamMessageActivity) context;
                        if (activity.getMessageFragment().getInputPanel() != null) {
                            activity.getMessageFragment().getInputPanel()
                                    .insertAtMember(imMessage.getFromAccount(), imMessage.getSessionId());
                        }
                    }
                }
            }
        });
    }

    /**
     * These overloads only forward to startChat, startChatWithMessage and startSession.
     */
    public static void startP2PSession(Context context, String id) {
        startChat(context, id);
    }

    public static void startP2PSession(Context context, String id, IMMessage initMsg) {
        startChatWithMessage(context, id, initMsg);
    }

    public static void startP2PSession(Context context, String id, boolean animated, IMMessage initMsg) {
        startSession(context, id, animated, initMsg);
    }

    public static void startTeamSession(Context context, String tid) {
        startTeamChat(context, tid);
    }

    public static void startTeamSession(Context context, String tid, IMMessage message) {
        startTeamChatWithMessage(context, tid, message);
    }

    /**
     * 启动单聊界面
     *
     * @param context 上下文
     * @param id      聊天对象帐号
     */
    public static void startChat(Context context, String id) {
        startSession(context, id, false, null);
    }

    /**
     * 启动单聊界面
     *
     * @param context 上下文
     * @param id      聊天对象帐号
     * @param initMsg 初始消息
     */
    public static void startChatWithMessage(Context context, String id, IMMessage initMsg) {
        startSession(context, id, false, initMsg);
    }

    /**
     * Routes a P2P id to a screen. The checks run in order and the first match wins, so an id
     * accepted by an earlier check never reaches a later one. Special and service accounts open
     * SpecailContactMessageActivity with the shared aide customization, and ordinary ids fall
     * through to a normal P2P chat.
     */
    public static void startSession(Context context, String id, boolean animated, IMMessage initMsg) {
        if (SpecialContactEnum.APP_ASSISTANT.getUserId().equals(id) || MeetingAssistantHelper
                .isMeetingAssistant(id)) {//应用助手
            SpecailContactMessageActivity.start(context, id, SessionHelper.getAideActions(), initMsg, animated);
        } else if (SpecialContactEnum.BIZ_NEWS.getUserId().equals(id)) {//新闻
            // Each SpecailContactMessageActivity branch passes the same aide instance, since every
            // helper used here ends in createAideActions.
            SpecailContactMessageActivity.start(context, id, createAideActions(), initMsg, animated);
        } else if (SpecialContactMessageFetcher.isSpecialId(id)) {//其他特殊帐号
            SpecailContactMessageActivity.start(context, id, getNewsActions(), initMsg, animated);
        } else if (RecentFileAssist.isCurrentAccount(id)) {//文件传输助手
            // The user's own file transfer session opens a normal P2P chat with the special
            // customization; this call does not pass initMsg.
            NimKit.startChatting(context, id, SessionTypeEnum.P2P, getSpecialActions(), animated);
        } else if (SystemNoticeHelper.isSystemAccount(id)) {//系统小助手
            SpecailContactMessageActivity.start(context, id, createAideActions(), initMsg, animated);
        } else if (AppTypeUtil.isTenType(id)) {
            SpecailContactMessageActivity.start(context, id, getServiceActions(), initMsg, animated);
        } else if (CustomerServiceHelper.isCustomerService(id)) {//客服单独处理
            // Customer service opens no chat. It shows a confirm dialog, and the OK action fills
            // the phone dialer through ACTION_DIAL without placing the call.
            DialogHelper.createConfirmDialog(context, "",
                    "\u5ba2\u670d\u5de5\u4f5c\u65f6\u95f4\u4e3a\uff1a\u5de5\u4f5c\u65e5\u76849:00-18:00\n\u662f\u5426\u62e8\u6253\u5ba2\u670d\u7535\u8bdd400-000-0000",
                    "\u62e8\u6253", "\u53d6\u6d88", true, new
                    DialogHelper.DialogCallback() {
                @Override
                public void doOkAction() {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    Uri data = Uri.parse("tel:400-000-0000");
                    intent.setData(data);
                    context.startActivity(intent);
                }

                @Override
                public void doCancelAction() {
                }
            }).show();

        } else if (NewFriendsHelper.isNewFriendsSession(id)) {
            // The new-friends session opens its own screen; initMsg and animated are not used
            // here.
            NewFriendsActivity.Launcher.start(context);
        } else {
            NimKit.startChatting(context, id, SessionTypeEnum.P2P, SessionHelper.getP2pActions(), animated,
                    initMsg);
        }
    }

    /**
     * 启动群聊界面
     *
     * @param context 上下文
     * @param tid     群id
     */
    public static void startTeamChat(Context context, String tid) {
        // When the cloud disk app status is normal, the team gets a file button through
        // buildTeamActions(tid); otherwise getTeamActions gives the detail button alone. Either
        // way the chat opens without animation.
        NimKit.startChatting(context, tid, SessionTypeEnum.Team,
                AppAideHelper.getAppStatusByUrl("yixinwork://local_actions/clouddisk") == AppAideHelper.AppStatus.normal ? SessionHelper
                        .buildTeamActions(tid) : SessionHelper.getTeamActions(), false);
    }

    /**
     * 启动群聊界面
     *
     * @param context 上下文
     * @param tid     群id
     */
    public static void startTeamChatWithMessage(Context context, String tid, IMMessage message) {
        // Same customization choice as startTeamChat, also passing an initial message.
        NimKit.startChatting(context, tid, SessionTypeEnum.Team,
                AppAideHelper.getAppStatusByUrl("yixinwork://local_actions/clouddisk") == AppAideHelper.AppStatus.normal ? SessionHelper
                        .buildTeamActions(tid) : SessionHelper.getTeamActions(), false,
                message);
    }

    /**
     * 启动群聊界面
     *
     * @param context 上下文
     * @param tid     群id
     * @param message 初始消息
     */
    public static void startTeamChatWithOptions(Context context, String tid, IMMessage message, boolean addAnim) {
        // Same customization choice again, with the caller deciding the animation.
        NimKit.startChatting(context, tid, SessionTypeEnum.Team,
                AppAideHelper.getAppStatusByUrl("yixinwork://local_actions/clouddisk") == AppAideHelper.AppStatus.normal ? SessionHelper
                        .buildTeamActions(tid) : SessionHelper.getTeamActions(), addAnim,
                message);
    }

    /**
     * Appends the team file button, which buildTeamActions places ahead of the detail button; its
     * icon follows boss mode.
     */
    private static void addFileAction(ArrayList<CustomButton> list, final String tid) {
        CustomButton button = new CustomButton() {

            @Override
            public void onClick(Context context, View view, String sessionId) {
            }
        };
        button.iconId = AppPreferences.isBossMode() ? R.drawable.nim_ic_message_actionbar_team_file_bossmode : R
                .drawable.nim_ic_message_actionbar_team_file;
        list.add(button);
    }

    private static void addTeamDetailAction(ArrayList<CustomButton> list) {
        CustomButton button = new CustomButton() {

            @Override
            public void onClick(Context context, View view, String sessionId) {
                // The team is read from the cache on each click, so a team missing from the cache
                // or with isMyTeam false shows the invalid-team toast instead of the info screen.
                Team team = TeamDataCache.getInstance().getTeam(sessionId);
                if (team != null && team.isMyTeam()) {
                    TeamInfoActivity.start(context, sessionId);
                } else {
                    ToastUtil.showToast(context, R.string.team_invalid_tip);
                }

                // The click event is reported in both branches.
                EventReporter.trackEventByName("Group details-click", null);
            }
        };
        button.iconId = AppPreferences.isBossMode() ? R.drawable.nim_ic_message_actionbar_team_bossmode : R.drawable
                .nim_ic_message_actionbar_team;
        list.add(button);
    }
}
