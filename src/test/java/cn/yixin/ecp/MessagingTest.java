/*
 * Drives the app's chat screens end to end under Robolectric, against a company server and a local
 * IM server started for each test. Each test begins logged in from a kept session, feeds messages
 * in through LocalImServer, then taps, types and waits on the real views, asserting on list rows,
 * sent messages, toasts and started intents. setUp must run its steps in order (server, policy
 * consent, delayed plugin init, then the main activity), and tearDown stops the server after every
 * test. Robolectric only records started intents, so each screen is started by hand from
 * AppRun.nextStarted, and picker results are handed back with shadowOf(...).receiveResult. The
 * private helpers bundle steps that several tests repeat: picking CAROL, sending a text, choosing
 * a dialog item, finding a recent session and opening DAVE's picture.
 */
package cn.yixin.ecp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;


import com.netease.nimlib.LocalImServer;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.annotation.GraphicsMode;

import app.preferences.AppPreferences;
import com.netease.service.nim.NimPluginHelper;
import im.yixin.b.qiye.model.dao.preferences.FNPreferences;
import app.chat.item.MsgViewHolderFactory;
import app.chat.item.MsgViewHolderUnknown;
import im.yixin.b.qiye.module.session.activity.TeamMsgReceiptDetailActivity;
import localserver.Company;
import localserver.CompanyServer;

