package cn.yixin.ecp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.ListView;

import java.time.Duration;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.preferences.AppPreferences;
import im.yixin.b.qiye.model.dao.preferences.FNPreferences;
import im.yixin.b.qiye.module.contact.FuncItem;
import im.yixin.b.qiye.module.friends.MyFriendsActivity;
import im.yixin.b.qiye.module.friends.NewFriendsActivity;
import localserver.Company;
import localserver.CompanyServer;

/** Issue 7: friends, blacklist, the personal address book, phone and external contacts, from a kept login on the stand-ins. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FriendsTest {
    private CompanyServer server;
    private Activity main;

    @Before
    public void startServer() throws Exception {
        server = AppRun.startServer();
        AppPreferences.setAppKey2(server.openSession(server.company.users.get(Company.SEED_UID)));
        // before this start Bob asked to be her friend
        server.company.friendRequest(server.company.users.get("10002"), server.company.users.get(Company.SEED_UID), "hi, Bob here", null);
        main = AppRun.start(AppRun.loginKept());
        AppRun.waitFor("contacts synced", () -> FNPreferences.CONTACTS_LOADED.getBoolean(false));
    }

    @After
    public void stop() {
        AppRun.stop(server);
    }

    /** Job 6: my friends from the contacts tab; Bob's request is accepted into a group and he is listed. */
    @Test
    public void friendRequestAcceptedAndListed() throws Exception {
        AppRun.clickItem(AppRun.contactsTab(main), FuncItem.FUNC_MY_FRIENDS);
        Intent next = AppRun.nextStarted(main);
        assertEquals(MyFriendsActivity.class.getName(), next.getComponent().getClassName());
        Activity friends = AppRun.start(next);
        RecyclerView tree = friends.findViewById(R.id.recyclerView);
        clickRow(tree, friends.getString(R.string.contacts_new_friends));
        Intent newIntent = AppRun.nextStarted(friends);
        assertEquals(NewFriendsActivity.class.getName(), newIntent.getComponent().getClassName());
        FragmentActivity requests = AppRun.start(newIntent);
        RecyclerView list = requests.findViewById(R.id.recyclerView);
        AppRun.waitFor("Bob's request listed", () -> rowWith(list, "Bob Li") != null);
        assertTrue(AppRun.hasText(rowWith(list, "Bob Li"), "hi, Bob here"));

        rowWith(list, "Bob Li").findViewById(R.id.fl_op).performClick();
        DialogFragment[] dialog = new DialogFragment[1];
        AppRun.waitFor("the group dialog", () -> (dialog[0] = dialogOf(requests)) != null);
        dialog[0].getView().findViewById(im.yixin.qiye.R.id.easy_dialog_positive_btn).performClick();
        AppRun.waitFor("Bob is my friend", () -> server.company.friendRequests.get(0).getIntValue("result") == 1);

        friends = AppRun.start(new Intent(main, MyFriendsActivity.class));
        RecyclerView tree2 = friends.findViewById(R.id.recyclerView);
        clickRow(tree2, "Friends");
        AppRun.waitFor("Bob listed in it", () -> rowWith(tree2, "Bob Li") != null);
    }

    // ---------------------------------------------------------------- helpers

    /** The laid-out row of a recycler view that shows the text, or null. */
    private static View rowWith(RecyclerView list, String text) {
        AppRun.settle();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppRun.hasText(list.getChildAt(i), text)) return list.getChildAt(i);
        }
        return null;
    }

    private static void clickRow(RecyclerView list, String text) throws Exception {
        View[] row = new View[1];
        AppRun.waitFor("a row shows " + text, () -> (row[0] = rowWith(list, text)) != null);
        row[0].performClick();
        AppRun.idle();
    }

    private static DialogFragment dialogOf(FragmentActivity a) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && f.getView() != null) return (DialogFragment) f;
        }
        return null;
    }
}
