/*
 * Drives the app through Robolectric from a logged-in main screen into settings, my card, phone
 * binding, privacy, feedback, cache and QR code flows. Each test then checks the result in the
 * local CompanyServer's company data, in the preferences or on screen. Before each test, login()
 * starts the server, records policy consent, passes the welcome and login screens and keeps the
 * main screen. After each test, stop() logs out and stops the server. No screen opens by itself:
 * started() reads the Intent the previous screen asked for, checks its class, and AppRun.start
 * brings it up. Tests run in name order.
 */
package cn.yixin.ecp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.netease.service.nim.NimPluginHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.annotation.GraphicsMode;

import im.yixin.qiye.common.ui.adapter.BaseRvAdapter;
import im.yixin.b.qiye.common.ui.activity.EcpPhoneActivity;
import im.yixin.b.qiye.model.dao.preferences.FNPreferences;
import im.yixin.b.qiye.module.login.activity.EcpLoginActivity;
import im.yixin.b.qiye.module.main.activity.MainActivity;
import im.yixin.b.qiye.module.main.activity.WelcomeActivity;
import im.yixin.b.qiye.module.me.activity.MyCardInfoActivity;
import im.yixin.b.qiye.module.me.activity.MyInfoEditActivity;
import im.yixin.b.qiye.module.mine.activity.AboutActivity;
import im.yixin.b.qiye.module.mine.activity.QrcodeActivity;
import im.yixin.b.qiye.module.contact.card.ProfileCardActivity;
import cn.bingoogolapple.qrcode.core.QRCodeView;
import im.yixin.b.qiye.module.mine.activity.AccountSettingActivity;
import im.yixin.b.qiye.module.mine.activity.AnswerSettingActivity;
import im.yixin.b.qiye.module.mine.activity.ContactSettingActivity;
import im.yixin.b.qiye.module.mine.activity.CreateFeedbackActivity;
import im.yixin.b.qiye.module.mine.activity.EcpPrivacyActivity;
import im.yixin.b.qiye.module.mine.activity.FeedbackActivity;
import im.yixin.b.qiye.module.mine.activity.InfoCollectionDetailsActivity;
import im.yixin.b.qiye.module.mine.activity.InfoCollectionListActivity;
import im.yixin.b.qiye.module.mine.activity.PolicyPermissionActivity;
import im.yixin.b.qiye.module.mine.activity.SystemSettingActivity;
import im.yixin.b.qiye.module.mine.activity.SpecialAnswerRulesDetailActivity;
import im.yixin.b.qiye.module.mine.activity.SpecialAnswerRulesSettingActivity;
import im.yixin.b.qiye.module.contact.FuncItem;
import im.yixin.b.qiye.module.selector.newimpl.NewContactSelectActivity;
import im.yixin.b.qiye.module.mine.activity.SystemSettingSceneActivity;
import im.yixin.b.qiye.module.mine.activity.SetNotifyActivity;
import im.yixin.b.qiye.module.mine.activity.UpdatePasswordActivity;
import localserver.Company;
import localserver.CompanyServer;
import localserver.SettingsCmds;

