/*
 * Drives the contact picker through Robolectric from three screens that open it: booking a phone
 * meeting, forwarding a message, and a web app's JSON-RPC bridge. Each test starts a local company
 * server and launches each screen from the intent its parent recorded. It then hands each child's
 * result back to its parent with callOnActivityResult, innermost screen first. Tests run in name
 * order (a0, a, b) because static caches outlive a test in one JVM, and tearDown disposes the SIP
 * singleton and stops the server kept in the shared field. Private helpers send the page's bridge
 * calls, read its last reply, look up recent sessions, and serve one device contact through a
 * content provider.
 */
package cn.yixin.ecp;

import static cn.yixin.ecp.AppRun.findText;
import static cn.yixin.ecp.AppRun.idle;
import static cn.yixin.ecp.AppRun.nextStarted;
import static cn.yixin.ecp.AppRun.row;
import static cn.yixin.ecp.AppRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import android.util.Base64;
import android.webkit.JsPromptResult;
import android.webkit.WebView;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.service.nim.NimPluginHelper;
import com.netease.service.webview.WebViewPluginHelper;

import org.junit.After;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.annotation.GraphicsMode;

import app.preferences.AppPreferences;
import im.yixin.b.qiye.module.contact.FuncItem;
import im.yixin.b.qiye.module.selector.newimpl.InputMobileInviteActivity;
import im.yixin.b.qiye.module.selector.newimpl.NewContactSelectActivity;
import im.yixin.b.qiye.module.selector.newimpl.NewContactSelectShowAllActivity;
import im.yixin.b.qiye.module.selector.newimpl.NewSelectorPreViewActivity;
import localserver.Company;
import localserver.CompanyServer;

