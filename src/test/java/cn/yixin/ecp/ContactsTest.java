package cn.yixin.ecp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ListView;

import java.time.Duration;

import androidx.fragment.app.FragmentActivity;

import com.netease.nimlib.LocalImServer;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.service.login.LoginPluginHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import app.preferences.AppPreferences;
import im.yixin.b.qiye.model.dao.preferences.FNPreferences;
import im.yixin.b.qiye.module.contact.FuncItem;
import im.yixin.b.qiye.module.contact.activity.ContactListActivity;
import im.yixin.b.qiye.module.contact.card.ProfileCardActivity;
import im.yixin.b.qiye.module.contact.search.GlobalSearchActivity;
import im.yixin.b.qiye.module.friends.MyFriendsActivity;
import im.yixin.b.qiye.module.friends.NewFriendsActivity;
import localserver.Company;
import localserver.CompanyServer;

/** The contacts tab, the organisation directory, search and profile cards, from a kept login on the stand-ins. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // the directory test first: a later one finds no departments (static caches kept across tests)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ContactsTest {
    private CompanyServer server;
    private Activity main;

    @Before
    public void login() throws Exception {
        server = AppRun.startServer();
        // a login kept from an earlier run: the server still holds its session, the app its key2
        Intent home = AppRun.loginKept(server);
        main = AppRun.start(home);
        syncContacts();
    }

    /**
     * Waits for the contacts sync that the launcher's login starts. It starts once per process, so a later test of
     * the class runs it as the app does at its next start with the stored account (LoginPluginHelper.initForFnLogined).
     */
    static void syncContacts() throws Exception {
        for (int i = 0; i < 40 && !FNPreferences.CONTACTS_LOADED.getBoolean(false); i++) {
            AppRun.idle();
            Thread.sleep(50);
        }
        if (!FNPreferences.CONTACTS_LOADED.getBoolean(false)) {
            LoginPluginHelper.initForFnLogined(RuntimeEnvironment.getApplication(), true);
        }
        AppRun.waitFor("contacts synced", () -> FNPreferences.CONTACTS_LOADED.getBoolean(false));
    }

    @After
    public void stop() {
        AppRun.stop(server);
    }

    /** Contacts tab → organisation directory → a department's members, with the breadcrumb. */
    @Test
    public void browseTheDirectoryFromTheContactsTab() throws Exception {
        ListView tab = AppRun.contactsTab(main);
        AppRun.clickItem(tab, FuncItem.FUNC_CONTACTS);
        Intent next = AppRun.nextStarted(main);
        assertEquals(ContactListActivity.class.getName(), next.getComponent().getClassName());
        Activity dir = AppRun.start(next);
        ListView list = dir.findViewById(R.id.contact_list_view);
        AppRun.waitFor("departments listed", () -> AppRun.listShows(list, "Sales") && AppRun.listShows(list, "Research"));

        AppRun.clickText(list, "Sales");
        AppRun.waitFor("Sales members listed", () -> AppRun.listShows(list, "Carol Wang") && AppRun.listShows(list, "Dave Zhou"));
        assertFalse(AppRun.listShows(list, "Bob Li"));
        assertTrue("breadcrumb shows the department", AppRun.hasText(dir.findViewById(R.id.container_navigation), "Sales"));
    }

    /** The contacts tab's search finds a colleague by name (the "more" row lists every hit) and opens the card. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void globalSearchFindsColleagues() throws Exception {
        AppRun.tap(contactsSearch(), "the contacts tab's search");
        Intent next = AppRun.nextStarted(main);
        assertEquals(GlobalSearchActivity.class.getName(), next.getComponent().getClassName());
        Activity search = AppRun.start(next);
        ((EditText) search.findViewById(R.id.search_view)).setText("Carol");
        ListView list = search.findViewById(R.id.searchResultList);
        AppRun.waitFor("Carol found", () -> AppRun.listShows(list, "Carol Wang"));
        assertFalse(AppRun.listShows(list, "Dave Zhou"));
        Screenshots.capture(search.getWindow().getDecorView(), "global-search");
        // more colleagues hit (by mobile) than the section shows (3): its "more" row opens the full list
        ((EditText) search.findViewById(R.id.search_view)).setText("1380000000");
        String moreRow = search.getString(R.string.contacts_view_more_enterprise_contacts);
        AppRun.waitFor("the more row", () -> AppRun.listShows(list, moreRow));
        AppRun.clickText(list, moreRow);
        Activity more = AppRun.start(AppRun.nextStarted(search, main)); // it searches the same text itself
        ListView every = more.findViewById(R.id.searchResultList);
        AppRun.waitFor("every colleague", () -> { AppRun.settle(); return AppRun.listShows(every, "Bob Li") && AppRun.listShows(every, "Carol Wang")
                && AppRun.listShows(every, "Dave Zhou") && AppRun.listShows(every, "Erin Xu"); });
    }

    /**
     * The contacts tab's search for Carol, then for Frank, whose only department the company has closed: his row,
     * drawn where Carol's was, shows no department of hers (screenshot `global-search-no-department`).
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void globalSearchRowOfAColleagueWithoutADepartment() throws Exception {
        server.company.addDept("5", "Old Team", "1").state = 0;
        server.company.addUser("10006", "frank", "Frank#2024", "Frank Sun", "13900000006", "5");
        com.netease.service.nim.NimPluginHelper.initNimSDKDelay(RuntimeEnvironment.getApplication()); // its server pushes
        server.push(5004, com.alibaba.fastjson.JSON.parseObject("{\"flag\":0,\"type\":0}"));
        AppRun.tap(contactsSearch(), "the contacts tab's search");
        Activity search = AppRun.start(AppRun.nextStarted(main));
        ListView list = search.findViewById(R.id.searchResultList);
        ((EditText) search.findViewById(R.id.search_view)).setText("Carol");
        AppRun.waitFor("Carol found", () -> AppRun.listShows(list, "Carol Wang") && AppRun.hasText(AppRun.row(list, "Carol Wang"), "Sales"));
        AppRun.waitFor("Frank synced", () -> im.yixin.b.qiye.module.contact.ContactsDataCache.getInstance().getContactByUid("10006") != null);
        ((EditText) search.findViewById(R.id.search_view)).setText("Frank");
        AppRun.waitFor("Frank found", () -> AppRun.listShows(list, "Frank Sun"));
        Screenshots.capture(search.getWindow().getDecorView(), "global-search-no-department");
        assertFalse(AppRun.hasText(AppRun.row(list, "Frank Sun"), "Sales"));
    }

    /** A colleague's card, opened from the directory search, shows her and opens a chat with her. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void colleagueCardOpensChat() throws Exception {
        Activity card = carolCard();
        Screenshots.capture(card.getWindow().getDecorView(), "profile-card");
        AppRun.tap(card.findViewById(R.id.profile_send_msg_btn), "the card's message button");
        Intent chat = AppRun.nextStarted(card);
        assertNotNull("a chat is opened", chat);
        assertEquals("10003", chat.getStringExtra("account"));
    }

    /** A colleague's position changed on the server after the contacts sync: her card fetches her info and shows the new one. */
    @Test
    public void colleagueCardShowsHerNewPosition() throws Exception {
        server.company.users.get("10003").position = "Sales Director";
        Activity card = carolCard();
        AppRun.waitFor("the new position shown", () -> AppRun.hasText(card.findViewById(R.id.department_info_container), "Sales Director"));
    }

    /**
     * Carol's card → more actions → her special answer rule: her mobile follows the global rule until
     * "拒绝来电" is chosen for it (931); the server keeps it, and the rule screen opened anew reads it back (938).
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void colleagueSpecialRuleKeptOnTheServer() throws Exception {
        Activity card = carolCard();
        View moreBtn = ((androidx.appcompat.app.AppCompatActivity) card).getSupportActionBar().getCustomView();
        assertEquals(View.VISIBLE, moreBtn.getVisibility());
        AppRun.tap(moreBtn, "the card's more button");
        Activity more = AppRun.start(AppRun.nextStarted(card));
        assertEquals(View.VISIBLE, more.findViewById(R.id.setting_answer_rule_btn).getVisibility());
        AppRun.tap(more.findViewById(R.id.setting_answer_rule_btn), "the special answer rule row");
        Activity rules = AppRun.start(AppRun.nextStarted(more));
        AppRun.waitFor("her mobile follows the global rule", () -> AppRun.hasText(rules.findViewById(R.id.tv_tail_3), "跟随全局"));
        Screenshots.capture(rules.getWindow().getDecorView(), "contact-answer-rules");
        AppRun.tap(rules.findViewById(R.id.ll_3), "her mobile's rule");
        Activity setting = AppRun.start(AppRun.nextStarted(rules));
        androidx.recyclerview.widget.RecyclerView rv = setting.findViewById(R.id.rv_setting);
        AppRun.waitFor("the rules listed", () -> rv.getAdapter().getItemCount() >= 5);
        AppRun.tap(AppRun.shownRow(rv, "拒绝来电"), "the 拒绝来电 rule");
        AppRun.tap(((androidx.appcompat.app.AppCompatActivity) setting).getSupportActionBar().getCustomView(), "the save button");
        AppRun.waitFor("saved", setting::isFinishing);

        AppRun.tap(more.findViewById(R.id.setting_answer_rule_btn), "the special answer rule row");
        Activity again = AppRun.start(AppRun.nextStarted(more));
        AppRun.waitFor("the server's rule read back", () -> AppRun.hasText(again.findViewById(R.id.tv_tail_3), "拒绝来电"));
    }

    /** My friends, from the contacts tab: friend groups and the entry to new requests, where Bob's request waits. */
    @Test
    public void myFriendsFromTheContactsTab() throws Exception {
        server.company.friendRequest(server.company.users.get("10002"), server.company.users.get(Company.SEED_UID), "hi", null);
        ListView tab = AppRun.contactsTab(main);
        AppRun.clickItem(tab, FuncItem.FUNC_MY_FRIENDS);
        Intent next = AppRun.nextStarted(main);
        assertEquals(MyFriendsActivity.class.getName(), next.getComponent().getClassName());
        Activity friends = AppRun.start(next);
        AppRun.settle();
        View list = friends.findViewById(R.id.recyclerView);
        AppRun.waitFor("the default friend group", () -> AppRun.hasText(list, "Friends"));
        AppRun.tap((View) AppRun.findText(list, "Contacts new friends").getParent(), "the new friends entry");
        Intent requests = AppRun.nextStarted(friends);
        assertEquals(NewFriendsActivity.class.getName(), requests.getComponent().getClassName());
        Activity fresh = AppRun.start(requests);
        AppRun.waitFor("Bob's request listed", () -> {
            AppRun.settle();
            return AppRun.hasText(fresh.findViewById(R.id.recyclerView), "Bob Li");
        });
    }

    /**
     * A special account's card: the icon of a work-flow message, in the work-flow session opened from the
     * sessions tab, opens the work-flow account's card; its button opens that session again.
     */
    @Test
    public void specialCardFromAWorkFlowMessage() throws Exception {
        // the IM plugin's delayed init at a start with consent stored (message parsers and items)
        com.netease.service.nim.NimPluginHelper.initNimSDKDelay(RuntimeEnvironment.getApplication());
        Activity chat = chatWithCustomMessage("10", "{\"type\":13,\"data\":{\"workflow\":\"Leave request\",\"mobileUrl\":\"http://127.0.0.1/flow/1\",\"form\":[]}}",
                "Leave request", "Leave request");
        ListView messages = chat.findViewById(R.id.messageListView);
        AppRun.tap(AppRun.row(messages, "Leave request").findViewById(R.id.icon), "the work-flow message's icon");
        Intent cardIntent = AppRun.nextStarted(chat);
        assertEquals(ProfileCardActivity.class.getName(), cardIntent.getComponent().getClassName());
        Activity card = AppRun.start(cardIntent);
        String name = im.yixin.b.qiye.module.contact.card.SpecialContactEnum.WORK_FLOW.getName();
        AppRun.waitFor("the card shows the work-flow account", () -> AppRun.hasText(card.findViewById(R.id.profile_name_text), name));
        AppRun.tap(card.findViewById(R.id.tv_btn), "the card's session button");
        Intent session = AppRun.nextStarted(card);
        assertNotNull("its session is opened", session);
        assertEquals("10", session.getStringExtra("account"));
    }

    /**
     * An external contact that the server holds (added on another device) reaches the app with the server's push
     * (471); a colleague's card message of it, in their chat, opens its card, and the card's edit screen saves a change to
     * the server (474); its Remove drops it on the server and locally (473); the card of it, no longer kept, adds it
     * anew (472) and then shares it to a chat as a card message.
     */
    @Test
    public void externalContactCardEdited() throws Exception {
        com.alibaba.fastjson.JSONObject erin = new com.alibaba.fastjson.JSONObject();
        long now = System.currentTimeMillis();
        erin.put("id", now);
        erin.put("type", 1);
        erin.put("state", 1);
        erin.put("name", "Erin Gao");
        erin.put("mobile", "13900000077");
        erin.put("updateTime", now);
        server.company.users.get(Company.SEED_UID).externs.put(now, erin);
        // the IM plugin's delayed init at a start with consent stored (server pushes, message parsers and items)
        com.netease.service.nim.NimPluginHelper.initNimSDKDelay(RuntimeEnvironment.getApplication());
        server.push(5011, com.alibaba.fastjson.JSON.parseObject("{\"flag\":0}"));
        AppRun.waitFor("the pushed contact fetched",
                () -> im.yixin.b.qiye.module.contact.ExternContactManager.getInstance().findLocalExternContact("Erin Gao", "13900000077") != null);

        Activity chat = chatWithCustomMessage("10002", "{\"type\":22,\"data\":{\"type\":1,\"name\":\"Erin Gao\",\"mobile\":\"13900000077\"}}",
                "Bob Li", "Erin Gao");
        ListView messages = chat.findViewById(R.id.messageListView);
        AppRun.tap(AppRun.row(messages, "Erin Gao").findViewById(R.id.message_item_content), "the card message");
        Activity card = AppRun.start(AppRun.nextStarted(chat));
        assertTrue(AppRun.hasText(card.findViewById(R.id.name_text), "Erin Gao"));

        AppRun.tap(card.findViewById(R.id.more_btn), "the card's more button");
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        AppRun.clickText(menu, card.getString(R.string.edit));
        Activity edit = AppRun.startForResult(card, im.yixin.b.qiye.module.contact.activity.CreateExternContactActivity.class);
        ((EditText) edit.findViewById(R.id.et_company)).setText("Acme");
        AppRun.tap(edit.findViewById(R.id.tv_save), "the editor's save");
        AppRun.waitFor("the change saved on the server", () -> "Acme".equals(erin.getString("companyName")) && edit.isFinishing());
        AppRun.deliver(card, edit);
        assertTrue(AppRun.hasText(card.findViewById(R.id.company_name_text), "Acme"));

        // the more menu's Remove, confirmed: the server drops it (473) and the app's next fetch drops its copy
        AppRun.tap(card.findViewById(R.id.more_btn), "the card's more button");
        menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        AppRun.clickText(menu, card.getString(R.string.menu_remove_file));
        AppRun.tap(AppRun.findText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), card.getString(R.string.delete_has_blank)), "the dialog's delete");
        AppRun.waitFor("removed on the server and locally", () -> erin.getIntValue("state") == 2 && card.isFinishing()
                && im.yixin.b.qiye.module.contact.ExternContactManager.getInstance().findLocalExternContact("Erin Gao", "13900000077") == null);

        // the card of one not kept offers "add to local": the editor creates it (472); kept, the card offers sharing
        AppRun.tap(AppRun.row(messages, "Erin Gao").findViewById(R.id.message_item_content), "the card message");
        Activity unkept = AppRun.start(AppRun.nextStarted(chat));
        AppRun.tap(unkept.findViewById(R.id.add_local_btn), "the card's add to local");
        AppRun.tap(AppRun.start(AppRun.nextStarted(unkept)).findViewById(R.id.tv_save), "the editor's save");
        AppRun.waitFor("created on the server, the card shows it kept", () -> { AppRun.settle();
            return server.company.users.get(Company.SEED_UID).externs.size() == 2 && unkept.findViewById(R.id.share_extern_contact_btn).getVisibility() == View.VISIBLE; });

        // share: the picker's pick gets the card as a message once confirmed
        AppRun.tap(unkept.findViewById(R.id.share_extern_contact_btn), "the card's share");
        Intent pick = AppRun.nextStarted(unkept);
        Activity picker = AppRun.start(pick);
        AbsListView people = AppRun.listShowing(picker.getWindow().getDecorView(), "Bob Li");
        AppRun.clickText(people, "Bob Li");
        AppRun.idle();
        shadowOf(unkept).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        AppRun.idle();
        AppRun.tap(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.easy_dialog_positive_btn), "the dialog's send");
        AppRun.waitFor("my card message in Bob's chat", () -> Company.SEED_UID.equals(AppRun.recentWith("10002").getFromAccount())
                && AppRun.recentWith("10002").getAttachment().toJson(false).contains("Erin Gao"));
    }

    /**
     * The call icon on the card of an external contact not kept (opened from a chat's card message) opens the
     * call dialog: its title names him and his mobile, its rows offer the business and the ordinary call; the ordinary
     * call hands his number to the dialer.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void externalContactCalledFromItsCard() throws Exception {
        com.netease.service.nim.NimPluginHelper.initNimSDKDelay(RuntimeEnvironment.getApplication());
        Activity chat = chatWithCustomMessage("10002", "{\"type\":22,\"data\":{\"type\":1,\"name\":\"Fay Xu\",\"mobile\":\"13900000078\"}}",
                "Bob Li", "Fay Xu");
        AppRun.tap(AppRun.row(chat.findViewById(R.id.messageListView), "Fay Xu").findViewById(R.id.message_item_content), "the card message");
        FragmentActivity card = AppRun.start(AppRun.nextStarted(chat));
        AppRun.tap(card.findViewById(R.id.call_icon), "the card's call icon");
        androidx.fragment.app.DialogFragment dialog = (androidx.fragment.app.DialogFragment) card.getSupportFragmentManager().findFragmentByTag("bottom_dialog");
        assertTrue(AppRun.hasText(AppRun.touchable(dialog.getView().findViewById(R.id.tv_title), "the dialog's title"), "Fay Xu(13900000078)"));
        ListView menu = dialog.getView().findViewById(R.id.lv_menu);
        assertTrue(AppRun.listShows(menu, card.getString(R.string.business_call)) && AppRun.listShows(menu, card.getString(R.string.ordinary_call)));
        Screenshots.capture(dialog.getDialog().getWindow().getDecorView(), "call-dialog");
        AppRun.clickText(menu, card.getString(R.string.ordinary_call));
        Intent dial = AppRun.nextStarted(card);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900000078", dial.getDataString());

        // turned sideways with the dialog open, the card is made anew: the dialog, which can't be made again, closes,
        // and the call icon opens it again
        AppRun.tap(card.findViewById(R.id.call_icon), "the card's call icon");
        FragmentActivity sideways = AppRun.turnSideways(card);
        assertNull(sideways.getSupportFragmentManager().findFragmentByTag("bottom_dialog"));
        AppRun.tap(sideways.findViewById(R.id.call_icon), "the card's call icon");
        androidx.fragment.app.DialogFragment again = (androidx.fragment.app.DialogFragment) sideways.getSupportFragmentManager().findFragmentByTag("bottom_dialog");
        assertTrue(AppRun.listShows(again.getView().findViewById(R.id.lv_menu), card.getString(R.string.ordinary_call)));
    }

    // ---------------------------------------------------------------- helpers

    /**
     * A custom message (its attachment's JSON) from the account, through the IM stand-in; its session, listed as
     * {@code session}, opened from the sessions tab: the chat, once it shows {@code shown}.
     */
    private Activity chatWithCustomMessage(String from, String attach, String session, String shown) throws Exception {
        IMMessage m = MessageBuilder.createCustomMessage(Company.SEED_UID, SessionTypeEnum.P2P, null);
        m.setFromAccount(from);
        ((com.netease.nimlib.session.IMMessageImpl) m).setAttachStr(attach);
        LocalImServer.deliverMessage(m);
        ListView sessions = main.findViewById(R.id.session_list);
        AppRun.waitFor("the session listed: " + session, () -> AppRun.listShows(sessions, session));
        AppRun.clickText(sessions, session);
        Activity chat = AppRun.start(AppRun.nextStarted(main));
        ListView messages = chat.findViewById(R.id.messageListView);
        AppRun.waitFor("the message shown: " + shown, () -> messages.getAdapter() != null && AppRun.listShows(messages, shown));
        return chat;
    }

    /** The contacts tab's search button (its page's title bar; the sessions page has one of the same id). */
    private View contactsSearch() throws Exception {
        View v = AppRun.contactsTab(main);
        while (v.findViewById(R.id.search) == null) v = (View) v.getParent();
        return v.findViewById(R.id.search);
    }

    /** Carol's card, opened from the contacts tab's search. */
    private Activity carolCard() throws Exception {
        AppRun.tap(contactsSearch(), "the contacts tab's search");
        Activity search = AppRun.start(AppRun.nextStarted(main));
        ((EditText) search.findViewById(R.id.search_view)).setText("Carol");
        ListView list = search.findViewById(R.id.searchResultList);
        AppRun.waitFor("Carol found", () -> AppRun.listShows(list, "Carol Wang"));
        AppRun.clickText(list, "Carol Wang");
        Intent cardIntent = AppRun.nextStarted(search);
        assertEquals(ProfileCardActivity.class.getName(), cardIntent.getComponent().getClassName());
        Activity card = AppRun.start(cardIntent);
        AppRun.waitFor("the card shows Carol", () -> AppRun.hasText(card.findViewById(R.id.profile_name_text), "Carol Wang"));
        return card;
    }

}
