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

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.constant.TeamMemberType;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.service.nim.NimPluginHelper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.preferences.AppPreferences;
import im.yixin.b.qiye.module.contact.FuncItem;
import im.yixin.b.qiye.model.dao.preferences.FNPreferences;
import im.yixin.b.qiye.module.selector.newimpl.NewContactSelectActivity;
import im.yixin.b.qiye.module.team.activity.TeamAnnounceActivity;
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

/** Issue 7: teams — the contact picker creating a team, team info and settings — from a kept login on the stand-ins. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // the picker test first: a later one finds no departments (static caches kept across tests)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TeamTest {
    private CompanyServer server;
    private Activity main;

    @Before
    public void login() throws Exception {
        server = AppRun.startServer();
        // a login kept from an earlier run: the server still holds its session, the app its key2
        AppPreferences.setAppKey2(server.openSession(server.company.users.get(Company.SEED_UID)));
        main = AppRun.start(AppRun.loginKept());
        ContactsTest.syncContacts();
    }

    @After
    public void stop() {
        AppRun.stop(server);
    }

    /** Jobs 5 and 9: "create team" opens the picker; two colleagues picked from the directory become a new team. */
    @Test
    public void createTeamFromThePicker() throws Exception {
        NimPluginHelper.createTeam(main);
        AppRun.idle();
        Intent next = AppRun.nextStarted(main);
        assertEquals(NewContactSelectActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<?> pickerScreen = Robolectric.buildActivity(NewContactSelectActivity.class, next).setup();
        Activity picker = pickerScreen.get();
        AppRun.idle();
        AppRun.settle();
        ListView list = picker.findViewById(R.id.contact_list_view);
        AppRun.clickItem(list, FuncItem.FUNC_CONTACTS);
        // the directory opens as a sub-picker for the same use
        Intent subIntent = AppRun.nextStarted(picker);
        assertEquals(NewContactSelectActivity.class.getName(), subIntent.getComponent().getClassName());
        pickerScreen.pause(); // the picker goes under the sub-picker
        Activity sub = AppRun.start(subIntent);
        ListView dir = sub.findViewById(R.id.contact_list_view);
        AppRun.waitFor("departments listed", () -> AppRun.listShows(dir, "Sales"));
        AppRun.clickText(dir, "Sales"); // the whole department is picked
        sub.findViewById(R.id.btnSelect).performClick();
        Intent[] create = new Intent[1];
        AppRun.waitFor("the server allows the team; its name is asked", () -> (create[0] = AppRun.nextStarted(sub, picker)) != null);
        assertEquals(TeamCreateActivity.class.getName(), create[0].getComponent().getClassName());
        Activity form = AppRun.start(create[0]);
        ((EditText) form.findViewById(R.id.et_name)).setText("Sales sync");
        form.findViewById(R.id.btn_enter).performClick();
        AppRun.waitFor("the team is created", () -> team("Sales sync") != null);
        pickerScreen.resume().pause().stop().destroy();
        Team t = team("Sales sync");
        assertEquals("me and the two of Sales", 3, t.getMemberCount());
        assertEquals(Company.SEED_UID, t.getCreator());
    }

    /**
     * Job 9: team info (as the team chat's info button opens it) shows the team; its name is changed on the
     * name screen after the server's content check, and a name with a blocked word is refused.
     */
    @Test
    public void teamInfoRenamesTheTeam() throws Exception {
        NimPluginHelper.createTeam(main, "Sales sync", new ArrayList<>(Arrays.asList("10003", "10004")));
        AppRun.waitFor("the team is created", () -> team("Sales sync") != null);
        String tid = team("Sales sync").getId();
        AppRun.nextStarted(main);

        TeamInfoActivity.start(main, tid);
        Activity info = AppRun.start(AppRun.nextStarted(main));
        AppRun.waitFor("team info shows the name", () -> AppRun.hasText(info.findViewById(R.id.item_team_name), "Sales sync"));

        info.findViewById(R.id.item_team_name).performClick();
        Intent rename = AppRun.nextStarted(info);
        assertEquals(TeamNameUpdateActivity.class.getName(), rename.getComponent().getClassName());
        Activity form = AppRun.start(rename);
        server.teams.blockedWords.add("casino");
        ((EditText) form.findViewById(R.id.et_name)).setText("casino night");
        ((AppCompatActivity) form).getSupportActionBar().getCustomView().performClick();
        AppRun.settle();
        AppRun.idle();
        assertNotNull("a refused name changes nothing", team("Sales sync"));

        ((EditText) form.findViewById(R.id.et_name)).setText("Sales weekly");
        ((AppCompatActivity) form).getSupportActionBar().getCustomView().performClick();
        AppRun.waitFor("the team is renamed", () -> team("Sales weekly") != null);
        AppRun.waitFor("team info shows the new name", () -> AppRun.hasText(info.findViewById(R.id.item_team_name), "Sales weekly"));
    }

    /**
     * Job 9: teams by category — the contacts tab's team list shows my team; a category is created from the list's
     * header, renamed and removed from its action sheet, the list following the server each time.
     */
    @Test
    public void teamCategories() throws Exception {
        NimPluginHelper.createTeam(main, "Ops room", new ArrayList<>(Arrays.asList("10003")));
        AppRun.waitFor("the team is created", () -> team("Ops room") != null);
        AppRun.nextStarted(main);
        AppRun.clickItem(AppRun.contactsTab(main), FuncItem.FUNC_TEAMS);
        Intent next = AppRun.nextStarted(main);
        assertEquals(TeamListGroupActivity.class.getName(), next.getComponent().getClassName());
        Activity teams = AppRun.start(next);
        RecyclerView list = teams.findViewById(R.id.main_list);
        AppRun.waitFor("my team listed", () -> shows(list, "Ops room"));

        row(list, R.id.create_team_group_btn).performClick();
        Intent create = AppRun.nextStarted(teams);
        assertEquals(TeamGroupCreateOrUpdateActivity.class.getName(), create.getComponent().getClassName());
        Activity form = AppRun.start(create);
        ((EditText) form.findViewById(R.id.team_group_name_input)).setText("Projects");
        form.findViewById(R.id.submit_btn).performClick();
        AppRun.waitFor("the category is made", form::isFinishing);
        AppRun.waitFor("the list shows the category", () -> shows(list, "Projects"));

        Activity again = AppRun.start(create);
        ((EditText) again.findViewById(R.id.team_group_name_input)).setText("Projects");
        again.findViewById(R.id.submit_btn).performClick();
        AppRun.waitFor("a taken name is refused", () -> AppRun.hasText(again.findViewById(R.id.error_tips_text),
                again.getString(R.string.team_group_update_failed_multiply_name)));

        View more = titled(list, "Projects").findViewById(R.id.more_action_btn);
        more.performClick();
        AppRun.idle();
        View sheet = ((FragmentActivity) teams).getSupportFragmentManager().findFragmentByTag("TeamGroupActionFragment").getView();
        sheet.findViewById(R.id.action_group_edit).performClick();
        Activity edit = AppRun.start(AppRun.nextStarted(teams));
        assertEquals("Projects", ((EditText) edit.findViewById(R.id.team_group_name_input)).getText().toString());
        ((EditText) edit.findViewById(R.id.team_group_name_input)).setText("Launches");
        edit.findViewById(R.id.submit_btn).performClick();
        AppRun.waitFor("the category is renamed", () -> shows(list, "Launches") && !shows(list, "Projects"));

        titled(list, "Launches").findViewById(R.id.more_action_btn).performClick();
        AppRun.idle();
        ((FragmentActivity) teams).getSupportFragmentManager().findFragmentByTag("TeamGroupActionFragment").getView()
                .findViewById(R.id.action_group_remove).performClick();
        AppRun.idle();
        ((View) AppRun.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), teams.getString(R.string.remove))).performClick();
        AppRun.waitFor("the category is removed", () -> !shows(list, "Launches"));
        assertTrue(shows(list, "Ops room"));
    }

    /**
     * Job 9: on team info, my nickname is changed on its screen, and the owner publishes an announcement, which then
     * opens the team chat.
     */
    @Test
    public void nicknameAndAnnouncement() throws Exception {
        NimPluginHelper.createTeam(main, "Notes team", new ArrayList<>(Arrays.asList("10003")));
        AppRun.waitFor("the team is created", () -> team("Notes team") != null);
        String tid = team("Notes team").getId();
        AppRun.nextStarted(main);
        TeamInfoActivity.start(main, tid);
        Activity info = AppRun.start(AppRun.nextStarted(main));

        Intent[] next = new Intent[1];
        AppRun.waitFor("my member entry is known", () -> {
            info.findViewById(R.id.item_nick_name).performClick();
            return (next[0] = AppRun.nextStarted(info)) != null;
        });
        assertEquals(TeamNickNameUpdateActivity.class.getName(), next[0].getComponent().getClassName());
        Activity nick = AppRun.start(next[0]);
        ((EditText) nick.findViewById(R.id.et_name)).setText("Ali");
        ((AppCompatActivity) nick).getSupportActionBar().getCustomView().performClick();
        AppRun.waitFor("the nickname is saved", nick::isFinishing);
        assertEquals("Ali", NIMClient.getService(TeamService.class).queryTeamMemberBlock(tid, Company.SEED_UID).getTeamNick());
        AppRun.waitFor("team info shows it", () -> AppRun.hasText(info.findViewById(R.id.item_nick_name), "Ali"));

        info.findViewById(R.id.item_announce).performClick();
        Intent announce = AppRun.nextStarted(info);
        assertEquals(TeamAnnounceActivity.class.getName(), announce.getComponent().getClassName());
        Activity board = AppRun.start(announce);
        ((EditText) board.findViewById(R.id.et_announce)).setText("Standup at ten");
        ((AppCompatActivity) board).getSupportActionBar().getCustomView().performClick();
        Intent[] chat = new Intent[1];
        AppRun.waitFor("published, the team chat opens", () -> (chat[0] = AppRun.nextStarted(board)) != null);
        assertTrue(team("Notes team").getAnnouncement().contains("Standup at ten"));
    }

    /**
     * Job 9: members — from team info's member grid to the member list; the owner makes Carol a manager (after the
     * server's admin check) and removes Dave from the team.
     */
    @Test
    public void managersAndMemberRemoval() throws Exception {
        NimPluginHelper.createTeam(main, "Crew", new ArrayList<>(Arrays.asList("10003", "10004")));
        AppRun.waitFor("the team is created", () -> team("Crew") != null);
        String tid = team("Crew").getId();
        AppRun.nextStarted(main);
        TeamInfoActivity.start(main, tid);
        Activity info = AppRun.start(AppRun.nextStarted(main));
        GridView grid = info.findViewById(R.id.team_member_gridview);
        AppRun.waitFor("the member grid", () -> grid.getAdapter() != null && grid.getAdapter().getCount() > 3);
        grid.getAdapter().getView(grid.getAdapter().getCount() - 1, null, grid).performClick(); // "all members"
        Intent next = AppRun.nextStarted(info);
        assertEquals(TeamMemberListActivity.class.getName(), next.getComponent().getClassName());
        Activity members = AppRun.start(next);
        ListView list = members.findViewById(R.id.lv_team_member);
        AppRun.waitFor("members listed", () -> AppRun.listShows(list, "Carol Wang") && AppRun.listShows(list, "Dave Zhou"));

        AppRun.clickText(list, "Carol Wang");
        menu(members.getString(R.string.alert_menu_set_admin));
        AppRun.waitFor("Carol is a manager", () -> NIMClient.getService(TeamService.class).queryTeamMemberBlock(tid, "10003").getType() == TeamMemberType.Manager);

        AppRun.clickText(list, "Dave Zhou");
        menu(members.getString(R.string.alert_menu_delete));
        ((View) AppRun.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), members.getString(R.string.ok))).performClick();
        AppRun.waitFor("Dave is removed", () -> team("Crew").getMemberCount() == 2);
        AppRun.waitFor("the list follows", () -> !AppRun.listShows(list, "Dave Zhou"));
    }

    /** Job 10: team files, opened from team info: the list of the team's disk; a new folder made in it; the usage footer. */
    @Test
    public void teamFilesFolder() throws Exception {
        NimPluginHelper.createTeam(main, "Docs team", new ArrayList<>(Arrays.asList("10003")));
        AppRun.waitFor("the team is created", () -> team("Docs team") != null);
        String tid = team("Docs team").getId();
        AppRun.nextStarted(main);
        TeamInfoActivity.start(main, tid);
        Activity info = AppRun.start(AppRun.nextStarted(main));
        Intent[] next = new Intent[1];
        AppRun.waitFor("my member entry is known", () -> {
            info.findViewById(R.id.item_team_file).performClick();
            return (next[0] = AppRun.nextStarted(info)) != null;
        });
        assertEquals(TeamStorageActivity.class.getName(), next[0].getComponent().getClassName());
        Activity files = AppRun.start(next[0]);
        AppRun.settle();
        files.findViewById(R.id.btn_more).performClick();
        AppRun.idle();
        ShadowDialog.getLatestDialog().findViewById(im.yixin.qiye.storage.R.id.new_folder).performClick();
        AppRun.idle();
        View form = null;
        for (androidx.fragment.app.Fragment f : ((FragmentActivity) files).getSupportFragmentManager().getFragments()) {
            if (f instanceof FileOperationFragment) form = f.getView();
        }
        assertNotNull("the folder name is asked", form);
        ((EditText) form.findViewById(R.id.input_text)).setText("Specs");
        form.findViewById(R.id.ok_btn).performClick();
        ListView list = files.findViewById(R.id.lv_data);
        AppRun.waitFor("the folder is listed", () -> AppRun.listShows(list, "Specs"));

        AppRun.waitFor("the team disk's usage is shown", () -> AppRun.hasText(files.findViewById(R.id.tv_disk_usage), "/"));
    }

    /** Clicks the entry of the latest action sheet that shows the text. */
    private static void menu(String text) {
        ListView sheet = ShadowDialog.getLatestDialog().findViewById(R.id.easy_dialog_list_view);
        AppRun.clickText(sheet, text);
    }

    /** Whether a row of the laid-out recycler view shows the text. */
    private static boolean shows(RecyclerView list, String text) {
        AppRun.settle();
        return titledOrNull(list, text) != null;
    }

    private static View titledOrNull(RecyclerView list, String text) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppRun.hasText(list.getChildAt(i), text)) return list.getChildAt(i);
        }
        return null;
    }

    private static View titled(RecyclerView list, String text) {
        View row = titledOrNull(list, text);
        assertNotNull("no row shows " + text, row);
        return row;
    }

    /** The row holding the view with the id. */
    private static View row(RecyclerView list, int id) {
        titledOrNull(list, "");
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i).findViewById(id);
            if (v != null) return v;
        }
        throw new AssertionError("no row holds the view");
    }

    private static Team team(String name) {
        for (Team t : NIMClient.getService(TeamService.class).queryTeamListBlock()) {
            if (name.equals(t.getName())) return t;
        }
        return null;
    }
}
