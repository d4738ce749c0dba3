package cn.yixin.ecp;

import static cn.yixin.ecp.AppRun.deliver;
import static cn.yixin.ecp.AppRun.startForResult;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import com.google.android.material.navigation.NavigationView;

import im.yixin.b.qiye.common.media.picker.activity.CropImageActivity;
import im.yixin.b.qiye.common.media.picker.activity.PickImageActivity;
import im.yixin.b.qiye.common.media.picker.activity.PickerAlbumActivity;
import im.yixin.b.qiye.common.ui.views.imageview.CropImageView;
import im.yixin.b.qiye.common.unlock.activity.UnlockActivity;
import im.yixin.b.qiye.module.login.activity.BindMobileSettingActivity;
import im.yixin.b.qiye.module.login.activity.ModifyMobileActivity;
import im.yixin.b.qiye.module.login.activity.RemoveMobileActivity;
import im.yixin.b.qiye.module.me.activity.InfoExportActivity;
import im.yixin.b.qiye.module.me.activity.MyCardInfoActivity;
import im.yixin.b.qiye.module.me.activity.MyCardInfoExportActivity;
import im.yixin.b.qiye.module.me.activity.MyInfoEditActivity;
import im.yixin.b.qiye.module.me.activity.ShowHeadImageActivity;
import localserver.Company;
import localserver.CompanyServer;
import localserver.MeCmds;
import unlock.UnlockConfig;

