package im.yixin.b.qiye.module.session.module.list;

import im.yixin.qiye.R;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.AudioAttachment;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.AttachmentProgress;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.msg.model.RevokeMsgNotification;
import com.netease.nimlib.sdk.msg.model.TeamMessageReceipt;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.service.audiovideo.AVPluginHelper;
import com.netease.service.clouddisk.CloudDiskPluginHelper;
import com.netease.service.main.MainPluginHelper;
import com.netease.service.sticker.StickerPluginHelper;
import com.netease.service.work.WorkPluginHelper;

import app.audio.AudioPlayManager;
import app.dialog.DialogHelper;
import app.dialog.DialogManager;
import app.dialog.ListAlertDialog;
import app.file.FileUtil;
import app.file.FileUtils;
import image.BitmapDecoder;
import chat.MessageInputController;
import chat.MessageInputListener;
import app.widget.listscroll.ListScrollHelper;
import app.log.LogHelper;
import app.message.MessageCopier;
import app.message.ReplyMessageHelper;
import app.event.EventReporter;
import im.yixin.b.qiye.common.ui.views.selectable.TextSelectable;
import app.ui.toast.ClipboardHelper;
import app.ui.toast.ScreenUtil;
import app.ui.toast.ToastUtil;
import app.unread.UnreadTipController;
import app.urge.UrgeController;
import session.SessionNameHelper;
import app.chat.item.BaseMessageItem;
import app.chat.item.MsgViewHolderFactory;
import app.chat.item.MsgViewHolderInner;
import app.chat.item.MsgViewHolderThumbBase;
import app.chat.item.PictureMessageItem;
import app.chat.item.VideoViewHolder;
import app.watermark.WatermarkUtil;

