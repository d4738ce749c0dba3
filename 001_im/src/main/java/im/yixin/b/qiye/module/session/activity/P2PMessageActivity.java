/*
 * Hosts a one-to-one chat screen: it builds a MessageFragment from the launch extras tagged as a
 * P2P session, and keeps the toolbar subtitle and the desktop-online indicator in step with the
 * peer's cached contact. onCreate registers a session-name listener plus custom-notification and
 * online-status observers, and onDestroy removes them through the same method called with false.
 * refreshContact is the common sink, reached from the name listener, from several remote events
 * and from the delayed title-restore runnable. The resumed flag is set in onResume, cleared in
 * onStop and carried through saved state, and custom notifications are acted on only while it is
 * true.
 */
package im.yixin.b.qiye.module.session.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.event.EventType;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.service.main.MainPluginHelper;

import im.yixin.b.qiye.common.content.Remote;
import im.yixin.qiye.common.util.CollectionUtils;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.module.contact.ContactsDataCache;
import im.yixin.b.qiye.module.contact.RequestContactCache;
import im.yixin.b.qiye.module.contact.model.Contact;
import im.yixin.biz.qiye.module.recent.RecentFileAssist;
import im.yixin.qiye.module.session.SessionCustomization;
import im.yixin.b.qiye.module.session.fragment.MessageFragment;
import im.yixin.b.qiye.network.http.ContactHttpClient;
import im.yixin.b.qiye.network.http.trans.GetBatchUserInfoTrans;
import im.yixin.b.qiye.network.http.trans.GetUserInfoTrans;
import im.yixin.qiye.R;

import java.util.List;

import session.SessionNameHelper;

/**
 * 点对点聊天界面
 */
public class P2PMessageActivity extends BaseMessageActivity {

