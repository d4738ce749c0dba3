/*
 * Tracks the data sync that runs after login. startLoginSync marks the sync busy, records blocking
 * command ids for a full sync and asks plugins to run the login command set. onCmdFinished removes
 * finished ids; when none remain it ends the sync and posts the listener on the main thread. A
 * screen calls beginLoginSyncWait to wait, with a 15-second timeout that reports outTime true.
 * syncDataFromFn skips its first call after startLoginSync, and reset, called from
 * LoginManager.clearCaches, drops all state.
 */
package app.login;

import android.os.Handler;

import app.log.LogHelper;
import app.preferences.AppPreferences;
import app.ui.toast.DeviceUtil;
import im.yixin.b.qiye.model.cache.AppCache;

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * 登录后同步数据的流程
 */
public class LoginSyncManager {

    /**
     * True except between startLoginSync and the next syncDataFromFn call, which consumes it.
     */
    private boolean skipNextFnSync;
    private SyncOverListener syncListener;
    private Handler handler;

    public interface SyncOverListener {
        public void onLoginSyncDataOver(boolean outTime);
    }

    /**
     * 需要在这个超时时间内返回的登陆协议集合
     */
    private Set<Integer> blockingCmds;
    // 超时同步回调
    private Runnable timeoutTask;
    /**
     * True when no login sync is running. It starts true, startLoginSync sets it false, and
     * completion, timeout or reset set it back.
     */
    private boolean loginSyncIdle;
    private long syncStartTime;

    private LoginSyncManager() {
        skipNextFnSync = true;
        loginSyncIdle = true;
        blockingCmds = new HashSet<>();
    }

    public static LoginSyncManager getInstance() {
        return LoginSyncHolder.instance;
    }

    /**
     * A LinkedHashSet keeps the command ids in insertion order. The same set is sent for both the
     * login sync and later resumed syncs.
     */
    private void syncLoginCmds() {
        Set<Integer> loginCmds = new LinkedHashSet<Integer>();
        loginCmds.add(501);
        loginCmds.add(450);
        loginCmds.add(442);
        loginCmds.add(443);
        loginCmds.add(540);
        loginCmds.add(424);
        loginCmds.add(410);
        loginCmds.add(415);
        loginCmds.add(529);
        loginCmds.add(537);
        loginCmds.add(900);
        loginCmds.add(558);
        loginCmds.add(623);
        loginCmds.add(635);
        loginCmds.add(432);
        loginCmds.add(460);
        loginCmds.add(466);
        loginCmds.add(1103);
        loginCmds.add(853);
        loginCmds.add(462);
        loginCmds.add(942);
        loginCmds.add(920);
        loginCmds.add(1151);
        loginCmds.add(1106);
        loginCmds.add(867);
        LoginHelper.notifyPluginsAfterLogin(loginCmds);
    }

    /**
     * The pending timeout is cancelled before posting, so a completed sync does not also report
     * outTime true. If no screen called beginLoginSyncWait, there is no listener or handler and
     * only the idle flag changes.
     */
    private void notifyLoginSyncOver() {
        LogHelper.logPlain("login_sync", String.format("login sync delta time %d ms", System.currentTimeMillis() - syncStartTime));
        loginSyncIdle = true;
        if (timeoutTask != null) {
            handler.removeCallbacks(timeoutTask);
        }

        if (syncListener != null && handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (syncListener != null) {
                        syncListener.onLoginSyncDataOver(false);
                    }
                }
            });
        }
    }

    /**
     * Dropping the listener and handler means a waiting screen gets no callback after logout.
     */
    public synchronized void reset() {
        blockingCmds.clear();
        skipNextFnSync = true;
        loginSyncIdle = true;
        syncListener = null;
        if (handler != null) {
            handler.removeCallbacks(timeoutTask);
        }
        timeoutTask = null;
        handler = null;
    }

    /**
     * Returns true at once when idle, meaning the caller need not wait. Otherwise it stores the
     * listener, creates the main-looper handler and timeout task on first use, and restarts the
     * 15-second timer. A second call therefore replaces the listener and pushes the timeout out
     * again.
     */
    public synchronized boolean beginLoginSyncWait(SyncOverListener listener) {
        if (loginSyncIdle) {
            return true;
        }

        syncListener = listener;
        if (handler == null) {
            handler = new Handler(AppCache.getContext().getMainLooper());
        }
        if (timeoutTask == null) {
            timeoutTask = new Runnable() {
                @Override
                public void run() {
                    // The timeout marks the sync idle even while blocking commands remain, so
                    // later onCmdFinished calls return early.
                    LogHelper.logPlain("login_sync", "login sync timeout");
                    // 超时回调
                    if (!loginSyncIdle) {
                        loginSyncIdle = true;
                    }

                    if (syncListener != null) {
                        syncListener.onLoginSyncDataOver(true);
                        handler.removeCallbacks(this);
                    }
                }
            };
        }

        handler.removeCallbacks(timeoutTask);
        handler.postDelayed(timeoutTask, 1000 * 15);

        return false;
    }

    public synchronized void startLoginSync(boolean willFullSync) {
        syncStartTime = System.currentTimeMillis();

        skipNextFnSync = false;
        loginSyncIdle = false;
        // Only a full sync blocks on these five ids. A non-full sync leaves the set empty, so the
        // first finished command of any id ends the wait.
        if (willFullSync) {
            blockingCmds.add(501);
            blockingCmds.add(450);
            blockingCmds.add(444);
            blockingCmds.add(443);
            blockingCmds.add(442);
        }

        syncLoginCmds();
    }

    public synchronized void syncDataFromFn() {
        // The first call after startLoginSync is swallowed because startLoginSync has just sent
        // the command set itself; later calls resend it.
        if (!skipNextFnSync) {
            skipNextFnSync = true;
            return;
        }

        LogHelper.logPlain("login_sync", "start sync data from fn");
        // Without an account, only command 442 is sent and a relogin flag is stored.
        if (DeviceUtil.hasAccount()) {
            syncLoginCmds();
        } else {
            Set<Integer> loginCmds = new HashSet<>();
            loginCmds.add(442);
            AppPreferences.setNeedRelogin(true);
            LoginHelper.notifyPluginsAfterLogin(loginCmds);
        }
    }

    public synchronized void onCmdFinished(int cmdId) {
        if (loginSyncIdle) {
            return;
        }

        if (blockingCmds.isEmpty()) {
            LogHelper.logPlain("login_sync", "blockLoadingCmds is empty");
            notifyLoginSyncOver();
        } else if (blockingCmds.remove(cmdId)) {
            if (blockingCmds.isEmpty()) {
                notifyLoginSyncOver();
            }
        }
    }


    /**
     * 静态内部类单例
     */
    private static class LoginSyncHolder {
        static LoginSyncManager instance = new LoginSyncManager();
    }

}
