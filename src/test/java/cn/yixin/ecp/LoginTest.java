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
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import im.yixin.b.qiye.module.login.activity.EcpLoginActivity;
import im.yixin.b.qiye.module.main.activity.MainActivity;
import im.yixin.b.qiye.module.main.activity.WelcomeActivity;
import localserver.Company;
import localserver.CompanyServer;

/** Password login on the login screen the app starts, against the company-server and IM stand-ins. */
@RunWith(RobolectricTestRunner.class)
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
        server.stop();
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
