/*
 * Robolectric tests that drive the app's friends, friend groups, personal address book,
 * friend-card blacklist, calling and phone-contacts screens through their views against a
 * CompanyServer started for each test. The @Before method seeds the server (a session for the seed
 * user, a friend request from user 10002), registers DeviceContacts as the ContactsContract
 * provider with READ_CONTACTS granted, initialises NimKit, then starts the main activity from a
 * kept login and syncs contacts. Each test moves screen to screen by finding rows by their text
 * (clickRow, rowWith, clickInDialog) and starting every recorded next intent by hand. Results are
 * checked either in the server's company state or in the app's process-wide caches
 * (BlacklistCache, FriendsCache). The @After method idles for about a second before stopping the
 * server.
 */
package cn.yixin.ecp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ListView;
import android.app.Dialog;

import java.time.Duration;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import app.preferences.AppPreferences;
import im.yixin.b.qiye.model.dao.preferences.FNPreferences;
import im.yixin.b.qiye.module.contact.FuncItem;
import im.yixin.b.qiye.module.contact.activity.PhoneContactsActivity;
import im.yixin.b.qiye.module.friends.MyFriendsActivity;
import im.yixin.b.qiye.module.friends.NewFriendsActivity;
import im.yixin.b.qiye.module.friends.RequestDetailActivity;
import im.yixin.b.qiye.module.personal.PersonalContactActivity;
import localserver.Company;
import localserver.CompanyServer;

