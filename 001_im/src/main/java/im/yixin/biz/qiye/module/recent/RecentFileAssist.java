/*
 * Keeps the file assistant, the P2P session with the logged-in account itself, present in the
 * recent list. setOnline waits for login data sync to complete, records the online flag, and on
 * the first online report after reset brings the session forward if pendingCount is nonzero;
 * refreshIfOnline does so whenever online is set. Bringing it forward moves the existing recent
 * entry to the top or, when there is none, reads the session's newest message and saves a local
 * draft tip with its digest. The flag and counters are shared static state that reset clears
 * together.
 */
package im.yixin.biz.qiye.module.recent;

import android.text.TextUtils;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import app.preferences.AppPreferences;
import im.yixin.app.qiye.module.session.extension.MergeMsgsAttachment;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.nim.NimKit;
import im.yixin.b.qiye.nim.NimLoginSyncDataStatusObserver;
import im.yixin.qiye.R;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 文件助手
 */
public class RecentFileAssist {
    public static final String assistantTitle = AppCache.getString(R.string.func_file_add);

    /**
     * Last flag passed through setOnline after sync completed; gates refreshIfOnline.
     */
    public static AtomicBoolean online = new AtomicBoolean(false);

    /**
     * Counts online reports since reset; only the report that makes it 1 can trigger
     * updateRecentContact, and only while pendingCount is nonzero.
     */
    public static AtomicInteger syncCompletedCount = new AtomicInteger(0);

    public static AtomicInteger pendingCount = new AtomicInteger(0);

    static void refresh() {
        checkLastMessage();
    }

    public static void refreshIfOnline() {
        // Does nothing unless AppPreferences.isCloseClientFileAssistantOpen() returns true;
        // updateRecentContact checks it again.
        if (!AppPreferences.isCloseClientFileAssistantOpen()) {
            return;
        }
        if (online.get()) {
            updateRecentContact();
        }
    }

    /**
     * 设置在线状态
     */
    public static void setOnline(final boolean isOnline) {
        boolean observeSucceed = NimLoginSyncDataStatusObserver.getInstance().observeSyncDataCompletedEvent(new Observer<Void>() {
            @Override
            public void onEvent(Void aVoid) {
                setOnline(isOnline);
            }
        });
        // If observeSyncDataCompletedEvent returns false, nothing changes now; the registered
        // observer calls setOnline again with the same flag when it fires.
        if (!observeSucceed) {
            return;
        }
        // The short-circuit keeps offline reports from counting: the first setOnline(true) makes
        // the count 1 and may update, a second makes it 2 and skips.
        if (isOnline && syncCompletedCount.incrementAndGet() == 1) {
            if (pendingCount.get() != 0) {
                updateRecentContact();
            }

        }
        online.set(isOnline);
    }

    public static final void reset() {
        online.set(false);
        syncCompletedCount.set(0);
        pendingCount.set(0);
    }

