package cn.yixin.ecp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import im.yixin.b.qiye.application.FNApplication;
import im.yixin.b.qiye.model.dao.AppDatabaseHelper;
import im.yixin.b.qiye.model.dao.preferences.FNPreferences;
import im.yixin.b.qiye.module.main.PrivacyDialogFragment;
import im.yixin.b.qiye.module.main.activity.GuideActivity;
import im.yixin.b.qiye.module.main.activity.TourActivity;
import im.yixin.b.qiye.module.main.activity.WelcomeActivity;
import localserver.CompanyServer;

/** The start: FNApplication from the manifest, then the launcher WelcomeActivity and its privacy dialog; a kept login's later start. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstStartAsksForConsentThenShowsTheGuide() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PrivacyDialogFragment);
        assertTrue(dialog.isShowing());

        // agreeing needs the box ticked first
        AppRun.tap(dialog.findViewById(R.id.easy_dialog_positive_btn), "the privacy dialog's agree button");
        assertTrue(dialog.isShowing());
        assertEquals("请先勾选", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.m_message)).getText().toString());

        ((CheckBox) dialog.findViewById(R.id.treaty_checkbox)).setChecked(true);
        AppRun.tap(dialog.findViewById(R.id.easy_dialog_positive_btn), "the privacy dialog's agree button");
        assertFalse(dialog.isShowing());
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(welcome.isFinishing());
    }

    /** The privacy dialog's text links its policy: a tap on 《隐私政策》 opens the policy page. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void firstStartsPrivacyTextOpensThePolicyFromItsLink() throws Exception {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        Screenshots.capture(dialog.getWindow().getDecorView(), "privacy-dialog");
        TextView text = AppRun.touchable(dialog.findViewById(R.id.treaty_text_view), "the privacy text");
        int at = text.getText().toString().indexOf("《隐私政策》") + 2;
        android.text.Layout layout = text.getLayout();
        int line = layout.getLineForOffset(at);
        float x = text.getTotalPaddingLeft() + layout.getPrimaryHorizontal(at);
        float y = text.getTotalPaddingTop() + (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f;
        for (int action : new int[] {android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP}) {
            text.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, action, x, y, 0));
        }
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(im.yixin.b.qiye.module.webview.TreatyActivity.class.getName(), next == null ? null : next.getComponent().getClassName());
    }

    /**
     * The privacy dialog's tour mode, turned sideways: the screen is made anew with the tour's pages that the system
     * made again, and its contacts tab still opens the contacts page.
     */
    @Test
    public void tourModeTurnedSidewaysStillShowsItsTabs() throws Exception {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        AppRun.tap(ShadowDialog.getLatestDialog().findViewById(R.id.easy_dialog_negative_btn), "the privacy dialog's tour mode");
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(TourActivity.class.getName(), next.getComponent().getClassName());
        TourActivity tour = AppRun.start(next);
        AppRun.tab(tour, R.string.main_tab_contact);

        TourActivity sideways = AppRun.turnSideways(tour);
        android.view.View shown = null;
        for (androidx.fragment.app.Fragment f : sideways.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) shown = f.getView();
        }
        TextView contacts = AppRun.findText(shown.findViewById(R.id.tab_panel), sideways.getString(R.string.main_tab_contact));
        AppRun.tap((android.view.View) contacts.getParent(), "the contacts tab");
        AppRun.touchable(shown.findViewById(R.id.often_contact_view), "the contacts page's list");
    }

    /**
     * A cold start with no login kept has no contacts to count (a first run); a kept login's later one counts those
     * stored at its login. Neither logs an exception.
     */
    @Test
    public void aColdStartCountsTheKeptLoginsContactsAndLogsNoException() throws Exception {
        // the process ends (with it the app's plugins and listeners); the next one starts the application again
        AppRun.stop(null);
        String log = coldStart();
        assertFalse(log, log.contains("Exception"));
        assertTrue(FNApplication.sFirstRun);

        CompanyServer server = AppRun.startServer();
        try {
            AppRun.start(AppRun.loginKept(server));
            AppRun.waitFor("contacts synced", () -> FNPreferences.CONTACTS_LOADED.getBoolean(false));
            AppRun.stop(null);
            AppDatabaseHelper.getInstance().deInitLogin();
            log = coldStart();
            assertFalse(log, log.contains("Exception"));
            assertFalse(FNApplication.sFirstRun);
        } finally {
            AppRun.logout();
            AppRun.stop(server);
        }
    }

    /** The application's start run again, as a new process runs it; what it logged to stderr. */
    private static String coldStart() {
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        PrintStream err = System.err;
        System.setErr(new PrintStream(log, true));
        try {
            RuntimeEnvironment.getApplication().onCreate();
        } finally {
            System.setErr(err);
        }
        return log.toString();
    }
}
