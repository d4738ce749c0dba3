/*
 * Handles login: it either resumes a stored session or shows the login page, reacts to changes in
 * IM online status, and walks an old user through the setup steps the server returns. oldUserLogin
 * stores the calling activity and requests the next setup step. The HTTP listener posts each
 * finished transaction to the main thread, where processHttp opens the page for that step with the
 * stored activity and then clears it. A failed transaction with a command of 400 or more and a
 * result code of 403 or -108 logs the user out. The remaining methods mostly forward to
 * LoginManager, LoginHelper, LoginSyncManager or an activity launcher.
 */
package im.yixin.b.qiye.service.impl;

import event.EventDispatcher;
import event.EventListener;

import app.login.BindMobileHelper;
import app.login.LoginHelper;
import app.login.LoginManager;
import app.login.LoginSyncManager;
import app.preferences.AppPreferences;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Consumer;
import androidx.fragment.app.FragmentActivity;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.OnlineClient;
import com.netease.service.LoginPlugin;
import com.netease.service.PluginCenter;

import im.yixin.b.qiye.common.content.Remote;
import im.yixin.b.qiye.common.ui.activity.EcpPhoneSettingActivity;
import im.yixin.b.qiye.model.common.OldUserInitSetting;
import im.yixin.b.qiye.model.dao.preferences.FNPreferences;
import im.yixin.b.qiye.module.login.activity.EcpLoginActivity;
import im.yixin.b.qiye.module.login.activity.EcpPasswordActivity;
import im.yixin.b.qiye.module.main.activity.MultiPortActivity;
import im.yixin.b.qiye.module.main.activity.WebLoginActivity;
import im.yixin.b.qiye.network.http.FNHttpClient;
import im.yixin.b.qiye.network.http.res.LoginResInfo;
import im.yixin.b.qiye.network.http.res.OldUserSettingStep;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;
import im.yixin.b.qiye.nim.trans.NimTrans;

import java.util.Set;

public class LoginPluginImpl implements LoginPlugin {
    private boolean isCrmUser;
    /**
     * Set by oldUserLogin and used as the launch context when a successful action-2255 response
     * arrives, then cleared there.
     */
    private Activity mActivity;

    /**
     * HAS_LOGOUT defaults to true, so a stored account with the flag never written still counts as
     * not logged in. Only a non-empty account together with HAS_LOGOUT false gives true.
     */
    private boolean isHasLoginedAccount() {
        return !TextUtils.isEmpty(AppPreferences.getAccount()) &&
                !FNPreferences.HAS_LOGOUT.getBoolean(true);
    }

    /**
     * Always runs on the main thread, because the listener posts it there. It may therefore start
     * activities directly.
     */
    private void processHttp(final FNHttpsTrans param) {
        if (param.isSuccess()) {
            if (param.getAction() == 2255) {
                OldUserSettingStep step = (OldUserSettingStep) param.getResData();
                OldUserInitSetting oldUserInitSetting = step.getSetting();
                // The setting decides the next page: password setup, phone binding, answer
                // settings through the mine plugin when that plugin exists, or none, which
                // finishes account init and logs into IM.
                if (oldUserInitSetting == OldUserInitSetting.password) {
                    Intent intent = new Intent();
                    boolean isLastStep = step.isLastStep();
                    intent.putExtra("from_code", false);
                    intent.putExtra("is_last_step", isLastStep);
                    EcpPasswordActivity.Companion.launch(mActivity, intent);
                } else if (oldUserInitSetting == OldUserInitSetting.phone) {
                    boolean fromForgetPassword = step.isFromForgetPassword();
                    // The phone step is recorded in FNHttpClient only when the step came from the
                    // forgot-password flow.
                    if (fromForgetPassword) {
                        FNHttpClient.setOldUserInitSetting(OldUserInitSetting.phone);
                    }
                    EcpPhoneSettingActivity.Companion.start(mActivity, null);
                } else if (oldUserInitSetting == OldUserInitSetting.answer) {
                    if (PluginCenter.getMinePlugin() != null) {
                        PluginCenter.getMinePlugin().openAnswerSettingActivity(mActivity, null);
                    }
                } else if (oldUserInitSetting == OldUserInitSetting.none) {
                    LoginManager.getInstance().initAccount(mActivity, false);
                    EcpLoginActivity.helper.loginNim(mActivity);
                }
                // Cleared after every successful 2255 response, even when no branch matched. After
                // failures the activity stays referenced until the next success.
                mActivity = null;
            }
        } else {
            // Applies to failures of any action, not just 2255. For example, command 500 with
            // result code -108 logs out and redirects, while command 500 with result code 500 does
            // nothing.
            if (param.getCmd() >= 400) {
                int resCode = param.getResCode();
                if (resCode == 403 || resCode == -108) {
                    LoginHelper.logoutAndRedirect(1);
                }
            }
        }
    }

    @Override
    public void afterLogin(@NonNull Set<Integer> loginFlags) {

    }