import im.yixin.b.qiye.application.UIDelegate;
import im.yixin.b.qiye.common.content.Remote;
import im.yixin.qiye.common.ui.adapter.AdapterViewHolder;
import im.yixin.qiye.common.ui.adapter.ViewHolderProvider;
import im.yixin.b.qiye.common.ui.views.imageview.MsgThumbImageView;
import im.yixin.b.qiye.module.session.view.AutoRefreshListView;
import im.yixin.b.qiye.module.session.view.MessageListView;
import im.yixin.qiye.common.util.CollectionUtils2;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.model.dao.preferences.FNPreferences;
import im.yixin.b.qiye.module.cloudstorage.model.FileMetaData;
import im.yixin.b.qiye.module.contact.card.SpecialContactEnum;
import im.yixin.b.qiye.module.favor.helper.FavorHelper;
import im.yixin.biz.qiye.module.recent.RecentSessionManager;
import im.yixin.biz.qiye.module.recent.RecentFileAssist;
import im.yixin.biz.qiye.module.recent.CustomerServiceHelper;
import im.yixin.qiye.module.selector.SelectorFactory;
import im.yixin.b.qiye.module.selector.newimpl.ContactSelectorFactory;
import im.yixin.b.qiye.module.selector.viewmodel.ShareMsgViewMode;
import im.yixin.qiye.module.session.SessionHelper;
import im.yixin.b.qiye.module.session.activity.AudioSendActivity;
import im.yixin.b.qiye.module.session.activity.VoiceTransActivity;
import im.yixin.b.qiye.module.session.activity.TeamMessageActivity;
import im.yixin.app.qiye.module.session.extension.CloudFileForwardBaseAttachment;
import im.yixin.app.qiye.module.session.extension.CloudFileForwardSubAttachment;
import im.yixin.app.qiye.module.session.extension.CustomAttachment;
import im.yixin.app.qiye.module.session.extension.EmojiAttachment;
import im.yixin.app.qiye.module.session.extension.QuestionAttachment2;
import im.yixin.app.qiye.module.session.extension.CustomFileAttachment;
import im.yixin.app.qiye.module.session.extension.VideoAttachment2;
import im.yixin.b.qiye.module.session.fragment.MessageFragment;
import im.yixin.qiye.module.session.helper.AttachmentDownloadManager;
import im.yixin.qiye.module.session.helper.DraftCache;
import im.yixin.qiye.module.session.helper.ForwardHelper;
import im.yixin.qiye.module.session.helper.MessageHelper;
import im.yixin.qiye.module.session.helper.MessageUtils;
import im.yixin.qiye.module.session.helper.SessionListenerHub;
import im.yixin.qiye.module.session.helper.SpecialContactMessageFetcher;
import im.yixin.b.qiye.module.session.location.model.AddressInfo;
import im.yixin.app.qiye.module.session.location.msgAttachment.LocationAttachment;
import im.yixin.b.qiye.module.session.model.CloudFileForwardModel;
import im.yixin.b.qiye.module.session.model.ExplorerImageBean;
import im.yixin.b.qiye.module.session.teamMsgReply.model.RepliedMsg;
import im.yixin.b.qiye.module.session.teamMsgReply.msgAttachment.WelnoFenAttachment;
import im.yixin.qiye.module.team.cache.TeamDataCache;
import im.yixin.b.qiye.module.team.helper.TeamNimHelper;
import im.yixin.qiye.module.team.tip.TeamTipMessages;
import im.yixin.b.qiye.network.http.NimHttpClient;
import im.yixin.b.qiye.network.http.trans.AddFavorTrans;
import im.yixin.b.qiye.network.http.trans.GetUserInfoTrans;
import im.yixin.b.qiye.network.http.trans.base.HttpTrans;
import im.yixin.b.qiye.nim.NimKit;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public abstract class BaseMessageList implements ViewHolderProvider {

    private static Pair<String, Bitmap> backgroundCache;
    private MessageLoader loader;
    private UnreadTipController unreadTip;
    private MessageCopier messageCopier;
    private IMMessage unreadMarker;
    private IMMessage unreadAnchor;
    private SessionNameHelper.Listener sessionChangeListener;
    private PopupWindow popupWindow;
    protected MessageListView listView;
    protected List<IMMessage> messages;
    protected MessageAdapter adapter;
    private ImageView backgroundView;
    private NewMessageTip newMessageTip;
    private Handler handler;
    private TeamNoticeBanner teamNoticePanel;
    private IMMessage pendingMessage;
    protected IMMessage teamTipMessage;
    protected ViewGroup rootPanel;
    protected ImageView overlayView;
    private HttpTrans pendingTrans;
    private UrgeController urgeController;
    private ViewStub urgeTipStub;
    private TextView urgeTipText;
    private boolean active = true;
    public List<IMMessage> draftMessages = new ArrayList<>();
    protected IMMessage assistMessage = RecentFileAssist.createAssistMessage();
    protected IMMessage customerServiceMessage = CustomerServiceHelper.INSTANCE.createCustomerServiceTip();
    protected IMMessage p2pCustomMessage = MessageHelper.createP2PCustomMessage();
    private boolean showUnreadTip = true;

    /**
     * For each receipt, only the first list message with the same uuid is collected. The list is
     * redrawn even when nothing matched.
     */
    Observer<List<TeamMessageReceipt>> receiptObserver = new Observer<List<TeamMessageReceipt>>() {
        @Override
        public void onEvent(List<TeamMessageReceipt> receipts) {
            List<IMMessage> matched = new ArrayList<>(4);
            for (TeamMessageReceipt receipt : receipts) {
                Iterator<IMMessage> it = BaseMessageList.this.messages.iterator();
                while (it.hasNext()) {
                    IMMessage message = it.next();
                    if (TextUtils.equals(message.getUuid(), receipt.getMsgId())) {
                        matched.add(message);
                        break;
                    }
                }
            }
            if (matched.size() > 0) {
                NIMClient.getService(TeamService.class).refreshTeamMessageReceipt(matched);
            }
            BaseMessageList.this.notifyChanged();
        }
    };

    Observer<IMMessage> messageStatusObserver = new Observer<IMMessage>() {
        @Override
        public void onEvent(IMMessage message) {
            if (BaseMessageList.this.isSameSession(message)) {
                BaseMessageList.this.onMessageStatusChanged(message);
            }
        }
    };

    Observer<AttachmentProgress> attachProgressObserver = new Observer<AttachmentProgress>() {
        @Override
        public void onEvent(AttachmentProgress progress) {
            BaseMessageList.this.onAttachmentProgress(progress);
        }
    };

    /**
     * Revocations are ignored in mode 4. When the notification names no revoking account, the
     * sender of the revoked message is used instead. Remote revocations do not save the tip
     * locally and are marked as not done by this user.
     */
    Observer<RevokeMsgNotification> revokeObserver = new Observer<RevokeMsgNotification>() {
        @Override
        public void onEvent(RevokeMsgNotification notification) {
            if (notification != null && notification.getMessage() != null) {
                if (BaseMessageList.this.mode == 4) {
                    return;
                }
                String revokeAccount = notification.getRevokeAccount();
                if (TextUtils.isEmpty(revokeAccount)) {
                    if (notification.getMessage() != null) {
                        revokeAccount = notification.getMessage().getFromAccount();
                    } else {
                        revokeAccount = "";
                    }
                }
                BaseMessageList.this.applyRevoke(notification.getMessage(), false, revokeAccount, false);
            }
        }
    };

    /**
     * Only P2P notifications whose JSON content has an "id" are looked at. Any parse or type error
     * is logged and ignored.
     */
    Observer<CustomNotification> customObserver = new Observer<CustomNotification>() {
        @Override
        public void onEvent(CustomNotification notification) {
            if (notification == null) {
                return;
            }
            if (notification.getSessionType() == SessionTypeEnum.P2P) {
                String content = notification.getContent();
                try {
                    JSONObject object = JSON.parseObject(content);
                    if (!object.containsKey("id")) {
                        return;
                    }
                    int id = object.getInteger("id");
                    // Only ids 30001 and 30002 that carry a "reminder" flag add a reminder tip.
                    if ((id == 30001 || id == 30002) && object.containsKey("reminder")) {
                        if (object.getBooleanValue("reminder")) {
                            // With reminder=true, the tip is for the notification's own session.
                            // It is added only if that session is open and still listed in
                            // reminderSessions, and removing it there makes the tip appear once.
                            IMMessage tip = TeamTipMessages.createUrgeMessage(notification.getSessionId(), true);
                            if (BaseMessageList.this.messages != null && tip != null
                                    && TextUtils.equals(tip.getSessionId(), BaseMessageList.this.inputController.sessionId)
                                    && UrgeController.reminderSessions.contains(tip.getSessionId())) {
                                UrgeController.reminderSessions.remove(tip.getSessionId());
                                BaseMessageList.this.messages.add(tip);
                                BaseMessageList.this.notifyChanged();
                                BaseMessageList.this.scrollToBottomDelayed();
                            }
                        } else if (object.containsKey("sessionId")) {
                            // With reminder=false, the session comes from the "sessionId" field.
                            // The tip is added whenever that session is open, and reminderSessions
                            // is not checked.
                            IMMessage tip = TeamTipMessages.createUrgeMessage(object.getString("sessionId"), false);
                            if (BaseMessageList.this.messages != null && tip != null
                                    && TextUtils.equals(tip.getSessionId(), BaseMessageList.this.inputController.sessionId)) {
                                UrgeController.reminderSessions.remove(tip.getSessionId());
                                BaseMessageList.this.messages.add(tip);
                                BaseMessageList.this.notifyChanged();
                                BaseMessageList.this.scrollToBottomDelayed();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * After a session is cleared, its fixed header is put back: the assist message for the own
     * account, the custom tip for special contacts, or the welcome message for customer service. A
     * cleared chat therefore still shows it.
     */
    SessionListenerHub.Listener sessionListener = new SessionListenerHub.Listener() {
        @Override
        public void onSessionCleared(String sessionId) {
            BaseMessageList.this.messages.clear();
            MessageAdapter currentAdapter = BaseMessageList.this.adapter;
            if (currentAdapter != null) {
                currentAdapter.clear();
            }
            List<IMMessage> current = BaseMessageList.this.messages;
            if (current != null && current.size() == 0) {
                if (TextUtils.equals(NimKit.getAccount(), BaseMessageList.this.inputController.sessionId)) {
                    BaseMessageList.this.messages.add(0, BaseMessageList.this.assistMessage);
                } else if (SpecialContactMessageFetcher.isSpecialId(BaseMessageList.this.inputController.sessionId)) {
                    BaseMessageList.this.messages.add(0, BaseMessageList.this.p2pCustomMessage);
                } else if (CustomerServiceHelper.isCustomerService(BaseMessageList.this.inputController.sessionId)) {
                    BaseMessageList.this.messages.add(0, BaseMessageList.this.customerServiceMessage);
                }
            }
            BaseMessageList.this.notifyChanged();
        }
    };

    /**
     * The urge tip is hidden both when its fade-out ends and when the fade-out is cancelled.
     * showUrgeTip sets the alpha back to 1 before showing it again.
     */
    private Animator.AnimatorListener urgeTipHideListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationCancel(Animator animator) {
            if (BaseMessageList.this.urgeTipText == null) {
                return;
            }
            BaseMessageList.this.urgeTipText.setVisibility(View.GONE);
        }

        @Override
        public void onAnimationEnd(Animator animator) {
            if (BaseMessageList.this.urgeTipText == null) {
                return;
            }
            BaseMessageList.this.urgeTipText.setVisibility(View.GONE);
        }

        @Override
        public void onAnimationRepeat(Animator animator) {
        }

        @Override
        public void onAnimationStart(Animator animator) {
        }
    };

    public MessageInputController inputController;
    protected View rootView;
    private boolean readOnly;
    private boolean loadAtStart;
    private boolean pullMsgEnabled;
    public int mode;
    public AudioModeTip audioModeTip;
    private BatchMessageController batchController;

    /**
     * Defaults the mode to 1.
     */
    public BaseMessageList(MessageInputController inputController, View rootView, IMMessage anchor, boolean readOnly,
            boolean loadAtStart, boolean showUnreadTip) {
        this(inputController, rootView, anchor, readOnly, loadAtStart, showUnreadTip, 1);
    }

    /**
     * The steps run in this order for a reason. The unread tip is created before init() because in
     * mode 4 the loader handles its first result synchronously inside init() and already reads
     * unreadTip. The urge tip and copier are set up only after the list exists.
     */
    public BaseMessageList(MessageInputController inputController, View rootView, IMMessage anchor, boolean readOnly,
            boolean loadAtStart, boolean showUnreadTip, int mode) {
        this.inputController = inputController;
        this.rootView = rootView;
        this.readOnly = readOnly;
        this.loadAtStart = loadAtStart;
        this.showUnreadTip = showUnreadTip;
        if (inputController.sessionType == SessionTypeEnum.Team) {
            this.pullMsgEnabled = TeamNimHelper.isPullMsgEnabledById(inputController.sessionId);
        }
        // Opening the session takes it out of reminderSessions. A later reminder notification with
        // reminder=true then adds no tip for it, because that branch requires the session to still
        // be listed.
        UrgeController.reminderSessions.remove(inputController.sessionId);
        this.mode = mode;
        this.audioModeTip = new AudioModeTip(rootView.findViewById(R.id.audio_mode_layout));
        this.batchController = new BatchMessageController(this);
        if (this.showUnreadTip) {
            RecentContact recentContact = RecentSessionManager.getInstance().getRecent(inputController.sessionId);
            initUnreadTip(recentContact != null ? recentContact.getUnreadCount() : 0);
        }
        init(anchor);
        initUrgeTip();
        initCopier();
    }

    /**
     * The handler is created only after initListView, and the new-message tip shares the same
     * messages list object. Observers registered here are removed again by onDestroy through
     * observeMessages(false).
     */
    private void init(IMMessage anchor) {
        initListView(anchor);
        this.handler = new Handler();
        if (!this.readOnly) {
            this.newMessageTip = new NewMessageTip(this.inputController.activity, this.rootView, this.listView, this.handler, this.messages);
        }
        if (this.inputController.sessionType == SessionTypeEnum.Team) {
            this.teamNoticePanel = new TeamNoticeBanner(this.inputController, (ViewStub) this.rootView.findViewById(R.id.team_notice_panel));
        }
        observeMessages(true);
    }

    /**
     * Loads history into the list in pages of 20. `direction` remembers the last query direction,
     * which decides both the query anchor and whether results are prepended or appended. In anchor
     * mode, remote history is pulled and only older pages are loaded.
     */
    private class MessageLoader implements AutoRefreshListView.LoadMoreCallback {

        private QueryDirectionEnum direction = null;
        private boolean firstLoad = true;
        /**
         * A null result, a failure or an exception leaves the list as it is.
         */
        private RequestCallback<List<IMMessage>> queryCallback = new RequestCallback<List<IMMessage>>() {
            @Override
            public void onSuccess(List<IMMessage> messages) {
                if (messages != null) {
                    handleResult(messages);
                }
            }

            @Override
            public void onException(Throwable exception) {
            }

            @Override
            public void onFailed(int code) {
            }
        };
        private IMMessage anchor;
        private boolean anchorMode;

        /**
         * The source is chosen once per loader. Anchor mode pulls remote history. Mode 4 takes the
         * messages held by ShareMsgViewMode and handles them right away. Mode 2 loads newer
         * messages from the anchor. Every other mode loads the latest page going back in time.
         */
        public MessageLoader(IMMessage anchor2, boolean anchorMode2) {
            this.anchor = anchor2;
            this.anchorMode = anchorMode2;
            if (anchorMode2) {
                pullHistory();
            } else if (BaseMessageList.this.mode == 4) {
                List<IMMessage> messages = UIDelegate.getInstance().getViewModel(ShareMsgViewMode.class).getMessages(BaseMessageList.this.inputController.sessionId);
                LogHelper.info("-->>", " 消息数=" + messages.size());
                handleResult(messages);
            } else if (BaseMessageList.this.mode == 2) {
                queryPageNew();
            } else {
                queryPage(QueryDirectionEnum.QUERY_OLD);
            }
        }

        /**
         * Replaces the whole list with the anchor followed by up to 20 newer messages, at most 21
         * rows. It then scrolls to index 0, where the anchor now sits.
         */
        public void reloadAt(final IMMessage anchor2) {
            NIMClient.getService(MsgService.class).queryMessageListEx(anchor2, QueryDirectionEnum.QUERY_NEW, 20, true).setCallback(new RequestCallback<List<IMMessage>>() {
                @Override
                public void onSuccess(List<IMMessage> messages) {
                    if (messages != null) {
                        BaseMessageList.this.messages.clear();
                        BaseMessageList.this.listView.resetPosition();
                        messages.add(0, anchor2);
                        BaseMessageList.this.loader.appendMessages(messages, 20);
                        BaseMessageList.this.scrollToPosition(0);
                    }
                }

                @Override
                public void onFailed(int code) {
                }

                @Override
                public void onException(Throwable exception) {
                }
            });
        }

        // Adds the fixed header message of special sessions when the history is shorter than one page
        private int adjustCount(int count) {
            // Own-account P2P sessions get the assist header in every mode except 2. Team sessions
            // get no header outside mode 2. Special contacts and customer service get their header
            // only in P2P sessions. The contains() checks keep each header from being added twice.
            if (TextUtils.equals(NimKit.getAccount(), BaseMessageList.this.inputController.sessionId) && BaseMessageList.this.inputController.sessionType == SessionTypeEnum.P2P) {
                if (!BaseMessageList.this.messages.contains(BaseMessageList.this.assistMessage) && BaseMessageList.this.mode != 2) {
                    BaseMessageList.this.messages.add(0, BaseMessageList.this.assistMessage);
                    count++;
                }
            } else if (BaseMessageList.this.inputController.sessionType == SessionTypeEnum.Team && BaseMessageList.this.mode != 2) {
                return count;
            } else {
                if (SpecialContactMessageFetcher.isSpecialId(BaseMessageList.this.inputController.sessionId) && BaseMessageList.this.inputController.sessionType == SessionTypeEnum.P2P) {
                    if (!BaseMessageList.this.messages.contains(BaseMessageList.this.p2pCustomMessage)) {
                        BaseMessageList.this.messages.add(0, BaseMessageList.this.p2pCustomMessage);
                        count++;
                    }
                } else if (!CustomerServiceHelper.isCustomerService(BaseMessageList.this.inputController.sessionId)) {
                    return count;
                } else {
                    if (BaseMessageList.this.inputController.sessionType != SessionTypeEnum.P2P || BaseMessageList.this.messages.contains(BaseMessageList.this.customerServiceMessage)) {
                        return count;
                    }
                    BaseMessageList.this.messages.add(0, BaseMessageList.this.customerServiceMessage);
                    count++;
                }
            }
            return count;
        }

        /**
         * Picks the message that the next query is anchored on. QUERY_NEW uses the newest entry;
         * any other direction uses the oldest. Whichever edge is read depends on `direction`, so
         * it must be set before this is called.
         */
        private IMMessage getLastMessage() {
            if (BaseMessageList.this.messages.size() == 0) {
                // With an empty list, the anchor is an empty message at time 0 for this session.
                // In mode 2 with an anchor given, it is at the anchor's time instead.
                if (BaseMessageList.this.mode != 2 || this.anchor == null) {
                    return MessageBuilder.createEmptyMessage(BaseMessageList.this.inputController.sessionId, BaseMessageList.this.inputController.sessionType, 0);
                }
                return MessageBuilder.createEmptyMessage(this.anchor.getSessionId(), this.anchor.getSessionType(), this.anchor.getTime());
            } else if (BaseMessageList.this.messages.get(this.direction == QueryDirectionEnum.QUERY_NEW ? BaseMessageList.this.messages.size() - 1 : 0) == BaseMessageList.this.assistMessage) {
                return MessageBuilder.createEmptyMessage(BaseMessageList.this.inputController.sessionId, BaseMessageList.this.inputController.sessionType, 1);
            } else {
                if (BaseMessageList.this.messages.get(this.direction == QueryDirectionEnum.QUERY_NEW ? BaseMessageList.this.messages.size() - 1 : 0) == BaseMessageList.this.p2pCustomMessage) {
                    return MessageBuilder.createEmptyMessage(BaseMessageList.this.inputController.sessionId, BaseMessageList.this.inputController.sessionType, 1);
                }
                if (BaseMessageList.this.messages.get(this.direction == QueryDirectionEnum.QUERY_NEW ? BaseMessageList.this.messages.size() - 1 : 0) == BaseMessageList.this.customerServiceMessage) {
                    return MessageBuilder.createEmptyMessage(BaseMessageList.this.inputController.sessionId, BaseMessageList.this.inputController.sessionType, 1);
                }
                return BaseMessageList.this.messages.get(this.direction == QueryDirectionEnum.QUERY_NEW ? BaseMessageList.this.messages.size() - 1 : 0);
            }
        }

        /**
         * The draft is restored only when the listener is a MessageFragment and the saved text is
         * not empty. draftText is set before restoreDraft, and the reply target is restored from
         * the saved extension afterwards.
         */
        private void restoreDraft() {
            MessageInputListener listener = BaseMessageList.this.inputController.listener;
            if (listener instanceof MessageFragment) {
                MessageFragment messageFragment = (MessageFragment) listener;
                String content = DraftCache.getInstance().getDraftContent(BaseMessageList.this.inputController.sessionId);
                String extension = DraftCache.getInstance().getDraftExtension(BaseMessageList.this.inputController.sessionId);
                if (!TextUtils.isEmpty(content)) {
                    messageFragment.getInputPanel().draftText = content;
                    messageFragment.getInputPanel().restoreDraft(content, extension);
                    BaseMessageList.this.handleReplyMessage(extension);
                }
            }
        }

        /**
         * direction is assigned first because getLastMessage reads it. The loading indicator shows
         * at the end of the list for newer pages and at the start for older ones.
         */
        private void queryPage(QueryDirectionEnum direction2) {
            this.direction = direction2;
            BaseMessageList.this.listView.setLoadingDirection(direction2 == QueryDirectionEnum.QUERY_NEW ? AutoRefreshListView.RefreshMode.END : AutoRefreshListView.RefreshMode.START);
            NIMClient.getService(MsgService.class).queryMessageListEx(getLastMessage(), direction2, 20, true).setCallback(this.queryCallback);
        }

        private void queryPageNew() {
            this.direction = QueryDirectionEnum.QUERY_NEW;
            BaseMessageList.this.listView.setLoadingDirection(AutoRefreshListView.RefreshMode.END);
            NIMClient.getService(MsgService.class).queryMessageListEx(getLastMessage(), QueryDirectionEnum.QUERY_NEW, 20, true).setCallback(this.queryCallback);
        }

        /**
         * Remote pulls always go to older messages and do not change the loading indicator.
         */
        private void pullHistory() {
            this.direction = QueryDirectionEnum.QUERY_OLD;
            NIMClient.getService(MsgService.class).pullMessageHistory(getLastMessage(), 20, true).setCallback(this.queryCallback);
        }

        @Override
        public void onLoadOlder() {
            if (this.anchorMode) {
                pullHistory();
            } else {
                queryPage(QueryDirectionEnum.QUERY_OLD);
            }
        }

        @Override
        public void onLoadNewer() {
            // Anchor-mode lists never load newer pages.
            if (!this.anchorMode) {
                queryPage(QueryDirectionEnum.QUERY_NEW);
            }
        }

        /**
         * Merges one loaded page into the list. In order, it sorts out drafts and hidden messages,
         * inserts the roaming divider and unread marker, runs the first-load work, and reports the
         * page size to the list view. firstLoad is cleared only at the very end, so every step in
         * between still sees the first-load state.
         */
        public void handleResult(List<IMMessage> messages) {
            // The size is taken before drafts and type-800 messages are filtered out, so the
            // page-full check still counts them. If 20 come back and 2 are drafts, 18 are shown
            // but 20 is reported, and the list still expects older pages.
            int total = messages.size();
            if (this.anchorMode) {
                // Pages pulled in anchor mode are reversed before they are merged.
                Collections.reverse(messages);
            }
            if (this.firstLoad && BaseMessageList.this.messages.size() > 0) {
                for (IMMessage message : messages) {
                    Iterator<IMMessage> it = BaseMessageList.this.messages.iterator();
                    while (it.hasNext()) {
                        IMMessage msg = it.next();
                        if (msg.isTheSame(message)) {
                            BaseMessageList.this.messages.remove(msg);
                            break;
                        }
                    }
                }
            }
            // A first load always starts from an empty list, whatever the removal loop above left
            // in it.
            if (this.firstLoad) {
                BaseMessageList.this.messages.clear();
            }
            List<IMMessage> fetched = new ArrayList<>();
            for (int i = 0; i < messages.size(); i++) {
                IMMessage message = messages.get(i);
                // Drafts are never shown as list rows. They are kept in draftMessages, and invalid
                // ones are deleted from history and dropped again straight away.
                if (message.getStatus() == MsgStatusEnum.draft) {
                    BaseMessageList.this.draftMessages.add(message);
                    if (MessageUtils.isInvalidDraft(message)) {
                        NIMClient.getService(MsgService.class).deleteChattingHistory(message);
                        BaseMessageList.this.draftMessages.remove(message);
                    }
                } else {
                    if (message.getMsgType() == MsgTypeEnum.custom) {
                        String attachStr = message.getAttachStr();
                        if (!TextUtils.isEmpty(attachStr)) {
                            // custom messages of type 800 are removed from history instead of shown
                            Object type = JSON.parseObject(attachStr).getObject("type", Object.class);
                            if (type != null && type instanceof Integer && ((Integer) type).intValue() == 800) {
                                NIMClient.getService(MsgService.class).deleteChattingHistory(message);
                                continue;
                            }
                        }
                    }
                    fetched.add(message);
                }
            }
            // This runs after every page, so a second draft found on a later page is trimmed too.
            deleteDuplicateDrafts(BaseMessageList.this.draftMessages);
            if (fetched.size() > 0) {
                NIMClient.getService(TeamService.class).refreshTeamMessageReceipt(fetched);
            }
            // Older pages (including every anchor-mode pull) go in front; newer pages go at the
            // end.
            if (direction == QueryDirectionEnum.QUERY_NEW) {
                BaseMessageList.this.messages.addAll(fetched);
            } else {
                BaseMessageList.this.messages.addAll(0, fetched);
            }
            // The roaming divider is inserted at most once per list, because teamTipMessage stays
            // set after the first insert.
            if (BaseMessageList.this.inputController.sessionType == SessionTypeEnum.Team && BaseMessageList.this.pullMsgEnabled && BaseMessageList.this.teamTipMessage == null) {
                // Scans from the newest entry down and puts the divider in front of the most
                // recent team-join message. Index 0 is never checked, so a join message at the
                // very top gets no divider.
                for (int i = BaseMessageList.this.messages.size() - 1; i > 0; i--) {
                    if (TeamNimHelper.isTeamJoinMessage(BaseMessageList.this.messages.get(i))) {
                        BaseMessageList.this.teamTipMessage = MessageHelper.createRoamingDividerMessage(BaseMessageList.this.inputController.sessionId);
                        BaseMessageList.this.messages.add(i, BaseMessageList.this.teamTipMessage);
                        break;
                    }
                }
            }
            // The unread marker is also inserted only once, in front of the message whose uuid
            // matches unreadAnchor. If the anchor is not in the list yet, a later page gets
            // another try.
            if (BaseMessageList.this.showUnreadTip && BaseMessageList.this.unreadAnchor != null && BaseMessageList.this.unreadTip != null && BaseMessageList.this.unreadMarker == null) {
                for (int i = 0; i < BaseMessageList.this.messages.size(); i++) {
                    if (TextUtils.equals(BaseMessageList.this.messages.get(i).getUuid(), BaseMessageList.this.unreadAnchor.getUuid())) {
                        BaseMessageList.this.unreadMarker = BaseMessageList.this.unreadTip.createTipMessage();
                        BaseMessageList.this.messages.add(i, BaseMessageList.this.unreadMarker);
                        break;
                    }
                }
            }
            int unreadHit = 0;
            // On the first load the unread count is read again here, because it decides below
            // whether the unread history is queried.
            if (this.firstLoad) {
                if (BaseMessageList.this.showUnreadTip) {
                    RecentContact recent = RecentSessionManager.getInstance().getRecent(BaseMessageList.this.inputController.sessionId);
                    if (recent != null) {
                        unreadHit = recent.getUnreadCount();
                    }
                }
                // These run before the adapter is updated. The scroll itself is deferred by
                // ListScrollHelper, and the read receipt uses the messages already merged above.
                ListScrollHelper.scrollToBottom(BaseMessageList.this.listView);
                BaseMessageList.this.sendReadReceipt();
                restoreDraft();
            }
            BaseMessageList.this.adapter.updateTimeTips(BaseMessageList.this.messages, true, this.firstLoad);
            BaseMessageList.this.updateReceiptTarget(BaseMessageList.this.messages);
            int count = total;
            // Only a short older page means the start of history was reached, so only then can a
            // fixed header be added. adjustCount raises the reported count by one when it inserts
            // one.
            if (this.direction == QueryDirectionEnum.QUERY_OLD && total < 20) {
                count = adjustCount(total);
            }
            BaseMessageList.this.notifyChanged();
            BaseMessageList.this.listView.onLoadFinished(count, 20, true);
            if (this.firstLoad) {
                // The threshold of 10 matches initUnreadTip, which creates the unread tip only
                // from 10 unread messages upward.
                if (BaseMessageList.this.showUnreadTip && unreadHit >= 10) {
                    BaseMessageList.this.queryUnreadHistory();
                }
                if (this.anchor != null && BaseMessageList.this.messages != null && BaseMessageList.this.messages.size() > 0) {
                    // The counter starts at -1 and is bumped before each comparison. If nothing
                    // matches, it ends on the last index rather than -1. With 3 messages and no
                    // match it is 2, so the list scrolls to the bottom item.
                    int anchorIndex = -1;
                    Iterator<IMMessage> it = BaseMessageList.this.messages.iterator();
                    while (it.hasNext()) {
                        anchorIndex++;
                        if (it.next().isTheSame(this.anchor)) {
                            break;
                        }
                    }
                    if (anchorIndex >= 0) {
                        BaseMessageList.this.scrollToPosition(anchorIndex);
                    }
                }
            }
            this.firstLoad = false;
        }

        /**
         * Rebuilds the list at its end from a fresh result. It is used after the list has been
         * cleared around an anchor. Unlike handleResult, it does no type-800 filtering, no
         * first-load work and no fixed-header counting. The total passed to onLoadFinished still
         * includes drafts.
         */
        public void appendMessages(List<IMMessage> messages, int limit) {
            BaseMessageList.this.listView.setLoadingDirection(AutoRefreshListView.RefreshMode.END);
            int total = messages.size();
            List<IMMessage> add = new ArrayList<>();
            for (int i = 0; i < messages.size(); i++) {
                IMMessage message = messages.get(i);
                if (message.getStatus() == MsgStatusEnum.draft) {
                    BaseMessageList.this.draftMessages.add(message);
                    // The position is reset for each draft found and again at the end of the
                    // method.
                    BaseMessageList.this.listView.resetPosition();
                    if (MessageUtils.isInvalidDraft(message)) {
                        NIMClient.getService(MsgService.class).deleteChattingHistory(message);
                        BaseMessageList.this.draftMessages.remove(message);
                    }
                } else {
                    add.add(message);
                }
            }
            deleteDuplicateDrafts(BaseMessageList.this.draftMessages);
            BaseMessageList.this.messages.addAll(add);
            if (BaseMessageList.this.inputController.sessionType == SessionTypeEnum.Team && BaseMessageList.this.pullMsgEnabled && BaseMessageList.this.teamTipMessage == null) {
                for (int i = BaseMessageList.this.messages.size() - 1; i > 0; i--) {
                    if (TeamNimHelper.isTeamJoinMessage(BaseMessageList.this.messages.get(i))) {
                        BaseMessageList.this.teamTipMessage = MessageHelper.createRoamingDividerMessage(BaseMessageList.this.inputController.sessionId);
                        BaseMessageList.this.messages.add(i, BaseMessageList.this.teamTipMessage);
                        break;
                    }
                }
            }
            if (BaseMessageList.this.showUnreadTip && BaseMessageList.this.unreadAnchor != null && BaseMessageList.this.unreadTip != null && BaseMessageList.this.unreadMarker == null) {
                for (int i = 0; i < BaseMessageList.this.messages.size(); i++) {
                    if (TextUtils.equals(BaseMessageList.this.messages.get(i).getUuid(), BaseMessageList.this.unreadAnchor.getUuid())) {
                        BaseMessageList.this.unreadMarker = BaseMessageList.this.unreadTip.createTipMessage();
                        BaseMessageList.this.messages.add(i, BaseMessageList.this.unreadMarker);
                        break;
                    }
                }
            }
            BaseMessageList.this.adapter.updateTimeTips(BaseMessageList.this.messages, true, false);
            BaseMessageList.this.updateReceiptTarget(BaseMessageList.this.messages);
            BaseMessageList.this.notifyChanged();
            BaseMessageList.this.listView.onLoadFinished(total, limit, true);
            BaseMessageList.this.listView.resetPosition();
        }

        // In the own-account session only one draft is kept
        private synchronized void deleteDuplicateDrafts(List<IMMessage> drafts) {
            // Only own-account sessions with more than one draft are trimmed. Drafts are removed
            // from the end, so only the first one found is kept, and any failure stops the
            // trimming and is logged.
            if (!CollectionUtils2.isEmpty(drafts) && drafts.size() > 1 && TextUtils.equals(BaseMessageList.this.inputController.sessionId, NimKit.getAccount())) {
                try {
                    while (drafts.size() > 1) {
                        int lastIndex = drafts.size() - 1;
                        NIMClient.getService(MsgService.class).deleteChattingHistory(drafts.get(lastIndex));
                        drafts.remove(lastIndex);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private class MessageActionListener implements MessageAdapter.ItemActionListener {
        private MessageActionListener() {
        }

        /**
         * Tapping a row follows a fixed order of checks. Incoming messages offer a download. For
         * outgoing messages, a timed-out file download comes first, then invalid merge info, then
         * a failed send, then a file with neither a local path nor a thumbnail. Anything else
         * offers a resend.
         */
        @Override
        public void onClick(IMMessage selected) {
            if (selected.getDirect() != MsgDirectionEnum.Out) {
                confirmDownload(selected);
            } else if (FileUtil.isDownloadTimeout(selected) && (selected.getAttachment() instanceof FileAttachment)) {
                resendWithDialog(selected, 0);
            } else if (FileUtil.isMergeInfoInvalid(selected)) {
                resendWithDialog(selected, 1);
            } else if (selected.getStatus() == MsgStatusEnum.fail) {
                confirmResend(selected);
            } else if (selected.getAttachment() instanceof FileAttachment) {
                FileAttachment attachment = (FileAttachment) selected.getAttachment();
                if (TextUtils.isEmpty(attachment.getPath()) && TextUtils.isEmpty(attachment.getThumbPath())) {
                    confirmDownload(selected);
                }
            } else {
                confirmResend(selected);
            }
        }

        /**
         * Confirming the dialog only redraws that row's progress. The type is handed to
         * DialogHelper unchanged.
         */
        private void resendWithDialog(final IMMessage message, int type) {
            DialogHelper.createResendDialog(BaseMessageList.this.inputController.activity, type, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BaseMessageList.this.refreshProgressAt(BaseMessageList.this.indexOfUuid(message.getUuid()));
                }
            });
        }

        /**
         * Always returns true, so the long press is consumed even when the listener disables the
         * menu.
         */
        @Override
        public boolean onLongClick(View view, View container, IMMessage message) {
            if (BaseMessageList.this.inputController.listener.isLongClickEnabled()) {
                showMenuFor(message, view);
            }
            return true;
        }

        private void showMenuFor(IMMessage message, View view) {
            showPopupMenu(message, view);
        }

        private void confirmDownload(final IMMessage msg) {
            DialogHelper.DialogCallback callback = new DialogHelper.DialogCallback() {
                @Override
                public void doCancelAction() {
                }

                @Override
                public void doOkAction() {
                    if (msg.getAttachment() != null && (msg.getAttachment() instanceof FileAttachment)) {
                        NIMClient.getService(MsgService.class).downloadAttachment(msg, true);
                    }
                }
            };
            Context context = BaseMessageList.this.inputController.activity;
            DialogHelper.createMessageDialog(context, null, context.getString(R.string.repeat_download_message), true, callback).show();
        }

        private void confirmResend(final IMMessage selected) {
            DialogHelper.createConfirmDialog(BaseMessageList.this.inputController.activity, null, AppCache.getString(R.string.auto_gen_stringid295), AppCache.getString(R.string.resend), AppCache.getString(R.string.cancel), true, new DialogHelper.DialogCallback() {
                @Override
                public void doCancelAction() {
                }

                @Override
                public void doOkAction() {
                    resendMessage(selected);
                }
            }).show();
        }

        /**
         * The old message is removed from the list and from history only when a forward copy could
         * be built. The copy is then sent as a new message to the same session.
         */
        private void resendMessage(IMMessage selected) {
            int resendIndex = BaseMessageList.this.indexOfUuid(selected.getUuid());
            if (resendIndex >= 0 && resendIndex < BaseMessageList.this.messages.size()) {
                IMMessage resend = BaseMessageList.this.messages.get(resendIndex);
                IMMessage selectedOut = MessageBuilder.createForwardMessage(selected, selected.getSessionId(), selected.getSessionType());
                if (selectedOut != null) {
                    BaseMessageList.this.messages.remove(resend);
                    NIMClient.getService(MsgService.class).deleteChattingHistory(resend);
                    BaseMessageList.this.inputController.listener.sendMessage(selectedOut);
                }
            }
        }

        /**
         * The dialog is shown only when at least one action was added.
         */
        private void showPopupMenu(final IMMessage message, View view) {
            ListAlertDialog alertDialog = new ListAlertDialog(BaseMessageList.this.inputController.activity);
            alertDialog.setCancelable(true);
            alertDialog.setCanceledOnTouchOutside(true);
            List<Pair<String, ListAlertDialog.ItemClickAction>> actions = buildMenu(message, alertDialog, view);
            if (actions != null && actions.size() != 0) {
                alertDialog.show();
            }
        }

        /**
         * Menu items appear in the order of these calls. Cloud-disk saving sits just before delete
         * and batch edit.
         */
        protected void buildActions(IMMessage message, ListAlertDialog dialog, View view, MsgTypeEnum msgType, List<Pair<String, ListAlertDialog.ItemClickAction>> actions) {
            if (actions != null) {
                addTodo(message, dialog, actions);
                addFeedback(message, dialog, msgType, actions);
                addToEmoji(message, dialog, actions);
                addResend(message, dialog, actions);
                addAudio(message, dialog, msgType, view, actions);
                addCopy(message, dialog, msgType, actions);
                addForward(message, dialog, msgType, actions);
                addRevoke(message, dialog, actions);
                addUrge(message, dialog, actions);
                addFavor(message, dialog, actions);
                BaseMessageList.this.addCloudDiskAction(message, dialog, actions);
                addDelete(message, dialog, actions);
                addBatchEdit(message, dialog, actions);
            }
        }

        private void addTodo(final IMMessage message, ListAlertDialog dialog, List<Pair<String, ListAlertDialog.ItemClickAction>> actions) {
            // Hidden when the main plugin says so. Offered for text, audio and team-reply
            // messages. pendingTrans is kept so the server reply can be matched in handleRemote.
            if (!MainPluginHelper.msgHideTodo() && (message.getMsgType() == MsgTypeEnum.text || message.getMsgType() == MsgTypeEnum.audio || (message.getAttachment() instanceof WelnoFenAttachment))) {
                actions.add(new Pair(AppCache.getString(R.string.auto_gen_stringid297), new ListAlertDialog.ItemClickAction() {
                    @Override
                    public void onClick() {
                        BaseMessageList.this.pendingTrans = (HttpTrans) WorkPluginHelper.changeTask(message);
                        if (message.getMsgType() == MsgTypeEnum.text) {
                            EventReporter.trackEventByName("Text message-turn to do", null);
                        }
                    }
                }));
            }
        }

        private void addResend(final IMMessage message, ListAlertDialog dialog, List<Pair<String, ListAlertDialog.ItemClickAction>> actions) {
            if (message.getStatus() == MsgStatusEnum.fail) {
                actions.add(new Pair(BaseMessageList.this.inputController.activity.getString(R.string.resend), new ListAlertDialog.ItemClickAction() {
                    @Override
                    public void onClick() {
                        if (FileUtil.isDownloadTimeout(message) && (message.getAttachment() instanceof FileAttachment)) {
                            resendWithDialog(message, 0);
                        } else if (FileUtil.isMergeInfoInvalid(message)) {
                            resendWithDialog(message, 1);
                        } else {
                            resendMessage(message);
                        }
                    }
                }));
            }
        }

        private void addAudio(final IMMessage message, ListAlertDialog dialog, MsgTypeEnum msgType, final View v, List<Pair<String, ListAlertDialog.ItemClickAction>> actions) {
            if (msgType == MsgTypeEnum.audio) {
                actions.add(new Pair(BaseMessageList.this.audioModeTip.getToggleText(), new ListAlertDialog.ItemClickAction() {
                    @Override
                    public void onClick() {
                        BaseMessageList.this.audioModeTip.toggleMode(v);
                    }
                }));
                actions.add(new Pair<String, ListAlertDialog.ItemClickAction>(AppCache.getString(R.string.trans_text), () -> BaseMessageList.this.inputController.activity.startActivity(
                        new Intent(BaseMessageList.this.inputController.activity, VoiceTransActivity.class).putExtra("message", message))));
            }
        }

        private void addCopy(final IMMessage message, ListAlertDialog dialog, MsgTypeEnum msgType, List<Pair<String, ListAlertDialog.ItemClickAction>> actions) {
            // Copy is offered only for text and for custom messages carrying a
            // WelnoFenAttachment.
            if ((MsgTypeEnum.custom != msgType || !(message.getAttachment() instanceof WelnoFenAttachment)) && MsgTypeEnum.text != msgType) {
                return;
            }
            actions.add(new Pair(BaseMessageList.this.inputController.activity.getString(R.string.copy_has_blank), new ListAlertDialog.ItemClickAction() {
                @Override
                public void onClick() {
                    copyText(message);
                }
            }));
        }

        /**
         * The copied text is trimmed. Afterwards, the row is asked to select its text if its
         * holder supports that; the row is found by instance, not by uuid.
         */
        private void copyText(IMMessage message) {
            ClipboardHelper.copyToClipboard(BaseMessageList.this.inputController.activity, message.getContent().trim());
            if (message.getMsgType() == MsgTypeEnum.text) {
                EventReporter.trackEventByName("Text message-copy", null);
            }
            final int index = indexOfMessage(message);
            LogHelper.logPlain("onCopyMessageItem", "onCopyMessageItem index : " + index);
            if (index >= 0) {
                Object obj = ListScrollHelper.getTagAtPosition(BaseMessageList.this.listView, index);
                if ((obj instanceof TextSelectable)) {
                    ((TextSelectable) obj).toTextSelectableMode();
                }
            }
        }

        /**
         * Matches by object identity, not by uuid.
         */
        private int indexOfMessage(IMMessage message) {
            if (message == null) {
                return -1;
            }
            for (int i = 0; i < BaseMessageList.this.messages.size(); i++) {
                if (message == BaseMessageList.this.messages.get(i)) {
                    return i;
                }
            }
            return -1;
        }

        private void addForward(final IMMessage message, ListAlertDialog dialog, MsgTypeEnum msgType, List<Pair<String, ListAlertDialog.ItemClickAction>> actions) {
            // Forward is not offered while the media still needs downloading. Merge-info problems
            // are handled when the item is tapped.
            if (ForwardHelper.isForwardable(message)) {
                if (!needsDownload(message)) {
                    actions.add(new Pair(BaseMessageList.this.inputController.activity.getString(R.string.forward), new ListAlertDialog.ItemClickAction() {
                        @Override
                        public void onClick() {
                            if (FileUtil.isDownloadTimeout(message)) {
                                resendWithDialog(message, 0);
                            } else if (FileUtil.isMergeInfoInvalid(message)) {
                                resendWithDialog(message, 1);
                            } else {
                                openSelector(message);
                                if (message.getMsgType() == MsgTypeEnum.text) {
                                    EventReporter.trackEventByName("Text message-forward", null);
                                } else if (message.getMsgType() == MsgTypeEnum.image) {
                                    EventReporter.trackEventByName("Picture message-forward", null);
                                }
                            }
                        }
                    }));
                }
            }
        }

        /**
         * Returns true for an image or video whose download timed out and whose thumbnail file is
         * missing. In every other case it is true only for a media attachment whose download timed
         * out. The FileAttachment cast is reached only after the image/video check has passed.
         */
        private boolean needsDownload(IMMessage message) {
            if (MsgTypeEnum.image != message.getMsgType() && MsgTypeEnum.video != message.getMsgType()
                    || !FileUtil.isDownloadTimeout(message)
                    || FileUtils.exists(((FileAttachment) message.getAttachment()).getThumbPath())) {
                return MessageUtils.isMediaAttachment(message.getAttachment()) && FileUtil.isDownloadTimeout(message);
            }
            return true;
        }

        /**
         * Team-reply messages are forwarded as a text copy, and only when a copier exists. The
         * message to forward is stored for the selector result with request code 1000.
         */
        private void openSelector(final IMMessage message) {
            if (message.getMsgType() == MsgTypeEnum.custom && (message.getAttachment() instanceof WelnoFenAttachment)) {
                if (BaseMessageList.this.messageCopier != null) {
                    IMMessage copy = BaseMessageList.this.messageCopier.copyAsText(message);
                    ContactSelectorFactory.startSelector(BaseMessageList.this.inputController.activity, ContactSelectorFactory.createAccountSelector(copy), 1000);
                    BaseMessageList.this.pendingMessage = copy;
                }
            } else {
                ContactSelectorFactory.startSelector(BaseMessageList.this.inputController.activity, ContactSelectorFactory.createAccountSelector(message), 1000);
                BaseMessageList.this.pendingMessage = message;
            }
        }

        /**
         * Revoke requires a revokable message and no own-account session. In teams, this user must
         * still be a member and either the sender or the team creator. In P2P, incoming messages
         * cannot be revoked.
         */
        private void addRevoke(final IMMessage message, ListAlertDialog dialog, List<Pair<String, ListAlertDialog.ItemClickAction>> actions) {
            if (!MessageUtils.isRevokable(message)) {
                return;
            }
            if (message.getSessionType() == SessionTypeEnum.Team && !TeamDataCache.getInstance().isMyTeamById(message.getSessionId())) {
                return;
            }
            if (message.getSessionType() == SessionTypeEnum.Team && !TextUtils.equals(message.getFromAccount(), NimKit.getAccount())
                    && !isTeamOwner(message, BaseMessageList.this.inputController.sessionId)) {
                return;
            }
            if (message.getSessionType() == SessionTypeEnum.P2P && message.getDirect() == MsgDirectionEnum.In) {
                return;
            }
            if (TextUtils.equals(NimKit.getAccount(), BaseMessageList.this.inputController.sessionId)) {
                return;
            }
            actions.add(new Pair(BaseMessageList.this.inputController.activity.getString(R.string.revoke), new ListAlertDialog.ItemClickAction() {
                @Override
                public void onClick() {
                    revoke(message);
                }
            }));
        }

        /**
         * A blocking dialog stays up until the call returns. On success, the revoke tip is saved
         * locally, and the urge reminder is cancelled when this was the urged message of the
         * session. Code 508 gets its own error text and every other failure a generic one. The
         * tracking events are sent at once, whatever the outcome.
         */
        private void revoke(final IMMessage message) {
            DialogManager.showMessageDialog(BaseMessageList.this.inputController.activity, AppCache.getString(R.string.auto_gen_stringid296), false);
            NIMClient.getService(MsgService.class).revokeMessage(message).setCallback(new RequestCallback<Void>() {
                @Override
                public void onSuccess(Void param) {
                    DialogManager.dismissDialog();
                    BaseMessageList.this.applyRevoke(message, true, NimKit.getAccount(), true);
                    String urgeId = UrgeController.urgedMessages.get(message.getSessionId());
                    if (app.urge.MessageUtils.hasReminder(message) && !TextUtils.isEmpty(urgeId) && TextUtils.equals(message.getUuid(), urgeId)) {
                        UrgeController.cancelReminder(message.getSessionId());
                    }
                    if (TextUtils.equals(message.getFromAccount(), NimKit.getAccount()) && message.getAttachment() != null && (message.getAttachment() instanceof QuestionAttachment2)) {
                        NimHttpClient.deleteQuestion(((QuestionAttachment2) message.getAttachment()).getQuestionId());
                    }
                }

                @Override
                public void onException(Throwable exception) {
                    DialogManager.dismissDialog();
                    DialogHelper.showErrorDialog(BaseMessageList.this.inputController.activity, R.string.revoke, R.string.revoke_error, R.string.i_know, true, null);
                }

                @Override
                public void onFailed(int code) {
                    DialogManager.dismissDialog();
                    if (code == 508) {
                        DialogHelper.showErrorDialog(BaseMessageList.this.inputController.activity, R.string.revoke, R.string.revoke_timeout_tips, R.string.i_know, true, null);
                    } else {
                        DialogHelper.showErrorDialog(BaseMessageList.this.inputController.activity, R.string.revoke, R.string.revoke_error, R.string.i_know, true, null);
                    }
                }
            });
            if (message.getMsgType() == MsgTypeEnum.text) {
                EventReporter.trackEventByName("Text message-withdraw", null);
            } else if (message.getMsgType() == MsgTypeEnum.image) {
                EventReporter.trackEventByName("Picture message-withdraw", null);
            }
        }

        private void addFeedback(final IMMessage message, ListAlertDialog dialog, MsgTypeEnum msgType, List<Pair<String, ListAlertDialog.ItemClickAction>> actions) {
            // Reply is offered neither for special messages nor in teams this user is no longer
            // in. In P2P with a special contact, input must be supported.
            if (MessageUtils.isSpecialMessage(message)) {
                return;
            }
            if (SessionTypeEnum.Team == message.getSessionType()) {
                Team team = TeamDataCache.getInstance().getTeam(message.getSessionId());
                if (team == null || !team.isMyTeam()) {
                    return;
                }
            }
            SpecialContactEnum specialContactByGuid = SpecialContactEnum.getSpecialContactByGuid(message.getSessionId());
            if (specialContactByGuid == null || specialContactByGuid.isSupprtInput() || message.getSessionType() != SessionTypeEnum.P2P) {
                // Text, team-reply and any message ReplyMessageHelper accepts can be replied to.
                if (MsgTypeEnum.text == msgType || (MsgTypeEnum.custom == msgType && (message.getAttachment() instanceof WelnoFenAttachment)) || ReplyMessageHelper.INSTANCE.canBeReplied(message)) {
                    actions.add(new Pair(BaseMessageList.this.inputController.activity.getString(R.string.feedback), new ListAlertDialog.ItemClickAction() {
                        @Override
                        public void onClick() {
                            MessageInputListener listener = BaseMessageList.this.inputController.listener;
                            if (listener instanceof MessageFragment) {
                                MessageFragment fragment = (MessageFragment) listener;
                                fragment.getInputPanel().setReplyMessage(message);
                            }
                            if (message.getMsgType() == MsgTypeEnum.text) {
                                EventReporter.trackEventByName("Text message-reply", null);
                            }
                        }
                    }));
                }
            }
        }

        /**
         * Favor uses dialog type 2 for invalid merge info, where forward uses 1. Team-reply
         * messages are saved as a text copy when a copier exists.
         */
        private void addFavor(final IMMessage message, ListAlertDialog dialog, List<Pair<String, ListAlertDialog.ItemClickAction>> actions) {
            if (MessageUtils.canFavor(message) && !needsDownload(message)) {
                actions.add(new Pair(BaseMessageList.this.inputController.activity.getString(R.string.favor), new ListAlertDialog.ItemClickAction() {
                    @Override
                    public void onClick() {
                        if (FileUtil.isDownloadTimeout(message)) {
                            resendWithDialog(message, 0);
                            return;
                        } else if (FileUtil.isMergeInfoInvalid(message)) {
                            resendWithDialog(message, 2);
                            return;
                        } else if (message.getMsgType() != MsgTypeEnum.custom || !(message.getAttachment() instanceof WelnoFenAttachment) || BaseMessageList.this.messageCopier == null) {
                            FavorHelper.addFavor(BaseMessageList.this.inputController.activity, message);
                        } else {
                            FavorHelper.addFavor(BaseMessageList.this.inputController.activity, BaseMessageList.this.messageCopier.copyAsText(message));
                        }
                        if (message.getMsgType() == MsgTypeEnum.text) {
                            EventReporter.trackEventByName("Text message-collect", null);
                        } else if (message.getMsgType() == MsgTypeEnum.image) {
                            EventReporter.trackEventByName("Picture message-collect", null);
                        }
                    }
                }));
            }
        }

        private void addToEmoji(final IMMessage message, ListAlertDialog dialog, List<Pair<String, ListAlertDialog.ItemClickAction>> actions) {
            if (MessageUtils.canAddToEmoji(message)) {
                actions.add(new Pair(BaseMessageList.this.inputController.activity.getString(R.string.add_to_emoji), new ListAlertDialog.ItemClickAction() {
                    @Override
                    public void onClick() {
                        addToStickers(message);
                    }
                }));
            }
        }

        /**
         * The cast to EmojiAttachment relies on canAddToEmoji. The progress dialog stays up until
         * the matching reply arrives in handleRemote.
         */
        protected void addToStickers(IMMessage msg) {
            Context context = BaseMessageList.this.inputController.activity;
            DialogManager.showMessageDialog(context, context.getString(R.string.adding_hint), false);
            EmojiAttachment attachment = (EmojiAttachment) msg.getAttachment();
            BaseMessageList.this.pendingTrans = (HttpTrans) StickerPluginHelper.addCustomStickerEmojInfoRequest(context, attachment.getEmojiInfoData());
        }

        /**
         * Deletes locally, then updates the UI. In the own-account session, deleting the last row
         * also deletes every stored draft. The receipt target is recomputed from the list without
         * this uuid before the adapter drops the row. A file that is still transferring has its
         * download aborted.
         */
        public void deleteMessage(IMMessage message) {
            NIMClient.getService(MsgService.class).deleteChattingHistory(message);
            if (TextUtils.equals(BaseMessageList.this.inputController.sessionId, NimKit.getAccount()) && !CollectionUtils2.isEmpty(BaseMessageList.this.draftMessages) && BaseMessageList.this.messages.indexOf(message) == BaseMessageList.this.messages.size() - 1) {
                for (IMMessage msg : BaseMessageList.this.draftMessages) {
                    NIMClient.getService(MsgService.class).deleteChattingHistory(msg);
                }
            }
            List<IMMessage> msgToKeep = new ArrayList<>();
            Iterator<IMMessage> it = BaseMessageList.this.messages.iterator();
            while (it.hasNext()) {
                IMMessage other = it.next();
                if (!other.getUuid().equals(message.getUuid())) {
                    msgToKeep.add(other);
                }
            }
            BaseMessageList.this.updateReceiptTarget(msgToKeep);
            BaseMessageList.this.adapter.removeItem(message);
            if (message.getMsgType() == MsgTypeEnum.file && message.getAttachStatus() == AttachStatusEnum.transferring) {
                AbortableFuture downloading = AttachmentDownloadManager.getInstance().getFuture(message);
                if (downloading != null) {
                    downloading.abort();
                }
            }
            MessageInputListener listener = BaseMessageList.this.inputController.listener;
            if (listener instanceof MessageFragment) {
                ((MessageFragment) listener).onMessageSent(message);
            }
            if (message.getMsgType() == MsgTypeEnum.text) {
                EventReporter.trackEventByName("Text message-delete", null);
            } else if (message.getMsgType() == MsgTypeEnum.image) {
                EventReporter.trackEventByName("Picture message-delete", null);
            }
        }

        private void addDelete(final IMMessage message, ListAlertDialog dialog, List<Pair<String, ListAlertDialog.ItemClickAction>> actions) {
            // Delete is not offered in read-only lists or for undeletable attachments.
            if (!BaseMessageList.this.readOnly && !MessageUtils.isUndeletable(message.getAttachment())) {
                actions.add(new Pair(BaseMessageList.this.inputController.activity.getString(R.string.delete_has_blank), new ListAlertDialog.ItemClickAction() {
                    @Override
                    public void onClick() {
                        deleteMessage(message);
                    }
                }));
            }
        }

        private void addUrge(final IMMessage message, ListAlertDialog dialog, List<Pair<String, ListAlertDialog.ItemClickAction>> actions) {
            if (!MessageUtils.isSpecialMessage(message) && app.urge.MessageUtils.isPushable(message)) {
                actions.add(new Pair(BaseMessageList.this.inputController.activity.getString(R.string.urge), new ListAlertDialog.ItemClickAction() {
                    @Override
                    public void onClick() {
                        urge(message);
                    }
                }));
            }
        }

        /**
         * The first urge ever asks for confirmation. The use counter goes up on every tap, even
         * when that first dialog is cancelled.
         */
        private void urge(final IMMessage msg) {
            FNPreferences pref = FNPreferences.URGE_USE_TIMES;
            long times = pref.getLong(0L);
            if (times == 0L) {
                DialogHelper.createConfirmDialog(BaseMessageList.this.inputController.activity, AppCache.getString(R.string.auto_gen_stringid299), AppCache.getString(R.string.auto_gen_stringid300), AppCache.getString(R.string.auto_gen_stringid301), AppCache.getString(R.string.cancel), true, new DialogHelper.DialogCallback() {
                    @Override
                    public void doCancelAction() {
                    }

                    @Override
                    public void doOkAction() {
                        urgeNow(msg);
                    }
                }).show();
            } else {
                urgeNow(msg);
            }
            pref.put(times + 1L);
            if (msg.getMsgType() == MsgTypeEnum.text) {
                EventReporter.trackEventByName("Text message-urgent", null);
            } else if (msg.getMsgType() == MsgTypeEnum.image) {
                EventReporter.trackEventByName("Picture message-urgent", null);
            }
        }

        /**
         * The urge controller is created lazily and kept for later urges and for its server reply.
         * Fail codes 1 to 3 each show their own tip; other codes show nothing.
         */
        private void urgeNow(IMMessage msg) {
            if (BaseMessageList.this.urgeController == null) {
                BaseMessageList.this.urgeController = new UrgeController(BaseMessageList.this.inputController.activity);
            }
            BaseMessageList.this.urgeController.sendUrge(msg, new UrgeController.Callback3() {
                @Override
                public void onSuccess(IMMessage urgeMessage) {
                    if (urgeMessage != null) {
                        BaseMessageList.this.inputController.listener.sendMessage(urgeMessage);
                    }
                }

                @Override
                public void onFail(int code) {
                    if (code == 1) {
                        BaseMessageList.this.showUrgeTip(BaseMessageList.this.inputController.activity.getString(R.string.urge_frquent_tip));
                    } else if (code == 2) {
                        BaseMessageList.this.showUrgeTip(BaseMessageList.this.inputController.activity.getString(R.string.urge_busy_tip));
                    } else if (code == 3) {
                        BaseMessageList.this.showUrgeTip(BaseMessageList.this.inputController.activity.getString(R.string.net_broken2));
                    }
                }
            });
        }

        private void addBatchEdit(final IMMessage message, ListAlertDialog dialog, List<Pair<String, ListAlertDialog.ItemClickAction>> actions) {
            // Batch edit is left out for read-only lists, abnormal sessions, network calls, and
            // tip, notify, AV, voice, custom-message and share attachments. It is also left out
            // while the media still needs downloading.
            if (!needsDownload(message) && !BaseMessageList.this.readOnly && message.getMsgType() != MsgTypeEnum.nrtc_netcall && SessionHelper.isNormalSession(BaseMessageList.this.inputController.sessionId, BaseMessageList.this.inputController.sessionType) && !MessageUtils.isTeamTipAttachment(message.getAttachment()) && !MessageUtils.isNotifyAttachment(message.getAttachment()) && !MessageUtils.isAVChatAttachment(message.getAttachment()) && !MessageUtils.isVoiceAttachment(message.getAttachment()) && !MessageUtils.isCustomMessageAttachment(message.getAttachment()) && !MessageUtils.isShareAttachment(message.getAttachment())) {
                actions.add(new Pair(BaseMessageList.this.inputController.activity.getString(R.string.batch_edit), new ListAlertDialog.ItemClickAction() {
                    @Override
                    public void onClick() {
                        BaseMessageList.this.startMultiSelect(message);
                    }
                }));
            }
        }

        /**
         * Session-specific actions are added after the standard ones. Dialog items keep list
         * order, and the list is returned so the caller can skip an empty menu.
         */
        private List<Pair<String, ListAlertDialog.ItemClickAction>> buildMenu(IMMessage message, ListAlertDialog dialog, View view) {
            BaseMessageList.this.audioModeTip.dismiss();
            MsgTypeEnum msgType = message.getMsgType();
            List<Pair<String, ListAlertDialog.ItemClickAction>> actions = new ArrayList<>(16);
            buildActions(message, dialog, view, msgType, actions);
            addSessionActions(message, actions);
            if (dialog != null) {
                for (int i = 0; i < actions.size(); i++) {
                    Pair<String, ListAlertDialog.ItemClickAction> pair = actions.get(i);
                    dialog.addItem(pair.first, pair.second);
                }
            }
            return actions;
        }

        private void addSessionActions(IMMessage message, List<Pair<String, ListAlertDialog.ItemClickAction>> actions) {
            // Session actions are added only when at least one standard action exists. The team
            // creator gets its own set ahead of the direction checks.
            if (actions != null && actions.size() != 0 && message != null) {
                if (message.getSessionType() == SessionTypeEnum.P2P) {
                    if (message.getDirect() == MsgDirectionEnum.Out) {
                        DraftManager.setupP2pSentMenu(actions, message);
                    } else {
                        DraftManager.setupP2pReceivedMenu(actions, message);
                    }
                } else if (message.getSessionType() == SessionTypeEnum.Team) {
                    if (BaseMessageList.isTeamOwner(message, BaseMessageList.this.inputController.sessionId)) {
                        DraftManager.setupTeamOwnerMenu(actions, message);
                    } else if (message.getDirect() == MsgDirectionEnum.Out) {
                        DraftManager.setupMenuFromArrays(actions, message);
                    } else if (message.getDirect() == MsgDirectionEnum.In) {
                        DraftManager.setupTeamReceivedMenu(actions, message);
                    }
                }
            }
        }

        /**
         * Jumps to the message being replied to. If it is loaded, the list scrolls there and
         * flashes the row. If not, the message is looked up by uuid with a blocking call and the
         * list is rebuilt around it. When it cannot be found, a toast is shown. The cast relies on
         * the caller passing a team-reply message.
         */
        @Override
        public void onReply(IMMessage message) {
            if (BaseMessageList.this.messageCopier != null) {
                BaseMessageList.this.inputController.listener.shouldCollapseInputPanel();
                RepliedMsg repliedMsg = ((WelnoFenAttachment) message.getAttachment()).getRepliedMsg();
                int repliedMsgIndex = -1;
                for (int j = 0; j < BaseMessageList.this.messages.size(); j++) {
                    if (BaseMessageList.this.messages.get(j).getUuid().equals(repliedMsg.getMsgId())) {
                        repliedMsgIndex = j;
                        break;
                    }
                }
                if (repliedMsgIndex != -1) {
                    final int index = repliedMsgIndex;
                    BaseMessageList.this.scrollToPositionThen(repliedMsgIndex, () -> scrollTo(index));
                    return;
                }
                final ArrayList<String> msgUuids = new ArrayList<>(1);
                msgUuids.add(repliedMsg.getMsgId());
                final List<IMMessage> msgs = NIMClient.getService(MsgService.class).queryMessageListByUuidBlock(msgUuids);
                if (msgs != null && msgs.size() > 0) {
                    // 19 newer messages plus the replied message prepended below make 20, one
                    // page, which matches the limit given to appendMessages.
                    NIMClient.getService(MsgService.class).queryMessageListEx(msgs.get(0), QueryDirectionEnum.QUERY_NEW, 19, true).setCallback(new RequestCallback<List<IMMessage>>() {
                        private void refreshItem(int index) {
                            BaseMessageList.this.scheduleRefreshItem(index);
                        }

                        @Override
                        public void onSuccess(List<IMMessage> loadedMsgs) {
                            if (loadedMsgs != null && loadedMsgs.size() > 0) {
                                BaseMessageList.this.listView.resetPosition();
                                BaseMessageList.this.messages.clear();
                                loadedMsgs.add(0, msgs.get(0));
                                BaseMessageList.this.loader.appendMessages(loadedMsgs, 20);
                                int position = -1;
                                for (int j = 0; j < BaseMessageList.this.messages.size(); j++) {
                                    if (BaseMessageList.this.messages.get(j).isTheSame(msgs.get(0))) {
                                        position = j;
                                        break;
                                    }
                                }
                                if (position != -1) {
                                    final int index = position;
                                    BaseMessageList.this.scrollToPositionThen(position, () -> refreshItem(index));
                                }
                            }
                        }

                        @Override
                        public void onException(Throwable exception) {
                        }

                        @Override
                        public void onFailed(int code) {
                        }
                    });
                    return;
                }
                ToastUtil.showToast(AppCache.getString(R.string.session_msg_replied_none));
            }
        }

        private void scrollTo(int refreshIndex) {
            BaseMessageList.this.scheduleRefreshItem(refreshIndex);
        }
    }

    private boolean isIncomingMessage(IMMessage message) {
        return message != null && message.getDirect() == MsgDirectionEnum.In && message.getMsgType() != MsgTypeEnum.tip && message.getMsgType() != MsgTypeEnum.notification;
    }

    private void startMultiSelect(IMMessage message) {
        this.batchController.enterSelectMode(message);
        if (message.getMsgType() == MsgTypeEnum.text) {
            EventReporter.trackEventByName("Text message-multiple selection", null);
        } else if (message.getMsgType() == MsgTypeEnum.image) {
            EventReporter.trackEventByName("Picture message-multiple selection", null);
        }
    }

    /**
     * Shows the unread tip only when the controller reports many unread messages. Tapping it
     * follows one of three paths. If the first unread message is already in the list, the marker
     * is inserted once and the list scrolls there. If it is known but not loaded, the list reloads
     * around it. If it is not known yet, the latest history is fetched and the first unread entry
     * is worked out from the count.
     */
    private void setupUnreadTip(int unreadCount) {
        if (this.unreadTip != null) {
            this.unreadTip.setCount(unreadCount);
            if (this.unreadTip.hasMany()) {
                this.unreadTip.setClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BaseMessageList.this.unreadTip.hide();
                        if (BaseMessageList.this.unreadAnchor != null) {
                            int unreadIndex = -1;
                            for (int i = 0; i < BaseMessageList.this.messages.size(); i++) {
                                if (TextUtils.equals(BaseMessageList.this.messages.get(i).getUuid(), BaseMessageList.this.unreadAnchor.getUuid())) {
                                    unreadIndex = i;
                                    break;
                                }
                            }
                            if (unreadIndex != -1) {
                                if (BaseMessageList.this.unreadMarker == null) {
                                    BaseMessageList.this.unreadMarker = BaseMessageList.this.unreadTip.createTipMessage();
                                    BaseMessageList.this.messages.add(unreadIndex, BaseMessageList.this.unreadMarker);
                                }
                                BaseMessageList.this.notifyChanged();
                                BaseMessageList.this.scrollToPosition(unreadIndex);
                                return;
                            }
                            BaseMessageList.this.loader.reloadAt(BaseMessageList.this.unreadAnchor);
                            return;
                        }
                        MessageInputController controller = BaseMessageList.this.inputController;
                        IMMessage queryMsg = MessageBuilder.createEmptyMessage(controller.sessionId, controller.sessionType, System.currentTimeMillis());
                        int queryLimit = 20;
                        // The query fetches at least one page of 20 and at most the unread count.
                        // A count of 12 queries 20 messages; a count of 35 queries 35.
                        if (BaseMessageList.this.unreadTip.getCount() >= 20) {
                            queryLimit = BaseMessageList.this.unreadTip.getCount();
                        }
                        final int limit = queryLimit;
                        NIMClient.getService(MsgService.class).queryMessageListEx(queryMsg, QueryDirectionEnum.QUERY_OLD, queryLimit, true).setCallback(new RequestCallback<List<IMMessage>>() {
                            @Override
                            public void onSuccess(List<IMMessage> result) {
                                if (result != null && result.size() > 0) {
                                    BaseMessageList.this.messages.clear();
                                    BaseMessageList.this.listView.resetPosition();
                                    int anchorIndex = 0;
                                    // The results are used oldest first, so the unread ones are
                                    // the last `count` entries. With a count of 12 and 20 results,
                                    // the first unread message is at index 20 - 12 = 8. With a
                                    // count of 20 or more, it is index 0.
                                    if (BaseMessageList.this.unreadTip.getCount() < 20) {
                                        anchorIndex = 20 - BaseMessageList.this.unreadTip.getCount();
                                    }
                                    // The anchor is taken from the query result before
                                    // appendMessages, so appendMessages can place the unread
                                    // marker in front of it while rebuilding the list.
                                    BaseMessageList.this.unreadAnchor = result.get(anchorIndex);
                                    BaseMessageList.this.loader.appendMessages(result, limit);
                                    BaseMessageList.this.scrollToPosition(anchorIndex);
                                }
                            }

                            @Override
                            public void onException(Throwable exception) {
                            }

                            @Override
                            public void onFailed(int code) {
                            }
                        });
                    }
                });
                this.unreadTip.show();
            }
        }
    }

    /**
     * Collects every other row whose file attachment saves to the same path, so a status change
     * redraws all copies. The message itself is skipped by identity.
     */
    private List<Integer> findSameFileIndices(IMMessage message) {
        List<Integer> indices = new ArrayList<>();
        if (this.messages != null && (message.getAttachment() instanceof FileAttachment)) {
            FileAttachment source = (FileAttachment) message.getAttachment();
            for (int i = 0; i < this.messages.size(); i++) {
                IMMessage msg = this.messages.get(i);
                if (msg != message && msg.getAttachment() instanceof FileAttachment) {
                    FileAttachment other = (FileAttachment) msg.getAttachment();
                    if (TextUtils.equals(source.getPathForSave(), other.getPathForSave())) {
                        indices.add(Integer.valueOf(i));
                    }
                }
            }
        }
        return indices;
    }

    /**
     * Flashes the row 300 ms later. A tag of any type other than BaseMessageItem would make the
     * cast throw; a null tag is skipped.
     */
    private void scheduleRefreshItem(final int refreshIndex) {
        this.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                BaseMessageItem baseMessageItem = (BaseMessageItem) ListScrollHelper.getTagAtPosition(BaseMessageList.this.listView, refreshIndex);
                if (baseMessageItem != null) {
                    baseMessageItem.startFlashAnimation();
                }
            }
        }, 300L);
    }

    /**
     * Fetches exactly as many messages as are unread, going back from now. The oldest of them
     * becomes the unread anchor.
     */
    private void queryUnreadHistory() {
        IMMessage queryMsg = MessageBuilder.createEmptyMessage(this.inputController.sessionId, this.inputController.sessionType, System.currentTimeMillis());
        NIMClient.getService(MsgService.class).queryMessageListEx(queryMsg, QueryDirectionEnum.QUERY_OLD, this.unreadTip.getCount(), true).setCallback(new RequestCallback<List<IMMessage>>() {
            @Override
            public void onSuccess(List<IMMessage> messages) {
                BaseMessageList.this.addIncomingMessage(messages);
            }

            @Override
            public void onException(Throwable exception) {
            }

            @Override
            public void onFailed(int code) {
            }
        });
    }

    private void unregisterSessionChange() {
        if (this.sessionChangeListener != null) {
            SessionNameHelper.removeListener(this.sessionChangeListener);
        }
    }

    /**
     * The listener is created once and reused, so unregisterSessionChange removes the same
     * instance. P2P lists redraw only when the peer or this account changed; team lists redraw on
     * any change.
     */
    private void registerSessionChange() {
        if (this.sessionChangeListener == null) {
            this.sessionChangeListener = new SessionNameHelper.Listener() {
                @Override
                public void onUsersUpdated(List<String> accounts) {
                    MessageInputController controller = BaseMessageList.this.inputController;
                    if (controller.sessionType == SessionTypeEnum.P2P) {
                        if (accounts.contains(controller.sessionId) || accounts.contains(NimKit.getAccount())) {
                            BaseMessageList.this.adapter.notifyDataSetChanged();
                        }
                    } else {
                        BaseMessageList.this.adapter.notifyDataSetChanged();
                    }
                }
            };
        }
        SessionNameHelper.addListener(this.sessionChangeListener);
    }

    /**
     * Only visible positions that are also valid list indexes are checked.
     */
    private void stopVisibleGifs() {
        int first = ListScrollHelper.getFirstVisiblePosition(this.listView);
        int last = ListScrollHelper.getLastVisiblePosition(this.listView);
        for (; first <= last; first++) {
            if (CollectionUtils2.isValidIndex(this.messages, first)) {
                Object obj = ListScrollHelper.getTagAtPosition(this.listView, first);
                if (obj instanceof MsgViewHolderThumbBase) {
                    ((MsgViewHolderThumbBase) obj).stopGif();
                }
            }
        }
    }

    /**
     * Unregisters every observer, cancels a pending batch delete, and releases the tips and
     * running GIFs.
     */
    public void onDestroy() {
        observeMessages(false);
        if (this.audioModeTip != null) {
            this.audioModeTip.release();
        }
        if (this.batchController != null) {
            this.batchController.cancelPendingDelete();
        }
        if (this.popupWindow != null && this.popupWindow.isShowing()) {
            this.popupWindow.dismiss();
        }
        if (this.unreadTip != null) {
            this.unreadTip.release();
        }
        stopVisibleGifs();
    }

    /**
     * Nothing is added in modes 2 and 4. The incoming list must not be empty, because its last
     * element is read unconditionally.
     */
    public void addIncomingMessages(List<IMMessage> messages) {
        if (this.mode != 2 && this.mode != 4) {
            boolean playSound = false;
            // Measured before the new rows are added, so a list that was at the bottom follows the
            // new messages.
            boolean isBottom = ListScrollHelper.isAtBottom(this.listView);
            List<IMMessage> addedAudioList = new ArrayList<>(messages.size());
            IMMessage lastMsg = null;
            if (this.messages != null && this.messages.size() > 0) {
                lastMsg = this.messages.get(this.messages.size() - 1);
            }
            for (IMMessage message : messages) {
                // Drafts and messages from other sessions are not shown; invalid drafts are
                // deleted on arrival.
                if (!isSameSession(message) || message.getStatus() == MsgStatusEnum.draft) {
                    if (message.getStatus() == MsgStatusEnum.draft && MessageUtils.isInvalidDraft(message)) {
                        NIMClient.getService(MsgService.class).deleteChattingHistory(message);
                    }
                } else if (lastMsg == null || !lastMsg.isTheSame(message)) {
                    if (!shouldFilter(this.messages, message)) {
                        this.messages.add(message);
                    }
                    addedAudioList.add(message);
                    playSound = true;
                }
            }
            if (playSound) {
                this.adapter.notifyDataSetChanged();
            }
            this.adapter.updateTimeTips(addedAudioList, false, true);
            IMMessage last = messages.get(messages.size() - 1);
            if (isSameSession(last)) {
                if (isBottom) {
                    this.listView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ListScrollHelper.scrollToBottom(BaseMessageList.this.listView);
                        }
                    }, 400L);
                } else if (this.newMessageTip != null) {
                    this.newMessageTip.show(last);
                }
            }
        }
    }

    private IMMessage findLastIncoming() {
        for (int i = this.messages.size() - 1; i >= 0; i--) {
            if (isIncomingMessage(this.messages.get(i))) {
                return this.messages.get(i);
            }
        }
        return null;
    }

    /**
     * Status and attach status are copied onto the list's own instance. The attachment is replaced
     * only for AV, audio, file and transfer messages. File rows also redraw every row that saves
     * to the same path.
     */
    public void onMessageStatusChanged(IMMessage message) {
        int index = indexOfUuid(message.getUuid());
        if (index >= 0 && index < this.messages.size()) {
            IMMessage item = this.messages.get(index);
            item.setStatus(message.getStatus());
            item.setAttachStatus(message.getAttachStatus());
            if (AVPluginHelper.isAVChatMessage(message.getAttachment()) || (item.getAttachment() instanceof AudioAttachment) || (item.getAttachment() instanceof FileAttachment) || (item.getAttachment() instanceof CustomFileAttachment)) {
                item.setAttachment(message.getAttachment());
            }
            if (item.getMsgType() == MsgTypeEnum.file) {
                refreshItemAt(index);
                for (Integer same : findSameFileIndices(item)) {
                    refreshItemAt(same.intValue());
                }
                return;
            }
            refreshItemAt(index);
        }
    }

    private void onAttachmentProgress(AttachmentProgress progress) {
        int index = indexOfUuid(progress.getUuid());
        if (index >= 0 && index < this.messages.size()) {
            IMMessage message = this.messages.get(index);
            // A zero total is skipped to avoid dividing by zero. 512 of 2048 bytes gives a
            // progress of 0.25.
            if (progress.getTotal() == 0L) {
                return;
            }
            float percent = (float) progress.getTransferred() / progress.getTotal();
            this.adapter.setProgress(message, percent);
            refreshProgressAt(index);
        }
    }

    private int indexOfUuid(String uuid) {
        for (int i = 0; i < this.messages.size(); i++) {
            if (TextUtils.equals(this.messages.get(i).getUuid(), uuid)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Runs on the UI thread; a negative position, or a row whose tag is not a BaseMessageItem, is
     * ignored.
     */
    private void refreshItemAt(final int position) {
        this.inputController.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (position >= 0) {
                    Object tag = ListScrollHelper.getTagAtPosition(BaseMessageList.this.listView, position);
                    if (tag instanceof BaseMessageItem) {
                        ((BaseMessageItem) tag).refreshMessage();
                    }
                }
            }
        });
    }

    /**
     * Video rows update only their progress; other rows redraw completely.
     */
    private void refreshProgressAt(final int position) {
        this.inputController.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (position >= 0) {
                    Object tag = ListScrollHelper.getTagAtPosition(BaseMessageList.this.listView, position);
                    if (tag instanceof BaseMessageItem) {
                        BaseMessageItem item = (BaseMessageItem) tag;
                        if (item instanceof VideoViewHolder) {
                            ((VideoViewHolder) item).updateProgress();
                        } else {
                            item.refreshMessage();
                        }
                    }
                }
            }
        });
    }

    public void onMessageAdded(IMMessage message) {
        // Only the session id is compared here, not the session type.
        if (TextUtils.equals(this.inputController.sessionId, message.getSessionId())) {
            this.messages.add(message);
            List<IMMessage> newMsgs = new ArrayList<>(1);
            newMsgs.add(message);
            this.adapter.updateTimeTips(newMsgs, false, true);
            this.adapter.notifyDataSetChanged();
            ListScrollHelper.scrollToBottom(this.listView);
        }
    }

    /**
     * The same method registers and unregisters, so both directions use the same observer objects.
     */
    private void observeMessages(boolean enable) {
        MsgServiceObserve msgService = NIMClient.getService(MsgServiceObserve.class);
        msgService.observeMsgStatus(this.messageStatusObserver, enable);
        msgService.observeAttachmentProgress(this.attachProgressObserver, enable);
        msgService.observeRevokeMessage(this.revokeObserver, enable);
        msgService.observeCustomNotification(this.customObserver, enable);
        if (enable) {
            registerSessionChange();
        } else {
            unregisterSessionChange();
        }
        SessionListenerHub.getInstance().updateListener(this.sessionListener, enable);
        msgService.observeTeamMessageReceipt(this.receiptObserver, enable);
    }

    /**
     * The UI updates run only when a matching message was actually replaced. Audio playback stops
     * if the revoked message is playing.
     */
    private void applyRevoke(IMMessage message, boolean saveLocal, String revokeAccount, boolean bySelf) {
        if (replaceWithRevokeTip(message, saveLocal, revokeAccount, bySelf)) {
            updateReceiptTarget(this.messages);
            this.adapter.updateTimeTips(this.messages, true, false);
            notifyChanged();
            if (this.newMessageTip != null) {
                this.newMessageTip.hideIfShowing(message);
            }
            if (AudioPlayManager.getInstance(this.inputController.activity).getPlayingMessage() != null
                    && AudioPlayManager.getInstance(this.inputController.activity).getPlayingMessage().isTheSame(message)) {
                this.audioModeTip.stopPlaying();
            }
        }
    }

    /**
     * The first matching message is replaced by the revoke tip at the same index. In mode 4, the
     * shared view model and the batch selection are updated too. A saved tip keeps the original
     * message's time.
     */
    private boolean replaceWithRevokeTip(IMMessage message, boolean saveLocal, String revokeAccount, boolean bySelf) {
        if (!CollectionUtils2.isEmpty(this.messages) && message != null) {
            for (int i = 0; i < this.messages.size(); i++) {
                if (this.messages.get(i).isTheSame(message)) {
                    this.messages.remove(i);
                    IMMessage tip = TeamTipMessages.createRevokeMessage(message, revokeAccount, bySelf);
                    if (this.mode == 4) {
                        UIDelegate.getInstance().getViewModel(ShareMsgViewMode.class).replaceMessage(message, tip);
                        getBatchController().removeSelected(message);
                    }
                    if (saveLocal) {
                        NIMClient.getService(MsgService.class).saveMessageToLocalEx(tip, false, message.getTime());
                    }
                    this.messages.add(i, tip);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Subclasses decide which incoming messages already count as shown.
     */
    abstract boolean shouldFilter(List<IMMessage> messages, IMMessage newMsg);

    /**
     * Both the session type and the id must match; a message without a session id never matches.
     */
    public boolean isSameSession(IMMessage message) {
        return message.getSessionType() == this.inputController.sessionType && message.getSessionId() != null
                && message.getSessionId().equals(this.inputController.sessionId);
    }

    /**
     * Ownership means this account created the team given by teamId, not by the message's own
     * session.
     */
    private static boolean isTeamOwner(IMMessage message, String teamId) {
        if (message != null && message.getSessionType() == SessionTypeEnum.Team) {
            Team team = TeamDataCache.getInstance().getTeam(teamId);
            if (team == null) {
                return false;
            }
            return TextUtils.equals(NimKit.getAccount(), team.getCreator());
        }
        return false;
    }

    private void addCloudDiskAction(final IMMessage message, ListAlertDialog dialog, List<Pair<String, ListAlertDialog.ItemClickAction>> actions) {
        // The cloud-disk action is shown unless the disk is hidden, and never for special,
        // sending, failed or draft messages. The message is stored for request code 1025.
        if (!MainPluginHelper.hideCloudDisk() && !MessageUtils.isSpecialMessage(message) && message.getStatus() != MsgStatusEnum.sending && message.getStatus() != MsgStatusEnum.fail && message.getStatus() != MsgStatusEnum.draft && (FileUtil.isFileValid(message) || FileUtil.isCloudFile(message) || (message.getAttachment() instanceof CloudFileForwardSubAttachment))) {
            actions.add(new Pair(this.inputController.activity.getString(R.string.save_to_cloud_disk), new ListAlertDialog.ItemClickAction() {
                @Override
                public void onClick() {
                    BaseMessageList.this.pendingMessage = message;
                    CloudDiskPluginHelper.startMainStorageSaveActivity(BaseMessageList.this.inputController.activity, 1025);
                    if (message.getMsgType() == MsgTypeEnum.image) {
                        EventReporter.trackEventByName("Picture message-save to cloud", null);
                    }
                }
            }));
        }
    }

    /**
     * Replies are matched to this list by comparing with pendingTrans, so only the latest started
     * transaction is acted on. Unknown actions are ignored, and the batch controller sees every
     * remote.
     */
    public void handleRemote(Remote remote) {
        if (remote != null) {
            switch (remote.getAction()) {
                case 2009:
                    if (((GetUserInfoTrans) remote.getBody()).same(this.pendingTrans)) {
                        WatermarkUtil.applyWatermarkWithFlag(this.backgroundView, false, true);
                    }
                    LogHelper.logPlain("refreshMessageList", "refreshMessageList()");
                    notifyChanged();
                    break;
                case 2077:
                    if (((HttpTrans) remote.getBody()).same(this.pendingTrans)) {
                        StickerPluginHelper.dealRemote(this.inputController.activity, remote);
                    }
                    break;
                case 2117:
                    if (this.urgeController != null) {
                        this.urgeController.onUrgeResponse(remote);
                    }
                    break;
                case 2147:
                    if (((HttpTrans) remote.getBody()).same(this.pendingTrans)) {
                        if (this.pendingTrans.isSuccess()) {
                            ToastUtil.showToast(this.inputController.activity.getString(R.string.save_succeed));
                        } else if (this.pendingTrans.getResCode() == 460) {
                            ToastUtil.showToast(this.inputController.activity.getString(R.string.cloud_disk_file_or_folder_is_deleted));
                        } else if (this.pendingTrans.getResCode() == 461) {
                            ToastUtil.showToast(this.inputController.activity.getString(R.string.cloud_disk_permission_forbidden));
                        } else if (this.pendingTrans.getResCode() == 405) {
                            String msg = CloudDiskPluginHelper.getCreateFileErrorMsg(this.pendingTrans);
                            if (!TextUtils.isEmpty(msg)) {
                                DialogHelper.createSingleButtonDialog(this.inputController.activity, msg + AppCache.getString(R.string.auto_gen_stringid304), AppCache.getString(R.string.iknow)).show();
                            } else {
                                ToastUtil.showToast(AppCache.getString(R.string.auto_gen_stringid304));
                            }
                        } else {
                            ToastUtil.showToast(AppCache.getString(R.string.auto_gen_stringid305));
                        }
                    }
                    break;
                case 3016:
                    ExplorerImageBean imageBean = (ExplorerImageBean) remote.getBody();
                    Rect desRect = new Rect();
                    desRect.set(imageBean.getLeft(), imageBean.getTop(), imageBean.getLeft() + imageBean.getWidth(), imageBean.getTop() + imageBean.getHeight());
                    animateImageToRect(imageBean.getMsg(), desRect, false);
                    break;
                case 3020:
                    HttpTrans addTrans = (AddFavorTrans) remote.getBody();
                    if (addTrans.isSuccess()) {
                        Context context = this.inputController.activity;
                        FavorHelper.processHint(context, context.getString(R.string.already_favor));
                    } else {
                        ToastUtil.showToast(TextUtils.isEmpty(addTrans.getResMsg()) ? this.inputController.activity.getString(R.string.add_favor_fail) : addTrans.getResMsg());
                    }
                    break;
                case 3100:
                    if (remote.getBody() instanceof IMMessage) {
                        onMessageAdded((IMMessage) remote.getBody());
                    }
                    break;
                default:
                    break;
            }
            if (this.batchController != null) {
                this.batchController.onRemoteAction(remote);
            }
        }
    }

    // Inserts the unread marker before the first unread message of the queried history
    private void addIncomingMessage(List<IMMessage> messages) {
        if (messages != null && messages.size() > 0) {
            this.unreadAnchor = messages.get(0);
            int index = -1;
            for (int i = 0; i < this.messages.size(); i++) {
                if (TextUtils.equals(this.messages.get(i).getUuid(), this.unreadAnchor.getUuid())) {
                    index = i;
                    break;
                }
            }
            if (index != -1 && this.unreadMarker == null) {
                this.unreadMarker = this.unreadTip.createTipMessage();
                this.messages.add(index, this.unreadMarker);
                notifyChanged();
                this.handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (BaseMessageList.this.unreadAnchor != null && BaseMessageList.this.unreadTip != null) {
                            if (BaseMessageList.this.isMessageVisible(BaseMessageList.this.unreadAnchor)) {
                                LogHelper.debug("user4711", "first unread message show\uff0chide unread notification");
                                BaseMessageList.this.unreadTip.hide();
                            }
                        }
                    }
                }, 300L);
            }
        }
    }

    /**
     * The visible range is clamped to the list's bounds before the uuid search.
     */
    private boolean isMessageVisible(IMMessage message) {
        int first = ListScrollHelper.getFirstVisiblePosition(this.listView);
        if (first < 0) {
            first = 0;
        }
        int last = ListScrollHelper.getLastVisiblePosition(this.listView);
        if (last < 0) {
            last = 0;
        } else if (last > this.messages.size() - 1) {
            last = this.messages.size() - 1;
        }
        if (first <= -1 || last <= -1 || last < first) {
            return false;
        }
        LogHelper.debug("user4711", "first visible message : " + this.messages.get(first).getContent());
        LogHelper.debug("user4711", "last visible message : " + this.messages.get(last).getContent());
        while (first <= last) {
            if (TextUtils.equals(this.messages.get(first).getUuid(), message.getUuid())) {
                return true;
            }
            first++;
        }
        return false;
    }

    public void refreshReceipts() {
        updateReceiptTarget(this.messages);
        notifyChanged();
    }

    /**
     * Posted to the list view, so it can be called from any thread and runs on the UI thread.
     */
    /**
     * A page of history has been put into the list; subclasses may refresh what depends on it.
     */
    protected void onMessagesLoaded(List<IMMessage> messages) {
        notifyChanged();
    }

    public void notifyChanged() {
        this.listView.post(new Runnable() {
            @Override
            public void run() {
                BaseAdapter currentAdapter = BaseMessageList.this.adapter;
                if (currentAdapter != null) {
                    currentAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void initUnreadTip(int unreadCount) {
        // Read-only lists and counts below 10 get no unread tip.
        if (!this.readOnly && unreadCount >= 10) {
            this.unreadTip = new UnreadTipController(this.inputController, this.rootView);
            setupUnreadTip(unreadCount);
        }
    }

    private void addWelcomeTip() {
        addTipMessage(AppCache.getString(R.string.auto_gen_stringid306));
    }

    public void hideUnreadTip() {
        if (this.unreadTip != null) {
            this.unreadTip.hide();
        }
    }

    /**
     * Rebuilds the shared static visibleImages list from the image rows now on screen, with each
     * thumbnail's rectangle in screen coordinates.
     */
    public void collectVisibleImages() {
        MessageFragment.sharedItems.clear();
        int first = ListScrollHelper.getFirstVisiblePosition(this.listView);
        int last = ListScrollHelper.getLastVisiblePosition(this.listView);
        List<IMMessage> visibleMessages = new ArrayList<>(4);
        List<PictureMessageItem> visibleItems = new ArrayList<>(4);
        for (int i = 0; i < this.messages.size(); i++) {
            if (first <= i && i <= last && this.messages.get(i).getMsgType() == MsgTypeEnum.image) {
                Object tag = ListScrollHelper.getTagAtPosition(this.listView, i);
                if (tag instanceof PictureMessageItem) {
                    visibleMessages.add(this.messages.get(i));
                    visibleItems.add((PictureMessageItem) tag);
                }
            }
        }
        for (int i = 0; i < visibleItems.size(); i++) {
            View thumb = visibleItems.get(i).getThumbImage();
            int[] location = new int[2];
            thumb.getLocationOnScreen(location);
            int left = location[0];
            Rect rect = new Rect(left, location[1], thumb.getMeasuredWidth() + left, location[1] + thumb.getMeasuredHeight());
            MessageFragment.MessageBounds item = new MessageFragment.MessageBounds();
            item.message = visibleMessages.get(i);
            item.rect = rect;
            MessageFragment.sharedItems.add(item);
        }
    }

    public BatchMessageController getBatchController() {
        return this.batchController;
    }

    public TeamNoticeBanner getNoticeBanner() {
        return this.teamNoticePanel;
    }

    @Override
    public int getViewTypeCount() {
        return MsgViewHolderFactory.getViewHolderCount();
    }

    @Override
    public Class<? extends AdapterViewHolder> viewHolderAtPosition(int position) {
        // Special messages always use the inner view holder, whatever their type.
        if (MessageUtils.isSpecialMessage(this.messages.get(position))) {
            return MsgViewHolderInner.class;
        }
        return MsgViewHolderFactory.getViewHolderClass(this.messages.get(position));
    }

    @Override
    public boolean enabled(int position) {
        // No row is selectable through the list itself.
        return false;
    }

    /**
     * Takes over the new session's controller, resets the unread tip, clears the list, and starts
     * a new loader.
     */
    public void switchSession(MessageInputController controller, IMMessage anchor, boolean clearMessage) {
        this.inputController = controller;
        if (clearMessage) {
            this.listView.setRefreshMode(AutoRefreshListView.RefreshMode.BOTH);
            this.listView.resetPosition();
            this.listView.resetLayout();
        }
        RecentContact recentContact = RecentSessionManager.getInstance().getRecent(controller.sessionId);
        setupUnreadTip(recentContact != null ? recentContact.getUnreadCount() : 0);
        this.messages.clear();
        this.loader = new MessageLoader(anchor, this.loadAtStart);
        this.listView.setLoadMoreCallback(this.loader);
    }

    /**
     * file: URIs use the cached decoded bitmap. android.resource URIs need exactly two path
     * segments, type and name, resolved against the URI host's package. Any other scheme is
     * ignored.
     */
    public void setBackground(String pathOrUri, int color) {
        if (pathOrUri != null) {
            Uri uri = Uri.parse(pathOrUri);
            if ("file".equalsIgnoreCase(uri.getScheme()) && uri.getPath() != null) {
                this.backgroundView.setImageBitmap(loadBackground(uri.getPath()));
                return;
            } else if ("android.resource".equalsIgnoreCase(uri.getScheme())) {
                List<String> segments = uri.getPathSegments();
                if (segments == null || segments.size() != 2) {
                    return;
                }
                int id = this.inputController.activity.getResources().getIdentifier(segments.get(1), segments.get(0), uri.getHost());
                if (id != 0) {
                    this.backgroundView.setBackgroundResource(id);
                    return;
                }
                return;
            } else {
                return;
            }
        }
        // Without a path, a non-zero color is used. With color 0, the watermark is applied once
        // after the first layout, when the view has its size.
        if (color != 0) {
            this.backgroundView.setBackgroundColor(color);
        } else {
            this.backgroundView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    BaseMessageList.this.backgroundView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    BaseMessageList.this.pendingTrans = WatermarkUtil.applyWatermarkWithFlag(BaseMessageList.this.backgroundView, true, true);
                }
            });
        }
    }

    /**
     * One decoded background is shared by all lists and kept per path. Loading a different path
     * recycles the old bitmap first.
     */
    private Bitmap loadBackground(String fileName) {
        if (backgroundCache != null && fileName.equals(backgroundCache.first) && backgroundCache.second != null) {
            return backgroundCache.second;
        }
        if (backgroundCache != null && backgroundCache.second != null) {
            backgroundCache.second.recycle();
        }
        Bitmap bitmap;
        if (fileName.startsWith("/android_asset")) {
            // "/android_asset/bg/a.png" becomes "bg/a.png", the path inside the assets.
            String assetPath = fileName.substring(fileName.indexOf("/", 1) + 1);
            bitmap = null;
            try {
                InputStream is = this.inputController.activity.getAssets().open(assetPath);
                bitmap = BitmapDecoder.decodeStream(is, ScreenUtil.screenWidth, ScreenUtil.screenHeight);
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            bitmap = BitmapDecoder.decodeFile(fileName, ScreenUtil.screenWidth, ScreenUtil.screenHeight);
        }
        backgroundCache = new Pair<>(fileName, bitmap);
        return bitmap;
    }

    /**
     * Making the stub visible inflates it the first time, and that fires onInflate, which sets
     * urgeTipText. This is why the text view is read only after that call. The tip fades out 2 s
     * later.
     */
    private void showUrgeTip(String tip) {
        ViewStub stub = this.urgeTipStub;
        if (stub == null) {
            return;
        }
        stub.setVisibility(View.VISIBLE);
        View tipView = this.urgeTipText;
        if (tipView == null) {
            return;
        }
        tipView.setVisibility(View.VISIBLE);
        this.urgeTipText.setAlpha(1.0F);
        this.urgeTipText.setText(tip);
        this.urgeTipText.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (BaseMessageList.this.urgeTipText == null) {
                    return;
                }
                BaseMessageList.this.urgeTipText.animate().alpha(0.0F).setListener(BaseMessageList.this.urgeTipHideListener).start();
            }
        }, 2000L);
    }

    private void initUrgeTip() {
        this.urgeTipStub = (ViewStub) this.rootView.findViewById(R.id.urge_tip_view);
        this.urgeTipStub.setOnInflateListener(new ViewStub.OnInflateListener() {
            @Override
            public void onInflate(ViewStub stub, View inflated) {
                BaseMessageList.this.urgeTipText = (TextView) inflated.findViewById(R.id.urge_tips_text);
            }
        });
    }

    private void initCopier() {
        if (SessionTypeEnum.Team == this.inputController.sessionType || SessionTypeEnum.P2P == this.inputController.sessionType) {
            this.messageCopier = new MessageCopier();
        }
    }

    /**
     * The list is a Vector shared with the adapter. A loadAtStart list refreshes only at its
     * start. The loader is created last because in mode 4 it already uses the adapter and the list
     * view during construction.
     */
    private void initListView(IMMessage anchor) {
        this.messages = new Vector<>();
        this.adapter = new MessageAdapter(this.inputController.activity, this.messages, this);
        this.adapter.setItemActionListener(new MessageActionListener());
        this.backgroundView = (ImageView) this.rootView.findViewById(R.id.message_activity_background);
        this.listView = (MessageListView) this.rootView.findViewById(R.id.messageListView);
        this.listView.requestDisallowInterceptTouchEvent(true);
        this.rootPanel = (ViewGroup) this.inputController.activity.findViewById(R.id.root_panel);
        if (this.inputController.enabled) {
            this.rootView.findViewById(R.id.top_line).setVisibility(View.GONE);
        }
        if (!this.loadAtStart) {
            this.listView.setRefreshMode(AutoRefreshListView.RefreshMode.BOTH);
        } else {
            this.listView.setRefreshMode(AutoRefreshListView.RefreshMode.START);
        }
        // Over-scroll effects are turned off.
        this.listView.setOverScrollMode(2);
        this.listView.setMessageAdapter(this.adapter);
        this.listView.setListener(new MessageListView.MessageListListener() {
            @Override
            public void onScroll() {
                if (BaseMessageList.this.showUnreadTip && BaseMessageList.this.unreadAnchor != null && BaseMessageList.this.unreadTip != null && BaseMessageList.this.unreadTip.isVisible()) {
                    if (BaseMessageList.this.isMessageVisible(BaseMessageList.this.unreadAnchor)) {
                        BaseMessageList.this.unreadTip.hide();
                    }
                }
            }

            @Override
            public void onPullToRecord() {
                // Recording is blocked while NIM is forbidden, for abnormal accounts, in batch
                // mode and in muted teams.
                if (!AppCache.isNimForbiden() && SessionHelper.isNormalAccount(BaseMessageList.this.inputController.sessionId) && !BaseMessageList.this.batchController.isBatchMode()) {
                    Activity activity = BaseMessageList.this.inputController.activity;
                    if (BaseMessageList.this.inputController.sessionType == SessionTypeEnum.Team && activity instanceof TeamMessageActivity && ((TeamMessageActivity) activity).getMessageFragment().getInputPanel().muted) {
                        return;
                    }
                    AudioSendActivity.start(activity, BaseMessageList.this.inputController.sessionId, BaseMessageList.this.inputController.sessionType, 1004);
                }
            }

            @Override
            public void onListTouch() {
                BaseMessageList.this.inputController.listener.shouldCollapseInputPanel();
            }
        });
        this.loader = new MessageLoader(anchor, this.loadAtStart);
        this.listView.setLoadMoreCallback(this.loader);
    }

    /**
     * Marks the next result as a first load, so handleResult clears the list before inserting it.
     * The list then scrolls to the bottom 200 ms later.
     */
    public void onResume() {
        if (this.loader != null) {
            this.loader.firstLoad = true;
            this.loader.onLoadOlder();
            scrollToBottomDelayed();
        }
    }

    public MessageAdapter getAdapter() {
        return this.adapter;
    }

    /** The input panel opened: keep the newest message in sight. */
    public void onInputPanelExpand() {
        scrollToBottomDelayed();
    }

    /** Drops the row of the message with this uuid (it was deleted elsewhere). */
    public void removeMessage(String uuid) {
        for (IMMessage message : this.messages) {
            if (TextUtils.equals(message.getUuid(), uuid)) {
                this.adapter.removeItem(message);
                return;
            }
        }
    }

    /** Deletes the message from the local history and drops its row. */
    public void deleteLocalMessage(IMMessage message) {
        NIMClient.getService(MsgService.class).deleteChattingHistory(message);
        removeMessage(message.getUuid());
    }

    public void scrollToBottomDelayed() {
        this.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ListScrollHelper.scrollToBottom(BaseMessageList.this.listView);
            }
        }, 200L);
    }

    public void scrollToPosition(int position) {
        scrollToPositionThen(position, null);
    }

    /**
     * Selection runs 200 ms later, and the callback runs once the selection is done.
     */
    public void scrollToPositionThen(final int position, final ListScrollHelper.ScrollCallback callback) {
        this.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ListScrollHelper.postSelectionFromTop(BaseMessageList.this.listView, position, 0, callback);
            }
        }, 200L);
    }

    /**
     * The float extras are truncated to whole pixels; missing extras give an empty rectangle at
     * the origin.
     */
    private Rect readRectFromIntent(Intent intent) {
        Rect rect = new Rect();
        if (intent != null) {
            int left = (int) intent.getFloatExtra("rect_left", 0.0f);
            int top = (int) intent.getFloatExtra("rect_top", 0.0f);
            rect.set(left, top, ((int) intent.getFloatExtra("rect_width", 0.0f)) + left, ((int) intent.getFloatExtra("rect_height", 0.0f)) + top);
        }
        return rect;
    }

    /**
     * Puts an overlay over the target rectangle, replacing any earlier overlay. Only the reverse
     * direction animates. It moves and scales the overlay onto the thumbnail for 200 ms, with
     * pivot 0 so scaling starts at the top-left, and removes it at the end.
     */
    private void animateImageToRect(final IMMessage message, final Rect rect, final boolean reverse) {
        if (message != null && rect != null) {
            int index = -1;
            for (int i = 0; i < this.messages.size(); i++) {
                if (this.messages.get(i).isTheSame(message)) {
                    index = i;
                    break;
                }
            }
            if (index >= 0 && this.rootPanel != null) {
                Object child = ListScrollHelper.getTagAtPosition(this.listView, index);
                if (child instanceof PictureMessageItem) {
                    final MsgThumbImageView thumb = ((PictureMessageItem) child).getThumbImage();
                    this.rootPanel.removeView(this.overlayView);
                    this.overlayView = new ImageView(this.inputController.activity);
                    this.rootPanel.addView(this.overlayView);
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(rect.width(), rect.height());
                    this.overlayView.setLayoutParams(layoutParams);
                    this.overlayView.setX(rect.left);
                    this.overlayView.setY(rect.top);
                    this.overlayView.setImageDrawable(thumb.getDrawable());
                    this.overlayView.setPivotX(0.0f);
                    this.overlayView.setPivotY(0.0f);
                    this.overlayView.setVisibility(View.VISIBLE);
                    if (reverse) {
                        // A thumbnail 200 px wide over an 800 px rectangle gives scaleX = 0.25.
                        float scaleX = ((float) thumb.getWidth()) / ((float) rect.width());
                        float scaleY = ((float) thumb.getHeight()) / ((float) rect.height());
                        int[] location = new int[2];
                        thumb.getLocationOnScreen(location);
                        AnimatorSet animatorSet = new AnimatorSet();
                        animatorSet.play(ObjectAnimator.ofFloat(this.overlayView, "translationX", new float[]{rect.left, location[0]})).with(ObjectAnimator.ofFloat(this.overlayView, "translationY", new float[]{rect.top, location[1]})).with(ObjectAnimator.ofFloat(this.overlayView, "scaleX", new float[]{1.0f, scaleX})).with(ObjectAnimator.ofFloat(this.overlayView, "scaleY", new float[]{1.0f, scaleY}));
                        animatorSet.setDuration(200L);
                        animatorSet.setInterpolator(new AccelerateInterpolator());
                        animatorSet.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationCancel(Animator animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                BaseMessageList.this.rootPanel.removeView(BaseMessageList.this.overlayView);
                            }
                        });
                        animatorSet.start();
                    }
                }
            }
        }
    }

    /**
     * Each request code is handled on its own, and the batch controller
     * sees every result.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && requestCode == 1000) {
            IMMessage pending = this.pendingMessage;
            if (pending != null && data != null) {
                ForwardHelper.forwardToSelected(this.inputController.activity, data, pending, this.inputController.listener);
                this.pendingMessage = null;
            }
        }
        if (requestCode == 1004) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                this.inputController.listener.sendMessage((IMMessage) data.getSerializableExtra("message"));
            } else if (resultCode == 1005) {
                addWelcomeTip();
            }
        }
        if (requestCode == 1017) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                animateImageToRect((IMMessage) data.getSerializableExtra("message"), readRectFromIntent(data), true);
            } else if (this.rootPanel != null && this.overlayView != null) {
                this.rootPanel.removeView(this.overlayView);
            }
        }
        if (1021 == requestCode && Activity.RESULT_OK == resultCode && data != null) {
            for (String filePath : data.getStringArrayListExtra("file_uris")) {
                File file = new File(filePath);
                this.inputController.listener.sendMessage(MessageHelper.createFileMessageWithExt(this.inputController.sessionId, this.inputController.sessionType, file, file.getName()));
            }
        }
        if (1024 == requestCode && Activity.RESULT_OK == resultCode && data != null) {
            FileMetaData selectItem = (FileMetaData) data.getSerializableExtra("selected");
            CloudFileForwardBaseAttachment attachment = new CloudFileForwardBaseAttachment(17);
            attachment.setData(new CloudFileForwardModel(selectItem));
            this.inputController.listener.sendMessage(MessageBuilder.createCustomMessage(this.inputController.sessionId, this.inputController.sessionType, AppCache.getString(R.string.auto_gen_stringid302), attachment));
            ToastUtil.showToast(this.inputController.activity.getString(R.string.has_send));
        }
        if (1009 == requestCode && Activity.RESULT_OK == resultCode && data != null && data.getBooleanExtra("fileDownloaded", false)) {
            this.adapter.notifyDataSetChanged();
        }
        if (1020 == requestCode && Activity.RESULT_OK == resultCode && data != null) {
            AddressInfo msgAddressInfo = new AddressInfo();
            msgAddressInfo.setLat(data.getDoubleExtra("latitude", 0.0d));
            msgAddressInfo.setLng(data.getDoubleExtra("longitude", 0.0d));
            msgAddressInfo.setAddr(data.getStringExtra("addressInfo"));
            msgAddressInfo.setAddrDesc(data.getStringExtra("addressDetailInfo"));
            msgAddressInfo.setPicUrl(data.getStringExtra("addressPicUrl"));
            LocationAttachment locationAttachment = new LocationAttachment();
            locationAttachment.setAddressInfo(msgAddressInfo);
            this.inputController.listener.sendMessage(MessageBuilder.createCustomMessage(this.inputController.sessionId, this.inputController.sessionType, locationAttachment));
        }
        if (requestCode == 1025 && resultCode == Activity.RESULT_OK && data != null) {
            final int diskType = data.getIntExtra("disktype", 1);
            final long parentId = data.getLongExtra("directoryid", 0L);
            if (this.pendingMessage.getAttachment() instanceof FileAttachment) {
                final FileAttachment fileAttachment = (FileAttachment) this.pendingMessage.getAttachment();
                String fileNameStr = fileAttachment.getDisplayName();
                if (this.pendingMessage.getAttachment() instanceof VideoAttachment2) {
                    fileNameStr = MessageUtils.getFileDisplayName(this.pendingMessage);
                } else if (this.pendingMessage.getAttachment() instanceof ImageAttachment) {
                    fileNameStr = MessageUtils.getImageDisplayName(this.pendingMessage, fileAttachment.getExtension());
                }
                final String uploadName;
                if (TextUtils.isEmpty(fileNameStr)) {
                    uploadName = fileAttachment.getDisplayName();
                } else {
                    uploadName = fileNameStr;
                }
                // The duplicate-name check uses the lower-cased name. Choosing replace creates the
                // file with false, and uploading as new creates it with true.
                if (CloudDiskPluginHelper.checkFilenameDuplicated(diskType, parentId, uploadName.toLowerCase(), false)) {
                    DialogHelper.createConfirmDialog(this.inputController.activity, "", AppCache.getString(R.string.auto_gen_stringid303, fileNameStr), AppCache.getString(R.string.replace), AppCache.getString(R.string.upload_as_newfile), false, new DialogHelper.DialogCallback() {
                        @Override
                        public void doCancelAction() {
                            BaseMessageList.this.pendingTrans = (HttpTrans) CloudDiskPluginHelper.createFile(parentId, diskType == 0, uploadName, fileAttachment.getUrl(), fileAttachment.getSize(), true);
                        }

                        @Override
                        public void doOkAction() {
                            BaseMessageList.this.pendingTrans = (HttpTrans) CloudDiskPluginHelper.createFile(parentId, diskType == 0, uploadName, fileAttachment.getUrl(), fileAttachment.getSize(), false);
                        }
                    }).show();
                } else {
                    this.pendingTrans = (HttpTrans) CloudDiskPluginHelper.createFile(parentId, diskType == 0, uploadName, fileAttachment.getUrl(), fileAttachment.getSize(), true);
                }
            } else {
                // Only the two cloud forward attachments can be saved here. For other custom
                // attachments, the method returns and pendingMessage stays set.
                CustomAttachment customAttachment = (CustomAttachment) this.pendingMessage.getAttachment();
                final CloudFileForwardModel cloudFile;
                if (customAttachment instanceof CloudFileForwardBaseAttachment) {
                    cloudFile = ((CloudFileForwardBaseAttachment) customAttachment).getData();
                } else {
                    if (!(customAttachment instanceof CloudFileForwardSubAttachment)) {
                        return;
                    }
                    cloudFile = ((CloudFileForwardSubAttachment) customAttachment).getData();
                }
                if (CloudDiskPluginHelper.checkFilenameDuplicated(diskType, parentId, cloudFile.getName().toLowerCase(), false)) {
                    DialogHelper.createConfirmDialog(this.inputController.activity, "", AppCache.getString(R.string.auto_gen_stringid303, cloudFile.getName()), AppCache.getString(R.string.replace), AppCache.getString(R.string.upload_as_newfile), false, new DialogHelper.DialogCallback() {
                        @Override
                        public void doCancelAction() {
                            BaseMessageList.this.pendingTrans = (HttpTrans) CloudDiskPluginHelper.createFile(parentId, diskType == 0, cloudFile.getName(), cloudFile.getUrl(), cloudFile.getSize(), true);
                        }

                        @Override
                        public void doOkAction() {
                            BaseMessageList.this.pendingTrans = (HttpTrans) CloudDiskPluginHelper.createFile(parentId, diskType == 0, cloudFile.getName(), cloudFile.getUrl(), cloudFile.getSize(), false);
                        }
                    }).show();
                } else {
                    this.pendingTrans = (HttpTrans) CloudDiskPluginHelper.createFile(parentId, diskType == 0, cloudFile.getName(), cloudFile.getUrl(), cloudFile.getSize(), true);
                }
            }
            this.pendingMessage = null;
        }
        if (this.batchController != null) {
            this.batchController.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Receipts are sent only in P2P sessions, for the newest incoming message that is neither a
     * tip nor a notification.
     */
    public void sendReadReceipt() {
        if (this.inputController.sessionId != null && this.inputController.sessionType == SessionTypeEnum.P2P) {
            IMMessage last = findLastIncoming();
            if (!isIncomingMessage(last)) {
                return;
            }
            NIMClient.getService(MsgService.class).sendMessageReceipt(this.inputController.sessionId, last);
        }
    }

    /**
     * Reads "reply_msgid" from the draft extension and looks the message up with a blocking call.
     * Parse errors are logged.
     */
    private void handleReplyMessage(String attachStr) {
        if (TextUtils.isEmpty(attachStr)) {
            return;
        }
        try {
            JSONObject attachObj = JSON.parseObject(attachStr);
            String msgId = attachObj.containsKey("reply_msgid") ? attachObj.getString("reply_msgid") : null;
            if (TextUtils.isEmpty(msgId)) {
                return;
            }
            LogHelper.logPlain("replyMsg", "replyMsg msgID = " + msgId);
            if (this.messageCopier != null && (this.inputController.listener instanceof MessageFragment)) {
                List<String> msgIds = new ArrayList<>(1);
                msgIds.add(msgId);
                List<IMMessage> replyMsgs = NIMClient.getService(MsgService.class).queryMessageListByUuidBlock(msgIds);
                if (replyMsgs != null && replyMsgs.size() > 0) {
                    IMMessage msg = replyMsgs.get(0);
                    ((MessageFragment) this.inputController.listener).getInputPanel().setReplyMessage(msg);
                } else {
                    LogHelper.logPlain("replyMsg", "replyMsg msgID = " + msgId + " not founded! ");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The target becomes the newest outgoing P2P message already read remotely. If none is found,
     * the target stays as it was.
     */
    public void updateReceiptTarget(List<IMMessage> sourceMessages) {
        for (int i = sourceMessages.size() - 1; i >= 0; i--) {
            if (isReadReceiptCandidate(sourceMessages.get(i))) {
                this.adapter.setReceiptTarget(sourceMessages.get(i).getUuid());
                break;
            }
        }
    }

    private boolean isReadReceiptCandidate(IMMessage msg) {
        return msg != null && msg.getSessionType() == SessionTypeEnum.P2P && msg.getDirect() == MsgDirectionEnum.Out && msg.getMsgType() != MsgTypeEnum.tip && msg.getMsgType() != MsgTypeEnum.notification && msg.isRemoteRead() && msg.getStatus() != MsgStatusEnum.fail;
    }

    /**
     * Tip messages do not count as unread and are marked successful. They are shown first and
     * saved locally afterwards.
     */
    public void addTipMessage(String tip) {
        IMMessage msg = MessageBuilder.createTipMessage(this.inputController.sessionId, this.inputController.sessionType);
        msg.setContent(tip);
        CustomMessageConfig config = new CustomMessageConfig();
        config.enableUnreadCount = false;
        msg.setConfig(config);
        msg.setStatus(MsgStatusEnum.success);
        this.messages.add(msg);
        notifyChanged();
        this.inputController.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ListScrollHelper.scrollToBottom(BaseMessageList.this.listView);
            }
        });
        MessageHelper.saveToLocal(msg);
    }

    public MessageListView getListView() {
        return this.listView;
    }

    /**
     * Resets a row's attachment status to the default and redraws it.
     */
    public void resetAttachStatus(String uuid) {
        int index = indexOfUuid(uuid);
        if (index >= 0 && index < this.messages.size()) {
            this.messages.get(index).setAttachStatus(AttachStatusEnum.def);
            refreshProgressAt(index);
        }
    }

    /**
     * Returns true only when back leaves select mode, which consumes the key.
     */
    public boolean onBackPressed() {
        this.handler.removeCallbacks(null);
        this.audioModeTip.dismiss();
        if (!this.batchController.isSelectMode()) {
            return false;
        }
        this.batchController.resetToNormalMode();
        return true;
    }
}
