/*
 * Main tabbed screen after login: it hosts a HomeFragment, a start-side navigation drawer with a
 * profile header and settings menu, and an optional full-screen boss fragment that covers the home
 * container. onCreate builds the content, watches for data sync completion behind a one-time wait
 * dialog, and registers the language, meeting and app-switch observers; onDestroy undoes these
 * registrations. Launch intents (tab switch extras or a tapped notification) are read in
 * handleIntent on both onCreate and onNewIntent, and switchTab retries until the home fragment
 * exists. Results from plugins and HTTP transactions arrive through onReceiveRemote, which
 * dispatches on the numeric action code to update the drawer labels, toggle boss mode, process the
 * upgrade check or restart the activity.
 */
package im.yixin.b.qiye.module.main.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.util.Consumer;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import app.contact.SessionFlags;
import app.dialog.DialogHelper;
import app.event.EventReporter;
import app.event.EventType;
import app.event.TraceHelper;
import app.log.LogHelper;
import app.preferences.AppPreferences;
import app.ui.toast.ToastUtil;
import audio.EventNotifier;

import cn.yixin.ecp.R;

import com.google.android.material.navigation.NavigationView;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.service.PluginCenter;
import com.netease.service.audiovideo.AVPluginHelper;
import com.netease.service.contact.ContactPluginHelper;
import com.netease.service.login.LoginPluginHelper;
import com.netease.service.meeting.MeetingPluginHelper;
import com.netease.service.meeting.NimMeetingServiceObserverInterface;
import com.netease.service.mine.MinePluginHelper;
import com.netease.service.nim.NimPluginHelper;
import com.netease.service.sms.SmsPluginHelper;
import com.netease.service.trace.TracePluginHelper;
import com.netease.service.work.WorkPluginHelper;

import im.yixin.b.qiye.application.language.LanString;
import im.yixin.b.qiye.common.content.Remote;
import im.yixin.b.qiye.common.ui.activity.EcpPhoneSettingActivity;
import im.yixin.b.qiye.common.ui.activity.TActionBarActivity;
import im.yixin.b.qiye.common.ui.fragment.TFragment;
import im.yixin.b.qiye.common.ui.views.dialog.DelayDialog;
import im.yixin.b.qiye.common.ui.views.imageview.HeadImageView;
import im.yixin.b.qiye.common.upgrate.AppUpgrateReceiver;
import im.yixin.qiye.common.util.NetworkUtils2;
import im.yixin.qiye.common.util.PhoneMaskUtil;
import im.yixin.qiye.common.util.RemoteSender;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.model.dao.preferences.FNPreferences;
import im.yixin.b.qiye.module.contact.ContactsDataCache;
import im.yixin.b.qiye.module.contact.card.ProfileCardActivity;
import im.yixin.b.qiye.module.contact.card.SpecialContactEnum;
import im.yixin.b.qiye.module.contact.model.Contact;
import im.yixin.b.qiye.module.language.LanguageSelect;
import im.yixin.b.qiye.module.language.LanguageUpdateManager;
import im.yixin.b.qiye.module.main.fragment.HomeFragment;
import im.yixin.b.qiye.module.upgrade.UpgradeManager;
import im.yixin.b.qiye.network.http.FNHttpClient;
import im.yixin.b.qiye.network.http.req.SetAnswerReqInfo;
import im.yixin.b.qiye.network.http.res.GetContactSettingsResInfo;
import im.yixin.b.qiye.network.http.trans.GetAnswerTrans;
import im.yixin.b.qiye.network.http.trans.GetContactSettingsTrans;
import im.yixin.b.qiye.network.http.trans.GetUserInfoTrans;
import im.yixin.b.qiye.network.http.trans.base.HttpTrans;

import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import im.yixin.b.qiye.module.main.MainTabType;

/**
 * 主界面
 */
public class MainActivity extends TActionBarActivity {

    private HomeFragment homeFragment;
    /**
     * True only until the first onStart, which uses it to pick a longer delay before the first
     * upgrade check.
     */
    private boolean isFirstStart = true;
    /**
     * Transaction of the latest upgrade check started in onStart; onReceiveRemote compares
     * incoming upgrade results against it.
     */
    private HttpTrans upgradeTrans;

    /**
     * Created only by showInitDialog, and only when the show-init-dialog preference is set; it
     * stays null otherwise.
     */
    private DelayDialog delayDialog;

