package cn.yixin.ecp;

import static cn.yixin.ecp.AppRun.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import app.preferences.AppPreferences;
import im.yixin.b.qiye.module.contact.FuncItem;
import im.yixin.b.qiye.module.selector.newimpl.InputMobileInviteActivity;
import im.yixin.b.qiye.module.selector.newimpl.NewContactSelectActivity;
import im.yixin.b.qiye.module.sms.activity.SmsSessionActivity;
import im.yixin.b.qiye.module.sms.activity.SmsSessionDetailActivity;
import localserver.Company;
import localserver.CompanyServer;
import sms.SmsConfigStore;

/** Business SMS: the SMS tab lists the server's sessions; a message is composed and sent through the company server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SmsTest {
    private CompanyServer server;
    /** The compose screen; it finishes itself after a send and is then destroyed as the system does (it stops hearing replies). */
    private ActivityController<SmsSessionActivity> composing;

    @After
    public void tearDown() {
        if (composing != null && !composing.get().isDestroyed()) composing.pause().stop().destroy();
        stop(server);
    }

    /** A login kept from an earlier run: the server still holds its session, the app its key2. */
    private Intent login() throws Exception {
        return loginKept(server);
    }

    /** Opens the main screen and clicks the SMS tab; returns the main screen. */
    private Activity openSmsTab() throws Exception {
        Activity main = start(login());
        tab(main, R.string.main_tab_sms);
        return main;
    }

    /** Whether a row of the recycler view's adapter, bound as the list binds it, shows the text. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static boolean rvShows(RecyclerView rv, String text) {
        RecyclerView.Adapter a = rv.getAdapter();
        for (int i = 0; a != null && i < a.getItemCount(); i++) {
            RecyclerView.ViewHolder h = a.createViewHolder(rv, a.getItemViewType(i));
            a.bindViewHolder(h, i);
            if (hasText(h.itemView, text)) return true;
        }
        return false;
    }

    /** Clicks the list row that shows the text on screen. */
    private static void clickRow(RecyclerView rv, String text) {
        tap(shownRow(rv, text), "the row " + text);
    }

    /** The list row that shows the text on screen, or null. */
    private static View boundRow(RecyclerView rv, String text) {
        return shownRow(rv, text);
    }

    /** The receipt status that the status detail's row of the phone reads. */
    private static String statusOf(RecyclerView receivers, String phone) {
        return ((TextView) boundRow(receivers, phone).findViewById(im.yixin.qiye.sms.R.id.tv_status)).getText().toString();
    }

    /** The screen that the given screen started next (waiting for it). */
    private static Activity next(Activity from) throws Exception {
        Intent[] next = new Intent[1];
        waitFor("a screen starts", () -> (next[0] = nextStarted(from)) != null);
        return start(next[0]);
    }

    /** The create button of the SMS tab: after the server's permission and quota check (1068) the compose screen, or null. */
    private Activity compose(Activity main) throws Exception {
        tap(main.findViewById(R.id.create_sms), "create SMS");
        Intent[] next = new Intent[1];
        for (int i = 0; i < 60 && next[0] == null; i++) {
            idle();
            next[0] = nextStarted(main);
            Thread.sleep(50);
        }
        if (next[0] == null) return null;
        composing = Robolectric.buildActivity(SmsSessionActivity.class, next[0]).setup();
        return composing.get();
    }

    /** Types the receivers' numbers (each committed as the keyboard's done key does) and the text, and sends. */
    private static void send(Activity compose, String text, String... phones) {
        EditText receiver = compose.findViewById(im.yixin.qiye.sms.R.id.et_receiver);
        for (String phone : phones) {
            touchable(receiver, "the receiver input");
            receiver.setText(phone);
            receiver.onEditorAction(EditorInfo.IME_ACTION_DONE);
        }
        touchable((EditText) compose.findViewById(im.yixin.qiye.sms.R.id.et_content), "the message input").setText(text);
        tap(compose.findViewById(im.yixin.qiye.sms.R.id.tv_send), "send");
    }

    /**
     * The SMS tab lists the server's sessions; send to one (its receiver added through the compose screen's add and
     * the picker's typed mobile) and to several; the group conversation and its details; the one-to-one message, not
     * delivered, sent again from its failure icon's popup; its details clear its messages.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void smsTabSendsToOneAndToSeveral() throws Exception {
        server = startServer();
        Company.User alice = server.company.users.get(Company.SEED_UID);
        server.sms.receive(alice, "13900001111", "hello from a phone");
        server.sms.unreachable.add("13800002222");
        Activity main = openSmsTab();
        RecyclerView list = main.findViewById(im.yixin.qiye.sms.R.id.rv_sms);
        waitFor("the session from the server is listed", () -> rvShows(list, "hello from a phone"));

        Activity one = compose(main);
        assertNotNull("compose screen opens after the quota check", one);
        tap(one.findViewById(im.yixin.qiye.sms.R.id.iv_add), "the compose screen's add");
        NewContactSelectActivity picker = startForResult(one, NewContactSelectActivity.class);
        clickItem(picker.findViewById(R.id.contact_list_view), FuncItem.FUNC_INPUT_MOBILE);
        Activity mobile = startForResult(picker, InputMobileInviteActivity.class);
        ((EditText) mobile.findViewById(R.id.input_mobile_edit)).setText("13800002222");
        tap(mobile.findViewById(R.id.invite_btn), "the typed mobile's OK");
        deliver(picker, mobile);
        tap(picker.findViewById(R.id.btnSelect), "the picker's OK");
        deliver(one, picker);
        waitFor("the picked mobile is the receiver", () -> hasText(one.findViewById(im.yixin.qiye.sms.R.id.ll_create), "13800002222"));
        send(one, "hi there");
        Screenshots.capture(one.getWindow().getDecorView(), "sms-compose");
        waitFor("sent to one (1054) and closed", one::isFinishing);
        composing.pause().stop().destroy();
        waitFor("the tab lists the new session", () -> rvShows(list, "hi there"));
        server.sms.unreachable.clear();

        Activity many = compose(main);
        send(many, "meeting at 3", "13800002222", "13800003333");
        waitFor("sent to several (1073) and closed", many::isFinishing);
        composing.pause().stop().destroy();
        waitFor("the group session is listed", () -> rvShows(list, "meeting at 3") && rvShows(list, "等2人"));
        assertEquals(3, server.sms.sentToday(alice));

        clickRow(list, "meeting at 3");
        Intent[] next = new Intent[1];
        waitFor("the conversation opens", () -> (next[0] = nextStarted(main)) != null);
        Activity conversation = start(next[0]);
        RecyclerView messages = conversation.findViewById(im.yixin.qiye.sms.R.id.recycler_view);
        waitFor("the conversation shows the group message", () -> rvShows(messages, "meeting at 3"));
        tap(conversation.findViewById(im.yixin.qiye.sms.R.id.right_btn), "the conversation's details");
        Intent detail = nextStarted(conversation);
        assertEquals(SmsSessionDetailActivity.class.getName(), detail.getComponent().getClassName());
        Activity details = start(detail);
        RecyclerView members = details.findViewById(im.yixin.qiye.sms.R.id.rv_team);
        waitFor("the details list both receivers (last four digits)", () -> rvShows(members, "2222") && rvShows(members, "3333"));
        touchable(shownRow(members, "3333"), "a receiver's cell");
        Screenshots.capture(details.getWindow().getDecorView(), "sms-group-detail");
        Screenshots.capture(main.getWindow().getDecorView(), "sms-tab");

        // the one-to-one message was not delivered: its failure icon's popup resends it
        clickRow(list, "hi there");
        Activity single = next(main);
        RecyclerView sent = single.findViewById(im.yixin.qiye.sms.R.id.recycler_view);
        waitFor("the message shows its failure icon", () -> boundRow(sent, "hi there") != null
                && boundRow(sent, "hi there").findViewById(im.yixin.qiye.sms.R.id.iv_status).getVisibility() == View.VISIBLE);
        Screenshots.capture(single.getWindow().getDecorView(), "sms-session");
        tap(boundRow(sent, "hi there").findViewById(im.yixin.qiye.sms.R.id.iv_status), "the failure icon");
        TextView resend = shownWindowText("重发");
        assertNotNull("the resend popup shows", resend);
        Screenshots.captureWithPopup(single, resend.getRootView(), "sms-resend-popup");
        tap((View) resend.getParent(), "the resend popup");
        im.yixin.b.qiye.module.sms.adapter.SmsSessionAdapter messagesShown = (im.yixin.b.qiye.module.sms.adapter.SmsSessionAdapter) sent.getAdapter();
        waitFor("resent (1076) and delivered", () -> messagesShown.smsAt(messagesShown.getItemCount() - 1).getStatus() == 2);
        assertEquals("a single message is sent again as a new one", 2, messagesShown.getItemCount());

        // its details clear its messages
        tap(single.findViewById(im.yixin.qiye.sms.R.id.right_btn), "the conversation's details");
        Activity singleDetails = next(single);
        assertEquals("13800002222", ((TextView) singleDetails.findViewById(im.yixin.qiye.sms.R.id.tv_tel_only)).getText().toString());
        Screenshots.capture(singleDetails.getWindow().getDecorView(), "sms-session-detail");
        tap(singleDetails.findViewById(im.yixin.qiye.sms.R.id.rl_clear), "clear SMS records");
        android.app.Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(hasText(confirm.getWindow().getDecorView(), "是否确认清除短信记录"));
        tap(confirm.findViewById(R.id.easy_dialog_positive_btn), "the confirm dialog's OK");
        waitFor("cleared on the server (1060): the conversation shows no message", () -> messagesShown.getItemCount() == 0);
    }

    /** The text view showing the text in the topmost window that shows it (a popup's too), or null. */
    @SuppressWarnings("unchecked")
    private static TextView shownWindowText(String text) throws Exception {
        Class<?> global = Class.forName("android.view.WindowManagerGlobal");
        java.lang.reflect.Field views = global.getDeclaredField("mViews");
        views.setAccessible(true);
        java.util.List<View> roots = new java.util.ArrayList<>((java.util.List<View>) views.get(global.getMethod("getInstance").invoke(null)));
        settle();
        for (int i = roots.size() - 1; i >= 0; i--) {
            TextView t = findText(roots.get(i), text);
            if (t != null && t.isShown()) return t;
        }
        return null;
    }

    /**
     * The SMS tab's search finds a message of the server's sessions by a word of its text; a second search with
     * no hit shows the empty view, the first search's hits gone with their section.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void searchFindsAMessage() throws Exception {
        server = startServer();
        Company.User alice = server.company.users.get(Company.SEED_UID);
        server.sms.receive(alice, "13900001111", "the invoice is ready");
        server.sms.receive(alice, "13900002222", "lunch at noon");
        Activity main = openSmsTab();
        RecyclerView list = main.findViewById(im.yixin.qiye.sms.R.id.rv_sms);
        waitFor("the sessions are listed", () -> rvShows(list, "lunch at noon"));
        View page = list; // the SMS page's own search (the sessions page has one of the same id)
        while (page.findViewById(im.yixin.qiye.sms.R.id.search) == null) page = (View) page.getParent();
        tap(page.findViewById(im.yixin.qiye.sms.R.id.search), "the SMS tab's search");
        Intent next = nextStarted(main);
        assertEquals(im.yixin.b.qiye.module.sms.activity.SmsSearchActivity.class.getName(), next.getComponent().getClassName());
        Activity search = start(next);
        EditText words = touchable(search.findViewById(im.yixin.qiye.sms.R.id.search_view), "the search box");
        words.setText("invoice");
        RecyclerView found = search.findViewById(im.yixin.qiye.sms.R.id.rv_sms);
        waitFor("the matching message is found", () -> rvShows(found, "the invoice is ready"));
        touchable(shownRow(found, "the invoice is ready"), "the hit");
        assertFalse(rvShows(found, "lunch at noon"));
        Screenshots.capture(search.getWindow().getDecorView(), "sms-search");
        words.setText("no such words");
        settle();
        assertNotNull("the first search's hits are gone from the screen", untouchable(found));
        touchable(search.findViewById(im.yixin.qiye.sms.R.id.empty_view), "the empty view");
    }

    /** The search's "more" link, tapped to list every hit, stays away while the words are changed. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void searchMoreStaysHiddenOnceExpanded() throws Exception {
        server = startServer();
        Company.User alice = server.company.users.get(Company.SEED_UID);
        for (int i = 1; i <= 4; i++) server.sms.receive(alice, "1390000111" + i, "invoice number " + i);
        Activity main = openSmsTab();
        RecyclerView list = main.findViewById(im.yixin.qiye.sms.R.id.rv_sms);
        waitFor("the sessions are listed", () -> rvShows(list, "invoice number 4"));
        View page = list;
        while (page.findViewById(im.yixin.qiye.sms.R.id.search) == null) page = (View) page.getParent();
        tap(page.findViewById(im.yixin.qiye.sms.R.id.search), "the SMS tab's search");
        Activity search = start(nextStarted(main));
        EditText words = touchable(search.findViewById(im.yixin.qiye.sms.R.id.search_view), "the search box");
        words.setText("invoice");
        settle();
        tap(search.findViewById(im.yixin.qiye.sms.R.id.tv_more_sms), "more messages");
        words.setText("invoice number");
        settle();
        Screenshots.capture(search.getWindow().getDecorView(), "sms-search-more");
        assertNotNull("no more link over the full list", untouchable(search.findViewById(im.yixin.qiye.sms.R.id.tv_more_sms)));
    }

    /**
     * The SMS settings (settings → 通讯设置): sending from this phone (1064) makes a conversation hand its number
     * over to the device's SMS app; receipts set to failures only are kept by the server.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void sendFromThisPhoneHandsOverToTheSmsApp() throws Exception {
        server = startServer();
        Company.User alice = server.company.users.get(Company.SEED_UID);
        server.sms.receive(alice, "13900001111", "call me back");
        Activity main = openSmsTab();
        RecyclerView list = main.findViewById(im.yixin.qiye.sms.R.id.rv_sms);
        waitFor("the session is listed and the SMS config read (1063)", () -> rvShows(list, "call me back") && SmsConfigStore.INSTANCE.getConfig() != null);
        drawerEntry(main, R.id.setting);
        Activity settings = next(main);
        clickRow(settings.findViewById(R.id.rv_ecp), "通讯设置");
        Activity contactSettings = next(settings);
        ListView rows = (ListView) ((ViewGroup) contactSettings.findViewById(android.R.id.content)).getChildAt(0);
        clickText(rows, "短信发送设置");
        Activity sendSettings = next(contactSettings);
        Screenshots.capture(sendSettings.getWindow().getDecorView(), "sms-send-settings");
        tap(sendSettings.findViewById(im.yixin.qiye.mine.R.id.rl_phone), "send from this phone");
        waitFor("sending from this phone is kept", () -> server.sms.configs.get(alice.uid).getIntValue("useLocalPhoneNumber") == 1
                && SmsConfigStore.INSTANCE.isLocalSmsEnabled());
        clickText(rows, "短信回执设置");
        Activity receiptSettings = next(contactSettings);
        tap(receiptSettings.findViewById(im.yixin.qiye.mine.R.id.rl_fail_only), "receipts for failures only");
        assertTrue(receiptSettings.findViewById(im.yixin.qiye.mine.R.id.check_box_fail_only).isSelected());
        Screenshots.capture(receiptSettings.getWindow().getDecorView(), "sms-receipt-settings");
        waitFor("receipts for failures only are kept", () -> server.sms.configs.get(alice.uid).getIntValue("receiptStrategy") == 2);

        // the device has an SMS app
        ResolveInfo smsApp = new ResolveInfo();
        smsApp.activityInfo = new ActivityInfo();
        smsApp.activityInfo.packageName = "com.android.mms";
        smsApp.activityInfo.name = "com.android.mms.ui.ComposeMessageActivity";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW).setType("vnd.android-dir/mms-sms"), smsApp);
        clickRow(list, "call me back");
        Activity conversation = next(main);
        tap(conversation.findViewById(im.yixin.qiye.sms.R.id.et_content), "the message input");
        Intent handed = nextStarted(conversation);
        assertEquals(Intent.ACTION_VIEW, handed.getAction());
        assertEquals("vnd.android-dir/mms-sms", handed.getType());
        assertEquals("13900001111", handed.getStringExtra("address"));
    }

    /**
     * A group send to eleven, one of them not delivered, one with no receipt yet: the receipts (push 5029, then
     * 1050) show the share delivered; in its status detail the unknown one's row sends to that number again, resend-all
     * to the failed one, each row then reads received (1076, the messages resent in place); the details' last cell lists
     * all receivers.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void groupSendStatusResendAndReceivers() throws Exception {
        server = startServer();
        Company.User alice = server.company.users.get(Company.SEED_UID);
        server.sms.unreachable.add("13800000111");
        server.sms.unconfirmed.add("13800000110");
        Activity main = openSmsTab();
        String[] phones = new String[11];
        for (int i = 0; i < phones.length; i++) phones[i] = String.valueOf(13800000101L + i);
        // the server-push observer that NimKit.init registers at a start with consent (this application was made before consent)
        im.yixin.b.qiye.nim.NimKit.init(main.getApplicationContext());
        Activity many = compose(main);
        send(many, "fire drill at four", phones);
        waitFor("sent to eleven (1073)", many::isFinishing);
        composing.pause().stop().destroy();
        RecyclerView list = main.findViewById(im.yixin.qiye.sms.R.id.rv_sms);
        waitFor("the group session is listed", () -> rvShows(list, "fire drill at four"));
        clickRow(list, "fire drill at four");
        Activity conversation = next(main);
        RecyclerView messages = conversation.findViewById(im.yixin.qiye.sms.R.id.recycler_view);
        im.yixin.b.qiye.module.sms.adapter.SmsSessionAdapter shown = (im.yixin.b.qiye.module.sms.adapter.SmsSessionAdapter) messages.getAdapter();
        waitFor("the receipts: some delivered", () -> shown.getItemCount() > 0
                && shown.smsAt(shown.getItemCount() - 1).getGroupStatusResult() == app.sms.SmsMessage.GroupStatusResult.HAS_SUCCESS);
        View share = boundRow(messages, "fire drill at four").findViewById(im.yixin.qiye.sms.R.id.percent_view);
        assertEquals(View.VISIBLE, share.getVisibility());
        tap(share, "the delivered share");
        Activity status = next(conversation);
        RecyclerView receivers = status.findViewById(im.yixin.qiye.sms.R.id.rv_receiver);
        assertEquals(View.VISIBLE, boundRow(receivers, "13800000111").findViewById(im.yixin.qiye.sms.R.id.bt_resend).getVisibility());
        assertEquals(View.GONE, boundRow(receivers, "13800000102").findViewById(im.yixin.qiye.sms.R.id.bt_resend).getVisibility());
        View unknown = boundRow(receivers, "13800000110");
        assertEquals("接收未知", statusOf(receivers, "13800000110"));
        server.sms.unconfirmed.clear();
        Screenshots.capture(status.getWindow().getDecorView(), "sms-status-detail");
        tap(unknown.findViewById(im.yixin.qiye.sms.R.id.bt_resend), "the unknown one's resend");
        waitFor("its row reads received", () -> "接收成功".equals(statusOf(receivers, "13800000110")));
        assertEquals("接收失败", statusOf(receivers, "13800000111"));
        server.sms.unreachable.clear();
        tap(status.findViewById(im.yixin.qiye.sms.R.id.resend_all), "resend all");
        waitFor("the failed one's row reads received", () -> "接收成功".equals(statusOf(receivers, "13800000111")));
        assertEquals("resent in place, no new messages", 11, server.sms.sentToday(alice));

        tap(conversation.findViewById(im.yixin.qiye.sms.R.id.right_btn), "the conversation's details");
        Activity details = next(conversation);
        clickRow(details.findViewById(im.yixin.qiye.sms.R.id.rv_team), "查看全部");
        RecyclerView all = next(details).findViewById(im.yixin.qiye.sms.R.id.rv_receiver);
        assertEquals(11, all.getAdapter().getItemCount());
        assertNotNull(boundRow(all, "13800000111"));
    }

    /** The company's daily quota: used up, the server refuses the send; the compose screen stays open with its text. */
    @Test
    public void usedUpQuotaRefusesTheSend() throws Exception {
        server = startServer();
        server.sms.maxPerDay = 0;
        Company.User alice = server.company.users.get(Company.SEED_UID);
        Activity main = openSmsTab();
        Activity compose = compose(main);
        send(compose, "two of them", "13800002222");
        TextView sendButton = compose.findViewById(im.yixin.qiye.sms.R.id.tv_send);
        waitFor("the refusal re-enables send", sendButton::isEnabled);
        assertFalse(compose.isFinishing());
        assertEquals("two of them", ((EditText) compose.findViewById(im.yixin.qiye.sms.R.id.et_content)).getText().toString());
        assertEquals(0, server.sms.sentToday(alice));
    }
}