/** Friends, blacklist, the personal address book, phone and external contacts, from a kept login on the stand-ins. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FriendsTest {
    private CompanyServer server;
    /**
     * The activity started from the kept-login intent; every test begins from its contacts tab.
     */
    private Activity main;

    @Before
    public void startServer() throws Exception {
        // A fresh server per test, so no company state from one test reaches the next.
        server = AppRun.startServer();
        // The seed user's session key is stored before loginKept and start run below, so the app
        // starts already logged in as her.
        AppPreferences.setAppKey2(server.openSession(server.company.users.get(Company.SEED_UID)));
        // before this start Bob asked to be her friend
        server.company.friendRequest(server.company.users.get("10002"), server.company.users.get(Company.SEED_UID), "hi, Bob here", null);
        // the device: its contacts, readable by the app
        org.robolectric.Robolectric.setupContentProvider(DeviceContacts.class, android.provider.ContactsContract.AUTHORITY);
        // Granted up front, so the phone-contacts screens can read the DeviceContacts provider
        // registered just above.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_CONTACTS);
        // The kept-login intent is built before NimKit.init and before the main activity is
        // started from it.
        Intent home = AppRun.loginKept();
        // what the IM plugin's init does at a start with consent stored (NimPluginImpl.initNimSDKDelay): the IM kit with
        // its server-push observer (the account's sync runs from the launcher's login)
        im.yixin.b.qiye.nim.NimKit.init(RuntimeEnvironment.getApplication());
        // Only the intent's activity is started here; screens opened later are started by each
        // test from AppRun.nextStarted.
        main = AppRun.start(home);
        // Tests open the contacts tab right away and rely on this sync having run.
        ContactsTest.syncContacts();
    }

    /**
     * Idling before the server stops lets work queued by the start run against this server rather
     * than the next test's.
     */
    @After
    public void stop() {
        // the start's background sync finishes on this server (a short test would leave it failing into the next one)
        for (int i = 0; i < 20; i++) {
            // Twenty rounds of idle plus a 50 ms sleep give about one second in total.
            AppRun.idle();
            // An interrupt fails the test as an AssertionError instead of being swallowed, since
            // stop declares no checked exception.
            try { Thread.sleep(50); } catch (InterruptedException e) { throw new AssertionError(e); }
        }
        // Stopped last, after the idle loop, so background work still finds the server up.
        AppRun.stop(server);
    }

    /**
     * My friends from the contacts tab: a group created; Bob's request is accepted into it, picked in the group
     * picker from the accept dialog's group row, and he is listed in it (screenshots: the dialog, the picker).
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void friendRequestAcceptedAndListed() throws Exception {
        // Clicking the FuncItem only records the started intent, so the next lines fetch it, check
        // its target class and start it by hand.
        AppRun.clickItem(AppRun.contactsTab(main), FuncItem.FUNC_MY_FRIENDS);
        Intent next = AppRun.nextStarted(main);
        assertEquals(MyFriendsActivity.class.getName(), next.getComponent().getClassName());
        Activity friends = AppRun.start(next);
        RecyclerView tree = friends.findViewById(R.id.recyclerView);
        // The row label is read from the app's own string resource, so the match follows whatever
        // text the screen shows.
        clickRow(tree, friends.getString(R.string.contacts_create_new_group));
        Activity create = AppRun.start(AppRun.nextStarted(friends));
        ((EditText) create.findViewById(R.id.search_view)).setText("Partners");
        // The group name was set in search_view on the line above, before the confirm tap.
        AppRun.tap(create.findViewById(R.id.tv_action), "the create screen's confirm");
        // The friends tree is polled until the new group's row is laid out.
        AppRun.waitFor("the new group listed", () -> rowWith(tree, "Partners") != null);

        // The same tree is reused: the friends screen is still in the stack while the requests
        // screen runs.
        clickRow(tree, friends.getString(R.string.contacts_new_friends));
        Intent newIntent = AppRun.nextStarted(friends);
        assertEquals(NewFriendsActivity.class.getName(), newIntent.getComponent().getClassName());
        // Started as a FragmentActivity so dialogOf can search its support fragment manager for
        // the accept dialog.
        FragmentActivity requests = AppRun.start(newIntent);
        RecyclerView list = requests.findViewById(R.id.recyclerView);
        AppRun.waitFor("Bob's request listed", () -> rowWith(list, "Bob Li") != null);
        // The message comes from the friendRequest seeded in the @Before method.
        assertTrue(AppRun.hasText(rowWith(list, "Bob Li"), "hi, Bob here"));

        // fl_op is the row's action area; tapping it opens the accept dialog as a DialogFragment,
        // not as a plain Dialog.
        AppRun.tap(rowWith(list, "Bob Li").findViewById(R.id.fl_op), "Bob Li's fl_op");
        // A one-slot array lets the lambda below hand the found dialog out, since a lambda can
        // only capture effectively final locals.
        DialogFragment[] dialog = new DialogFragment[1];
        // Waits for a DialogFragment whose view exists, i.e. one that has been created.
        AppRun.waitFor("the group dialog", () -> (dialog[0] = dialogOf(requests)) != null);
        View accept = dialog[0].getView();
        AppRun.tap(accept.findViewById(R.id.rl_group_area), "the dialog's group row");
        // The group row starts GroupingActivity for a result; it is started here from the requests
        // screen's record.
        Activity picker = AppRun.startForResult(requests, im.yixin.b.qiye.module.friends.GroupingActivity.class);
        Screenshots.capture(picker.getWindow().getDecorView(), "friend-group-picker");
        // Picks the group created at the start of this test.
        clickRow(picker.findViewById(R.id.recyclerView), "Partners");
        AppRun.tap(picker.findViewById(R.id.tv_action), "the picker's confirm");
        // Hands the picker's result back to the requests screen, which updates the still-open
        // accept dialog.
        AppRun.deliver(requests, picker);
        // Checked before confirming, so a failure here points at the result delivery, not at the
        // accept request.
        assertTrue("the dialog shows the picked group", AppRun.hasText(accept.findViewById(R.id.rl_group_area), "Partners"));
        Screenshots.capture(dialog[0].getDialog().getWindow().getDecorView(), "friend-group-dialog");
        // The confirm button id comes from the im.yixin.qiye R class, not this package's R.
        AppRun.tap(accept.findViewById(im.yixin.qiye.R.id.easy_dialog_positive_btn), "the dialog's confirm");
        // Index 0 is the request seeded in @Before, the only one in this test; a result of 1 is
        // read as accepted.
        AppRun.waitFor("Bob is my friend", () -> server.company.friendRequests.get(0).getIntValue("result") == 1);
        // groupNameOfBob reads the app's FriendsCache, so this checks the app's view of the move,
        // not the server's.
        AppRun.waitFor("Bob in Partners", () -> "Partners".equals(groupNameOfBob()));

        // Tapping the group row is what brings its members into the tree.
        clickRow(tree, "Partners");
        AppRun.waitFor("Bob listed in it", () -> rowWith(tree, "Bob Li") != null);
    }

    /**
     * The personal address book from the contacts tab: a contact added into the default group is listed there
     * (the server's push makes the app fetch the book); a second one with the same number stops at the duplicate check.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void personalContactAddedWithDuplicateCheck() throws Exception {
        // FUNC_PERSONAL_CONTACT opens the personal address book; its class is checked before the
        // screen is started.
        AppRun.clickItem(AppRun.contactsTab(main), FuncItem.FUNC_PERSONAL_CONTACT);
        Intent next = AppRun.nextStarted(main);
        assertEquals(PersonalContactActivity.class.getName(), next.getComponent().getClassName());
        Activity book = AppRun.start(next);
        RecyclerView tree = book.findViewById(R.id.recyclerView);
        // The add-contact row's label is taken from the app's string resource.
        clickRow(tree, book.getString(R.string.contacts_add_contact));
        Activity add = AppRun.start(AppRun.nextStarted(book));
        Screenshots.capture(add.getWindow().getDecorView(), "personal-contact-add");
        ((EditText) add.findViewById(R.id.et_name)).setText("Frank Gao");
        ((EditText) add.findViewById(R.id.et_mobile1)).setText("13900000011");
        AppRun.tap(add.findViewById(R.id.tv_action), "tv_action");
        // The add screen finishing is taken as the sign that the save went through.
        AppRun.waitFor("the contact saved", add::isFinishing);
        // The new contact is looked for only after tapping the Default group row.
        clickRow(tree, "Default");
        AppRun.waitFor("Frank listed in the default group", () -> rowWith(tree, "Frank Gao") != null);

        // A second add with the same mobile, 13900000011, under another name, Frank Two.
        clickRow(tree, book.getString(R.string.contacts_add_contact));
        Activity again = AppRun.start(AppRun.nextStarted(book));
        ((EditText) again.findViewById(R.id.et_name)).setText("Frank Two");
        ((EditText) again.findViewById(R.id.et_mobile1)).setText("13900000011");
        AppRun.tap(again.findViewById(R.id.tv_action), "tv_action");
        // Lets the duplicate check's dialog come up before it is read.
        AppRun.idle();
        Dialog dup = ShadowDialog.getLatestDialog();
        // The dialog must be showing and name the existing contact, Frank Gao, not the new name.
        assertTrue("the duplicate is named", dup != null && dup.isShowing() && AppRun.hasText(dup.getWindow().getDecorView(), "Frank Gao"));
        // The add screen stays open: the duplicate was not saved.
        assertFalse(again.isFinishing());
        // Closed so later steps start without this dialog open.
        dup.dismiss();

        // the personal contact's card; its more-menu edits the contact, then deletes it
        clickRow(tree, "Frank Gao");
        // The book's row tap starts the card; the tree keeps belonging to the book screen.
        Activity card = AppRun.start(AppRun.nextStarted(book));
        AppRun.waitFor("the card shows Frank", () -> AppRun.hasText(card.findViewById(R.id.fragment_container), "Frank Gao"));
        // The card's more button is the action bar's custom view.
        AppRun.tap(((AppCompatActivity) card).getSupportActionBar().getCustomView(), "the card's more button");
        Activity more = AppRun.start(AppRun.nextStarted(card));
        // The more screen stays open under the edit screen; its remove button is used after the
        // rename.
        AppRun.tap(more.findViewById(R.id.setting_edit_contact_info_btn), "setting_edit_contact_info_btn");
        Activity edit = AppRun.start(AppRun.nextStarted(more));
        // The name is changed only after the form has loaded the stored mobile, so the edit starts
        // from the saved contact.
        AppRun.waitFor("the form holds Frank", () -> "13900000011".equals(((EditText) edit.findViewById(R.id.et_mobile1)).getText().toString()));
        ((EditText) edit.findViewById(R.id.et_name)).setText("Frank Gao Jr");
        AppRun.tap(edit.findViewById(R.id.tv_action), "tv_action");
        // The rename shows in the book's tree, still open beneath the card.
        AppRun.waitFor("renamed in the book", () -> rowWith(tree, "Frank Gao Jr") != null);
        AppRun.tap(more.findViewById(R.id.setting_remove_contact_btn), "setting_remove_contact_btn");
        // The confirmation's label is read from the im.yixin.qiye string resources.
        clickInDialog(more.getString(im.yixin.qiye.R.string.remove));
        AppRun.waitFor("deleted from the book", () -> rowWith(tree, "Frank Gao") == null);
    }

    /**
     * A personal contact moved to another group: the contact's long-press sheet offers the move once the book has
     * two groups; the group picked in the book's group picker holds the contact afterwards.
     */
    @Test
    public void personalContactMovedToAnotherGroup() throws Exception {
        AppRun.clickItem(AppRun.contactsTab(main), FuncItem.FUNC_PERSONAL_CONTACT);
        // Here the started intent's class is not checked; the previous test covers it.
        Activity book = AppRun.start(AppRun.nextStarted(main));
        RecyclerView tree = book.findViewById(R.id.recyclerView);
        // A second group, Family, is created first; the long-press sheet offers the move only once
        // the book has two groups.
        clickRow(tree, book.getString(R.string.contacts_create_new_group));
        Activity create = AppRun.start(AppRun.nextStarted(book));
        ((EditText) create.findViewById(R.id.search_view)).setText("Family");
        AppRun.tap(create.findViewById(R.id.tv_action), "tv_action");
        AppRun.waitFor("the new group listed", () -> rowWith(tree, "Family") != null);
        clickRow(tree, book.getString(R.string.contacts_add_contact));
        Activity add = AppRun.start(AppRun.nextStarted(book));
        ((EditText) add.findViewById(R.id.et_name)).setText("Gina Hu");
        ((EditText) add.findViewById(R.id.et_mobile1)).setText("13900000012");
        AppRun.tap(add.findViewById(R.id.tv_action), "tv_action");
        // As before, the add screen finishing marks the save as done.
        AppRun.waitFor("the contact saved", add::isFinishing);
        clickRow(tree, "Default");
        AppRun.waitFor("Gina in the default group", () -> rowWith(tree, "Gina Hu") != null);

        // touchable hands back the row, and a long press opens its sheet.
        AppRun.touchable(rowWith(tree, "Gina Hu"), "Gina Hu's row").performLongClick();
        clickInDialog(book.getString(R.string.contacts_transfer_group));
        // The picker is started for a result; IntentForResult keeps the request code needed to
        // deliver back later.
        ShadowActivity.IntentForResult pick = shadowOf(book).getNextStartedActivityForResult();
        Activity picker = AppRun.start(pick.intent);
        // Inside the picker, the personal-contact entry starts a further screen for a result: the
        // book's group list.
        AppRun.clickItem(picker.findViewById(R.id.contact_list_view), FuncItem.FUNC_PERSONAL_CONTACT);
        ShadowActivity.IntentForResult subPick = shadowOf(picker).getNextStartedActivityForResult();
        Activity groups = AppRun.start(subPick.intent);
        ListView list = groups.findViewById(R.id.contact_list_view);
        // Waits until the group list is filled and shows Family.
        AppRun.waitFor("the groups offered", () -> AppRun.listShows(list, "Family"));
        AppRun.clickText(list, "Family");
        // Picking Family opens a confirmation dialog, accepted here.
        AppRun.tap(ShadowDialog.getLatestDialog().findViewById(im.yixin.qiye.R.id.easy_dialog_positive_btn), "easy_dialog_positive_btn");
        AppRun.idle();
        // each picker's result goes back to the screen that started it (both pickers' intents are alike: by request code)
        shadowOf(picker).callOnActivityResult(subPick.requestCode, shadowOf(groups).getResultCode(), shadowOf(groups).getResultIntent());
        shadowOf(book).callOnActivityResult(pick.requestCode, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The contact leaves the Default group's rows once the book has handled the result.
        AppRun.waitFor("Gina gone from the default group", () -> rowWith(tree, "Gina Hu") == null);
        book.onBackPressed(); // up from the default group to the book's top
        AppRun.idle();
        // Opening Family should show the moved contact.
        clickRow(tree, "Family");
        AppRun.waitFor("Gina in Family", () -> rowWith(tree, "Gina Hu") != null);
    }

    /**
     * The card of a friend from another company (Grace): its more-menu blacklists her,
     * takes her off the blacklist again, then deletes the friend.
     */
    @Test
    public void friendCardMoreMenuBlacklistAndDelete() throws Exception {
        // Grace gets user id 10006, a login name, a password, a display name and a mobile.
        Company.User grace = server.company.addUser("10006", "grace", "Grace#2024", "Grace Lin", "13800000006");
        // A company id and name of her own set her apart from the seed user's company.
        grace.companyId = "2002";
        grace.companyName = "Partner Company";
        // Made friends on the server before the friends screen opens, so its fetch includes her.
        server.company.befriend(server.company.users.get(Company.SEED_UID), grace);
        AppRun.clickItem(AppRun.contactsTab(main), FuncItem.FUNC_MY_FRIENDS);
        Activity friends = AppRun.start(AppRun.nextStarted(main));
        RecyclerView tree = friends.findViewById(R.id.recyclerView);
        // Friends is the default friend group; its row is opened to list its members.
        clickRow(tree, "Friends");
        clickRow(tree, "Grace Lin");
        Activity card = AppRun.start(AppRun.nextStarted(friends));
        AppRun.waitFor("her card", () -> AppRun.hasText(card.findViewById(R.id.fragment_container), "Grace Lin"));
        // The card's more button is its action bar's custom view, as for personal contacts.
        AppRun.tap(((AppCompatActivity) card).getSupportActionBar().getCustomView(), "the card's more button");
        Activity more = AppRun.start(AppRun.nextStarted(card));

        // The blacklist switch asks for confirmation before it blacklists.
        AppRun.tap(more.findViewById(R.id.sb_black_list_opt), "sb_black_list_opt");
        clickInDialog(more.getString(im.yixin.qiye.R.string.confirm2));
        // the screen knows it once its switch is on (the cache hears it first): a tap before that blacklists again
        AppRun.waitFor("Grace blacklisted", () -> blacklist.BlacklistCache.INSTANCE.isBlocked("10006")
                && ((im.yixin.b.qiye.common.ui.views.widget.SwitchButton) more.findViewById(R.id.sb_black_list_opt)).isChecked());
        // This second tap unblocks; it must come after the wait above, or it would blacklist
        // again.
        AppRun.tap(more.findViewById(R.id.sb_black_list_opt), "sb_black_list_opt");
        // BlacklistCache is a process-wide singleton, read directly to confirm the unblock.
        AppRun.waitFor("Grace off the blacklist", () -> !blacklist.BlacklistCache.INSTANCE.isBlocked("10006"));

        AppRun.tap(more.findViewById(R.id.setting_remove_friend_btn), "setting_remove_friend_btn");
        // Removing the friend needs the confirm dialog; FriendsCache is then checked to no longer
        // hold her.
        clickInDialog(more.getString(im.yixin.qiye.R.string.confirm));
        AppRun.waitFor("no longer friends", () -> !im.yixin.b.qiye.module.friends.FriendsCache.INSTANCE.containsFriend("10006"));
    }

    /** A friend's call button in my friends: the sheet's entry of his mobile calls that number. */
    @Test
    public void friendCalledOnHisMobile() throws Exception {
        Company.User bob = server.company.users.get("10002");
        // Bob becomes a friend only on the server; the friends screen fetches him when opened.
        server.company.befriend(server.company.users.get(Company.SEED_UID), bob);
        // The SIP call scene's permissions come as one comma-separated string, split so each is
        // granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(im.yixin.qiye.common.util.AccountUtils.permissions.sipCallScene().getPermission().split(","));
        AppRun.clickItem(AppRun.contactsTab(main), FuncItem.FUNC_MY_FRIENDS);
        Activity friends = AppRun.start(AppRun.nextStarted(main));
        RecyclerView tree = friends.findViewById(R.id.recyclerView);
        clickRow(tree, "Friends");
        AppRun.waitFor("Bob listed", () -> rowWith(tree, "Bob Li") != null);
        // iv_call is the call button inside Bob's row, not the row itself.
        AppRun.tap(rowWith(tree, "Bob Li").findViewById(R.id.iv_call), "Bob's call button");
        // The sheet entry's text is the formatted string filled with Bob's mobile, matching what
        // the sheet shows.
        clickInDialog(friends.getString(R.string.contacts_commonly_used_number, bob.mobile));
        // calling asks for the microphone scene's consent first: agree
        Dialog consent = ShadowDialog.getLatestDialog();
        // The consent sheet must be showing and carry the accept button before it is tapped.
        assertTrue("consent sheet shown", consent != null && consent.isShowing() && consent.findViewById(R.id.btn_accept) != null);
        AppRun.tap(consent.findViewById(R.id.btn_accept), "the consent's accept button");
        // EcpSip.callNumber is read as a static field; it must equal Bob's mobile.
        AppRun.waitFor("Bob's mobile called", () -> bob.mobile.equals(im.yixin.b.qiye.sipsdk.extension.EcpSip.callNumber));
    }

    /** Friend groups in my friends: a group created, renamed, Bob moved into it, the group deleted (Bob back in the default group). */
    @Test
    public void friendGroupsCreateRenameMoveDelete() throws Exception {
        // Bob as a friend on the server, so he appears in the default group for the move.
        server.company.befriend(server.company.users.get(Company.SEED_UID), server.company.users.get("10002"));
        AppRun.clickItem(AppRun.contactsTab(main), FuncItem.FUNC_MY_FRIENDS);
        Activity friends = AppRun.start(AppRun.nextStarted(main));
        RecyclerView tree = friends.findViewById(R.id.recyclerView);
        clickRow(tree, friends.getString(R.string.contacts_create_new_group));
        Activity create = AppRun.start(AppRun.nextStarted(friends));
        ((EditText) create.findViewById(R.id.search_view)).setText("Partners");
        AppRun.tap(create.findViewById(R.id.tv_action), "tv_action");
        AppRun.waitFor("the new group listed", () -> rowWith(tree, "Partners") != null);

        // iv_more on the group row opens the group's sheet with rename and delete entries.
        AppRun.tap(rowWith(tree, "Partners").findViewById(R.id.iv_more), "Partners's iv_more");
        clickInDialog(friends.getString(R.string.contacts_modify_group_name));
        Activity rename = AppRun.start(AppRun.nextStarted(friends));
        ((EditText) rename.findViewById(R.id.search_view)).setText("Clients");
        AppRun.tap(rename.findViewById(R.id.tv_action), "tv_action");
        // Both conditions must hold: the new name shown and the old name gone.
        AppRun.waitFor("the group renamed", () -> rowWith(tree, "Clients") != null && rowWith(tree, "Partners") == null);

        clickRow(tree, "Friends");
        AppRun.waitFor("Bob in the default group", () -> rowWith(tree, "Bob Li") != null);
        // A long press on Bob's row opens a sheet; idling lets it show before its entry is
        // clicked.
        AppRun.touchable(rowWith(tree, "Bob Li"), "Bob Li's row").performLongClick();
        AppRun.idle();
        clickInDialog(friends.getString(R.string.contacts_transfer_group));
        // The transfer entry opens a second sheet listing groups, from which Clients is picked.
        clickInDialog("Clients");
        // Checked in the app's FriendsCache.
        AppRun.waitFor("Bob moved", () -> "Clients".equals(groupNameOfBob()));

        AppRun.tap(rowWith(tree, "Clients").findViewById(R.id.iv_more), "Clients's iv_more");
        // Deleting takes two dialogs: the sheet entry, then a confirmation.
        clickInDialog(friends.getString(R.string.contacts_del_group));
        clickInDialog(friends.getString(im.yixin.qiye.R.string.confirm));
        // Deleting the group puts Bob back in Friends, the default group.
        AppRun.waitFor("the group deleted", () -> rowWith(tree, "Clients") == null && "Friends".equals(groupNameOfBob()));
    }

    /** Add friends → search people: Grace (another company) found by name; her card's add-friend sends a request with a message (screenshots: add friends, people search, the request). */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void searchPeopleAndSendARequest() throws Exception {
        // Grace is added to the server only; she is not made a friend, so the search must find
        // her.
        Company.User grace = server.company.addUser("10006", "grace", "Grace#2024", "Grace Lin", "13800000006");
        grace.companyId = "2002";
        grace.companyName = "Partner Company";
        AppRun.clickItem(AppRun.contactsTab(main), FuncItem.FUNC_MY_FRIENDS);
        Activity friends = AppRun.start(AppRun.nextStarted(main));
        clickRow(friends.findViewById(R.id.recyclerView), friends.getString(R.string.contacts_add_friends));
        Activity add = AppRun.start(AppRun.nextStarted(friends));
        Screenshots.capture(add.getWindow().getDecorView(), "add-friends");
        clickRow(add.findViewById(R.id.recyclerView), add.getString(R.string.contacts_search_account_or_number));
        Activity search = AppRun.start(AppRun.nextStarted(add));
        Screenshots.capture(search.getWindow().getDecorView(), "people-search");
        ((EditText) search.findViewById(R.id.et_input)).setText("Grace");
        // The search gets a full second of main-looper time after the text change before its
        // results are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView found = search.findViewById(R.id.recycler_view);
        clickRow(found, "Grace Lin");
        Activity card = AppRun.start(AppRun.nextStarted(search));
        AppRun.waitFor("her card", () -> AppRun.hasText(card.findViewById(R.id.profile_name_text), "Grace Lin"));
        // The id is used as spelled in the layout.
        AppRun.tap(card.findViewById(R.id.profile_add_firend_btn), "profile_add_firend_btn");
        // The request screen may not be started at once after the tap, so its intent is polled for
        // and kept in a one-slot array.
        Intent[] next = new Intent[1];
        AppRun.waitFor("the request screen", () -> (next[0] = AppRun.nextStarted(card)) != null);
        Activity send = AppRun.start(next[0]);
        Screenshots.capture(send.getWindow().getDecorView(), "friend-request-send");
        ((EditText) send.findViewById(R.id.et_input)).setText("hello Grace");
        AppRun.tap(send.findViewById(R.id.tv_add_friends), "tv_add_friends");
        // Matches a request to user 10006 that carries the message typed on the screen.
        AppRun.waitFor("the request reaches Grace", () -> server.company.friendRequests.stream()
                .anyMatch(q -> "10006".equals(q.getString("toUid")) && "hello Grace".equals(q.getString("msg"))));
        // The request screen closing follows the send.
        AppRun.waitFor("the request screen closes", send::isFinishing);
    }

    /** A request's detail, from new friends (contacts tab → my friends → new friends): who asks and the message. */
    @Test
    public void requestDetailShowsTheMessage() throws Exception {
        AppRun.clickItem(AppRun.contactsTab(main), FuncItem.FUNC_MY_FRIENDS);
        Activity friends = AppRun.start(AppRun.nextStarted(main));
        clickRow(friends.findViewById(R.id.recyclerView), friends.getString(R.string.contacts_new_friends));
        Activity requests = AppRun.start(AppRun.nextStarted(friends));
        RecyclerView list = requests.findViewById(R.id.recyclerView);
        // Bob's row is there because of the request seeded in @Before.
        clickRow(list, "Bob Li");
        Intent next = AppRun.nextStarted(requests);
        assertEquals(RequestDetailActivity.class.getName(), next.getComponent().getClassName());
        Activity detail = AppRun.start(next);
        // settle runs on every poll, so the detail screen's loading is given a chance to finish
        // before the texts are checked.
        AppRun.waitFor("Bob and his message", () -> {
            AppRun.settle();
            return AppRun.hasText(detail.getWindow().getDecorView(), "Bob Li") && AppRun.hasText(detail.getWindow().getDecorView(), "hi, Bob here");
        });
    }

    /** Phone contacts read from the device (with READ_CONTACTS granted), from the contacts tab. */
    @Test
    public void phoneContactsFromTheDevice() throws Exception {
        AppRun.clickItem(AppRun.contactsTab(main), FuncItem.FUNC_PHONE_CONTACT);
        Intent next = AppRun.nextStarted(main);
        assertEquals(PhoneContactsActivity.class.getName(), next.getComponent().getClassName());
        Activity phone = AppRun.start(next);
        ListView list = phone.findViewById(R.id.contact_list_view);
        // the app's own explanation of the contacts permission, accepted (the device has granted it before)
        AppRun.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_accept), "btn_accept");
        // The adapter check comes first, as the list has none until the device contacts are
        // loaded.
        AppRun.waitFor("the device's contacts listed", () -> list.getAdapter() != null && AppRun.listShows(list, "Henry Device") && AppRun.listShows(list, "Iris Device"));
    }

    /** The phone contacts screen shows each device contact's number under the name. */
    @Test
    public void phoneContactShowsHisNumber() throws Exception {
        AppRun.clickItem(AppRun.contactsTab(main), FuncItem.FUNC_PHONE_CONTACT);
        Activity phone = AppRun.start(AppRun.nextStarted(main));
        ListView list = phone.findViewById(R.id.contact_list_view);
        AppRun.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_accept), "btn_accept");
        AppRun.waitFor("Henry listed", () -> list.getAdapter() != null && AppRun.listShows(list, "Henry Device"));
        // 0021 is the end of Henry's number 139 0000 0021, so the match holds however the spaces
        // are shown.
        AppRun.touchable(AppRun.findText(AppRun.row(list, "Henry Device"), "0021"), "Henry's number under his name");
    }

    // ---------------------------------------------------------------- helpers

    /** The device's contacts (ContactsContract): two people with their numbers. */
    public static final class DeviceContacts extends android.content.ContentProvider {
        /**
         * Each row is contact id, display name and number; the two numbers use spaces and dashes.
         */
        private static final String[][] PEOPLE = {{"1", "Henry Device", "139 0000 0021"}, {"2", "Iris Device", "139-0000-0022"}};

        /**
         * Nothing to set up; the rows are fixed in PEOPLE.
         */
        @Override public boolean onCreate() { return true; }

        @Override
        public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Phone-number URIs carry a phones path segment, which picks the numbers shape over
            // the contacts shape.
            boolean phones = uri.getPathSegments().contains("phones");
            // Number rows have _id, contact_id and data1 (the number); contact rows have _id,
            // display_name and a null photo_uri.
            android.database.MatrixCursor c = new android.database.MatrixCursor(phones
                    ? new String[] {"_id", "contact_id", "data1"} : new String[] {"_id", "display_name", "photo_uri"});
            // For numbers, a null selection returns both rows, contact_id=1 returns only Henry's,
            // and any other selection returns none.
            for (String[] p : PEOPLE) {
                if (!phones) c.addRow(new Object[] {p[0], p[1], null});
                else if (selection == null || selection.equals("contact_id=" + p[0])) c.addRow(new Object[] {p[0], p[0], p[2]});
            }
            // Each query gets a new cursor; nothing is cached between calls.
            return c;
        }

        /**
         * No MIME type is given for any URI.
         */
        @Override public String getType(android.net.Uri uri) { return null; }
        /**
         * Writes are ignored: insert gives back no URI.
         */
        @Override public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues v) { return null; }
        /**
         * Deletes report zero rows.
         */
        @Override public int delete(android.net.Uri uri, String s, String[] a) { return 0; }
        /**
         * Updates report zero rows; the provider is read-only.
         */
        @Override public int update(android.net.Uri uri, android.content.ContentValues v, String s, String[] a) { return 0; }
    }

    /** The name of the friend group that the app's friend cache holds Bob in. */
    private static String groupNameOfBob() {
        // Null when the cache does not hold Bob; the loop then returns null too.
        app.model.EnterpriseUser bob = im.yixin.b.qiye.module.friends.FriendsCache.INSTANCE.getFriend("10002");
        for (app.model.FriendGroup g : im.yixin.b.qiye.module.friends.FriendsCache.INSTANCE.getFriendGroups()) {
            // A group matches only when its id equals Bob's group id; with no match the method
            // returns null.
            if (bob != null && g.getId().equals(bob.getGroupId())) return g.getName();
        }
        return null;
    }

    /** Clicks the row of the latest dialog (a sheet or a confirmation) that shows the text. */
    private static void clickInDialog(String text) {
        // Idles first so a dialog opened by the previous tap is showing.
        AppRun.idle();
        Dialog d = ShadowDialog.getLatestDialog();
        // Null when no dialog was ever shown or none of its views shows the text; the assert below
        // then fails with the text.
        View v = d == null ? null : AppRun.findText(d.getWindow().getDecorView(), text);
        assertNotNull("a dialog shows " + text, v);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        // The tap goes to the nearest ancestor with a click listener found by the loop above, or
        // to the topmost View if none has one.
        AppRun.tap(v, "the dialog's " + text);
    }

    /** The laid-out row of a recycler view that shows the text, or null. */
    private static View rowWith(RecyclerView list, String text) {
        // Settles the UI first, so rows from the latest update are laid out.
        AppRun.settle();
        // Only laid-out children are searched; a row outside the visible area counts as missing
        // and gives null.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppRun.hasText(list.getChildAt(i), text)) return list.getChildAt(i);
        }
        // Null lets callers poll with waitFor, or check that a row is gone.
        return null;
    }

    /**
     * Waits until a row showing the text is laid out, then taps it; the one-slot array carries the
     * row out of the lambda.
     */
    private static void clickRow(RecyclerView list, String text) throws Exception {
        View[] row = new View[1];
        AppRun.waitFor("a row shows " + text, () -> (row[0] = rowWith(list, text)) != null);
        AppRun.tap(row[0], "the row showing " + text);
    }

    /**
     * Returns the first DialogFragment whose view exists, i.e. one that has been created, or null,
     * so waitFor can poll for it.
     */
    private static DialogFragment dialogOf(FragmentActivity a) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            // Fragments whose view is not created yet are skipped.
            if (f instanceof DialogFragment && f.getView() != null) return (DialogFragment) f;
        }
        return null;
    }
}