    @Override
    public void doLogin(@NonNull Activity activity) {
        // The stored session resumes only when an account is logged in and neither the old-user
        // flag nor the CRM set-password flag is set; both flags default to false. Otherwise the
        // login page is launched.
        if (isHasLoginedAccount() && !FNPreferences.OLD_USER.getBoolean(false) &&
                !FNPreferences.CRM_USER_SET_PW.getBoolean(false)) {
            LoginManager.getInstance().initAccount(activity, false);
            EcpLoginActivity.helper.loginNim(activity);
        } else {
            EcpLoginActivity.helper.launch(activity, null);
        }
    }

    @Override
    public void enterLoginPage(int loginTypeKey) {
        LoginHelper.startEcpLogin(loginTypeKey);
    }

    @Override
    public void fnRequestAfterLogin(@NonNull Set<Integer> loginFlags) {

    }

    @NonNull
    @Override
    public String getPluginName() {
        return "LoginPluginImpl";
    }

    @Override
    public void init(@NonNull Context context) {
    }

    @Override
    public void initForFnLogined(@NonNull Context context, boolean isMainProcess) {
        // The isMainProcess flag is passed straight to account init.
        LoginManager.getInstance().initAccount(context, isMainProcess);
    }

    /**
     * One observer per plugin, since initListeners may run again for it. IM states that end the login (kicked by
     * another device, forbidden, wrong password) log out; every IM login resumes the login sync: LoginSyncManager
     * skips the one that follows the login's own sync (startLoginSync), so a login the SDK makes again by itself
     * after a broken link syncs what changed meanwhile.
     */
    private final Observer<StatusCode> onlineStatusObserver = code -> {
        if (code.wontAutoLogin()) kickOutByNim(code.getValue());
        else if (code == StatusCode.LOGINED) onNimAutoLogin();
    };

    @Override
    public void initListeners(@NonNull Context context) {
        // Passing true registers the observer; the field keeps the same instance so it can be
        // matched.
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(onlineStatusObserver, true);
        EventDispatcher.getInstance().addListener(new EventListener() {
            @Override
            public Boolean processHttp(final FNHttpsTrans param) {
                // The listener returns true at once, before processHttp has run, and the work is
                // queued on the main looper.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(() -> LoginPluginImpl.this.processHttp(param));
                return true;
            }

            @Override
            public void processPush(NimTrans param) {
            }

            @Override
            public Boolean processThread(Remote param) {
                return true;
            }

            @Override
            public void processUI(Remote param) {

            }
        });
    }

    @Override
    public void kickOutByNim(int code) {
        LoginHelper.handleLoginError(code);
    }

    @Override
    public void loginWithInfoAndNim(@NonNull Context context) {
        EcpLoginActivity.LoginLauncher helper = EcpLoginActivity.helper;
        LoginResInfo loginResInfo = helper.getLoginResInfo();
        // With a cached login result, the success is replayed as a non-first login before the IM
        // login. Without one, only the IM login runs.
        if (loginResInfo != null) {
            boolean isFirstLogin = false;
            helper.setFirstLogin(isFirstLogin);
            LoginManager.getInstance().onLoginSucceeded(loginResInfo);
        }
        helper.loginNim(context);
    }

    @Override
    public void needLogoutForType(int logoutCode) {
        LoginHelper.logoutAndRedirect(logoutCode);
    }

    @Override
    public void needLogoutQuietlyForType(int logoutCode) {
        LoginHelper.logoutQuietly(logoutCode);
    }

    @Nullable
    @Override
    public Boolean observeSyncDataCompletedEvent(@NonNull Consumer<Boolean> observer) {
        // Returns whatever beginLoginSyncWait returns, unchanged. The consumer receives the
        // autoLogin flag once the sync reports that it is over.
        return LoginSyncManager.getInstance().beginLoginSyncWait(new LoginSyncManager.SyncOverListener() {
            @Override
            public void onLoginSyncDataOver(boolean autoLogin) {
                observer.accept(autoLogin);
            }
        });
    }

    @Override
    public void oldUserLogin(@NonNull Activity activity, boolean isPhoneBind) {
        // Must be called before the setup-step response arrives, because processHttp launches the
        // next page from this stored activity.
        mActivity = activity;
        FNHttpClient.getOldUserInitSetting(isPhoneBind);
    }

    @Override
    public void onLogOut() {

    }

    @Override
    public void onNimAutoLogin() {
        LoginManager.getInstance().resumeLoginSync();
    }

    @Override
    public void onUserAgreeProtocol() {

    }

    @Override
    public void removeLoginSynData(int tid) {
        // Tells the sync manager that the command with this tid has finished, so the login sync
        // can track what is still pending.
        LoginSyncManager.getInstance().onCmdFinished(tid);
    }

    @Override
    public void setBindMobileState(@NonNull String account, @NonNull String mobile) {
        BindMobileHelper.saveBindMobileAndCode(account, mobile);
    }

    @Override
    public void startMultiPortActivity(@NonNull FragmentActivity activity, @NonNull OnlineClient onlineClient) {
        MultiPortActivity.launchWithClient(activity, onlineClient);
    }

    @Override
    public void startWebLogin(@NonNull Activity activity, int requestCode) {
        WebLoginActivity.start(activity, requestCode);
    }
}
