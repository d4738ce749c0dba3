package cn.yixin.ecp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import com.netease.nimlib.LocalImServer;
import com.netease.service.login.LoginPluginHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import im.yixin.b.qiye.common.ui.activity.EcpPhoneSettingActivity;
import im.yixin.b.qiye.module.login.activity.EcpLoginActivity;
import im.yixin.b.qiye.module.login.activity.EcpPasswordActivity;
import im.yixin.b.qiye.module.login.activity.LoginActivity;
import im.yixin.b.qiye.module.main.activity.MainActivity;
import im.yixin.b.qiye.module.main.activity.WelcomeActivity;
import localserver.Company;
import localserver.CompanyServer;

/** Password login on the login screen the app starts, against the company-server and IM stand-ins. */
@RunWith(RobolectricTestRunner.class)
// the plugins' listeners of an earlier test's application stay registered in this JVM: the first-login steps run first,
// then the SMS-code login, whose account set-up (contacts sync) no earlier login may disturb
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LoginTest {
    private CompanyServer server;
    private static final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        server = new CompanyServer().seed();
        server.start();
        CompanyServer.pointAppAt(server);
    }

    @After
    public void stopServer() {
        // screens left open would go on answering the next test's replies
        for (ActivityController<?> c : screens) c.pause().stop().destroy();
        screens.clear();
        // the app's static login state outlives a test in this JVM: log out as the app does
        app.login.LoginManager.getInstance().logout2();
        EcpLoginActivity.helper.setFirstLogin(false);
        AppRun.stop(server);
    }

    @Test
    public void passwordLoginRunsImLoginAndOpensMain() throws Exception {
        EcpLoginActivity login = openLogin();
        submit(login, Company.SEED_ACCOUNT, Company.SEED_PASSWORD);

        Intent main = null;
        for (int i = 0; i < 200 && main == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(login).getNextStartedActivity();
            if (next != null && MainActivity.class.getName().equals(next.getComponent().getClassName())) main = next;
            else Thread.sleep(50);
        }
        assertNotNull("main screen started", main);
        assertEquals("IM login ran", Company.SEED_UID, LocalImServer.getLoggedInAccount());
        assertTrue(login.isFinishing());
    }

    @Test
    public void wrongPasswordShowsServerRefusalAndStays() throws Exception {
        EcpLoginActivity login = openLogin();
        Dialog before = ShadowDialog.getLatestDialog();
        submit(login, Company.SEED_ACCOUNT, "wrong-pass");

        String shown = null;
        for (int i = 0; i < 200 && shown == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            shown = refusal(before);
            if (shown == null) Thread.sleep(50);
        }
        assertNotNull("server refusal shown", shown);
        assertTrue(shown, shown.contains("account or password wrong"));
        assertFalse(login.isFinishing());
        Intent next;
        while ((next = shadowOf(login).getNextStartedActivity()) != null) {
            assertFalse(MainActivity.class.getName().equals(next.getComponent().getClassName()));
        }
    }

    /** Job 1: SMS-code login: get a code for the account's phone (chosen in the sheet), log in with it; the account is set up (contacts sync). */
    @Test
    public void loginBySmsCodeOpensMainAndSyncs() throws Exception {
        EcpLoginActivity login = openLogin();
        ((EditText) login.findViewById(R.id.login_account)).setText(Company.SEED_ACCOUNT);
        ((CheckBox) login.findViewById(R.id.agree_policy)).setChecked(true);
        login.findViewById(R.id.switch_login).performClick();
        login.findViewById(R.id.get_code).performClick();
        androidx.recyclerview.widget.RecyclerView[] phones = new androidx.recyclerview.widget.RecyclerView[1];
        AppRun.waitFor("phone chooser shown", () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            phones[0] = d != null && d.isShowing() ? d.findViewById(R.id.rv_tel) : null;
            return phones[0] != null && phones[0].getAdapter().getItemCount() > 0;
        });
        androidx.recyclerview.widget.RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder> a =
                (androidx.recyclerview.widget.RecyclerView.Adapter) phones[0].getAdapter();
        androidx.recyclerview.widget.RecyclerView.ViewHolder h = a.createViewHolder(phones[0], 0);
        a.bindViewHolder(h, 0);
        assertTrue(AppRun.hasText(h.itemView, "138****0001"));
        h.itemView.performClick();
        AppRun.waitFor("code sent", () -> server.company.lastSmsCode(Company.SEED_MOBILE) != null
                && !((TextView) login.findViewById(R.id.get_code)).isEnabled());

        ((EditText) login.findViewById(R.id.login_code)).setText(server.company.lastSmsCode(Company.SEED_MOBILE));
        login.findViewById(R.id.login).performClick();
        AppRun.waitFor("main screen started", () -> {
            Intent next = shadowOf(login).getNextStartedActivity();
            return next != null && MainActivity.class.getName().equals(next.getComponent().getClassName());
        });
        assertEquals(Company.SEED_UID, LocalImServer.getLoggedInAccount());
        AppRun.waitFor("contacts synced", () -> im.yixin.b.qiye.model.dao.preferences.FNPreferences.CONTACTS_LOADED.getBoolean(false));
    }

    /** Job 1: a first login asks for a password (stored on the server) before the phone step. */
    @Test
    public void firstLoginSetsPassword() throws Exception {
        server.company.userByUid(Company.SEED_UID).firstLogin = true;
        EcpLoginActivity login = openLogin();
        submit(login, Company.SEED_ACCOUNT, Company.SEED_PASSWORD);
        Intent[] next = new Intent[1];
        AppRun.waitFor("password screen started", () -> (next[0] = shadowOf(login).getNextStartedActivity()) != null);
        assertEquals(EcpPasswordActivity.class.getName(), next[0].getComponent().getClassName());
        assertFalse("no IM login before the password is set", Company.SEED_UID.equals(LocalImServer.getLoggedInAccount()));

        ActivityController<EcpPasswordActivity> pc = Robolectric.buildActivity(EcpPasswordActivity.class, next[0]).setup();
        screens.add(pc);
        EcpPasswordActivity pw = pc.get();
        ((EditText) pw.findViewById(R.id.login_password)).setText("New#2025");
        pw.findViewById(R.id.complete).performClick();
        AppRun.waitFor("phone step opened", () -> {
            Intent n = shadowOf(pw).getNextStartedActivity();
            return n != null && EcpPhoneSettingActivity.class.getName().equals(n.getComponent().getClassName());
        });
        assertEquals("New#2025", server.company.userByUid(Company.SEED_UID).password);
        assertFalse(server.company.userByUid(Company.SEED_UID).firstLogin);
    }

    /** Job 2: the older login screens: account page → the server knows the account → password page → IM login → main. */
    @Test
    public void olderAccountThenPasswordPagesLogIn() throws Exception {
        EcpLoginActivity login = openLogin();
        LoginActivity.startValidUser(login, null);
        Activity account = AppRun.start(shadowOf(login).getNextStartedActivity());
        // the screen first asks once for a binding notice to be confirmed
        Dialog notice = ShadowDialog.getLatestDialog();
        AppRun.findText(notice.getWindow().getDecorView(), account.getString(R.string.bind_mobile_dialog_audio_ok)).performClick();
        ((EditText) account.findViewById(R.id.login_ed_account)).setText(Company.SEED_ACCOUNT);
        account.findViewById(R.id.login_btn_next).performClick();
        Intent[] next = new Intent[1];
        AppRun.waitFor("password page opened", () -> (next[0] = AppRun.nextStarted(account)) != null);
        assertEquals(0, next[0].getIntExtra("type", -1));
        Activity password = AppRun.start(next[0]);
        ((EditText) password.findViewById(R.id.login_ed_account)).setText(Company.SEED_PASSWORD);
        password.findViewById(R.id.login_btn_next).performClick();
        AppRun.waitFor("main screen started", () -> {
            Intent n = AppRun.nextStarted(password);
            return n != null && MainActivity.class.getName().equals(n.getComponent().getClassName());
        });
        assertEquals(Company.SEED_UID, LocalImServer.getLoggedInAccount());
    }

    /** Job 2: password reset on the older screens: forgot password → a code mailed → code checked → new password stored. */
    @Test
    public void olderPasswordResetByMailCode() throws Exception {
        // the page takes only a mail address whose top-level domain has 2-4 letters
        String mail = server.company.userByUid(Company.SEED_UID).email = "alice@corp.test";
        EcpLoginActivity login = openLogin();
        LoginActivity.startValidUser(login, null);
        Activity account = AppRun.start(shadowOf(login).getNextStartedActivity());
        Dialog notice = ShadowDialog.getLatestDialog();
        AppRun.findText(notice.getWindow().getDecorView(), account.getString(R.string.bind_mobile_dialog_audio_ok)).performClick();
        ((EditText) account.findViewById(R.id.login_ed_account)).setText(mail);
        account.findViewById(R.id.login_btn_next).performClick();
        Activity password = AppRun.start(started(account, "password page"));
        password.findViewById(R.id.login_txt_bottom_left).performClick();
        Activity find = AppRun.start(started(password, "find-password page"));
        assertEquals(4, find.getIntent().getIntExtra("type", -1));
        find.findViewById(R.id.login_btn_next).performClick();
        AppRun.waitFor("code mailed", () -> server.company.lastSmsCode(mail) != null);
        AppRun.waitFor("code asked", () -> find.findViewById(R.id.login_ed_account).isEnabled());
        ((EditText) find.findViewById(R.id.login_ed_account)).setText(server.company.lastSmsCode(mail));
        find.findViewById(R.id.login_btn_next).performClick();
        Activity set = AppRun.start(started(find, "set-password page"));
        assertEquals(3, set.getIntent().getIntExtra("type", -1));
        ((EditText) set.findViewById(R.id.login_ed_account)).setText("Reset#2025");
        set.findViewById(R.id.login_btn_next).performClick();
        AppRun.waitFor("password reset", () -> "Reset#2025".equals(server.company.userByUid(Company.SEED_UID).password));
        AppRun.waitFor("find-password pages closed", () -> set.isFinishing() && find.isFinishing());
    }

    private static Intent started(Activity from, String what) throws Exception {
        Intent[] next = new Intent[1];
        AppRun.waitFor(what + " opened", () -> (next[0] = AppRun.nextStarted(from)) != null);
        return next[0];
    }

    /** Consent on the welcome screen, then the login plugin opens the login screen as the app does. */
    private static EcpLoginActivity openLogin() {
        ActivityController<WelcomeActivity> wc = Robolectric.buildActivity(WelcomeActivity.class).setup();
        screens.add(wc);
        WelcomeActivity welcome = wc.get();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog privacy = ShadowDialog.getLatestDialog();
        ((CheckBox) privacy.findViewById(R.id.treaty_checkbox)).setChecked(true);
        privacy.findViewById(R.id.easy_dialog_positive_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(welcome).getNextStartedActivity();

        LoginPluginHelper.doLogin(welcome);
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(EcpLoginActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<EcpLoginActivity> lc = Robolectric.buildActivity(EcpLoginActivity.class, next).setup();
        screens.add(lc);
        EcpLoginActivity login = lc.get();
        shadowOf(Looper.getMainLooper()).idle();
        return login;
    }

    private static void submit(Activity login, String account, String password) {
        ((EditText) login.findViewById(R.id.login_account)).setText(account);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        ((CheckBox) login.findViewById(R.id.agree_policy)).setChecked(true);
        login.findViewById(R.id.login).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of a toast or of a new dialog, or null while neither is shown. */
    private static String refusal(Dialog before) {
        StringBuilder text = new StringBuilder();
        if (ShadowToast.getLatestToast() != null) {
            TextView t = ShadowToast.getLatestToast().getView() == null ? null
                    : ShadowToast.getLatestToast().getView().findViewById(R.id.m_message);
            text.append(t != null ? t.getText() : ShadowToast.getTextOfLatestToast());
        }
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d != before && d.isShowing()) collect(d.getWindow().getDecorView(), text);
        return text.toString().contains("wrong") ? text.toString() : null;
    }

    private static void collect(android.view.View v, StringBuilder out) {
        if (v instanceof TextView) out.append(((TextView) v).getText()).append('\n');
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }
}