/** Me and the tools it uses, after a password login on the stand-ins: my card (its fields, position, bound mobile), avatar through the media picker and crop. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // the fingerprint lock last: its return to the foreground floods the next test's requests
public class MeTest {
    private CompanyServer server;
    private Activity main;

    @Before
    public void login() throws Exception {
        server = AppRun.startServer();
        // the NOS uploader is process-wide: its listener went with the last test's event bus, its endpoint with its server
        java.lang.reflect.Field nos = upload.NosUploader.class.getDeclaredField("instance");
        nos.setAccessible(true);
        nos.set(null, null);
        grantManifestPermissions();
        main = AppRun.start(AppRun.loginThroughScreens());
    }

    @After
    public void stop() {
        // the app's static login state outlives a test in this JVM: log out as the app does (with its plugins, before stop)
        AppRun.logout();
        AppRun.stop(server);
    }

    /** Drawer → my card → avatar → replace → album: the picked picture (a camera's 12-megapixel photo) is cropped, uploaded, and the server keeps it as the icon. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void avatarReplacedFromAlbumIsCroppedAndUploaded() throws Exception {
        File photo = AppRun.photo("album.jpg", 4000, 3000);
        AppRun.album(photo);
        ShowHeadImageActivity head = openHeadImage();
        AppRun.tap(head.findViewById(R.id.btn_replace), "btn replace");
        menuItem(head.getString(R.string.choose_from_photo_album));
        acceptScene();
        Activity pick = startForResult(head, PickImageActivity.class);
        PickerAlbumActivity albumScreen = startForResult(pick, PickerAlbumActivity.class);
        android.view.ViewGroup root = (android.view.ViewGroup) ((android.view.ViewGroup) albumScreen.findViewById(android.R.id.content)).getChildAt(0);
        GridView g = (GridView) root.getChildAt(0);
        assertEquals(1, g.getAdapter().getCount());
        Screenshots.capture(albumScreen.getWindow().getDecorView(), "album");
        AppRun.clickAt(g, 0, "the album's picture");
        deliver(pick, albumScreen);
        cropAndReturn(pick, head);
        AppRun.waitFor("icon stored", () -> !server.company.userByUid(Company.SEED_UID).icon.isEmpty());
        AppRun.waitFor("screen closed", head::isFinishing);
    }

    /** Avatar → replace → take a photo: the camera (the host's stand-in: the test writes the picture where the app asked) → crop → upload. */
    @Test
    public void avatarFromCameraIsCroppedAndUploaded() throws Exception {
        ShowHeadImageActivity head = openHeadImage();
        AppRun.tap(head.findViewById(R.id.btn_replace), "btn replace");
        menuItem(head.getString(R.string.op_take_photo));
        acceptScene();
        Activity pick = startForResult(head, PickImageActivity.class);
        org.robolectric.shadows.ShadowActivity.IntentForResult camera = shadowOf(pick).getNextStartedActivityForResult();
        assertNotNull("camera asked", camera);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri out = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File shot = AppRun.photo("shot.jpg");
        try (java.io.OutputStream o = pick.getContentResolver().openOutputStream(out)) {
            o.write(java.nio.file.Files.readAllBytes(shot.toPath()));
        }
        shadowOf(pick).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        AppRun.idle();
        cropAndReturn(pick, head);
        AppRun.waitFor("icon stored", () -> !server.company.userByUid(Company.SEED_UID).icon.isEmpty());
    }

    /** My card → avatar: the large view; a long-press saves the picture to the device. */
    @Test
    public void myAvatarViewedLargeIsSavedToDevice() throws Exception {
        ShowHeadImageActivity head = openHeadImage();
        assertEquals(View.VISIBLE, head.findViewById(R.id.btn_replace).getVisibility());
        File dir = new File(storage.StorageHelper.getDefaultDir());
        int before = dir.listFiles() == null ? 0 : dir.listFiles().length;
        AppRun.touchable(head.findViewById(R.id.image), "the large avatar").performLongClick();
        menuItem(head.getString(R.string.save_to_device));
        acceptScene();
        AppRun.waitFor("picture saved", () -> dir.listFiles() != null && dir.listFiles().length == before + 1
                && dir.listFiles()[0].length() > 0);
    }

    /** Settings → privacy → personal info → my card export → email: the server mails the info there, the result page names it. */
    @Test
    public void myCardIsExportedByMail() throws Exception {
        MeCmds.outbox.clear();
        AppRun.drawerEntry(main, R.id.setting);
        Activity settings = AppRun.start(AppRun.nextStarted(main));
        Activity privacy = openRow(settings, "隐私设置");
        Activity policy = openRow(privacy, "个人信息与权限");
        AppRun.tap(policy.findViewById(R.id.export_myinfo_panel), "export myinfo panel");
        Activity card = AppRun.start(started(policy, MyCardInfoExportActivity.class));
        View export = card.findViewById(R.id.fragment_container).findViewById(R.id.export);
        assertNotNull("export button", export);
        AppRun.tap(export, "the export button");
        InfoExportActivity exporting = AppRun.start(started(card, InfoExportActivity.class));
        android.widget.EditText email = exporting.findViewById(R.id.export_email_input_text);
        email.setText("alice@example.com");
        AppRun.tap(exporting.findViewById(R.id.export_submit_btn), "export submit btn");
        androidx.viewpager2.widget.ViewPager2 pager = exporting.findViewById(R.id.main_view_pager);
        AppRun.waitFor("result page", () -> pager.getCurrentItem() == 1);
        assertEquals(1, MeCmds.outbox.size());
        assertEquals("alice@example.com", MeCmds.outbox.get(0).to);
        assertTrue(MeCmds.outbox.get(0).text.contains(server.company.userByUid(Company.SEED_UID).name));
    }

    /** The export screen turned sideways before the address is sent: its result page shows the address. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void myCardExportedByMailAfterTurningSideways() throws Exception {
        AppRun.drawerEntry(main, R.id.setting);
        Activity settings = AppRun.start(AppRun.nextStarted(main));
        Activity policy = openRow(openRow(settings, "隐私设置"), "个人信息与权限");
        AppRun.tap(policy.findViewById(R.id.export_myinfo_panel), "export myinfo panel");
        Activity card = AppRun.start(started(policy, MyCardInfoExportActivity.class));
        AppRun.tap(card.findViewById(R.id.fragment_container).findViewById(R.id.export), "the export button");
        InfoExportActivity exporting = AppRun.turnSideways(AppRun.start(started(card, InfoExportActivity.class)));
        ((android.widget.EditText) exporting.findViewById(R.id.export_email_input_text)).setText("alice@example.com");
        AppRun.tap(exporting.findViewById(R.id.export_submit_btn), "export submit btn");
        androidx.viewpager2.widget.ViewPager2 pager = exporting.findViewById(R.id.main_view_pager);
        AppRun.waitFor("result page", () -> pager.getCurrentItem() == 1);
        Screenshots.capture(exporting.getWindow().getDecorView(), "export-result-sideways");
        assertEquals("alice@example.com", ((android.widget.TextView) exporting.findViewById(R.id.export_page_email_text)).getText().toString());
    }

    /** Drawer → my card → the nickname row → its editor: the new nickname is kept by the server and the editor closes. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void myNickEditedFromMyCard() throws Exception {
        Activity card = openMyCard();
        Screenshots.capture(card.getWindow().getDecorView(), "my-card");
        AppRun.clickText(card.findViewById(R.id.listview), "昵称");
        Activity edit = AppRun.start(started(card, MyInfoEditActivity.class));
        ((android.widget.EditText) edit.findViewById(R.id.info_edittext)).setText("Ally");
        AppRun.tap(edit.findViewById(R.id.action_bar_right_clickable_textview), "the editor's save");
        AppRun.waitFor("nickname kept", () -> "Ally".equals(server.company.userByUid(Company.SEED_UID).nick));
        AppRun.waitFor("editor closed", edit::isFinishing);
        AppRun.waitFor("my card shows it", () -> AppRun.listShows(card.findViewById(R.id.listview), "Ally"));
    }

    /** A position with a rare Chinese character (outside the basic plane, as in some names) is taken by the editor and kept. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void myPositionWithARareCharacterIsKept() throws Exception {
        String position = "\uD842\uDFB7田 Lead";
        Activity card = openMyCard();
        AppRun.clickText(card.findViewById(R.id.listview), "职务");
        Activity edit = AppRun.start(started(card, MyInfoEditActivity.class));
        android.widget.EditText input = edit.findViewById(R.id.info_edittext);
        AppRun.waitFor("the editor shows my position", () -> "Engineer".equals(input.getText().toString()));
        input.setText(position);
        assertEquals(position, input.getText().toString());
        AppRun.tap(edit.findViewById(R.id.action_bar_right_clickable_textview), "the editor's save");
        AppRun.waitFor("position kept", () -> position.equals(server.company.userByUid(Company.SEED_UID).position));
        AppRun.waitFor("my card shows it", () -> AppRun.hasText(AppRun.row(card.findViewById(R.id.listview), "职务"), position));
        Screenshots.capture(card.getWindow().getDecorView(), "my-card-rare-position");
    }

    /**
     * My card → the sex row → the single-choice dialog: male, then female (well after the card's own fetch of my
     * info) picked; the server keeps each and the open card shows it, also after a contact sync of a later change of mine.
     */
    @Test
    public void mySexPickedFromMyCard() throws Exception {
        Activity card = openMyCard();
        ListView list = card.findViewById(R.id.listview);
        String[] labels = {card.getString(R.string.male), card.getString(R.string.female)};
        for (int sex = 1; sex <= 2; sex++) {
            String label = labels[sex - 1];
            int picked = sex;
            AppRun.clickText(list, "性别");
            Dialog choice = ShadowDialog.getLatestDialog();
            assertTrue(choice.isShowing());
            ListView items = choice.findViewById(R.id.easy_dialog_list_view);
            AppRun.tap(AppRun.row(items, label).findViewById(R.id.selector_dialog_item), "the choice " + label);
            AppRun.tap(choice.findViewById(R.id.easy_dialog_positive_btn), "the dialog's ok");
            AppRun.waitFor("sex kept", () -> server.company.userByUid(Company.SEED_UID).sex == picked);
            AppRun.waitFor("my card shows it", () -> AppRun.hasText(AppRun.row(list, "性别"), label));
        }
        // the company then changes my position: the contact sync, which fetches my row again, keeps my sex
        Company.User me = server.company.userByUid(Company.SEED_UID);
        me.position = "Lead";
        me.updateTime++;
        server.push(5004, com.alibaba.fastjson.JSON.parseObject("{\"flag\":0,\"type\":1}"));
        AppRun.waitFor("the change synced", () -> AppRun.listShows(list, "Lead"));
        assertTrue("my card still shows it", AppRun.listShows(list, labels[1]));
    }

    /** My card lists the company's card fields (config 501) → the position row → its editor: the server keeps the new position. */
    @Test
    public void myPositionEditedFromMyCard() throws Exception {
        Activity card = openMyCard();
        AppRun.clickText(card.findViewById(R.id.listview), "职务");
        Activity edit = AppRun.start(started(card, MyInfoEditActivity.class));
        ((android.widget.EditText) edit.findViewById(R.id.info_edittext)).setText("Architect");
        AppRun.tap(edit.findViewById(R.id.action_bar_right_clickable_textview), "the editor's save");
        AppRun.waitFor("position kept", () -> "Architect".equals(server.company.userByUid(Company.SEED_UID).position));
        AppRun.waitFor("my card shows it", () -> AppRun.listShows(card.findViewById(R.id.listview), "Architect"));
        // closed and opened again, it still shows it
        card.onBackPressed();
        AppRun.idle();
        assertTrue(card.isFinishing());
        Activity again = openMyCard();
        AppRun.waitFor("my card opened again shows it", () -> AppRun.listShows(again.findViewById(R.id.listview), "Architect"));
    }

    /** In my position's editor, text with an emoji pasted over the end of my position is refused. */
    @Test
    public void myPositionEditorRefusesAnEmojiPastedOverItsEnd() throws Exception {
        Activity card = openMyCard();
        AppRun.clickText(card.findViewById(R.id.listview), "职务");
        Activity edit = AppRun.start(started(card, MyInfoEditActivity.class));
        android.widget.EditText input = edit.findViewById(R.id.info_edittext);
        AppRun.waitFor("the editor shows my position", () -> "Engineer".equals(input.getText().toString()));
        ((android.content.ClipboardManager) edit.getSystemService(android.content.Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(android.content.ClipData.newPlainText("text", "ab\uD83D\uDE00"));
        input.setSelection(4, 8); // "neer" selected, then pasted over
        input.onTextContextMenuItem(android.R.id.paste);
        AppRun.idle();
        assertEquals("Engineer", input.getText().toString());
    }

    /** My card → bound mobile → change: a code goes to the new number and the server binds it; then remove (an e-mail is bound): the server drops it. */
    @Test
    public void boundMobileChangedThenRemovedFromMyCard() throws Exception {
        Activity card = openMyCard();
        AppRun.clickText(card.findViewById(R.id.listview), "绑定手机");
        Activity bind = AppRun.start(started(card, BindMobileSettingActivity.class));
        AppRun.tap(bind.findViewById(R.id.btn_bind_update_mobile), "btn bind update mobile");
        Activity modify = startForResult(bind, ModifyMobileActivity.class);
        String number = "13900000007";
        ((android.widget.EditText) modify.findViewById(R.id.et_input_phone)).setText(number);
        AppRun.tap(modify.findViewById(R.id.tv_get_code), "tv get code");
        AppRun.tap(AppRun.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), modify.getString(R.string.ok)), "the dialog's ok");
        AppRun.waitFor("code sent", () -> server.company.lastSmsCode(number) != null);
        ((android.widget.EditText) modify.findViewById(R.id.et_input_code)).setText(server.company.lastSmsCode(number));
        AppRun.tap(modify.findViewById(R.id.change), "change");
        AppRun.waitFor("mobile changed", modify::isFinishing);
        assertEquals(number, server.company.userByUid(Company.SEED_UID).mobile);
        deliver(bind, modify);
        AppRun.tap(bind.findViewById(R.id.btn_remove_mobile), "btn remove mobile");
        Activity remove = startForResult(bind, RemoveMobileActivity.class);
        AppRun.tap(remove.findViewById(R.id.change), "change");
        AppRun.waitFor("mobile removed", remove::isFinishing);
        assertEquals("", server.company.userByUid(Company.SEED_UID).mobile);
    }

    /** With a fingerprint lock, the return to the foreground shows the lock; a failed finger is counted, a known one unlocks. */
    @Test
    public void unlockByFingerprintOnReturnToForeground() throws Exception {
        android.hardware.fingerprint.FingerprintManager fm = main.getSystemService(android.hardware.fingerprint.FingerprintManager.class);
        org.robolectric.shadows.ShadowFingerprintManager finger = org.robolectric.shadow.api.Shadow.extract(fm);
        finger.setIsHardwareDetected(true);
        finger.setDefaultFingerprints(1);
        im.yixin.b.qiye.model.dao.preferences.FNPreferences.SECURITY_UNLOCK_TYPE.put(1);
        android.app.Instrumentation host = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
        for (Activity a : new java.util.ArrayList<>(im.yixin.b.qiye.application.UIDelegate.getInstance().activities)) {
            host.callActivityOnPause(a);
            host.callActivityOnStop(a);
        }
        host.callActivityOnRestart(main);
        host.callActivityOnStart(main);
        host.callActivityOnResume(main);
        AppRun.idle();
        Activity lock = AppRun.start(started(main, UnlockActivity.class));
        AppRun.tap(lock.findViewById(R.id.finger_print), "finger print");
        AppRun.idle();
        finger.authenticationFails();
        AppRun.idle();
        assertEquals(1, UnlockConfig.getInstance().getFingerprintErrorCount());
        assertTrue(!lock.isFinishing());
        finger.authenticationSucceeds();
        AppRun.idle();
        assertTrue("unlocked", lock.isFinishing());
        assertEquals(0, UnlockConfig.getInstance().getFingerprintErrorCount());
    }

    // ---------------------------------------------------------------- helpers

    /** Clicks the settings-style row that shows the text; returns the screen it starts. */
    private static Activity openRow(Activity from, String text) throws Exception {
        AppRun.tap(AppRun.shownRow((androidx.recyclerview.widget.RecyclerView) from.findViewById(R.id.rv_ecp), text), "the row " + text);
        Intent next = AppRun.nextStarted(from);
        assertNotNull(text + " opens a screen", next);
        return AppRun.start(next);
    }

    /** Drawer header → my card, once it lists the company's card fields. */
    private Activity openMyCard() throws Exception {
        AppRun.waitFor("card fields synced", () -> app.preferences.AppPreferences.getCardFields() != null
                && app.preferences.AppPreferences.getCardFields().length() > 2);
        NavigationView nav = AppRun.openDrawer(main);
        AppRun.tap(nav.getHeaderView(0).findViewById(R.id.iv_edit), "the drawer's edit (my card)");
        Activity card = AppRun.start(started(main, MyCardInfoActivity.class));
        ListView list = card.findViewById(R.id.listview);
        AppRun.waitFor("my card listed", () -> list.getAdapter() != null && AppRun.listShows(list, "职务"));
        return card;
    }

    private ShowHeadImageActivity openHeadImage() throws Exception {
        Activity card = openMyCard();
        ListView list = card.findViewById(R.id.listview);
        // avatar, nickname and signature follow the card fields
        int avatar = list.getAdapter().getCount() - 3;
        AppRun.clickAt(list, avatar, "the avatar row");
        return AppRun.start(started(card, ShowHeadImageActivity.class));
    }

    /** The crop screen the picker opens, holding the picture at about the screen's size: ok saves the square; the picker hands its file to the caller. */
    private void cropAndReturn(Activity pick, Activity caller) throws Exception {
        Activity crop = startForResult(pick, CropImageActivity.class);
        AppRun.idle();
        android.graphics.Bitmap shown = ((CropImageView) crop.findViewById(R.id.cropable_image_view)).getDisplayedBitmap();
        android.util.DisplayMetrics screen = crop.getResources().getDisplayMetrics();
        assertTrue("the picture is held at about the screen's size", shown.getWidth() < 2 * screen.widthPixels && shown.getHeight() < 2 * screen.heightPixels);
        AppRun.tap(crop.findViewById(R.id.ok_btn), "ok btn");
        assertTrue(crop.isFinishing());
        deliver(pick, crop);
        assertTrue(pick.isFinishing());
        String path = shadowOf(pick).getResultIntent().getStringExtra("file_path");
        File cropped = new File(path);
        assertTrue("cropped file written", cropped.length() > 0);
        deliver(caller, pick);
    }

    /** Clicks the item of the latest list menu that shows the text. */
    private static void menuItem(String text) {
        Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue(menu.isShowing());
        AppRun.clickText((ListView) menu.findViewById(R.id.easy_dialog_list_view), text);
    }

    /** The app's own prompt for a permission scene: accept (the system permission is already granted). */
    private static void acceptScene() {
        Dialog sheet = ShadowDialog.getLatestDialog();
        View accept = sheet.findViewById(R.id.btn_accept);
        assertNotNull("scene permission prompt", accept);
        AppRun.tap(accept, "the scene prompt's accept button");
    }

    private static Intent started(Activity from, Class<?> screen) {
        Intent next = AppRun.nextStarted(from);
        assertNotNull(screen.getSimpleName() + " started", next);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    private static void grantManifestPermissions() throws Exception {
        PackageInfo p = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_PERMISSIONS);
        if (p.requestedPermissions != null) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(p.requestedPermissions);
        // the user allows storage and camera when asked
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_MEDIA_IMAGES, android.Manifest.permission.READ_MEDIA_VIDEO);
    }
}
