/*
 * Static helpers that drive the NIM login step and the logout paths. loginWithNim shows a
 * cancelable progress dialog, keeps the pending request in loginFuture, and on success clears that
 * state and opens the main screen; on failure it reports through LoginManager and returns to the
 * login screen. The two logout methods share a 3-second throttle, call LoginManager.logout2 and
 * record the logout type in preferences. logoutAndRedirect also opens the ECP login screen and
 * closes or notifies each activity in the ActivityStack. A few string helpers compare against the
 * first entry of clearHelper.
 */
package app.login;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import app.dialog.DialogManager;
import app.ui.toast.ToastUtil;
import app.preferences.AppPreferences;
import app.log.LogHelper;
import app.task.TaskExecutor;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.service.PluginCenter;
import com.netease.service.main.MainPluginHelper;
import com.netease.service.nim.NimPluginHelper;

import im.yixin.b.qiye.common.ui.activity.ActivityStack;
import im.yixin.b.qiye.common.ui.activity.TActionBarActivity;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.model.dao.preferences.FNPreferences;
import im.yixin.b.qiye.module.login.activity.EcpLoginActivity;
import im.yixin.b.qiye.module.login.activity.LoginActivity;
import im.yixin.qiye.module.team.cache.TeamDataCache;
import im.yixin.b.qiye.network.http.ContactHttpClient;
import im.yixin.qiye.R;

import java.util.List;
import java.util.Set;

public class LoginHelper {

    /**
     * Called on success, failure, exception and cancel of the NIM login, so the next attempt
     * starts with no stale future and no open dialog.
     */
    static void resetLoginState() {
        clearFutureAndQueryUser();
    }

