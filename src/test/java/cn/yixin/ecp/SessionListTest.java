package cn.yixin.ecp;

import static cn.yixin.ecp.AppRun.deliver;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import app.preferences.AppPreferences;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.friend.FriendService;
import im.yixin.b.qiye.common.ui.views.widget.SwitchButton;
import im.yixin.b.qiye.module.session.activity.SpecailContactMessageActivity;
import im.yixin.b.qiye.module.session.activity.SpecialSessionSettingActivity;
import im.yixin.qiye.module.session.helper.MeetingAssistantHelper;
import im.yixin.qiye.module.session.helper.SpecialContactMessageFetcher;
import im.yixin.qiye.module.session.helper.SystemNoticeHelper;
import im.yixin.biz.qiye.module.recent.RecentSessionManager;
import localserver.Company;
import localserver.CompanyServer;

/** The sessions tab of the main screen, chat settings and special sessions. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
// special sessions first: SpecialContactMessageFetcher is a process-wide singleton bound to the event bus by the first
// main screen, and AppRun.stop empties the bus after each test
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SessionListTest {
    private static final String BOB = "10002";
    private static final String CAROL = "10003";
    private static final String DAVE = "10004";
    private CompanyServer server;

    @Before
    public void setUp() throws Exception {
        server = AppRun.startServer();
    }

    @After
    public void tearDown() {
        AppRun.stop(server);
    }

    /**
     * The sessions tab's header: its search opens the search across chats (messages included); its "+" menu creates a
     * team (the picker), adds a friend and scans a code, each on its screen.
     */
    @Test
    public void sessionsTabHeaderSearchAndAddMenu() throws Exception {
        Activity main = AppRun.start(loginKept());
        AppRun.tap(AppRun.sessionsTab(main, R.id.search), "the sessions tab's search");
        Intent search = AppRun.nextStarted(main);
        assertEquals(im.yixin.b.qiye.module.contact.search.GlobalSearchActivity.class.getName(), search.getComponent().getClassName());

        String[][] entries = {
                {main.getString(R.string.menu_send_team_sms), im.yixin.b.qiye.module.selector.newimpl.NewContactSelectActivity.class.getName()},
                {main.getString(R.string.menu_add_friend), im.yixin.b.qiye.module.friends.AddFriendsActivity.class.getName()},
                {main.getString(R.string.menu_scan_qr_code), im.yixin.b.qiye.module.barcode.activity.CaptureQRCodeActivity.class.getName()}};
        for (String[] entry : entries) {
            AppRun.tap(AppRun.sessionsTab(main, R.id.right), "the sessions tab's +");
            android.widget.PopupWindow menu = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertTrue("the \"+\" menu shows", menu != null && menu.isShowing());
            AppRun.clickText((ListView) menu.getContentView(), entry[0]);
            Intent next = AppRun.nextStarted(main);
            assertNotNull(entry[0] + " opens a screen", next);
            assertEquals(entry[1], next.getComponent().getClassName());
        }
    }

    /**
     * Messages that arrive while the main screen is open show in the sessions tab (digest, time, unread count, newest
     * first); the long-press menu sticks a session on top and deletes one.
     */
    @Test
    public void sessionsTabShowsArrivalsSticksOnTopAndDeletes() throws Exception {
        Activity main = AppRun.start(loginKept());
        ListView list = main.findViewById(R.id.session_list);
        assertNotNull("the sessions tab is the first page", list);

        deliver(BOB, "lunch at noon?");
        AppRun.waitFor("bob's message shows", () -> AppRun.listShows(list, "lunch at noon?"));
        deliver(CAROL, "report is ready");
        deliver(CAROL, "please review");
        AppRun.waitFor("carol's session shows her latest message", () -> AppRun.listShows(list, "please review"));
        View carolRow = row(list, 0);
        assertTrue("newest session first", AppRun.hasText(carolRow, "please review"));
        assertEquals("2", ((TextView) carolRow.findViewById(R.id.unread_number_tip)).getText().toString());
        assertEquals(View.VISIBLE, carolRow.findViewById(R.id.unread_number_tip).getVisibility());
        assertFalse("time shown", ((TextView) carolRow.findViewById(R.id.tv_date_time)).getText().toString().isEmpty());

        // stick bob's (older) session on top
        longPress(list, 1).clickOnItem(0);
        AppRun.waitFor("bob's session moves to the top", () -> AppRun.hasText(row(list, 0), "lunch at noon?"));
        assertTrue(RecentSessionManager.isContactTop(RecentSessionManager.getInstance().getRecent(BOB)));
        AppRun.waitFor("the server keeps the top", () -> server.messaging.tops(Company.SEED_UID).contains(BOB));
        deliver(CAROL, "still there?");
        AppRun.waitFor("carol's new message shows", () -> AppRun.listShows(list, "still there?"));
        assertTrue("a session on top stays first", AppRun.hasText(row(list, 0), "lunch at noon?"));

        // delete carol's session
        longPress(list, 1).clickOnItem(1);
        AppRun.waitFor("carol's session is gone", () -> !AppRun.listShows(list, "still there?"));
        assertTrue("bob's session stays", AppRun.listShows(list, "lunch at noon?"));
    }

    /**
     * A session taken off the top while offline (the server not told) stays off at the next login, though the
     * server's top list still names it: the app sends the cancel then (453) instead of sticking it on top again.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void topTakenOffOfflineStaysOffAtTheNextLogin() throws Exception {
        Intent login = loginAgreed();
        // process-wide: the sessions cache that an earlier test made lost its top-list listener with that test's event bus
        if (RecentSessionManager.getInstance() != null && ((java.util.List<?>) org.robolectric.util.ReflectionHelpers.getField(
                event.EventDispatcher.getInstance(), "remoteListeners")).stream().noneMatch(l -> l.getClass().getEnclosingClass() == RecentSessionManager.class)) {
            org.robolectric.util.ReflectionHelpers.setStaticField(Class.forName(RecentSessionManager.class.getName() + "$SingletonHolder"),
                    "instance", org.robolectric.util.ReflectionHelpers.callConstructor(RecentSessionManager.class));
        }
        Activity main = AppRun.start(login);
        ListView list = main.findViewById(R.id.session_list);
        deliver(BOB, "lunch at noon?");
        AppRun.waitFor("bob's message shows", () -> AppRun.listShows(list, "lunch at noon?"));
        longPress(list, 0).clickOnItem(0);
        AppRun.waitFor("the server keeps the top", () -> server.messaging.tops(Company.SEED_UID).contains(BOB));

        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) main.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        longPress(list, 0).clickOnItem(0);
        assertFalse(RecentSessionManager.isContactTop(RecentSessionManager.getInstance().getRecent(BOB)));
        shadowOf(cm).setActiveNetworkInfo(online);

        AppRun.drawerEntry(main, R.id.setting); // logged out in settings, then logged in again
        Activity settings = AppRun.start(AppRun.nextStarted(main));
        AppRun.tap(AppRun.shownRow((androidx.recyclerview.widget.RecyclerView) settings.findViewById(R.id.rv_ecp), "退出登录"), "the row 退出登录");
        AppRun.tap(ShadowDialog.getLatestDialog().findViewById(R.id.easy_dialog_positive_btn), "the dialog's OK");
        Activity again = AppRun.start(loginKept());
        AppRun.waitFor("the server takes it off the top", () -> !server.messaging.tops(Company.SEED_UID).contains(BOB));
        ListView shown = again.findViewById(R.id.session_list);
        AppRun.waitFor("bob's session listed", () -> AppRun.listShows(shown, "lunch at noon?"));
        assertFalse("bob's session stays off the top", RecentSessionManager.isContactTop(RecentSessionManager.getInstance().getRecent(BOB)));
        Screenshots.capture(again.getWindow().getDecorView(), "sessions-top-taken-off");
    }

    /**
     * The chat's settings button opens the chat settings; there the session is stuck on top (the server keeps
     * it, and takes it off again) and its history is cleared.
     */
    @Test
    public void chatSettingsStickOnTopAndClearHistory() throws Exception {
        Activity main = AppRun.start(loginKept());
        deliver(DAVE, "budget draft attached");
        Activity chat = AppRun.openChat(main, "Dave Zhou");
        ListView messages = chat.findViewById(R.id.messageListView);
        AppRun.waitFor("history shown", () -> AppRun.listShows(messages, "budget draft attached"));
        AppRun.tap(AppRun.chatButton(chat), "the chat's settings button");
        Intent next = AppRun.nextStarted(chat);
        assertNotNull("the settings button opens the chat settings", next);
        Activity settings = AppRun.start(next);

        View stick = settings.findViewById(R.id.stick_session_top);
        tap(stick);
        AppRun.waitFor("the server keeps the top", () -> server.messaging.tops(Company.SEED_UID).contains(DAVE));
        assertTrue(RecentSessionManager.isContactTop(RecentSessionManager.getInstance().getRecent(DAVE)));
        tap(stick);
        AppRun.waitFor("taken off the top again", () -> !server.messaging.tops(Company.SEED_UID).contains(DAVE));

        AppRun.tap(settings.findViewById(R.id.clear_message_record), "clear history");
        AppRun.tap(ShadowDialog.getLatestDialog().findViewById(R.id.easy_dialog_positive_btn), "the dialog's confirm button");
        Activity again = AppRun.openChat(main, "Dave Zhou");
        AppRun.waitFor("history cleared", () -> again.findViewById(R.id.messageListView) != null
                && !AppRun.listShows(again.findViewById(R.id.messageListView), "budget draft attached"));
    }

    /**
     * The chat settings mute a session (kept for the next visit); the meeting assistant's session, listed and
     * titled under its name, opens from the sessions tab in its own screen and its settings mute it too; the system notices, listed under their name,
     * open without an input bar and their settings offer only clearing their history; the message the server hands
     * out for the other special contact at start shows in its session, whose settings offer no clearing.
     */
    @Test
    public void chatMuteAndSpecialSessions() throws Exception {
        server.messaging.specialMessages.put(SpecialContactMessageFetcher.getSpecialAppId(),
                com.alibaba.fastjson.JSON.parseObject("{\"type\":2200,\"data\":{\"content\":\"what is new in this version\"}}"));
        Intent kept = loginAgreed();
        // the app last fetched the special contact's message under an earlier version: this start fetches it again
        AppPreferences.setAppVersion(com.netease.service.main.MainPluginHelper.getVersionCode() - 1);
        Activity main = AppRun.start(kept);
        ListView list = main.findViewById(R.id.session_list);
        Activity chat = AppRun.openChat(main, "Dave Zhou");
        Activity settings = openSettings(chat);
        tap(settings.findViewById(R.id.user_profile_toggle));
        AppRun.waitFor("dave muted", () -> !NIMClient.getService(FriendService.class).isNeedMessageNotify(DAVE));
        assertFalse("kept for the next visit", ((SwitchButton) openSettings(chat).findViewById(R.id.user_profile_toggle)).isChecked());

        deliver(MeetingAssistantHelper.getMeetingAssistantId(), "meeting at 3 pm");
        AppRun.tab(main, R.string.main_tab_sessions);
        String aideName = main.getString(R.string.meeting_assistant);
        AppRun.waitFor("the assistant's session listed under its name", () -> AppRun.listShows(list, "meeting at 3 pm")
                && AppRun.hasText(AppRun.row(list, "meeting at 3 pm"), aideName));
        AppRun.clickText(list, "meeting at 3 pm");
        Activity aide = AppRun.start(AppRun.nextStarted(main));
        assertEquals(SpecailContactMessageActivity.class, aide.getClass());
        assertEquals(aideName, String.valueOf(aide.getTitle()));
        AppRun.waitFor("its message shown", () -> AppRun.listShows(aide.findViewById(R.id.messageListView), "meeting at 3 pm"));
        Activity aideSettings = openSettings(aide);
        assertEquals(SpecialSessionSettingActivity.class, aideSettings.getClass());
        tap(aideSettings.findViewById(R.id.user_profile_toggle));
        AppRun.waitFor("the assistant muted", () -> !NIMClient.getService(FriendService.class).isNeedMessageNotify(MeetingAssistantHelper.getMeetingAssistantId()));

        // the system notices: listed under their name, read without an input bar
        deliver(SystemNoticeHelper.getSystemAccount(), "password will expire");
        String noticeName = main.getString(R.string.auto_gen_stringid277);
        AppRun.waitFor("the notices listed under their name", () -> AppRun.listShows(list, "password will expire")
                && AppRun.hasText(AppRun.row(list, "password will expire"), noticeName));
        AppRun.clickText(list, "password will expire");
        Activity noticeChat = AppRun.start(AppRun.nextStarted(main));
        assertEquals(noticeName, String.valueOf(noticeChat.getTitle()));
        assertFalse("no input bar", noticeChat.findViewById(R.id.editTextMessage).isShown());
        Activity notices = openSettings(noticeChat);
        assertEquals(View.GONE, notices.findViewById(R.id.msg_notify_panel).getVisibility());
        assertEquals(View.GONE, notices.findViewById(R.id.stick_panel).getVisibility());
        AppRun.tap(notices.findViewById(R.id.clear_message_record), "clear history");
        AppRun.tap(ShadowDialog.getLatestDialog().findViewById(R.id.easy_dialog_positive_btn), "the dialog's confirm button");
        AppRun.clickText(list, noticeName);
        Activity again = AppRun.start(AppRun.nextStarted(main));
        AppRun.waitFor("history cleared", () -> !AppRun.listShows(again.findViewById(R.id.messageListView), "password will expire"));

        // the special contact's message, fetched from the server as the main screen starts; its settings keep its history
        AppRun.waitFor("its session listed", () -> AppRun.listShows(list, "what is new in this version"));
        AppRun.clickText(list, "what is new in this version");
        Activity special = AppRun.start(AppRun.nextStarted(main));
        AppRun.waitFor("its message shown", () -> AppRun.listShows(special.findViewById(R.id.messageListView), "what is new in this version"));
        assertEquals(View.GONE, openSettings(special).findViewById(R.id.clear_message_record).getVisibility());
    }

    /**
     * The app assistant's session, listed under its name and opened from the sessions tab, shows in the special contact's screen; its filter
     * lists the apps whose cards arrived, and picking one shows only that app's cards.
     */
    @Test
    public void specialAppAssistantOpensFromSessionsTab() throws Exception {
        Activity main = AppRun.start(loginAgreed());
        ListView list = main.findViewById(R.id.session_list);
        String aideId = im.yixin.qiye.module.session.helper.AppAideHelper.getAppAideId();
        card(aideId, "a1", "Leave", "Leave request");
        card(aideId, "a2", "Expense", "Expense claim");
        deliver(aideId, "leave approved");
        String aideName = main.getString(R.string.special_contact_app_assistant);
        AppRun.waitFor("the assistant's session listed under its name", () -> AppRun.listShows(list, "leave approved")
                && AppRun.hasText(AppRun.row(list, "leave approved"), aideName));
        AppRun.clickText(list, "leave approved");
        Activity aide = AppRun.start(AppRun.nextStarted(main));
        assertEquals(SpecailContactMessageActivity.class, aide.getClass());
        ListView messages = aide.findViewById(R.id.messageListView);
        AppRun.waitFor("its messages shown", () -> AppRun.listShows(messages, "leave approved") && AppRun.listShows(messages, "Leave request"));

        View chat = aide.findViewById(R.id.message_fragment_container);
        AppRun.tap(chat.findViewById(R.id.fliter_button), "the filter button");
        AppRun.settle();
        ListView apps = chat.findViewById(R.id.list_view);
        AppRun.waitFor("both apps offered", () -> AppRun.listShows(apps, "Leave") && AppRun.listShows(apps, "Expense"));
        AppRun.clickText(apps, "Expense");
        AppRun.waitFor("only the expense app's card", () -> AppRun.listShows(messages, "Expense claim") && !AppRun.listShows(messages, "Leave request"));
    }

    /** An app's card from the assistant account, through the IM stand-in. */
    private static void card(String from, String appId, String app, String title) {
        com.netease.nimlib.sdk.msg.model.IMMessage m = com.netease.nimlib.sdk.msg.MessageBuilder.createCustomMessage(
                Company.SEED_UID, com.netease.nimlib.sdk.msg.constant.SessionTypeEnum.P2P, null);
        ((com.netease.nimlib.session.IMMessageImpl) m).setAttachStr("{\"type\":1,\"data\":{\"appId\":\"" + appId + "\",\"headTitle\":\""
                + app + "\",\"title\":\"" + title + "\",\"content\":\"see details\",\"time\":" + System.currentTimeMillis() + "}}");
        m.setFromAccount(from);
        com.netease.nimlib.LocalImServer.deliverMessage(m);
    }

    /** The meeting assistant's notice of a cancelled phone meeting, opened from its session, marks the meeting cancelled and offers no entry. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void meetingCancelledIsMarkedInTheAssistantsChat() throws Exception {
        Activity main = AppRun.start(loginAgreed());
        ListView list = main.findViewById(R.id.session_list);
        com.netease.nimlib.sdk.msg.model.IMMessage m = com.netease.nimlib.sdk.msg.MessageBuilder.createCustomMessage(
                Company.SEED_UID, com.netease.nimlib.sdk.msg.constant.SessionTypeEnum.P2P, null);
        ((com.netease.nimlib.session.IMMessageImpl) m).setAttachStr("{\"type\":23,\"data\":{\"title\":\"Meeting cancelled\",\"subject\":\"budget review\","
                + "\"dialogContent\":\"budget review cancelled\",\"createName\":\"Bob Li\",\"confUserNames\":[\"Bob Li\"],\"pbxConfRoomId\":\"8001\",\"updateState\":2}}");
        m.setFromAccount(MeetingAssistantHelper.getMeetingAssistantId());
        com.netease.nimlib.LocalImServer.deliverMessage(m);
        AppRun.waitFor("the notice's session listed", () -> AppRun.listShows(list, "budget review cancelled"));
        AppRun.clickText(list, "budget review cancelled");
        Activity aide = AppRun.start(AppRun.nextStarted(main));
        ListView messages = aide.findViewById(R.id.messageListView);
        AppRun.waitFor("the notice shown", () -> AppRun.listShows(messages, "budget review"));
        View notice = AppRun.row(messages, "budget review");
        AppRun.touchable(notice.findViewById(R.id.meeting_cancel_icon), "the cancelled mark");
        assertEquals(View.GONE, notice.findViewById(R.id.enter_meeting_btn).getVisibility());
        Screenshots.capture(aide.getWindow().getDecorView(), "meeting-notice-cancelled");
    }

    /**
     * The meeting assistant's settings, opened from its session, stick it on top (the server keeps it) and
     * search its messages; the file assistant (the chat with oneself) keeps a note, and its settings offer no mute.
     */
    @Test
    public void specialSessionSettingsStickAndSearch() throws Exception {
        Activity main = AppRun.start(loginAgreed());
        ListView list = main.findViewById(R.id.session_list);
        String aide = MeetingAssistantHelper.getMeetingAssistantId();
        deliver(aide, "weekly sync at 10");
        deliver(aide, "review at 4");
        AppRun.waitFor("the assistant's session listed", () -> AppRun.listShows(list, "review at 4"));
        AppRun.clickText(list, "review at 4");
        Activity settings = openSettings(AppRun.start(AppRun.nextStarted(main)));
        assertEquals(SpecialSessionSettingActivity.class, settings.getClass());
        tap(settings.findViewById(R.id.stick_session_top));
        AppRun.waitFor("the server keeps the top", () -> server.messaging.tops(Company.SEED_UID).contains(aide));
        assertTrue(RecentSessionManager.isContactTop(RecentSessionManager.getInstance().getRecent(aide)));

        AppRun.tap(settings.findViewById(R.id.search_message_content), "search the chat's messages");
        Activity search = AppRun.start(AppRun.nextStarted(settings));
        AppRun.settle();
        androidx.appcompat.widget.SearchView query = find(search.getWindow().getDecorView(), androidx.appcompat.widget.SearchView.class);
        query.setQuery("sync", true);
        ListView found = search.findViewById(R.id.searchResultList);
        AppRun.waitFor("its message found", () -> AppRun.listShows(found, "weekly sync at 10"));
        assertFalse(AppRun.listShows(found, "review at 4"));

        // the chat with oneself: the file assistant, found by the sessions tab's search
        AppRun.tap(AppRun.sessionsTab(main, R.id.search), "the sessions tab's search");
        Activity lookup = AppRun.start(AppRun.nextStarted(main));
        String assistant = main.getString(R.string.special_contact_file_assistant);
        ((android.widget.EditText) lookup.findViewById(R.id.search_view)).setText(assistant);
        AppRun.clickText(AppRun.listShowing(lookup.findViewById(R.id.searchResultList), assistant), assistant);
        Activity self = AppRun.start(AppRun.nextStarted(lookup));
        AppRun.type(self.findViewById(R.id.editTextMessage), "note to self"); // a finger on the field focuses it: the send button shows then
        AppRun.tap(self.findViewById(R.id.buttonSendMessage), "the send button");
        AppRun.waitFor("the note listed in the sessions", () -> AppRun.listShows(list, "note to self"));
        AppRun.clickText(list, "note to self");
        Activity selfSettings = openSettings(AppRun.start(AppRun.nextStarted(main)));
        assertEquals(SpecialSessionSettingActivity.class, selfSettings.getClass());
        assertEquals(View.GONE, selfSettings.findViewById(R.id.msg_notify_panel).getVisibility());
        assertEquals(View.VISIBLE, selfSettings.findViewById(R.id.stick_panel).getVisibility());
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return (T) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), type);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** The chat's settings button (the toolbar's last view) opens its settings. */
    private static Activity openSettings(Activity chat) throws Exception {
        AppRun.tap(AppRun.chatButton(chat), "the chat's settings button");
        Intent next = AppRun.nextStarted(chat);
        assertNotNull("the settings button opens the settings", next);
        return AppRun.start(next);
    }

    private static void tap(View switchButton) {
        AppRun.touchable(switchButton, "the switch or field");
        long now = SystemClock.uptimeMillis();
        switchButton.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        switchButton.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        AppRun.idle();
    }

    /** A login kept from an earlier run: the server still holds its session, the app its key2. */
    private Intent loginKept() throws Exception {
        return AppRun.loginKept(server);
    }

    /**
     * A kept login whose start has the policy agreed when FNApplication starts, which then sets up the IM kit (message
     * items, the login sync observer).
     */
    private Intent loginAgreed() throws Exception {
        im.yixin.b.qiye.model.dao.preferences.FNPreferences.AGREE_POLICY.put(true);
        com.netease.service.nim.NimPluginHelper.initNimSDKDelay(org.robolectric.RuntimeEnvironment.getApplication());
        return loginKept();
    }

    private static View row(ListView list, int position) {
        return AppRun.shownRow(list, position, "session " + position);
    }

    private static ShadowAlertDialog longPress(ListView list, int position) {
        list.getOnItemLongClickListener().onItemLongClick(list, AppRun.touchable(row(list, position), "session " + position), position, position);
        AppRun.idle();
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("the session menu shows", menu);
        return shadowOf(menu);
    }
}