/** Settings, my card and phone binding, reached from the drawer, change the server stand-in's state or the preferences. */
@RunWith(RobolectricTestRunner.class)
@org.junit.FixMethodOrder(org.junit.runners.MethodSorters.NAME_ASCENDING)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SettingsTest {
    /**
     * Created anew in every login() and stopped in stop(); tests read server.company to see what
     * the app sent.
     */
    private CompanyServer server;
    /**
     * The main screen reached by login(); drawer entries and the drawer header are opened from it
     * in every test.
     */
    private Activity main;

    /** A password login on the login screen the launcher opens (consent given before): the server holds the session. */
    @Before
    public void login() throws Exception {
        // Started first, so the welcome and login screens' requests have a server to reach.
        server = AppRun.startServer();
        // Stored before the launcher intent is built, so the app finds the policy already agreed;
        // the privacy test later expects this value to turn false.
        FNPreferences.AGREE_POLICY.put(true);
        // Built like a launcher tap, but aimed at WelcomeActivity by class name in the
        // application's package.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), WelcomeActivity.class.getName());
        Activity welcome = AppRun.start(launcher);
        // The welcome screen must ask for EcpLoginActivity at once; started() fails the setup
        // otherwise.
        Activity login = AppRun.start(started(welcome, EcpLoginActivity.class));
        ((EditText) login.findViewById(R.id.login_account)).setText(Company.SEED_ACCOUNT);
        ((EditText) login.findViewById(R.id.login_password)).setText(Company.SEED_PASSWORD);
        ((CheckBox) login.findViewById(R.id.agree_policy)).setChecked(true);
        // The login request goes to the server and the main screen is asked for only after its
        // reply, hence the wait below.
        AppRun.tap(login.findViewById(R.id.login), "the login button");
        // A one-slot array lets the lambda keep the intent it found, since a local captured by a
        // lambda must stay effectively final.
        Intent[] next = new Intent[1];
        // The condition both fetches and records the next started intent, so the first non-null
        // one is kept for the assertion.
        AppRun.waitFor("main screen started", () -> (next[0] = AppRun.nextStarted(login)) != null);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        main = AppRun.start(next[0]);
    }

    @After
    public void stop() {
        // the app's static login state outlives a test in this JVM: log out as the app does (with its plugins, before stop)
        AppRun.logout();
        // Stopped only after the logout above, keeping the order that comment asks for.
        AppRun.stop(server);
    }

    /** Settings → account security → change password: the old one is checked, the new one is stored by the server. */
    @Test
    public void passwordChangeIsStoredByTheServer() throws Exception {
        // openRow taps the row by its shown text and checks which screen it asks for.
        Activity account = openRow(openSettings(), "账号安全", AccountSettingActivity.class);
        // The row rl_update opens the change-password screen.
        AppRun.tap(account.findViewById(R.id.rl_update), "the row 修改密码");
        Activity pw = AppRun.start(started(account, UpdatePasswordActivity.class));
        EditText field = pw.findViewById(R.id.password);

        // The one field first takes the old password, confirmed with the Done action rather than a
        // button.
        field.setText(Company.SEED_PASSWORD);
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // tv_format becoming visible marks that the old password passed and the field now takes
        // the new one.
        AppRun.waitFor("new password asked", () -> pw.findViewById(R.id.tv_format).getVisibility() == View.VISIBLE);
        field.setText("Changed#2025");
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // The screen finishes only once the change is done, so the server's copy can be read right
        // after.
        AppRun.waitFor("screen closed after the change", pw::isFinishing);
        // Compared against the seed user's stored password as plain text.
        assertEquals("Changed#2025", server.company.userByUid(Company.SEED_UID).password);
    }

    /** Drawer → dial setting: a new dial type is saved; a fresh screen reads it back from the server. */
    @Test
    public void dialSettingIsSavedOnTheServer() throws Exception {
        // the main screen reads the setting too, and every screen takes that reply: the drawer shows it before it opens the screen
        AppRun.waitFor("the drawer shows the dial setting", () -> ((android.widget.TextView) ((NavigationView) main.findViewById(R.id.navigation_view)).getMenu().findItem(R.id.call_setting).getActionView()).length() > 0);
        // Opened only after the drawer shows the value, so the screen gets the same server reply
        // the main screen used.
        AppRun.drawerEntry(main, R.id.call_setting);
        Activity dial = AppRun.start(AppRun.nextStarted(main));
        RecyclerView rv = dial.findViewById(R.id.rv_setting);
        // At least three dial types must be listed before rows are looked up by text.
        AppRun.waitFor("dial types listed", () -> rv.getAdapter().getItemCount() >= 3);
        RecyclerView.ViewHolder system = row(rv, "本机拨号");
        // Precondition: 本机拨号 starts unselected, so a selected box later can only come from the
        // save.
        assertFalse(system.itemView.findViewById(R.id.check_box).isSelected());
        AppRun.tap(system.itemView, "the row");
        // Keeps the adapter's data object from before the save; a different object afterwards
        // proves the list was rebuilt from a new read, not just marked by the tap.
        Object shown = ((BaseRvAdapter) rv.getAdapter()).getData();
        AppRun.tap(dial.findViewById(R.id.complete), "complete");
        // after the save the screen reads the setting again and lists it anew
        AppRun.waitFor("saved and read back", () -> ((BaseRvAdapter) rv.getAdapter()).getData() != shown
                && row(rv, "本机拨号").itemView.findViewById(R.id.check_box).isSelected());

        // A second screen from the drawer reads the setting again from the server.
        AppRun.drawerEntry(main, R.id.call_setting);
        Activity again = AppRun.start(AppRun.nextStarted(main));
        RecyclerView rv2 = again.findViewById(R.id.rv_setting);
        AppRun.waitFor("the server's value shown", () -> rv2.getAdapter().getItemCount() >= 3
                && row(rv2, "本机拨号").itemView.findViewById(R.id.check_box).isSelected());
        // The other type is unselected, so only one dial type is kept.
        assertFalse(row(rv2, "应用内拨号").itemView.findViewById(R.id.check_box).isSelected());
    }

    /** Settings → notifications: the vibrate and ring switches change the notification preferences. */
    @Test
    public void notificationSwitchesChangePreferences() throws Exception {
        Activity notify = openRow(openSettings(), "消息通知", SetNotifyActivity.class);
        // Both switches are read before the taps, so the test works whatever the stored values
        // are.
        boolean vibrate = NimPluginHelper.getStatusConfig().vibrate;
        boolean ring = NimPluginHelper.getStatusConfig().ring;
        // Raw touch events through tap() reach the switch's own touch handling.
        tap(notify.findViewById(R.id.item_setting_vibrate).findViewById(R.id.setting_item_toggle));
        tap(notify.findViewById(R.id.item_setting_ring).findViewById(R.id.setting_item_toggle));
        // Lets work the taps posted run before the preferences are read.
        AppRun.idle();
        // Each switch was tapped once, so each value must be the inverse of its start.
        assertEquals(!vibrate, NimPluginHelper.getStatusConfig().vibrate);
        assertEquals(!ring, NimPluginHelper.getStatusConfig().ring);
    }

    /** Settings → about → check for a new version: the server offers none, the screen says this is the latest. */
    @Test
    public void aboutChecksForUpgrade() throws Exception {
        // A static on the server side; with 0 the server reports no newer version.
        SettingsCmds.latestVersionCode = 0;
        Activity about = openRow(openSettings(), "关于协同通信", AboutActivity.class);
        AppRun.tap(about.findViewById(R.id.about_btn_check_version), "check for a new version");
        // The resource text is what the toast must show.
        String latest = about.getString(R.string.setting_upgrade_last_version);
        AppRun.waitFor("told it is the latest version", () -> latest.equals(toast()));
    }

    /** Drawer header → my card → signature edited: the server stores it. */
    @Test
    public void myCardSignatureIsStoredByTheServer() throws Exception {
        // openDrawer returns the NavigationView whose header holds the edit icon.
        NavigationView nav = AppRun.openDrawer(main);
        AppRun.tap(nav.getHeaderView(0).findViewById(R.id.iv_edit), "the drawer's edit (my card)");
        Activity card = AppRun.start(started(main, MyCardInfoActivity.class));
        ListView list = card.findViewById(R.id.listview);
        // The row 职务 appearing means the card's data has loaded, so the entry count below is
        // final.
        AppRun.waitFor("my card listed", () -> list.getAdapter() != null && AppRun.listShows(list, "职务"));
        // the last entry, after avatar and nickname, edits the signature
        int sign = list.getAdapter().getCount() - 1;
        AppRun.clickAt(list, sign, "the signature");
        Activity edit = AppRun.start(started(card, MyInfoEditActivity.class));
        ((EditText) edit.findViewById(R.id.info_edittext)).setText("On call this week");
        // The save control is found by its resource text, not by id.
        AppRun.tap(AppRun.findText(edit.getWindow().getDecorView(), edit.getString(R.string.save)), "save");
        // The edit screen finishes only after the server accepts the signature.
        AppRun.waitFor("saved", edit::isFinishing);
        assertEquals("On call this week", server.company.userByUid(Company.SEED_UID).signature);
    }

    /** Drawer → bind phone → common mobile → change: a code goes to the new number, the server binds it; the backup phone's number type picked: a fixed line. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void commonMobileIsRebound() throws Exception {
        AppRun.drawerEntry(main, R.id.bind_phone);
        Activity phones = AppRun.start(AppRun.nextStarted(main));
        RecyclerView rv = phones.findViewById(R.id.rv_setting);
        // Exactly three bound-number rows are expected before any is tapped.
        AppRun.waitFor("bound numbers listed", () -> rv.getAdapter().getItemCount() == 3);
        AppRun.tap(row(rv, "常用手机").itemView, "the row 常用手机");
        // The row opens the phone screen, which first shows the bound number.
        Activity phone = AppRun.start(started(phones, EcpPhoneActivity.class));
        // change switches the screen to entering a new number.
        AppRun.tap(phone.findViewById(R.id.change), "change");
        String number = "13900000009";
        ((EditText) phone.findViewById(R.id.tel)).setText(number);
        AppRun.tap(phone.findViewById(R.id.get_code), "get code");
        // The server records the last code sent to each number; non-null means the code request
        // arrived.
        AppRun.waitFor("code sent", () -> server.company.lastSmsCode(number) != null);
        ((EditText) phone.findViewById(R.id.code)).setText(server.company.lastSmsCode(number));
        AppRun.tap(phone.findViewById(R.id.submit), "submit");
        // ll_info showing again marks that the submit succeeded and the bound number is displayed.
        AppRun.waitFor("bound number shown", () -> phone.findViewById(R.id.ll_info).getVisibility() == View.VISIBLE);
        assertEquals(number, server.company.userByUid(Company.SEED_UID).mobile);

        // The phone list screen is still alive, so its rows can be tapped again.
        AppRun.tap(row(rv, "备用电话").itemView, "the row 备用电话");
        Activity backup = AppRun.start(started(phones, EcpPhoneActivity.class));
        AppRun.tap(backup.findViewById(R.id.ll_tel_type), "the row 号码类型");
        // The number-type choices appear in the latest dialog, not in the activity.
        RecyclerView types = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.rv_tel);
        AppRun.tap(AppRun.shownRow(types, "固话"), "the type 固话");
        assertEquals("固话", ((android.widget.TextView) backup.findViewById(R.id.tv_tel_type)).getText().toString());
        // For a fixed line the code entry is hidden, since no SMS code is asked.
        assertEquals(View.GONE, backup.findViewById(R.id.ll_code).getVisibility());
        // Saves an image of the backup-phone screen under this name.
        Screenshots.capture(backup.getWindow().getDecorView(), "settings-backup-phone");
    }

    /** Drawer → bind phone → backup phone (a mobile): once its code is sent, get code is greyed while the countdown runs. */
    @Test
    public void backupMobileGetCodeWaitsOutItsCountdown() throws Exception {
        AppRun.drawerEntry(main, R.id.bind_phone);
        Activity phones = AppRun.start(AppRun.nextStarted(main));
        RecyclerView rv = phones.findViewById(R.id.rv_setting);
        AppRun.waitFor("bound numbers listed", () -> rv.getAdapter().getItemCount() == 3);
        AppRun.tap(row(rv, "备用电话").itemView, "the row 备用电话");
        Activity backup = AppRun.start(started(phones, EcpPhoneActivity.class));
        // A mobile number, so this screen sends a code as the common-mobile flow does.
        String number = "13900000011";
        ((EditText) backup.findViewById(R.id.tel)).setText(number);
        AppRun.tap(backup.findViewById(R.id.get_code), "get code");
        AppRun.waitFor("code sent", () -> server.company.lastSmsCode(number) != null);
        // Checked as soon as the code is sent, while the countdown is still running.
        assertFalse("get code greyed during the countdown", backup.findViewById(R.id.get_code).isEnabled());
    }

    /** Settings → 通讯设置 → 接听设置: the way of answering chosen is saved on the server; a fresh screen reads it back. */
    @Test
    public void answerSettingIsSavedOnTheServer() throws Exception {
        // The 接听设置 row sits in a plain ListView on ContactSettingActivity, hence openCommRow
        // rather than openRow.
        Activity answer = openCommRow(openRow(openSettings(), "通讯设置", ContactSettingActivity.class), "接听设置", AnswerSettingActivity.class);
        RecyclerView rv = answer.findViewById(R.id.rv_setting);
        // five ways: my common mobile's among them (no backup phone bound)
        AppRun.waitFor("the ways listed", () -> rv.getAdapter().getItemCount() == 5);
        AppRun.tap(row(rv, "拒绝来电").itemView, "the row 拒绝来电");
        AppRun.tap(answer.findViewById(R.id.complete), "complete");
        // settle runs inside the condition, so each poll first lets pending work finish before the
        // toast is read.
        AppRun.waitFor("saved", () -> { AppRun.settle(); return "设置成功".equals(toast()); });

        // A fresh chain of screens, so the choice can only come from the server.
        Activity again = openCommRow(openRow(openSettings(), "通讯设置", ContactSettingActivity.class), "接听设置", AnswerSettingActivity.class);
        RecyclerView rv2 = again.findViewById(R.id.rv_setting);
        AppRun.waitFor("the server's value shown", () -> rv2.getAdapter().getItemCount() == 5
                && row(rv2, "拒绝来电").itemView.findViewById(R.id.check_box).isSelected());
        // The default way is no longer selected, showing the choice replaced it.
        assertFalse(row(rv2, "应用内接听").itemView.findViewById(R.id.check_box).isSelected());
    }

    /** Settings → 通讯设置 → special callers' rules: listed from the server; a colleague picked into a rule is kept there, clearing the rule empties it. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void specialAnswerRuleMembersAreKeptOnTheServer() throws Exception {
        Activity rules = openCommRow(openRow(openSettings(), "通讯设置", ContactSettingActivity.class), "特殊人员来电接听规则", SpecialAnswerRulesSettingActivity.class);
        RecyclerView rv = rules.findViewById(R.id.rv_rules);
        // Six rules are listed from the server before one is opened.
        AppRun.waitFor("the rules listed", () -> rv.getAdapter().getItemCount() == 6);
        AppRun.tap(row(rv, "拒绝来电").itemView, "the row 拒绝来电");
        Activity detail = AppRun.start(started(rules, SpecialAnswerRulesDetailActivity.class));
        AppRun.tap(detail.findViewById(R.id.add), "the row 添加特殊人员");
        // Read before the picker is started, because the result must later be handed back with
        // this same request code.
        int request = shadowOf(detail).peekNextStartedActivityForResult().requestCode;
        // Built through a controller rather than AppRun.start so the test can tear it down itself
        // once its result is passed back.
        ActivityController<NewContactSelectActivity> pickerScreen = Robolectric.buildActivity(NewContactSelectActivity.class, AppRun.nextStarted(detail)).setup();
        Activity picker = pickerScreen.get();
        AppRun.settle();
        // The contacts function item leads to the department directory.
        AppRun.clickItem(picker.findViewById(R.id.contact_list_view), FuncItem.FUNC_CONTACTS);
        // Kept so the directory's result can be matched to the intent that started it.
        Intent subIntent = AppRun.nextStarted(picker);
        Activity sub = AppRun.start(subIntent);
        ListView dir = sub.findViewById(R.id.contact_list_view);
        AppRun.waitFor("departments listed", () -> AppRun.listShows(dir, "Research"));
        // The sub_department control of that row opens the department's members.
        AppRun.tap(AppRun.row(dir, "Research").findViewById(R.id.sub_department), "Research's sub-departments");
        AppRun.waitFor("Research's members listed", () -> AppRun.listShows(dir, "Bob Li"));
        // Picks the member by the name shown in the list.
        AppRun.clickText(dir, "Bob Li");
        AppRun.tap(sub.findViewById(R.id.btnSelect), "the picker's select button");
        // Robolectric does not pass results between activities started by hand, so the directory's
        // result is handed to the picker with its starting intent.
        shadowOf(picker).receiveResult(subIntent, shadowOf(sub).getResultCode(), shadowOf(sub).getResultIntent());
        // The picker's result reaches the rule screen under the request code read earlier.
        shadowOf(detail).callOnActivityResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The picker is finished by the test, since no user action closes it.
        pickerScreen.pause().stop().destroy();
        RecyclerView members = detail.findViewById(R.id.rv_rules);
        // One member in the list means the server kept the pick and the rule screen reloaded it.
        AppRun.waitFor("Bob kept in the rule", () -> members.getAdapter().getItemCount() == 1);
        Screenshots.capture(detail.getWindow().getDecorView(), "settings-special-rule");

        AppRun.tap(detail.findViewById(R.id.clear), "the row 清空特殊人员");
        // The clear asks for confirmation in a dialog; its 确定 button is found by text.
        AppRun.tap(AppRun.findText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"), "确定");
        AppRun.waitFor("the rule emptied", () -> members.getAdapter().getItemCount() == 0);
    }

    /** Settings → 隐私设置: a permission's scene allowed in the app (a preference); withdrawing the consent clears the stored agreement. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void privacySceneAllowedAndConsentWithdrawn() throws Exception {
        Activity privacy = openRow(openSettings(), "隐私设置", EcpPrivacyActivity.class);
        RecyclerView rows = privacy.findViewById(R.id.rv_ecp);
        // Saves an image of the privacy screen under this name.
        Screenshots.capture(privacy.getWindow().getDecorView(), "settings-privacy");
        AppRun.tap(row(rows, "个人信息与权限").itemView, "the row 个人信息与权限");
        Activity policy = AppRun.start(started(privacy, PolicyPermissionActivity.class));
        Screenshots.capture(policy.getWindow().getDecorView(), "settings-policy");
        // The 系统权限 panel leads to the list of system permissions.
        AppRun.tap(policy.findViewById(R.id.system_permission_panel), "the row 系统权限");
        Activity system = AppRun.start(started(policy, SystemSettingActivity.class));
        RecyclerView.ViewHolder camera = row(system.findViewById(R.id.recycler_view), "相机权限");
        // Before any change the camera row offers 去设置.
        assertTrue(AppRun.hasText(camera.itemView, "去设置"));
        AppRun.tap(camera.itemView, "the row");
        SystemSettingSceneActivity scene = AppRun.start(started(system, SystemSettingSceneActivity.class));
        // The first scene's key is kept to query the stored permission for it directly.
        int key = scene.permission.getScenes().get(0).getSceneKey();
        RecyclerView.ViewHolder first = row(scene.findViewById(R.id.recycler_view), scene.permission.getScenes().get(0).getSceneName());
        // The scene starts as not allowed, so the switch below turns it on.
        assertTrue(AppRun.hasText(first.itemView, "不允许"));
        AppRun.tap(first.itemView, "the row");
        AppRun.idle();
        // The scene's switch lives in a dialog and is flipped with raw touch events.
        tap(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.switcher));
        assertTrue(im.yixin.qiye.common.util.AccountUtils.isSceneAllowed(key));
        // Both checks are needed because 允许 is a substring of 不允许; the row must show the first and
        // not the second.
        assertTrue(AppRun.hasText(first.itemView, "允许") && !AppRun.hasText(first.itemView, "不允许"));

        // The privacy screen's list is still live, so its consent row is used directly.
        RecyclerView.ViewHolder consent = row(rows, "个人信息授权");
        tap(consent.itemView.findViewById(R.id.switch_button));
        AppRun.idle();
        AppRun.tap(AppRun.findText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"), "确定");
        // The default is true, so false here means false was stored, not that the key is missing.
        assertFalse(FNPreferences.AGREE_POLICY.getBoolean(true));
        // Withdrawing consent also removed the scene permission allowed above.
        assertFalse(im.yixin.qiye.common.util.AccountUtils.isSceneAllowed(key));
    }

    /** Settings → 意见反馈 → new feedback: its text and type reach the server (the logs go up to NOS first); "my feedback" opens the server's page. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void feedbackReachesTheServer() throws Exception {
        // process-wide: its token listener and endpoint went with an earlier test's server
        org.robolectric.util.ReflectionHelpers.setStaticField(upload.NosUploader.class, "instance", null);
        // Reached from the settings list by its row text.
        Activity feedback = openRow(openSettings(), "意见反馈", FeedbackActivity.class);
        AppRun.tap(feedback.findViewById(R.id.txt_create_feedback), "new feedback");
        Activity create = AppRun.start(started(feedback, CreateFeedbackActivity.class));
        // The second type button; the server must then record feedType 2.
        AppRun.tap(create.findViewById(R.id.rbtn_2), "the second type");
        Screenshots.capture(create.getWindow().getDecorView(), "settings-feedback");
        ((EditText) create.findViewById(R.id.et_input_feedback)).setText("The dial pad lags");
        AppRun.tap(AppRun.findText(create.getWindow().getDecorView(), create.getString(R.string.feedback_submit)), "submit");
        // settle in each poll lets the log upload and the submit complete before finishing is
        // checked.
        AppRun.waitFor("sent with the logs and closed", () -> { AppRun.settle(); return create.isFinishing(); });
        // The newest entry of the server's feedback list is the one just sent.
        com.alibaba.fastjson.JSONObject sent = server.company.feedback.get(server.company.feedback.size() - 1);
        assertEquals("The dial pad lags", sent.getString("feedContent"));
        assertEquals(2, sent.getIntValue("feedType"));
        // The logs were uploaded before the submit, so the feedback names their object.
        assertNotNull("the logs' NOS object named", sent.getString("logUrl"));

        AppRun.tap(feedback.findViewById(R.id.item_my_feedback), "my feedback");
        Intent[] page = new Intent[1];
        // The page opens through an Intent carrying the web view's options; the first one started
        // is kept.
        AppRun.waitFor("the server's feedback page opened", () -> (page[0] = AppRun.nextStarted(feedback)) != null);
        im.yixin.b.qiye.module.webview.YXWebViewFragment.Option shown = (im.yixin.b.qiye.module.webview.YXWebViewFragment.Option)
                page[0].getSerializableExtra(im.yixin.b.qiye.module.webview.YXWebViewFragment.EXTRA_PARAM);
        // The page's URL is built from the server's own host.
        assertEquals(server.host() + "/files/feedback.html", shown.url);
    }

    /** Settings → 个人信息收集清单 → 登录信息: the count shown is what the server was told (the login reported once). */
    @Test
    public void infoCollectionShowsTheReportedCount() throws Exception {
        Activity list = openRow(openSettings(), "个人信息收集清单", InfoCollectionListActivity.class);
        AppRun.tap(row(list.findViewById(R.id.recyclerView), "登录信息").itemView, "the row 登录信息");
        Activity details = AppRun.start(started(list, InfoCollectionDetailsActivity.class));
        android.widget.TextView count = details.findViewById(R.id.tv_statistics_count);
        // The expected text is the count1 resource formatted with 1, for the single login report.
        String once = details.getString(R.string.count1, 1);
        // settle in each poll lets the count's request complete before the text is compared.
        AppRun.waitFor("one report counted", () -> { AppRun.settle(); return once.equals(count.getText().toString()); });
    }

    /** Settings → 账号安全 → account protection on (its switch in the row 账号保护): the server keeps it. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void accountProtectionIsSetOnTheServer() throws Exception {
        Activity account = openRow(openSettings(), "账号安全", AccountSettingActivity.class);
        // Waits for the bound-mobile info the screen fetches, kept in a static on the activity's
        // companion.
        AppRun.waitFor("my bound mobile known", () -> AccountSettingActivity.Companion.getPhoneResInfo() != null);
        Screenshots.capture(account.getWindow().getDecorView(), "settings-account");
        // Confirms the switch below is the one in the row 账号保护.
        assertTrue(AppRun.hasText(account.findViewById(R.id.rl_protect), "账号保护"));
        tap(account.findViewById(R.id.switch_button));
        // The server's user record holds 1 once protection is on.
        AppRun.waitFor("protection on", () -> server.company.userByUid(Company.SEED_UID).protect == 1);
    }

    /** Settings → 清除缓存, confirmed: the cached pictures and files are deleted. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void clearCacheDeletesCachedFiles() throws Exception {
        // One file in the image cache and one in the file cache, so both directories are checked.
        java.io.File picture = new java.io.File(storage.StorageUtils.getImageDir(), "cached.jpg");
        java.io.File file = new java.io.File(storage.StorageUtils.getFileDir(), "cached.pdf");
        for (java.io.File f : new java.io.File[]{picture, file}) {
            // The cache directories may not exist yet.
            f.getParentFile().mkdirs();
            // 200,000 zero bytes each, so there is something to clear.
            java.nio.file.Files.write(f.toPath(), new byte[200_000]);
        }
        Activity settings = openSettings();
        Screenshots.capture(settings.getWindow().getDecorView(), "settings");
        AppRun.tap(row(settings.findViewById(R.id.rv_ecp), "清除缓存").itemView, "the row 清除缓存");
        AppRun.idle();
        // The confirmation dialog's positive button starts the deletion.
        AppRun.tap(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.easy_dialog_positive_btn), "the dialog's OK");
        // Deletion may finish after the tap, so the check polls.
        AppRun.waitFor("the cached files deleted", () -> !picture.exists() && !file.exists());
    }

    /** Drawer header → my QR code: drawn from the server's code for me; scanned, it opens my card. */
    @Test
    public void myQrCodeScannedOpensMyCard() throws Exception {
        // The scan screen uses the camera, so the permission is granted beforehand.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        NavigationView nav = main.findViewById(R.id.navigation_view);
        // Waits until the user's own contact has synced.
        AppRun.waitFor("my contact synced", () -> { AppRun.settle(); return im.yixin.b.qiye.module.contact.ContactsDataCache.getInstance().getContactByUid(Company.SEED_UID) != null; });
        AppRun.openDrawer(main);
        // The header shows the account once the user's data is in place.
        AppRun.waitFor("my account in the header", () -> AppRun.hasText(nav.getHeaderView(0).findViewById(R.id.tv_account), "账号"));
        AppRun.tap(nav.getHeaderView(0).findViewById(R.id.iv_qrcode), "the drawer's QR code");
        Activity qr = AppRun.start(started(main, QrcodeActivity.class));
        android.widget.ImageView image = qr.findViewById(R.id.iv_qrcode);
        // The image holds a BitmapDrawable only once the code has been drawn.
        AppRun.waitFor("my code is drawn", () -> image.getDrawable() instanceof android.graphics.drawable.BitmapDrawable);
        // This bitmap is fed to the scanner below as if seen by the camera.
        android.graphics.Bitmap code = ((android.graphics.drawable.BitmapDrawable) image.getDrawable()).getBitmap();

        // Opens the scanner from the main screen.
        Activity capture = AppRun.scan(main);
        AppRun.tap(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btn_accept), "the scene's accept"); // the scan scene's camera use is agreed
        ((QRCodeView) capture.findViewById(R.id.zxingview)).onPreviewFrame(code);
        Intent[] card = new Intent[1];
        // The scan result starts a screen; the first Intent started is kept.
        AppRun.waitFor("a card opens", () -> (card[0] = AppRun.nextStarted(capture)) != null);
        assertEquals(ProfileCardActivity.class.getName(), card[0].getComponent().getClassName());
        android.os.Bundle extras = card[0].getExtras();
        // keySet() unpacks the Bundle, so its toString below shows the actual extras.
        extras.keySet();
        // The seed user's uid appears among the card's extras.
        assertTrue("it is my card", extras.toString().contains(Company.SEED_UID));
    }

    // ---------------------------------------------------------------- helpers

    private Activity openSettings() throws Exception {
        // The drawer's settings entry; its screen is the next one main asks for.
        AppRun.drawerEntry(main, R.id.setting);
        return AppRun.start(AppRun.nextStarted(main));
    }

    /** Clicks the settings row that shows the text; returns the screen it starts. */
    private static Activity openRow(Activity settings, String text, Class<?> screen) throws Exception {
        // The row is searched for among those laid out on screen.
        AppRun.tap(AppRun.shownRow((RecyclerView) settings.findViewById(R.id.rv_ecp), text), "the row " + text);
        return AppRun.start(started(settings, screen));
    }

    /** Clicks the row of 通讯设置's list that shows the text; returns the screen it starts. */
    private static Activity openCommRow(Activity comm, String text, Class<?> screen) throws Exception {
        // The screen's content view holds the ListView as its first child.
        AppRun.clickText((ListView) ((android.view.ViewGroup) comm.findViewById(android.R.id.content)).getChildAt(0), text);
        // Lets the click's work run so the next screen has been asked for.
        AppRun.idle();
        return AppRun.start(started(comm, screen));
    }

    /**
     * Fails the test with the screen's name if nothing was started, and again if a different class
     * was.
     */
    private static Intent started(Activity from, Class<?> screen) {
        Intent next = AppRun.nextStarted(from);
        assertNotNull(screen.getSimpleName() + " started", next);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    /** The holder of the row that shows the text, as the list lays it out on screen. */
    private static RecyclerView.ViewHolder row(RecyclerView rv, String text) {
        // Only rows laid out on screen are found.
        View v = AppRun.shownRow(rv, text);
        // A row off screen or absent fails with its text named.
        if (v == null) throw new AssertionError("the list shows no row " + text + " on screen");
        // The holder gives access to the row's own views, such as its check box.
        return rv.getChildViewHolder(v);
    }

    /** The text of the latest toast (the app's toasts show it in their own view). */
    private static String toast() {
        // Null when no toast has been shown yet.
        android.widget.Toast t = ShadowToast.getLatestToast();
        if (t == null) return null;
        // The app's toasts carry their text in an m_message view inside a custom layout.
        android.widget.TextView m = t.getView() == null ? null : t.getView().findViewById(R.id.m_message);
        // Without that view, the text Robolectric recorded for the toast is used.
        return m != null ? m.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /** A tap (down and up) at the view's top-left corner. */
    private static void tap(View v) {
        // Checks first that the view can receive touches.
        AppRun.touchable(v, "the switch");
        // One timestamp serves as both down time and event time for the pair.
        long t = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // Half a pixel from the top-left corner, with no meta keys.
            MotionEvent e = MotionEvent.obtain(t, t, action, 0.5f, 0.5f, 0);
            v.dispatchTouchEvent(e);
            // Each event goes back to MotionEvent's pool once dispatched.
            e.recycle();
        }
    }
}