    private static void saveTipMessage(final String hint, long time) {
        // Tip in the own-account P2P session, marked draft so checkLastMessage can recognise and
        // delete it later, with unread counting off.
        IMMessage hintMsg = MessageBuilder.createTipMessage(NimKit.getAccount(), SessionTypeEnum.P2P);
        hintMsg.setContent(hint);
        hintMsg.setStatus(MsgStatusEnum.draft);
        CustomMessageConfig config =new CustomMessageConfig();
        config.enableUnreadCount =false;
        hintMsg.setConfig(config);
        // On success the session is moved to the top; failures and exceptions are ignored.
        NIMClient.getService(MsgService.class).saveMessageToLocalEx(hintMsg, false, time).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void v) {
                RecentContact c = RecentSessionManager.getInstance().findRecent(NimKit.getAccount());
                if (c != null) {
                    RecentSessionManager.getInstance().bringToTop(c);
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

    /**
     * 创建文件助手的消息体
     */
    public static IMMessage createAssistMessage() {
        // Returns null when no account is logged in; otherwise an incoming draft hint tip that is
        // built but not saved here.
        if (TextUtils.isEmpty(NimKit.getAccount())) {
            return null;
        }
        IMMessage hintMsg = MessageBuilder.createTipMessage(NimKit.getAccount(), SessionTypeEnum.P2P);
        hintMsg.setContent(AppCache.getContext().getString(R.string.file_assist_hint));
        CustomMessageConfig config =new CustomMessageConfig();
        config.enableUnreadCount =false;
        hintMsg.setConfig(config);
        hintMsg.setStatus(MsgStatusEnum.draft);
        hintMsg.setDirect(MsgDirectionEnum.In);
        return hintMsg;
    }


    /**
     * 获取消息摘要
     */
    public static String getMessageDigest(IMMessage message) {
        switch (message.getMsgType()) {
            case text:
            case tip:
                return message.getContent();
            case image:
                return AppCache.getString(R.string.auto_gen_stringid215);
            case video:
                return AppCache.getString(R.string.auto_gen_stringid216);
            case audio:
                return AppCache.getString(R.string.auto_gen_stringid217);
            case location:
                return AppCache.getString(R.string.location_msg_tip);
            case file:
                // Assumes a file message carries a FileAttachment; an empty display name falls
                // back to a generic resource.
                FileAttachment fileAttachment = (FileAttachment) message.getAttachment();
                return TextUtils.isEmpty(fileAttachment.getDisplayName()) ? AppCache.getString(R.string.auto_gen_stringid218) : fileAttachment.getDisplayName();
            case custom:
                // A custom message that is not a MergeMsgsAttachment falls through to the default
                // digest.
                if(message.getAttachment() instanceof MergeMsgsAttachment){
                    return AppCache.getString(R.string.auto_gen_stringid219);
                }
            default:
                return AppCache.getString(R.string.auto_gen_stringid220);
        }
    }

    /**
     * 是否是当前登录的账号
     */
    public static final boolean isCurrentAccount(String from) {
        return TextUtils.equals(AppCache.getAccount(), from);
    }

    /**
     * 文件助手的发送人为 account_
     */
    public static final boolean isAssistAccount(String from) {
        // For account abc the assistant sender is abc_.
        return TextUtils.equals(AppCache.getAccount() + "_", from);
    }

    private static void checkLastMessage() {
        // Anchor at Long.MAX_VALUE, queried toward older messages with limit 1, yields the newest
        // message of the own-account session.
        IMMessage anchor = MessageBuilder.createEmptyMessage(NimKit.getAccount(), SessionTypeEnum.P2P, Long.MAX_VALUE);
        NIMClient.getService(MsgService.class).queryMessageListEx(anchor, QueryDirectionEnum.QUERY_OLD, 1, false).setCallback(new RequestCallback<List<IMMessage>>() {
            @Override
            public void onSuccess(List<IMMessage> param) {
                if (null != param && param.size() > 0) {
                    IMMessage msg = param.get(0);
                    // A draft here is an earlier assistant tip: it is deleted and the check
                    // repeats until a real message or an empty session remains.
                    if (msg.getStatus() == MsgStatusEnum.draft) {
                        NIMClient.getService(MsgService.class).deleteChattingHistory(msg);
                        RecentFileAssist.refresh();
                    } else {
                        // Mirrors the newest real message's digest, stamped with that message's
                        // time.
                        RecentFileAssist.saveTipMessage(RecentFileAssist.getMessageDigest(msg), msg.getTime());
                    }
                } else {
                    // An empty session gets the hint text stamped with the current time.
                    RecentFileAssist.saveTipMessage(AppCache.getContext().getString(R.string.file_assist_hint), System.currentTimeMillis());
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

    private static void updateRecentContact() {
        if (!AppPreferences.isCloseClientFileAssistantOpen()) {
            return;
        }
        // An existing recent entry only needs moving to the top; without one the entry is rebuilt
        // from the last message.
        RecentContact c = RecentSessionManager.getInstance().getRecent(NimKit.getAccount());
        if (c != null) {
            RecentSessionManager.getInstance().bringToTop(c);
        } else {
            checkLastMessage();
        }
    }
}
