package cn.yixin.ecp;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.LocalImServer;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;

import java.util.Collections;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import im.yixin.b.qiye.model.dao.db.DB;
import im.yixin.b.qiye.model.dao.table.ContactTableHelper;
import im.yixin.b.qiye.module.login.activity.EcpLoginActivity;
import im.yixin.b.qiye.module.main.activity.MainActivity;
import im.yixin.b.qiye.module.main.activity.WelcomeActivity;
import localserver.Company;
import localserver.CompanyServer;

/**
 * The database layer (base DB at start, account DB at login, closed at logout), a server push through the IM
 * custom notification, and the Xiaomi push registration (908), each from the app's first start and login.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PushDbTest {
    private CompanyServer server;

    @Before
    public void setUp() throws Exception {
        server = AppRun.startServer();
    }

    @After
    public void tearDown() {
        // the account DB is a static of the app's DB enum: a test that ends logged in leaves it open
        AppRun.logout();
        AppRun.stop(server);
    }

    @Test
    public void baseDbOpensAtStartAccountDbAtLoginAndClosesAtLogout() throws Exception {
        assertTrue(DB.BASE.tDb.db != null && DB.BASE.tDb.db.isOpen());
        assertNull(DB.FL.tDb.db);

        Activity main = passwordLogin();
        assertTrue(DB.FL.tDb.db.isOpen());
        assertTrue(DB.FL.tDb.getDir(), DB.FL.tDb.getDir().contains("/" + Company.SEED_UID + "/"));
        // the login sync writes the company's contacts into the account DB, read back through AppDbProvider
        AppRun.waitFor("contacts stored", () -> ContactTableHelper.queryContactsCount() >= 5);

        logoutInSettings(main);
        AppRun.waitFor("account DB closed", () -> DB.FL.tDb.db == null);
        assertTrue(DB.BASE.tDb.db.isOpen());
    }

    /**
     * An account DB left by an older version (5), whose favourites table predates the file expiry and file time
     * columns, is upgraded at login: a message favoured from a chat is kept there and listed under the drawer's
     * favourites.
     */
    @Test
    public void aFavouriteIsKeptInAnAccountDbOfAnOlderVersion() throws Exception {
        java.io.File dir = RuntimeEnvironment.getApplication().getDatabasePath(Company.SEED_UID);
        dir.mkdirs();
        try (android.database.sqlite.SQLiteDatabase old = android.database.sqlite.SQLiteDatabase.openOrCreateDatabase(
                new java.io.File(dir, "fl_enc.db"), null)) {
            old.execSQL("CREATE TABLE FavorTable(id LONG DEFAULT -1, userId LONG DEFAULT 0, type INTEGER DEFAULT 0,"
                    + " source INTEGER DEFAULT 0, fromUid VARCHAR, fromGid VARCHAR, createTime LONG DEFAULT 0,"
                    + " msgUuid VARCHAR PRIMARY KEY, content VARCHAR, state INTEGER DEFAULT 0, msgTime LONG DEFAULT 0,"
                    + " searchKey VARCHAR)");
            old.setVersion(5);
        }
        Activity main = passwordLogin();
        AppRun.deliver("10002", "the plan is final");
        Activity chat = AppRun.openChat(main, "Bob Li");
        ListView messages = chat.findViewById(R.id.messageListView);
        AppRun.waitFor("message shown", () -> AppRun.listShows(messages, "the plan is final"));
        AppRun.menuItem(chat, messages, "the plan is final", R.string.favor);
        AppRun.tap(ShadowDialog.getLatestDialog().findViewById(R.id.easy_dialog_positive_btn), "the first favourite's hint");
        AppRun.waitFor("the server keeps it", () -> !server.company.users.get(Company.SEED_UID).favors.isEmpty());
        AppRun.drawerEntry(main, R.id.favorite);
        Activity favors = AppRun.start(AppRun.nextStarted(main));
        ListView list = favors.findViewById(R.id.list_favor);
        AppRun.waitFor("listed", () -> AppRun.listShows(list, "the plan is final"));
    }

    /** Runs after the kick-out (a kept login goes through the login plugin only when logged out) and logs out. */
    @Test
    public void anImReloginAfterABrokenLinkSyncsWhatChangedMeanwhile() throws Exception {
        Activity main = AppRun.start(AppRun.loginKept(server));
        AppRun.waitFor("contacts stored", () -> ContactTableHelper.queryContactsCount() >= 5);
        int before = ContactTableHelper.queryContactsCount();
        server.company.addUser("10006", "frank", "Frank#2024", "Frank Sun", "13800000006", "2");
        // the link breaks and the IM SDK logs in again by itself: the login plugin syncs what changed meanwhile
        LocalImServer.relink();
        AppRun.waitFor("new colleague synced", () -> ContactTableHelper.queryContactsCount() == before + 1);
        logoutInSettings(main);
    }

    @Test
    public void aKickOutPushFromTheServerLogsTheAppOut() throws Exception {
        passwordLogin();
        JSONObject body = new JSONObject();
        body.put("type", 1);
        server.push(2010, body);
        AppRun.waitFor("login screen after kick-out", () -> {
            Intent next = AppRun.nextStarted();
            return next != null && EcpLoginActivity.class.getName().equals(next.getComponent().getClassName());
        });
        assertNull(LocalImServer.getLoggedInAccount());
    }

    @Test
    public void theXiaomiRegIdGoesToTheServer() throws Exception {
        passwordLogin();
        // the Xiaomi push service hands its registration result to the app's receiver
        MiPushCommandMessage result = new MiPushCommandMessage();
        result.setCommand("register");
        result.setCommandArguments(Collections.singletonList("mi-reg-1"));
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.xiaomi.mipush.RECEIVE_MESSAGE")
                .putExtra("key_command", result));
        Company.User alice = server.company.userByUid(Company.SEED_UID);
        AppRun.waitFor("908 reached the server", () -> "mi-reg-1".equals(alice.pushClient));
    }

    /**
     * The first start: consent on the welcome screen (which starts the IM SDK and push), the login screen the
     * login plugin opens, the password submitted; the main screen it starts is opened.
     */
    private static Activity passwordLogin() throws Exception {
        Activity welcome = AppRun.start(new Intent(RuntimeEnvironment.getApplication(), WelcomeActivity.class));
        Dialog privacy = ShadowDialog.getLatestDialog();
        if (privacy != null && privacy.isShowing()) {
            ((CheckBox) privacy.findViewById(R.id.treaty_checkbox)).setChecked(true);
            AppRun.tap(privacy.findViewById(R.id.easy_dialog_positive_btn), "the privacy dialog's agree button");
            welcome = AppRun.start(AppRun.nextStarted(welcome));
            AppRun.tap(welcome.findViewById(R.id.bt_login), "the guide's login button");
        }
        Activity login = AppRun.start(AppRun.nextStarted(welcome));
        ((EditText) login.findViewById(R.id.login_account)).setText(Company.SEED_ACCOUNT);
        ((EditText) login.findViewById(R.id.login_password)).setText(Company.SEED_PASSWORD);
        ((CheckBox) login.findViewById(R.id.agree_policy)).setChecked(true);
        AppRun.tap(login.findViewById(R.id.login), "the login button");
        Intent[] main = new Intent[1];
        AppRun.waitFor("main screen started", () -> (main[0] = AppRun.nextStarted(login)) != null
                && MainActivity.class.getName().equals(main[0].getComponent().getClassName()));
        return AppRun.start(main[0]);
    }

    /** The drawer's settings entry (the drawer opened from the avatar), its last row "退出登录", then the confirm dialog's OK. */
    private static void logoutInSettings(Activity main) throws Exception {
        // LoginHelper ignores a second logout within 3 s of wall time (an earlier test's)
        Thread.sleep(3100);
        AppRun.drawerEntry(main, R.id.setting); // the last entry, below the fold of this test's smaller screen
        Activity settings = AppRun.start(AppRun.nextStarted(main));
        RecyclerView rv = settings.findViewById(R.id.rv_ecp);
        AppRun.tap(AppRun.shownRow(rv, "退出登录"), "the row 退出登录");
        AppRun.tap(ShadowDialog.getLatestDialog().findViewById(R.id.easy_dialog_positive_btn), "the dialog's OK");
    }
}
