package cn.yixin.ecp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.netease.nimlib.LocalImServer;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.config.PluginInfo;
import im.yixin.b.qiye.application.UIDelegate;
import im.yixin.b.qiye.common.ui.activity.EcpPhoneSettingActivity;
import im.yixin.b.qiye.common.unlock.activity.UnlockActivity;
import im.yixin.b.qiye.model.dao.preferences.FNPreferences;
import im.yixin.b.qiye.module.login.activity.EcpLoginActivity;
import im.yixin.b.qiye.module.main.activity.WebLoginActivity;
import im.yixin.b.qiye.module.main.MainTabType;
import im.yixin.b.qiye.module.main.fragment.MainTabFragment;
import im.yixin.b.qiye.module.contact.ContactsDataCache;
import im.yixin.b.qiye.module.contact.model.Contact;
import im.yixin.b.qiye.module.mine.activity.DialSettingActivity;
import im.yixin.b.qiye.module.mine.activity.EcpSettingActivity;
import im.yixin.b.qiye.module.mine.activity.QrcodeActivity;
import localserver.Company;
import localserver.CompanyServer;
import localserver.SettingsCmds;
import unlock.UnlockConfig;

/** The app shell from a kept login on the stand-ins: main screen tabs and drawer, logout, kick-out, upgrade, app lock. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ShellTest {
    private CompanyServer server;
    private Activity main;

    @Before
    public void login() throws Exception {
        server = AppRun.startServer();
        SettingsCmds.latestVersionCode = 0;
        SettingsCmds.packageFile = null;
        // the session key is the app's before its login: a key changed while the app's requests are on their way
        // fails their replies' sign check (-108), which logs the app out
        main = AppRun.start(AppRun.loginKept(server));
    }

    @After
    public void stop() {
        AppRun.stop(server);
    }

    /** Each tab shows its page; the avatar opens the drawer, whose entries open their screens. */
    @Test
    public void tabsShowTheirPagesAndDrawerOpensEntries() throws Exception {
        ViewGroup tabs = main.findViewById(R.id.tab_panel);
        ViewPager pager = main.findViewById(R.id.main_tab_pager);
        assertTrue("sessions, contacts and work at least", tabs.getChildCount() >= 3);
        for (int i = tabs.getChildCount() - 1; i >= 0; i--) {
            AppRun.tap(tabs.getChildAt(i), "the tab " + i);
            assertEquals(i, pager.getCurrentItem());
            assertTrue(tabs.getChildAt(i).isSelected());
            MainTabType type = MainTabType.fromTabIndex(i);
            MainTabFragment page = (MainTabFragment) ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(i);
            assertEquals(type.clazz, page.getClass());
            assertTrue(type + " page filled", page.isAdded() && ((ViewGroup) page.getView()).getChildCount() > 0);
        }

        // my contact may first be cached from the batch user info (449), which keeps the name only as the card name;
        // a later refresh of my own info names it again (wait with the clock moving)
        AppRun.waitFor("my contact named", () -> { AppRun.settle(); Contact me = ContactsDataCache.getInstance().getContact(Company.SEED_UID);
            return me != null && "Alice Chen".equals(me.getDisplayName()); });
        NavigationView nav = AppRun.openDrawer(main);
        assertEquals("my name in the header", "Alice Chen", ((TextView) nav.getHeaderView(0).findViewById(R.id.tv_name)).getText().toString());
        AppRun.tap(nav.getHeaderView(0).findViewById(R.id.iv_qrcode), "the drawer's QR code");
        assertStarted(QrcodeActivity.class);
        int[] items = {R.id.setting, R.id.call_setting, R.id.bind_phone};
        Class<?>[] screens = {EcpSettingActivity.class, DialSettingActivity.class, EcpPhoneSettingActivity.class};
        for (int i = 0; i < items.length; i++) {
            AppRun.drawerEntry(main, items[i]);
            assertStarted(screens[i]);
        }
    }

    /** Settings → log out → the login screen, IM logged out, the login kept no more. */
    @Test
    public void logoutFromSettingsReturnsToLogin() throws Exception {
        pastLogoutGuard();
        AppRun.drawerEntry(main, R.id.setting);
        Activity settings = AppRun.start(AppRun.nextStarted(main));
        RecyclerView rv = settings.findViewById(R.id.rv_ecp);
        AppRun.tap(AppRun.shownRow(rv, "退出登录"), "the row 退出登录");
        Dialog confirm = ShadowDialog.getLatestDialog();
        AppRun.tap(confirm.findViewById(R.id.easy_dialog_positive_btn), "the dialog's OK");

        assertStarted(EcpLoginActivity.class);
        assertNull(LocalImServer.getLoggedInAccount());
        assertTrue(FNPreferences.HAS_LOGOUT.getBoolean(false));
        assertTrue(main.isFinishing() && settings.isFinishing());
    }

    /** Another device logs in (the IM server kicks this one out) → logged out to the login screen. */
    @Test
    public void kickedByAnotherDeviceGoesToLogin() throws Exception {
        pastLogoutGuard();
        LocalImServer.kickOut();
        AppRun.waitFor("logged out", () -> FNPreferences.HAS_LOGOUT.getBoolean(false));
        assertStarted(EcpLoginActivity.class);
        assertTrue(main.isFinishing());
    }

    /** A desktop of my account logs in → the sessions tab's bar names it; its multi-device screen kicks it → gone, the bar hides. */
    @Test
    public void otherDeviceShownAndKicked() throws Exception {
        LocalImServer.otherClientLogin(localserver.Company.SEED_UID, 4);
        AppRun.idle();
        View bar = main.findViewById(R.id.multiport_notify_bar);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertTrue(AppRun.hasText(bar, main.getString(R.string.computer_version)));
        AppRun.tap(bar, "the multi-device bar");
        Activity multiport = AppRun.start(AppRun.nextStarted(main));
        assertEquals(im.yixin.b.qiye.module.main.activity.MultiPortActivity.class, multiport.getClass());
        AppRun.tap(multiport.findViewById(R.id.multiport_loginout), "the log-out of the other device");
        assertTrue(LocalImServer.getOtherClients(localserver.Company.SEED_UID).isEmpty());
        assertEquals(View.GONE, bar.getVisibility());
        assertTrue(multiport.isFinishing());
    }

    /** A PC login QR code scanned from the scan screen opens the confirmation screen; confirming it confirms the code on the server. */
    @Test
    public void scannedPcLoginIsConfirmed() throws Exception {
        shadowOf(main.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        com.alibaba.fastjson.JSONObject code = new com.alibaba.fastjson.JSONObject();
        code.put("qrcodeType", "pclogin");
        String url = server.company.newQr("login", code) + "&qrcodeType=pclogin";
        // a start with consent runs the login sync (AppRun agrees only after the application started, and the account
        // that an earlier test left in AppCache sends the launcher straight to the main screen); the sync fetches the
        // company's web hosts (config 900), whose addresses the app signs
        com.netease.service.nim.NimPluginHelper.initNimSDKDelay(main.getApplication());
        AppRun.waitFor("web hosts synced", () -> FNPreferences.OUR_WEB_LIST.getString(null) != null);
        // the sync's further requests fill the app's request pool (two threads on a two-core machine) for seconds:
        // the scan's request waits behind them, so the scan starts once they are done
        java.util.concurrent.ThreadPoolExecutor pool = app.task.TaskExecutor.getInstance().getExecutor();
        AppRun.waitFor("the sync's requests done", () -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty());
        Activity capture = AppRun.scan(main);
        Dialog consent = ShadowDialog.getLatestDialog();
        if (consent != null && consent.isShowing() && consent.findViewById(R.id.btn_accept) != null) {
            AppRun.tap(consent.findViewById(R.id.btn_accept), "the scene's accept"); // the scan scene's camera use is agreed
        }
        AppRun.idle();
        ((cn.bingoogolapple.qrcode.core.QRCodeView) capture.findViewById(R.id.zxingview))
                .onPreviewFrame(qrcode.QrBitmapFactory.createQrBitmap(url, 400, android.graphics.Color.BLACK, android.graphics.Color.WHITE));
        Intent[] next = new Intent[1];
        AppRun.waitFor("confirmation screen", () -> (next[0] = AppRun.nextStarted(capture)) != null);
        assertEquals(WebLoginActivity.class.getName(), next[0].getComponent().getClassName());
        Activity confirm = AppRun.start(next[0]);
        AppRun.tap(confirm.findViewById(R.id.login_btn), "the confirm login button");
        AppRun.waitFor("confirmed on the server", () -> "confirmed".equals(code.getString("state")));
        AppRun.waitFor("confirmation screen closed", confirm::isFinishing);
    }

    /** A picture tapped on a web page (the page's qyyx:imageClick: link) is previewed from its URL on the file server. */
    @Test
    public void webPictureIsPreviewedFromItsUrl() throws Exception {
        // the image loader that a start with consent sets up (AppRun agrees only after the application started)
        com.netease.service.nim.NimPluginHelper.initNimSDKDelay(main.getApplication());
        android.graphics.Bitmap picture = android.graphics.Bitmap.createBitmap(400, 300, android.graphics.Bitmap.Config.ARGB_8888);
        java.io.ByteArrayOutputStream jpeg = new java.io.ByteArrayOutputStream();
        picture.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, jpeg);
        String url = server.fileUrl("poster.jpg");
        put(url, jpeg.toByteArray());
        com.netease.service.webview.WebViewPluginHelper.start(main, server.fileUrl("page.html"));
        Activity web = AppRun.start(AppRun.nextStarted(main));
        android.webkit.WebView page = web.findViewById(R.id.webview);
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "qyyx:imageClick:" + url));
        Activity preview = AppRun.start(AppRun.nextStarted(web));
        assertEquals(im.yixin.b.qiye.common.media.picker.activity.PreviewUrlOrFileActivity.class, preview.getClass());
        View pageView = preview.findViewById(R.id.picker_image_preview_viewpager);
        im.yixin.b.qiye.common.ui.views.imageview.BaseZoomableImageView image = pageView.findViewById(R.id.imageView);
        AppRun.waitFor("the picture shown", () -> {
            AppRun.settle();
            return image.getDisplayedBitmap() != null && image.getDisplayedBitmap().getWidth() > 0;
        });
    }

    /** The server offers a newer package; it is downloaded from the file server, checked, and the install notification shows. */
    @Test
    public void upgradeDownloadsCheckedPackageAndNotifies() throws Exception {
        byte[] apk = new byte[300_000];
        new java.util.Random(7).nextBytes(apk);
        put(server.fileUrl("ecp-9.apk"), apk);
        SettingsCmds.packageFile = "ecp-9.apk";
        SettingsCmds.versionName = "9.0";
        SettingsCmds.enforce = 2;
        SettingsCmds.latestVersionCode = PluginInfo.getPluginVersionCode() + 1;

        // the main screen checks a second after it starts, at most every 6 hours
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Dialog[] offer = new Dialog[1];
        String upgradeNow = main.getString(R.string.upgrage_dialog_confirm);
        AppRun.waitFor("upgrade offered", () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            offer[0] = d != null && d.isShowing() && AppRun.hasText(d.getWindow().getDecorView(), upgradeNow) ? d : null;
            return offer[0] != null;
        });
        AppRun.tap(offer[0].findViewById(R.id.easy_dialog_positive_btn), "the upgrade button");
        String done = main.getString(R.string.upgrage_notify_downed);
        NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        AppRun.waitFor("install notification", () -> {
            Notification n = shadowOf(nm).getNotification(34785);
            return n != null && done.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)));
        });
        assertArrayEquals(apk, Files.readAllBytes(new File(main.getFilesDir(), "YixinWork.apk").toPath()));
    }

    /** With a gesture lock set, the app's return to the foreground shows the lock; a wrong gesture is refused, the right one unlocks. */
    @Test
    public void gestureLockOnReturnToForeground() throws Exception {
        // the lock as its setting stores it (the screen that sets it is not in the tree)
        FNPreferences.SECURITY_UNLOCK_TYPE.put(2);
        FNPreferences.SECURITY_UNLOCK_GESTURE_PWD.put("12357");
        // the app goes to the background (each started screen stops), then the main screen comes back
        android.app.Instrumentation host = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
        for (Activity a : new java.util.ArrayList<>(UIDelegate.getInstance().activities)) {
            host.callActivityOnPause(a);
            host.callActivityOnStop(a);
        }
        host.callActivityOnRestart(main);
        host.callActivityOnStart(main);
        host.callActivityOnResume(main);
        AppRun.idle();
        Activity lock = AppRun.start(assertStarted(UnlockActivity.class));
        View pad = lock.findViewById(R.id.gesture_unlock_view);

        draw(pad, 1, 2, 3);
        assertFalse(lock.isFinishing());
        assertEquals(1, UnlockConfig.getInstance().getGestureErrorCount());
        draw(pad, 1, 2, 3, 5, 7);
        assertTrue("unlocked", lock.isFinishing());
        assertEquals(0, UnlockConfig.getInstance().getGestureErrorCount());
    }

    // ---------------------------------------------------------------- helpers

    /** A logout is refused within 3 s (wall clock) of the last one, maybe of an earlier test in this JVM. */
    private static long lastLogout;

    private static void pastLogoutGuard() throws InterruptedException {
        Thread.sleep(Math.max(0, lastLogout + 3100 - System.currentTimeMillis()));
        lastLogout = System.currentTimeMillis();
    }

    private Intent assertStarted(Class<?> screen) {
        Intent next = AppRun.nextStarted(main);
        assertNotNull(screen.getSimpleName() + " started", next);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    /** A finger drawn through the pad's cells (1-9, rows of three, centred in the pad). */
    private static void draw(View pad, int... cells) {
        float cell = Math.min(pad.getWidth(), pad.getHeight()) / 3f;
        assertTrue("pad laid out", cell > 0);
        long t = android.os.SystemClock.uptimeMillis();
        for (int i = 0; i <= cells.length; i++) {
            int id = cells[Math.min(i, cells.length - 1)];
            float x = (pad.getWidth() - cell * 3) / 2 + cell * ((id - 1) % 3 + 0.5f);
            float y = (pad.getHeight() - cell * 3) / 2 + cell * ((id - 1) / 3 + 0.5f);
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == cells.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
            pad.dispatchTouchEvent(e);
            e.recycle();
        }
        AppRun.idle();
    }

    /** Stores a file on the stand-in's file server. */
    private static void put(String url, byte[] bytes) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod("PUT");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(bytes);
        }
        assertEquals(200, c.getResponseCode());
        c.disconnect();
    }
}
