/*
 * Sets up the process at start: installs MultiDex, wraps resources with the language layer, reads
 * the APK channel, and starts plugins, logging, toasts, notifications, language strings and the
 * database in a fixed order. Only the main process also opens a kept login's account data, counts
 * contacts to set sFirstRun, preloads pinyin and registers activity tracking. The old-user logout
 * and the consent-gated push and plugin steps run last, in every process.
 */
package im.yixin.b.qiye.application;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.Gravity;

import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.multidex.MultiDex;

import cn.yixin.ecp.R;

import com.huawei.hms.support.common.ActivityMgr;
import com.netease.nimlib.sdk.util.NIMUtil;
import com.netease.service.PluginCenter;
import com.netease.service.audiovideo.AVPluginHelper;

import im.yixin.b.qiye.application.language.LanResources;
import im.yixin.b.qiye.application.language.LanString;
import im.yixin.b.qiye.common.ui.activity.ActivityStackManager;
import im.yixin.qiye.common.util.DensityUtil;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.model.dao.AppDatabaseHelper;
import im.yixin.b.qiye.model.dao.preferences.FNPreferences;
import im.yixin.b.qiye.model.dao.table.ContactTableHelper;
import im.yixin.b.qiye.module.main.activity.WelcomeActivity;
import im.yixin.b.qiye.support.LocalService;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import app.event.EventReporter;
import app.log.LogHelper;
import app.preferences.AppPreferences;
import notification.NotifyManager;
import pinyin.PinyinHelper;

import toast.ToastUtils;

public class FNApplication extends Application {
    /**
     * True until the main process finds at least one stored contact for a kept login in onCreate;
     * other processes keep the default.
     */
    public static boolean sFirstRun = true;

    private Object launchActivity;

