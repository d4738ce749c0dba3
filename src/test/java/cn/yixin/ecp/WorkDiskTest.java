package cn.yixin.ecp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import com.netease.service.nim.NimPluginHelper;
import im.yixin.b.qiye.common.banner.Banner;
import im.yixin.b.qiye.module.attendance.AttendanceActivity;
import im.yixin.b.qiye.module.clouddisk.activity.TeamCloudDiskListActivity;
import im.yixin.b.qiye.module.clouddisk.activity.TeamFileBrowserActivity;
import im.yixin.b.qiye.module.cloudstorage.activity.FileExploreViewActivity;
import im.yixin.b.qiye.module.cloudstorage.activity.MainStorageViewActivity;
import im.yixin.b.qiye.module.webview.WebViewActivity;
import im.yixin.b.qiye.module.webview.YXWebViewFragment;
import im.yixin.b.qiye.module.work.AppHelper;
import im.yixin.b.qiye.module.work.activity.AppManagerActivity;
import im.yixin.b.qiye.network.http.LoginHttpClient;
import im.yixin.b.qiye.network.http.policy.FNHttpsPolicy;
import im.yixin.b.qiye.network.http.res.LoginResInfo;
import im.yixin.b.qiye.network.http.trans.base.HttpTrans;
import im.yixin.qiye.module.team.cache.TeamDataCache;
import localserver.Company;
import localserver.CompanyServer;
import qrcode.QrBitmapFactory;

