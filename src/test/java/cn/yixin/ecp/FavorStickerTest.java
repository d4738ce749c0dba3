package cn.yixin.ecp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.netease.nimlib.LocalImServer;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.runners.MethodSorters;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;



import app.preferences.AppPreferences;
import im.yixin.b.qiye.module.favor.activity.FavorDetailActivity;
import im.yixin.b.qiye.module.favor.activity.FavorListActivity;
import localserver.Company;
import localserver.CompanyServer;

/** Favourites and stickers, from a kept login on the stand-ins (markdown: MeetingTest's AI summary). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
// favourites first: FavorManager is a process-wide singleton bound to the event bus by the first test's login sync,
// and AppRun.stop empties the bus after each test
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class FavorStickerTest {
    private static final String BOB = "10002";
    private static final String CAROL = "10003";
    private CompanyServer server;
    private Activity main;

    @Before
    public void setUp() throws Exception {
        server = AppRun.startServer();
        Intent next = AppRun.loginKept(server);
        // a kept login's start has the policy agreed when FNApplication starts, which then sets up the IM kit
        // (NimKit: image loader, attachment parser, message items); AppRun agrees only after the application started
        com.netease.service.nim.NimPluginHelper.initNimSDKDelay(org.robolectric.RuntimeEnvironment.getApplication());
        main = AppRun.start(next);
    }

    @After
    public void tearDown() {
        AppRun.stop(server);
    }

    /**
     * A message favoured from the chat's long-press menu is listed under the drawer's favourites, opens its
     * detail, is sent on to another chat through the "+" favourite action, and is deleted (on the server too).
     */
    @Test
    public void favouritesListDetailDeleteAndSendOn() throws Exception {
        AppRun.deliver(BOB, "the plan is final");
        Activity chat = AppRun.openChat(main, "Bob Li");
        ListView messages = chat.findViewById(R.id.messageListView);
        AppRun.waitFor("message shown", () -> AppRun.listShows(messages, "the plan is final"));
        AppRun.menuItem(chat, messages, "the plan is final", R.string.favor);
        clickDialogButton(); // the first favourite's hint
        AppRun.waitFor("the server keeps the favourite", () -> kept(server.company.users.get(Company.SEED_UID).favors) == 1);
        // the app's "favoured" hint on the server's reply, before the send-on confirm
        AppRun.waitFor("favoured hint", () -> AppRun.hasText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), chat.getString(R.string.already_favor)));

        AppRun.drawerEntry(main, R.id.favorite);
        Activity favors = AppRun.start(AppRun.nextStarted(main));
        assertTrue(favors instanceof FavorListActivity);
        ListView list = favors.findViewById(R.id.list_favor);
        AppRun.waitFor("listed", () -> AppRun.listShows(list, "the plan is final"));

        AppRun.clickText(list, "the plan is final");
        Activity detail = AppRun.start(AppRun.nextStarted(favors));
        assertTrue(detail instanceof FavorDetailActivity);
        AppRun.waitFor("detail shows the text", () -> AppRun.hasText(detail.getWindow().getDecorView(), "the plan is final"));

        // send on: the "+" favourite action of carol's chat lists the favourites; a tap sends it there after a confirm
        Activity toCarol = AppRun.openChat(main, "Carol Wang");
        AppRun.tap(toCarol.findViewById(R.id.buttonMoreFuntionInText), "the chat's + button");
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        View favourAction = AppRun.findText(toCarol.findViewById(R.id.view_pager), toCarol.getString(R.string.favor));
        assertNotNull("the favourite action", favourAction);
        View grid = favourAction;
        while (!(grid instanceof GridView)) grid = (View) grid.getParent();
        AppRun.clickText((GridView) grid, toCarol.getString(R.string.favor));
        Activity pick = AppRun.start(AppRun.nextStarted(toCarol));
        ListView pickList = pick.findViewById(R.id.list_favor);
        AppRun.waitFor("listed to pick", () -> AppRun.listShows(pickList, "the plan is final"));
        AppRun.clickText(pickList, "the plan is final");
        clickDialogButton();
        AppRun.waitFor("sent on to carol", () -> "the plan is final".equals(content(CAROL)));
        assertTrue(pick.isFinishing());

        // delete from the list: long-press, delete, confirm; gone here and on the server
        list.getOnItemLongClickListener().onItemLongClick(list, AppRun.touchable(AppRun.row(list, "the plan is final"), "the favourite"), AppRun.position(list, "the plan is final"), 0);
        AppRun.idle();
        AppRun.tap(AppRun.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), favors.getString(R.string.delete)), "delete");
        clickDialogButton();
        AppRun.waitFor("gone from the list", () -> !AppRun.listShows(list, "the plan is final"));
        AppRun.waitFor("gone on the server", () -> kept(server.company.users.get(Company.SEED_UID).favors) == 0);
    }

    /**
     * A text, a picture, a voice message, a file, an app card, a link, a video, merged messages, a third-party card, a
     * question and an attendance card from bob, favoured from the chat and listed together (eleven kinds of row), the
     * later ten open from the favourites list in their own
     * screens: the picture in the detail (a tap previews it), the voice in the detail with its length, the file in the
     * attachment screen, the card in the detail, the link in the web screen, the video in the player, the merged
     * messages in their detail, the third-party card in the detail, the question in its app's page and the attendance
     * card in the attendance screen (their apps are the company's).
     */
    @Test
    public void favouritesOfEachKindOpenTheirDetail() throws Exception {
        java.io.File voiceFile = new java.io.File(org.robolectric.RuntimeEnvironment.getApplication().getFilesDir(), "hello.aac");
        java.nio.file.Files.write(voiceFile.toPath(), new byte[512]);
        java.io.File doc = new java.io.File(org.robolectric.RuntimeEnvironment.getApplication().getFilesDir(), "notes.txt");
        java.nio.file.Files.write(doc.toPath(), "notes".getBytes());
        java.io.File clip = new java.io.File(org.robolectric.RuntimeEnvironment.getApplication().getFilesDir(), "clip.mp4");
        java.nio.file.Files.write(clip.toPath(), new byte[2048]);
        String page = server.fileUrl("results.html");
        IMMessage[] sent = {
                MessageBuilder.createTextMessage(Company.SEED_UID, SessionTypeEnum.P2P, "keep this note"),
                MessageBuilder.createImageMessage(Company.SEED_UID, SessionTypeEnum.P2P, AppRun.photo("view.jpg"), "view.jpg", null),
                MessageBuilder.createAudioMessage(Company.SEED_UID, SessionTypeEnum.P2P, voiceFile, 3000, null),
                MessageBuilder.createFileMessage(Company.SEED_UID, SessionTypeEnum.P2P, doc, "notes.txt", null),
                custom("{\"type\":1,\"data\":{\"appId\":\"a1\",\"headTitle\":\"Leave\",\"title\":\"Leave request\",\"content\":\"approved\"}}"),
                custom("{\"type\":2,\"data\":{\"url\":\"" + page + "\",\"title\":\"Quarterly results\"}}"),
                custom("{\"type\":10,\"data\":{\"title\":\"Chat history\",\"data\":[{\"uid\":\"" + CAROL
                        + "\",\"mt\":0,\"na\":\"Carol Wang\",\"t\":1700000000000,\"c\":\"ship on friday\"}]}}"),
                im.yixin.qiye.module.session.helper.MessageHelper.createVideoMessage(Company.SEED_UID, SessionTypeEnum.P2P, clip, 3000, 320, 240, "clip.mp4", 0),
                custom("{\"type\":4,\"data\":{\"appId\":\"a2\",\"headTitle\":\"Partner\",\"title\":\"Partner news\",\"content\":\"from the partner\"}}"),
                custom("{\"type\":20,\"data\":{\"appId\":\"survey\",\"title\":\"Lunch survey\",\"mobileUrl\":\"" + page + "\"}}"),
                custom("{\"type\":21,\"data\":{\"appId\":\"attend\",\"title\":\"Clock in\"}}")};
        for (String id : new String[]{"survey", "attend"}) { // the question's and the attendance's apps are the company's
            com.alibaba.fastjson.JSONObject app = new com.alibaba.fastjson.JSONObject();
            app.put("appId", id);
            app.put("appName", id);
            app.put("url", server.fileUrl(id + ".html"));
            app.put("sortNum", "1");
            app.put("visible", 1);
            synchronized (server.company) { server.company.apps.add(app); }
        }
        server.company.companyId = im.yixin.b.qiye.model.cache.AppCache.getCompanyId();
        for (IMMessage m : sent) { // bob's files are on the file server
            if (m.getAttachment() instanceof com.netease.nimlib.sdk.msg.attachment.FileAttachment) {
                com.netease.nimlib.sdk.msg.attachment.FileAttachment a = (com.netease.nimlib.sdk.msg.attachment.FileAttachment) m.getAttachment();
                a.setUrl(upload(new java.io.File(a.getPath()).getName(), java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(a.getPath()))));
            }
            m.setFromAccount(BOB);
            LocalImServer.deliverMessage(m);
        }
        Activity chat = AppRun.openChat(main, "Bob Li");
        ListView messages = chat.findViewById(R.id.messageListView);
        AppRun.waitFor("all listed", () -> messages.getAdapter() != null && messages.getAdapter().getCount() >= sent.length);
        AppRun.settle();
        int favoured = 0;
        for (IMMessage m : sent) {
            for (int i = 0; i < messages.getAdapter().getCount(); i++) {
                if (!m.getUuid().equals(((IMMessage) messages.getAdapter().getItem(i)).getUuid())) continue;
                AppRun.touchable(AppRun.shownRow(messages, i, "row " + i).findViewById(R.id.message_item_content), "the message_item_content of row " + i).performLongClick();
                AppRun.idle();
                ListView items = ShadowDialog.getLatestDialog().findViewById(R.id.easy_dialog_list_view);
                AppRun.clickText(items, chat.getString(R.string.favor));
                AppRun.idle();
                Dialog hint = ShadowDialog.getLatestDialog();
                if (hint.isShowing() && hint.findViewById(R.id.easy_dialog_positive_btn) != null) clickDialogButton(); // the first favourite's hint
                int n = ++favoured;
                AppRun.waitFor("the server keeps the " + m.getMsgType(), () -> kept(server.company.users.get(Company.SEED_UID).favors) == n);
                // the app's "favoured" hint on the server's reply, before the next long-press's menu
                AppRun.waitFor("favoured hint", () -> AppRun.hasText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), chat.getString(R.string.already_favor)));
            }
        }

        AppRun.drawerEntry(main, R.id.favorite);
        Activity favors = AppRun.start(AppRun.nextStarted(main));
        ListView list = favors.findViewById(R.id.list_favor);
        Activity picture = AppRun.start(openFavor(favors, list, 3));
        AppRun.waitFor("the picture shown", () -> {
            AppRun.settle();
            return ((android.widget.ImageView) picture.findViewById(R.id.image)).getDrawable() != null;
        });
        AppRun.tap(picture.findViewById(R.id.image), "the picture");
        assertEquals(im.yixin.b.qiye.common.media.picker.activity.PreviewUrlOrFileActivity.class.getName(),
                AppRun.nextStarted(picture).getComponent().getClassName());
        Activity voice = AppRun.start(openFavor(favors, list, 2));
        AppRun.waitFor("the voice's length", () -> AppRun.hasText(voice.findViewById(R.id.audio_time), "3\""));
        Activity file = AppRun.start(openFavor(favors, list, 4));
        assertEquals(im.yixin.b.qiye.module.session.activity.AttachmentActivity.class, file.getClass());
        AppRun.waitFor("the file's name shown", () -> AppRun.hasText(file.getWindow().getDecorView(), "notes.txt"));
        Activity card = AppRun.start(openFavor(favors, list, 5));
        AppRun.waitFor("the card shown", () -> AppRun.hasText(card.getWindow().getDecorView(), "Leave request"));
        Intent link = openFavor(favors, list, 7);
        assertEquals(im.yixin.b.qiye.module.webview.WebViewActivity.class.getName(), link.getComponent().getClassName());
        assertEquals("the link opens its page", page, ((im.yixin.b.qiye.module.webview.YXWebViewFragment.Option)
                link.getSerializableExtra(im.yixin.b.qiye.module.webview.WebViewActivity.EXTRA_PARAM)).url);
        assertEquals(im.yixin.b.qiye.module.session.activity.WatchVideoActivity.class.getName(),
                openFavor(favors, list, 9).getComponent().getClassName());
        Activity third = AppRun.start(openFavor(favors, list, 6)); // a third-party card: the detail's own fragment
        assertEquals(FavorDetailActivity.class, third.getClass());
        AppRun.waitFor("the third-party card shown", () -> AppRun.hasText(third.getWindow().getDecorView(), "from the partner"));
        // a question opens its app's page once the app check finds its app in the company's list; attendance its screen
        assertEquals(im.yixin.b.qiye.module.webview.WebViewActivity.class.getName(), openFavor(favors, list, 11).getComponent().getClassName());
        assertEquals(im.yixin.b.qiye.module.attendance.AttendanceActivity.class.getName(), openFavor(favors, list, 12).getComponent().getClassName());
        Activity merged = AppRun.start(openFavor(favors, list, 8));
        assertEquals(im.yixin.b.qiye.module.session.activity.MergeMsgDetailActivity.class, merged.getClass());
        androidx.recyclerview.widget.RecyclerView items = merged.findViewById(R.id.item_list);
        AppRun.waitFor("the merged message listed", () -> {
            for (int i = 0; i < items.getAdapter().getItemCount(); i++) {
                androidx.recyclerview.widget.RecyclerView.ViewHolder h = items.getAdapter().createViewHolder(items, items.getAdapter().getItemViewType(i));
                items.getAdapter().bindViewHolder(h, i);
                if (AppRun.hasText(h.itemView, "ship on friday")) return true;
            }
            return false;
        });
    }

    /** A text and a file picked together in a chat's multi-select and favoured from its bar both reach the server. */
    @Test
    public void favouritesOfTextAndFileTogetherReachTheServer() throws Exception {
        AppRun.deliver(BOB, "the plan is final");
        java.io.File doc = new java.io.File(org.robolectric.RuntimeEnvironment.getApplication().getFilesDir(), "plan.txt");
        java.nio.file.Files.write(doc.toPath(), "plan".getBytes());
        IMMessage file = MessageBuilder.createFileMessage(Company.SEED_UID, SessionTypeEnum.P2P, doc, "plan.txt", null);
        ((com.netease.nimlib.sdk.msg.attachment.FileAttachment) file.getAttachment()).setUrl(upload("plan.txt", "plan".getBytes()));
        file.setFromAccount(BOB);
        LocalImServer.deliverMessage(file);
        Activity chat = AppRun.openChat(main, "Bob Li");
        ListView messages = chat.findViewById(R.id.messageListView);
        AppRun.waitFor("both shown", () -> AppRun.listShows(messages, "the plan is final") && AppRun.listShows(messages, "plan.txt"));
        AppRun.menuItem(chat, messages, "the plan is final", R.string.batch_edit);
        AppRun.tap(AppRun.row(messages, "plan.txt").findViewById(R.id.select_msg), "the file's select box");
        AppRun.tap(chat.findViewById(R.id.btn_favor), "the multi-select bar's favourite button");
        clickDialogButton(); // the first favourite's hint
        AppRun.waitFor("the server keeps both", () -> kept(server.company.users.get(Company.SEED_UID).favors) == 2);
    }

    /** Clicks the favourites list's item of the type; returns the screen it opens. */
    private static Intent openFavor(Activity favors, ListView list, int type) throws Exception {
        AppRun.waitFor("a favourite of type " + type, () -> {
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                Object item = list.getAdapter().getItem(i);
                if (item instanceof im.yixin.b.qiye.module.favor.model.FavorModel && ((im.yixin.b.qiye.module.favor.model.FavorModel) item).getType() == type) {
                    AppRun.clickAt(list, i, "item " + i);
                    AppRun.idle();
                    return true;
                }
            }
            return false;
        });
        Intent[] next = {null}; // an app's favourite opens once the app check's list request is answered
        AppRun.waitFor("a favourite of type " + type + " opens a screen", () -> (next[0] = AppRun.nextStarted(favors)) != null);
        return next[0];
    }

    /** A custom message to the seed user with the attachment's JSON. */
    private static IMMessage custom(String attach) {
        IMMessage m = MessageBuilder.createCustomMessage(Company.SEED_UID, SessionTypeEnum.P2P, null);
        ((com.netease.nimlib.session.IMMessageImpl) m).setAttachStr(attach);
        return m;
    }

    /** A file put on the server's file store; its URL. */
    private String upload(String name, byte[] bytes) throws Exception {
        java.net.HttpURLConnection put = (java.net.HttpURLConnection) new java.net.URL(server.fileUrl(name)).openConnection();
        put.setRequestMethod("PUT");
        put.setDoOutput(true);
        put.getOutputStream().write(bytes);
        assertEquals(200, put.getResponseCode());
        return server.fileUrl(name);
    }

    /**
     * A sticker bob sends is previewed from its chat item and collected ("add to stickers"); the emoji panel's
     * sticker tab sends it; the collection editor (opened by the tab's "+") lists it and deletes it, on the server too.
     */
    @Test
    public void stickerPreviewCollectAndDelete() throws Exception {
        android.graphics.Bitmap bmp = android.graphics.Bitmap.createBitmap(64, 64, android.graphics.Bitmap.Config.ARGB_8888);
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        bmp.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, png);
        upload("smile.png", png.toByteArray());
        IMMessage m = MessageBuilder.createCustomMessage(Company.SEED_UID, SessionTypeEnum.P2P, null);
        m.setFromAccount(BOB);
        ((com.netease.nimlib.session.IMMessageImpl) m).setAttachStr("{\"type\":7,\"data\":{\"img\":\"" + server.fileUrl("smile.png")
                + "\",\"ext\":\"png\",\"w\":64,\"h\":64,\"md5\":\"0a1b\"}}");
        LocalImServer.deliverMessage(m);

        Activity chat = AppRun.openChat(main, "Bob Li");
        ListView messages = chat.findViewById(R.id.messageListView);
        AppRun.waitFor("sticker listed", () -> messages.getAdapter() != null && messages.getAdapter().getCount() > 0);
        int last = messages.getAdapter().getCount() - 1;
        AppRun.waitFor("sticker loaded", () -> Boolean.TRUE.equals(AppRun.shownRow(messages, last, "the sticker").findViewById(R.id.sticker).getTag()));
        AppRun.tap(AppRun.shownRow(messages, last, "the sticker").findViewById(R.id.message_item_content), "the sticker");
        Activity preview = AppRun.start(AppRun.nextStarted(chat));
        AppRun.tap(preview.findViewById(R.id.btn_action), "the preview's menu button");
        AppRun.tap(AppRun.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), preview.getString(R.string.add_to_emoji)), "add to stickers");
        AppRun.waitFor("the server keeps the sticker", () -> kept(server.company.users.get(Company.SEED_UID).stickers) == 1);

        // the emoji panel's sticker tab lists it before "+": a tap sends it, "+" opens the collection editor
        AppRun.tap(chat.findViewById(R.id.emoji_button), "the emoji button");
        AppRun.idle();
        ViewGroup panel = chat.findViewById(R.id.emoticon_picker_view);
        // the app keeps the collected sticker after the server's reply: the tab lists what it holds when opened
        AppRun.waitFor("the collected sticker and +", () -> {
            AppRun.tap(((ViewGroup) panel.findViewById(R.id.emoj_tab_view)).getChildAt(1), "the sticker tab");
            return ((GridView) panel.getChildAt(0)).getAdapter().getCount() == 2;
        });
        GridView stickers = (GridView) panel.getChildAt(0);
        AppRun.clickAt(stickers, 0, "item 0");
        AppRun.waitFor("the sticker is sent to bob", () -> AppRun.recentWith(BOB).getAttachment() instanceof im.yixin.app.qiye.module.session.extension.EmojiAttachment
                && Company.SEED_UID.equals(AppRun.recentWith(BOB).getFromAccount()));
        AppRun.clickAt(stickers, 1, "item 1");
        Activity editor = AppRun.start(AppRun.nextStarted(chat));
        GridView grid = editor.findViewById(R.id.list_stickers);
        AppRun.waitFor("collected sticker listed", () -> grid.getAdapter().getCount() == 2); // the sticker and the "add" cell
        AppRun.tap(editor.findViewById(R.id.btn_action), "the editor's edit button");
        AppRun.clickAt(grid, 0, "the collected sticker");
        AppRun.tap(editor.findViewById(R.id.btn_delete), "the delete button");
        clickDialogButton();
        AppRun.waitFor("deleted on the server", () -> kept(server.company.users.get(Company.SEED_UID).stickers) == 0);
        AppRun.waitFor("gone from the editor", () -> grid.getAdapter().getCount() == 1);
    }

    // ---------------------------------------------------------------- helpers

    /** The last message of the recent session with the account, or null while there is none. */
    private static String content(String account) {
        for (com.netease.nimlib.sdk.msg.model.RecentContact r : com.netease.nimlib.sdk.NIMClient
                .getService(com.netease.nimlib.sdk.msg.MsgService.class).queryRecentContactsBlock()) {
            if (account.equals(r.getContactId())) return r.getContent();
        }
        return null;
    }

    /** Items the server keeps (state 1) in one of a user's collections. */
    private int kept(java.util.Map<Long, com.alibaba.fastjson.JSONObject> items) {
        synchronized (server.company) {
            int n = 0;
            for (com.alibaba.fastjson.JSONObject item : items.values()) if (item.getIntValue("state") == 1) n++;
            return n;
        }
    }

    private static void clickDialogButton() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue("a dialog shows", d != null && d.isShowing());
        AppRun.tap(d.findViewById(R.id.easy_dialog_positive_btn), "the dialog's confirm button");
    }
}