    //从apk中读取渠道
    private String readChannelFromApk(Context context, String prefix) {

        // Returns the text after the first underscore of the first APK entry whose name starts
        // with META-INF/ plus prefix. For prefix yxwork, entry META-INF/yxwork_abc_1 splits into
        // META-INF/yxwork, abc and 1; the first part is 15 characters, so substring(16) gives
        // abc_1. With no such entry, no underscore or an IOException, the empty string is
        // returned.
        String channel = "";
        ZipFile zipFile = null;
        final String mark = "META-INF/";
        final String startWith = mark + prefix;
        final String split = "_";

        try {
            String sourceDir = context.getApplicationInfo().sourceDir;
            zipFile = new ZipFile(sourceDir);
            Enumeration<?> entries = zipFile.entries();
            String comment = "";
            while (entries.hasMoreElements()) {
                ZipEntry entry = (ZipEntry) entries.nextElement();
                String entryName = entry.getName();
                // Only the first matching entry counts; any later ones are ignored.
                if (entryName.startsWith(startWith)) {
                    comment = entryName;
                    break;
                }
            }
            String[] split1 = comment.split(split);
            // An empty name splits into one part, so with no match channel stays empty.
            if (split1 != null && split1.length >= 2) {
                int channelIndex = split1[0].length();
                channel = comment.substring(channelIndex + 1);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The zip is closed on every path, including after a read failure.
            if (null != zipFile) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return channel;
    }

    private void initChannel(Context context) {
        String channelId = readChannelFromApk(context, "yxwork");
        if (!TextUtils.isEmpty(channelId)) {
            channelId = channelId.trim();
        }

        // Covers both a missing entry and one that was blank before trimming; the fixed default
        // channel is then stored.
        if (TextUtils.isEmpty(channelId)) {
            channelId = "qyyx_aos_r";
        }

        AppCache.setChannel(channelId);
    }

    private void logoutOldUser() {
        // Reads false when the flag was never written, so installs without it skip the quiet
        // logout.
        boolean isOldUser = FNPreferences.OLD_USER.getBoolean(false);
        if (isOldUser) {
            PluginCenter.getLoginPlugin().needLogoutQuietlyForType(10);
        }
    }

    private void initAgreedPlugins() {
        // Push and the consent step of the plugin center start only once the policy flag is stored
        // as true; until then they are skipped on every launch.
        boolean hasAgreedPolicy = FNPreferences.AGREE_POLICY.getBoolean(false);
        if (hasAgreedPolicy) {
            ThirdPushInitializer.INSTANCE.initThirdPush(this);
            PluginCenter.INSTANCE.onUserAgreeProtocol();
        }
    }

    /** The app's resources, reading the active language package's words first (views and screens made on the app's context). */
    private LanResources lanResources;

    @Override
    public Resources getResources() {
        // Created on the first call and reused, so every caller, including the language loading in
        // onCreate, gets the same wrapper around the base resources.
        if (lanResources == null) lanResources = new LanResources(super.getResources());
        return lanResources;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs before onCreate so classes from secondary dex files can load during start-up.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored before any other start-up step runs.
        AppCache.setContext(getApplicationContext());

        launchActivity = WelcomeActivity.class;

        LogHelper.logPlain("FNApplication", WelcomeActivity.class.toString());

        // Start time for the duration logged after the main-process block.
        long t = System.currentTimeMillis();

        ProcessLifecycleOwner.get().getLifecycle().addObserver(new ApplicationObserver());

        // Creates the app-wide model store and the lifecycle and activity tracking before the
        // plugins initialise.
        UIDelegate.getInstance().init(this);

        // JSON array of the plugin module names handed to the plugin center.
        String description = "[\"qiye_android_skinres\",\"qiye_android_zxing\",\"qiye_android_login\",\"qiye_android_base\",\"qiye_android_contact\",\"qiye_android_nim\",\"qiye_android_sticker\",\"qiye_android_work\",\"qiye_android_meeting\",\"qiye_android_webview\",\"qiye_android_mine\",\"qiye_android_storage\",\"qiye_android_conversation\",\"qiye_android_sms\",\"qiye_android_trace\",\"qiye_android_callingshow\",\"qiye_android_sip\",\"qiye_android_av\",\"qiye_android_location\",\"qiye_android_team\",\"qiye_android_pick_image\",\"qiye_android_todo\"]";
        PluginCenter.INSTANCE.init(description, this);

        LogHelper.logPlain("FNApplication", "ecp");

        AVPluginHelper.setContext(getApplicationContext());
        //读取渠道
        initChannel(getApplicationContext());
        EventReporter.init();
        LocalService.init(this);
        // 初始化Toast
        {
            ToastUtils.init(this);
            ToastUtils.setGravity(Gravity.BOTTOM, 0, DensityUtil.dp2px(this, 60.0F));
            ToastUtils.setView(R.layout.m_toast);
        }
        NotifyManager.INSTANCE.init();
        // the saved language and its package, before any screen asks for a string
        LanString.getInstance().loadData(this, getResources());
        // Database setup for the app as a whole; account tables are opened separately below, only
        // for a kept login.
        AppDatabaseHelper.getInstance().initApp(this);
        if (NIMUtil.isMainProcess(this)) {
            // The contacts are in the account DB: a kept login's is opened first, as the kept
            // login does; with none kept there are none to count.
            boolean kept = !TextUtils.isEmpty(AppPreferences.getAccount()) && !FNPreferences.HAS_LOGOUT.getBoolean(true);
            // A login counts as kept only with a stored account and a HAS_LOGOUT flag stored as
            // false; a missing flag reads as true, so nothing is opened.
            if (kept) {
                AppCache.init();
                AppDatabaseHelper.getInstance().initForAccount(this);
            }
            // Without a kept login the count is taken as 0, making sFirstRun true; a kept login
            // with 0 contacts also gives true.
            int localCount = kept ? ContactTableHelper.queryContactsCount() : 0;
            sFirstRun = localCount <= 0;
            PinyinHelper.init(this);
            PinyinHelper.preload();
            ActivityStackManager.getInstance().register(this);
            ActivityMgr.INST.init(this);
        }
        // Logs the milliseconds since t, covering plugin, toast, language, database and
        // main-process setup.
        LogHelper.logBaseInfo("启动耗时 ==> " + (System.currentTimeMillis() - t));

        // These two steps run in every process, after the main-process block.
        logoutOldUser();
        initAgreedPlugins();
    }
}
