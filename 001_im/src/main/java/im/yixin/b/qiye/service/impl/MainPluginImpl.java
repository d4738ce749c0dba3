/*
 * Serves the main-screen plugin: version info from the package manager, the welcome and main
 * screens, tab switching and the unread counts. Counts go straight to HomeFragment.showUnread for
 * the tab bar, and only the session count is also kept, so getSessionUnreadNum returns the last
 * value set. Tab moves go through MainActivity.launchWithTab, with the session tab's index taken
 * from MainTabType.
 */
package im.yixin.b.qiye.service.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.fragment.app.Fragment;

import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.service.MainPlugin;
import com.netease.service.main.MainTabInterface;

import im.yixin.b.qiye.application.FNApplication;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.module.main.MainTabType;
import im.yixin.b.qiye.module.main.activity.MainActivity;
import im.yixin.b.qiye.module.main.activity.WelcomeActivity;
import im.yixin.b.qiye.module.main.fragment.EmptyMainTabFragment;
import im.yixin.b.qiye.module.main.fragment.HomeFragment;

/**
 * The main screen plugin: opens the welcome and main screens, switches the main tabs and keeps
 * the unread counts that the tab bar shows.
 */
public class MainPluginImpl implements MainPlugin {
    private static final String TAG = "MainPluginImpl";

    private int sessionUnreadNum;

    @Override
    public String getPluginName() {
        return TAG;
    }

    @Override
    public void init(Context context) {
    }

    @Override
    public void initListeners(Context context) {
    }

    /**
     * Reads this app's own package info; on NameNotFoundException it returns null, which the two
     * version getters turn into 0 or an empty string.
     */
    private PackageInfo packageInfo() {
        Context context = AppCache.getContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    @Override
    public int getVersionCode() {
        PackageInfo info = packageInfo();
        return info != null ? info.versionCode : 0;
    }

    @Override
    public String getVersionName() {
        PackageInfo info = packageInfo();
        return info != null && info.versionName != null ? info.versionName : "";
    }

    /**
     * No recent contact of the main screen is a call record.
     */
    @Override
    public Boolean isRecord(RecentContact item) {
        return false;
    }

    @Override
    public Integer getSessionUnreadNum() {
        return sessionUnreadNum;
    }

    @Override
    public void updateSessionUnreadNum(int totalCount) {
        // Same as setSessionUnreadNum: the count is stored and shown on the tab at once.
        setSessionUnreadNum(totalCount);
    }

    @Override
    public void setSessionUnreadNum(int allUnreadNum) {
        sessionUnreadNum = allUnreadNum;
        HomeFragment.showUnread(MainTabType.SESSIONS, allUnreadNum);
    }

    @Override
    public void updateSmsUnreadNum(int unReadCount) {
        // The SMS count is shown but not kept, so no getter can read it back.
        HomeFragment.showUnread(MainTabType.SMS, unReadCount);
    }

    @Override
    public Integer unreadMessageShowRule(int readMessageUnread) {
        // The unread count is shown as given, with no cap or rule applied.
        return readMessageUnread;
    }

    @Override
    public Class<? extends Activity> getWelcomeActivityClazz() {
        return WelcomeActivity.class;
    }

    @Override
    public Intent makeMainIntent(Context context) {
        return new Intent(context, MainActivity.class);
    }

    @Override
    public void startMain(Context context, Intent intent) {
        MainActivity.launch(context, intent);
    }

    @Override
    public Boolean isRootActivity(Activity activity) {
        // True when the activity is the first in its task, e.g. the main screen with nothing
        // beneath it.
        return activity.isTaskRoot();
    }

    @Override
    public Intent makeWelcomeIntent(Context context) {
        Intent intent = new Intent(context, WelcomeActivity.class);
        // MAIN with LAUNCHER makes this intent match the one the home-screen icon sends to the
        // welcome screen.
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        return intent;
    }

    @Override
    public Boolean isFirstTime() {
        // Reads the flag FNApplication holds; this class never changes it.
        return FNApplication.sFirstRun;
    }

    @Override
    public void switchTab(Context context, int index) {
        MainActivity.launchWithTab(context, index);
    }

    @Override
    public Class<? extends Fragment> getEmptyMainTabClass() {
        return EmptyMainTabFragment.class;
    }

    @Override
    public int getSessionFragmentId() {
        // Returns the session tab's layout resource id, not a tab index.
        return MainTabType.SESSIONS.getLayoutResId();
    }

    @Override
    public void switchToSessionTab(Context context) {
        MainActivity.launchWithTab(context, MainTabType.SESSIONS.getRealIndex());
    }

    @Override
    public MainTabInterface getSessionTab() {
        return MainTabType.SESSIONS;
    }
}
