/*
 * Holds process-wide static state for the chat module: the application context, the current
 * account, a session listener and the registries that map custom attachments to item holders. init
 * must run first: it stores the context, starts the image loader and login-sync observer, and
 * registers two message observers. The first stores app-aide cards from each incoming message
 * batch; the second turns server push notifications into transactions via FNParser and forwards
 * them with RemoteSender. startChatting builds the Intent that opens the P2P or team chat screen,
 * and getSDKOptions places SDK storage under the app's files directory once init has run.
 */
package im.yixin.b.qiye.nim;

import android.content.Context;
import android.content.Intent;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import im.yixin.app.qiye.module.session.extension.AppAideBaseAttachment;
import im.yixin.b.qiye.model.cache.ImageLoaderKit;
import im.yixin.b.qiye.model.dao.table.AppAideTableHelper;
import im.yixin.b.qiye.network.http.res.AppAideInfo;
import im.yixin.b.qiye.nim.fnpush.FNParser;
import im.yixin.b.qiye.nim.trans.NimTrans;
import im.yixin.qiye.common.util.RemoteSender;
import im.yixin.qiye.R;
import im.yixin.qiye.module.session.SessionCustomization;
import im.yixin.qiye.module.session.SessionListener;

/**
 * Entry to the chat module: the logged-in IM account, the message item registry, the chat screens
 * and the SDK options.
 */
public class NimKit {
    /**
     * Screens are named by class-name strings and opened with setClassName, so a renamed or moved
     * activity fails only when startActivity runs.
     */
    private static final String P2P_ACTIVITY = "im.yixin.b.qiye.module.session.activity.P2PMessageActivity";
    private static final String TEAM_ACTIVITY = "im.yixin.b.qiye.module.session.activity.TeamMessageActivity";

    /**
     * Set by init to the application context, so it is null before init; getSDKOptions checks for
     * that.
     */
    private static Context context;
    /**
     * Null until setAccount is called; getAccount simply returns whatever was last stored.
     */
    private static String account;
    private static SessionListener sessionListener;
    /** Item holder class per custom attachment class; MsgViewHolderFactory reads it. */
    public static final Map<Class<? extends MsgAttachment>, Class<?>> msgItemViewHolders = new HashMap<>();
    /**
     * Single holder class for tip messages, replaced by each registerTipMsgViewHolder call and
     * null until the first one.
     */
    public static Class<?> tipMsgViewHolder;

    /** App-wide: incoming app-aide messages go into the app-aide table as they arrive. */
    private static final Observer<List<IMMessage>> incomingMessageObserver = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> messages) {
            // Runs for every received batch once init has registered this observer.
            handleAppAideMsgs(messages);
        }
    };

    /** App-wide: the company server's pushes (custom notifications) go through FNParser to the plugins as events. */
    private static final Observer<CustomNotification> serverPushObserver = new Observer<CustomNotification>() {
        @Override
        public void onEvent(CustomNotification notification) {
            // buildTrans returns null for notifications it does not map to a transaction; those
            // are dropped without further action.
            NimTrans trans = FNParser.buildTrans(notification);
            if (trans != null) {
                RemoteSender.send(trans.toRemote());
            }
        }
    };

    /**
     * Storing getApplicationContext rather than the passed context keeps no Activity referenced by
     * the static field.
     */
    public static void init(Context context) {
        NimKit.context = context.getApplicationContext();
        ImageLoaderKit.init(NimKit.context);
        NimLoginSyncDataStatusObserver.getInstance().registerLoginSyncDataStatus(true);
        // Both observers are registered with true and this class has no call that unregisters
        // them, so they stay active for the process lifetime.
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incomingMessageObserver, true);
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(serverPushObserver, true);
    }

    /**
     * Stores the app-aide cards (AppAideBaseAttachment with content) among messages in the
     * app-aide table; other messages are skipped.
     */
    public static void handleAppAideMsgs(List<IMMessage> messages) {
        // A null batch returns early; an empty batch still reaches insertAppAideInfos with two
        // empty lists.
        if (messages == null) {
            return;
        }
        // The two lists stay index-aligned: entry i of aideMessages is the message whose
        // attachment produced entry i of aides, since both are added together.
        List<IMMessage> aideMessages = new ArrayList<>();
        List<AppAideInfo> aides = new ArrayList<>();
        for (IMMessage message : messages) {
            // instanceof is false for a null attachment, so plain messages without one are skipped
            // as well.
            if (message.getAttachment() instanceof AppAideBaseAttachment) {
                AppAideInfo aide = ((AppAideBaseAttachment) message.getAttachment()).getAppAide();
                // An AppAideBaseAttachment whose getAppAide is null is skipped, so neither list
                // gets an entry for it.
                if (aide != null) {
                    aideMessages.add(message);
                    aides.add(aide);
                }
            }
        }
        AppAideTableHelper.insertAppAideInfos(aideMessages, aides);
    }

    public static Context getContext() {
        return context;
    }

    public static String getAccount() {
        return account;
    }

    public static void setAccount(String account) {
        NimKit.account = account;
    }

    /**
     * Before init, context is null and sdkStorageRootPath keeps the SDKOptions default; after init
     * it is the absolute path of a nim folder inside the app's files directory.
     */
    public static SDKOptions getSDKOptions() {
        SDKOptions options = new SDKOptions();
        if (context != null) {
            options.sdkStorageRootPath = new File(context.getFilesDir(), "nim").getAbsolutePath();
        }
        return options;
    }

    public static int getNotificationIcon() {
        return R.drawable.ic_stat_notify_msg;
    }

    public static UserInfo getUserInfo(String account) {
        return NIMClient.getService(UserService.class).getUserInfo(account);
    }

    /**
     * put replaces any holder registered earlier for the same attachment class, so the last
     * registration wins.
     */
    public static void registerMsgItemViewHolder(Class<? extends MsgAttachment> attach, Class<?> viewHolder) {
        msgItemViewHolders.put(attach, viewHolder);
    }

    public static void registerTipMsgViewHolder(Class<?> viewHolder) {
        tipMsgViewHolder = viewHolder;
    }

    public static SessionListener getSessionListener() {
        return sessionListener;
    }

    public static void setSessionListener(SessionListener listener) {
        sessionListener = listener;
    }

    /**
     * Same as the six-argument form with a null anchor, so no msg_entity extra is added.
     */
    public static void startChatting(Context context, String id, SessionTypeEnum sessionType, SessionCustomization customization, boolean animated) {
        startChatting(context, id, sessionType, customization, animated, null);
    }

    /**
     * Opens the P2P or team chat screen with the extras their start methods write; anchor, when
     * given, is the message the list opens at.
     */
    public static void startChatting(Context context, String id, SessionTypeEnum sessionType, SessionCustomization customization, boolean animated, IMMessage anchor) {
        Intent intent = new Intent();
        intent.putExtra("account", id);
        intent.putExtra("customization", customization);
        intent.putExtra("extra_back_path_history", animated);
        // The msg_entity extra is only written when an anchor is given, so the screen sees it
        // absent rather than null otherwise.
        if (anchor != null) {
            intent.putExtra("msg_entity", anchor);
        }
        // Every session type other than Team, P2P included, opens the P2P screen.
        if (sessionType == SessionTypeEnum.Team) {
            intent.setClassName(context, TEAM_ACTIVITY);
        } else {
            intent.setClassName(context, P2P_ACTIVITY);
            // SINGLE_TOP is added only for P2P, so a P2P screen already on top is reused rather
            // than stacked; team screens get no such flag.
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        // Android needs NEW_TASK to start an activity from a non-Activity context, such as the
        // application context that init stores.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
