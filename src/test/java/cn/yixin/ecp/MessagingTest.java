package cn.yixin.ecp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.nimlib.LocalImServer;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.preferences.AppPreferences;
import im.yixin.b.qiye.model.dao.preferences.FNPreferences;
import im.yixin.b.qiye.module.main.activity.MainActivity;
import im.yixin.qiye.module.session.SessionHelper;
import localserver.Company;
import localserver.CompanyServer;

/**
 * Issue 6, job 2: a logged-in user opens a one-to-one chat as the app does, sends a text (stored by
 * the IM stand-in, shown in the list) and sees the peer's reply arrive.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MessagingTest {
    private static final String BOB = "10002";
    private CompanyServer server;

    @Before
    public void startServer() throws Exception {
        server = new CompanyServer().seed();
        server.start();
        CompanyServer.pointAppAt(server);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Logs in as the seed user the way the app does for an account it keeps: the IM stand-in knows
     * the account and token (as the company server registers them at login), the app's preferences
     * hold them, and the launcher's login plugin logs in to IM and starts the main screen (whose
     * intent is returned).
     */
    @SuppressWarnings("unchecked")
    private Intent login() throws Exception {
        LocalImServer.registerAccount(Company.SEED_UID, "token-" + Company.SEED_UID);
        AppPreferences.setAccount(Company.SEED_UID);
        AppPreferences.setNimToken("token-" + Company.SEED_UID);
        AppPreferences.setCompanyId("1");
        FNPreferences.HAS_LOGOUT.put(false);
        FNPreferences.AGREE_POLICY.put(true);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(RuntimeEnvironment.getApplication().getPackageName());
        String name = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0).get(0).activityInfo.name;
        Activity welcome = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(name), launcher.setClassName(RuntimeEnvironment.getApplication(), name)).setup().get();
        idle();
        Intent next = null;
        for (int i = 0; i < 200 && next == null; i++) {
            idle();
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null) next = shadowOf(welcome).getNextStartedActivity();
            if (next == null) Thread.sleep(50);
        }
        assertNotNull("the main screen is started after login", next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Company.SEED_UID, LocalImServer.getLoggedInAccount());
        return next;
    }

    @Test
    public void chatOneToOne() throws Exception {
        login();

        SessionHelper.startP2PSession(RuntimeEnvironment.getApplication(), BOB);
        Intent chatIntent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(chatIntent);
        Activity chat = start(chatIntent);

        EditText input = chat.findViewById(R.id.editTextMessage);
        input.setText("hello bob");
        idle();
        chat.findViewById(R.id.buttonSendMessage).performClick();
        idle();
        assertEquals("hello bob", recentWith(BOB).getContent());
        waitFor(() -> listShows(chat.findViewById(R.id.messageListView), "hello bob"));

        IMMessage reply = MessageBuilder.createTextMessage(Company.SEED_UID, SessionTypeEnum.P2P, "hi alice");
        reply.setFromAccount(BOB);
        LocalImServer.deliverMessage(reply);
        waitFor(() -> listShows(chat.findViewById(R.id.messageListView), "hi alice"));
        assertEquals("hi alice", recentWith(BOB).getContent());
        chat.finish();
        idle();
    }

    private static RecentContact recentWith(String account) {
        for (RecentContact r : NIMClient.getService(MsgService.class).queryRecentContactsBlock()) {
            if (account.equals(r.getContactId())) return r;
        }
        throw new AssertionError("no recent session with " + account);
    }

    private interface Check {
        boolean ok();
    }

    private static void waitFor(Check check) throws Exception {
        for (int i = 0; i < 200; i++) {
            idle();
            if (check.ok()) return;
            Thread.sleep(50);
        }
        assertTrue("condition not met in 10 s", check.ok());
    }

    /** Whether an item of the list's adapter shows the text. */
    private static boolean listShows(AbsListView list, String text) {
        Adapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (hasText(adapter.getView(i, null, list), text)) return true;
        }
        return false;
    }

    private static boolean hasText(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return true;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) if (hasText(g.getChildAt(i), text)) return true;
        }
        return false;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @SuppressWarnings("unchecked")
    private static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity a = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return a;
    }
}
