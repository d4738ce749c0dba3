package cn.yixin.ecp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.netease.service.nim.NimPluginHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import im.yixin.qiye.common.ui.adapter.BaseRvAdapter;
import im.yixin.b.qiye.common.ui.activity.EcpPhoneActivity;
import im.yixin.b.qiye.model.dao.preferences.FNPreferences;
import im.yixin.b.qiye.module.login.activity.EcpLoginActivity;
import im.yixin.b.qiye.module.main.activity.MainActivity;
import im.yixin.b.qiye.module.main.activity.WelcomeActivity;
import im.yixin.b.qiye.module.me.activity.MyCardInfoActivity;
import im.yixin.b.qiye.module.me.activity.MyInfoEditActivity;
import im.yixin.b.qiye.module.mine.activity.AboutActivity;
import im.yixin.b.qiye.module.mine.activity.AccountSettingActivity;
import im.yixin.b.qiye.module.mine.activity.SetNotifyActivity;
import im.yixin.b.qiye.module.mine.activity.UpdatePasswordActivity;
import localserver.Company;
import localserver.CompanyServer;
import localserver.SettingsCmds;

/** Issue 5, jobs 5, 6 and 7: settings, my card and phone binding, reached from the drawer, change the server stand-in's state or the preferences. */
@RunWith(RobolectricTestRunner.class)
@org.junit.FixMethodOrder(org.junit.runners.MethodSorters.NAME_ASCENDING)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SettingsTest {
    private CompanyServer server;
    private Activity main;

    /** A password login on the login screen the launcher opens (consent given before): the server holds the session. */
    @Before
    public void login() throws Exception {
        server = AppRun.startServer();
        FNPreferences.AGREE_POLICY.put(true);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), WelcomeActivity.class.getName());
        Activity welcome = AppRun.start(launcher);
        Activity login = AppRun.start(started(welcome, EcpLoginActivity.class));
        ((EditText) login.findViewById(R.id.login_account)).setText(Company.SEED_ACCOUNT);
        ((EditText) login.findViewById(R.id.login_password)).setText(Company.SEED_PASSWORD);
        ((CheckBox) login.findViewById(R.id.agree_policy)).setChecked(true);
        login.findViewById(R.id.login).performClick();
        Intent[] next = new Intent[1];
        AppRun.waitFor("main screen started", () -> (next[0] = AppRun.nextStarted(login)) != null);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        main = AppRun.start(next[0]);
    }

    @After
    public void stop() {
        AppRun.stop(server);
        // the app's static login state outlives a test in this JVM: log out as the app does
        app.login.LoginManager.getInstance().logout2();
    }

    /** Settings → account security → change password: the old one is checked, the new one is stored by the server. */
    @Test
    public void passwordChangeIsStoredByTheServer() throws Exception {
        Activity account = openRow(openSettings(), "账号安全", AccountSettingActivity.class);
        account.findViewById(R.id.rl_update).performClick();
        Activity pw = AppRun.start(started(account, UpdatePasswordActivity.class));
        EditText field = pw.findViewById(R.id.password);

        field.setText(Company.SEED_PASSWORD);
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        AppRun.waitFor("new password asked", () -> pw.findViewById(R.id.tv_format).getVisibility() == View.VISIBLE);
        field.setText("Changed#2025");
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        AppRun.waitFor("screen closed after the change", pw::isFinishing);
        assertEquals("Changed#2025", server.company.userByUid(Company.SEED_UID).password);
    }

    /** Drawer → dial setting: a new dial type is saved; a fresh screen reads it back from the server. */
    @Test
    public void dialSettingIsSavedOnTheServer() throws Exception {
        Activity dial = openDrawerEntry(R.id.call_setting);
        RecyclerView rv = dial.findViewById(R.id.rv_setting);
        AppRun.waitFor("dial types listed", () -> rv.getAdapter().getItemCount() >= 3);
        RecyclerView.ViewHolder system = row(rv, "本机拨号");
        assertFalse(system.itemView.findViewById(R.id.check_box).isSelected());
        system.itemView.performClick();
        Object shown = ((BaseRvAdapter) rv.getAdapter()).getData();
        dial.findViewById(R.id.complete).performClick();
        // after the save the screen reads the setting again and lists it anew
        AppRun.waitFor("saved and read back", () -> ((BaseRvAdapter) rv.getAdapter()).getData() != shown
                && row(rv, "本机拨号").itemView.findViewById(R.id.check_box).isSelected());

        Activity again = openDrawerEntry(R.id.call_setting);
        RecyclerView rv2 = again.findViewById(R.id.rv_setting);
        AppRun.waitFor("the server's value shown", () -> rv2.getAdapter().getItemCount() >= 3
                && row(rv2, "本机拨号").itemView.findViewById(R.id.check_box).isSelected());
        assertFalse(row(rv2, "应用内拨号").itemView.findViewById(R.id.check_box).isSelected());
    }

    /** Settings → notifications: the vibrate and ring switches change the notification preferences. */
    @Test
    public void notificationSwitchesChangePreferences() throws Exception {
        Activity notify = openRow(openSettings(), "消息通知", SetNotifyActivity.class);
        boolean vibrate = NimPluginHelper.getStatusConfig().vibrate;
        boolean ring = NimPluginHelper.getStatusConfig().ring;
        tap(notify.findViewById(R.id.item_setting_vibrate).findViewById(R.id.setting_item_toggle));
        tap(notify.findViewById(R.id.item_setting_ring).findViewById(R.id.setting_item_toggle));
        AppRun.idle();
        assertEquals(!vibrate, NimPluginHelper.getStatusConfig().vibrate);
        assertEquals(!ring, NimPluginHelper.getStatusConfig().ring);
    }

    /** Settings → about → check for a new version: the server offers none, the screen says this is the latest. */
    @Test
    public void aboutChecksForUpgrade() throws Exception {
        SettingsCmds.latestVersionCode = 0;
        Activity about = openRow(openSettings(), "关于协同通信", AboutActivity.class);
        about.findViewById(R.id.about_btn_check_version).performClick();
        String latest = about.getString(R.string.setting_upgrade_last_version);
        AppRun.waitFor("told it is the latest version", () -> latest.equals(toast()));
    }

    /** Job 6: drawer header → my card → signature edited: the server stores it. */
    @Test
    public void myCardSignatureIsStoredByTheServer() throws Exception {
        NavigationView nav = main.findViewById(R.id.navigation_view);
        nav.getHeaderView(0).findViewById(R.id.iv_edit).performClick();
        Activity card = AppRun.start(started(main, MyCardInfoActivity.class));
        ListView list = card.findViewById(R.id.listview);
        AppRun.waitFor("my card listed", () -> list.getAdapter() != null && AppRun.listShows(list, "职务"));
        // the last entry, after avatar and nickname, edits the signature
        int sign = list.getAdapter().getCount() - 1;
        list.performItemClick(list.getAdapter().getView(sign, null, list), sign, sign);
        Activity edit = AppRun.start(started(card, MyInfoEditActivity.class));
        ((EditText) edit.findViewById(R.id.info_edittext)).setText("On call this week");
        AppRun.findText(edit.getWindow().getDecorView(), edit.getString(R.string.save)).performClick();
        AppRun.waitFor("saved", edit::isFinishing);
        assertEquals("On call this week", server.company.userByUid(Company.SEED_UID).signature);
    }

    /** Job 7: drawer → bind phone → common mobile → change: a code goes to the new number, the server binds it. */
    @Test
    public void commonMobileIsRebound() throws Exception {
        Activity phones = openDrawerEntry(R.id.bind_phone);
        RecyclerView rv = phones.findViewById(R.id.rv_setting);
        AppRun.waitFor("bound numbers listed", () -> rv.getAdapter().getItemCount() == 3);
        row(rv, "常用手机").itemView.performClick();
        Activity phone = AppRun.start(started(phones, EcpPhoneActivity.class));
        phone.findViewById(R.id.change).performClick();
        String number = "13900000009";
        ((EditText) phone.findViewById(R.id.tel)).setText(number);
        phone.findViewById(R.id.get_code).performClick();
        AppRun.waitFor("code sent", () -> server.company.lastSmsCode(number) != null);
        ((EditText) phone.findViewById(R.id.code)).setText(server.company.lastSmsCode(number));
        phone.findViewById(R.id.submit).performClick();
        AppRun.waitFor("bound number shown", () -> phone.findViewById(R.id.ll_info).getVisibility() == View.VISIBLE);
        assertEquals(number, server.company.userByUid(Company.SEED_UID).mobile);
    }

    // ---------------------------------------------------------------- helpers

    private Activity openSettings() throws Exception {
        return openDrawerEntry(R.id.setting);
    }

    /** The drawer's menu entry, as the drawer's item listener gets it; returns the screen it starts. */
    private Activity openDrawerEntry(int item) throws Exception {
        NavigationView nav = main.findViewById(R.id.navigation_view);
        nav.getMenu().performIdentifierAction(item, 0);
        AppRun.idle();
        Intent next = AppRun.nextStarted(main);
        assertNotNull("drawer entry opens a screen", next);
        return AppRun.start(next);
    }

    /** Clicks the settings row that shows the text; returns the screen it starts. */
    private static Activity openRow(Activity settings, String text, Class<?> screen) throws Exception {
        row(settings.findViewById(R.id.rv_ecp), text).itemView.performClick();
        AppRun.idle();
        return AppRun.start(started(settings, screen));
    }

    private static Intent started(Activity from, Class<?> screen) {
        Intent next = AppRun.nextStarted(from);
        assertNotNull(screen.getSimpleName() + " started", next);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    /** A holder bound by the list's adapter for the row that shows the text. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static RecyclerView.ViewHolder row(RecyclerView rv, String text) {
        RecyclerView.Adapter a = rv.getAdapter();
        for (int i = 0; i < a.getItemCount(); i++) {
            RecyclerView.ViewHolder h = a.createViewHolder(rv, a.getItemViewType(i));
            a.bindViewHolder(h, i);
            if (AppRun.hasText(h.itemView, text)) return h;
        }
        throw new AssertionError("no row shows " + text);
    }

    /** The text of the latest toast (the app's toasts show it in their own view). */
    private static String toast() {
        android.widget.Toast t = ShadowToast.getLatestToast();
        if (t == null) return null;
        android.widget.TextView m = t.getView() == null ? null : t.getView().findViewById(R.id.m_message);
        return m != null ? m.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /** A tap (down and up) at the view's top-left corner. */
    private static void tap(View v) {
        long t = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent e = MotionEvent.obtain(t, t, action, 0.5f, 0.5f, 0);
            v.dispatchTouchEvent(e);
            e.recycle();
        }
    }
}
