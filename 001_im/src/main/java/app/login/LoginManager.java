/*
 * Manages the account lifecycle behind a lazily created singleton. Logging in or registering first
 * persists the server response through saveLoginInfo; initAccount then opens the per-account
 * database, builds caches and starts LoginSyncManager. logout2 tears down in order: plugins,
 * notifications and background work, the NIM session, then account data and caches.
 * clearAccountData is also called alone by LoginHelper when logout2 throws. onNimLoginFailed
 * clears only the stored token, account, company id and key.
 */
package app.login;

import android.content.Context;

import app.rentadex.BgExecuter;
import app.contact3.CacheInitializer;
import app.event.EventReporter;
import app.log.LogHelper;
import app.preferences.AppPreferences;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.service.PluginCenter;
import com.netease.service.nim.NimPluginHelper;
import com.netease.service.sip.SipPluginHelper;

import im.yixin.b.qiye.application.UIDelegate;
import im.yixin.b.qiye.common.content.Remote;
import im.yixin.qiye.common.util.RemoteSender;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.model.dao.AppDatabaseHelper;
import im.yixin.b.qiye.module.contact.VisiblePermissionHelper;
import im.yixin.b.qiye.module.login.activity.EcpLoginActivity;
import im.yixin.b.qiye.network.http.policy.FNHttpsPolicy;
import im.yixin.b.qiye.network.http.res.CreateUserResInfo;
import im.yixin.b.qiye.network.http.res.LoginResInfo;
import im.yixin.b.qiye.network.http.task.HttpTaskManager;
import im.yixin.b.qiye.nim.NotificationHelper;
import notification.NotifyManager;
import qrcode.QrCodeManager;
import contact.ContactCacheHelper;
import event.EventDispatcher;

/**
 * 处理登录及登出的管理类
 */
public class LoginManager {

    /**
     * Holder idiom: the JVM loads this class on the first getInstance call, so one instance is
     * created without explicit locking.
     */
    private static final class LoginManagerHolder {
        private static final LoginManager INSTANCE = new LoginManager();
    }

    public static LoginManager getInstance() {
        return LoginManagerHolder.INSTANCE;
    }

    private void clearNotificationsAndTasks() {
        RemoteSender.send(3000, 3023);
        BgExecuter.getInstance().stop();
        NotificationHelper.cancelAll();
        NotifyManager.INSTANCE.cancelAll();
    }

    private void logoutFromNim() {
        NIMClient.getService(AuthService.class).logout();
        EventReporter.reset();
    }

    private void clearSessionState() {
        this.clearAccountData();
        this.clearCaches();
    }

    /**
     * Key2 goes to the HTTPS policy and everything else to preferences. Account type and
     * third-party type come from the current LoginSession rather than the arguments, so the
     * session must be filled before this call. The biz flag is set exactly when thirdParty is 2,
     * which LoginSession.loadFromPrefs reverses.
     */
    private void saveLoginInfo(String key, String account, String token, String companyId,
                               String appAccount, String email, String pbxUserId, String pbxUserSecKey,
                               String pbxPhone, String pbxExtPhone, int accountAllowCreateDepartmentTeam, String shunyuToken) {
        FNHttpsPolicy.setKey2(key);

        AppPreferences.setAccount(account);
        AppPreferences.setNimToken(token);
        AppPreferences.setCompanyId(companyId);
        AppPreferences.setAppAccount(appAccount);
        AppPreferences.setAccountType(LoginSession.getInstance().accountType);
        AppPreferences.setBiz(LoginSession.getInstance().thirdParty == 2);
        AppPreferences.setThirdType(LoginSession.getInstance().thirdParty);
        AppPreferences.setEmail(email);

        AppPreferences.setPbxUserId(pbxUserId);
        AppPreferences.setPbxUserSecKey(pbxUserSecKey);
        AppPreferences.setPbxPhone(pbxPhone);
        AppPreferences.setPbxExtPhone(pbxExtPhone);
        AppPreferences.setAccountAllowCreateDepartmentTeam(accountAllowCreateDepartmentTeam);
        AppPreferences.setShunyuToken(shunyuToken);
    }

    private void muteShunyuPlugin() {
        NimPluginHelper.shunyuMute();
    }

    private LoginManager() {
    }

    /**
     * Used both as the last step of logout2 and alone as LoginHelper's fallback when logout2
     * throws. Pending HTTP tasks are cancelled before the account database is closed and the
     * session, cache and key are cleared.
     */
    public void clearAccountData() {
        HttpTaskManager.getInstance().cancelAllTask();
        AppDatabaseHelper.getInstance().deInitLogin();

        LoginSession.getInstance().reset();

        AppCache.clean();
        FNHttpsPolicy.setKey2("");

        SipPluginHelper.onLogOut();
    }