    ////////////////////////// Life cycle //////////////////////////////////

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MeetingPluginHelper.addBaseActivityRef(this);
        // 监听升级进度
        upgrateReceiver = AppUpgrateReceiver.register(this);
        setContentView(R.layout.activity_main_tab);
        // Runs after setContentView, but the home fragment is created only afterwards in
        // initContent, so a tab request here goes through switchTab's delayed retry.
        handleIntent();

        initContent();

        // 检测网络
        if (NetworkUtils2.isNetworkAvailable(this)) {
            // Without a network the sync wait is skipped entirely, so no wait dialog is shown and
            // no launch-time event is started.
            checkSyncData();
        }

        NimPluginHelper.startVersionInfoRequest(false);
        if (AppPreferences.isGetBizNews()) {
            NimPluginHelper.getBizNews();           // 检测新消息
        }

        MeetingPluginHelper.initNimAVModelView(this);
        //添加转移聊天session的监听
        EventNotifier.getInstance().addObserver(appSwitchObserver);
        //添加用户部门变更信息监听
        ContactPluginHelper.initTeamGroupViewModel(this);
        initLanguageUpdate();
        initDrawer();
        initMeetingObserver();
    }

    // 完整性检查
    private void checkSyncData() {
        // Registers a sync-completion consumer with NimPluginHelper and shows the wait dialog when
        // that registration returns false, or when it returns true but observeSyncCompleted
        // returns false. Each time the consumer fires it calls observeSyncCompleted again and
        // dismisses the dialog only when that returns true.
        LogHelper.logPlain("login_sync", "main activity check sync data");
        //开始监听进度
        EventReporter.trackEvent(EventType.GetAppLaunchTime);
        if(!NimPluginHelper.observeSyncDataCompletedEvent(new Consumer<Void>() {
            @Override
            public void accept(Void aVoid) {
                if (observeSyncCompleted()) {
                    dismissDelayDialog();
                }
            }
        })){
            showInitDialog();
        }else if(!observeSyncCompleted()){
            showInitDialog();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent is needed because handleIntent reads getIntent, which would otherwise still
        // return the intent that first started the activity.
        setIntent(intent);
        handleIntent();
        RemoteSender.send(3000, 3088);
    }

    private Handler handler = new Handler();
    private Dialog dialog;
    private AppUpgrateReceiver upgrateReceiver;

    @Override
    protected boolean displayHomeAsUpEnabled() {
        return false;
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Posted on the activity's own handler, so onDestroy's removeCallbacksAndMessages cancels
        // it if the activity dies first. The delay is 1000 ms on the first start and 500 ms on
        // each later one.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                upgradeTrans = UpgradeManager.getInstance().checkUpgrad(MainActivity.this);
            }
        }, isFirstStart ? 1000 : 500);

        isFirstStart = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the drawer header on every resume, so profile edits made in other screens appear
        // when the user returns.
        refreshHeader();
        if (PluginCenter.getCallingShowPlugin() != null) {
            PluginCenter.getCallingShowPlugin().beginCallingShow(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result to every added fragment, because fragments that did not start the
        // request themselves would not receive it otherwise.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment != null && fragment.isAdded()) {
                    fragment.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventNotifier.getInstance().deleteObserver(appSwitchObserver);
        // Paired with AppUpgrateReceiver.register in onCreate; the other calls in this method undo
        // the dialog, handler, service binding, language manager and meeting observer set up
        // elsewhere.
        unregisterReceiver(upgrateReceiver);
        // 删除延迟等待对话框
        if (delayDialog != null && delayDialog.isDialogShowing()) {
            delayDialog.dismiss();
            delayDialog = null;
        }
        handler.removeCallbacksAndMessages(null);
        if(serviceConnection != null){
            unbindService(serviceConnection);
            serviceConnection = null;
        }
        if(dialog != null && dialog.isShowing()){
            dialog.dismiss();
            dialog = null;
        }
        if(languageUpdateManager != null ){
            languageUpdateManager.free();
        }
        unregisterMeetingObserver();
    }

    @Override
    public void onBackPressed() {
        if (homeFragment != null) {
            // When the home fragment does not consume back, the task moves to the background
            // instead of finishing, so the main screen keeps its state.
            if (!homeFragment.onBackPressed()) {
                moveTaskToBack(true);
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private static String[] permissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Clearing after super means no saved state, including the fragment state that super
        // wrote, is passed to a recreated activity, so initHomeFragment always builds a new
        // HomeFragment.
        outState.clear();
    }
    ///////////////////// 初始化 ///////////////////////////////////////

    protected ServiceConnection serviceConnection;

    private View rootView;

    private void initContent() {
        rootView = findView(R.id.root);
        // Must run before refreshBossMode, because switchBossMode uses rootView and the home
        // container.
        initHomeFragment();

        refreshBossMode();
    }

    private void refreshBossMode() {
        // The enforce-normal flag is one-shot: it is cleared here and boss mode is switched off
        // once; otherwise the stored boss-mode preference is reapplied.
        if (AppPreferences.isEnforceNormalMode()) {
            AppPreferences.setEnforceNormalMode(false);
            switchBossMode(false);
        } else {
            switchBossMode(AppPreferences.isBossMode());
        }
    }

    //////////////////////////////////////////////////////////////////////

    private void onSyncCompleted(Boolean aBoolean) {
        dismissDelayDialog();
    }


    private boolean observeSyncCompleted() {
        // Returns whatever LoginPluginHelper returns for the registration; checkSyncData uses this
        // result to decide whether to show the wait dialog.
        return LoginPluginHelper.observeSyncDataCompletedEvent(this::onSyncCompleted);
    }

    private DrawerLayout drawerLayout;
    private NavigationView navigationView;

    private void hideMenuItem(int id) {
        // Expects the id to exist in the drawer menu; findItem returns null for an unknown id, so
        // the setVisible call then throws.
        navigationView.getMenu().findItem(id).setVisible(false);
    }

    private void initDrawer() {
        drawerLayout = findViewById(R.id.drawer_layout);

        navigationView = findViewById(R.id.navigation_view);
        navigationView.setItemIconTintList(null);
        // The profile header is the first header view of the navigation layout; refreshHeader
        // fills this same view.
        View headerView = navigationView.getHeaderView(0);
        headerView.findViewById(R.id.iv_edit).setOnClickListener(this::onEditProfileClick);
        headerView.findViewById(R.id.iv_qrcode).setOnClickListener(this::onQrcodeClick);

        // Without a conversation plugin, the three phone-related entries are hidden, and
        // refreshHeader also skips the requests that fill their labels.
        if (PluginCenter.getConversationPlugin() == null){
            hideMenuItem(R.id.bind_phone);
            hideMenuItem(R.id.call_setting);
            hideMenuItem(R.id.answer_setting);
        }

        navigationView.setNavigationItemSelectedListener(this::onDrawerMenuSelected);

        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
                // Refreshing on open keeps the header current even when the profile changed while
                // this activity stayed resumed.
                refreshHeader();
            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {

            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
    }

    private void onEditProfileClick(View view) {
        drawerLayout.closeDrawers();
        ContactPluginHelper.startInfoActivity(MainActivity.this);
    }

    private void onQrcodeClick(View view) {
        drawerLayout.closeDrawers();
        Intent data = new Intent();
        // Passes the contact that refreshHeader loaded last; it is null until a header refresh has
        // found one.
        data.putExtra("EXTRA_DATA", contact);
        MinePluginHelper.startQrcodeActivity(MainActivity.this, data);
    }

    private boolean onDrawerMenuSelected(MenuItem menuItem) {
        drawerLayout.closeDrawers();

        if (menuItem.getItemId() == R.id.my_card) {
            // Falls back to the logged-in account id when no contact has been loaded yet.
            ProfileCardActivity.start(this, contact != null ? contact.getUserId() : AppCache.getAccount());
        } else if (menuItem.getItemId() == R.id.bind_phone) {
            // 打开绑定手机界面
            Intent data = new Intent();
            data.putExtra("from_login", true);
            EcpPhoneSettingActivity.Companion.start(this, data);
        } else if (menuItem.getItemId() == R.id.call_setting) {
            MinePluginHelper.startDialSettingActivity(this);
        } else if (menuItem.getItemId() == R.id.answer_setting) {
            if (PluginCenter.getMinePlugin() != null){
                Intent data = new Intent();
                data.putExtra("from_login", true);
                PluginCenter.getMinePlugin().openAnswerSettingActivity(this, data);
            }
        } else if (menuItem.getItemId() == R.id.favorite) {
            NimPluginHelper.startFavorListActivityFromPersonlCenter(this, null);
        } else if (menuItem.getItemId() == R.id.online_service) {
            TracePluginHelper.traceClick(this, TraceHelper.TraceEvents.onlineServiceEvent(), null);
            NimPluginHelper.startP2PSession(this, SpecialContactEnum.CUSTOMER_SERVICE.getUserId());
        } else if (menuItem.getItemId() == R.id.setting) {
            MinePluginHelper.startSettings(this);
        }

        // Returning false tells NavigationView not to show the tapped entry as selected, so no
        // item stays highlighted after the drawer closes.
        return false;
    }

    /**
     * Loaded by refreshHeader through a cache, database and uid lookup chain; it is read by the QR
     * code and my-card actions.
     */
    private Contact contact;

    /**
     * Replaces every character except the last with '*': "abc" gives "**c". Null, empty and
     * one-character names are returned unchanged.
     */
    public static String maskName(String name) {
        if (name != null && name.length() > 1) {
            int num = name.length();
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < num - 1 ; i++) {
                builder.append('*');
            }
            builder.append(name.charAt(num - 1));
            name = builder.toString();
        }
        return name;
    }

    private void refreshHeader() {
        if (PluginCenter.getConversationPlugin() != null) {
            // onReceiveRemote sets the call_setting and answer_setting menu labels from the
            // GetContactSettingsTrans and GetAnswerTrans results.
            FNHttpClient.getContactSettings(2);
            FNHttpClient.getAnswer();
        }
        View headerView = navigationView.getHeaderView(0);
        // Tries the in-memory cache, then the database, then a lookup by uid; if all three return
        // null the header keeps its previous content.
        contact = ContactsDataCache.getInstance().getContact(AppCache.getAccount());
        if (contact == null) {
            contact = ContactsDataCache.getInstance().getContactFromDB(AppCache.getAccount());
        }

        if (contact == null) {
            contact = ContactsDataCache.getInstance().getContactByUid(AppCache.getAccount());
        }

        if (contact == null) {
            return;
        }

        ((HeadImageView) headerView.findViewById(R.id.iv_avatar)).loadContactAvatar(AppCache.getAccount());
        ((TextView) headerView.findViewById(R.id.tv_name))
                .setText(contact.getDisplayName());
        ((TextView) headerView.findViewById(R.id.tv_account))
                .setText("账号：" + PhoneMaskUtil.INSTANCE.maskPhoneNumber(AppCache.getAppAccount()));

        TextView mDescView = headerView.findViewById(R.id.tv_desc);
        if (TextUtils.isEmpty(contact.getNick())) {
            mDescView.setVisibility(View.GONE);
        } else {
            mDescView.setVisibility(View.VISIBLE);
            mDescView.setText("姓名：" + maskName(contact.getName()));
        }

        TextView mSignView = headerView.findViewById(R.id.tv_sign);
        if (TextUtils.isEmpty(contact.getSign())) {
            mSignView.setVisibility(View.GONE);
        } else {
            mSignView.setVisibility(View.VISIBLE);
            // Line breaks are turned into spaces so the signature stays on one line in the header.
            mSignView.setText(contact.getSign().replaceAll("\n"," "));
        }
    }

    private LanguageUpdateManager languageUpdateManager;

    private void initLanguageUpdate() {
        languageUpdateManager = new LanguageUpdateManager();
        // The observer is bound to this activity's lifecycle; fetchLanguageList is called after
        // observing so that the result is delivered to onLanguageUpdate.
        languageUpdateManager.getLanguagePackageHaveUpdate().observe(this, this::onLanguageUpdate);
        languageUpdateManager.fetchLanguageList();
    }

    private void onLanguageUpdate(Boolean update) {
        // Only a true value continues; false means nothing to show.
        if (!update) {
            return;
        }

        LanguageSelect selectedLanguage = languageUpdateManager.getUpdateLanData();

        showLanguageUpdateDialog(selectedLanguage);
    }

    private void showLanguageUpdateDialog(LanguageSelect selectedLanguage) {
        if (selectedLanguage == null) {
            return;
        }

        DialogHelper.showConfirmDialog(
                this, 0, R.string.language_package_update, R.string.fine, false,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only success sends action 3062, the same code onReceiveRemote handles by
                        // restarting the activity; a failed switch does nothing.
                        LanString.getInstance().startSwitchLanguage(MainActivity.this, selectedLanguage, new LanString.LanguageSwitchCallback() {
                            @Override
                            public void switchLanguageFailed() {

                            }

                            @Override
                            public void switchLanguageSuccess() {
                                RemoteSender.send(3000, 3062, null);
                            }
                        });
                    }
                });
    }

    NimMeetingServiceObserverInterface meetingObserver;
    private void initMeetingObserver() {
        // Created lazily once; MeetingPluginHelper may return null, and then no registration
        // happens.
        if (meetingObserver == null){
            meetingObserver = MeetingPluginHelper.createMeetingObserver();
        }

        // Unregistering first keeps repeated calls from registering this activity twice.
        unregisterMeetingObserver();

        if (meetingObserver != null){
            meetingObserver.registerObserver(this);
        }
    }

    private void unregisterMeetingObserver() {
        if (meetingObserver != null){
            meetingObserver.unRegisterObserver(this);
        }
    }

    /**
     * Expects the item's action view to be a TextView; an item without one, or an unknown id,
     * makes this throw.
     */
    public void setMenuItemText(int id, String text) {
        ((TextView)navigationView.getMenu().findItem(id).getActionView()).setText(text);
    }

    public void openDrawer() {
        if (drawerLayout != null) {
            drawerLayout.openDrawer(GravityCompat.START);
        }
    }

    private void handleIntent() {
        Intent intent = getIntent();
        // An APP_SWITCH extra takes priority; notification content is examined only when it is
        // absent.
        if (intent.hasExtra("APP_SWITCH")) {
            switchTab(intent.getIntExtra("APP_SWITCH", 0));
        } else if (intent.hasExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT")) {
            IMMessage message = (IMMessage) getIntent().getSerializableExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT");
            int msgType = -1;
            Map<String, Object> payload = message.getPushPayload();
            // A String msg_type is parsed with Integer.parseInt, so a non-numeric value throws
            // NumberFormatException. Value 1 selects tab 1, value 2 selects the SMS tab and opens
            // the SMS session for msg_keyword, and any other value changes nothing.
            if (payload != null && payload.containsKey("msg_type")) {
                Object customTag = payload.get("msg_type");
                if (customTag instanceof String) {
                    msgType = Integer.parseInt((String) customTag);
                } else if (customTag instanceof Integer) {
                    msgType = (Integer) customTag;
                }
                if (msgType == 1) {
                    switchTab(1);
                }
                //点击短信助手，跳转到sms页面
                else if (msgType == 2) {
                    // A real index of 0 is replaced by tab 2; for example, with SMS reporting
                    // index 0, tab 2 is selected.
                    switchTab(MainTabType.SMS.getRealIndex() == 0 ? 2 : MainTabType.SMS.getRealIndex());
                    SmsPluginHelper.startSession(this, (String) payload.get("msg_keyword"));
                }
            } else {
                // Without a msg_type payload, the sessions tab is selected, then a P2P or Team
                // session is opened for the message's session id; other session types only switch
                // the tab.
                switchTab(MainTabType.SESSIONS.getRealIndex());
                switch (message.getSessionType()) {
                    case P2P:
                        NimPluginHelper.startP2PSession(this, message.getSessionId());
                        break;
                    case Team:
                        NimPluginHelper.startTeamSession(this, message.getSessionId());
                }
            }
        }
    }


    @SuppressLint("UsingALog")
    @Override
    public void onReceiveRemote(Remote remote) {
        //监听综会通知
        AVPluginHelper.onReceiveRemoteFromMain(this, remote);
        //监听用户信息通知
        ContactPluginHelper.onReceiveRemoteFromMain(this, remote);
        // Every remote has already been passed to the AV and contact plugins above, whatever its
        // action code.
        int action = remote.getAction();
        if (action == 2009) {
            if (GetUserInfoTrans.isGetMyInfoSuccess(remote)) {
                // When the user's own info loads while boss mode is stored as on but SessionFlags
                // reports not visible, boss mode is turned off and notifyUI is sent action 3008
                // with false, the code handled by the next branch with switchBossMode.
                if (AppPreferences.isBossMode() && !SessionFlags.isVisible()) {
                    AppPreferences.setBossMode(false);
                    notifyUI(3000, 3008, false);
                }
            }
        } else if (action == 3008) {
            if (remote.getBody() instanceof Boolean) {
                switchBossMode((Boolean) remote.getBody());
            }
        } else if (action == 2016) {
            HttpTrans body = (HttpTrans) remote.getBody();
            // Only the result of this activity's own upgrade check is processed; results for other
            // transactions are ignored.
            if (body.same(upgradeTrans)) {
                UpgradeManager.getInstance().processUpgrade(MainActivity.this, remote, true);
            }
        }  else if (action == 3062) {
            restartActivity();
        } else if (action == 2306) {
            // The calling show is ended only when the call-show load preference is off.
            if (!AppPreferences.isCallShowLoad()) {
                if (PluginCenter.getCallingShowPlugin() != null){
                    LogHelper.logPlain("CallingShow", "stop running calling show");
                    PluginCenter.getCallingShowPlugin().endCallingShow(MainActivity.this);
                }
            }
        } else if (action == 2244) {
            GetContactSettingsTrans body = (GetContactSettingsTrans) remote.getBody();
            if (body.isSuccess()) {
                setMenuItemText(R.id.call_setting, ((GetContactSettingsResInfo)body.getResData()).getSettingDesc());
            }
        } else if (action == 2245) {
            GetAnswerTrans body = (GetAnswerTrans) remote.getBody();
            if (body.isSuccess()) {
                setMenuItemText(R.id.answer_setting, ((SetAnswerReqInfo)body.getResData()).settingDesc());
            }
        } else if (action == 2207 || action == 2213) {
            // The toast appears only while the activity is resumed, but the restart happens in
            // every case.
            if (getLifecycle().getCurrentState() == Lifecycle.State.RESUMED) {
                ToastUtil.showToast(this, R.string.move_team_group_success);
            }
            restartActivity();
        }
    }

    // 删除等待对话框
    private void dismissDelayDialog() {
        if (delayDialog != null) delayDialog.dismiss();
        delayDialog = null;
        // Reports the event that checkSyncData started with trackEvent, whether or not a dialog
        // was shown.
        EventReporter.trackEventWithParams(EventType.GetAppLaunchTime, null);
    }

    // 初始化对话框
    private void showInitDialog(){
        FNPreferences init_dialog = FNPreferences.SHOW_INIT_DIALOG;
        // The preference defaults to false and is reset here, so the dialog is created at most
        // once per time the flag is set elsewhere.
        if(init_dialog.getBoolean(false)){
            init_dialog.put(false);
            delayDialog = DelayDialog.create(this);
            delayDialog.setCancelOnTouchOutside(false);
        }
    }

    private void initHomeFragment(){
        // Skips creation once a fragment exists or the activity is destroyed, so repeated calls
        // never stack home fragments.
        if (homeFragment == null && !isDestroyedCompatible()) {
            homeFragment = new HomeFragment();
            switchFragmentContent(homeFragment);
        }
    }

    public static void launch(Context context, Intent intent) {
        Intent data = new Intent();
        data.setClass(context, MainActivity.class);
        // CLEAR_TOP together with SINGLE_TOP reuses a running instance, which then receives the
        // intent in onNewIntent instead of a new activity being created.
        data.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        data.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (intent != null) {
            data.putExtras(intent);
        }

        context.startActivity(data);
    }

    // 直接启动切换至对应tab
    public static void launchWithTab(Context context, int tab) {
        Intent intent = new Intent();
        intent.putExtra("APP_SWITCH", tab);
        launch(context, intent);
    }

    private void switchTab(int tab) {
        if (homeFragment != null) {
            // With no home fragment yet, it retries every 2000 ms on a new main-looper Handler.
            // These posts are not on the activity's handler, so onDestroy's
            // removeCallbacksAndMessages does not remove them.
            homeFragment.selectTab(tab, null);
        } else {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    switchTab(tab);
                }
            }, 2000);
        }
    }

    private Observer appSwitchObserver = new Observer() {
        @Override
        public void update(Observable o, Object arg) {
            if (arg instanceof Integer && arg != null) {
                int app = (int) arg;
                // Only the value 1000 is acted on, by selecting the sessions tab; other values are
                // ignored.
                if (app == 1000) {
                    switchTab(MainTabType.SESSIONS.getRealIndex());
                }
            }
        }
    };


    // 切换boss模式
    private void switchBossMode(boolean boss) {
        // Stores the mode first, so refreshBossMode reapplies it on the next creation.
        AppPreferences.setBossMode(boss);

        Fragment bossFg = getSupportFragmentManager().findFragmentById(R.id.container_boss);
        if (boss) {
            // Reuses a boss fragment already in container_boss instead of creating a second one.
            addFragment((TFragment) (bossFg == null ?  WorkPluginHelper.newBossFragment() : bossFg));
        } else {
            if (bossFg != null) removeFragment((TFragment) bossFg);
        }
        // INVISIBLE rather than GONE keeps the home container's layout space while the boss
        // fragment covers it.
        findView(R.id.container_home).setVisibility(boss ? View.INVISIBLE : View.VISIBLE);
        rootView.setBackgroundResource(boss ? R.drawable.bg_boss : R.color.fn_green);
    }
}
