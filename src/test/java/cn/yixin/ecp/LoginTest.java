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

import im.yixin.b.qiye.application.language.LanResources;
import im.yixin.b.qiye.application.language.LanString;
import im.yixin.b.qiye.common.ui.activity.EcpPhoneSettingActivity;
import im.yixin.b.qiye.model.dao.preferences.FNPreferences;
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
// then the SMS-code login, whose account set-up (contacts sync) no earlier login may disturb; the other logins after it,
// the phone binding first among them (replies an earlier test's main screen still awaits can fill the app's request pool)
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
        // the app's static login state outlives a test in this JVM: log out as the app does, once its work has ended
        AppRun.logout();
        EcpLoginActivity.helper.setFirstLogin(false);
        localserver.LoginCmds.languages.clear();
        LanResources.CurrentLan = "zh-CN";
        AppRun.stop(server);
    }

    /** Forgotten password: the account's phone picked → code page → the code checked → new password stored → logged in with it. */
    @Test
    public void passwordForgottenResetBySmsCodeLogsIn() throws Exception {
        EcpLoginActivity login = openLogin();
        ((EditText) login.findViewById(R.id.login_account)).setText(Company.SEED_ACCOUNT);
        ((CheckBox) login.findViewById(R.id.agree_policy)).setChecked(true);
        AppRun.tap(login.findViewById(R.id.forget_password), "forget password");
        pickFirstPhone();
        Activity code = AppRun.start(started(login, "code page"));
        assertEquals(im.yixin.b.qiye.module.login.activity.EcpCodeActivity.class, code.getClass());
        ((EditText) code.findViewById(R.id.code)).setText(server.company.lastSmsCode(Company.SEED_MOBILE));
        Activity password = AppRun.start(started(code, "new password page"));
        ((EditText) password.findViewById(R.id.login_password)).setText("Forgot#2025");
        AppRun.tap(password.findViewById(R.id.complete), "complete");
        AppRun.waitFor("main screen started", () -> {
            Intent n = AppRun.nextStarted(password);
            return n != null && MainActivity.class.getName().equals(n.getComponent().getClassName());
        });
        assertEquals("Forgot#2025", server.company.userByUid(Company.SEED_UID).password);
        assertEquals(Company.SEED_UID, LocalImServer.getLoggedInAccount());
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

    /** A protected account's password login is confirmed with an SMS code to its phone (protection page) before the IM login. */
    @Test
    public void protectedAccountLoginConfirmedBySmsCode() throws Exception {
        server.company.userByUid(Company.SEED_UID).protect = 1;
        EcpLoginActivity login = openLogin();
        submit(login, Company.SEED_ACCOUNT, Company.SEED_PASSWORD);
        pickFirstPhone();
        Activity protect = AppRun.start(started(login, "protection page"));
        assertEquals(im.yixin.b.qiye.module.login.activity.LoginProtectActivity.class, protect.getClass());
        assertFalse("no IM login before the code", Company.SEED_UID.equals(LocalImServer.getLoggedInAccount()));
        ((EditText) protect.findViewById(R.id.code)).setText(server.company.lastSmsCode(Company.SEED_MOBILE));
        AppRun.waitFor("main screen started", () -> {
            Intent n = AppRun.nextStarted(protect);
            return n != null && MainActivity.class.getName().equals(n.getComponent().getClassName());
        });
        assertEquals(Company.SEED_UID, LocalImServer.getLoggedInAccount());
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

    /** SMS-code login: get a code for the account's phone (chosen in the sheet), log in with it; the account is set up (contacts sync). */
    @Test
    public void loginBySmsCodeOpensMainAndSyncs() throws Exception {
        EcpLoginActivity login = openLogin();
        ((EditText) login.findViewById(R.id.login_account)).setText(Company.SEED_ACCOUNT);
        ((CheckBox) login.findViewById(R.id.agree_policy)).setChecked(true);
        AppRun.tap(login.findViewById(R.id.switch_login), "switch login");
        AppRun.tap(login.findViewById(R.id.get_code), "get code");
        assertTrue(AppRun.hasText(pickFirstPhone(), "138****0001"));
        AppRun.waitFor("code sent", () -> server.company.lastSmsCode(Company.SEED_MOBILE) != null
                && !((TextView) login.findViewById(R.id.get_code)).isEnabled());

        ((EditText) login.findViewById(R.id.login_code)).setText(server.company.lastSmsCode(Company.SEED_MOBILE));
        AppRun.tap(login.findViewById(R.id.login), "login");
        AppRun.waitFor("main screen started", () -> {
            Intent next = shadowOf(login).getNextStartedActivity();
            return next != null && MainActivity.class.getName().equals(next.getComponent().getClassName());
        });
        assertEquals(Company.SEED_UID, LocalImServer.getLoggedInAccount());
        AppRun.waitFor("contacts synced", () -> im.yixin.b.qiye.model.dao.preferences.FNPreferences.CONTACTS_LOADED.getBoolean(false));
    }

    /** A first login asks for a password (stored on the server) before the phone step. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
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
        Screenshots.capture(pw.getWindow().getDecorView(), "first-password");
        AppRun.tap(pw.findViewById(R.id.complete), "the password screen's complete");
        Intent[] step = new Intent[1];
        AppRun.waitFor("phone step opened", () -> {
            step[0] = shadowOf(pw).getNextStartedActivity();
            return step[0] != null && EcpPhoneSettingActivity.class.getName().equals(step[0].getComponent().getClassName());
        });
        assertEquals("New#2025", server.company.userByUid(Company.SEED_UID).password);
        assertFalse(server.company.userByUid(Company.SEED_UID).firstLogin);

        // the phone step confirmed, then the answer setting confirmed: IM logs in (with the token the login gave) and the main screen opens
        Activity phones = AppRun.start(step[0]);
        AppRun.waitFor("numbers listed", () -> ((androidx.recyclerview.widget.RecyclerView) phones.findViewById(R.id.rv_setting)).getAdapter().getItemCount() == 3);
        AppRun.tap(phones.findViewById(R.id.complete), "the phone step's next");
        Activity answer = AppRun.start(started(phones, "answer step"));
        assertEquals(im.yixin.b.qiye.module.mine.activity.AnswerSettingActivity.class, answer.getClass());
        AppRun.waitFor("answers listed", () -> ((androidx.recyclerview.widget.RecyclerView) answer.findViewById(R.id.rv_setting)).getAdapter().getItemCount() > 0);
        AppRun.tap(AppRun.shownRow((androidx.recyclerview.widget.RecyclerView) answer.findViewById(R.id.rv_setting), "拒绝来电"), "the row 拒绝来电");
        AppRun.tap(answer.findViewById(R.id.complete), "the answer step's confirm");
        AppRun.waitFor("main screen started", () -> {
            Intent n = AppRun.nextStarted(answer);
            return n != null && MainActivity.class.getName().equals(n.getComponent().getClassName());
        });
        assertEquals(Company.SEED_UID, LocalImServer.getLoggedInAccount());
    }

    /** The older login screens: account page → the server knows the account → password page → IM login → main. */
    @Test
    public void olderAccountThenPasswordPagesLogIn() throws Exception {
        Activity account = olderAccountNext(Company.SEED_ACCOUNT);
        Intent[] next = new Intent[1];
        AppRun.waitFor("password page opened", () -> (next[0] = AppRun.nextStarted(account)) != null);
        assertEquals(0, next[0].getIntExtra("type", -1));
        Activity password = AppRun.start(next[0]);
        ((EditText) password.findViewById(R.id.login_ed_account)).setText(Company.SEED_PASSWORD);
        AppRun.tap(scrolledTo(password.findViewById(R.id.login_btn_next)), "login btn next");
        AppRun.waitFor("main screen started", () -> {
            Intent n = AppRun.nextStarted(password);
            return n != null && MainActivity.class.getName().equals(n.getComponent().getClassName());
        });
        assertEquals(Company.SEED_UID, LocalImServer.getLoggedInAccount());
    }

    /** Password reset on the older screens: forgot password → a code mailed → code checked → new password stored. */
    @Test
    public void olderPasswordResetByMailCode() throws Exception {
        // the page takes only a mail address whose top-level domain has 2-4 letters
        String mail = server.company.userByUid(Company.SEED_UID).email = "alice@corp.test";
        Activity account = olderAccountNext(mail);
        Activity password = AppRun.start(started(account, "password page"));
        AppRun.tap(scrolledTo(password.findViewById(R.id.login_txt_bottom_left)), "login txt bottom left");
        Activity find = AppRun.start(started(password, "find-password page"));
        assertEquals(4, find.getIntent().getIntExtra("type", -1));
        AppRun.tap(scrolledTo(find.findViewById(R.id.login_btn_next)), "login btn next");
        AppRun.waitFor("code mailed", () -> server.company.lastSmsCode(mail) != null);
        AppRun.waitFor("code asked", () -> find.findViewById(R.id.login_ed_account).isEnabled());
        ((EditText) find.findViewById(R.id.login_ed_account)).setText(server.company.lastSmsCode(mail));
        AppRun.tap(scrolledTo(find.findViewById(R.id.login_btn_next)), "login btn next");
        Activity set = AppRun.start(started(find, "set-password page"));
        assertEquals(3, set.getIntent().getIntExtra("type", -1));
        ((EditText) set.findViewById(R.id.login_ed_account)).setText("Reset#2025");
        AppRun.tap(scrolledTo(set.findViewById(R.id.login_btn_next)), "login btn next");
        AppRun.waitFor("password reset", () -> "Reset#2025".equals(server.company.userByUid(Company.SEED_UID).password));
        AppRun.waitFor("find-password pages closed", () -> set.isFinishing() && find.isFinishing());
    }

    /** An account not yet active: login screen, a code asked for → the code mailed at the check → code page → user info (name, password) → activated, IM login, main. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void olderActivationByMailCodeSetsUserInfo() throws Exception {
        Company.User alice = server.company.userByUid(Company.SEED_UID);
        String mail = alice.email = "alice@corp.test";
        alice.state = 0;
        Activity login = codeAskedFor(mail);
        Screenshots.capture(login.getWindow().getDecorView(), "login-screen");
        Activity code = AppRun.start(started(login, "code page"));
        assertEquals(2, code.getIntent().getIntExtra("type", -1));
        confirmNotice(code);
        // the mailed code typed into the page's code input, its next button tapped
        ((EditText) AppRun.touchable(code.findViewById(R.id.login_ed_account), "the code input")).setText(server.company.lastSmsCode(mail));
        Screenshots.capture(code.getWindow().getDecorView(), "mail-code");
        AppRun.tap(scrolledTo(code.findViewById(R.id.login_btn_next)), "the code page's next button");
        Activity info = AppRun.start(started(code, "user info page"));
        assertEquals(im.yixin.b.qiye.module.login.activity.SetUserInfoActivity.class, info.getClass());
        ((EditText) info.findViewById(R.id.name).findViewById(R.id.mi_input)).setText("Alice N.");
        ((EditText) info.findViewById(R.id.password).findViewById(R.id.mi_input)).setText("Active#2025");
        ((CheckBox) info.findViewById(R.id.read_protocol)).setChecked(true);
        AppRun.tap(info.findViewById(R.id.submit), "submit");
        AppRun.waitFor("main screen started", () -> {
            Intent n = AppRun.nextStarted(info);
            return n != null && MainActivity.class.getName().equals(n.getComponent().getClassName());
        });
        assertEquals(1, alice.state);
        assertEquals("Alice N.", alice.name);
        assertEquals("Active#2025", alice.password);
        assertEquals(Company.SEED_UID, LocalImServer.getLoggedInAccount());
    }

    /** An account not yet active, given by its mobile: login screen, a code asked for → the SMS code page (code sent, typed) → password set → activated, IM login, main. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void olderActivationBySmsCodeSetsPassword() throws Exception {
        Company.User alice = server.company.userByUid(Company.SEED_UID);
        alice.state = 0;
        // the user allowed the app to read SMS, which the code page asks for
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_SMS);
        Activity login = codeAskedFor(Company.SEED_MOBILE);
        Activity code = AppRun.start(started(login, "SMS code page"));
        assertEquals(im.yixin.b.qiye.module.login.activity.GetSmsAuthCodeActivity.class, code.getClass());
        AppRun.waitFor("code sent", () -> server.company.lastSmsCode(Company.SEED_MOBILE) != null);
        String sent = server.company.lastSmsCode(Company.SEED_MOBILE);
        // online: no network warning
        assertFalse(code.findViewById(R.id.login_txt_network_disconnect).isShown());
        Screenshots.capture(code.getWindow().getDecorView(), "sms-code");
        int[] boxes = {R.id.et1, R.id.et2, R.id.et3, R.id.et4, R.id.et5, R.id.et6};
        for (int i = 0; i < boxes.length; i++) ((EditText) code.findViewById(boxes[i])).setText(sent.substring(i, i + 1));
        Activity password = AppRun.start(started(code, "set-password page"));
        assertEquals(1, password.getIntent().getIntExtra("set_pw_type", -1));
        ((EditText) password.findViewById(R.id.login_ed_account)).setText("Active#2025");
        assertFalse(password.findViewById(R.id.login_txt_network_disconnect).isShown());
        Screenshots.capture(password.getWindow().getDecorView(), "set-password");
        AppRun.tap(password.findViewById(R.id.btn_next), "the set-password page's next button");
        AppRun.waitFor("main screen started", () -> {
            Intent n = AppRun.nextStarted(password);
            return n != null && MainActivity.class.getName().equals(n.getComponent().getClassName());
        });
        assertEquals(1, alice.state);
        assertEquals("Active#2025", alice.password);
        assertEquals(Company.SEED_UID, LocalImServer.getLoggedInAccount());
    }

    /** An account activated by SMS code whose IM login is then refused (the IM server holds a newer token): the refusal is told, and the login screen opens. */
    @Test
    public void olderActivationBySmsCodeImRefusedTellsItAndReturnsToLogin() throws Exception {
        Company.User alice = server.company.userByUid(Company.SEED_UID);
        alice.state = 0;
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_SMS);
        Activity code = AppRun.start(started(codeAskedFor(Company.SEED_MOBILE), "SMS code page"));
        AppRun.waitFor("code sent", () -> server.company.lastSmsCode(Company.SEED_MOBILE) != null);
        String sent = server.company.lastSmsCode(Company.SEED_MOBILE);
        int[] boxes = {R.id.et1, R.id.et2, R.id.et3, R.id.et4, R.id.et5, R.id.et6};
        for (int i = 0; i < boxes.length; i++) ((EditText) code.findViewById(boxes[i])).setText(sent.substring(i, i + 1));
        Activity password = AppRun.start(started(code, "set-password page"));
        ((EditText) password.findViewById(R.id.login_ed_account)).setText("Active#2025");
        AppRun.touchable(password.findViewById(R.id.btn_next), "the set-password page's next button").performClick();
        // the main looper run task by task until the server has activated the account: its reply, not yet taken in,
        // meets an IM server that meanwhile holds a newer token
        org.robolectric.shadows.ShadowLooper main = shadowOf(Looper.getMainLooper());
        for (int i = 0; i < 2000 && alice.state != 1; i++) {
            if (main.isIdle()) Thread.sleep(10); else main.runOneTask();
        }
        Thread.sleep(500);
        LocalImServer.registerAccount(Company.SEED_UID, "a-newer-token");
        AppRun.waitFor("login screen opened", () -> {
            Intent n = AppRun.nextStarted(password);
            return n != null && LoginActivity.class.getName().equals(n.getComponent().getClassName());
        });
        StringBuilder toast = new StringBuilder();
        collect(ShadowToast.getLatestToast().getView(), toast);
        assertEquals(password.getString(R.string.login_failed), toast.toString().trim());
        assertTrue(password.isFinishing());
    }

    /** On the SMS code page a wrong code is refused under the boxes; a digit typed again and taken back with backspace leaves the boxes empty. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void olderActivationSmsCodeMistypedIsRefusedThenTakenBack() throws Exception {
        server.company.userByUid(Company.SEED_UID).state = 0;
        Activity code = AppRun.start(started(codeAskedFor(Company.SEED_MOBILE), "SMS code page"));
        AppRun.waitFor("code sent", () -> server.company.lastSmsCode(Company.SEED_MOBILE) != null);
        String wrong = "000000".equals(server.company.lastSmsCode(Company.SEED_MOBILE)) ? "111111" : "000000";
        int[] boxes = {R.id.et1, R.id.et2, R.id.et3, R.id.et4, R.id.et5, R.id.et6};
        for (int i = 0; i < boxes.length; i++) ((EditText) code.findViewById(boxes[i])).setText(wrong.substring(i, i + 1));
        AppRun.waitFor("the refusal under the boxes", () -> code.findViewById(R.id.misc_hint_code).isShown());
        AppRun.waitFor("the boxes emptied", () -> ((EditText) code.findViewById(R.id.et6)).getText().length() == 0);
        Screenshots.capture(code.getWindow().getDecorView(), "sms-code-refused");
        AppRun.type(code.findViewById(R.id.et1), "9");
        android.view.View focused = code.getWindow().getDecorView().findFocus();
        assertNotNull("a box has the focus", focused);
        focused.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_DEL));
        assertEquals("", ((EditText) code.findViewById(R.id.et1)).getText().toString());
    }

    /** Foreign phone login: account page → foreign phone → region picked from the list → the number with its region → password → main. */
    @Test
    public void olderForeignPhoneLoginWithRegionFromList() throws Exception {
        Company.User alice = server.company.userByUid(Company.SEED_UID);
        alice.countryCode = "852";
        alice.mobile = "91234567";
        EcpLoginActivity login = openLogin();
        LoginActivity.startValidUser(login, null);
        androidx.appcompat.app.AppCompatActivity account = AppRun.start(shadowOf(login).getNextStartedActivity());
        confirmNotice(account);
        AppRun.tap(account.getSupportActionBar().getCustomView(), "the title bar's foreign phone entry");
        Activity foreign = AppRun.start(started(account, "foreign phone page"));
        AppRun.tap(foreign.findViewById(R.id.modify_mobile_txt_country), "modify mobile txt country");
        Intent pick = started(foreign, "region list");
        Activity regions = AppRun.start(pick);
        AppRun.clickText(regions.findViewById(R.id.countrys_list_view), "852");
        assertTrue(regions.isFinishing());
        shadowOf(foreign).receiveResult(pick, shadowOf(regions).getResultCode(), shadowOf(regions).getResultIntent());
        assertEquals("+852", ((TextView) foreign.findViewById(R.id.modify_mobile_txt_code)).getText().toString());

        ((EditText) foreign.findViewById(R.id.modify_mobile_pf_ed_mobile_1)).setText("91234567");
        AppRun.tap(scrolledTo(foreign.findViewById(R.id.login_btn_next)), "login btn next");
        Activity password = AppRun.start(started(foreign, "password page"));
        assertEquals(0, password.getIntent().getIntExtra("type", -1));
        ((EditText) password.findViewById(R.id.login_ed_account)).setText(Company.SEED_PASSWORD);
        AppRun.tap(scrolledTo(password.findViewById(R.id.login_btn_next)), "login btn next");
        AppRun.waitFor("main screen started", () -> {
            Intent n = AppRun.nextStarted(password);
            return n != null && MainActivity.class.getName().equals(n.getComponent().getClassName());
        });
        assertEquals(Company.SEED_UID, LocalImServer.getLoggedInAccount());
    }

    /** Drawer → bind phone → backup phone bound as a fixed line (no code), then deleted: the server stores, then drops it. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void mainDrawerBindsBackupFixedLineThenDeletes() throws Exception {
        // the account the kept login was made with: the screen looks its numbers up by it
        app.preferences.AppPreferences.setAppAccount(Company.SEED_ACCOUNT);
        Activity main = AppRun.start(AppRun.loginKept(server));
        AppRun.drawerEntry(main, R.id.bind_phone);
        Activity phones = AppRun.start(started(main, "bind phone"));
        androidx.recyclerview.widget.RecyclerView rv = phones.findViewById(R.id.rv_setting);
        AppRun.waitFor("bound numbers listed", () -> rv.getAdapter().getItemCount() == 3);
        Screenshots.capture(phones.getWindow().getDecorView(), "phone-binding");
        // rows: business number, common mobile, backup phone
        AppRun.tap(AppRun.shownRow(rv, "备用电话"), "the backup phone row");
        Activity phone = AppRun.start(started(phones, "backup phone"));

        AppRun.tap(phone.findViewById(R.id.ll_tel_type), "the phone type row");
        androidx.recyclerview.widget.RecyclerView types = ShadowDialog.getLatestDialog().findViewById(R.id.rv_tel);
        AppRun.tap(AppRun.shownRow(types, "固话"), "the type 固话");
        assertEquals("固话", ((TextView) phone.findViewById(R.id.tv_tel_type)).getText().toString());
        ((EditText) phone.findViewById(R.id.tel)).setText("01088886666");
        Screenshots.capture(phone.getWindow().getDecorView(), "backup-phone");
        AppRun.tap(phone.findViewById(R.id.submit), "the submit button");
        AppRun.waitFor("bound number shown", () -> phone.findViewById(R.id.ll_info).getVisibility() == android.view.View.VISIBLE);
        assertEquals("01088886666", server.company.userByUid(Company.SEED_UID).mobile2);
        assertEquals(2, server.company.userByUid(Company.SEED_UID).mobile2Type);

        AppRun.tap(phone.findViewById(R.id.delete), "the delete button");
        AppRun.tap(ShadowDialog.getLatestDialog().findViewById(R.id.easy_dialog_positive_btn), "the dialog's ok");
        AppRun.waitFor("deleted, screen closed", phone::isFinishing);
        assertEquals(null, server.company.userByUid(Company.SEED_UID).mobile2);
    }

    /**
     * A language picked in settings (English, version 1) is downloaded from the file server and switched to: the
     * open screens are drawn anew in its words; once the server has a newer package of it, the next start's main screen
     * offers it, downloads it, switches and restarts.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void languagePickedInSettingsIsDownloadedAndSwitchedTo() throws Exception {
        put(server.fileUrl("lan_en_1.json"), "{\"fine\":\"Fine (en 1)\",\"main_tab_contact\":\"People\"}".getBytes(java.nio.charset.StandardCharsets.UTF_8));
        com.alibaba.fastjson.JSONObject en = new com.alibaba.fastjson.JSONObject();
        en.put("lang", "English");
        en.put("langCode", "en");
        en.put("versionCode", 1L);
        en.put("file", "lan_en_1.json");
        localserver.LoginCmds.languages.add(en);

        Activity main = AppRun.start(AppRun.loginKept(server));
        AppRun.drawerEntry(main, R.id.setting);
        Activity settings = AppRun.start(started(main, "settings"));
        androidx.recyclerview.widget.RecyclerView rows = settings.findViewById(R.id.rv_ecp);
        AppRun.tap(AppRun.shownRow(rows, "语言"), "the row 语言");
        Dialog picker = ((androidx.fragment.app.DialogFragment) ((androidx.fragment.app.FragmentActivity) settings)
                .getSupportFragmentManager().findFragmentByTag("SelectLanguageDialogFragment")).getDialog();
        androidx.recyclerview.widget.RecyclerView languages = picker.findViewById(R.id.lan_select_list);
        AppRun.waitFor("languages listed", () -> languages.getAdapter().getItemCount() == 1);
        Screenshots.capture(picker.getWindow().getDecorView(), "settings-language");
        AppRun.tap(AppRun.shownRow(languages, "English"), "the row English");
        AppRun.waitFor("switched to English", () -> FNPreferences.CURRENT_LAN_VERSION.getLong(0L) == 1L);
        assertEquals("en", FNPreferences.CURRENT_LAN.getString(null));
        assertEquals("Fine (en 1)", LanString.getInstance().getStringFromId(R.string.fine));
        // the main screen under settings, drawn anew: its contacts tab reads the package's word
        Activity[] english = new Activity[1];
        AppRun.waitFor("the main screen in English", () -> (english[0] = shown(MainActivity.class, "People")) != null);
        assertNotNull("the main screen's contacts tab reads People", english[0]);
        Screenshots.capture(english[0].getWindow().getDecorView(), "main-english");

        // the next start keeps the login as it is (a new session here would refuse the app's requests still signed
        // with the old key: -108, and the app logs out); the server has a newer package, the main screen offers it
        put(server.fileUrl("lan_en_2.json"), "{\"fine\":\"Fine (en 2)\"}".getBytes(java.nio.charset.StandardCharsets.UTF_8));
        en.put("versionCode", 2L);
        en.put("file", "lan_en_2.json");
        Activity next = AppRun.start(AppRun.loginKept());
        String update = next.getString(R.string.language_package_update);
        Dialog[] offer = new Dialog[1];
        AppRun.waitFor("update offered", () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            offer[0] = d != null && d.isShowing() && AppRun.hasText(d.getWindow().getDecorView(), update) ? d : null;
            return offer[0] != null;
        });
        AppRun.tap(offer[0].findViewById(R.id.easy_dialog_positive_btn), "the offer's OK");
        AppRun.waitFor("switched to the new package", () -> FNPreferences.CURRENT_LAN_VERSION.getLong(0L) == 2L);
        assertEquals("Fine (en 2)", LanString.getInstance().getStringFromId(R.string.fine));
        // restarted (after it was drawn anew on the switch notice, or before)
        Intent[] restarted = new Intent[1];
        AppRun.waitFor("main screen restarted", () -> (restarted[0] = AppRun.nextStarted(next)) != null);
        assertTrue(next.isFinishing() || next.isDestroyed());
        assertEquals(MainActivity.class.getName(), restarted[0].getComponent().getClassName());
    }

    /** Switched to English, then back to the base language (offered without a package file): the main screen reads its own words again. */
    @Test
    public void mainScreenSwitchedBackToTheBaseLanguageReadsItsOwnWords() throws Exception {
        put(server.fileUrl("lan_en_1.json"), "{\"main_tab_contact\":\"People\"}".getBytes(java.nio.charset.StandardCharsets.UTF_8));
        com.alibaba.fastjson.JSONObject zh = new com.alibaba.fastjson.JSONObject();
        zh.put("lang", "简体中文");
        zh.put("langCode", "zh-CN");
        localserver.LoginCmds.languages.add(zh);
        com.alibaba.fastjson.JSONObject en = new com.alibaba.fastjson.JSONObject();
        en.put("lang", "English");
        en.put("langCode", "en");
        en.put("versionCode", 1L);
        en.put("file", "lan_en_1.json");
        localserver.LoginCmds.languages.add(en);

        Activity main = AppRun.start(AppRun.loginKept(server));
        AppRun.drawerEntry(main, R.id.setting);
        Activity settings = AppRun.start(started(main, "settings"));
        pickLanguage(settings, "English");
        AppRun.waitFor("the main screen in English", () -> shown(MainActivity.class, "People") != null);
        pickLanguage(shown(settings.getClass(), "语言"), "简体中文");
        assertEquals("zh-CN", FNPreferences.CURRENT_LAN.getString(null));
        AppRun.waitFor("the main screen in its own words", () -> shown(MainActivity.class, "Contacts") != null);
    }

    /** Settings' language row → the picker → the language's row. */
    private static void pickLanguage(Activity settings, String language) throws Exception {
        AppRun.tap(AppRun.shownRow((androidx.recyclerview.widget.RecyclerView) settings.findViewById(R.id.rv_ecp), "语言"), "the row 语言");
        Dialog picker = ((androidx.fragment.app.DialogFragment) ((androidx.fragment.app.FragmentActivity) settings)
                .getSupportFragmentManager().findFragmentByTag("SelectLanguageDialogFragment")).getDialog();
        androidx.recyclerview.widget.RecyclerView languages = picker.findViewById(R.id.lan_select_list);
        AppRun.waitFor("languages listed", () -> languages.getAdapter().getItemCount() == 2);
        AppRun.tap(AppRun.shownRow(languages, language), "the row " + language);
    }

    /** The open (not destroyed) screen of that class whose tab panel (the main screen's) or content shows the text, or null. */
    private static Activity shown(Class<?> screen, String text) {
        for (Activity a : im.yixin.b.qiye.common.ui.activity.ActivityStackManager.getInstance().getActivities()) {
            android.view.View tabs = a.findViewById(R.id.tab_panel);
            if (screen.isInstance(a) && !a.isDestroyed() && AppRun.hasText(tabs != null ? tabs : a.getWindow().getDecorView(), text)) return a;
        }
        return null;
    }

    private static void put(String url, byte[] bytes) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
        c.setRequestMethod("PUT");
        c.setDoOutput(true);
        try (java.io.OutputStream out = c.getOutputStream()) {
            out.write(bytes);
        }
        assertEquals(200, c.getResponseCode());
        c.disconnect();
    }

    /** Picks the first number of the phone chooser that the login screen shows for the account; its row. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static android.view.View pickFirstPhone() throws Exception {
        androidx.recyclerview.widget.RecyclerView[] phones = new androidx.recyclerview.widget.RecyclerView[1];
        AppRun.waitFor("phone chooser shown", () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            phones[0] = d != null && d.isShowing() ? d.findViewById(R.id.rv_tel) : null;
            return phones[0] != null && phones[0].getAdapter().getItemCount() > 0;
        });
        AppRun.settle();
        android.view.View first = phones[0].getChildAt(0);
        AppRun.tap(first, "the chooser's first phone");
        return first;
    }

    /** The older account page (it first asks once for a binding notice to be confirmed), the account typed and sent on. */
    private static Activity olderAccountNext(String typed) throws Exception {
        EcpLoginActivity login = openLogin();
        LoginActivity.startValidUser(login, null);
        Activity account = AppRun.start(shadowOf(login).getNextStartedActivity());
        confirmNotice(account);
        ((EditText) account.findViewById(R.id.login_ed_account)).setText(typed);
        AppRun.tap(scrolledTo(account.findViewById(R.id.login_btn_next)), "login btn next");
        return account;
    }

    /** The older pages' binding notice, shown once, confirmed. */
    private static void confirmNotice(Activity page) {
        Dialog notice = ShadowDialog.getLatestDialog();
        AppRun.tap(AppRun.findText(notice.getWindow().getDecorView(), page.getString(R.string.bind_mobile_dialog_audio_ok)), "the notice's ok");
    }

    /** The login screen: the account typed, the policy ticked, a login code asked for. */
    private static Activity codeAskedFor(String account) throws Exception {
        EcpLoginActivity login = openLogin();
        ((EditText) login.findViewById(R.id.login_account)).setText(account);
        ((CheckBox) login.findViewById(R.id.agree_policy)).setChecked(true);
        AppRun.tap(login.findViewById(R.id.switch_login), "switch login");
        AppRun.tap(login.findViewById(R.id.get_code), "get code");
        return login;
    }

    /** v, scrolled into its page's view as a user scrolls to it. */
    private static android.view.View scrolledTo(android.view.View v) {
        AppRun.settle();
        v.requestRectangleOnScreen(new android.graphics.Rect(0, 0, v.getWidth(), v.getHeight()), true);
        return v;
    }

    private static Intent started(Activity from, String what) throws Exception {
        Intent[] next = new Intent[1];
        AppRun.waitFor(what + " opened", () -> (next[0] = AppRun.nextStarted(from)) != null);
        return next[0];
    }

    /** Consent on the welcome screen, then the guide's login button opens the login screen. */
    private static EcpLoginActivity openLogin() throws Exception {
        ActivityController<WelcomeActivity> wc = Robolectric.buildActivity(WelcomeActivity.class).setup();
        screens.add(wc);
        WelcomeActivity welcome = wc.get();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog privacy = ShadowDialog.getLatestDialog();
        ((CheckBox) privacy.findViewById(R.id.treaty_checkbox)).setChecked(true);
        AppRun.tap(privacy.findViewById(R.id.easy_dialog_positive_btn), "easy dialog positive btn");
        shadowOf(Looper.getMainLooper()).idle();
        Activity guide = AppRun.start(AppRun.nextStarted(welcome));
        AppRun.tap(guide.findViewById(R.id.bt_login), "the guide's login button");
        Intent next = AppRun.nextStarted(guide);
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
        AppRun.tap(login.findViewById(R.id.login), "login");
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
