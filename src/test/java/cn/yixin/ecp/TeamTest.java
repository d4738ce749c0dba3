/*
 * Drives the team features end to end under Robolectric against a local CompanyServer. Each test
 * starts from a kept login with contacts synced. It builds a fresh team through the contact picker
 * with newTeam, then opens team info from that team's chat and exercises one feature. The helpers
 * chain together: teamList opens the contacts tab's team list, newTeam walks picker, sub-picker
 * and name form and returns the new id, and teamChat and teamInfo open the chat and its info
 * screen. Screens that taps start are caught as intents with AppRun.nextStarted and started
 * explicitly. Checks read both the visible UI and the SDK's TeamService or the server's own
 * records.
 */
package cn.yixin.ecp;

import static org.junit.Assert.assertEquals;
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
import android.widget.GridView;
import android.widget.ListView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.constant.TeamAllMuteModeEnum;
import com.netease.nimlib.sdk.team.constant.TeamMemberType;
import com.netease.nimlib.sdk.team.model.Team;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import app.preferences.AppPreferences;
import im.yixin.b.qiye.module.contact.FuncItem;
import im.yixin.b.qiye.module.main.MainTabType;
import im.yixin.b.qiye.model.dao.preferences.FNPreferences;
import im.yixin.b.qiye.module.selector.newimpl.NewContactSelectActivity;
import cn.bingoogolapple.qrcode.core.QRCodeView;
import im.yixin.b.qiye.module.barcode.activity.CaptureQRCodeActivity;
import im.yixin.b.qiye.module.team.activity.TeamAnnounceActivity;
import im.yixin.b.qiye.module.team.activity.TeamScanBarcodeEnterGroupActivity;
import im.yixin.b.qiye.module.team.activity.TeamSilentActivity;
import im.yixin.b.qiye.module.team.activity.TeamCreateActivity;
import im.yixin.b.qiye.module.team.activity.TeamGroupCreateOrUpdateActivity;
import im.yixin.b.qiye.module.team.activity.TeamInfoActivity;
import im.yixin.b.qiye.module.team.activity.TeamListGroupActivity;
import im.yixin.b.qiye.module.team.activity.TeamMemberListActivity;
import im.yixin.b.qiye.module.team.activity.TeamNameUpdateActivity;
import im.yixin.b.qiye.module.teamcloud.activity.TeamStorageActivity;
import im.yixin.b.qiye.module.teamcloud.fragment.FileOperationFragment;
import im.yixin.b.qiye.module.team.activity.TeamNickNameUpdateActivity;
import localserver.Company;
import localserver.CompanyServer;

