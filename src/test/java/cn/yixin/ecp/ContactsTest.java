package cn.yixin.ecp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.preferences.AppPreferences;
import com.netease.service.login.LoginPluginHelper;

import im.yixin.b.qiye.model.dao.preferences.FNPreferences;
import im.yixin.b.qiye.module.contact.tree.ContactTreeCache;
import im.yixin.b.qiye.module.contact.item.BaseContactItem;
import im.yixin.b.qiye.module.contact.provider.DataProvider;
import im.yixin.b.qiye.module.login.activity.EcpLoginActivity;
import localserver.CompanyServer;

/** The organisation directory: after login the app syncs departments and members from the company server and lists them. */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest {
    private CompanyServer server;

    @Before
    public void login() throws Exception {
        server = new CompanyServer().seed();
        server.start();
        CompanyServer.pointAppAt(server);
        FNPreferences.AGREE_POLICY.put(true); // the privacy dialog's consent (StartTest)
        Activity login = Robolectric.buildActivity(EcpLoginActivity.class).setup().get();
        idle();
        ((TextView) login.findViewById(R.id.login_account)).setText("alice");
        ((TextView) login.findViewById(R.id.login_password)).setText("Local#2024");
        ((CheckBox) login.findViewById(R.id.agree_policy)).setChecked(true);
        login.findViewById(R.id.login).performClick();
        for (int i = 0; i < 200 && (!login.isFinishing() || TextUtils.isEmpty(AppPreferences.getAccount())); i++) {
            idle();
            Thread.sleep(50);
        }
        // a fresh login skips initAccount while the login screen is open (LoginManager: helper.isActive());
        // the sync then runs as at the app's next start with the stored account (NimPluginImpl.initNimSDKDelay)
        LoginPluginHelper.initForFnLogined(RuntimeEnvironment.getApplication(), true);
        for (int i = 0; i < 300 && (ContactTreeCache.getInstance().getNode("1") == null || ContactTreeCache.getInstance().getNode("1").getChildNodes() == null
                || !FNPreferences.CONTACTS_LOADED.getBoolean(false)); i++) {
            idle();
            Thread.sleep(50);
        }
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * The department screen (ContactListActivity, started by the contacts tab for a department) lists a department's
     * sub-departments and members through its DataProvider(depId, 7, 1); the screen itself can't be started under the
     * stand-ins yet: TActionBarActivity.addFragment runs executePendingTransactions from ContactListFragment.onActivityCreated
     * ("FragmentManager is already executing transactions").
     */
    @Test
    public void directoryListsTheSyncedDepartmentsAndMembers() {
        // the company root lists my own department (Research) first, then its sub-departments
        assertEquals(Arrays.asList("Research", "Research", "Sales"), names(new DataProvider("1", 7, 1).provide(null, 0)));
        assertEquals(Arrays.asList("Mobile Team"), names(new DataProvider("2", 7, 1).provide(null, 0)));
        List<String> research = names(new DataProvider("2", 7, 1).provide(null, 1));
        assertTrue(research.toString(), research.containsAll(Arrays.asList("Alice Chen", "Bob Li")));
        assertFalse(research.toString(), research.contains("Carol Wang"));
        List<String> sales = names(new DataProvider("3", 7, 1).provide(null, 1));
        assertTrue(sales.toString(), sales.containsAll(Arrays.asList("Carol Wang", "Dave Zhou")));
    }

    private static List<String> names(List<BaseContactItem> items) {
        List<String> out = new ArrayList<>();
        for (BaseContactItem item : items) {
            if (item.getContact() != null) out.add(item.getContact().getRealName());
        }
        return out;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