/** The contact picker (NewContactSelectActivity) from the screens that start it, on the stand-ins. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // static caches are kept across the tests of one JVM
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ContactPickerTest {
    /**
     * Set at the start of each test so that tearDown stops the server that test started.
     */
    private CompanyServer server;

    @After
    public void tearDown() {
        // The SIP singleton is disposed before the server stops, because the phone-meeting test
        // registers it against that server and a singleton outlives the test.
        im.yixin.b.qiye.sipsdk.extension.EcpSip.getInstance().dispose();
        AppRun.stop(server);
    }

    /**
     * Booking a phone meeting: the attendee row opens the picker, whose "input a mobile" entry invites typed numbers
     * (a number typed twice is refused); the selection's preview removes one; a contact of the phone is added from the
     * phone-contacts picker, which hands the whole pick to the booking screen.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void a_phoneMeetingPicksTypedNumbersAndPhoneContactsWithPreview() throws Exception {
        server = AppRun.startServer();
        // Registers DevicePhones under the ContactsContract authority, so the phone-contacts
        // picker's queries reach the one-person provider below.
        org.robolectric.Robolectric.setupContentProvider(DevicePhones.class, android.provider.ContactsContract.AUTHORITY);
        // The contact permissions come as one comma-separated string, split here into the separate
        // names the shadow application grants.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(im.yixin.qiye.common.util.AccountUtils.Permissions.getContactPermissions().getPermission().split(","));
        Activity main = openPhoneMeetingPanel();
        ContactsTest.syncContacts(); // I am among the attendees too: by my business number, which my own info brings after the sync
        // Each poll settles pending work and then checks the cached contact of the seed user for a
        // phone code; the final count of four people includes this user.
        waitFor("my number known", () -> { AppRun.settle(); im.yixin.b.qiye.module.contact.model.Contact me = im.yixin.b.qiye.module.contact.ContactsDataCache.getInstance().getContact(Company.SEED_UID);
            return me != null && me.getEcpPhoneCode() != null; });
        AppRun.tap(main.findViewById(R.id.ll_reservation_meeting), "book a phone meeting");
        // A one-element array lets the lambda store the intent it found, since a lambda may
        // capture only effectively final locals.
        Intent[] next = new Intent[1];
        waitFor("the booking screen", () -> (next[0] = nextStarted(main)) != null);
        Activity book = AppRun.start(next[0]);
        AppRun.tap(book.findViewById(R.id.rl_attendee), "the invitee row");
        // The attendee row starts the picker for a result; its request code is kept so the
        // picker's result can be returned to the booking screen at the end.
        ShadowActivity.IntentForResult pick = shadowOf(book).getNextStartedActivityForResult();
        assertEquals(NewContactSelectActivity.class.getName(), pick.intent.getComponent().getClassName());
        // Built through a controller rather than AppRun.start, so it can be paused while the
        // phone-contacts picker is in front, resumed for its result, and destroyed at the end.
        ActivityController<NewContactSelectActivity> pickerScreen = Robolectric.buildActivity(NewContactSelectActivity.class, pick.intent).setup();
        Activity picker = pickerScreen.get();
        idle();
        ListView list = picker.findViewById(R.id.contact_list_view);

        typeNumber(picker, list, "13811112222", true);
        typeNumber(picker, list, "13933334444", true);
        // The repeat is refused: typeNumber then checks that the input screen did not finish and
        // delivers no result.
        typeNumber(picker, list, "13811112222", false); // already picked: refused, the screen stays
        Screenshots.capture(picker.getWindow().getDecorView(), "contact-picker");

        // the count under the list opens the preview of the selection (a phone-number pick shows no delete icon there)
        AppRun.tap(picker.findViewById(R.id.tv_num_tip), "the count of the picked");
        // Tapping the count starts the preview for a result; the request code routes the preview's
        // result back to the picker.
        ShadowActivity.IntentForResult all = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(NewContactSelectShowAllActivity.class.getName(), all.intent.getComponent().getClassName());
        Activity preview = AppRun.start(all.intent);
        ListView shown = preview.findViewById(R.id.contact_listview_preview);
        waitFor("the preview lists both numbers", () -> AppRun.listShows(shown, "13811112222") && AppRun.listShows(shown, "13933334444"));
        // The row is looked up by its number text, and its right-hand view must be hidden.
        assertEquals(View.GONE, row(shown, "13933334444").findViewById(R.id.right).getVisibility());
        preview.onBackPressed();
        // Whatever result the preview set on going back is delivered to the picker under the
        // preview's request code.
        shadowOf(picker).callOnActivityResult(all.requestCode, shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());
        idle();

        // the phone's own contacts: a device contact is added to what is picked, and that picker returns the whole pick
        AppRun.clickItem(list, FuncItem.FUNC_PHONE_CONTACT);
        // Three passes, because the consent dialog may appear only after an idle; each pass taps
        // accept only on a showing dialog that actually has that button.
        for (int i = 0; i < 3; i++) { // the contacts scene's consent first
            idle();
            android.app.Dialog consent = ShadowDialog.getLatestDialog();
            if (consent != null && consent.isShowing() && consent.findViewById(R.id.btn_accept) != null) AppRun.tap(consent.findViewById(R.id.btn_accept), "the consent's accept button");
        }
        // startedFor discards intents started earlier, such as those of the consent flow, until
        // another NewContactSelectActivity is found.
        ShadowActivity.IntentForResult phone = startedFor(picker, NewContactSelectActivity.class); // after the permission check
        // The outer picker is paused while the inner one is in front, and it is resumed before the
        // inner result reaches it.
        pickerScreen.pause();
        Activity phonePicker = AppRun.start(phone.intent);
        ListView people = phonePicker.findViewById(R.id.contact_list_view);
        waitFor("the device's contacts listed", () -> AppRun.listShows(people, "Henry Device"));
        // The provider stores the number as "139 0000 0021", but the row is searched for
        // "13900000021", without the spaces.
        TextView henrysNumber = findText(row(people, "Henry Device"), "13900000021");
        assertEquals("Henry Device's row shows his number", null, AppRun.untouchable(henrysNumber));
        AppRun.clickText(people, "Henry Device");
        AppRun.tap(phonePicker.findViewById(R.id.btnSelect), "select");
        // Tapping select must finish the phone picker, so that its result code and intent are set
        // before they are read below.
        assertTrue("the phone picker returns the pick", phonePicker.isFinishing());
        pickerScreen.resume();
        shadowOf(picker).callOnActivityResult(phone.requestCode, shadowOf(phonePicker).getResultCode(), shadowOf(phonePicker).getResultIntent());
        idle();
        // Receiving the phone picker's result makes the outer picker finish as well; its own
        // result then goes to the booking screen under the first request code.
        assertTrue("the picker hands the pick on", picker.isFinishing());
        shadowOf(book).callOnActivityResult(pick.requestCode, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        idle();
        TextView attendees = book.findViewById(R.id.tv_attendee);
        assertTrue(attendees.getText().toString(), attendees.getText().toString().contains("13811112222"));
        assertTrue(attendees.getText().toString(), attendees.getText().toString().contains("13933334444"));
        // The four people are this user, the two typed numbers, and Henry Device.
        assertTrue("me, the two numbers and Henry Device: " + attendees.getText(), attendees.getText().toString().endsWith("等4人"));
        // The controller is resumed at this point, so it is walked through pause and stop before
        // destroy.
        pickerScreen.pause().stop().destroy();
    }

    /**
     * Forwarding a message: the single-select picker's "new chat" opens the next picker, whose "select a team" lists my
     * teams; the team tapped is the pick, handed back through both pickers, and the message goes to that team.
     */
    @Test
    public void b_forwardPicksATeam() throws Exception {
        server = AppRun.startServer();
        Activity main = AppRun.start(AppRun.loginKept(server));
        // Bob Li (10002) and Carol Wang (10003) are the members; the team's id is not known until
        // it shows up among the recent sessions.
        NimPluginHelper.createTeam(main, "Project X", new ArrayList<>(Arrays.asList("10002", "10003")));
        String[] team = new String[1];
        // recentTeam returns the first Team-type recent session, and its id is used later to find
        // the forwarded message.
        waitFor("the team made", () -> (team[0] = recentTeam()) != null);

        Activity chat = AppRun.openChat(main, "Bob Li");
        AppRun.type(chat.findViewById(R.id.editTextMessage), "agenda for friday");
        AppRun.tap(chat.findViewById(R.id.buttonSendMessage), "send");
        ListView messages = chat.findViewById(R.id.messageListView);
        waitFor("sent", () -> AppRun.listShows(messages, "agenda for friday"));
        // Forward, from the sent message's menu, starts the single-select picker for a result.
        AppRun.menuItem(chat, messages, "agenda for friday", R.string.forward);

        ShadowActivity.IntentForResult pick = shadowOf(chat).getNextStartedActivityForResult();
        ActivityController<NewContactSelectActivity> pickerScreen = Robolectric.buildActivity(NewContactSelectActivity.class, pick.intent).setup();
        Activity picker = pickerScreen.get();
        idle();
        // New chat starts a second NewContactSelectActivity for a result; the first one is paused
        // while the second is in front.
        AppRun.clickItem(picker.findViewById(R.id.contact_list_view), FuncItem.FUNC_NEW_CHAT);
        ShadowActivity.IntentForResult newChat = shadowOf(picker).getNextStartedActivityForResult();
        pickerScreen.pause();
        ActivityController<NewContactSelectActivity> newChatScreen = Robolectric.buildActivity(NewContactSelectActivity.class, newChat.intent).setup();
        Activity chooser = newChatScreen.get();
        idle();
        // The inner picker's "select a team" entry starts the team list for a result, and that
        // picker is paused in turn.
        AppRun.clickItem(chooser.findViewById(R.id.contact_list_view), FuncItem.FUNC_SELECT_TEAM);
        ShadowActivity.IntentForResult teams = shadowOf(chooser).getNextStartedActivityForResult();
        newChatScreen.pause();
        Activity teamPicker = AppRun.start(teams.intent);
        ListView teamList = teamPicker.findViewById(R.id.contact_list_view);
        waitFor("my teams listed", () -> AppRun.listShows(teamList, "Project X"));
        AppRun.clickText(teamList, "Project X"); // single select: the tap is the pick
        assertTrue("the team picker returns the pick", teamPicker.isFinishing());
        // Results go back innermost first: team picker to chooser, chooser to picker, picker to
        // chat; each picker that gets a result must finish, which passes the pick up the chain.
        shadowOf(chooser).callOnActivityResult(teams.requestCode, shadowOf(teamPicker).getResultCode(), shadowOf(teamPicker).getResultIntent());
        assertTrue("handed on", chooser.isFinishing());
        shadowOf(picker).callOnActivityResult(newChat.requestCode, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        assertTrue("handed on", picker.isFinishing());
        shadowOf(chat).callOnActivityResult(pick.requestCode, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        idle();
        // The forward has arrived once the team's recent session carries the forwarded text as its
        // content.
        waitFor("forwarded to the team", () -> {
            RecentContact r = recent(team[0]);
            return r != null && "agenda for friday".equals(r.getContent());
        });
        // Each paused controller is resumed first, so it goes through the lifecycle in order to
        // destroy.
        newChatScreen.resume().pause().stop().destroy();
        pickerScreen.resume().pause().stop().destroy();
    }

    /**
     * A web app asks for members with some picked already (selectGroupMember): the preview of the selection shows them
     * checked; one is unchecked, and the page gets the rest.
     */
    @Test
    public void a0_webAppPreviewOfTheSelection() throws Exception {
        server = AppRun.startServer();
        // The app registered on the server; its appKey and appSecret are the values the page's
        // init signature is computed from.
        JSONObject app = new JSONObject();
        app.put("appId", "web1");
        app.put("appName", "Web app");
        app.put("url", PAGE);
        app.put("appKey", "key1");
        app.put("appSecret", "secret1");
        server.company.apps.add(app);
        AppRun.start(AppRun.loginKept(server));
        ContactsTest.syncContacts();

        WebViewPluginHelper.start(RuntimeEnvironment.getApplication(), PAGE);
        // The web screen is taken from the next intent the application started.
        Activity web = AppRun.start(nextStarted());
        WebView page = web.findViewById(R.id.webview);
        // The address is signed only after the app has added its st= ticket, so the wait ensures
        // the signature covers the final loaded URL.
        waitFor("the page is loaded with its ticket", () -> shadowOf(page).getLastLoadedUrl() != null && shadowOf(page).getLastLoadedUrl().contains("st="));
        // Reporting 100% progress through the chrome client is what makes the app inject the
        // page's bridge.
        shadowOf(page).getWebChromeClient().onProgressChanged(page, 100); // loaded: the bridge is injected
        idle();
        JSONObject init = new JSONObject();
        init.put("nonce", "n1");
        init.put("timestamp", "100");
        init.put("appKey", "key1");
        StringBuilder hex = new StringBuilder();
        // the page signs its own address (with the ticket the app appended)
        for (byte b : java.security.MessageDigest.getInstance("SHA-1").digest(("secret1n1100" + shadowOf(page).getLastLoadedUrl()).getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        init.put("signature", hex.toString());
        call(page, 1, "init", init);
        // The reply carrying id 1 answers init; selectGroupMember is sent only after that.
        waitFor("the page is validated", () -> lastReply(page) != null && lastReply(page).getIntValue("id") == 1);

        JSONObject ask = new JSONObject();
        ask.put("selType", 1);
        ask.put("disableEncrypt", 1);
        // The ids already picked, 10002 and 10003, appear in the preview as Bob Li and Carol Wang.
        ask.put("selectedIds", Arrays.asList("10002", "10003"));
        call(page, 2, "selectGroupMember", ask);
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        // Each poll removes one started-for-result entry, so anything else the web screen started
        // earlier is dropped until the preview appears.
        waitFor("the preview started", () -> (started[0] = shadowOf(web).getNextStartedActivityForResult()) != null
                && NewSelectorPreViewActivity.class.getName().equals(started[0].intent.getComponent().getClassName()));
        ShadowActivity.IntentForResult pick = started[0];
        Activity preview = AppRun.start(pick.intent);
        ListView list = preview.findViewById(R.id.contact_listview_preview);
        waitFor("both shown", () -> AppRun.listShows(list, "Bob Li") && AppRun.listShows(list, "Carol Wang"));
        AppRun.clickText(list, "Carol Wang"); // unchecked
        TextView done = findText(preview.getWindow().getDecorView(), preview.getString(R.string.auto_gen_stringid231));
        // With Carol unchecked, the done button's label must end in "1)", the one member still
        // picked.
        assertTrue(done.getText().toString(), done.getText().toString().endsWith("1)"));
        AppRun.tap(done, "done");
        assertTrue("the preview returns", preview.isFinishing());
        shadowOf(web).callOnActivityResult(pick.requestCode, shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());
        idle();
        JSONObject reply = lastReply(page);
        assertEquals(2, reply.getIntValue("id"));
        // The reply's result.data must hold exactly one entry, whose openid is 10002 (Bob).
        com.alibaba.fastjson.JSONArray picked = reply.getJSONObject("result").getJSONArray("data");
        assertEquals(1, picked.size());
        assertEquals("10002", picked.getJSONObject(0).getString("openid"));
    }

    /**
     * The web app's address, both registered as the app's url and opened by WebViewPluginHelper;
     * the app loads it with its ticket appended.
     */
    private static final String PAGE = "http://apps.example.test/page.html";

    /** What the page's bridge does for window.jsonRPC.call(method, params): prompt() with the Base64 JSON-RPC request. */
    private static void call(WebView page, int id, String method, JSONObject params) throws Exception {
        JSONObject request = new JSONObject();
        request.put("jsonrpc", "2.0");
        request.put("id", id);
        request.put("method", method);
        request.put("params", params);
        String message = "fnjsbridge://dispatch/" + Base64.encodeToString(request.toJSONString().getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        // JsPromptResult has no public constructor, so it is built by reflection around a proxy of
        // the hidden ResultReceiver whose every method does nothing and returns null.
        Class<?> receiver = Class.forName("android.webkit.JsResult$ResultReceiver");
        Object wake = java.lang.reflect.Proxy.newProxyInstance(receiver.getClassLoader(), new Class<?>[] {receiver}, (proxy, m, a) -> null);
        JsPromptResult result = ReflectionHelpers.callConstructor(JsPromptResult.class, ReflectionHelpers.ClassParameter.from(receiver, wake));
        // onJsPrompt must return true, which means the chrome client handled the prompt.
        assertTrue(shadowOf(page).getWebChromeClient().onJsPrompt(page, page.getUrl(), message, "", result));
        // Idling lets the bridge run the call and post its reply before the caller polls
        // lastReply.
        idle();
    }

    /** The last reply sent to the page through window.jsonRPC.onMessage, or null. */
    private static JSONObject lastReply(WebView page) {
        String js = shadowOf(page).getLastEvaluatedJavascript();
        String prefix = "javascript:window.jsonRPC.onMessage(";
        // Drops the prefix and the closing parenthesis, so
        // "javascript:window.jsonRPC.onMessage({...})" yields "{...}"; it gives null when nothing
        // has been evaluated yet or the last script is something else.
        return js == null || !js.startsWith(prefix) ? null : JSON.parseObject(js.substring(prefix.length(), js.length() - 1));
    }

    private static String recentTeam() {
        // Returns the first Team-type session among the recent contacts, or null when there is
        // none yet.
        for (RecentContact r : NIMClient.getService(MsgService.class).queryRecentContactsBlock()) {
            if (r.getSessionType() == SessionTypeEnum.Team) return r.getContactId();
        }
        return null;
    }

    private static RecentContact recent(String id) {
        for (RecentContact r : NIMClient.getService(MsgService.class).queryRecentContactsBlock()) {
            // id must not be null, because it is the receiver of equals; here it is the team id
            // already found.
            if (id.equals(r.getContactId())) return r;
        }
        return null;
    }

    /** The picker's "input a mobile" entry: the number typed on InputMobileInviteActivity comes back to the picker. */
    private static void typeNumber(Activity picker, ListView list, String number, boolean accepted) throws Exception {
        // Each call reopens the "input a mobile" entry and requires that it starts
        // InputMobileInviteActivity.
        AppRun.clickItem(list, FuncItem.FUNC_INPUT_MOBILE);
        ShadowActivity.IntentForResult input = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(InputMobileInviteActivity.class.getName(), input.intent.getComponent().getClassName());
        Activity screen = AppRun.start(input.intent);
        ((EditText) screen.findViewById(R.id.input_mobile_edit)).setText(number);
        AppRun.tap(screen.findViewById(R.id.invite_btn), "invite");
        // A refused number leaves the input screen open; in that case nothing is delivered to the
        // picker and the method returns.
        assertEquals(accepted, screen.isFinishing());
        if (!accepted) return;
        // An accepted number is delivered to the picker under the input screen's request code, and
        // the idle lets the picker update.
        shadowOf(picker).callOnActivityResult(input.requestCode, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        idle();
    }

    /** The next screen of the given class that the activity started for a result (earlier ones are skipped). */
    private static ShadowActivity.IntentForResult startedFor(Activity from, Class<?> cls) throws Exception {
        ShadowActivity.IntentForResult[] found = new ShadowActivity.IntentForResult[1];
        waitFor(cls.getSimpleName() + " started", () -> {
            // Every poll takes one entry off the activity's queue, so entries of other classes are
            // discarded, and once a match is found it is kept.
            ShadowActivity.IntentForResult r = shadowOf(from).getNextStartedActivityForResult();
            if (r != null && r.intent.getComponent().getClassName().equals(cls.getName())) found[0] = r;
            return found[0] != null;
        });
        return found[0];
    }

    /** The calls tab (registered with the VoIP server's account) on its phone-meeting panel; returns the main screen. */
    private Activity openPhoneMeetingPanel() throws Exception {
        // The call-scene and audio permissions are granted before the main screen starts, so no
        // permission request gets in the way of SIP registration.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(im.yixin.qiye.common.util.AccountUtils.permissions.sipCallScene().getPermission().split(","));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        Activity main = AppRun.start(AppRun.loginKept(server));
        AppRun.tab(main, R.string.main_tab_conversation);
        // Waits for SIP to register before the panel's title is tapped.
        AppRun.waitSipRegistered();
        AppRun.tap(main.findViewById(im.yixin.qiye.R.id.sub_title), "the phone-meeting panel's title");
        return main;
    }

    /** The device's contacts (ContactsContract): one person with a number. */
    public static final class DevicePhones extends android.content.ContentProvider {
        @Override public boolean onCreate() { return true; }

        @Override
        public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String sort) {
            // A URI with a "phones" path segment is treated as the phone-numbers table, and every
            // other URI as the contacts table.
            boolean phones = uri.getPathSegments().contains("phones");
            android.database.MatrixCursor c = new android.database.MatrixCursor(phones
                    ? new String[] {"_id", "contact_id", "data1"} : new String[] {"_id", "display_name", "photo_uri"});
            // Both rows have id "1", which links the number "139 0000 0021" to Henry Device;
            // selection, arguments and sort order are ignored, so every query returns this single
            // row.
            c.addRow(phones ? new Object[] {"1", "1", "139 0000 0021"} : new Object[] {"1", "Henry Device", null});
            return c;
        }

        /**
         * Writes and type lookups do nothing: they return null or zero.
         */
        @Override public String getType(android.net.Uri uri) { return null; }
        @Override public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues v) { return null; }
        @Override public int delete(android.net.Uri uri, String s, String[] a) { return 0; }
        @Override public int update(android.net.Uri uri, android.content.ContentValues v, String s, String[] a) { return 0; }
    }
}
