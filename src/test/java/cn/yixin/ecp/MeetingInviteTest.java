package cn.yixin.ecp;

import static cn.yixin.ecp.AppRun.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONObject;

import com.netease.nimlib.LocalImServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import app.preferences.AppPreferences;
import im.yixin.b.qiye.module.contact.FuncItem;
import im.yixin.b.qiye.module.meeting.MeetingInviteMemberActivity;
import im.yixin.b.qiye.module.meeting.NimAVKit;
import im.yixin.b.qiye.module.meeting.SdkAuthenticator;
import im.yixin.b.qiye.module.meeting.data.NimAVChatMsg;
import im.yixin.b.qiye.module.selector.newimpl.NewContactSelectActivity;
import localserver.CompanyServer;

/**
 * Inviting colleagues from inside a meeting: the kit's invite menu item opens the app's invite screen on the live
 * meeting screen (a class of its own: the kit keeps the first Application of its JVM).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MeetingInviteTest {
    private CompanyServer server;

    @After
    public void tearDown() {
        stop(server);
    }

    /**
     * In an instant meeting started from the meeting home, the kit's invite menu item (101) opens the invite
     * dialog; the colleague picked from the directory (Bob, in Research) gets the meeting's invite over IM signalling
     * (type 2).
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void inviteAColleagueFromInsideTheMeeting() throws Exception {
        server = startServer();
        Activity home = MeetingTest.meetingHomeWithKit(server);
        ContactsTest.syncContacts();
        AppPreferences.setNimMeetingStartTipsShow(false);
        tap(home.findViewById(im.yixin.qiye.R.id.btn_start_meeting), "start a meeting");
        String meetingNum = MeetingTest.instantMeetingMade(server).getString("confRoomId");

        // the meeting screen's more-menu: its invite item
        Activity screen = MeetingTest.meetingScreen(meetingNum, home);
        tap(findText(screen.getWindow().getDecorView(), screen.getString(im.yixin.qiye.R.string.invitation)), "the menu's invite item");
        Intent[] next = new Intent[1];
        waitFor("the invite screen", () -> (next[0] = nextStarted(screen, home)) != null);
        assertEquals(MeetingInviteMemberActivity.class.getName(), next[0].getComponent().getClassName());
        FragmentActivity invite = start(next[0]);
        DialogFragment dialog = (DialogFragment) invite.getSupportFragmentManager().findFragmentByTag("MeetingInviteDialogFragment");
        Screenshots.captureStack("meeting-invite", screen.getWindow().getDecorView(), invite.getWindow().getDecorView(), dialog.getDialog().getWindow().getDecorView());
        // the meeting stays in sight under the dialog: the invite screen's window lets the one beneath show
        android.content.res.TypedArray look = invite.getTheme().obtainStyledAttributes(new int[] {android.R.attr.windowIsTranslucent});
        assertTrue("the meeting shows under the invite dialog", look.getBoolean(0, false));
        tap(dialog.getDialog().findViewById(im.yixin.qiye.R.id.invite_by_contacts_btn), "invite by contacts");

        // the picker, its directory: Research opened, Bob picked
        int pickerRequest = shadowOf(invite).peekNextStartedActivityForResult().requestCode;
        ActivityController<NewContactSelectActivity> pickerScreen = Robolectric.buildActivity(NewContactSelectActivity.class, nextStarted(invite)).setup();
        Activity picker = pickerScreen.get();
        settle();
        clickItem(picker.findViewById(R.id.contact_list_view), FuncItem.FUNC_CONTACTS);
        Intent subIntent = nextStarted(picker);
        pickerScreen.pause();
        Activity sub = start(subIntent);
        android.widget.ListView dir = sub.findViewById(R.id.contact_list_view);
        waitFor("departments listed", () -> listShows(dir, "Research"));
        tap(row(dir, "Research").findViewById(R.id.sub_department), "Research's sub-departments");
        waitFor("Research's members listed", () -> listShows(dir, "Bob Li"));
        clickText(dir, "Bob Li");
        tap(sub.findViewById(R.id.btnSelect), "select");
        shadowOf(picker).receiveResult(subIntent, shadowOf(sub).getResultCode(), shadowOf(sub).getResultIntent());
        shadowOf(invite).callOnActivityResult(pickerRequest, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        pickerScreen.resume().pause().stop().destroy();

        waitFor("Bob is invited", () -> LocalImServer.invitesTo("10002").size() == 1);
        NimAVChatMsg info = NimAVChatMsg.toInstanceFromJson(LocalImServer.invitesTo("10002").get(0).getCustomInfo());
        assertEquals(NimAVChatMsg.TYPE_APP, info.getType());
        assertEquals(meetingNum, info.getMeetingId());
        assertTrue(LocalImServer.invitesTo("10001").isEmpty());
        assertTrue(LocalImServer.invitesTo("10005").isEmpty());
        waitFor("the invite screen closes", invite::isFinishing);
    }
}