    /**
     * A null source passes isNonEmpty but fails TextUtils.isEmpty, so it yields just suffix rather
     * than "null" followed by suffix.
     */
    public static String concatIfNonEmpty(String source, String suffix) {
        if (!isNonEmpty(source) || TextUtils.isEmpty(source)) {
            return suffix;
        }
        return source + suffix;
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is needed because the application context, not an activity, starts
     * the screen; logout types 9 and 11 also clear the stored app account and reset the account
     * type to 1 first.
     */
    public static void startEcpLogin(int logoutType) {
        Intent i = new Intent(AppCache.getContext(), EcpLoginActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        if (logoutType == 9 || logoutType == 11) {
            AppPreferences.setAppAccount("");
            AppPreferences.setAccountType(1);
        }

        EcpLoginActivity.helper.start(AppCache.getContext(), i);
    }

    /**
     * Pending NIM login request. It is non-null only between loginWithNim and resetLoginState, and
     * the dialog's cancel handler uses it to tell whether a login is in flight.
     */
    public static AbortableFuture<LoginInfo> loginFuture;

    /**
     * Only the first element is read, as the separator and comparison value in the string helpers
     * below.
     */
    private static final String[] clearHelper = new String[]{"", "", "", "", "", "", "", "", "", "", ""};

    /**
     * LoginSyncManager calls this to hand its command ids to the plugins and start the post-login
     * requests.
     */
    public static final void notifyPluginsAfterLogin(Set<Integer> cmds) {
        PluginCenter.INSTANCE.afterLogin(cmds);
    }

    /**
     * The source is rewritten only when the split yields exactly two parts: if the first part
     * equals clearHelper[0], just the second part is kept; otherwise both parts are joined without
     * the separator. Any other part count returns source unchanged.
     */
    public static String stripLeadingEmpty(String source) {
        String[] elements = source.split(clearHelper[0]);
        if (elements.length == 2) {
            if (clearHelper[0].equals(elements[0])) {
                source = elements[1];
            } else {
                source = elements[0] + elements[1];
            }
        }
        return source;
    }

    /**
     * A null source throws NullPointerException from split.
     */
    public static boolean hasFirstChar(String source) {
        if (clearHelper[0].equals(source.split(clearHelper[0])[0])) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * TextUtils.equals is null-safe, so a null source returns true here.
     */
    public static boolean isNonEmpty(String source) {
        return !TextUtils.equals(source, clearHelper[0]);
    }

    public static boolean isSpecialStatus(int status) {
        return status == 2;
    }

    /**
     * The activity is finished last, after it has supplied the toast text and started the login
     * screen.
     */
    public static void showUserExistedAndReturn(final TActionBarActivity activity) {
        ToastUtil.showToast(activity, activity.getString(R.string.login_error_user_existed));
        LoginActivity.startWithAuthJump(activity, null, false);
        activity.finish();
    }

    /**
     * Maps a login status to a logout type: a password error gives 3 and forbidden gives 2. Any
     * other code gives 4 only when neither OLD_USER nor CRM_USER_SET_PW is set; otherwise no
     * logout happens. Each branch still passes the throttle in logoutAndRedirect.
     */
    public static void handleLoginError(int code) {
        if (code == StatusCode.PWD_ERROR.getValue()) {
            logoutAndRedirect(3);
        } else if (code == StatusCode.FORBIDDEN.getValue()) {
            logoutAndRedirect(2);
        } else if (!FNPreferences.OLD_USER.getBoolean(false)
                && !FNPreferences.CRM_USER_SET_PW.getBoolean(false)) {
            logoutAndRedirect(4);
        }
    }

    /**
     * 使用云信Token登录
     */
    public static void loginWithNim(final TActionBarActivity activity) {
        // The dialog closes on back but not on an outside touch. Canceling aborts the request and
        // records the failure, the same cleanup as a failed callback, but the user stays on this
        // activity.
        DialogManager.showCancelableMessage(activity, activity.getString(R.string.logining),
                true, new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        if (loginFuture != null) {
                            loginFuture.abort();
                            resetLoginState();
                            LoginManager.getInstance().onNimLoginFailed();
                        }
                    }
                }).setCanceledOnTouchOutside(false);

        // Account and token come from AppCache, so they must already be loaded there before this
        // call.
        String account = AppCache.getAccount();
        String token = AppCache.getNimToken();

        // The future is stored before setCallback so the cancel handler can abort it while the
        // request runs.
        loginFuture = NIMClient.getService(AuthService.class).login(new LoginInfo(account, token));
        loginFuture.setCallback(new RequestCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo loginInfo) {
                // The future is cleared and the dialog dismissed before entering the main screen,
                // which finishes this activity.
                resetLoginState();
                enterMainAfterLogin(activity);
            }

            @Override
            public void onFailed(int code) {
                LogHelper.logBaseInfo(code + "");
                LoginManager.getInstance().onNimLoginFailed();
                resetLoginState();
                // Codes 302 and 404 share the generic failure message, 408 and 415 each get their
                // own, and any other code gets the NIM-specific one. All of them then return to
                // the login screen.
                if (code == 302 || code == 404) {
                    ToastUtil.showToast(activity, activity.getString(R.string.login_failed));
                } else if (code == 408) {
                    ToastUtil.showToast(activity, activity.getString(R.string.login_failed_408));
                } else if (code == 415) {
                    ToastUtil.showToast(activity, activity.getString(R.string.login_failed_415));
                } else {
                    ToastUtil.showToast(activity, activity.getString(R.string.login_failed_nim));
                }
                LoginActivity.startWithAuthJump(activity, null, false);
                activity.finish();
            }

            @Override
            public void onException(Throwable throwable) {
                LoginManager.getInstance().onNimLoginFailed();
                resetLoginState();
                LoginActivity.startWithAuthJump(activity, null, false);
                activity.finish();
            }
        });
    }

    /**
     * Time of the last accepted logout, shared by both logout methods. A call within 3000 ms of it
     * is dropped: a second call 2000 ms after the first does nothing, while one at 3500 ms runs.
     */
    private static long lastActionTime = 0L;

    public static void logoutAndRedirect(int logoutType) {
        if ((System.currentTimeMillis() - lastActionTime) < 3000L) {
            return;
        }
        lastActionTime = System.currentTimeMillis();

        // The finally block runs even when the catch returns. Tasks are therefore cleared, the
        // logout type recorded and screens redirected whether or not logout2 threw; the catch only
        // adds clearAccountData as a fallback.
        try {
            LoginManager.getInstance().logout2();
        } catch (Exception e) {
            LoginManager.getInstance().clearAccountData();
            return;
        } finally {
            TaskExecutor.getInstance().clear();
            AppPreferences.setLogoutType(logoutType);
            FNPreferences.HAS_LOGOUT.put(true);

            // The activities are read before the ECP login screen starts. Each TActionBarActivity
            // gets onLogout to handle its own closing, and any other activity is simply finished.
            List<Activity> activities = ActivityStack.getInstance().getActivities();
            startEcpLogin(logoutType);

            for (Activity activity : activities) {
                if (activity instanceof TActionBarActivity) {
                    ((TActionBarActivity) activity).onLogout();
                } else {
                    activity.finish();
                }
            }
        }
    }

    /**
     * Same throttle and cleanup as logoutAndRedirect, but it touches no activity and starts no
     * login screen.
     */
    public static void logoutQuietly(int logoutType) {
        if ((System.currentTimeMillis() - lastActionTime) < 3000L) {
            return;
        }
        lastActionTime = System.currentTimeMillis();
        try {
            LoginManager.getInstance().logout2();
        } catch (Exception e) {
            LoginManager.getInstance().clearAccountData();
        } finally {
            TaskExecutor.getInstance().clear();
            AppPreferences.setLogoutType(logoutType);
            FNPreferences.HAS_LOGOUT.put(true);
        }
    }

    /**
     * Besides dropping the future and dismissing the dialog, this requests the user's own profile
     * over HTTP, so that request is also made after failed attempts.
     */
    private static void clearFutureAndQueryUser() {
        loginFuture = null;

        DialogManager.dismissDialog();
        ContactHttpClient.queryUserSelfInfo();
    }

    /**
     * LoginSession is reset, the NIM plugin configured for the account and the team cache
     * initialised before the main screen starts. The activity list is read first, then each listed
     * activity not already finishing is closed.
     */
    public static void enterMainAfterLogin(final Context context) {
        LoginSession.getInstance().reset();
        NimPluginHelper.setConfigForAccount(true);
        TeamDataCache.getInstance().init();

        List<Activity> activities = ActivityStack.getInstance().getActivities();
        MainPluginHelper.startMain(context, null);

        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

}