    /**
     * Resetting LoginSyncManager here also drops any waiting listener and its pending 15-second
     * timeout.
     */
    public void clearCaches() {
        ContactCacheHelper.getInstance().reset(0L);
        QrCodeManager.getInstance().release();
        CacheInitializer.clearCaches();
        UIDelegate.getInstance().clearViewModels();

        LoginSyncManager.getInstance().reset();
        VisiblePermissionHelper.clearVisibleInfo();
    }

    /**
     * Plugins are told first, before notifications, the NIM session and the account data are torn
     * down.
     */
    public void logout2() {
        PluginCenter.INSTANCE.onLogOut();

        clearNotificationsAndTasks();
        logoutFromNim();
        clearSessionState();
    }

    /**
     * AppCache.init runs even while the ECP login screen is active; in that case the database,
     * permission cache and sync setup are skipped.
     */
    public void initAccount(Context context, boolean isFirstLogin) {
        AppCache.init();

        if (EcpLoginActivity.helper.isActive()) {
            return;
        }

        AppDatabaseHelper.getInstance().initForAccount(context);
        AppDatabaseHelper.setCustomDatabaseFiles();
        VisiblePermissionHelper.buildCache();

        EventDispatcher.getInstance().dispatch(new Remote(92000, 92001));
        boolean willFullSync = false;
        // A stored time of 0 means no contact update has happened yet. That triggers a full sync,
        // which adds five blocking commands in LoginSyncManager; any other value starts a sync
        // with nothing blocking.
        if (AppPreferences.getLastUpdateContactTime() == 0) {
            willFullSync = true;
        }
        resetLoginFlags(willFullSync);

        LoginSyncManager.getInstance().startLoginSync(willFullSync);

        muteShunyuPlugin();
    }

    /**
     * The parameter receives willFullSync. If the full-pull flag is set and the time is non-zero,
     * e.g. 1000, the time is zeroed and the flag cleared. Because willFullSync was already
     * computed as false, this login still runs without blocking commands, and the next initAccount
     * sees 0 and syncs fully.
     */
    private void resetLoginFlags(boolean isFirstLogin) {
        boolean pullFull = AppPreferences.isPullFullContacts();

        if (!isFirstLogin && pullFull) {
            AppPreferences.setLastUpdateContactTime(0L);
        }

        if (pullFull) {
            AppPreferences.setPullFullContacts(false);
        }
    }

    // 注册成功
    public void onUserCreated(CreateUserResInfo data) {
        // Registration passes a fixed 2 for department-team permission, where login takes it from
        // the response, and it sets no call flag.
        saveLoginInfo(data.getKey2(), String.valueOf(data.getUid()), data.getNimToken(),
                String.valueOf(data.getCompanyId()), data.getAccount(), data.getEmail(), data.getPbxUserId(),
                data.getPbxUserSeckey(), data.getPbxPhone(), data.getPbxExtPhone(), 2, data.getTgtToken());

        initAccount(AppCache.getContext(), false);

        NimPluginHelper.startVersionInfoRequest(true);
    }


    /**
     * Credentials are saved before initAccount opens the account database.
     */
    public void onLoginSucceeded(LoginResInfo res) {
        saveLoginInfo(res.getKey2(), String.valueOf(res.getUid()), res.getNimToken(), String.valueOf(res.getCompanyId()),
                res.getAccount(), res.getEmail(), res.getPbxUserId(), res.getPbxUserSeckey(), res.getPbxPhone(),
                res.getPbxExtPhone(), res.getAllowCreateDepartmentTeam(), res.getTgtToken());
        initAccount(AppCache.getContext(), false);

        // The call flag is stored only after initAccount, which begins with AppCache.init.
        AppCache.setCallFlag(res.getCallFlag());
    }

    /**
     * The first call after startLoginSync only resets LoginSyncManager's skip flag, but the
     * background executor starts on every call.
     */
    public void resumeLoginSync() {
        LoginSyncManager.getInstance().syncDataFromFn();
        BgExecuter.getInstance().start();
    }

    /**
     * Only the persisted token, account, company id (set to "-1") and the HTTPS key are changed;
     * AppCache and LoginSession are not touched here.
     */
    public void onNimLoginFailed() {
        LogHelper.logBaseInfo("LoginManager::onNimLoginFailedForFirst");
        AppPreferences.setNimToken("");
        AppPreferences.setAccount("");
        AppPreferences.setCompanyId("-1");
        FNHttpsPolicy.setKey2("");
    }

}