    // K_resume 在_Stop被置为false
    public boolean resumed = false;
    /**
     * Bound to the looper of the thread that constructs the activity; used only to post and cancel
     * refreshRunnable.
     */
    private final Handler handler = new Handler(Looper.myLooper());
    /**
     * A single shared instance, so removeCallbacks can cancel a restore that is still pending.
     */
    private final Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            refreshContact();
        }
    };
    public boolean pendingRefresh = false;
    private MessageFragment p2pMessageFragment;
    private SessionNameHelper.Listener listener;
    Observer<StatusCode> statusObserver = new Observer<StatusCode>() {
        @Override
        public void onEvent(StatusCode statusCode) {
            if (statusCode.wontAutoLogin()) {
                ;
            } else if (statusCode == StatusCode.INVALID) {
            }
        }
    };
    /**
     * Only notifications whose session id equals this chat's account and whose type is P2P get
     * through; account.equals means account must be non-null once onCreate registers this
     * observer.
     */
    Observer<CustomNotification> customNotificationObserver = new Observer<CustomNotification>() {
        @Override
        public void onEvent(CustomNotification customNotification) {
            if (!account.equals(customNotification.getSessionId())
                    || customNotification.getSessionType() != SessionTypeEnum.P2P) {
                return;
            }
            handleCustomNotification(customNotification);
        }
    };

    /**
     * 构建会话参数
     */
    public static Bundle buildArguments(String uid, SessionCustomization customization, boolean isSendBackPath) {
        // Uses the same three keys as start(), so code that reads the extras gets the same layout
        // whichever path built them.
        Bundle args = new Bundle();
        args.putString("account", uid);
        args.putSerializable("customization", customization);
        args.putBoolean("extra_back_path_history", isSendBackPath);
        return args;
    }

    /**
     * Leaves the title unchanged for a null contact or when RecentFileAssist.isCurrentAccount
     * accepts the contact's id; otherwise it shows the real name as subtitle, or hides the
     * subtitle when the name is empty.
     */
    private void updateTitle(Contact contact) {
        if (contact == null) {
            return;
        }
        if (RecentFileAssist.isCurrentAccount(contact.getUserId())) {
            return;
        }
        // 如果无标题烂
        Toolbar toolbar = findViewById(R.id.my_toolbar);
        // Returns early when the layout has no toolbar; the toolbar is not used beyond this check.
        if (toolbar == null) {
            return;
        }
        TextView view = getSubtitleView();
        if (view != null) {
            if (!TextUtils.isEmpty(contact.getRealName())) {
                view.setText(contact.getRealName());
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.GONE);
            }
        }
        // Applied after the branch above, so it overrides it: a same-company contact with real
        // name "Li" and no nick is first shown, then hidden.
        if (view != null && contact.isSameCompany() && TextUtils.isEmpty(contact.getNick())) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * 注册/注销自定义通知、在线状态及联系人变化的监听
     */
    private void observeNotifications(boolean register) {
        if (register) {
            registerListener();
        } else {
            unregisterListener();
        }
        // The same flag goes to both SDK calls, so true adds and false removes these exact
        // observer instances; the fields must not be replaced between the two calls.
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(
                customNotificationObserver, register);
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(statusObserver, register);
    }

    private void registerListener() {
        // Created once and reused, so removeListener receives the same object that addListener
        // got.
        if (listener == null) {
            listener = new SessionNameHelper.Listener() {
                @Override
                public void onUsersUpdated(List<String> updatedUIds) {
                    // 刷新页面显示
                    if (updatedUIds.contains(account)) {
                        refreshContact();
                    }
                }
            };
        }
        SessionNameHelper.addListener(listener);
    }

    /**
     * 刷新桌面在线标识和标题
     */
    private void refreshContact() {
        Contact contact = ContactsDataCache.getInstance().getContactByUid(account);
        // The indicator turns on only for a desktop status of exactly 1; a contact missing from
        // the cache shows as offline.
        setDesktopOnlineIndicator(contact != null && contact.getDesktopStatus() == 1);
        updateTitleInfo();
        updateTitle(contact);
    }

    private void requestContactInfo() {
        // With a cached contact it asks ContactHttpClient for fresh info; without one it goes
        // through RequestContactCache.
        Contact contact = ContactsDataCache.getInstance().getContactByUid(account);
        if (contact != null) {
            ContactHttpClient.getUserInfo(account, null);
            return;
        }
        // 请求用户信息
        RequestContactCache.getInstance().requestContact(account);
    }

    private void loadUnreadCount() {
        unreadCount = MainPluginHelper.getSessionUnReadNum();
    }

    /**
     * 临时显示提示标题，6秒后恢复
     */
    private void showTitleTemporarily() {
        // Cancelling first means repeated notifications push the restore back instead of stacking
        // it: notifications at 0 s and 4 s restore the title at 10 s.
        handler.removeCallbacks(refreshRunnable);
        setTitle(AppCache.getString(R.string.auto_gen_stringid264));
        handler.postDelayed(refreshRunnable, 6000);
    }

    /**
     * 启动 P2P会话
     *
     * @param context  上下文
     * @param account  聊天对象帐号
     */
    public static void start(Context context, String account, SessionCustomization customization,
                             boolean isSendAndStartNewActivity, IMMessage anchor) {
        Intent intent = new Intent();
        intent.putExtra("account", account);
        intent.putExtra("customization", customization);
        intent.putExtra("extra_back_path_history", isSendAndStartNewActivity);
        if (anchor != null) {
            intent.putExtra("msg_entity", anchor);
        }
        intent.setClass(context, P2PMessageActivity.class);
        // SINGLE_TOP makes an instance already on top receive onNewIntent instead of a second copy
        // being created.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    private void unregisterListener() {
        // The listener is kept, so a later registerListener adds the same object again.
        if (listener != null) {
            SessionNameHelper.removeListener(listener);
        }
    }

    @Override
    public void onMessagesReceived(final List<IMMessage> messages) {
        if (!CollectionUtils.isEmpty(messages)) {
            onMessageLoaded();
        }
    }

    protected void handleCustomNotification(CustomNotification notification) {
        // Notifications that arrive while the screen is stopped are dropped, not queued.
        if (!resumed) {
            return;
        }
        String content = notification.getContent();
        try {
            // A missing id reads as 0 in fastjson and does nothing; parse failures and a null
            // result are caught, and the title stays as it is.
            JSONObject json = JSON.parseObject(content);
            int id = json.getIntValue("id");
            if (id == 1) {
                showTitleTemporarily();
            }
        } catch (Exception e) {
        }
    }

    public void onMessageLoaded() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Observers are registered before refreshContact and requestContactInfo, so an update that
        // comes back quickly still reaches refreshContact.
        trackEvent(EventType.IntoP2P, null);
        observeNotifications(true);
        loadUnreadCount();
        refreshContact();
        requestContactInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        observeNotifications(false);
        // Cancelling here stops a pending restore from running after the screen is destroyed.
        handler.removeCallbacks(refreshRunnable);
        trackEvent(EventType.LeaveP2P, null);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent == null) {
            return;
        }
        String newAccount = intent.getStringExtra("account");
        // A different account relaunches with the new intent and closes this screen; the same
        // account keeps the current one.
        if (!TextUtils.equals(newAccount, account)) {
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onReceiveRemote(Remote remote) {
        super.onReceiveRemote(remote);
        // Action 2013 counts only when what is 2000; the other branches test the action alone.
        if (remote.getWhat() == 2000 && remote.getAction() == 2013) {
            onMessageLoaded();
        }
        if (remote.getAction() == 7022) {
            onMessageLoaded();
        } else if (remote.getAction() == 3044) {
            refreshContact();
        }
        if (remote.getAction() == 3041) {
            // The fragment is null when createMessageFragment finished early for lack of extras.
            if (p2pMessageFragment != null) {
                p2pMessageFragment.getMessageList().notifyChanged();
            }
        }

        if (remote.getAction() == 2009) {
            // The body is cast to the transaction type for this action, and the screen refreshes
            // only when that transaction succeeded.
            GetUserInfoTrans trans = (GetUserInfoTrans) remote.getBody();
            if (trans.isSuccess()) {
                refreshContact();
            }
        } else if (remote.getAction() == 2081) {
            GetBatchUserInfoTrans trans = (GetBatchUserInfoTrans) remote.getBody();
            if (trans.isSuccess()) {
                refreshContact();
            }
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            // Defaults to false when the key is absent, so a restored screen ignores notifications
            // until onResume runs.
            resumed = savedInstanceState.getBoolean("_resume_key", false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            outState.putBoolean("_resume_key", resumed);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        resumed = false;
    }

    @Override
    protected MessageFragment createMessageFragment() {
        Bundle extras = getIntent().getExtras();
        // With no extras the screen closes and no fragment is made.
        if (extras == null) {
            finish();
            return null;
        }
        // The session type is added to the launch extras, so the fragment gets account,
        // customization and type in one bundle.
        extras.putSerializable("type", SessionTypeEnum.P2P);
        p2pMessageFragment = new MessageFragment();
        p2pMessageFragment.setArguments(extras);
        p2pMessageFragment.setContainerId(R.id.message_fragment_container);
        return p2pMessageFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.nim_message_activity;
    }
}