/** The work tab (apps, banner, my apps, opening apps), the team cloud disk, cloud storage and QR scanning. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp-xhdpi")
public class WorkDiskTest {
    private static final String EXPENSE = "http://apps.example.test/expense.html";
    private static final String PROMO = "http://apps.example.test/promo.html";
    private CompanyServer server;
    private org.robolectric.android.controller.ActivityController<MainStorageViewActivity> storageScreen;
    private org.robolectric.android.controller.ActivityController<TeamFileBrowserActivity> teamBrowser;

    @Before
    public void startServer() throws Exception {
        server = AppRun.startServer();
        server.company.companyId = "1"; // the company that the kept login of AppRun names
        AppHelper.requestAppStatus = 1; // as at a process start (the app's statics outlive a test in this JVM)
        // the NOS uploader binds its token listener once, to a bus that AppRun.stop clears after each test
        org.robolectric.util.ReflectionHelpers.setStaticField(upload.NosUploader.class, "instance", null);
    }

    @After
    public void stopServer() {
        if (storageScreen != null) storageScreen.pause().stop().destroy();
        if (teamBrowser != null && !teamBrowser.get().isDestroyed()) teamBrowser.pause().stop().destroy();
        AppRun.stop(server);
    }

    private void addApp(String id, String name, String url, String sort) {
        JSONObject app = new JSONObject();
        app.put("appId", id);
        app.put("appName", name);
        app.put("url", url);
        app.put("sortNum", sort);
        app.put("visible", 1);
        server.company.apps.add(app);
    }

    /**
     * The work tab lists the company's apps and banner from the server; a web app opens in the web screen,
     * attendance (a local action) only after its privacy dialog is agreed; managing my apps moves one to the common
     * apps, which the server keeps and the tab then shows there.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void workTabListsOpensAndManagesApps() throws Exception {
        addApp("expense", "Expenses", EXPENSE, "1");
        addApp("attendance", "Attendance", "yixinwork://local_actions/attendance", "2");
        JSONObject banner = new JSONObject();
        banner.put("url", server.host() + "/files/banner.png");
        banner.put("link", PROMO);
        server.company.banners.add(banner);

        Activity main = openMain();
        clickText(main.getWindow().getDecorView(), main.getString(R.string.main_tab_work));
        View myApps = main.findViewById(R.id.my_app_list);
        AppRun.waitFor("the work tab lists the apps", () -> AppRun.hasText(myApps, "Expenses") && AppRun.hasText(myApps, "Attendance"));

        clickText(myApps, "Expenses");
        Intent web = AppRun.nextStarted(main);
        assertEquals(EXPENSE, webUrl(web));
        Activity app = AppRun.start(web);
        android.webkit.WebView webView = app.findViewById(R.id.webview);
        assertTrue("a web app loads under the app's loading layer", app.findViewById(R.id.progress_layer).isShown());
        // the page as the web engine finishes loading it: the app's loading layer goes
        org.robolectric.Shadows.shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 100);
        AppRun.waitFor("the loading layer goes", () -> {
            AppRun.settle();
            return !app.findViewById(R.id.progress_layer).isShown();
        });
        Screenshots.capture(app.getWindow().getDecorView(), "web");

        // the banner opens its link
        Banner bannerView = main.findViewById(R.id.op_banner);
        ImageView page = AppRun.firstOf(bannerView, ImageView.class);
        assertNotNull("the banner shows its picture", page);
        AppRun.tap(page, "the banner");
        assertEquals(PROMO, webUrl(AppRun.nextStarted(main)));

        // attendance asks for consent first; declined, nothing opens; agreed, the attendance screen
        clickText(myApps, "Attendance");
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());
        clickText(privacy.getWindow().getDecorView(), "不同意");
        assertNull(AppRun.nextStarted(main));
        clickText(myApps, "Attendance");
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "同意，继续使用");
        Intent attendance = AppRun.nextStarted(main);
        assertEquals(AttendanceActivity.class.getName(), attendance.getComponent().getClassName());

        // manage: move Expenses from my apps to the common apps and save
        AppRun.tap(main.findViewById(R.id.manager_btn), "the work tab's manage button");
        Intent manage = AppRun.nextStarted(main);
        assertEquals(AppManagerActivity.class.getName(), manage.getComponent().getClassName());
        Activity manager = AppRun.start(manage);
        clickText(manager.findViewById(R.id.my_app_list), "Expenses");
        AppRun.tap(manager.findViewById(R.id.save_btn), "the manager's save");
        AppRun.waitFor("the manager saves and closes", manager::isFinishing);
        View common = main.findViewById(R.id.common_app_list);
        AppRun.waitFor("the tab shows Expenses as a common app", () -> AppRun.hasText(common, "Expenses") && !AppRun.hasText(myApps, "Expenses"));
    }

    /** In the app manager, an app without a sort number moved to the common apps and back is listed in my apps again. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void managerMovesAnAppWithoutSortNumberBack() throws Exception {
        addApp("expense", "Expenses", EXPENSE, null);
        Activity main = openMain();
        clickText(main.getWindow().getDecorView(), main.getString(R.string.main_tab_work));
        View myApps = main.findViewById(R.id.my_app_list);
        AppRun.waitFor("the work tab lists the app", () -> AppRun.hasText(myApps, "Expenses"));
        AppRun.tap(main.findViewById(R.id.manager_btn), "the work tab's manage button");
        Activity manager = AppRun.start(AppRun.nextStarted(main));
        clickText(manager.findViewById(R.id.my_app_list), "Expenses");
        clickText(manager.findViewById(R.id.common_app_list), "Expenses");
        AppRun.settle();
        assertTrue("Expenses is in my apps again", AppRun.hasText(manager.findViewById(R.id.my_app_list), "Expenses"));
        Screenshots.capture(manager.getWindow().getDecorView(), "app-manager");
    }

    /**
     * Important notices: with the company's notice app, the notices the server holds show as the bar on the
     * calls tab (their senders and count); a notice the server pushes joins them; the bar opens the notice app.
     */
    @Test
    public void importantNoticesShowAndOpen() throws Exception {
        String notices = "http://apps.example.test/notices.html";
        addApp("bossnotice", "Notices", notices, "1");
        server.company.notices.add(notice(1, "Bob Li"));
        Activity main = openMain(true);
        clickText(main.getWindow().getDecorView(), main.getString(R.string.main_tab_work));
        AppRun.waitFor("the work tab lists the notice app", () -> AppRun.hasText(main.findViewById(R.id.my_app_list), "Notices"));
        clickText(main.getWindow().getDecorView(), main.getString(R.string.main_tab_conversation));
        View bar = main.findViewById(R.id.imp_notice_bar);
        android.widget.TextView senders = main.findViewById(R.id.imp_notice_bar_label);
        android.widget.TextView count = main.findViewById(R.id.imp_notice_bar_size);
        AppRun.waitFor("the bar shows the notice", () -> bar.isShown() && senders.getText().toString().contains("Bob Li"));

        JSONObject pushed = notice(2, "Carol Wu");
        server.company.notices.add(pushed);
        server.push(4020, pushed);
        AppRun.waitFor("the pushed notice joins the bar", () -> senders.getText().toString().contains("Carol Wu") && count.getText().toString().contains("2"));
        AppRun.tap(bar, "the notice bar");
        assertEquals(notices, webUrl(AppRun.nextStarted(main)));
    }

    /** The server holds notices of eleven senders: the bar counts all eleven and names ten senders. */
    @Test
    public void importantNoticesBarNamesTenSenders() throws Exception {
        addApp("bossnotice", "Notices", "http://apps.example.test/notices.html", "1");
        for (int i = 1; i <= 11; i++) {
            server.company.notices.add(notice(i, "Sender " + i));
        }
        Activity main = openMain(true);
        clickText(main.getWindow().getDecorView(), main.getString(R.string.main_tab_work));
        AppRun.waitFor("the work tab lists the notice app", () -> AppRun.hasText(main.findViewById(R.id.my_app_list), "Notices"));
        clickText(main.getWindow().getDecorView(), main.getString(R.string.main_tab_conversation));
        View bar = main.findViewById(R.id.imp_notice_bar);
        android.widget.TextView senders = main.findViewById(R.id.imp_notice_bar_label);
        android.widget.TextView count = main.findViewById(R.id.imp_notice_bar_size);
        AppRun.waitFor("the bar counts the notices", () -> bar.isShown() && count.getText().toString().contains("11"));
        assertEquals("senders named", 10, senders.getText().toString().split("Sender ", -1).length - 1);
    }

    private static JSONObject notice(long id, String sender) {
        JSONObject n = new JSONObject();
        n.put("id", id);
        n.put("url", "http://apps.example.test/notice" + id + ".html");
        n.put("creator", "1000" + (id + 1));
        n.put("createName", sender);
        n.put("createTime", System.currentTimeMillis());
        n.put("state", 1);
        n.put("type", 1);
        return n;
    }

    /**
     * Cloud storage, opened from the work tab after its privacy dialog: home with the disk's usage; a new
     * folder (named on the screen the add menu opens) is listed and opened; renamed from its action sheet.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void cloudStorageNewFolderAndRename() throws Exception {
        Activity storage = openStorage();

        // a new folder, named on the rename screen that the add menu opens
        AppRun.tap(storage.findViewById(R.id.btn_more), "btn_more");
        popupPick(storage.getString(R.string.create_folder));
        Intent create = AppRun.nextStarted(storage);
        Activity naming = AppRun.start(create);
        ((android.widget.EditText) naming.findViewById(R.id.et_name)).setText("Invoices");
        AppRun.tap(((androidx.appcompat.app.AppCompatActivity) naming).getSupportActionBar().getCustomView(), "the naming screen's save");
        AppRun.waitFor("the folder is created", naming::isFinishing);
        org.robolectric.Shadows.shadowOf(storage).receiveResult(create, Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(naming).getResultIntent());
        android.widget.ListView files = storage.findViewById(R.id.lv_data);
        AppRun.waitFor("the folder is listed", () -> AppRun.listShows(files, "Invoices"));
        Screenshots.capture(storage.getWindow().getDecorView(), "cloud-storage");
        Intent opened = AppRun.nextStarted(storage);
        assertEquals("the new folder is opened", FileExploreViewActivity.class.getName(), opened.getComponent().getClassName());

        // rename it from its action sheet
        AppRun.tap(rowOf(files, "Invoices").findViewById(R.id.btn_action), "the btn_action of Invoices");
        AppRun.clickText((android.widget.ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_data), storage.getString(R.string.rename_file));
        Intent rename = AppRun.nextStarted(storage);
        storageScreen.pause().stop(); // covered by the rename screen
        Activity renaming = AppRun.start(rename);
        ((android.widget.EditText) renaming.findViewById(R.id.et_name)).setText("Receipts");
        AppRun.tap(((androidx.appcompat.app.AppCompatActivity) renaming).getSupportActionBar().getCustomView(), "the rename screen's save");
        AppRun.waitFor("the folder is renamed", renaming::isFinishing);
        org.robolectric.Shadows.shadowOf(storage).receiveResult(rename, Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(renaming).getResultIntent());
        storageScreen.restart().start().resume(); // back on the storage screen
        AppRun.waitFor("the list shows the new name", () -> AppRun.listShows(files, "Receipts") && !AppRun.listShows(files, "Invoices"));
    }

    /**
     * Upload queue, forward: a file picked from cloud storage's add menu is queued, uploaded to NOS and then
     * recorded on the server, and listed; its action sheet's share forwards it to a colleague's chat.
     */
    @Test
    public void cloudStorageUploadsThroughNosAndForwards() throws Exception {
        Activity storage = openStorage();
        org.robolectric.Shadows.shadowOf(storage.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        java.io.File report = new java.io.File(storage.getCacheDir(), "report.txt");
        java.nio.file.Files.write(report.toPath(), "quarterly figures".getBytes(java.nio.charset.StandardCharsets.UTF_8));
        AppRun.tap(storage.findViewById(R.id.btn_more), "btn_more");
        popupPick(storage.getString(R.string.upload_file));
        if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.btn_accept) != null) {
            AppRun.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_accept), "accept"); // the scene's file use is agreed
        }
        Intent pick = AppRun.nextStarted(storage);
        assertNotNull("the file picker opens", pick);
        org.robolectric.Shadows.shadowOf(storage).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("file_uris", new java.util.ArrayList<>(java.util.Collections.singletonList(report.getAbsolutePath()))));
        android.widget.ListView files = storage.findViewById(R.id.lv_data);
        AppRun.waitFor("the upload is recorded and listed", () -> indexOf(files, "report.txt") >= 0
                && files.getAdapter().getItem(indexOf(files, "report.txt")) instanceof im.yixin.b.qiye.module.cloudstorage.model.FileMetaData);

        // share: the action sheet's share picks a colleague's recent chat, which gets the file card
        com.netease.nimlib.sdk.msg.model.IMMessage ask = com.netease.nimlib.sdk.msg.MessageBuilder.createTextMessage(Company.SEED_UID, com.netease.nimlib.sdk.msg.constant.SessionTypeEnum.P2P, "send me the report");
        ask.setFromAccount("10003");
        com.netease.nimlib.LocalImServer.deliverMessage(ask);
        AppRun.tap(rowOf(files, "report.txt").findViewById(R.id.btn_action), "the btn_action of report.txt");
        android.widget.ListView actions = ShadowDialog.getLatestDialog().findViewById(R.id.lv_data);
        AppRun.clickText(actions, storage.getString(R.string.location_share));
        Intent select = AppRun.nextStarted(storage);
        assertNotNull("share opens the picker", select);
        storageScreen.pause().stop();
        Activity picker = AppRun.start(select);
        android.widget.AbsListView people = AppRun.listShowing(picker.getWindow().getDecorView(), "Carol Wang");
        AppRun.clickText(people, "Carol Wang");
        AppRun.tap(picker.findViewById(R.id.btnSelect), "the picker's select button");
        org.robolectric.Shadows.shadowOf(storage).receiveResult(select, org.robolectric.Shadows.shadowOf(picker).getResultCode(), org.robolectric.Shadows.shadowOf(picker).getResultIntent());
        storageScreen.restart().start().resume();
        AppRun.idle();
        if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.easy_dialog_positive_btn) != null) {
            AppRun.tap(ShadowDialog.getLatestDialog().findViewById(R.id.easy_dialog_positive_btn), "the forward's confirmation");
        }
        AppRun.waitFor("the file card reaches carol's chat", () -> {
            com.netease.nimlib.sdk.msg.model.RecentContact r = recentWith("10003");
            return r != null && r.getAttachment() != null && r.getAttachment().toJson(false).contains("report.txt");
        });
    }

    /**
     * Upload queue: an empty file picked from cloud storage's add menu is refused by the NOS upload; its row
     * then reads failed (tap to upload again) instead of staying at uploading.
     */
    @Test
    public void cloudStorageListsARefusedUploadAsFailed() throws Exception {
        // the folder's first sync (2153) lists it anew from the upload queue, which a refused upload has left: as a
        // user does, the upload waits until the folder is loaded
        boolean[] synced = new boolean[1];
        remote.RemoteListener sync = new remote.RemoteListener() {
            @Override public void onReceive(im.yixin.b.qiye.common.content.Remote remote) { synced[0] |= remote.getAction() == 2153; }
        };
        sync.bind(true);
        Activity storage = openStorage();
        AppRun.waitFor("the folder is loaded", () -> synced[0]);
        sync.bind(false);
        org.robolectric.Shadows.shadowOf(storage.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        java.io.File empty = new java.io.File(storage.getCacheDir(), "empty.txt");
        assertTrue(empty.createNewFile());
        AppRun.tap(storage.findViewById(R.id.btn_more), "btn_more");
        popupPick(storage.getString(R.string.upload_file));
        if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.btn_accept) != null) {
            AppRun.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_accept), "accept"); // the scene's file use is agreed
        }
        Intent pick = AppRun.nextStarted(storage);
        org.robolectric.Shadows.shadowOf(storage).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("file_uris", new java.util.ArrayList<>(java.util.Collections.singletonList(empty.getAbsolutePath()))));
        android.widget.ListView files = storage.findViewById(R.id.lv_data);
        AppRun.waitFor("the upload's row reads failed", () -> {
            View row = rowOf(files, "empty.txt");
            android.widget.TextView desc = row == null ? null : row.findViewById(R.id.tv_desc);
            return desc != null && desc.getVisibility() == View.VISIBLE && AppRun.hasText(desc, storage.getString(R.string.auto_gen_stringid189))
                    && row.findViewById(R.id.pb_download).getVisibility() == View.GONE;
        });
    }

    /**
     * Saving a chat's file to cloud storage as an ordinary member: in the storage picker, the company disk's root,
     * where only its admins write, refuses the save with its warning instead of handing the root back as the target.
     */
    @Test
    public void cloudStorageSaveRefusesTheCompanyRootToAMember() throws Exception {
        server.company.userByUid(Company.SEED_UID).userType = 1; // an ordinary member, no admin
        Activity main = AppRun.start(AppRun.loginThroughScreens());
        AppRun.waitFor("my info synced", () -> !im.yixin.b.qiye.model.cache.AppCache.isAdminAbove());
        // the IM login, which the main screen may still await: the file then reaches me, and the chat reads my messages
        AppRun.waitFor("IM logged in", () -> Company.SEED_UID.equals(com.netease.nimlib.LocalImServer.getLoggedInAccount()));
        java.io.File doc = new java.io.File(main.getCacheDir(), "plan.txt");
        java.nio.file.Files.write(doc.toPath(), "plan".getBytes());
        com.netease.nimlib.sdk.msg.model.IMMessage file = com.netease.nimlib.sdk.msg.MessageBuilder.createFileMessage(Company.SEED_UID, com.netease.nimlib.sdk.msg.constant.SessionTypeEnum.P2P, doc, "plan.txt", null);
        file.setFromAccount("10003");
        java.util.Map<String, Object> kept = new java.util.HashMap<>(); // sent kept on the file server with no expiry
        kept.put("ct", System.currentTimeMillis());
        kept.put("et", 0);
        file.setRemoteExtension(kept);
        com.netease.nimlib.LocalImServer.deliverMessage(file);
        Activity chat = AppRun.openChat(main, "Carol Wang");
        android.widget.ListView messages = chat.findViewById(R.id.messageListView);
        AppRun.waitFor("the file listed", () -> AppRun.listShows(messages, "plan.txt"));
        AppRun.menuItem(chat, messages, "plan.txt", R.string.save_to_cloud_disk);
        Activity picker = AppRun.start(AppRun.nextStarted(chat));
        AppRun.tap(picker.findViewById(R.id.btn_corp_disk), "the company disk's tab");
        AppRun.idle();
        AppRun.tap(picker.findViewById(R.id.file_action), "the picker's save");
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        assertTrue("the save is refused", toast != null && toast.getView() != null && AppRun.hasText(toast.getView(), picker.getString(R.string.cloud_disk_permission_forbidden)));
        assertTrue("the picker stays open", !picker.isFinishing());
    }

    /**
     * Permissions and admins: a folder made at the company disk's root gives a department's members its
     * permission from its action sheet's permission screen; the company admin adds them as disk administrators; the
     * lists show what the server keeps. (Named to run first in this class: the selector reads the process-wide
     * department tree, which an earlier test of this JVM may leave built from another company state.)
     */
    @Test
    public void companyDiskFolderPermissionsAndAdministrators() throws Exception {
        Activity storage = openStorage();
        // my own info as the login sync fetches it: the company's admin (user type 3); and the company's contacts
        im.yixin.b.qiye.network.http.ContactHttpClient.queryUserSelfInfo();
        ContactsTest.syncContacts();
        AppRun.waitFor("my info (the company's admin) is synced", () -> im.yixin.b.qiye.model.cache.AppCache.getUserType() == 3);
        AppRun.tap(storage.findViewById(R.id.btn_corp_disk), "btn_corp_disk");
        AppRun.tap(storage.findViewById(R.id.btn_more), "btn_more");
        popupPick(storage.getString(R.string.create_folder));
        Intent create = AppRun.nextStarted(storage);
        Activity naming = AppRun.start(create);
        ((android.widget.EditText) naming.findViewById(R.id.et_name)).setText("Contracts");
        AppRun.tap(((androidx.appcompat.app.AppCompatActivity) naming).getSupportActionBar().getCustomView(), "the naming screen's save");
        AppRun.waitFor("the folder is created", naming::isFinishing);
        org.robolectric.Shadows.shadowOf(storage).receiveResult(create, Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(naming).getResultIntent());
        android.widget.AbsListView files = AppRun.listShowing(storage.getWindow().getDecorView(), "Contracts");
        AppRun.nextStarted(storage); // the new folder is opened

        // its permission screen adds the Sales department's members
        AppRun.tap(rowOf(files, "Contracts").findViewById(R.id.btn_action), "the btn_action of Contracts");
        android.widget.ListView actions = ShadowDialog.getLatestDialog().findViewById(R.id.lv_data);
        AppRun.clickText(actions, storage.getString(R.string.auto_gen_stringid181));
        Activity perms = AppRun.start(AppRun.nextStarted(storage));
        android.widget.ListView permList = perms.findViewById(R.id.list_view);
        AppRun.clickAt(permList, 0, "item 0"); // the header: add members
        pickColleague(perms, "Sales"); // the Sales department's members
        AppRun.waitFor("Carol and Dave have the folder's permission", () -> AppRun.listShows(permList, "Carol Wang") && AppRun.listShows(permList, "Dave Zhou"));

        // the company admin's admin screen adds the Sales members as disk administrators
        assertEquals(View.VISIBLE, storage.findViewById(R.id.btn_admin).getVisibility());
        AppRun.tap(storage.findViewById(R.id.btn_admin), "btn_admin");
        Activity admins = AppRun.start(AppRun.nextStarted(storage));
        android.widget.ListView adminList = admins.findViewById(R.id.lv_admin);
        AppRun.clickAt(adminList, 0, "item 0"); // the header: add an administrator
        AppRun.idle();
        pickColleague(admins, "Sales");
        AppRun.waitFor("Carol is listed as an administrator", () -> AppRun.listShows(adminList, "Carol Wang"));
    }

    /**
     * Picks the colleague or department in the contact selector that the screen opened (through its directory when
     * the selector's first page doesn't list it) and hands the pick back to the screen.
     */
    private static void pickColleague(Activity screen, String name) throws Exception {
        Intent select = AppRun.nextStarted(screen);
        assertNotNull("the selector opens", select);
        Activity picker = AppRun.start(select);
        AppRun.settle();
        android.widget.ListView first = picker.findViewById(R.id.contact_list_view);
        AppRun.waitFor("the selector lists its entries", () -> first.getAdapter() != null && first.getAdapter().getCount() > 1);
        android.widget.ListView list = first;
        Activity from = picker;
        Intent subIntent = null;
        if (!AppRun.listShows(list, name)) {
            AppRun.clickItem(list, im.yixin.b.qiye.module.contact.FuncItem.FUNC_CONTACTS);
            subIntent = AppRun.nextStarted(picker);
            Activity sub = AppRun.start(subIntent);
            list = sub.findViewById(R.id.contact_list_view);
            from = sub;
        }
        android.widget.ListView shown = from == picker ? list : from.findViewById(R.id.contact_list_view);
        AppRun.waitFor("the selector lists " + name, () -> AppRun.listShows(shown, name));
        AppRun.clickText(shown, name);
        AppRun.tap(from.findViewById(R.id.btnSelect), "the picker's select button");
        if (from != picker && !picker.isFinishing()) {
            org.robolectric.Shadows.shadowOf(picker).receiveResult(subIntent, org.robolectric.Shadows.shadowOf(from).getResultCode(), org.robolectric.Shadows.shadowOf(from).getResultIntent());
            AppRun.idle();
        }
        org.robolectric.Shadows.shadowOf(screen).receiveResult(select, org.robolectric.Shadows.shadowOf(picker).getResultCode(), org.robolectric.Shadows.shadowOf(picker).getResultIntent());
        AppRun.idle();
    }

    private static com.netease.nimlib.sdk.msg.model.RecentContact recentWith(String account) {
        for (com.netease.nimlib.sdk.msg.model.RecentContact r : com.netease.nimlib.sdk.NIMClient.getService(com.netease.nimlib.sdk.msg.MsgService.class).queryRecentContactsBlock()) {
            if (account.equals(r.getContactId())) return r;
        }
        return null;
    }

    /**
     * The team disk file's row clicked, its cached copy gone first (so the viewer downloads it from the file server): the
     * viewer of the type, its download started off Wi-Fi.
     */
    private static Activity downloadInViewer(Activity browser, android.widget.ListView files, String name, Class<? extends Activity> type) throws Exception {
        im.yixin.b.qiye.module.clouddisk.util.TeamFileUtil.deleteDirectory(im.yixin.b.qiye.module.clouddisk.TeamFileLocalCache.getTeamFileLocalCache().getTeamFileCachePath());
        AppRun.clickText(files, name);
        Intent view = AppRun.nextStarted(browser);
        assertEquals(type.getName(), view.getComponent().getClassName());
        Activity viewer = AppRun.start(view);
        AppRun.tap(viewer.findViewById(R.id.download_btn), "download_btn");
        AppRun.tap(ShadowDialog.getLatestDialog().findViewById(R.id.easy_dialog_positive_btn), "the download's confirmation"); // download off Wi-Fi
        return viewer;
    }

    /** Cloud storage, opened from the work tab after its privacy dialog, showing the disk's usage. */
    private Activity openStorage() throws Exception {
        addApp("clouddisk_v2", "Cloud Drive", "yixinwork://local_actions/clouddisk_v2", "1");
        Activity main = openMain(true);
        clickText(main.getWindow().getDecorView(), main.getString(R.string.main_tab_work));
        View myApps = main.findViewById(R.id.my_app_list);
        AppRun.waitFor("the work tab lists the drive", () -> AppRun.hasText(myApps, "Cloud Drive"));
        clickText(myApps, "Cloud Drive");
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "同意，继续使用");
        Intent home = AppRun.nextStarted(main);
        assertEquals(MainStorageViewActivity.class.getName(), home.getComponent().getClassName());
        storageScreen = org.robolectric.Robolectric.buildActivity(MainStorageViewActivity.class, home).setup();
        Activity storage = storageScreen.get();
        android.widget.TextView usage = storage.findViewById(R.id.tv_disk_usage);
        AppRun.waitFor("the disk's usage is shown", () -> usage.getText().length() > 0);
        return storage;
    }

    /**
     * Team list, browse, new folder, rename, delete: the team cloud disk, opened from the work tab, lists my
     * advanced teams with their root folders from the server and the company's quota; a team opens in the file
     * browser, titled with its name, where a folder made from the more menu is created on the server, listed, renamed and deleted from its
     * row.
     */
    @Test
    public void teamDiskListsTeamsAndMakesAFolder() throws Exception {
        Activity browser = openTeamBrowser("Project X");
        String title = "Project X " + browser.getString(R.string.team_file);
        AppRun.waitFor("the team's name on its disk", () -> title.equals(String.valueOf(((androidx.appcompat.app.AppCompatActivity) browser).getSupportActionBar().getTitle())));
        android.widget.ListView files = newTeamFolder(browser, "Specs");

        // rename it from its row's more menu
        View specs = rowOf(files, "Specs");
        AppRun.tap(specs.findViewById(R.id.btn_more), "btn_more");
        AppRun.tap(specs.findViewById(R.id.menu_rename), "menu_rename");
        AppRun.idle();
        View renaming = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        AppRun.firstOf(renaming, android.widget.EditText.class).setText("Specs 2025");
        clickText(renaming, "OK");
        AppRun.waitFor("the folder shows its new name", () -> AppRun.listShows(files, "Specs 2025"));

        // and delete it, once the user confirms
        View renamed = rowOf(files, "Specs 2025");
        AppRun.tap(renamed.findViewById(R.id.btn_more), "btn_more");
        AppRun.tap(renamed.findViewById(R.id.menu_remove), "menu_remove");
        AppRun.idle();
        AppRun.tap(ShadowDialog.getLatestDialog().findViewById(R.id.easy_dialog_positive_btn), "the delete confirmation");
        AppRun.waitFor("the folder is gone", () -> !AppRun.listShows(files, "Specs 2025"));
    }

    /**
     * Upload, move, download, view an image, save: a file picked for upload (in its folder of the phone's
     * storage, on the file picker's list) goes to the team disk's file server (ticket, transmit id, bytes, entry); moved
     * into a folder with the folder picker; with the phone's cached copy gone, opening it there downloads it from the
     * file server into the picture viewer; saved into a phone folder chosen in the local folder picker.
     */
    @Test
    public void teamDiskUploadsMovesAndDownloadsAFile() throws Exception {
        Activity browser = openTeamBrowser("Project U");
        android.widget.ListView files = newTeamFolder(browser, "Pics");
        byte[] content = new byte[10000];
        new java.util.Random(4).nextBytes(content);
        uploadThroughPicker(browser, phoneFile("Photos", "site.png", content));
        AppRun.waitFor("the file is uploaded and listed", () -> indexOf(files, "site.png") >= 0
                && !((im.yixin.b.qiye.module.clouddisk.model.TeamFileMeta) files.getAdapter().getItem(indexOf(files, "site.png"))).isDirty());

        // move it into Pics with the folder picker
        View row = rowOf(files, "site.png");
        AppRun.tap(row.findViewById(R.id.btn_more), "btn_more");
        AppRun.tap(row.findViewById(R.id.menu_move), "menu_move");
        Intent move = AppRun.nextStarted(browser);
        Activity picker = AppRun.start(move);
        android.widget.ListView dirs = picker.findViewById(android.R.id.list);
        AppRun.waitFor("the picker lists the folder", () -> AppRun.listShows(dirs, "Pics"));
        AppRun.clickText(dirs, "Pics");
        AppRun.tap(picker.findViewById(R.id.move_here), "move_here");
        org.robolectric.Shadows.shadowOf(browser).receiveResult(move, Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(picker).getResultIntent());
        AppRun.waitFor("the file has left the root folder", () -> !AppRun.listShows(files, "site.png"));

        AppRun.clickText(files, "Pics");
        AppRun.waitFor("the folder shows the file", () -> AppRun.listShows(files, "site.png"));
        Activity viewer = downloadInViewer(browser, files, "site.png", im.yixin.b.qiye.module.clouddisk.activity.TeamImageFileViewerActivity.class);
        AppRun.waitFor("the picture is downloaded and shown", () -> viewer.findViewById(R.id.no_image_area).getVisibility() == View.GONE);
        String path = ((im.yixin.b.qiye.module.clouddisk.model.TeamFileMeta) viewer.getIntent().getSerializableExtra("file_meta")).getAbsolutePath();
        assertTrue(java.util.Arrays.equals(content, java.nio.file.Files.readAllBytes(new java.io.File(path).toPath())));

        // saved to the phone: its row's download asks for a phone folder in the local folder picker
        java.io.File saved = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "Saved");
        assertTrue(saved.mkdirs());
        View pic = rowOf(files, "site.png");
        AppRun.tap(pic.findViewById(R.id.btn_more), "btn_more");
        AppRun.tap(pic.findViewById(R.id.menu_download), "menu_download");
        agreeScene();
        Intent choose = AppRun.nextStarted(browser);
        assertEquals(im.yixin.b.qiye.module.clouddisk.activity.DirPickerActivity.class.getName(), choose.getComponent().getClassName());
        Activity folders = AppRun.start(choose);
        AppRun.clickText(folders.findViewById(android.R.id.list), "Saved");
        AppRun.tap(folders.findViewById(R.id.download), "the folder picker's download");
        org.robolectric.Shadows.shadowOf(browser).receiveResult(choose, org.robolectric.Shadows.shadowOf(folders).getResultCode(), org.robolectric.Shadows.shadowOf(folders).getResultIntent());
        java.io.File copy = new java.io.File(saved, "site.png");
        AppRun.waitFor("the file is saved in the chosen folder", () -> copy.exists() && java.util.Arrays.equals(content, java.nio.file.Files.readAllBytes(copy.toPath())));

        // a .docx (no preview in the app) opens in the plain viewer: downloaded, then its open hands it to another app
        String docx = "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
        org.robolectric.Shadows.shadowOf(android.webkit.MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("docx", docx);
        android.content.ComponentName reader = new android.content.ComponentName("com.example.reader", "com.example.reader.Open");
        android.content.IntentFilter opens = new android.content.IntentFilter(Intent.ACTION_VIEW);
        opens.addCategory(Intent.CATEGORY_DEFAULT);
        opens.addDataType(docx);
        org.robolectric.Shadows.shadowOf(browser.getPackageManager()).addActivityIfNotPresent(reader);
        org.robolectric.Shadows.shadowOf(browser.getPackageManager()).addIntentFilterForActivity(reader, opens);
        uploadThroughPicker(browser, phoneFile("Docs", "brief.docx", content));
        AppRun.waitFor("the document is uploaded and listed", () -> indexOf(files, "brief.docx") >= 0
                && !((im.yixin.b.qiye.module.clouddisk.model.TeamFileMeta) files.getAdapter().getItem(indexOf(files, "brief.docx"))).isDirty());
        Activity docViewer = downloadInViewer(browser, files, "brief.docx", im.yixin.b.qiye.module.clouddisk.activity.TeamFileViewerActivity.class);
        java.io.File local = new java.io.File(((im.yixin.b.qiye.module.clouddisk.model.TeamFileMeta) docViewer.getIntent().getSerializableExtra("file_meta")).getAbsolutePath());
        AppRun.waitFor("the document is downloaded", () -> docViewer.findViewById(R.id.cannot_preview_tips_area).getVisibility() == View.VISIBLE
                && local.exists() && java.util.Arrays.equals(content, java.nio.file.Files.readAllBytes(local.toPath())));
        AppRun.tap(docViewer.findViewById(R.id.menu_open), "menu_open");
        Intent[] handed = new Intent[1];
        AppRun.waitFor("the document is handed to another app", () -> (handed[0] = AppRun.nextStarted(docViewer)) != null);
        assertEquals(Intent.ACTION_VIEW, handed[0].getAction());
        assertEquals(docx, handed[0].getType());
    }

    /**
     * Resumed upload: an upload whose connection breaks off after the user has left the folder stays listed as
     * unfinished; tapped, it asks the server how much arrived (583) and sends only the rest; the server, which makes no
     * entry of an unfinished upload, then lists the file. View an office file: the file then opens in the
     * office viewer's web view on the preview server's read of it.
     */
    @Test
    public void teamDiskResumesABrokenUpload() throws Exception {
        Activity disks = openTeamDisks("Project R");
        Activity browser = browseTeam(disks, "Project R");
        java.util.concurrent.CountDownLatch stalled = new java.util.concurrent.CountDownLatch(1);
        java.util.concurrent.CountDownLatch cut = new java.util.concurrent.CountDownLatch(1);
        server.groupFiles.breakNextUpload(4096, stalled, cut);
        byte[] text = "plan ".repeat(2000).getBytes(java.nio.charset.StandardCharsets.UTF_8); // 10000 bytes
        uploadThroughPicker(browser, phoneFile("Docs", "plan.txt", text));
        AppRun.waitFor("the server holds the upload's first bytes", () -> stalled.getCount() == 0);
        teamBrowser.pause().stop().destroy(); // the user leaves the folder, then the connection breaks
        boolean[] broken = new boolean[1];
        im.yixin.b.qiye.module.clouddisk.UploadTeamFileTaskManager.UploadTeamFileListener watch = new im.yixin.b.qiye.module.clouddisk.UploadTeamFileTaskManager.UploadTeamFileListener() {
            @Override public void onUploadTeamFileFailed(long fId, int version, Exception e) { broken[0] = true; }
            @Override public void onUploadTeamFileProgressUpdate(long fId, int version, long progress) { }
            @Override public void onUploadTeamFileCancelled(long fId, int version) { }
            @Override public void onUploadTeamFileSucceed(long fId, int version) { }
        };
        im.yixin.b.qiye.module.clouddisk.UploadTeamFileTaskManager.getInstance().registerListener(watch);
        cut.countDown();
        AppRun.waitFor("the broken upload has ended", () -> broken[0]);
        im.yixin.b.qiye.module.clouddisk.UploadTeamFileTaskManager.getInstance().unRegisterListener(watch);

        browser = browseTeam(disks, "Project R");
        android.widget.ListView files = browser.findViewById(android.R.id.list);
        String unfinished = browser.getString(R.string.is_uploading_click_to_continue);
        AppRun.waitFor("the broken upload is listed as unfinished", () -> indexOf(files, "plan.txt") >= 0 && AppRun.hasText(rowOf(files, "plan.txt"), unfinished));
        AppRun.clickText(files, "plan.txt");
        AppRun.waitFor("the upload is resumed and finished", () -> indexOf(files, "plan.txt") >= 0
                && !((im.yixin.b.qiye.module.clouddisk.model.TeamFileMeta) files.getAdapter().getItem(indexOf(files, "plan.txt"))).isDirty());
        assertEquals("only the rest was sent, from the last byte the server held", 4096 + (10000 - 4095), server.groupFiles.receivedBytes());

        // viewed: a text file (the app's office kind) opens in the office viewer, whose web view loads the preview
        // server's read of it with a ticket (581); the stand-in serves the file's text there
        AppRun.clickText(files, "plan.txt");
        Intent view = AppRun.nextStarted(browser);
        assertEquals(im.yixin.b.qiye.module.clouddisk.activity.TeamOfficeFileViewerActivity.class.getName(), view.getComponent().getClassName());
        org.robolectric.shadows.ShadowWebView page = org.robolectric.Shadows.shadowOf((android.webkit.WebView) AppRun.start(view).findViewById(R.id.preview_webview));
        AppRun.waitFor("the viewer loads the preview", () -> page.getLastLoadedUrl() != null);
        assertTrue(page.getLastLoadedUrl(), page.getLastLoadedUrl().startsWith(server.host() + "/drive/api/group/file?method=read&"));
        java.net.HttpURLConnection read = (java.net.HttpURLConnection) new java.net.URL(page.getLastLoadedUrl()).openConnection();
        assertEquals("text/plain; charset=utf-8", read.getContentType());
        assertTrue(java.util.Arrays.equals(text, read.getInputStream().readAllBytes()));
    }

    /** Rename: a file's rename with its name cleared is refused, and the file keeps its name. */
    @Test
    public void teamDiskRefusesAnEmptyFileName() throws Exception {
        Activity browser = openTeamBrowser("Project N");
        android.widget.ListView files = browser.findViewById(android.R.id.list);
        uploadThroughPicker(browser, phoneFile("Notes", "memo.txt", "memo".getBytes(java.nio.charset.StandardCharsets.UTF_8)));
        AppRun.waitFor("the file is uploaded and listed", () -> indexOf(files, "memo.txt") >= 0
                && !((im.yixin.b.qiye.module.clouddisk.model.TeamFileMeta) files.getAdapter().getItem(indexOf(files, "memo.txt"))).isDirty());
        View row = rowOf(files, "memo.txt");
        AppRun.tap(row.findViewById(R.id.btn_more), "btn_more");
        AppRun.tap(row.findViewById(R.id.menu_rename), "menu_rename");
        AppRun.idle();
        Dialog naming = ShadowDialog.getLatestDialog();
        AppRun.firstOf(naming.getWindow().getDecorView(), android.widget.EditText.class).setText("");
        clickText(naming.getWindow().getDecorView(), "OK");
        AppRun.idle();
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        assertTrue("the name is refused", toast != null && toast.getView() != null && AppRun.hasText(toast.getView(), browser.getString(R.string.invalid_file_name)));
        assertTrue("the name is asked again", naming.isShowing());
        assertTrue("the file keeps its name", AppRun.listShows(files, "memo.txt"));
    }

    /**
     * Load more: a team folder of a full page (24 folders) ends in its load-more row; a tap on that row opens nothing
     * and the browser stays (screenshot `team-disk-load-more`).
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void teamDiskLoadMoreRowTapped() throws Exception {
        Activity disks = openTeamDisks("Project P");
        String tid = TeamDataCache.getInstance().getMyAdvancedTeams().stream().filter(t -> "Project P".equals(t.getName())).findFirst().get().getId();
        server.teamDisk.addGroupFolders(server.company.users.get(Company.SEED_UID), tid, "Folder ", 24);
        Activity browser = browseTeam(disks, "Project P");
        android.widget.ListView files = browser.findViewById(android.R.id.list);
        AppRun.waitFor("a full page is listed", () -> AppRun.listShows(files, "Folder 24") && files.getAdapter().getCount() == 25);
        View more = AppRun.shownRow(files, 24, "the load-more row");
        View gap = AppRun.touchable(more.findViewById(R.id.empty), "the load-more row's space"); // not its bar, which takes touches itself
        for (int action : new int[] {android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP}) { // a finger's tap
            android.view.MotionEvent e = android.view.MotionEvent.obtain(0, 0, action, more.getWidth() / 2f, more.getTop() + gap.getTop() + gap.getHeight() / 2f, 0);
            files.dispatchTouchEvent(e);
            e.recycle();
        }
        // the list clicks a tapped row once it has shown it pressed
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(android.view.ViewConfiguration.getPressedStateDuration()));
        AppRun.settle();
        Screenshots.capture(browser.getWindow().getDecorView(), "team-disk-load-more");
        assertTrue("the browser stays", !browser.isFinishing() && AppRun.listShows(files, "Folder 24"));
    }

    /**
     * Download cancelled early: cancelled in the plain viewer while the file's entry and ticket are still on their way,
     * the download stays cancelled; the viewer offers it again and the file is not fetched (screenshot
     * `team-file-download-cancelled`).
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void teamDiskDownloadCancelledEarlyStaysCancelled() throws Exception {
        Activity browser = openTeamBrowser("Project C");
        android.widget.ListView files = browser.findViewById(android.R.id.list);
        uploadThroughPicker(browser, phoneFile("Minutes", "minutes.docx", "minutes".getBytes(java.nio.charset.StandardCharsets.UTF_8)));
        AppRun.waitFor("the document is uploaded and listed", () -> indexOf(files, "minutes.docx") >= 0
                && !((im.yixin.b.qiye.module.clouddisk.model.TeamFileMeta) files.getAdapter().getItem(indexOf(files, "minutes.docx"))).isDirty());
        Activity viewer = downloadInViewer(browser, files, "minutes.docx", im.yixin.b.qiye.module.clouddisk.activity.TeamFileViewerActivity.class);
        AppRun.tap(viewer.findViewById(R.id.cancel_btn), "cancel_btn");
        for (int i = 0; i < 40; i++) { // 2 s, in which the entry and the ticket arrive
            AppRun.idle();
            Thread.sleep(50);
        }
        Screenshots.capture(viewer.getWindow().getDecorView(), "team-file-download-cancelled");
        java.io.File local = new java.io.File(((im.yixin.b.qiye.module.clouddisk.model.TeamFileMeta) viewer.getIntent().getSerializableExtra("file_meta")).getAbsolutePath());
        assertTrue("the download is offered again", viewer.findViewById(R.id.download_btn).getVisibility() == View.VISIBLE);
        assertTrue("the file is not fetched", !local.exists());
    }

    /** A file on the phone's storage, in a folder of its root (as the pickers list them). */
    private static java.io.File phoneFile(String folder, String name, byte[] content) throws Exception {
        java.io.File dir = new java.io.File(android.os.Environment.getExternalStorageDirectory(), folder);
        dir.mkdirs();
        java.io.File file = new java.io.File(dir, name);
        java.nio.file.Files.write(file.toPath(), content);
        return file;
    }

    /**
     * Upload from the browser's more menu: the file picker lists the phone's storage; the file's folder is opened and
     * the file ticked, and the picker's OK hands the choice back to the browser.
     */
    private static void uploadThroughPicker(Activity browser, java.io.File file) throws Exception {
        org.robolectric.Shadows.shadowOf(browser.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        org.robolectric.shadows.ShadowEnvironment.addExternalDir("storage"); // the phone's storage volume, whose files the app may manage
        AppRun.tap(browser.findViewById(R.id.menu_more), "menu_more");
        popupPick(browser.getString(R.string.upload_file));
        agreeScene();
        Intent pick = AppRun.nextStarted(browser);
        assertEquals(im.yixin.b.qiye.module.clouddisk.activity.FilesPickerActivity.class.getName(), pick.getComponent().getClassName());
        Activity picker = AppRun.start(pick);
        android.widget.ListView list = picker.findViewById(android.R.id.list);
        AppRun.clickText(list, file.getParentFile().getName());
        AppRun.clickText(list, file.getName());
        AppRun.tap(picker.getWindow().getDecorView().findViewById(R.id.btn_ok), "the file picker's OK");
        assertTrue("the picker hands its choice back", picker.isFinishing());
        org.robolectric.Shadows.shadowOf(browser).receiveResult(pick, org.robolectric.Shadows.shadowOf(picker).getResultCode(), org.robolectric.Shadows.shadowOf(picker).getResultIntent());
    }

    /** Agrees to the scene's file use, when the app asks. */
    private static void agreeScene() {
        AppRun.idle();
        Dialog consent = ShadowDialog.getLatestDialog();
        if (consent != null && consent.isShowing() && consent.findViewById(R.id.btn_accept) != null) {
            AppRun.tap(consent.findViewById(R.id.btn_accept), "the consent's accept button");
        }
    }

    /** The work tab's team disk, opened on the team of that name that the user makes first. */
    private Activity openTeamBrowser(String team) throws Exception {
        return browseTeam(openTeamDisks(team), team);
    }

    /** The work tab's team disk list, showing the team of that name that the user makes first. */
    private Activity openTeamDisks(String team) throws Exception {
        addApp("clouddisk", "Team Files", "yixinwork://local_actions/clouddisk", "1");
        Activity main = openMain();
        NimPluginHelper.createTeam(main, team, new java.util.ArrayList<>(java.util.Arrays.asList("10002")));
        AppRun.waitFor("the team is made", () -> TeamDataCache.getInstance().getMyAdvancedTeams().stream().anyMatch(t -> team.equals(t.getName())));
        clickText(main.getWindow().getDecorView(), main.getString(R.string.main_tab_work));
        View myApps = main.findViewById(R.id.my_app_list);
        AppRun.waitFor("the work tab lists the team disk", () -> AppRun.hasText(myApps, "Team Files"));
        clickText(myApps, "Team Files");
        Intent list = AppRun.nextStarted(main);
        assertEquals(TeamCloudDiskListActivity.class.getName(), list.getComponent().getClassName());
        Activity disks = AppRun.start(list);
        android.widget.ListView teams = disks.findViewById(R.id.team_cloud_disk_list);
        android.widget.TextView total = disks.findViewById(R.id.capacity_total);
        AppRun.waitFor("the teams and the quota are shown", () -> AppRun.listShows(teams, team) && total.getText().length() > 0);
        assertTrue(total.getText().toString(), total.getText().toString().contains("2"));
        return disks;
    }

    /**
     * The team's folder browser, opened from its row on the team disk list (which may list teams that earlier tests of
     * this JVM made).
     */
    private Activity browseTeam(Activity disks, String team) throws Exception {
        AppRun.clickText((android.widget.ListView) disks.findViewById(R.id.team_cloud_disk_list), team);
        Intent browse = AppRun.nextStarted(disks);
        assertEquals(TeamFileBrowserActivity.class.getName(), browse.getComponent().getClassName());
        teamBrowser = org.robolectric.Robolectric.buildActivity(TeamFileBrowserActivity.class, browse).setup();
        AppRun.idle();
        return teamBrowser.get();
    }

    /** A new folder from the browser's more menu, named in its dialog; the browser's list showing it. */
    private static android.widget.ListView newTeamFolder(Activity browser, String name) throws Exception {
        AppRun.tap(browser.findViewById(R.id.menu_more), "menu_more");
        popupPick(browser.getString(R.string.create_folder));
        View naming = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        android.widget.EditText folderName = AppRun.firstOf(naming, android.widget.EditText.class);
        folderName.setText(name);
        clickText(naming, "OK");
        android.widget.ListView files = browser.findViewById(android.R.id.list);
        AppRun.waitFor("the new folder is listed", () -> AppRun.listShows(files, name));
        return files;
    }

    /** Clicks the item of the latest popup menu that shows the label. */
    private static void popupPick(String label) throws Exception {
        android.widget.ListView[] menu = new android.widget.ListView[1];
        AppRun.waitFor("a popup menu offers " + label, () -> (menu[0] = AppRun.shownList(label)) != null);
        AppRun.clickText(menu[0], label);
    }

    private static int indexOf(android.widget.AbsListView list, String text) {
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            if (AppRun.hasText(list.getAdapter().getView(i, null, list), text)) return i;
        }
        return -1;
    }

    /** The list's row that shows the text, as the list lays it out on screen, or null where no item shows it. */
    private static View rowOf(android.widget.AbsListView list, String text) {
        int i = indexOf(list, text);
        return i < 0 ? null : AppRun.shownRow(list, i, text);
    }

    /**
     * Attendance, opened from the work tab: the location module's fix (the device's location service, fed here
     * by Robolectric's location manager) fills the punch location; a punch with a remark goes to the server and is then
     * listed in the records.
     */
    @Test
    public void attendancePunchesAtTheFixAndListsRecords() throws Exception {
        addApp("attendance", "Attendance", "yixinwork://local_actions/attendance", "1");
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        org.robolectric.Shadows.shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.CAMERA);
        Activity main = openMain();
        clickText(main.getWindow().getDecorView(), main.getString(R.string.main_tab_work));
        View myApps = main.findViewById(R.id.my_app_list);
        AppRun.waitFor("the work tab lists attendance", () -> AppRun.hasText(myApps, "Attendance"));
        clickText(myApps, "Attendance");
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "同意，继续使用");
        Activity attendance = AppRun.start(AppRun.nextStarted(main));
        android.widget.TextView loc = attendance.findViewById(R.id.loc_text);
        assertEquals(attendance.getString(R.string.loc_loading_tips), loc.getText().toString());
        assertTrue("no punch before a fix", !attendance.findViewById(R.id.punch_pannel).isEnabled());

        android.location.LocationManager lm = (android.location.LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE);
        android.location.Location fix = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.274085);
        fix.setLongitude(120.15507);
        fix.setTime(System.currentTimeMillis());
        org.robolectric.Shadows.shadowOf(lm).simulateLocation(fix);
        AppRun.waitFor("the fix is shown", () -> loc.getText().toString().contains("30.274085"));
        assertTrue(attendance.findViewById(R.id.punch_pannel).isEnabled());

        ((android.widget.EditText) attendance.findViewById(R.id.extra_input)).setText("client visit");

        // a photo: the picker's file, confirmed on the preview screen, goes to NOS and shows as the form's thumbnail
        AppRun.tap(attendance.findViewById(R.id.add_image_btn), "the add photo button");
        AppRun.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_accept), "accept"); // the scene's camera use is agreed
        Intent pick = AppRun.nextStarted(attendance);
        assertEquals(im.yixin.b.qiye.common.media.picker.activity.PickImageActivity.class.getName(), pick.getComponent().getClassName());
        java.io.File photo = new java.io.File(app.getCacheDir(), "site.jpg");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
            android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        org.robolectric.Shadows.shadowOf(attendance).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("file_path", photo.getAbsolutePath()));
        Intent preview = AppRun.nextStarted(attendance);
        Activity previewing = AppRun.start(preview);
        clickText(previewing.getWindow().getDecorView(), attendance.getString(R.string.confirm2));
        org.robolectric.Shadows.shadowOf(attendance).receiveResult(preview, Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(previewing).getResultIntent());
        View thumbPanel = attendance.findViewById(R.id.image_thumb_panel);
        AppRun.waitFor("the photo is uploaded", () -> thumbPanel.getVisibility() == View.VISIBLE && attendance.findViewById(R.id.image_thumb_cancel_btn).hasOnClickListeners());
        AppRun.tap(attendance.findViewById(R.id.punch_pannel), "the punch button");
        androidx.recyclerview.widget.RecyclerView records = attendance.findViewById(R.id.outting_punch_list);
        AppRun.waitFor("the punch is listed", () -> records.getVisibility() == View.VISIBLE && rowShows(records, 0, "30.274085"));
        View result = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue("the result shows where", AppRun.hasText(result, "30.274085"));
    }

    /**
     * Offline web apps: a web app with an offline package, opened from the work tab, asks the server for its
     * package; the newer package is downloaded from the file server and unzipped, and the page's files are then served
     * from it.
     */
    @Test
    public void webAppPackageIsDownloadedUnzippedAndServed() throws Exception {
        String page = im.yixin.b.qiye.module.webview.cache.WebAppManager.genLocalAppUrl("index");
        addApp("501", "Offline App", page, "1");
        server.company.apps.get(0).put("offlinePackage", "app501.zip");
        server.company.apps.get(0).put("packageTime", 7L);
        java.io.ByteArrayOutputStream zip = new java.io.ByteArrayOutputStream();
        try (java.util.zip.ZipOutputStream out = new java.util.zip.ZipOutputStream(zip)) {
            out.putNextEntry(new java.util.zip.ZipEntry("index.html"));
            out.write("<html><body>offline 501</body></html>".getBytes(java.nio.charset.StandardCharsets.UTF_8));
            out.putNextEntry(new java.util.zip.ZipEntry("js/app.js"));
            out.write("var v = 7;".getBytes(java.nio.charset.StandardCharsets.UTF_8));
        }
        java.net.HttpURLConnection put = (java.net.HttpURLConnection) new java.net.URL(server.fileUrl("app501.zip")).openConnection();
        put.setRequestMethod("PUT");
        put.setDoOutput(true);
        put.getOutputStream().write(zip.toByteArray());
        assertEquals(200, put.getResponseCode());

        Activity main = openMain();
        clickText(main.getWindow().getDecorView(), main.getString(R.string.main_tab_work));
        View myApps = main.findViewById(R.id.my_app_list);
        AppRun.waitFor("the work tab lists the app", () -> AppRun.hasText(myApps, "Offline App"));
        clickText(myApps, "Offline App");
        Intent open = AppRun.nextStarted(main);
        assertEquals(page, webUrl(open));
        Activity web = AppRun.start(open);
        android.webkit.WebView webView = web.findViewById(R.id.webview);
        android.webkit.WebViewClient client = org.robolectric.Shadows.shadowOf(webView).getWebViewClient();
        AppRun.waitFor("the page is served from the package", () -> served(client, webView, page).contains("offline 501"));
        assertEquals("var v = 7;", served(client, webView, im.yixin.b.qiye.module.webview.cache.WebAppManager.genLocalAppUrl("js/app.js")));
    }

    /** What the web screen answers the page's request for the URL with ("" when it leaves it to the network). */
    private static String served(android.webkit.WebViewClient client, android.webkit.WebView webView, String url) throws java.io.IOException {
        android.net.Uri uri = android.net.Uri.parse(url);
        android.webkit.WebResourceRequest request = new android.webkit.WebResourceRequest() {
            @Override public android.net.Uri getUrl() { return uri; }
            @Override public boolean isForMainFrame() { return true; }
            @Override public boolean isRedirect() { return false; }
            @Override public boolean hasGesture() { return false; }
            @Override public String getMethod() { return "GET"; }
            @Override public java.util.Map<String, String> getRequestHeaders() { return new java.util.HashMap<>(); }
        };
        android.webkit.WebResourceResponse response = client.shouldInterceptRequest(webView, request);
        return response == null ? "" : new String(response.getData().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
    }

    /**
     * The scan screen (the sessions tab's + menu) reads a QR code that the app's own QrBitmapFactory drew, handed
     * in as a camera frame; a link is opened in the web screen once the user agrees.
     */
    @Test
    public void qrScanOpensALink() throws Exception {
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        Activity main = openMain();
        Activity capture = AppRun.scan(main);
        AppRun.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_accept), "accept"); // the scan scene's camera use is agreed
        android.graphics.Bitmap code = QrBitmapFactory.createQrBitmap(PROMO, 300, android.graphics.Color.BLACK, android.graphics.Color.WHITE);
        ((QRCodeView) capture.findViewById(R.id.zxingview)).onPreviewFrame(code);
        AppRun.idle();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(AppRun.hasText(ask.getWindow().getDecorView(), PROMO));
        AppRun.tap(ask.findViewById(R.id.easy_dialog_positive_btn), "ok");
        assertEquals(PROMO, webUrl(AppRun.nextStarted(capture)));
    }

    /**
     * Routes: a course's sign-in code signs me in on the server and opens the sign-in result; a web page's
     * export code hands my info to the server and closes the scanner; a team's join code opens the team's join screen.
     */
    @Test
    public void qrRoutesSignInExportAndJoin() throws Exception {
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        Activity main = openMain();
        String course = qrId(server.company.newQr("signin", new JSONObject()));
        Activity capture = scan(main, "https://" + qrcode.QrUriParser.signInUrlPrefix + "?courseScheduleCode=" + course);
        Intent[] started = new Intent[1];
        AppRun.waitFor("the sign-in result opens", () -> (started[0] = AppRun.nextStarted(capture)) != null);
        assertEquals(im.yixin.b.qiye.module.barcode.activity.ElearningSignResultActivity.class.getName(), started[0].getComponent().getClassName());
        assertTrue(started[0].getBooleanExtra("RESULT", false));
        assertTrue(server.company.qrCodes.get(course).getJSONArray("usedBy").contains(Company.SEED_UID));

        String export = qrId(server.company.newQr("protocol", new JSONObject()));
        Activity exporting = scan(main, server.host() + "/export?qrcodeType=protocol&verifyCode=" + export);
        AppRun.waitFor("the info is exported and the scanner closes", exporting::isFinishing);
        assertNotNull(server.company.qrCodes.get(export).getJSONObject("info").getString("name"));

        JSONObject team = new JSONObject();
        team.put("tid", "900");
        team.put("tname", "Project Y");
        team.put("userId", "10002");
        team.put("size", 3);
        // the company's web hosts (whose addresses the app signs), as the login sync fetches them (config 900)
        im.yixin.b.qiye.network.http.WebHttpClient.queryWebList(Company.SEED_UID);
        AppRun.waitFor("web hosts synced", () -> im.yixin.b.qiye.model.dao.preferences.FNPreferences.OUR_WEB_LIST.getString(null) != null);
        Activity joining = scan(main, server.company.newQr("join", team) + "&qrcodeType=join");
        AppRun.waitFor("the join screen opens", () -> (started[0] = AppRun.nextStarted(joining)) != null);
        assertTrue(started[0].getComponent().getClassName(), started[0].getComponent().getClassName().endsWith("TeamScanBarcodeEnterGroupActivity"));
    }

    /**
     * A team code with nothing after its "t=": the server's refusal is shown, and the scanner stays open and
     * reads the next code.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void qrTeamCodeWithoutItsValueIsRefused() throws Exception {
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        Activity capture = scan(openMain(), server.host() + "/qr/team?t=");
        AppRun.waitFor("the server's refusal shown", () -> {
            android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
            return toast != null && toast.getView() != null && AppRun.hasText(toast.getView(), "QR code expired");
        });
        assertTrue("the scanner stays open", !capture.isFinishing());
        Screenshots.capture(capture.getWindow().getDecorView(), "qr-scan-refused");
        ((QRCodeView) capture.findViewById(R.id.zxingview)).onPreviewFrame(QrBitmapFactory.createQrBitmap(PROMO, 300, android.graphics.Color.BLACK, android.graphics.Color.WHITE));
        AppRun.idle();
        assertTrue("the next code is read", AppRun.hasText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), PROMO));
    }

    private static String qrId(String url) {
        return android.net.Uri.parse(url).getQueryParameter("id");
    }

    /** The scan screen from the sessions tab's "+" menu. */
    /** The scan screen, reading the text's QR code from a camera frame. */
    private static Activity scan(Activity main, String text) throws Exception {
        Activity capture = AppRun.scan(main);
        Dialog consent = ShadowDialog.getLatestDialog();
        if (consent != null && consent.isShowing() && consent.findViewById(R.id.btn_accept) != null) {
            AppRun.tap(consent.findViewById(R.id.btn_accept), "accept"); // the scan scene's camera use is agreed
        }
        AppRun.idle();
        ((QRCodeView) capture.findViewById(R.id.zxingview)).onPreviewFrame(QrBitmapFactory.createQrBitmap(text, 300, android.graphics.Color.BLACK, android.graphics.Color.WHITE));
        AppRun.idle();
        return capture;
    }

    /**
     * Decode from an image: a web app's picture, tapped on its page, is previewed from its URL; the preview's
     * menu offers to identify the QR code that the picture holds; its link opens in the web screen once the user agrees. (Decoding a picture file needs real pixels: native graphics.)
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void qrInAnImageOpensALink() throws Exception {
        addApp("expense", "Expenses", EXPENSE, "1");
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        QrBitmapFactory.createQrBitmap(PROMO, 300, android.graphics.Color.BLACK, android.graphics.Color.WHITE).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, png);
        java.net.HttpURLConnection put = (java.net.HttpURLConnection) new java.net.URL(server.fileUrl("poster.png")).openConnection();
        put.setRequestMethod("PUT");
        put.setDoOutput(true);
        put.getOutputStream().write(png.toByteArray());
        assertEquals(200, put.getResponseCode());
        Activity main = openMain();
        // the image loader that NimKit.init sets up at a start with consent (this application was made before consent)
        im.yixin.b.qiye.model.cache.ImageLoaderKit.init(main.getApplicationContext());
        clickText(main.getWindow().getDecorView(), main.getString(R.string.main_tab_work));
        View myApps = main.findViewById(R.id.my_app_list);
        AppRun.waitFor("the work tab lists the app", () -> AppRun.hasText(myApps, "Expenses"));
        clickText(myApps, "Expenses");
        Activity web = AppRun.start(AppRun.nextStarted(main));
        android.webkit.WebView page = web.findViewById(R.id.webview);
        // the page's picture tapped: its qyyx:imageClick: link (the host runs no page script)
        assertTrue(org.robolectric.Shadows.shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "qyyx:imageClick:" + server.fileUrl("poster.png")));
        Activity preview = AppRun.start(AppRun.nextStarted(web));
        im.yixin.b.qiye.common.ui.views.imageview.BaseZoomableImageView image = preview.findViewById(R.id.picker_image_preview_viewpager).findViewById(R.id.imageView);
        View loading = preview.findViewById(R.id.picker_image_preview_viewpager).findViewById(R.id.progress);
        // the picture itself, not the placeholder shown with the spinner while it downloads
        AppRun.waitFor("the picture shown", () -> {
            AppRun.settle();
            return image.getDisplayedBitmap() != null && loading.getVisibility() != View.VISIBLE;
        });
        AppRun.tap(preview.findViewById(R.id.more_action_menu), "the preview's more button");
        String identify = preview.getString(R.string.identify_qr_code);
        Dialog menu = ShadowDialog.getLatestDialog();
        AppRun.waitFor("the menu offers the QR code", () -> AppRun.hasText(menu.getWindow().getDecorView(), identify));
        Screenshots.capture(preview.getWindow().getDecorView(), "image-preview");
        android.widget.ListView items = AppRun.firstOf(menu.getWindow().getDecorView(), android.widget.ListView.class);
        AppRun.clickText(items, identify);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(AppRun.hasText(ask.getWindow().getDecorView(), PROMO));
        AppRun.tap(ask.findViewById(R.id.easy_dialog_positive_btn), "ok");
        assertEquals(PROMO, webUrl(AppRun.nextStarted(preview)));
    }

    /**
     * The main screen of a kept login: the company server holds the session that the app keeps from its earlier
     * password login (LoginHttpClient.netLogin, key2 saved), then the launcher logs in to IM and opens the main screen.
     */
    private static Activity openMain() throws Exception {
        return openMain(false);
    }

    /**
     * consented: the policy consent is kept from the earlier run too, so that at this start the nim plugin runs its
     * delayed init with the login sync (contacts, my info, web hosts) and the server-push observer.
     */
    private static Activity openMain(boolean consented) throws Exception {
        FNHttpsPolicy.setKey2("");
        HttpTrans trans = LoginHttpClient.netLogin(Company.SEED_ACCOUNT, Company.SEED_PASSWORD);
        AppRun.waitFor("logged in to the company server", () -> trans.getResData() != null);
        assertTrue("logged in", trans.isSuccess());
        FNHttpsPolicy.setKey2(((LoginResInfo) trans.getResData()).getKey2());
        if (consented) {
            im.yixin.b.qiye.model.dao.preferences.FNPreferences.AGREE_POLICY.put(true);
            NimPluginHelper.initNimSDKDelay(org.robolectric.RuntimeEnvironment.getApplication());
        }
        return AppRun.start(AppRun.loginKept());
    }

    /** The page that an intent opens in the web screen. */
    private static String webUrl(Intent intent) {
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        return ((YXWebViewFragment.Option) intent.getSerializableExtra(YXWebViewFragment.EXTRA_PARAM)).url;
    }

    /** Whether the recycler list's row at the position, as the list lays it out on screen, shows the text. */
    private static boolean rowShows(androidx.recyclerview.widget.RecyclerView list, int position, String text) {
        AppRun.settle();
        androidx.recyclerview.widget.RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder != null && AppRun.hasText(holder.itemView, text);
    }

    /** Clicks the view showing the text, or the nearest ancestor that takes clicks. */
    private static void clickText(View root, String text) {
        View v = AppRun.findText(root, text);
        assertNotNull("shows " + text, v);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        AppRun.tap(v, "the view showing " + text);
    }
}