/** Chats, message items and the long-press menu, from a kept login on the stand-ins. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MessagingTest {
    /**
     * Account ids of the colleagues the tests message; the screens show them by display name,
     * which is the text the tests search rows for.
     */
    private static final String BOB = "10002";
    private static final String CAROL = "10003";
    private static final String DAVE = "10004";
    private static final String ERIN = "10005";
    /**
     * Started anew in each setUp and stopped in tearDown; one test also builds a file URL from its
     * host.
     */
    private CompanyServer server;
    /**
     * The first activity after the kept login; its session list and tabs are where every test
     * begins.
     */
    private Activity main;

    /**
     * The order matters: the server must run before loginKept reads from it, and the consent flag
     * and plugin init come before the main activity, which builds the session list from them.
     */
    @Before
    public void setUp() throws Exception {
        server = AppRun.startServer();
        // a login kept from an earlier run: the server still holds its session, the app its key2
        // ... and the policy consent from then: at this start the nim plugin runs its delayed init (parsers, item holders)
        FNPreferences.AGREE_POLICY.put(true);
        NimPluginHelper.initNimSDKDelay(RuntimeEnvironment.getApplication());
        // The main activity is started only now, after consent and init, so its session list and
        // chat items can rely on what the init registered.
        main = AppRun.start(AppRun.loginKept(server));
    }

    /**
     * Runs after every test, pass or fail, so the next setUp can start its own server.
     */
    @After
    public void tearDown() {
        AppRun.stop(server);
    }

    /** A one-to-one chat opened from the session list: text and emoji sent, a reply received, status and read receipt. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void chatOneToOneFromTheSessionList() throws Exception {
        // BOB writes first so the session list gains a row to open; the list refreshes
        // asynchronously, hence the wait on it below.
        AppRun.deliver(BOB, "are you in?");
        ListView sessions = main.findViewById(R.id.session_list);
        AppRun.waitFor("bob's session listed", () -> AppRun.listShows(sessions, "are you in?"));
        // The click only records the chat's intent; the chat activity is started by hand on the
        // next line.
        AppRun.clickText(sessions, "are you in?");
        Activity chat = AppRun.start(AppRun.nextStarted(main));
        ListView messages = chat.findViewById(R.id.messageListView);
        // The chat's history loads after it starts, so the list is polled until BOB's message
        // appears.
        AppRun.waitFor("history shown", () -> AppRun.listShows(messages, "are you in?"));

        EditText input = chat.findViewById(R.id.editTextMessage);
        // The text ends with a space so the emoji sits apart from the word.
        input.setText("hello bob ");
        // The cursor is moved to the end so that the emoji inserted below lands after the typed
        // text rather than at the start.
        input.setSelection(input.length());
        AppRun.tap(chat.findViewById(R.id.emoji_button), "the emoji button");
        // Lets the panel's show run on the main looper before its visibility is checked.
        AppRun.idle();
        ViewGroup panel = chat.findViewById(R.id.emoticon_picker_view);
        assertEquals(View.VISIBLE, panel.getVisibility());
        // The grid is taken as the panel's first child; item 0 is whichever emoticon the grid
        // lists first.
        GridView emoticons = (GridView) panel.getChildAt(0);
        AppRun.clickAt(emoticons, 0, "item 0");
        String sent = input.getText().toString();
        // Only the length is checked, not which characters were added: "hello bob " has 10
        // characters, so any inserted emoji makes the text longer.
        assertTrue("an emoji is typed: " + sent, sent.length() > "hello bob ".length());
        AppRun.tap(chat.findViewById(R.id.buttonSendMessage), "the send button");
        // The captured text is used as the row label to wait for, because the emoji's characters
        // are not known here.
        AppRun.waitFor("sent message shown", () -> AppRun.listShows(messages, sent));
        // recentWith reads the recent session with BOB, whose content is the last message, here
        // the one just sent.
        assertEquals(sent, AppRun.recentWith(BOB).getContent());
        // Sending completes asynchronously; the status moves to success only once the IM server
        // has accepted the message.
        AppRun.waitFor("sent", () -> AppRun.recentWith(BOB).getMsgStatus() == MsgStatusEnum.success);
        // The row's progress indicator must disappear once the status is success; the row is
        // looked up again on each poll because list rows can be rebuilt.
        AppRun.waitFor("sending progress gone", () -> AppRun.row(messages, sent).findViewById(R.id.message_item_progress).getVisibility() == View.GONE);
        // No receipt has come from BOB yet, so the read marker must still be hidden.
        assertEquals(View.GONE, AppRun.row(messages, sent).findViewById(R.id.textViewAlreadyRead).getVisibility());

        // A reply arrives first; the receipt that follows is sent from BOB for the signed-in user,
        // so only then may the sent row's read marker turn visible.
        AppRun.deliver(BOB, "hi alice");
        AppRun.waitFor("reply shown", () -> AppRun.listShows(messages, "hi alice"));
        LocalImServer.sendReceipt(BOB, Company.SEED_UID);
        AppRun.waitFor("read receipt shown", () -> AppRun.row(messages, sent).findViewById(R.id.textViewAlreadyRead).getVisibility() == View.VISIBLE);
        // The screenshot captures the whole window, input area and list included.
        Screenshots.capture(chat.getWindow().getDecorView(), "chat");
    }

    /** A word selected by dragging from its end back to its start, then an emoji tapped: the emoji replaces it. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void emojiReplacesAWordSelectedBackwards() throws Exception {
        // openChat finds the chat by BOB's display name.
        Activity chat = AppRun.openChat(main, "Bob Li");
        EditText input = chat.findViewById(R.id.editTextMessage);
        input.setText("see you soon");
        // In "see you soon", "see " has 4 characters, so "you" covers indices 4 to 7; passing 7
        // before 4 puts the anchor after the word, so the selection's start is greater than its
        // end.
        input.setSelection(7, 4); // "you", its end first
        AppRun.tap(chat.findViewById(R.id.emoji_button), "the emoji button");
        // The picker opens on the main looper; idling first ensures its grid exists before it is
        // read.
        AppRun.idle();
        GridView emoticons = (GridView) ((ViewGroup) chat.findViewById(R.id.emoticon_picker_view)).getChildAt(0);
        AppRun.clickAt(emoticons, 0, "item 0");
        String typed = input.getText().toString();
        // Worked case: replacing indices 4 to 7 gives "see " + emoji + " soon", longer than "see
        // soon" (9 characters) by the emoji's length and without "you"; if the backwards selection
        // were not handled, one of these checks would fail.
        assertTrue("the emoji in place of \"you\": " + typed, typed.startsWith("see ") && typed.endsWith(" soon")
                && typed.length() > "see  soon".length() && !typed.contains("you"));
        Screenshots.capture(chat.getWindow().getDecorView(), "chat-emoji-over-selection");
    }


    /**
     * A team made by the app, its chat opened from the session list; "@" opens the member picker, the picked
     * member is mentioned in the sent message; the members' read receipts show and open TeamMsgReceiptDetailActivity.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void teamChatMentionAndReceipts() throws Exception {
        // BOB and CAROL are the other members, so the receipt detail below can count one read and
        // one unread.
        NimPluginHelper.createTeam(main, "Project X", new ArrayList<>(Arrays.asList(BOB, CAROL)));
        ListView sessions = main.findViewById(R.id.session_list);
        // The new team's session appears asynchronously under the team's name.
        AppRun.waitFor("the team session listed", () -> AppRun.listShows(sessions, "Project X"));
        AppRun.clickText(sessions, "Project X");
        Activity chat = AppRun.start(AppRun.nextStarted(main));
        ListView messages = chat.findViewById(R.id.messageListView);

        EditText input = chat.findViewById(R.id.editTextMessage);
        // "@" is appended at the end, as typing it would be; the chat reacts by starting the
        // member picker, checked just below.
        input.getText().append("@");
        AppRun.idle();
        // nextStarted may give null when nothing was started, which the assert turns into a clear
        // failure.
        Intent pick = AppRun.nextStarted(chat);
        assertNotNull("typing @ opens the member picker", pick);
        Activity picker = AppRun.start(pick);
        AbsListView members = AppRun.listShowing(picker.getWindow().getDecorView(), "Bob Li");
        AppRun.clickText(members, "Bob Li");
        AppRun.idle();
        // Here a tap on a member alone finishes the picker, with no OK button, unlike the picker
        // in pickCarol.
        assertTrue(picker.isFinishing());
        // Robolectric does not pass results between activities, so the picker's result code and
        // intent are delivered to the chat by hand.
        shadowOf(chat).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        AppRun.idle();
        // The picked member's display name now follows the "@" in the input.
        assertTrue(input.getText().toString(), input.getText().toString().contains("@Bob Li"));
        input.getText().append("please check");
        AppRun.tap(chat.findViewById(R.id.buttonSendMessage), "the send button");
        AppRun.waitFor("team message shown", () -> AppRun.listShows(messages, "please check"));
        // The adapter's item at the row of the text is the IMMessage itself, so the sent message's
        // fields can be read directly.
        IMMessage sent = (IMMessage) messages.getAdapter().getItem(AppRun.position(messages, "please check"));
        // The mentioned accounts are carried in the remote extension under team_refer;
        // String.valueOf keeps the check working whether the value is a list or a string.
        assertTrue(String.valueOf(sent.getRemoteExtension()), String.valueOf(sent.getRemoteExtension().get("team_refer")).contains(BOB));

        // The same message object is polled, as its status changes once the server accepts it.
        AppRun.waitFor("sent", () -> sent.getStatus() == MsgStatusEnum.success);
        // Only BOB acknowledges, by the message's uuid; CAROL stays unread.
        LocalImServer.sendTeamReceipt(BOB, sent.getUuid());
        // The team read indicator shows only after at least one receipt has arrived.
        AppRun.waitFor("read ring shown", () -> AppRun.row(messages, "please check").findViewById(R.id.already_read_for_team).getVisibility() == View.VISIBLE);
        Screenshots.capture(chat.getWindow().getDecorView(), "team-chat");
        // The row is looked up again, because the list may have rebuilt it since the wait.
        AppRun.tap(AppRun.row(messages, "please check").findViewById(R.id.already_read_for_team), "the read ring");
        Activity detail = AppRun.start(AppRun.nextStarted(chat));
        assertEquals(TeamMsgReceiptDetailActivity.class, detail.getClass());
        // Worked numbers: of the two other members, BOB has acknowledged and CAROL has not, so
        // both counts read 1.
        AppRun.waitFor("one read, one unread", () -> AppRun.hasText(detail.findViewById(R.id.ack_count_text), "1")
                && AppRun.hasText(detail.findViewById(R.id.unack_count_text), "1"));
    }


    /** A team message whose @-mention was cut away with the rest of the input (select all, cut) mentions nobody. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void teamChatMentionCutAwayIsNotSent() throws Exception {
        // A separate team name keeps this test's session row apart from other teams in the list.
        NimPluginHelper.createTeam(main, "Project Y", new ArrayList<>(Arrays.asList(BOB, CAROL)));
        ListView sessions = main.findViewById(R.id.session_list);
        AppRun.waitFor("the team session listed", () -> AppRun.listShows(sessions, "Project Y"));
        AppRun.clickText(sessions, "Project Y");
        Activity chat = AppRun.start(AppRun.nextStarted(main));
        ListView messages = chat.findViewById(R.id.messageListView);

        EditText input = chat.findViewById(R.id.editTextMessage);
        // "hi " comes first, so the mention is not at the start of the input.
        input.getText().append("hi ");
        input.getText().append("@");
        // Lets the chat react to the typed "@" and start the picker.
        AppRun.idle();
        Intent pick = AppRun.nextStarted(chat);
        Activity picker = AppRun.start(pick);
        // The member list is found by the row it shows, then the same display name is clicked.
        AppRun.clickText(AppRun.listShowing(picker.getWindow().getDecorView(), "Bob Li"), "Bob Li");
        AppRun.idle();
        shadowOf(chat).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        AppRun.idle();
        // The picker replaces the typed "@" with the mention and a trailing space: "hi " + "@Bob
        // Li" + " " gives exactly this string.
        assertEquals("hi @Bob Li ", input.getText().toString());
        // Select all then cut goes through the field's own context-menu handling, so the mention
        // is removed the way a user would remove it, not by setText.
        input.selectAll();
        input.onTextContextMenuItem(android.R.id.cut);
        AppRun.idle();
        // The new text contains no mention, so nothing must be recorded for it.
        input.getText().append("all done");
        AppRun.tap(chat.findViewById(R.id.buttonSendMessage), "the send button");
        AppRun.waitFor("team message shown", () -> AppRun.listShows(messages, "all done"));
        IMMessage sent = (IMMessage) messages.getAdapter().getItem(AppRun.position(messages, "all done"));
        // A message without mentions may have no extension at all, or one without team_refer;
        // either passes.
        assertTrue(String.valueOf(sent.getRemoteExtension()), sent.getRemoteExtension() == null || !sent.getRemoteExtension().containsKey("team_refer"));
        Screenshots.capture(chat.getWindow().getDecorView(), "team-chat-mention-cut");
    }

    /**
     * The long-press menu of a message: copy, revoke, delete, and forward to another colleague through the
     * picker and its confirmation.
     */
    @Test
    public void longPressMenuCopiesRevokesDeletesAndForwards() throws Exception {
        // CAROL writes first so that a session with her exists and is listed; the forward below
        // must then make a text from the signed-in user her latest message.
        AppRun.deliver(CAROL, "morning");
        Activity chat = AppRun.openChat(main, "Bob Li");
        ListView messages = chat.findViewById(R.id.messageListView);
        // send types and taps send, so both notes go out from the signed-in user.
        send(chat, "first note");
        send(chat, "second note");
        AppRun.deliver(BOB, "minutes attached");
        // BOB's message is the last to arrive, so once it shows, the two notes are listed too.
        AppRun.waitFor("all shown", () -> AppRun.listShows(messages, "minutes attached"));

        // menuItem long-presses the row showing the text and picks the menu entry with that string
        // resource.
        AppRun.menuItem(chat, messages, "first note", R.string.copy_has_blank);
        ClipboardManager clip = (ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard must hold exactly the message text, with no sender or time added.
        assertEquals("first note", clip.getPrimaryClip().getItemAt(0).getText().toString());

        // Revoking is tested after copying on the same message, so the copy check is not affected
        // by the revoke.
        AppRun.menuItem(chat, messages, "first note", R.string.revoke);
        // After a revoke the row no longer shows the original text.
        AppRun.waitFor("revoked here", () -> !AppRun.listShows(messages, "first note"));

        // A different message is deleted, so the revoked row does not affect this check.
        AppRun.menuItem(chat, messages, "second note", R.string.delete_has_blank);
        AppRun.waitFor("deleted", () -> !AppRun.listShows(messages, "second note"));

        // The forward entry starts the contact picker, handled by pickCarol.
        AppRun.menuItem(chat, messages, "minutes attached", R.string.forward);
        pickCarol(chat);
        // The forwarded text becomes CAROL's latest message, which is what recentWith(CAROL)
        // reads.
        AppRun.waitFor("forwarded to carol", () -> "minutes attached".equals(AppRun.recentWith(CAROL).getContent()));
    }

    /**
     * "reply" from the long-press menu sends a reply quoting the message; "batch edit" from the text's menu
     * selects messages (a file among them) that are merge-forwarded to carol, whose chat item opens them in
     * MergeMsgDetailActivity (screenshot).
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void replyMultiSelectAndMergeForward() throws Exception {
        // CAROL writes first so she can be picked as the merge-forward's target.
        AppRun.deliver(CAROL, "morning");
        AppRun.deliver(BOB, "where is the report?");
        // The file is written into the app's files directory so the file message has a real file
        // of 2 bytes behind it.
        java.io.File report = new java.io.File(RuntimeEnvironment.getApplication().getFilesDir(), "report.txt");
        java.nio.file.Files.write(report.toPath(), "q3".getBytes());
        // The message is addressed to the signed-in user and marked as sent by BOB on the next
        // line, so deliverMessage hands it in as BOB's file.
        IMMessage file = MessageBuilder.createFileMessage(Company.SEED_UID, SessionTypeEnum.P2P, report, "report.txt", null);
        file.setFromAccount(BOB);
        LocalImServer.deliverMessage(file);
        Activity chat = AppRun.openChat(main, "Bob Li");
        ListView messages = chat.findViewById(R.id.messageListView);
        // The file row is the last delivered, so once it shows, the earlier texts are listed too.
        AppRun.waitFor("shown", () -> AppRun.listShows(messages, "report.txt"));

        // The "feedback" entry starts a reply to the message, which shows the reply prompt above
        // the input.
        AppRun.menuItem(chat, messages, "where is the report?", R.string.feedback);
        assertEquals(View.VISIBLE, chat.findViewById(R.id.layout_team_msg_reply_prompt).getVisibility());
        // The next text sent is the reply; the prompt ties it to the quoted message.
        send(chat, "on the disk");
        AppRun.waitFor("reply shown", () -> AppRun.listShows(messages, "on the disk"));
        IMMessage reply = (IMMessage) messages.getAdapter().getItem(AppRun.position(messages, "on the disk"));
        // A reply is sent with its own attachment type rather than as plain text.
        assertTrue(reply.getAttachment() instanceof im.yixin.b.qiye.module.session.teamMsgReply.msgAttachment.WelnoFenAttachment);
        // The reply's row shows the quoted text, which is why, below, the first row showing that
        // text has to be sought.
        assertTrue("the reply quotes the message", AppRun.hasText(AppRun.row(messages, "on the disk"), "where is the report?"));
        // Multi-select below works on sent messages, so this waits for the reply to be accepted.
        AppRun.waitFor("sent", () -> reply.getStatus() == MsgStatusEnum.success);

        // multi-select from the text's long-press menu; the reply is selected too
        int original = 0; // the first row showing the text (the reply quotes it too)
        while (!AppRun.hasText(messages.getAdapter().getView(original, null, messages), "where is the report?")) original++;
        // shownRow with an index picks that exact row, so the long press lands on the original and
        // not on the reply that quotes it.
        AppRun.touchable(AppRun.shownRow(messages, original, "where is the report?").findViewById(R.id.message_item_content), "the message").performLongClick();
        AppRun.idle();
        // The long press shows a list dialog; its batch_edit entry switches the chat into
        // multi-select with the pressed message already chosen.
        AppRun.clickText(ShadowDialog.getLatestDialog().findViewById(R.id.easy_dialog_list_view), chat.getString(R.string.batch_edit));
        // The reply and the file are ticked too, three messages in all with the original, which
        // the merge detail counts below.
        AppRun.tap(AppRun.row(messages, "on the disk").findViewById(R.id.select_msg), "the reply's select box");
        AppRun.tap(AppRun.row(messages, "report.txt").findViewById(R.id.select_msg), "the file's select box");
        AppRun.tap(chat.findViewById(R.id.btn_forward), "the forward button");
        ListView choices = ShadowDialog.getLatestDialog().findViewById(R.id.easy_dialog_list_view);
        // Of the forward choices, the merge one sends all the chosen messages as one item.
        AppRun.clickText(choices, chat.getString(R.string.forward_merge));
        AppRun.idle();
        pickCarol(chat);
        // The merge arrives as a single message whose attachment is a MergeMsgsAttachment.
        AppRun.waitFor("merged to carol", () -> AppRun.recentWith(CAROL).getAttachment() instanceof im.yixin.app.qiye.module.session.extension.MergeMsgsAttachment);

        Activity toCarol = AppRun.openChat(main, "Carol Wang");
        ListView carolMessages = toCarol.findViewById(R.id.messageListView);
        // The merged item is found by its title string, since it shows no message text of its own.
        AppRun.waitFor("merged item shown", () -> AppRun.listShows(carolMessages, chat.getString(R.string.message_history_of)));
        AppRun.tap(AppRun.row(carolMessages, chat.getString(R.string.message_history_of)).findViewById(R.id.message_item_content), "the merged item");
        Activity detail = AppRun.start(AppRun.nextStarted(toCarol));
        assertEquals(im.yixin.b.qiye.module.session.activity.MergeMsgDetailActivity.class, detail.getClass());
        androidx.recyclerview.widget.RecyclerView items = detail.findViewById(R.id.item_list);
        // Worked numbers: one time tip plus the three chosen messages (the original, the reply and
        // the file) make 4 items.
        assertEquals("time tip and three messages", 4, items.getAdapter().getItemCount());
        View question = AppRun.touchable(AppRun.shownRow(items, "where is the report?"), "the message's row");
        View answer = AppRun.touchable(AppRun.shownRow(items, "on the disk"), "the reply's row");
        // The original must lie above its reply, so the merged items keep the order the messages
        // were sent in.
        assertTrue("the message, then the reply", question.getBottom() <= answer.getTop());
        // The file's row must show its file content view and accept a touch.
        AppRun.touchable(AppRun.shownRow(items, "report.txt").findViewById(R.id.content_file), "the file's row");
        Screenshots.capture(detail.getWindow().getDecorView(), "merge-detail");
    }

    /**
     * The chat settings' search finds the chat's messages by a word; from there its files, and its pictures
     * and videos, are listed; the global search finds the chats holding a word and opens one; its "more" row, shown
     * when more chats hit than it lists, opens the full list.
     */
    @Test
    public void searchInAChat() throws Exception {
        // Two of the three texts hold "budget"; "lunch?" does not and must not be found.
        AppRun.deliver(BOB, "the budget is approved");
        AppRun.deliver(BOB, "lunch?");
        AppRun.deliver(BOB, "budget review at five");
        // The file goes into the cache directory so the file message has a real file behind it.
        java.io.File doc = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "plan.txt");
        java.nio.file.Files.write(doc.toPath(), "plan".getBytes());
        IMMessage file = MessageBuilder.createFileMessage(Company.SEED_UID, SessionTypeEnum.P2P, doc, "plan.txt", null);
        // The same file backs the picture message; only how the picture is listed and which screen
        // it opens are checked.
        IMMessage picture = MessageBuilder.createImageMessage(Company.SEED_UID, SessionTypeEnum.P2P, doc, "photo.png", null);
        // A custom message whose attachment string, set on the next line, carries type 19 with mp4
        // data; the checks below expect it to be listed as media and to open the video player.
        IMMessage video = MessageBuilder.createCustomMessage(Company.SEED_UID, SessionTypeEnum.P2P, null);
        ((com.netease.nimlib.session.IMMessageImpl) video).setAttachStr("{\"type\":19,\"data\":{\"ext\":\"mp4\",\"w\":64,\"h\":64,\"dur\":3000}}");
        // Each message is marked as sent by BOB before delivery, so all three land in BOB's chat.
        for (IMMessage m : new IMMessage[] {file, picture, video}) {
            m.setFromAccount(BOB);
            LocalImServer.deliverMessage(m);
        }
        Activity chat = AppRun.openChat(main, "Bob Li");
        // The chat's settings screen is where the message search is reached.
        AppRun.tap(AppRun.chatButton(chat), "the chat's settings button");
        Activity settings = AppRun.start(AppRun.nextStarted(chat));
        AppRun.tap(settings.findViewById(R.id.search_message_content), "search the chat's messages");
        Activity search = AppRun.start(AppRun.nextStarted(settings));
        // settle lets the search screen lay out before its SearchView is looked up in the view
        // tree.
        AppRun.settle();
        androidx.appcompat.widget.SearchView query = AppRun.firstOf(search.getWindow().getDecorView(), androidx.appcompat.widget.SearchView.class);
        assertNotNull("the search box", query);
        // Passing true submits the query.
        query.setQuery("budget", true);
        ListView found = search.findViewById(R.id.searchResultList);
        AppRun.waitFor("the message found", () -> AppRun.listShows(found, "the budget is approved"));
        // The non-matching text must be absent even after the matching one has shown.
        assertTrue(!AppRun.listShows(found, "lunch?"));

        AppRun.tap(search.findViewById(R.id.btn_search_file), "the files button");
        Activity files = AppRun.start(AppRun.nextStarted(search));
        // The files list is filled asynchronously; only the file message is expected in it.
        AppRun.waitFor("the file listed", () -> AppRun.listShows(files.findViewById(R.id.listview), "plan.txt"));
        AppRun.clickText(files.findViewById(R.id.listview), "plan.txt");
        // The tap only records the intent, so its target class is compared by name instead of
        // starting it.
        assertEquals("the file opens in its preview", im.yixin.b.qiye.module.session.activity.FilePreviewActivity.class.getName(),
                AppRun.nextStarted(files).getComponent().getClassName());
        AppRun.tap(search.findViewById(R.id.btn_search_img), "the pictures and videos button");
        Activity media = AppRun.start(AppRun.nextStarted(search));
        GridView grid = media.findViewById(R.id.my_gridview);
        // Worked count: the picture and the video make 2; the file and the texts are not listed
        // here.
        AppRun.waitFor("the picture and the video listed", () -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
        java.util.Set<String> opened = new java.util.HashSet<>();
        // Each tap's intent is added to a set, so the check below holds whichever order the grid
        // shows the two in.
        for (int i = 0; i < 2; i++) {
            AppRun.clickAt(grid, i, "item " + i);
            opened.add(AppRun.nextStarted(media).getComponent().getClassName());
        }
        assertEquals("the picture opens in the image viewer, the video in the player", new java.util.HashSet<>(Arrays.asList(
                im.yixin.b.qiye.module.session.activity.ExplorerIMImageActivity.class.getName(),
                im.yixin.b.qiye.module.session.activity.WatchVideoActivity.class.getName())), opened);

        // across chats: the global search lists each chat holding the word; a chat with one hit opens at it
        AppRun.deliver(CAROL, "budget meeting moved");
        // sessionsTab finds the search control on the sessions tab of the main activity.
        AppRun.tap(AppRun.sessionsTab(main, R.id.search), "the sessions tab's search");
        Activity all = AppRun.start(AppRun.nextStarted(main));
        ((EditText) all.findViewById(R.id.search_view)).setText("budget");
        ListView hits = all.findViewById(R.id.searchResultList);
        // BOB's chat holds two hits and CAROL's one, so both chats are listed.
        AppRun.waitFor("both chats found", () -> AppRun.listShows(hits, "Bob Li") && AppRun.listShows(hits, "Carol Wang"));
        AppRun.clickText(hits, "Carol Wang");
        Activity toCarol = AppRun.start(AppRun.nextStarted(all, main));
        // CAROL's chat holds a single hit, so the tap opens her chat directly with that message
        // shown.
        AppRun.waitFor("carol's chat at the hit", () -> AppRun.listShows(toCarol.findViewById(R.id.messageListView), "budget meeting moved"));

        // a chat with several hits opens a search within it that lists each; a tap opens the chat at that one
        AppRun.tap(AppRun.sessionsTab(main, R.id.search), "the sessions tab's search");
        Activity again = AppRun.start(AppRun.nextStarted(main));
        ((EditText) again.findViewById(R.id.search_view)).setText("budget");
        ListView chats = again.findViewById(R.id.searchResultList);
        AppRun.waitFor("bob's chat found", () -> AppRun.listShows(chats, "Bob Li"));
        // BOB's chat holds two hits, so this tap opens a search within his chat instead of the
        // chat itself.
        AppRun.clickText(chats, "Bob Li");
        Activity inBob = AppRun.start(AppRun.nextStarted(again, main));
        ListView bobHits = inBob.findViewById(R.id.searchResultList);
        // the hits come after the screen's first frames
        AppRun.waitFor("both of bob's hits", () -> { AppRun.settle(); return AppRun.listShows(bobHits, "the budget is approved") && AppRun.listShows(bobHits, "budget review at five"); });
        // Tapping one hit opens BOB's chat at that message.
        AppRun.clickText(bobHits, "budget review at five");
        Activity toBob = AppRun.start(AppRun.nextStarted(inBob, main));
        AppRun.waitFor("bob's chat at the hit", () -> AppRun.listShows(toBob.findViewById(R.id.messageListView), "budget review at five"));

        // more chats hit than the section shows (3): its "more" row opens the full list of chats
        AppRun.deliver(DAVE, "budget slides");
        // DAVE and ERIN make four chats holding "budget" with BOB and CAROL, one more than the
        // section lists, so the "more" row must appear.
        AppRun.deliver(ERIN, "budget numbers");
        AppRun.tap(AppRun.sessionsTab(main, R.id.search), "the sessions tab's search");
        Activity four = AppRun.start(AppRun.nextStarted(main));
        ((EditText) four.findViewById(R.id.search_view)).setText("budget");
        ListView some = four.findViewById(R.id.searchResultList);
        // The more row is found by its string resource.
        AppRun.waitFor("the more row", () -> AppRun.listShows(some, four.getString(R.string.show_more_results)));
        AppRun.clickText(some, four.getString(R.string.show_more_results));
        Activity more = AppRun.start(AppRun.nextStarted(four, main)); // it searches the same word itself
        ListView every = more.findViewById(R.id.searchResultList);
        // All four chats by display name must be in the full list; settle inside the poll lets the
        // list's own search finish.
        AppRun.waitFor("all four chats", () -> { AppRun.settle(); return AppRun.listShows(every, "Bob Li") && AppRun.listShows(every, "Carol Wang")
                && AppRun.listShows(every, "Dave Zhou") && AppRun.listShows(every, "Erin Xu"); });
    }

    /** The chat's search box cleared while its search is still running: the results that come after it stay hidden. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aChatSearchClearedBeforeItsResultsShowsNone() throws Exception {
        // erin's chat: the IM stand-in keeps each chat's messages for the class's later tests, which count bob's
        AppRun.deliver(ERIN, "the budget is approved");
        // Another colleague's chat keeps BOB's counts unchanged for later tests.
        Activity chat = AppRun.openChat(main, "Erin Xu");
        AppRun.tap(AppRun.chatButton(chat), "the chat's settings button");
        Activity settings = AppRun.start(AppRun.nextStarted(chat));
        AppRun.tap(settings.findViewById(R.id.search_message_content), "search the chat's messages");
        Activity search = AppRun.start(AppRun.nextStarted(settings));
        // Lets the search screen finish its first frames before its SearchView is looked up.
        AppRun.settle();
        androidx.appcompat.widget.SearchView query = AppRun.firstOf(search.getWindow().getDecorView(), androidx.appcompat.widget.SearchView.class);
        // Passing false does not submit; the search starts from the text change alone.
        query.setQuery("budget", false);
        // The box is cleared at once, before the looper has run, so the search's results come back
        // after the text is already empty.
        query.setQuery("", false);
        // settle lets those late results arrive, so the checks below see what was done with them.
        AppRun.settle();
        ListView found = search.findViewById(R.id.searchResultList);
        // Results that come after the clearing must not show: the list stays hidden.
        assertEquals(View.GONE, found.getVisibility());
        // Headers and footers are subtracted so that only result rows are counted, and there must
        // be none.
        assertEquals(0, found.getAdapter().getCount() - found.getHeaderViewsCount() - found.getFooterViewsCount());
        Screenshots.capture(search.getWindow().getDecorView(), "chat-search-cleared");
    }

    /** A chat's search scrolled to its end loads on past a full page of hits that it does not list (tips): the older text shows. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aChatSearchLoadsPastAPageOfTips() throws Exception {
        // erin's chat, oldest first: a text, then 20 tips, then 20 texts, each a millisecond apart (the search pages by time)
        AppRun.deliver(ERIN, "invoice from march");
        // Worked numbers: i from 0 to 19 delivers 20 tips "invoice sent 0" to "invoice sent 19"; i
        // from 20 to 39 delivers 20 texts "invoice 20" to "invoice 39".
        for (int i = 0; i < 40; i++) {
            // Sleeping 2 ms apart keeps every message's time distinct, which the time-based paging
            // relies on.
            Thread.sleep(2);
            if (i >= 20) {
                AppRun.deliver(ERIN, "invoice " + i);
                continue;
            }
            // Tips hold the search word in their content but are not listed as hits, so a full
            // page of them yields nothing to show.
            IMMessage tip = MessageBuilder.createTipMessage(Company.SEED_UID, SessionTypeEnum.P2P);
            tip.setContent("invoice sent " + i);
            tip.setFromAccount(ERIN);
            LocalImServer.deliverMessage(tip);
        }
        Activity chat = AppRun.openChat(main, "Erin Xu");
        AppRun.tap(AppRun.chatButton(chat), "the chat's settings button");
        Activity settings = AppRun.start(AppRun.nextStarted(chat));
        AppRun.tap(settings.findViewById(R.id.search_message_content), "search the chat's messages");
        Activity search = AppRun.start(AppRun.nextStarted(settings));
        AppRun.settle();
        androidx.appcompat.widget.SearchView query = AppRun.firstOf(search.getWindow().getDecorView(), androidx.appcompat.widget.SearchView.class);
        // Passing true submits the search at once.
        query.setQuery("invoice", true);
        ListView found = search.findViewById(R.id.searchResultList);
        // "invoice 39" is the newest text, so the first page is in once it shows.
        AppRun.waitFor("the newest texts", () -> AppRun.listShows(found, "invoice 39"));
        // scrolled to the end, as a user scrolls: the page of tips, then the older text, load within a few frames
        found.setSelection(found.getCount() - 1);
        // At most 20 frames of 16 ms, about 320 ms of main-looper time, are given; the loop stops
        // as soon as the old text shows.
        for (int i = 0; i < 20 && !AppRun.listShows(found, "invoice from march"); i++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
        }
        assertTrue("the older text found", AppRun.listShows(found, "invoice from march"));
        // Also fetches the row's view for the old text, beyond finding it in the list.
        AppRun.row(found, "invoice from march");
        Screenshots.capture(search.getWindow().getDecorView(), "chat-search-past-tips");
    }

    /** A reply picked in multi-select (opened from the message it answers) and deleted leaves the chat. */
    @Test
    public void multiSelectDeletesAReply() throws Exception {
        // BOB's message is what the reply answers.
        AppRun.deliver(BOB, "where is the report?");
        Activity chat = AppRun.openChat(main, "Bob Li");
        ListView messages = chat.findViewById(R.id.messageListView);
        AppRun.waitFor("shown", () -> AppRun.listShows(messages, "where is the report?"));
        // Starts a reply to BOB's message, as in the merge test.
        AppRun.menuItem(chat, messages, "where is the report?", R.string.feedback);
        send(chat, "on the disk");
        // The reply must be shown and accepted by the server before it can be selected.
        AppRun.waitFor("reply sent", () -> AppRun.listShows(messages, "on the disk") && AppRun.recentWith(BOB).getMsgStatus() == MsgStatusEnum.success);
        // The same search as in the merge test: the reply quotes the text, so the original is the
        // first row showing it.
        int original = 0; // the first row showing the text (the reply quotes it too)
        while (!AppRun.hasText(messages.getAdapter().getView(original, null, messages), "where is the report?")) original++;
        // The long press is on the original; batch_edit then starts multi-select from it.
        AppRun.touchable(AppRun.shownRow(messages, original, "where is the report?").findViewById(R.id.message_item_content), "the message").performLongClick();
        AppRun.idle();
        AppRun.clickText(ShadowDialog.getLatestDialog().findViewById(R.id.easy_dialog_list_view), chat.getString(R.string.batch_edit));
        // Only the reply is ticked here; the original was chosen by the long press, but only the
        // reply's removal is checked.
        AppRun.tap(AppRun.row(messages, "on the disk").findViewById(R.id.select_msg), "the reply's select box");
        AppRun.tap(chat.findViewById(R.id.btn_delete), "the delete button");
        // Deleting needs the confirmation dialog's positive button.
        AppRun.tap(ShadowDialog.getLatestDialog().findViewById(R.id.easy_dialog_positive_btn), "the confirmation's delete");
        // settle runs inside each poll, so the list's refresh after the delete gets main-looper
        // time.
        AppRun.waitFor("the reply gone", () -> { AppRun.settle(); return !AppRun.listShows(messages, "on the disk"); });
    }

    /** A chat's files, listed from its message search, stand under the title of the month they came in. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void chatFilesUnderTheirMonth() throws Exception {
        // The file is delivered during the test, so it falls in the current month and under the
        // this_month title.
        java.io.File doc = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "plan.txt");
        java.nio.file.Files.write(doc.toPath(), "plan".getBytes());
        IMMessage file = MessageBuilder.createFileMessage(Company.SEED_UID, SessionTypeEnum.P2P, doc, "plan.txt", null);
        file.setFromAccount(BOB);
        LocalImServer.deliverMessage(file);
        Activity chat = AppRun.openChat(main, "Bob Li");
        AppRun.tap(AppRun.chatButton(chat), "the chat's settings button");
        Activity settings = AppRun.start(AppRun.nextStarted(chat));
        AppRun.tap(settings.findViewById(R.id.search_message_content), "search the chat's messages");
        Activity search = AppRun.start(AppRun.nextStarted(settings));
        AppRun.tap(search.findViewById(R.id.btn_search_file), "the files button");
        Activity files = AppRun.start(AppRun.nextStarted(search));
        ListView list = files.findViewById(R.id.listview);
        // The files list loads asynchronously before its title and rows can be checked.
        AppRun.waitFor("the file listed", () -> AppRun.listShows(list, "plan.txt"));
        Screenshots.capture(files.getWindow().getDecorView(), "chat-files");
        // The month title is checked as a row in the same list as the file.
        assertTrue("the month's title", AppRun.listShows(list, files.getString(R.string.this_month)));
    }

    /**
     * The image viewer opened from dave's latest picture holds both of his pictures; swiped to the other one,
     * its menu forwards that one to carol through the picker and saves it to the device.
     */
    @Test
    public void imageViewerSwipesForwardsAndSaves() throws Exception {
        // CAROL writes first so she can be picked as the forward's target.
        AppRun.deliver(CAROL, "morning");
        IMMessage[] pictures = new IMMessage[2];
        // Picture 0 is first.jpg and picture 1 is second.jpg, both sent by DAVE and delivered in
        // that order, so second.jpg is the newer.
        for (int i = 0; i < 2; i++) {
            String name = i == 0 ? "first.jpg" : "second.jpg";
            pictures[i] = MessageBuilder.createImageMessage(Company.SEED_UID, SessionTypeEnum.P2P, AppRun.photo(name), name, null);
            pictures[i].setFromAccount(DAVE);
            LocalImServer.deliverMessage(pictures[i]);
        }
        Activity chat = AppRun.openChat(main, "Dave Zhou");
        ListView messages = chat.findViewById(R.id.messageListView);
        // The count is at least 2, not exactly 2, since rows beyond the two pictures may be listed
        // as well.
        AppRun.waitFor("both pictures listed", () -> messages.getAdapter() != null && messages.getAdapter().getCount() >= 2);
        AppRun.settle();
        // The last row is the newest message, second.jpg.
        int last = messages.getAdapter().getCount() - 1;
        AppRun.tap(AppRun.shownRow(messages, last, "row " + last).findViewById(R.id.message_item_content), "the message_item_content of row " + last);
        Intent open = AppRun.nextStarted(chat);
        // The intent's target class is checked before the viewer is started from it.
        assertEquals(im.yixin.b.qiye.module.session.activity.ExplorerIMImageActivity.class.getName(), open.getComponent().getClassName());
        Activity viewer = AppRun.start(open);
        androidx.viewpager.widget.ViewPager pager = viewer.findViewById(R.id.view_pager_image);
        // The viewer's pager must hold both of DAVE's pictures, not only the tapped one.
        AppRun.waitFor("both pictures in the viewer", () -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        // 1 - current switches between pages 0 and 1; opened at the tapped picture, this swipes to
        // the other one, first.jpg, which the forward check below expects.
        pager.setCurrentItem(1 - pager.getCurrentItem());
        AppRun.settle();

        AppRun.tap(viewer.findViewById(R.id.more_action_menu), "the viewer's menu");
        AppRun.settle();
        // dialogItem picks the entry from the menu's list dialog.
        dialogItem(viewer.getString(R.string.menu_share_to_contact));
        // The viewer starts the contact picker; pickCarol picks her and hands the result back to
        // the viewer.
        pickCarol(viewer);
        AppRun.waitFor("the other picture forwarded to carol", () -> {
            // recent returns null until a session with CAROL is found, hence the null check.
            com.netease.nimlib.sdk.msg.model.RecentContact r = recent(CAROL);
            return r != null && r.getAttachment() instanceof com.netease.nimlib.sdk.msg.attachment.ImageAttachment
                    && "first.jpg".equals(((com.netease.nimlib.sdk.msg.attachment.ImageAttachment) r.getAttachment()).getDisplayName());
        });

        AppRun.tap(viewer.findViewById(R.id.more_action_menu), "the viewer's menu");
        AppRun.settle();
        dialogItem(viewer.getString(R.string.save_to_device));
        // The directory the app uses for images, where the saved picture is looked for.
        java.io.File album = new java.io.File(storage.StorageHelper.getFilePath(storage.StorageType.TYPE_IMAGE));
        // The saved file's name is expected to start with the first picture's file name, the one
        // shown after the swipe.
        String saved = ((com.netease.nimlib.sdk.msg.attachment.FileAttachment) pictures[0].getAttachment()).getFileName();
        AppRun.waitFor("the picture saved to the device's pictures", () -> {
            AppRun.settle();
            // list() gives null while the directory does not exist, so that case counts as not
            // saved yet.
            return album.list() != null && Arrays.stream(album.list()).anyMatch(n -> n.startsWith(saved));
        });
    }

    /**
     * The original picture: dave's picture sent as original, whose original the file server no longer has:
     * "view original" in the image viewer tells that the download failed, and the original stays on offer.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void imageViewerOriginalGoneFromServer() throws Exception {
        // The photo comes from AppRun.photo, so the thumbnail shown in the chat is available
        // locally.
        IMMessage picture = MessageBuilder.createImageMessage(Company.SEED_UID, SessionTypeEnum.P2P, AppRun.photo("big.jpg"), "big.jpg", null);
        ((com.netease.nimlib.sdk.msg.attachment.FileAttachment) picture.getAttachment()).setUrl(server.host() + "/files/big-original.jpg");
        // The extension key orImageSize with 4096 marks the picture as sent with its original; its
        // URL was set on the server's host to a file the server lacks.
        java.util.Map<String, Object> ext = new java.util.HashMap<>();
        ext.put("orImageSize", 4096);
        picture.setRemoteExtension(ext);
        // viewDavesPicture delivers the picture as DAVE's and opens it in the image viewer.
        Activity viewer = viewDavesPicture(picture);
        AppRun.settle();
        // "View original" starts the download from the server, which fails.
        AppRun.tap(viewer.findViewById(R.id.scan_origin_btn), "view original");
        AppRun.waitFor("the download failed", () -> {
            // The failure is shown as a toast whose custom view holds the
            // download_failed_and_try_again text, so the toast's view is searched rather than its
            // plain text.
            android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
            return toast != null && toast.getView() != null && AppRun.hasText(toast.getView(), viewer.getString(R.string.download_failed_and_try_again));
        });
        // Lets the viewer finish handling the failure before the button is checked.
        AppRun.settle();
        // After the failure, the button must still be there and accept a touch, so the user can
        // try again.
        AppRun.touchable(viewer.findViewById(R.id.scan_origin_btn), "view original, still offered");
        Screenshots.capture(viewer.getWindow().getDecorView(), "image-original-failed");
    }

    /**
     * A camera photo whose file records a quarter turn (EXIF orientation 6): dave's 400x300 shot opens in the image
     * viewer turned as recorded, 300 wide and 400 tall.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void imageViewerTurnsAPhotoAsItsFileRecords() throws Exception {
        java.io.File shot = AppRun.photo("turned.jpg");
        // ExifInterface rewrites the orientation tag into the photo's own file before the message
        // is built from it.
        androidx.exifinterface.media.ExifInterface exif = new androidx.exifinterface.media.ExifInterface(shot.getAbsolutePath());
        exif.setAttribute(androidx.exifinterface.media.ExifInterface.TAG_ORIENTATION, "6");
        exif.saveAttributes();
        Activity viewer = viewDavesPicture(MessageBuilder.createImageMessage(Company.SEED_UID, SessionTypeEnum.P2P, shot, "turned.jpg", null));
        // A one-element array lets the lambda below hand the shown bitmap out of the wait.
        android.graphics.Bitmap[] shown = new android.graphics.Bitmap[1];
        AppRun.waitFor("the picture shown", () -> {
            AppRun.settle();
            im.yixin.b.qiye.module.session.view.SubsamplingScaleImageView v = AppRun.firstOf(viewer.getWindow().getDecorView(),
                    im.yixin.b.qiye.module.session.view.SubsamplingScaleImageView.class);
            // The assignment inside the condition keeps the bitmap that satisfied the wait.
            return v != null && (shown[0] = v.getDisplayedBitmap()) != null;
        });
        // EXIF orientation 6 is a quarter turn, so the 400 by 300 source must show 300 wide and
        // 400 tall; an unturned bitmap would fail both checks.
        assertEquals("shown width", 300, shown[0].getWidth());
        assertEquals("shown height", 400, shown[0].getHeight());
        Screenshots.capture(viewer.getWindow().getDecorView(), "image-viewer-turned");
    }

    /** Dave's picture delivered to me, his chat opened from its row and the picture tapped: the image viewer. */
    private Activity viewDavesPicture(IMMessage picture) throws Exception {
        // Marked as DAVE's before delivery, so the picture lands in his chat.
        picture.setFromAccount(DAVE);
        LocalImServer.deliverMessage(picture);
        Activity chat = AppRun.openChat(main, "Dave Zhou");
        ListView messages = chat.findViewById(R.id.messageListView);
        // At least one row: the picture, possibly alongside other rows.
        AppRun.waitFor("the picture listed", () -> messages.getAdapter() != null && messages.getAdapter().getCount() >= 1);
        AppRun.settle();
        // The last row is the newest message, the picture just delivered.
        int last = messages.getAdapter().getCount() - 1;
        AppRun.tap(AppRun.shownRow(messages, last, "row " + last).findViewById(R.id.message_item_content), "the picture");
        // The tap only records the viewer's intent; it is started here and returned.
        return AppRun.start(AppRun.nextStarted(chat));
    }

    /** Clicks the item with the label in the latest list dialog. */
    private static void dialogItem(String label) {
        // Reads the list of whichever dialog was shown last, so it must be called after the dialog
        // has opened.
        ListView items = ShadowDialog.getLatestDialog().findViewById(R.id.easy_dialog_list_view);
        AppRun.clickText(items, label);
        // Lets the chosen entry's action run before the caller goes on.
        AppRun.idle();
    }

    /** The recent session with the account, or null while there is none. */
    private static com.netease.nimlib.sdk.msg.model.RecentContact recent(String account) {
        // Queries the recent sessions synchronously and returns the first whose contact id matches
        // the account.
        for (com.netease.nimlib.sdk.msg.model.RecentContact r : com.netease.nimlib.sdk.NIMClient
                .getService(com.netease.nimlib.sdk.msg.MsgService.class).queryRecentContactsBlock()) {
            if (account.equals(r.getContactId())) return r;
        }
        // No recent session with the account yet.
        return null;
    }

    /** Text left in the input of a chat is kept as that session's draft and is back when the chat opens again. */
    @Test
    public void draftKeptPerSession() throws Exception {
        // BOB's chat is opened first, to leave a draft in it.
        Activity toBob = AppRun.openChat(main, "Bob Li");
        ((EditText) toBob.findViewById(R.id.editTextMessage)).setText("half-written reply");
        // toBackground sends the app to the background, which is when the draft is stored.
        AppRun.toBackground(); // the user leaves the chat: it keeps the draft
        // The session list shows the draft text in BOB's row, which is also how that row is found
        // below.
        AppRun.waitFor("the session list shows the draft", () -> AppRun.listShows(main.findViewById(R.id.session_list), "half-written reply"));

        Activity other = AppRun.openChat(main, "Carol Wang");
        // CAROL's chat must open empty: the draft belongs to BOB's session only.
        assertEquals("", ((EditText) other.findViewById(R.id.editTextMessage)).getText().toString());
        // The row showing the draft is BOB's, so this reopens his chat.
        AppRun.clickText(main.findViewById(R.id.session_list), "half-written reply");
        Activity again = AppRun.start(AppRun.nextStarted(main));
        // The input is filled asynchronously after the chat starts, hence the wait.
        AppRun.waitFor("draft restored", () -> "half-written reply".equals(((EditText) again.findViewById(R.id.editTextMessage)).getText().toString()));
    }


    /** Each custom message type of the parser is drawn by its own item; an unknown type by the fallback item. */
    @Test
    public void customMessagesShowInTheirItems() throws Exception {
        // Worked count: 38 type numbers, including 9999, which no parser type matches.
        int[] types = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 28, 29, 30, 102, 103, 1000, 1001, 1002, 2000, 2001, 2003, 2200, 9999};
        // Maps each delivered message's uuid to its label, so list rows can be tied back to the
        // type that made them.
        java.util.Map<String, String> typeOf = new java.util.HashMap<>();
        // payloads too thin for their items (lists and names they read): a chat that draws them would fail, so their
        // items are only named here
        java.util.Set<String> notDrawn = new java.util.HashSet<>(Arrays.asList("t9", "t15", "t23", "t25"));
        // Counts the types that are checked without being delivered; four, those in notDrawn.
        int thin = 0;
        for (int type : types) {
            // The attachment string set on the next line is {"type":N,"data":{"content":"tN"}}, so
            // every message carries its own label.
            IMMessage m = MessageBuilder.createCustomMessage(Company.SEED_UID, SessionTypeEnum.P2P, null);
            m.setFromAccount(ERIN);
            ((com.netease.nimlib.session.IMMessageImpl) m).setAttachStr("{\"type\":" + type + ",\"data\":{\"content\":\"t" + type + "\"}}");
            // These types get only the factory check: they must not map to the fallback item, and
            // they are left out of the chat.
            if (notDrawn.contains("t" + type)) {
                assertTrue("t" + type, MsgViewHolderFactory.getViewHolderClass(m) != MsgViewHolderUnknown.class);
                thin++;
                continue;
            }
            // The uuid is recorded before delivery so its row can be matched below.
            typeOf.put(m.getUuid(), "t" + type);
            LocalImServer.deliverMessage(m);
        }
        Activity chat = AppRun.openChat(main, "Erin Xu");
        ListView messages = chat.findViewById(R.id.messageListView);
        // Worked numbers: 38 types less the 4 not drawn leaves 34 messages in the chat.
        int drawn = types.length - thin;
        // At least, not exactly, the drawn count, since the chat may list other rows besides them.
        AppRun.waitFor("all listed", () -> messages.getAdapter() != null && messages.getAdapter().getCount() >= drawn);
        // types the parser knows without an item of their own (EmailAttachment2, CloudDiskItem, TeamAVChat, WebLink), and an unknown type
        java.util.Set<String> fallback = new java.util.HashSet<>(Arrays.asList("t3", "t6", "t102", "t2001", "t9999"));
        // Counts the rows matched to a delivered message; it must reach 34.
        int seen = 0;
        for (int i = 0; i < messages.getAdapter().getCount(); i++) {
            IMMessage m = (IMMessage) messages.getAdapter().getItem(i);
            String key = typeOf.get(m.getUuid());
            // Rows not made by this test, such as time tips, are skipped.
            if (key == null) continue;
            seen++;
            Class<?> item = MsgViewHolderFactory.getViewHolderClass(m);
            // The fallback item is used exactly for the five labels in the set, and no other type
            // may fall back.
            assertEquals(key + " " + item.getSimpleName(), fallback.contains(key), item == MsgViewHolderUnknown.class);
            // The drawn row's tag must be an instance of the holder class the factory names, so
            // the adapter really used that item.
            assertEquals(key, item, messages.getAdapter().getView(i, null, messages).getTag().getClass());
        }
        // Each of the 34 delivered messages was found in the list exactly once.
        assertEquals(drawn, seen);
    }


    // ---------------------------------------------------------------- helpers

    /** The picker that the screen opened: Carol picked and confirmed, the pick handed back to the screen. */
    private static void pickCarol(Activity from) throws Exception {
        // The picker must be the latest intent the given screen started.
        Intent pick = AppRun.nextStarted(from);
        assertNotNull("the picker opens", pick);
        Activity picker = AppRun.start(pick);
        AbsListView people = AppRun.listShowing(picker.getWindow().getDecorView(), "Carol Wang");
        // The tap only ticks CAROL; the picker finishes when its OK button is tapped.
        AppRun.clickText(people, "Carol Wang");
        AppRun.idle();
        // Confirming sets the picker's result and finishes it.
        AppRun.tap(picker.findViewById(R.id.btnSelect), "the picker's OK");
        AppRun.idle();
        assertTrue("the picker returns the pick", picker.isFinishing());
        // Robolectric does not pass results between activities, so the result is delivered to the
        // screen that started the picker by hand.
        shadowOf(from).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /**
     * Types the text into the chat's input, taps send and idles so the send is handed on before
     * the caller goes on; callers wait for the row themselves.
     */
    private static void send(Activity chat, String text) {
        // a finger on the field focuses it: the send button shows for a focused field with text
        AppRun.type(chat.findViewById(R.id.editTextMessage), text);
        AppRun.tap(chat.findViewById(R.id.buttonSendMessage), "the send button");
        // Lets the send's work on the main looper run before returning.
        AppRun.idle();
    }
}