/** Teams — the contact picker creating a team, team info and settings — from a kept login on the stand-ins. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TeamTest {
    /**
     * Started fresh in login and handed to AppRun.stop in stop. Tests also reach into its team
     * records directly, for example its blocked-word list and its team disk.
     */
    private CompanyServer server;
    /**
     * The main screen from the kept login. It is the root for draining started intents, switching
     * tabs and opening the scanner.
     */
    private Activity main;

    /**
     * Runs before every test, so each test gets its own server, login and synced directory.
     */
    @Before
    public void login() throws Exception {
        // The server must be up before loginKept, which takes it as an argument.
        server = AppRun.startServer();
        // a login kept from an earlier run: the server still holds its session, the app its key2
        main = AppRun.start(AppRun.loginKept(server));
        // newTeam waits for the directory to list Sales, so contacts are synced here before any
        // test runs.
        ContactsTest.syncContacts();
    }

    @After
    public void stop() {
        // Runs after every test, including a failed one, so the next test's login starts on its
        // own server.
        AppRun.stop(server);
        // the visibility rules kept in memory go with the preferences they came with (the next test's start has none:
        // its pickers and directory fetch them again)
        im.yixin.b.qiye.module.contact.VisiblePermissionHelper.clearVisibleInfo();
    }

    /**
     * The team list's "create team" opens the picker; Sales, picked from the directory, becomes a new
     * team with me; team info's "+" invites a department.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void createTeamFromThePicker() throws Exception {
        // newTeam returns only after the team appears in the SDK's team list, so this blocking
        // query finds it.
        Team t = NIMClient.getService(TeamService.class).queryTeamBlock(newTeam("Sales sync"));
        // Three is my own membership plus the two Sales members, picked as one whole department.
        assertEquals("me and the two of Sales", 3, t.getMemberCount());
        assertEquals(Company.SEED_UID, t.getCreator());

        // team info's "+" opens the picker for inviting: Research is picked and joins after the server's member check
        Activity info = teamInfo(t.getId());
        // The grid is read again later, so the same view is kept to see it grow after the invite.
        GridView grid = info.findViewById(R.id.team_member_gridview);
        // More than three entries means the three members plus at least one extra tile, so the
        // grid has been filled.
        AppRun.waitFor("the member grid", () -> grid.getAdapter() != null && grid.getAdapter().getCount() > 3);
        AppRun.tap(AppRun.shownRow(grid, 0, "row 0"), "row 0"); // "+"
        // Built with a controller rather than AppRun.start, so the invite picker can be paused
        // while the directory is in front and fully torn down at the end.
        ActivityController<?> inviteScreen = Robolectric.buildActivity(NewContactSelectActivity.class, AppRun.nextStarted(info)).setup();
        Activity invite = inviteScreen.get();
        AppRun.idle();
        AppRun.settle();
        // The contacts function row opens the directory, which is a second picker screen.
        AppRun.clickItem(invite.findViewById(R.id.contact_list_view), FuncItem.FUNC_CONTACTS);
        Intent dirsIntent = AppRun.nextStarted(invite);
        // Pausing the invite picker mirrors a real back stack while the directory screen is in
        // front of it.
        inviteScreen.pause();
        Activity dirs = AppRun.start(dirsIntent);
        ListView research = dirs.findViewById(R.id.contact_list_view);
        // Departments arrive from the server, so the test waits for Research before clicking it.
        AppRun.waitFor("departments listed", () -> AppRun.listShows(research, "Research"));
        AppRun.clickText(research, "Research");
        Screenshots.capture(dirs.getWindow().getDecorView(), "contact-picker-directory");
        AppRun.tap(dirs.findViewById(R.id.btnSelect), "the picker's select button");
        // Five is the earlier three plus Research's two members, and the count only rises after
        // the server's member check.
        AppRun.waitFor("Bob and Erin are added", () -> t.getMemberCount() == 5);
        // The picker is resumed and then destroyed, so it does not stay alive, paused, into later
        // steps.
        inviteScreen.resume().pause().stop().destroy();
        // More than five entries counts the five members plus the grid's extra tile or tiles.
        AppRun.waitFor("the grid lists them", () -> grid.getAdapter().getCount() > 5);
        Screenshots.capture(info.getWindow().getDecorView(), "team-info");
    }

    /**
     * Team info (as the team chat's info button opens it) shows the team; its name is changed on the
     * name screen after the server's content check (the team list follows), and a name with a blocked word is refused.
     */
    @Test
    public void teamInfoRenamesTheTeam() throws Exception {
        String tid = newTeam("Sales review");
        // The list is opened before the rename, so the later wait proves that an already open list
        // follows the change by itself.
        RecyclerView list = teamList().findViewById(R.id.main_list);

        Activity info = teamInfo(tid);
        // Team info fills its views asynchronously, so the name is awaited rather than read at
        // once.
        AppRun.waitFor("team info shows the name", () -> AppRun.hasText(info.findViewById(R.id.item_team_name), "Sales review"));

        AppRun.tap(info.findViewById(R.id.item_team_name), "the team name entry");
        Intent rename = AppRun.nextStarted(info);
        assertEquals(TeamNameUpdateActivity.class.getName(), rename.getComponent().getClassName());
        Activity form = AppRun.start(rename);
        // Filled from the SDK observer while the test thread reads it at the end, so a
        // copy-on-write list is used.
        List<Object> names = new java.util.concurrent.CopyOnWriteArrayList<>(); // the names the team's update notices carry
        // Keeps only team update notices and records each one's new name. A notice that changes
        // other fields adds null, which would also break the final list check.
        com.netease.nimlib.sdk.Observer<List<com.netease.nimlib.sdk.msg.model.IMMessage>> notices = ms -> ms.stream()
                .filter(m -> m.getAttachment() instanceof com.netease.nimlib.sdk.team.model.UpdateTeamAttachment)
                .forEach(m -> names.add(((com.netease.nimlib.sdk.team.model.UpdateTeamAttachment) m.getAttachment()).getUpdatedFields().get(com.netease.nimlib.sdk.team.constant.TeamFieldEnum.Name)));
        // Registered with true here and unregistered with false after the rename, so notices from
        // later steps do not land in this list.
        NIMClient.getService(com.netease.nimlib.sdk.msg.MsgServiceObserve.class).observeReceiveMessage(notices, true);
        // The server's content check refuses any name containing this word, so the first save
        // below must fail.
        server.teams.blockedWords.add("casino");
        ((EditText) form.findViewById(R.id.et_name)).setText("casino night");
        AppRun.tap(((AppCompatActivity) form).getSupportActionBar().getCustomView(), "the name screen's save");
        // The latest dialog right after save is the checking dialog. When it closes, the server
        // has answered.
        android.app.Dialog checking = ShadowDialog.getLatestDialog();
        AppRun.waitFor("the server's check answers", () -> !checking.isShowing());
        // The team is still found under its old name, so the refused save left it unchanged.
        assertNotNull("a refused name changes nothing", team("Sales review"));

        ((EditText) form.findViewById(R.id.et_name)).setText("Sales weekly");
        AppRun.tap(((AppCompatActivity) form).getSupportActionBar().getCustomView(), "the name screen's save");
        AppRun.waitFor("the team is renamed", () -> team("Sales weekly") != null);
        AppRun.waitFor("team info shows the new name", () -> AppRun.hasText(info.findViewById(R.id.item_team_name), "Sales weekly"));
        // Requiring exactly one row with the new name also catches a stale duplicate row left over
        // from the old name.
        AppRun.waitFor("the team list shows it once, by its new name", () -> rowsShowing(list, "Sales weekly") == 1 && !shows(list, "Sales review"));
        NIMClient.getService(com.netease.nimlib.sdk.msg.MsgServiceObserve.class).observeReceiveMessage(notices, false);
        // Exactly one notice arrived and it carried the accepted name, so the refused attempt
        // produced no notice at all.
        assertEquals("the refused name is never applied", Arrays.asList("Sales weekly"), names);
    }

    /**
     * Teams by category — the contacts tab's team list shows my team; a category is created from the list's
     * header, renamed from its action sheet, my team moved into it, and the category removed, the list following the
     * server each time.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void teamCategories() throws Exception {
        newTeam("Ops room");
        Activity teams = teamList();
        RecyclerView list = teams.findViewById(R.id.main_list);
        // Team rows load asynchronously, so the new team is awaited before the screenshot.
        AppRun.waitFor("my team listed", () -> shows(list, "Ops room"));
        Screenshots.capture(teams.getWindow().getDecorView(), "team-list");

        // The new-category button sits inside one of the list's laid-out rows, so it is found by
        // id across the rows.
        AppRun.tap(row(list, R.id.create_team_group_btn), "the new category button");
        Intent create = AppRun.nextStarted(teams);
        assertEquals(TeamGroupCreateOrUpdateActivity.class.getName(), create.getComponent().getClassName());
        Activity form = AppRun.start(create);
        ((EditText) form.findViewById(R.id.team_group_name_input)).setText("Projects");
        AppRun.tap(form.findViewById(R.id.submit_btn), "the category form's submit");
        // The form finishes only once the server accepts the category.
        AppRun.waitFor("the category is made", form::isFinishing);
        AppRun.waitFor("the list shows the category", () -> shows(list, "Projects"));

        // The same intent is started again to open a second, blank form for the duplicate-name
        // case.
        Activity again = AppRun.start(create);
        ((EditText) again.findViewById(R.id.team_group_name_input)).setText("Projects");
        AppRun.tap(again.findViewById(R.id.submit_btn), "the category form's submit");
        // A taken name keeps the form open and shows the duplicate-name tip in its error view.
        AppRun.waitFor("a taken name is refused", () -> AppRun.hasText(again.findViewById(R.id.error_tips_text),
                again.getString(R.string.team_group_update_failed_multiply_name)));

        AppRun.tap(titled(list, "Projects").findViewById(R.id.more_action_btn), "the category's more button");
        // The action sheet is a fragment found by tag. Its view holds the edit and remove entries
        // used below.
        View sheet = ((FragmentActivity) teams).getSupportFragmentManager().findFragmentByTag("TeamGroupActionFragment").getView();
        AppRun.tap(sheet.findViewById(R.id.action_group_edit), "the sheet's edit entry");
        Activity edit = AppRun.start(AppRun.nextStarted(teams));
        // The edit form opens prefilled with the category's current name.
        assertEquals("Projects", ((EditText) edit.findViewById(R.id.team_group_name_input)).getText().toString());
        ((EditText) edit.findViewById(R.id.team_group_name_input)).setText("Launches");
        AppRun.tap(edit.findViewById(R.id.submit_btn), "the category form's submit");
        // Waiting for the new name to appear and the old one to go proves the row was updated, not
        // duplicated.
        AppRun.waitFor("the category is renamed", () -> shows(list, "Launches") && !shows(list, "Projects"));

        // a long press on my team offers the categories; picking one files the team there
        AppRun.touchable(titled(list, "Ops room").findViewById(R.id.team_info_panel), "my team's row").performLongClick();
        // Lets the long press post the fragment that offers the categories.
        AppRun.idle();
        RecyclerView targets = ((FragmentActivity) teams).getSupportFragmentManager().findFragmentByTag("TeamAddGroupFragment")
                .getView().findViewById(R.id.move_group_list);
        // The category list inside the move sheet loads asynchronously.
        AppRun.waitFor("the categories are offered", () -> shows(targets, "Launches"));
        AppRun.tap(titled(targets, "Launches"), "the category Launches");
        // Waits both for the team row to show the category and for the move sheet to close.
        AppRun.waitFor("the team is filed under the category", () -> showsText(titled(list, "Ops room"), "Launches")
                && ((FragmentActivity) teams).getSupportFragmentManager().findFragmentByTag("TeamAddGroupFragment") == null);
        // Filing the team under a category must not leave it listed twice.
        assertEquals("the team shows once", 1, rowsShowing(list, "Ops room"));

        AppRun.tap(titled(list, "Launches").findViewById(R.id.more_action_btn), "the category's more button");
        // Each tap on the more button makes a new sheet, so the fragment is looked up again rather
        // than reused.
        AppRun.tap(((FragmentActivity) teams).getSupportFragmentManager().findFragmentByTag("TeamGroupActionFragment").getView()
                .findViewById(R.id.action_group_remove), "the sheet's remove entry");
        // The removal asks for confirmation, and its button is found by its text in the latest
        // dialog.
        AppRun.tap(AppRun.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), teams.getString(R.string.remove)), "remove");
        AppRun.waitFor("the category is removed", () -> !shows(list, "Launches"));
        // Removing the category keeps the team itself in the list.
        assertTrue(shows(list, "Ops room"));
    }

    /**
     * On team info, my nickname is changed on its screen, and the owner publishes an announcement, which then
     * opens the team chat.
     */
    @Test
    public void nicknameAndAnnouncement() throws Exception {
        String tid = newTeam("Notes team");
        Activity info = teamInfo(tid);

        // openFromInfo keeps tapping until team info has loaded my member entry and the tap starts
        // a screen.
        Intent next = openFromInfo(info, R.id.item_nick_name);
        assertEquals(TeamNickNameUpdateActivity.class.getName(), next.getComponent().getClassName());
        Activity nick = AppRun.start(next);
        ((EditText) nick.findViewById(R.id.et_name)).setText("Ali");
        AppRun.tap(((AppCompatActivity) nick).getSupportActionBar().getCustomView(), "the nickname screen's save");
        AppRun.waitFor("the nickname is saved", nick::isFinishing);
        // Reads my member record from the SDK with my own uid, so the saved nickname is checked at
        // the source.
        assertEquals("Ali", NIMClient.getService(TeamService.class).queryTeamMemberBlock(tid, Company.SEED_UID).getTeamNick());
        AppRun.waitFor("team info shows it", () -> AppRun.hasText(info.findViewById(R.id.item_nick_name), "Ali"));

        AppRun.tap(info.findViewById(R.id.item_announce), "the announcement entry");
        Intent announce = AppRun.nextStarted(info);
        assertEquals(TeamAnnounceActivity.class.getName(), announce.getComponent().getClassName());
        Activity board = AppRun.start(announce);
        ((EditText) board.findViewById(R.id.et_announce)).setText("Standup at ten");
        AppRun.tap(((AppCompatActivity) board).getSupportActionBar().getCustomView(), "the announcement's publish");
        Intent[] chat = new Intent[1];
        // The intent is stored in a one-slot array from inside the lambda, because a lambda cannot
        // assign to a local variable.
        AppRun.waitFor("published, the team chat opens", () -> (chat[0] = AppRun.nextStarted(board)) != null);
        // A contains check lets the stored announcement carry other content around the text and
        // still pass.
        AppRun.waitFor("the announcement stored", () -> team("Notes team").getAnnouncement() != null
                && team("Notes team").getAnnouncement().contains("Standup at ten"));
        Activity chatScreen = AppRun.start(chat[0]);
        // The chat's account extra is the team id, which proves the chat opened for this team.
        assertEquals(tid, chatScreen.getIntent().getStringExtra("account"));
        AppRun.waitFor("the chat shows the announcement", () -> AppRun.hasText(chatScreen.getWindow().getDecorView(), "Standup at ten"));
    }

    /**
     * Members — from team info's member grid to the member list; the owner makes Carol a manager (after the
     * server's admin check) and removes Dave from the team.
     */
    @Test
    public void managersAndMemberRemoval() throws Exception {
        String tid = newTeam("Crew");
        Activity info = teamInfo(tid);
        GridView grid = info.findViewById(R.id.team_member_gridview);
        // More than three entries means the members and the extra tiles are in place.
        AppRun.waitFor("the member grid", () -> grid.getAdapter() != null && grid.getAdapter().getCount() > 3);
        // The grid's last tile opens the full member list.
        AppRun.tap(AppRun.shownRow(grid, grid.getAdapter().getCount() - 1, "all members"), "all members");
        Intent next = AppRun.nextStarted(info);
        assertEquals(TeamMemberListActivity.class.getName(), next.getComponent().getClassName());
        Activity members = AppRun.start(next);
        ListView list = members.findViewById(R.id.lv_team_member);
        AppRun.waitFor("members listed", () -> AppRun.listShows(list, "Carol Wang") && AppRun.listShows(list, "Dave Zhou"));

        AppRun.clickText(list, "Carol Wang");
        // menu clicks the entry with this text in the latest action sheet, here the one that sets
        // a manager.
        menu(members.getString(R.string.alert_menu_set_admin));
        // Member 10003 is the one listed as Carol Wang. The type becomes Manager only after the
        // server's admin check.
        AppRun.waitFor("Carol is a manager", () -> NIMClient.getService(TeamService.class).queryTeamMemberBlock(tid, "10003").getType() == TeamMemberType.Manager);

        AppRun.clickText(list, "Dave Zhou");
        menu(members.getString(R.string.alert_menu_delete));
        // Deleting a member asks for confirmation, and ok is found by its text.
        AppRun.tap(AppRun.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), members.getString(R.string.ok)), "ok");
        // Two is the three members before the removal minus the one removed.
        AppRun.waitFor("Dave is removed", () -> team("Crew").getMemberCount() == 2);
        AppRun.waitFor("the list follows", () -> !AppRun.listShows(list, "Dave Zhou"));
    }

    /**
     * The member list's letter strip follows the list: once Dave is removed his letter goes, and the strip's lowest
     * row, tapped, names the last letter still listed (not an empty row of the letter gone).
     */
    @Test
    public void memberListLetterStripFollowsARemoval() throws Exception {
        String tid = newTeam("Index crew");
        Activity info = teamInfo(tid);
        GridView grid = info.findViewById(R.id.team_member_gridview);
        AppRun.waitFor("the member grid", () -> grid.getAdapter() != null && grid.getAdapter().getCount() > 3);
        AppRun.tap(AppRun.shownRow(grid, grid.getAdapter().getCount() - 1, "all members"), "all members");
        Activity members = AppRun.start(AppRun.nextStarted(info));
        ListView list = members.findViewById(R.id.lv_team_member);
        AppRun.waitFor("members listed", () -> AppRun.listShows(list, "Carol Wang") && AppRun.listShows(list, "Dave Zhou"));

        AppRun.clickText(list, "Dave Zhou");
        menu(members.getString(R.string.alert_menu_delete));
        AppRun.tap(AppRun.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), members.getString(R.string.ok)), "ok");
        AppRun.waitFor("the list drops Dave", () -> team("Index crew").getMemberCount() == 2 && !AppRun.listShows(list, "Dave Zhou"));
        // Lets the list and the letter strip lay out again after the removal before the strip is
        // touched.
        AppRun.settle();

        View strip = AppRun.touchable(members.findViewById(R.id.liv_index), "the letter strip");
        // Filled with the strip's top-left corner in window coordinates.
        int[] at = new int[2];
        strip.getLocationInWindow(at);
        float x = at[0] + strip.getWidth() / 2f;
        // Aims one pixel above the strip's bottom edge, its lowest row, at mid-width. For a strip
        // at (340, 100) that is 20 by 400, x is 350 and y is 499.
        float y = at[1] + strip.getHeight() - 1;
        // Sent through the decor view in window coordinates, so normal hit testing routes the
        // touch to the strip.
        members.getWindow().getDecorView().dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        android.widget.TextView hint = members.findViewById(R.id.tv_hit_letter);
        // The hint letter is shown only while the strip is pressed, so it is checked between the
        // down and up events.
        assertTrue("the strip's lowest row names a letter", hint.isShown() && hint.getText().length() > 0);
        // Releasing ends the strip's press, so the hint does not stay up for later steps.
        members.getWindow().getDecorView().dispatchTouchEvent(android.view.MotionEvent.obtain(0, 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Team files, opened from team info: the list of the team's disk; a new folder made in it; the usage footer. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void teamFilesFolder() throws Exception {
        String tid = newTeam("Docs team");
        Activity info = teamInfo(tid);
        Intent next = openFromInfo(info, R.id.item_team_file);
        assertEquals(TeamStorageActivity.class.getName(), next.getComponent().getClassName());
        Activity files = AppRun.start(next);
        // Makes the Specs folder and keeps the disk's list. The new-folder dialog is captured as a
        // screenshot.
        ListView list = newFolder(files, "Specs", "team-disk-new-folder");

        // The usage footer counts as shown once its text contains a slash.
        AppRun.waitFor("the team disk's usage is shown", () -> AppRun.hasText(files.findViewById(R.id.tv_disk_usage), "/"));
        Screenshots.capture(files.getWindow().getDecorView(), "team-disk");
    }

    /**
     * The team QR code from team info, as the server hands it out (a reset gives a new one); scanned after I
     * left the team, it opens the join screen, and joining lands in the team chat.
     */
    @Test
    public void teamQrCodeJoins() throws Exception {
        // Scanning the code later opens the camera screen, which needs this permission.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        String tid = newTeam("QR team");
        Activity info = teamInfo(tid);
        Activity qr = AppRun.start(openFromInfo(info, R.id.item_barcode));
        android.widget.ImageView image = qr.findViewById(im.yixin.qiye.mine.R.id.iv_qrcode);
        // The code counts as drawn once the image holds a bitmap drawable.
        AppRun.waitFor("the code is drawn", () -> image.getDrawable() instanceof android.graphics.drawable.BitmapDrawable);
        android.graphics.Bitmap first = ((android.graphics.drawable.BitmapDrawable) image.getDrawable()).getBitmap();
        AppRun.tap(qr.findViewById(im.yixin.qiye.mine.R.id.bt_reset), "the QR screen's reset");
        AppRun.tap(ShadowDialog.getLatestDialog().findViewById(R.id.easy_dialog_positive_btn), "the reset's confirmation");
        // Compares bitmap objects, not pixels, so any newly drawn code ends the wait.
        AppRun.waitFor("a new code is drawn", () -> ((android.graphics.drawable.BitmapDrawable) image.getDrawable()).getBitmap() != first);
        // The code after the reset is the one scanned below.
        android.graphics.Bitmap code = ((android.graphics.drawable.BitmapDrawable) image.getDrawable()).getBitmap();

        // The true flag makes me leave as the team passes to member 10003.
        NIMClient.getService(TeamService.class).transferTeam(tid, "10003", true); // Carol takes the team over, I leave
        // The scan must run while the app's team cache no longer counts me as a member, or the
        // join screen would not be the outcome.
        AppRun.waitFor("the app knows I left the team", () -> !im.yixin.qiye.module.team.cache.TeamDataCache.getInstance().isMyTeamById(tid));
        AppRun.idle();
        // Opens the scanner from the main screen.
        Activity capture = AppRun.scan(main);
        AppRun.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_accept), "accept"); // the scan scene's camera use is agreed
        ((QRCodeView) capture.findViewById(R.id.zxingview)).onPreviewFrame(code);
        Intent[] join = new Intent[1];
        AppRun.waitFor("the join screen opens", () -> (join[0] = AppRun.nextStarted(capture)) != null);
        assertEquals(TeamScanBarcodeEnterGroupActivity.class.getName(), join[0].getComponent().getClassName());
        Activity enter = AppRun.start(join[0]);
        assertTrue(AppRun.hasText(enter.findViewById(R.id.text_name), "QR team"));
        AppRun.tap(enter.findViewById(R.id.add_btn), "the join button");
        Intent[] chat = new Intent[1];
        AppRun.waitFor("joined, the team chat opens", () -> (chat[0] = AppRun.nextStarted(enter)) != null);
        assertTrue(NIMClient.getService(TeamService.class).queryTeamMemberBlock(tid, Company.SEED_UID).isInTeam());
    }

    /**
     * Muting — team settings open the mute screen; the owner picks Carol among the team's members and she is
     * muted, then the switch mutes the whole team.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void muteMembersAndTeam() throws Exception {
        String tid = newTeam("Quiet team");
        Activity info = teamInfo(tid);
        Activity settings = AppRun.start(openFromInfo(info, R.id.item_setting));
        Screenshots.capture(settings.getWindow().getDecorView(), "team-setting");
        AppRun.tap(settings.findViewById(R.id.item_set_mute), "the mute entry");
        Intent mute = AppRun.nextStarted(settings);
        assertEquals(TeamSilentActivity.class.getName(), mute.getComponent().getClassName());
        // The mute screen is started by hand from the intent captured from settings.
        Activity silent = AppRun.start(mute);
        RecyclerView grid = silent.findViewById(R.id.mute_list);
        // Lets the mute grid lay out, so its first child exists.
        AppRun.settle();
        // The grid's first child is the add tile, which opens the member picker for a result.
        AppRun.tap(grid.getChildAt(0), "the add tile");
        // The picker is started from the captured intent, and its result is handed back to the
        // mute screen by hand further down.
        ShadowActivity.IntentForResult pick = shadowOf(silent).getNextStartedActivityForResult();
        Activity picker = AppRun.start(pick.intent);
        ListView members = picker.findViewById(R.id.contact_list_view);
        AppRun.waitFor("the team's members are offered", () -> AppRun.listShows(members, "Carol Wang"));
        AppRun.clickText(members, "Carol Wang");
        AppRun.tap(picker.findViewById(R.id.btnSelect), "the picker's select button");
        // Delivers the picker's result code and data to the mute screen, as the system would when
        // the picker closes.
        shadowOf(silent).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // Member 10003 is the picked member, Carol Wang.
        AppRun.waitFor("Carol is muted", () -> NIMClient.getService(TeamService.class).queryTeamMemberBlock(tid, "10003").isMute());
        AppRun.waitFor("the grid shows her", () -> shows(grid, "Carol Wang"));
        // Member 10004, who was not picked, stays unmuted, so only the picked member was muted.
        assertTrue(!NIMClient.getService(TeamService.class).queryTeamMemberBlock(tid, "10004").isMute());

        // The switch is nested inside the all-mute item, so it is found inside that item.
        View all = silent.findViewById(R.id.item_mute).findViewById(R.id.item_switch_btn);
        // Real uptime timestamps, with the up event 50 ms after the down, make the pair read as a
        // tap. Coordinate (1, 1) lies inside the switch.
        long now = android.os.SystemClock.uptimeMillis();
        all.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        all.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, 1, 1, 0));
        // MuteALL on the SDK's team record proves the switch reached the server.
        AppRun.waitFor("the whole team is muted", () -> team("Quiet team").getMuteMode() == TeamAllMuteModeEnum.MuteALL);
        Screenshots.capture(silent.getWindow().getDecorView(), "team-silent");
    }

    /**
     * Team files — a picture from the album is uploaded into the team's disk and listed; from its action
     * sheet it is downloaded (and opened), renamed, moved into a new folder picked in the move picker (the server then
     * holds it there), then deleted.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void teamFilesUploadDownloadRenameDelete() throws Exception {
        java.lang.reflect.Field nos = upload.NosUploader.class.getDeclaredField("instance"); // process-wide: its endpoint went with an earlier server
        nos.setAccessible(true);
        // Clearing the static instance makes the uploader build a new one, for this test's server,
        // on its next use.
        nos.set(null, null);
        // Covers both the older storage permissions and the newer media permissions, so the album
        // can read the picture on any SDK level.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_MEDIA_IMAGES, android.Manifest.permission.READ_MEDIA_VIDEO);
        java.io.File photo = new java.io.File(org.robolectric.RuntimeEnvironment.getApplication().getFilesDir(), "beach.jpg");
        // 400 by 300, matching the width and height that the fake media store reports for the
        // picture.
        android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(400, 300, android.graphics.Bitmap.Config.ARGB_8888);
        b.eraseColor(0xff3366cc);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
            b.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Registers a media store that returns this single picture for every query.
        album(photo);
        // the image loader that NimKit.init sets up at a start with consent (this application was made before consent)
        im.yixin.b.qiye.model.cache.ImageLoaderKit.init(main.getApplicationContext());
        String tid = newTeam("Files team");
        Activity info = teamInfo(tid);
        Activity files = AppRun.start(openFromInfo(info, R.id.item_team_file));
        AppRun.tap(files.findViewById(R.id.btn_more), "the team disk's add button");
        AppRun.tap(ShadowDialog.getLatestDialog().findViewById(im.yixin.qiye.storage.R.id.upload_pic), "the add sheet's upload entry");
        // The consent dialog may not appear, so it is tapped only when present.
        View accept = ShadowDialog.getLatestDialog().findViewById(R.id.btn_accept);
        if (accept != null) AppRun.tap(accept, "accept"); // the album scene's use is agreed
        AppRun.idle();
        // Results travel back in reverse order: the album screen answers the picker, then the
        // picker answers the disk screen.
        ShadowActivity.IntentForResult pick = shadowOf(files).getNextStartedActivityForResult();
        Activity picker = AppRun.start(pick.intent);
        ShadowActivity.IntentForResult albumIntent = shadowOf(picker).getNextStartedActivityForResult();
        Activity albumScreen = AppRun.start(albumIntent.intent);
        // The album's root layout holds the picture grid as child 0 and the confirm button as
        // child 1.
        android.view.ViewGroup root = (android.view.ViewGroup) ((android.view.ViewGroup) albumScreen.findViewById(android.R.id.content)).getChildAt(0);
        GridView g = (GridView) root.getChildAt(0);
        AppRun.clickAt(g, 0, "the album's picture");
        Screenshots.capture(albumScreen.getWindow().getDecorView(), "album");
        AppRun.tap(root.getChildAt(1), "the album's confirm button");
        // Hands the album's result to the picker, as the system would.
        shadowOf(picker).receiveResult(albumIntent.intent, shadowOf(albumScreen).getResultCode(), shadowOf(albumScreen).getResultIntent());
        // Lets the picker act on the album's result before its own result is read.
        AppRun.idle();
        shadowOf(files).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        ListView list = files.findViewById(R.id.lv_data);
        // Waits until the listed picture has a positive id, not merely a row in the list.
        AppRun.waitFor("the picture is uploaded and listed", () -> fileItem(list, ".jpg") != null && fileItem(list, ".jpg").getId() > 0);
        // The name is read back from the list rather than assumed, because the upload may store it
        // under another name.
        String uploaded = fileItem(list, ".jpg").getFileName();

        fileMenu(list, uploaded, files.getString(R.string.download_and_open));
        Intent[] shown = new Intent[1];
        AppRun.waitFor("downloaded, the picture is shown", () -> (shown[0] = AppRun.nextStarted(files)) != null);
        // The download left the file on local storage.
        assertTrue(im.yixin.b.qiye.module.clouddisk.util.CloudDiskUtils.isFileExist(fileItem(list, uploaded)));

        fileMenu(list, uploaded, files.getString(R.string.rename_file));
        View form = null;
        // The rename form may be nested in a child fragment manager, so all managers are searched.
        // The last match found wins.
        for (androidx.fragment.app.Fragment f : allFragments(((FragmentActivity) files).getSupportFragmentManager())) {
            if (f instanceof FileOperationFragment) form = f.getView();
        }
        assertNotNull("the new name is asked", form);
        ((EditText) form.findViewById(R.id.input_text)).setText("beach day.jpg");
        AppRun.tap(form.findViewById(R.id.ok_btn), "ok");
        // The old name must be gone from the list as well as the new one shown.
        AppRun.waitFor("the file is renamed", () -> AppRun.listShows(list, "beach day.jpg") && !AppRun.listShows(list, uploaded));

        // moved into a new folder, picked in the move picker (which lists the folders only)
        newFolder(files, "Album", null);
        fileMenu(list, "beach day.jpg", files.getString(R.string.move_file));
        // The move picker is another disk screen, opened for a result from the disk screen.
        Activity mover = AppRun.startForResult(files, TeamStorageActivity.class);
        ListView dirs = mover.findViewById(R.id.lv_data);
        AppRun.waitFor("the move picker lists the folder", () -> AppRun.listShows(dirs, "Album"));
        Screenshots.capture(mover.getWindow().getDecorView(), "team-disk-move");
        AppRun.clickText(dirs, "Album");
        // The folder's name in the picker's header shows that the picker has entered the folder.
        AppRun.waitFor("the move picker is in the folder", () -> AppRun.hasText(mover.findViewById(R.id.tv_dirname), "Album"));
        AppRun.tap(mover.findViewById(R.id.file_action), "the move picker's move button");
        AppRun.waitFor("moved, the picker closes", mover::isFinishing);
        // Checks the server's own record of where the file is, not just the app's list.
        assertEquals("the server holds it in the folder", "Album", server.teamDisk.folderOf(Long.parseLong(tid), "beach day.jpg"));
        AppRun.waitFor("the file has left the root folder", () -> !AppRun.listShows(list, "beach day.jpg"));
        // Opening the folder in the main list shows where the file ended up.
        AppRun.clickText(list, "Album");
        AppRun.waitFor("the folder lists the file", () -> AppRun.listShows(list, "beach day.jpg"));

        fileMenu(list, "beach day.jpg", files.getString(R.string.delete));
        // Deleting asks for confirmation in the latest dialog.
        AppRun.tap(ShadowDialog.getLatestDialog().findViewById(R.id.easy_dialog_positive_btn), "the delete confirmation");
        AppRun.waitFor("the file is deleted", () -> !AppRun.listShows(list, "beach day.jpg"));
    }

    /**
     * With the team list and the team chat open, the owner's "quit" on team info's more dialog hands
     * the team over first: Carol, picked among the members, becomes the owner after the server's check (701), and I
     * leave; team info's cache knows the new owner, the team's session leaves my list, the team list drops the team and
     * the app goes back to its first tab.
     */
    @Test
    public void teamOwnerLeavesByTransfer() throws Exception {
        String tid = newTeam("Hand-over");
        RecyclerView list = teamList().findViewById(R.id.main_list);
        AppRun.waitFor("the team list shows the team", () -> shows(list, "Hand-over"));
        // teamInfo goes through the chat, so the chat stays open underneath team info.
        Activity info = teamInfo(tid); // the team chat stays open under it
        more(info, R.string.team_quit);
        // The first confirmation accepts that the team must be handed over before the owner can
        // quit.
        AppRun.tap(ShadowDialog.getLatestDialog().findViewById(R.id.easy_dialog_positive_btn), "ok"); // "transfer it first"
        // Opens the member picker that team info started for a result.
        Activity picker = AppRun.startForResult(info, NewContactSelectActivity.class);
        ListView members = picker.findViewById(R.id.contact_list_view);
        AppRun.waitFor("the members are offered", () -> AppRun.listShows(members, "Carol Wang"));
        AppRun.clickText(members, "Carol Wang");
        // Picking one member finishes the picker straight away, with no select button.
        assertTrue("a single pick ends the picker", picker.isFinishing());
        // Hands the picker's result back to team info.
        AppRun.deliver(info, picker);
        // The second confirmation approves the transfer to the picked member.
        AppRun.tap(ShadowDialog.getLatestDialog().findViewById(R.id.easy_dialog_positive_btn), "ok"); // "transfer to Carol Wang?"
        TeamService teams = NIMClient.getService(TeamService.class);
        // Leaving comes after the transfer, so waiting for it covers both steps.
        AppRun.waitFor("Carol owns the team, I left", () -> !teams.queryTeamMemberBlock(tid, Company.SEED_UID).isInTeam());
        assertEquals("10003", teams.queryTeamBlock(tid).getCreator());
        assertEquals(TeamMemberType.Owner, teams.queryTeamMemberBlock(tid, "10003").getType());
        // Team info's cache must also know the new owner, not only the SDK.
        assertEquals("10003", im.yixin.qiye.module.team.cache.TeamDataCache.getInstance().getTeam(tid).getCreator());
        AppRun.waitFor("the team leaves my sessions", () -> !inSessions(tid));
        AppRun.waitFor("the team list drops the team", () -> !shows(list, "Hand-over"));
        // After leaving, team info starts the main screen.
        Intent home = AppRun.nextStarted(info);
        assertEquals(im.yixin.b.qiye.module.main.activity.MainActivity.class.getName(), home.getComponent().getClassName());
    }

    /**
     * As a plain member I quit a team from team info's more dialog; as the owner I dismiss another one
     * there. Each time the team and its session leave my lists (the team list open) and the app goes to the sessions tab.
     */
    @Test
    public void teamQuitAndDismiss() throws Exception {
        TeamService teams = NIMClient.getService(TeamService.class);
        String left = newTeam("Leavers");
        // The false flag keeps me in the team as a plain member while member 10003 becomes the
        // owner.
        teams.transferTeam(left, "10003", false); // Carol owns it now, I stay a member
        String gone = newTeam("Short-lived");
        RecyclerView list = teamList().findViewById(R.id.main_list);
        AppRun.waitFor("the team list shows both", () -> shows(list, "Leavers") && shows(list, "Short-lived"));
        Activity info = teamInfo(left);
        // The team's session exists before quitting, so its later absence means something.
        assertTrue(inSessions(left));
        more(info, R.string.team_quit);
        AppRun.tap(ShadowDialog.getLatestDialog().findViewById(R.id.easy_dialog_positive_btn), "ok");
        AppRun.waitFor("I left", () -> !teams.queryTeamMemberBlock(left, Company.SEED_UID).isInTeam());
        // Two is the three members minus me, who just quit.
        assertEquals("Carol and Dave stay", 2, teams.queryTeamBlock(left).getMemberCount());
        // Checks the main screen's session list as well as the SDK's recent contacts.
        ListView sessions = main.findViewById(R.id.session_list);
        AppRun.waitFor("the team leaves my sessions and the team list", () -> !inSessions(left) && !AppRun.listShows(sessions, "Leavers")
                && !shows(list, "Leavers"));
        // The APP_SWITCH extra must equal the sessions tab's index. The default of -1 makes a
        // missing extra fail the check.
        assertEquals(MainTabType.SESSIONS.getRealIndex(), AppRun.nextStarted(info).getIntExtra("APP_SWITCH", -1));

        Activity owned = teamInfo(gone);
        more(owned, R.string.team_dismiss);
        AppRun.tap(ShadowDialog.getLatestDialog().findViewById(R.id.easy_dialog_positive_btn), "ok");
        AppRun.waitFor("the team is dismissed", () -> team("Short-lived") == null);
        // Dismissing leaves a team record with zero members.
        assertEquals("nobody is left in it", 0, teams.queryTeamBlock(gone).getMemberCount());
        AppRun.waitFor("the team leaves my sessions and the team list", () -> !inSessions(gone) && !AppRun.listShows(sessions, "Short-lived")
                && !shows(list, "Short-lived"));
        assertEquals(MainTabType.SESSIONS.getRealIndex(), AppRun.nextStarted(owned).getIntExtra("APP_SWITCH", -1));
    }

    /**
     * Scans the SDK's recent contacts for one whose contact id is the team id.
     */
    private static boolean inSessions(String tid) {
        for (com.netease.nimlib.sdk.msg.model.RecentContact r : NIMClient.getService(com.netease.nimlib.sdk.msg.MsgService.class).queryRecentContactsBlock()) {
            if (tid.equals(r.getContactId())) return true;
        }
        return false;
    }

    /** Picks the entry of team info's more dialog, once my member entry is known. */
    private static void more(Activity info, int entry) throws Exception {
        // Each attempt taps the more button again until the custom alert dialog is showing,
        // because the button opens nothing before my member entry is known.
        AppRun.waitFor("the more dialog", () -> {
            AppRun.tap(info.findViewById(R.id.right_btn), "team info's more button");
            return ShadowDialog.getLatestDialog() instanceof im.yixin.b.qiye.common.ui.views.dialog.ecp.CustomAlertDialog
                    && ShadowDialog.getLatestDialog().isShowing();
        });
        // Taps the dialog's entry by its string, so the same helper serves both quitting and
        // dismissing.
        AppRun.tap(AppRun.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), info.getString(entry)), info.getString(entry));
    }

    /** The contacts tab's team list. */
    private Activity teamList() throws Exception {
        // Opens the team list from the teams function row on the main screen's contacts tab.
        AppRun.clickItem(AppRun.contactsTab(main), FuncItem.FUNC_TEAMS);
        Intent next = AppRun.nextStarted(main);
        assertEquals(TeamListGroupActivity.class.getName(), next.getComponent().getClassName());
        return AppRun.start(next);
    }

    /**
     * A new team of mine with Sales (Carol and Dave), made from the team list's "create team": the picker, whose
     * directory gives the department, then the team's name; its id.
     */
    private String newTeam(String name) throws Exception {
        // The ids present before creation let a new team be told apart from an older team with the
        // same name.
        java.util.Set<String> before = new java.util.HashSet<>();
        for (Team t : NIMClient.getService(TeamService.class).queryTeamListBlock()) before.add(t.getId());
        // Drains screens that earlier steps started from the main screen, so the next nextStarted
        // call sees only the team list.
        while (AppRun.nextStarted(main) != null) {
            // what earlier steps opened
        }
        Activity teams = teamList();
        // The create-team button sits in one of the team list's laid-out rows.
        AppRun.tap(row(teams.findViewById(R.id.main_list), R.id.create_team_btn), "the create team button");
        Intent next = AppRun.nextStarted(teams);
        assertEquals(NewContactSelectActivity.class.getName(), next.getComponent().getClassName());
        // A controller is kept so the picker can be paused while the sub-picker is open and later
        // torn down.
        ActivityController<?> pickerScreen = Robolectric.buildActivity(NewContactSelectActivity.class, next).setup();
        Activity picker = pickerScreen.get();
        AppRun.idle();
        AppRun.settle();
        // The contacts function row opens the department directory.
        AppRun.clickItem(picker.findViewById(R.id.contact_list_view), FuncItem.FUNC_CONTACTS);
        // the directory opens as a sub-picker for the same use
        Intent subIntent = AppRun.nextStarted(picker);
        assertEquals(NewContactSelectActivity.class.getName(), subIntent.getComponent().getClassName());
        pickerScreen.pause(); // the picker goes under the sub-picker
        ActivityController<?> subScreen = Robolectric.buildActivity(NewContactSelectActivity.class, subIntent).setup();
        Activity sub = subScreen.get();
        AppRun.idle();
        ListView dir = sub.findViewById(R.id.contact_list_view);
        // Departments load from the server, so Sales is awaited before it is clicked.
        AppRun.waitFor("departments listed", () -> AppRun.listShows(dir, "Sales"));
        AppRun.clickText(dir, "Sales"); // the whole department is picked
        AppRun.tap(sub.findViewById(R.id.btnSelect), "the picker's select button");
        Intent[] create = new Intent[1];
        // The name form may be started by either the sub-picker or the picker, so both are
        // checked.
        AppRun.waitFor("the server allows the team; its name is asked", () -> (create[0] = AppRun.nextStarted(sub, picker)) != null);
        assertEquals(TeamCreateActivity.class.getName(), create[0].getComponent().getClassName());
        ActivityController<?> formScreen = Robolectric.buildActivity(TeamCreateActivity.class, create[0]).setup();
        Activity form = formScreen.get();
        AppRun.idle();
        ((EditText) form.findViewById(R.id.et_name)).setText(name);
        AppRun.tap(form.findViewById(R.id.btn_enter), "the create button");
        String[] made = new String[1];
        // The team must be newly listed under the name, and the form must have finished, before
        // the id is returned.
        AppRun.waitFor("the team is created", () -> {
            for (Team t : NIMClient.getService(TeamService.class).queryTeamListBlock()) {
                if (name.equals(t.getName()) && !before.contains(t.getId())) made[0] = t.getId();
            }
            return made[0] != null && form.isFinishing();
        });
        formScreen.pause().stop().destroy(); // gone as it finishes (a live one takes the next team's replies as its own)
        subScreen.pause().stop().destroy();
        // The picker is resumed before it is torn down, since it was left paused at 737.
        pickerScreen.resume().pause().stop().destroy();
        // Drains everything the screens of this flow started, so later waits start from an empty
        // queue.
        while (AppRun.nextStarted(form, sub, picker, teams, main) != null) {
            // the team chat that creating it opens
        }
        return made[0];
    }

    /** The team's chat, opened from its row on the sessions tab. */
    private Activity teamChat(String tid) throws Exception {
        // Switches to the sessions tab, where the team's chat row appears.
        AppRun.tab(main, R.string.main_tab_sessions);
        ListView sessions = main.findViewById(R.id.session_list);
        String name = NIMClient.getService(TeamService.class).queryTeamBlock(tid).getName();
        // The session appears asynchronously after the team is created.
        AppRun.waitFor("the team's session is listed", () -> AppRun.listShows(sessions, name));
        AppRun.clickText(sessions, name);
        Intent chat = AppRun.nextStarted(main);
        // The chat's account extra must be this team's id.
        assertEquals(tid, chat.getStringExtra("account"));
        return AppRun.start(chat);
    }

    /** Team info of the team, opened by its chat's info button (the last button of the chat's toolbar). */
    private Activity teamInfo(String tid) throws Exception {
        // Team info is reached only through the chat, so the chat stays open underneath it.
        Activity chat = teamChat(tid);
        androidx.appcompat.widget.Toolbar bar = chat.findViewById(R.id.my_toolbar);
        View info = null;
        for (int i = 0; i < bar.getChildCount(); i++) {
            // Keeps the last image view among the toolbar's children. If there is none, info stays
            // null.
            if (bar.getChildAt(i) instanceof android.widget.ImageView) info = bar.getChildAt(i);
        }
        AppRun.tap(info, "the chat's info button");
        Intent next = AppRun.nextStarted(chat);
        assertEquals(TeamInfoActivity.class.getName(), next.getComponent().getClassName());
        return AppRun.start(next);
    }

    /** Clicks an entry of team info until my member entry is known (before, it opens nothing); the screen it opens. */
    private static Intent openFromInfo(Activity info, int entry) throws Exception {
        // One-slot array so the lambda can hand the intent out.
        Intent[] next = new Intent[1];
        AppRun.waitFor("my member entry is known", () -> {
            // Taps on every try, because before my member entry is known the tap starts nothing.
            AppRun.tap(info.findViewById(entry), "the team info entry");
            return (next[0] = AppRun.nextStarted(info)) != null;
        });
        return next[0];
    }

    /**
     * Settles the list, then returns the first file item whose name contains the text. It returns
     * null when the adapter is missing or nothing matches.
     */
    private static im.yixin.b.qiye.module.cloudstorage.model.FileMetaData fileItem(ListView list, String name) {
        AppRun.settle();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof im.yixin.b.qiye.module.cloudstorage.model.FileMetaData
                    && ((im.yixin.b.qiye.module.cloudstorage.model.FileMetaData) item).getFileName().contains(name)) {
                return (im.yixin.b.qiye.module.cloudstorage.model.FileMetaData) item;
            }
        }
        return null;
    }

    /** A new folder from the team disk's add button, named in its dialog (captured as shot, if given); the disk's list showing it. */
    private static ListView newFolder(Activity files, String name, String shot) throws Exception {
        // Opens the add sheet on the disk screen.
        AppRun.tap(files.findViewById(R.id.btn_more), "the team disk's add button");
        AppRun.tap(ShadowDialog.getLatestDialog().findViewById(im.yixin.qiye.storage.R.id.new_folder), "the add sheet's new folder entry");
        View form = null;
        // The name dialog is found among the activity's top-level fragments.
        for (androidx.fragment.app.Fragment f : ((FragmentActivity) files).getSupportFragmentManager().getFragments()) {
            if (f instanceof FileOperationFragment) form = f.getView();
        }
        assertNotNull("the folder name is asked", form);
        if (shot != null) Screenshots.capture(form.getRootView(), shot);
        ((EditText) form.findViewById(R.id.input_text)).setText(name);
        AppRun.tap(form.findViewById(R.id.ok_btn), "ok");
        ListView list = files.findViewById(R.id.lv_data);
        // The folder counts as made once the list shows its name.
        AppRun.waitFor("the folder is listed", () -> AppRun.listShows(list, name));
        return list;
    }

    /** Opens the action sheet of the file's row and clicks the entry. */
    private static void fileMenu(ListView list, String name, String entry) {
        // Builds each adapter row fresh to test its text whichever rows are laid out, then taps
        // the action button on the shown row at that position.
        AppRun.settle();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (AppRun.hasText(list.getAdapter().getView(i, null, list), name)) {
                AppRun.tap(AppRun.shownRow(list, i, name).findViewById(R.id.btn_action), "the action button of " + name);
                // The action sheet is the latest dialog, and its entry is clicked by text.
                AppRun.clickText((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_data), entry);
                return;
            }
        }
        // Fails the test when no row shows the name.
        throw new AssertionError("no row shows " + name);
    }

    /**
     * Collects fragments depth first. Only fragments that are added have their child managers
     * searched.
     */
    private static List<androidx.fragment.app.Fragment> allFragments(androidx.fragment.app.FragmentManager fm) {
        List<androidx.fragment.app.Fragment> all = new ArrayList<>();
        for (androidx.fragment.app.Fragment f : fm.getFragments()) {
            all.add(f);
            if (f.isAdded()) all.addAll(allFragments(f.getChildFragmentManager()));
        }
        return all;
    }

    /** The device's media store (the host has none): one picture, as the album screen queries it. */
    private static void album(java.io.File picture) {
        // Every query gets one row, whatever the URI, selection or sort order.
        android.content.ContentProvider media = new android.content.ContentProvider() {
            @Override
            public boolean onCreate() {
                return true;
            }

            @Override
            public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String sort) {
                // The columns follow the caller's projection, so any column set the album asks for
                // gets a value.
                android.database.MatrixCursor c = new android.database.MatrixCursor(projection);
                Object[] row = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    switch (projection[i]) {
                        // The row's id is fixed at 1.
                        case android.provider.MediaStore.Images.Media._ID: row[i] = 1; break;
                        case android.provider.MediaStore.Images.Media.DATA: row[i] = picture.getAbsolutePath(); break;
                        case android.provider.MediaStore.Images.Media.SIZE: row[i] = picture.length(); break;
                        case android.provider.MediaStore.Images.Media.WIDTH: row[i] = 400; break;
                        case android.provider.MediaStore.Images.Media.HEIGHT: row[i] = 300; break;
                        // Any other column gets the file's last-modified time in seconds. For
                        // example, 5000 ms becomes 5.
                        default: row[i] = picture.lastModified() / 1000;
                    }
                }
                c.addRow(row);
                return c;
            }

            @Override
            public String getType(android.net.Uri uri) {
                return "image/jpeg";
            }

            @Override
            public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
                // Writes do nothing: insert returns null, and delete and update report zero rows.
                return null;
            }

            @Override
            public int delete(android.net.Uri uri, String s, String[] a) {
                return 0;
            }

            @Override
            public int update(android.net.Uri uri, android.content.ContentValues v, String s, String[] a) {
                return 0;
            }
        };
        // Registered under the media store's authority, so the content resolver routes media
        // queries to this provider.
        org.robolectric.shadows.ShadowContentResolver.registerProviderInternal(android.provider.MediaStore.AUTHORITY, media);
    }

    /** Clicks the entry of the latest action sheet that shows the text. */
    private static void menu(String text) {
        // The latest dialog is taken to be the action sheet that holds the list view.
        ListView sheet = ShadowDialog.getLatestDialog().findViewById(R.id.easy_dialog_list_view);
        AppRun.clickText(sheet, text);
    }

    /** Whether a row of the laid-out recycler view shows the text. */
    private static boolean shows(RecyclerView list, String text) {
        // Settles first, so the check sees the current layout.
        AppRun.settle();
        return titledOrNull(list, text) != null;
    }

    private static View titledOrNull(RecyclerView list, String text) {
        // When no row is laid out the helper returns null. Otherwise it checks the laid-out
        // children, visible parts only.
        View row = AppRun.shownRow(list, text); // laid out as on screen; a reused row may keep a hidden part's old text
        for (int i = 0; row != null && i < list.getChildCount(); i++) {
            if (showsText(list.getChildAt(i), text)) return list.getChildAt(i);
        }
        return null;
    }

    /** The number of the laid-out rows that show the text. */
    private static int rowsShowing(RecyclerView list, String text) {
        // Called only for its side effect of laying the rows out. Its result is ignored.
        titledOrNull(list, text);
        int n = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (showsText(list.getChildAt(i), text)) n++;
        }
        return n;
    }

    /** Whether v or a descendant shown on screen (itself and its parents visible) is a TextView showing the text. */
    private static boolean showsText(View v, String text) {
        // An invisible or gone view hides its whole subtree, so the search stops there.
        if (v.getVisibility() != View.VISIBLE) return false;
        if (v instanceof android.widget.TextView && ((android.widget.TextView) v).getText().toString().contains(text)) return true;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                if (showsText(((android.view.ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /**
     * Fails with the missing text when no row shows it.
     */
    private static View titled(RecyclerView list, String text) {
        View row = titledOrNull(list, text);
        assertNotNull("no row shows " + text, row);
        return row;
    }

    /** The row holding the view with the id. */
    private static View row(RecyclerView list, int id) {
        // Returns the first view with the id inside the list's laid-out children, and fails when
        // none holds it.
        AppRun.settle();
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i).findViewById(id);
            if (v != null) return v;
        }
        throw new AssertionError("no row holds the view");
    }

    /**
     * Returns the first team with this exact name in the SDK's team list, or null. A dismissed
     * team no longer matches here.
     */
    private static Team team(String name) {
        for (Team t : NIMClient.getService(TeamService.class).queryTeamListBlock()) {
            if (name.equals(t.getName())) return t;
        }
        return null;
    }
}
