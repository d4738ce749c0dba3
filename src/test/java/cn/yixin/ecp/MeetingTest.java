package cn.yixin.ecp;

import static cn.yixin.ecp.AppRun.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import com.netease.nimlib.LocalImServer;
import com.netease.nimlib.sdk.avsignalling.constant.SignallingEventType;
import com.netease.nimlib.sdk.avsignalling.constant.InviteAckStatus;
import com.netease.nimlib.sdk.avsignalling.event.ControlEvent;
import com.netease.nimlib.sdk.avsignalling.event.InviteAckEvent;

import com.netease.yunxin.kit.roomkit.api.NERoomKit;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.annotation.GraphicsMode;

import app.preferences.AppPreferences;
import im.yixin.b.qiye.module.meeting.AppointmentNimMeetingActivity;
import im.yixin.b.qiye.module.meeting.MeetingHomeActivity;
import im.yixin.b.qiye.module.meeting.NImAVCallActivity;
import im.yixin.b.qiye.module.meeting.NimAVKit;
import im.yixin.b.qiye.module.meeting.SdkAuthenticator;
import im.yixin.b.qiye.module.meeting.data.NimAVChatMsg;
import localserver.Company;
import localserver.CompanyServer;

/** Video meetings from the work tab: the meeting home with my meetings from the server, scheduling a meeting. */
@RunWith(RobolectricTestRunner.class)
@org.junit.FixMethodOrder(org.junit.runners.MethodSorters.NAME_ASCENDING) // the picker test first: a later one finds no departments (static caches kept across tests)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MeetingTest {
    private CompanyServer server;

    @After
    public void tearDown() throws Exception {
        im.yixin.b.qiye.sipsdk.extension.EcpSip.getInstance().dispose();
        // the kit and its login outlive this test's server (one JVM): a login under way ends, then the kit logs out
        waitFor("the kit's login ends", () -> SdkAuthenticator.getInstance().getState() != SdkAuthenticator.STATE_AUTHORIZING);
        SdkAuthenticator.getInstance().logout(true);
        idle();
        stop(server);
    }

    /** A login kept from an earlier run: the server still holds its session, the app its key2. */
    private Intent login() throws Exception {
        return loginKept(server);
    }

    /** Opens the main screen on the work tab. */
    private static Activity openWorkTab(CompanyServer server) throws Exception {
        Activity main = start(loginKept(server));
        tab(main, R.string.main_tab_work);
        return main;
    }

    /** Whether the recycler view shows a row with the text on screen. */
    private static boolean rvShows(RecyclerView rv, String text) {
        return shownRow(rv, text) != null;
    }


    /**
     * The meeting screen that the kit's Dart side asks for once in the meeting: it shows the meeting's number; the room
     * kit holds its room with me in it, and the call session is in the meeting.
     */
    static Activity meetingScreen(String number, Activity... from) throws Exception {
        Intent[] next = new Intent[1];
        waitFor("the meeting screen", () -> {
            try {
                return (next[0] = nextStarted(from)) != null || (next[0] = kitStarted()) != null;
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        });
        assertEquals(com.netease.yunxin.kit.meeting.ui.NEMeetingActivity.class.getName(), next[0].getComponent().getClassName());
        Activity screen = start(next[0]);
        waitFor("it shows the meeting " + number, () -> hasText(screen.getWindow().getDecorView(), "Meeting number: " + number));
        com.netease.yunxin.kit.roomkit.api.NERoomContext room = NERoomKit.getInstance().getRoomService().getRoomContext(number);
        assertNotNull("the room kit holds the room", room);
        assertEquals("I am in it", Company.SEED_UID, room.getLocalMember().getUuid());
        waitFor("in the meeting", () -> NimAVKit.getInstance().getCurrentState() == NimAVKit.STATE_CALLING);
        return screen;
    }

    /**
     * A screen the kit started from the Application it keeps: the first of this JVM (its engine is made once), whose
     * starts the instrumentation of that first test records.
     */
    private static Intent kitStarted() throws ReflectiveOperationException {
        android.content.Context kitApp = com.netease.yunxin.kit.roomkit.impl.ContextRegistry.INSTANCE.obtainContext();
        if (kitApp == RuntimeEnvironment.getApplication()) return null;
        java.lang.reflect.Field thread = ((android.content.ContextWrapper) kitApp).getBaseContext().getClass().getDeclaredField("mMainThread");
        thread.setAccessible(true);
        Object activityThread = thread.get(((android.content.ContextWrapper) kitApp).getBaseContext());
        android.app.Instrumentation instrumentation = (android.app.Instrumentation) activityThread.getClass().getMethod("getInstrumentation").invoke(activityThread);
        java.lang.reflect.Method next = org.robolectric.shadows.ShadowInstrumentation.class.getDeclaredMethod("getNextStartedActivity");
        next.setAccessible(true);
        return (Intent) next.invoke(shadowOf(instrumentation));
    }

    /** Leave on the meeting screen: the room is left, the screen closes and the call session is idle again. */
    static void leave(Activity screen, String number) throws Exception {
        tap(findText(screen.getWindow().getDecorView(), "Leave"), "the meeting screen's Leave");
        waitFor("left: the screen closes", screen::isFinishing);
        waitFor("the room kit left the room", () -> NERoomKit.getInstance().getRoomService().getRoomContext(number) == null);
        waitFor("idle again", () -> NimAVKit.getInstance().getCurrentState() == NimAVKit.STATE_IDLE);
    }

    /** Agrees to the scene consent dialogs (camera, microphone) that show. */
    private static void agreeConsents() {
        for (int i = 0; i < 3; i++) {
            idle();
            Dialog consent = ShadowDialog.getLatestDialog();
            if (consent != null && consent.isShowing() && consent.findViewById(R.id.btn_accept) != null) {
                tap(consent.findViewById(R.id.btn_accept), "the consent's accept button");
            }
        }
    }

    /** The device on Wi-Fi (else the app asks first whether to go on over mobile data). */
    private static void onWifi() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Clicks the action of the chat's more panel that shows the text. */
    private static void chatAction(Activity chat, String text) {
        tap(chat.findViewById(R.id.buttonMoreFuntionInText), "the chat's + button");
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        View pager = chat.findViewById(R.id.view_pager);
        View grid = findText(pager, text);
        assertNotNull(text, grid);
        while (!(grid instanceof GridView)) grid = (View) grid.getParent();
        clickText((GridView) grid, text);
    }

    /** A tap on a switch (it toggles on release). */
    private static void toggle(View v) {
        touchable(v, "the switch");
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    /** A meeting another user booked on the server, inviting me; its number. */
    private String bookedByBob(String subject) {
        JSONObject m = new JSONObject();
        long id = 900 + server.meetings.meetings.size();
        m.put("id", id);
        m.put("nimConfId", "conf-" + id);
        m.put("confRoomId", "7000" + id);
        m.put("subject", subject);
        m.put("confType", 2);
        m.put("state", 1);
        m.put("creator", 10002L);
        m.put("creatorName", "Bob Li");
        m.put("userList", JSONArray.parseArray("[{\"userType\":1,\"userId\":10002,\"userName\":\"Bob Li\"},"
                + "{\"userType\":1,\"userId\":" + Company.SEED_UID + ",\"userName\":\"Alice Chen\"}]"));
        m.put("estStartTime", System.currentTimeMillis() + 3600_000L);
        m.put("estEndTime", System.currentTimeMillis() + 7200_000L);
        server.meetings.meetings.put(id, m);
        return m.getString("confRoomId");
    }

    /** The work tab's meeting panel opens the meeting home, which lists my meetings from the server (824). */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void meetingHomeListsMyMeetings() throws Exception {
        server = startServer();
        bookedByBob("Quarterly review");
        Activity home = openMeetingHome(server);
        assertEquals(MeetingHomeActivity.class, home.getClass());
        RecyclerView list = home.findViewById(im.yixin.qiye.R.id.rv_meeting_list);
        waitFor("my booked meeting is listed", () -> rvShows(list, "Quarterly review"));
        Screenshots.capture(home.getWindow().getDecorView(), "meeting-home");
    }

    /** The meeting home, opened from the work tab's meeting panel. */
    private static Activity openMeetingHome(CompanyServer server) throws Exception {
        return openMeetingHome(loginKept(server));
    }

    /** The meeting home, opened from the work tab's meeting panel of the main screen that the login started. */
    private static Activity openMeetingHome(Intent login) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO);
        Activity main = start(login);
        tab(main, R.string.main_tab_work);
        tap((View) main.findViewById(R.id.meeting_title_arrow).getParent(), "the work tab's meeting panel");
        Intent[] next = new Intent[1];
        waitFor("the meeting home starts", () -> (next[0] = nextStarted(main)) != null);
        return start(next[0]);
    }

    /** The meeting home, once the work tab has logged the kit in. */
    static Activity meetingHomeWithKit(CompanyServer server) throws Exception {
        Activity home = openMeetingHome(server);
        waitFor("the kit is logged in", () -> SdkAuthenticator.getInstance().isAuthorized());
        return home;
    }

    /** The instant meeting that the server made (821) for a start of mine. */
    static JSONObject instantMeetingMade(CompanyServer server) throws Exception {
        waitFor("the server makes the meeting", () -> server.meetings.meetings.values().stream().anyMatch(m -> m.getString("subject").endsWith("的即刻会议")));
        return server.meetings.meetings.values().stream().filter(m -> m.getString("subject").endsWith("的即刻会议")).findFirst().get();
    }

    /**
     * The meeting home starts an instant meeting: the server creates its meeting (821), the kit joins its room
     * and shows the meeting screen; leaving returns to the home.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void instantMeetingFromTheHome() throws Exception {
        server = startServer();
        // a fresh login through the login screen: the meeting is titled with my name, and lists me by it
        Activity home = openMeetingHome(loginThroughScreens());
        waitFor("the kit is logged in", () -> SdkAuthenticator.getInstance().isAuthorized());
        tap(home.findViewById(im.yixin.qiye.R.id.btn_start_meeting), "start meeting");
        // a first start goes through the start dialog
        Dialog start = ((androidx.fragment.app.DialogFragment) ((androidx.fragment.app.FragmentActivity) home)
                .getSupportFragmentManager().findFragmentByTag("MeetingStartDialogFragment")).getDialog();
        Screenshots.capture(start.getWindow().getDecorView(), "meeting-start");
        tap(start.findViewById(im.yixin.qiye.R.id.start_meeting_btn), "the start dialog's start");
        JSONObject room = instantMeetingMade(server);
        String me = server.company.userByUid(Company.SEED_UID).name;
        assertEquals(me + "的即刻会议", room.getString("subject"));
        Activity screen = meetingScreen(room.getString("confRoomId"), home);
        assertTrue(hasText(screen.getWindow().getDecorView(), room.getString("subject")));
        assertTrue(hasText(screen.getWindow().getDecorView(), me));
        Screenshots.capture(screen.getWindow().getDecorView(), "meeting-screen");
        leave(screen, room.getString("confRoomId"));
        assertFalse(home.isFinishing());
    }

    /**
     * The meeting settings show my personal meeting number (the kit's account) and keep the camera choice;
     * joining by a number no meeting has is refused with the room server's word, and the call session is free again;
     * joining Bob's meeting by its number opens its meeting screen.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void settingsThenJoinByNumber() throws Exception {
        server = startServer();
        String number = bookedByBob("Standup");
        Activity home = meetingHomeWithKit(server);
        AppPreferences.setNimMeetingStartCameraSwitch(false);
        tap(home.findViewById(im.yixin.qiye.R.id.tv_right), "the home's settings");
        Activity settings = start(nextStarted(home));
        waitFor("my meeting number", () -> hasText(settings.findViewById(im.yixin.qiye.R.id.tv_meeting_id), "8" + Company.SEED_UID));
        Screenshots.capture(settings.getWindow().getDecorView(), "meeting-settings");
        toggle(settings.findViewById(im.yixin.qiye.R.id.switch_camera));
        assertTrue(AppPreferences.isNimMeetingStartCameraSwitch());
        settings.finish();

        androidx.fragment.app.DialogFragment dialog = joinDialog(home);
        Screenshots.capture(dialog.getDialog().getWindow().getDecorView(), "meeting-join");
        join(dialog, "7000999");
        waitFor("refused as the room server refuses it", () -> toastShows("room not exist"));
        assertTrue("the dialog stays", dialog.isAdded());
        waitFor("the call session is free again", () -> NimAVKit.getInstance().getCurrentState() == NimAVKit.STATE_IDLE);

        join(dialog, number);
        Activity screen = meetingScreen(number, home);
        assertTrue(hasText(screen.getWindow().getDecorView(), "Standup"));
        waitFor("joined: the dialog closes", () -> !dialog.isAdded());
        leave(screen, number);
    }

    /**
     * A join by number while the device is offline is refused with the network's word and frees the call
     * session that the dialog took for it, so that the join tried again online opens the meeting screen.
     */
    @Test
    public void joinRefusedOfflineThenJoinedOnline() throws Exception {
        server = startServer();
        String number = bookedByBob("Standup");
        Activity home = meetingHomeWithKit(server);
        shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        androidx.fragment.app.DialogFragment dialog = joinDialog(home);
        join(dialog, number);
        waitFor("refused: no network", () -> toastShows(home.getString(R.string.net_broken2)));
        waitFor("the call session is free again", () -> NimAVKit.getInstance().getCurrentState() == NimAVKit.STATE_IDLE);

        onWifi();
        join(dialog, number);
        leave(meetingScreen(number, home), number);
    }

    /** The meeting home's join dialog, from its join button. */
    private static androidx.fragment.app.DialogFragment joinDialog(Activity home) {
        tap(home.findViewById(im.yixin.qiye.R.id.btn_join_meeting), "the join button");
        return (androidx.fragment.app.DialogFragment) ((androidx.fragment.app.FragmentActivity) home)
                .getSupportFragmentManager().findFragmentByTag("MeetingJoinDialogFragment");
    }

    /** The number typed into the join dialog, its join button tapped. */
    private static void join(androidx.fragment.app.DialogFragment dialog, String number) {
        ((EditText) dialog.getDialog().findViewById(im.yixin.qiye.R.id.meeting_number_ed)).setText(number);
        tap(dialog.getDialog().findViewById(im.yixin.qiye.R.id.join_meeting_btn), "the dialog's join button");
    }

    /** Whether the latest toast shows the text. */
    private static boolean toastShows(String text) {
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        return toast != null && toast.getView() != null && hasText(toast.getView(), text);
    }

    /** A booked meeting's detail, opened from its row in the meeting home (the start tips off). */
    private static Activity bookedDetail(Activity home, String subject) throws Exception {
        AppPreferences.setNimMeetingStartTipsShow(false);
        RecyclerView list = home.findViewById(im.yixin.qiye.R.id.rv_meeting_list);
        waitFor("the home lists it", () -> rvShows(list, subject));
        tap(shownRow(list, subject), "the row " + subject);
        Activity detail = start(nextStarted(home));
        waitFor("the detail shows it (820)", () -> subject.equals(((EditText) detail.findViewById(im.yixin.qiye.R.id.et_input)).getText().toString()));
        return detail;
    }

    /** Bob's booked meeting, from its row in the meeting home: its detail's enter button opens its meeting screen. */
    @Test
    public void joinABookedMeeting() throws Exception {
        server = startServer();
        String number = bookedByBob("Quarterly review");
        Activity home = meetingHomeWithKit(server);
        Activity detail = bookedDetail(home, "Quarterly review");
        tap(detail.findViewById(im.yixin.qiye.R.id.btnSubmit), "the detail's enter button");
        Activity screen = meetingScreen(number, detail, home);
        assertTrue(hasText(screen.getWindow().getDecorView(), "Quarterly review"));
        leave(screen, number);
    }

    /** The meeting screen, turned sideways, is made anew and goes on showing the meeting (not an empty screen). */
    @Test
    public void meetingScreenTurnedSideways() throws Exception {
        server = startServer();
        String number = bookedByBob("Design sync");
        Activity home = meetingHomeWithKit(server);
        Activity detail = bookedDetail(home, "Design sync");
        tap(detail.findViewById(im.yixin.qiye.R.id.btnSubmit), "the detail's enter button");
        Activity screen = turnSideways(meetingScreen(number, detail, home));
        waitFor("it shows the meeting again", () -> hasText(screen.getWindow().getDecorView(), "Meeting number: " + number));
        leave(screen, number);
    }

    /**
     * Bob's booked meeting, cancelled on the server while its detail is open: its enter button is refused by
     * the room server, and the call session is left free as the join dialog leaves it: an instant meeting then opens,
     * so does a join by number, and Bob's incoming video call shows its screen.
     */
    @Test
    public void refusedJoinLeavesMeetingsAndCallsFree() throws Exception {
        server = startServer();
        String cancelled = bookedByBob("Quarterly review");
        String standup = bookedByBob("Standup");
        Activity home = meetingHomeWithKit(server);
        Activity detail = bookedDetail(home, "Quarterly review");
        server.meetings.meetings.values().stream().filter(m -> cancelled.equals(m.getString("confRoomId"))).findFirst().get().put("state", 3);
        tap(detail.findViewById(im.yixin.qiye.R.id.btnSubmit), "the detail's enter button");
        waitFor("refused as the room server refuses it", () -> toastShows("room not exist"));
        detail.onBackPressed(); // the back key

        tap(home.findViewById(im.yixin.qiye.R.id.btn_start_meeting), "start meeting");
        String instant = instantMeetingMade(server).getString("confRoomId");
        leave(meetingScreen(instant, home), instant);

        androidx.fragment.app.DialogFragment dialog = joinDialog(home);
        join(dialog, standup);
        leave(meetingScreen(standup, home), standup);

        LocalImServer.signal("10002", SignallingEventType.INVITE, null, NimAVChatMsg.buildNimAVChatMsg(0, "10002", null));
        Intent[] next = new Intent[1];
        waitFor("the incoming call screen", () -> (next[0] = nextStarted(home)) != null);
        assertEquals(NImAVCallActivity.class.getName(), next[0].getComponent().getClassName());
        Activity call = start(next[0]);
        assertTrue(hasText(call.findViewById(R.id.contact_name_text), "Bob Li"));
        tap(call.findViewById(R.id.reject_btn), "decline");
        waitFor("declined: the kit is idle", () -> NimAVKit.getInstance().getCurrentState() == NimAVKit.STATE_IDLE);
    }

    /** Schedule a meeting from the meeting home; the server books it (821) and the home lists it. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void scheduleAMeeting() throws Exception {
        server = startServer();
        Activity home = openMeetingHome(server);
        tap(home.findViewById(im.yixin.qiye.R.id.btn_schedule_meeting), "schedule meeting");
        Intent next = nextStarted(home);
        assertEquals(AppointmentNimMeetingActivity.class.getName(), next.getComponent().getClassName());
        Activity schedule = start(next);
        ((EditText) schedule.findViewById(im.yixin.qiye.R.id.et_input)).setText("Design sync");
        Screenshots.capture(schedule.getWindow().getDecorView(), "meeting-booking");
        tap(schedule.findViewById(im.yixin.qiye.R.id.btnSubmit), "the schedule's submit");
        waitFor("the server books it", () -> server.meetings.meetings.values().stream().anyMatch(m -> "Design sync".equals(m.getString("subject"))));
        JSONObject booked = server.meetings.meetings.values().iterator().next();
        assertEquals(2, booked.getIntValue("confType"));
        waitFor("the booked-meeting dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        RecyclerView list = home.findViewById(im.yixin.qiye.R.id.rv_meeting_list);
        waitFor("the home lists the booked meeting", () -> rvShows(list, "Design sync"));
    }

    /**
     * A meeting booked with invitees picked from the directory (Sales); its row in the meeting home opens its
     * detail, whose menu edits it (822) and cancels it (823).
     */
    @Test
    public void aScheduleWithInviteesEditAndCancel() throws Exception {
        server = startServer();
        Activity home = openMeetingHome(server);
        ContactsTest.syncContacts();
        tap(home.findViewById(im.yixin.qiye.R.id.btn_schedule_meeting), "schedule meeting");
        Intent scheduleIntent = nextStarted(home);
        Activity schedule = start(scheduleIntent);
        ((EditText) schedule.findViewById(im.yixin.qiye.R.id.et_input)).setText("Roadmap");
        tap(schedule.findViewById(im.yixin.qiye.R.id.rl_attendee), "the schedule's attendees");
        // the picker and the directory under it are started by equal intents: keep the schedule's request
        int pickerRequest = shadowOf(schedule).peekNextStartedActivityForResult().requestCode;
        Intent pickerIntent = nextStarted(schedule);
        org.robolectric.android.controller.ActivityController<?> pickerScreen = org.robolectric.Robolectric.buildActivity(
                im.yixin.b.qiye.module.selector.newimpl.NewContactSelectActivity.class, pickerIntent).setup();
        Activity picker = pickerScreen.get();
        settle();
        clickItem(picker.findViewById(R.id.contact_list_view), im.yixin.b.qiye.module.contact.FuncItem.FUNC_CONTACTS);
        Intent subIntent = nextStarted(picker);
        pickerScreen.pause();
        Activity sub = start(subIntent);
        android.widget.ListView dir = sub.findViewById(R.id.contact_list_view);
        waitFor("departments listed", () -> listShows(dir, "Sales"));
        clickText(dir, "Sales");
        tap(sub.findViewById(R.id.btnSelect), "the picker's select");
        idle();
        // each picker hands its result to the screen under it
        shadowOf(picker).receiveResult(subIntent, shadowOf(sub).getResultCode(), shadowOf(sub).getResultIntent());
        shadowOf(schedule).callOnActivityResult(pickerRequest, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        pickerScreen.resume().pause().stop().destroy();
        tap(schedule.findViewById(im.yixin.qiye.R.id.btnSubmit), "the schedule's submit");
        waitFor("booked with me and the two of Sales", () -> server.meetings.meetings.values().stream()
                .anyMatch(m -> "Roadmap".equals(m.getString("subject")) && m.getJSONArray("userList").size() == 3));
        JSONObject booked = server.meetings.meetings.values().stream().filter(m -> "Roadmap".equals(m.getString("subject"))).findFirst().get();

        RecyclerView list = home.findViewById(im.yixin.qiye.R.id.rv_meeting_list);
        waitFor("the home lists it", () -> rvShows(list, "Roadmap"));
        tap(shownRow(list, "Roadmap"), "the row Roadmap");
        Activity detail = start(nextStarted(home));
        EditText subject = detail.findViewById(im.yixin.qiye.R.id.et_input);
        waitFor("the detail shows it (820)", () -> "Roadmap".equals(subject.getText().toString()));
        android.widget.PopupWindow[] menu = new android.widget.PopupWindow[1];
        tap(detail.findViewById(im.yixin.qiye.R.id.action_right), "the detail's menu");
        menu[0] = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        clickText((android.widget.ListView) menu[0].getContentView(), detail.getString(im.yixin.qiye.R.string.meeting_modify));
        Activity edit = start(nextStarted(detail));
        ((EditText) edit.findViewById(im.yixin.qiye.R.id.et_input)).setText("Roadmap v2");
        tap(edit.findViewById(im.yixin.qiye.R.id.btnSubmit), "the edit's submit");
        waitFor("changed on the server", () -> "Roadmap v2".equals(booked.getString("subject")));
        waitFor("the detail shows the change", () -> "Roadmap v2".equals(subject.getText().toString()));

        tap(detail.findViewById(im.yixin.qiye.R.id.action_right), "the detail's menu");
        menu[0] = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        clickText((android.widget.ListView) menu[0].getContentView(), detail.getString(im.yixin.qiye.R.string.meeting_cancel));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.easy_dialog_positive_btn), "the cancel's confirm");
        waitFor("cancelled on the server", () -> booked.getIntValue("state") == 2);
        waitFor("the detail can no longer be entered", () -> !detail.findViewById(im.yixin.qiye.R.id.btnSubmit).isEnabled());
    }

    /**
     * The calls tab's phone-meeting panel books a phone meeting (2205) with a subject, its date and remind rows
     * (their pickers), and two mobiles typed into the picker that its invitee row opens: the server holds both; the
     * panel lists it; I join it, the invitees are called, and, as its chair, I end it: my leg is hung up, the server's
     * meeting is over and the panel no longer lists it as ongoing.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void bookAPhoneMeeting() throws Exception {
        server = startServer();
        Activity main = openPhoneMeetingPanel();
        tap(main.findViewById(R.id.ll_reservation_meeting), "book a phone meeting");
        Intent[] next = new Intent[1];
        waitFor("the booking screen after the permission check", () -> (next[0] = nextStarted(main)) != null);
        Activity book = start(next[0]);
        ((EditText) book.findViewById(R.id.et_input)).setText("Budget call");
        Screenshots.capture(book.getWindow().getDecorView(), "phone-meeting-booking");
        tap(book.findViewById(R.id.ll_date_left), "the start date row");
        Dialog date = ShadowDialog.getLatestDialog();
        assertTrue("the date picker", date.isShowing() && date.findViewById(R.id.datepicker_area) != null);
        Screenshots.capture(date.getWindow().getDecorView(), "date-picker");
        tap(date.findViewById(R.id.easy_dialog_negative_btn), "the date picker's cancel");
        tap(book.findViewById(R.id.rl_remind), "the remind row");
        Dialog remind = ShadowDialog.getLatestDialog();
        assertTrue("the remind picker", remind != date && remind.isShowing());
        tap(findText(remind.getWindow().getDecorView(), book.getString(im.yixin.qiye.R.string.confirm2)), "the remind picker's confirm");
        assertFalse(remind.isShowing());

        tap(book.findViewById(R.id.rl_attendee), "the invitee row");
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(book).getNextStartedActivityForResult();
        Activity picker = start(pick.intent);
        typeMobile(picker, "13811112222");
        typeMobile(picker, "13933334444");
        tap(picker.findViewById(R.id.btnSelect), "the picker's confirm");
        idle();
        shadowOf(book).callOnActivityResult(pick.requestCode, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        idle();
        tap(book.findViewById(R.id.btnSubmit), "submit");
        waitFor("the server books it with both mobiles", () -> server.sip.meetings.values().stream().anyMatch(m -> "Budget call".equals(m.getString("subject"))
                && m.getJSONArray("members").toJSONString().contains("13811112222") && m.getJSONArray("members").toJSONString().contains("13933334444")));
        JSONObject booked = server.sip.meetings.values().stream().filter(m -> "Budget call".equals(m.getString("subject"))).findFirst().get();
        assertEquals("me and the two", 3, booked.getJSONArray("members").size());
        assertEquals(5, booked.getIntValue("reminderTime"));
        RecyclerView list = main.findViewById(R.id.phone_meeting_list);
        waitFor("the panel lists it", () -> rvShows(list, "Budget call"));

        // its row opens the meeting's detail, whose button joins it (2202): the meeting screen shows
        book.finish();
        tap(shownRow(list, "Budget call").findViewById(R.id.record_list_item), "the row Budget call");
        Intent[] detail = new Intent[1];
        waitFor("the meeting's detail", () -> (detail[0] = nextStarted(main)) != null);
        Activity shown = start(detail[0]);
        waitFor("the detail shows the subject", () -> "Budget call".equals(((EditText) shown.findViewById(R.id.et_input)).getText().toString()));
        tap(shown.findViewById(R.id.btnSubmit), "enter");
        agreeConsents(); // joining asks for the microphone scene's consent first
        Intent[] meeting = new Intent[1];
        waitFor("the meeting screen", () -> (meeting[0] = nextStarted(shown)) != null || (meeting[0] = nextStarted(main)) != null);
        // the platform's leg for the meeting (X-MTG-ID) is answered by itself; the call screen hands over to the meeting screen
        assertEquals(im.yixin.b.qiye.ui.SipCallActivity.class.getName(), meeting[0].getComponent().getClassName());
        Activity callScreen = start(meeting[0]);
        waitFor("the meeting screen", () -> (meeting[0] = nextStarted(callScreen)) != null);
        assertEquals(im.yixin.b.qiye.ui.SipMeetingActivity.class.getName(), meeting[0].getComponent().getClassName());
        Activity meetingScreen = start(meeting[0]);
        // the meeting started with my joining: the platform calls the invitees
        RecyclerView members = meetingScreen.findViewById(R.id.sip_meeting_member_list);
        String calling = meetingScreen.getString(R.string.sip_meeting_calling);
        // (a member without an account shows the last four digits of its mobile)
        waitFor("both invitees are called", () -> rvShows(members, "2222") && hasText(shownRow(members, "2222"), calling)
                && rvShows(members, "4444") && hasText(shownRow(members, "4444"), calling));
        assertTrue("titled with its subject, not the app's label", hasText(meetingScreen.findViewById(R.id.sip_meeting_title), "Budget call")
                && !hasText(meetingScreen.getWindow().getDecorView(), meetingScreen.getString(R.string.app_name)));
        Screenshots.capture(meetingScreen.getWindow().getDecorView(), "phone-meeting");
        waitFor("the panel lists it as ongoing", () -> { settle(); return rvShows(list, main.getString(R.string.phone_meeting_state_ongoing)); });

        // I booked it, so I chair it: quitting ends the meeting and hangs up its leg
        tap(meetingScreen.findViewById(R.id.sip_meeting_quit), "quit");
        idle();
        tap(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "\u7ed3\u675f\u4f1a\u8bae"), "end the meeting");
        waitFor("the meeting's leg is hung up", () -> im.yixin.b.qiye.sipsdk.SipApp.getInstance().callCount() == 0 && meetingScreen.isFinishing());
        waitFor("the server's meeting is over", () -> booked.getIntValue("status") == 2);
        waitFor("the panel no longer lists it as ongoing", () -> { settle(); return !rvShows(list, main.getString(R.string.phone_meeting_state_ongoing))
                && rvShows(list, "Budget call"); });
    }

    /** In the contact picker, its "input a mobile" entry: the number typed and invited is picked. */
    private static void typeMobile(Activity picker, String number) throws Exception {
        clickItem(picker.findViewById(R.id.contact_list_view), im.yixin.b.qiye.module.contact.FuncItem.FUNC_INPUT_MOBILE);
        org.robolectric.shadows.ShadowActivity.IntentForResult input = shadowOf(picker).getNextStartedActivityForResult();
        Activity screen = start(input.intent);
        ((EditText) screen.findViewById(R.id.input_mobile_edit)).setText(number);
        tap(screen.findViewById(R.id.invite_btn), "invite");
        idle();
        shadowOf(picker).callOnActivityResult(input.requestCode, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        idle();
    }

    /** The calls tab (registered with the VoIP server's account) on its phone-meeting panel; returns the main screen. */
    private Activity openPhoneMeetingPanel() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(im.yixin.qiye.common.util.AccountUtils.permissions.sipCallScene().getPermission().split(","));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        Activity main = start(loginKept(server));
        // the SIP layer listens to the platform's events from the login on (EcpSip.init, after login), which an earlier
        // test's tear-down stopped and a kept login in this JVM does not always start again
        im.yixin.b.qiye.sipsdk.extension.EcpSip.getInstance().init();
        tab(main, R.string.main_tab_conversation);
        AppRun.waitSipRegistered();
        tap(main.findViewById(im.yixin.qiye.R.id.sub_title), "the phone-meeting title");
        return main;
    }

    /**
     * A phone meeting I chaired and that was recorded: the panel lists it among the finished ones; its detail
     * offers the AI summary (the server has one), which opens with the summary's markdown rendered.
     */
    @Test
    public void aiSummaryOfARecordedPhoneMeeting() throws Exception {
        server = startServer();
        phoneMeeting("100900", "Design review", 2, server.company.users.get(Company.SEED_UID));
        server.sip.summaries.put("100900", "**Decisions**\n\n- ship on Friday\n- Bob writes the notes");
        Activity main = openPhoneMeetingPanel();
        RecyclerView list = main.findViewById(R.id.phone_meeting_list);
        waitFor("the panel lists it", () -> rvShows(list, "Design review"));
        tap(shownRow(list, "Design review").findViewById(R.id.record_list_item), "the row Design review");
        Activity detail = start(nextStarted(main));
        waitFor("the detail shows the subject", () -> "Design review".equals(((EditText) detail.findViewById(R.id.et_input)).getText().toString()));
        View panel = detail.findViewById(R.id.meeting_ai_summary_panel);
        waitFor("the detail offers the AI summary", () -> panel.getVisibility() == View.VISIBLE);
        tap(panel, "the AI summary");
        Intent[] next = new Intent[1];
        waitFor("the summary opens after the server's check (2220)", () -> (next[0] = nextStarted(detail)) != null);
        Activity summary = start(next[0]);
        waitFor("the summary's text", () -> summary.findViewById(R.id.summary_content_text) != null
                && hasText(summary.findViewById(R.id.summary_content_text), "ship on Friday"));
        // the markdown rendered, markers gone, bold and one bullet span per item in place
        android.text.Spanned text = (android.text.Spanned) ((android.widget.TextView) summary.findViewById(R.id.summary_content_text)).getText();
        String shown = text.toString();
        assertTrue("markers rendered away: " + shown, !shown.contains("**") && !shown.contains("- ship"));
        int at = shown.indexOf("Decisions");
        boolean bold = false;
        for (android.text.style.StyleSpan span : text.getSpans(at, at + 1, android.text.style.StyleSpan.class)) bold |= span.getStyle() == android.graphics.Typeface.BOLD;
        assertTrue("bold", bold);
        assertEquals("one bullet per item", 2, text.getSpans(0, shown.length(), renderers.ListItemRenderer.ListItemSpan.class).length);
        int item = shown.indexOf("ship on Friday");
        assertEquals(1, text.getSpans(item, item + 1, renderers.ListItemRenderer.ListItemSpan.class).length);
    }

    /** A phone meeting on the server that I chair (status 1 ongoing, 2 finished), the given users in it on the phone. */
    private JSONObject phoneMeeting(String mtgId, String subject, int status, Company.User... in) {
        JSONObject m = new JSONObject();
        m.put("mtgId", mtgId);
        m.put("callId", "mtg-" + mtgId);
        m.put("chairmanUid", Long.parseLong(in[0].uid));
        m.put("status", status);
        m.put("subject", subject);
        m.put("mtgMediaType", 0);
        m.put("startTime", System.currentTimeMillis() - 7200_000L);
        m.put("beginTime", System.currentTimeMillis() - 7200_000L);
        if (status == 2) m.put("endTime", System.currentTimeMillis() - 3600_000L);
        JSONArray members = new JSONArray();
        for (int i = 0; i < in.length; i++) {
            JSONObject member = new JSONObject();
            member.put("uid", in[i].uid);
            member.put("ecpMemberId", in[i].uid);
            member.put("phone", in[i].mobile);
            member.put("contactName", in[i].name);
            member.put("memberId", i + 1);
            member.put("memberRole", i == 0 ? 1 : 2);
            member.put("memberStatus", 1);
            member.put("callStatus", status == 2 ? 3 : i == 0 ? 0 : 1);
            members.add(member);
        }
        m.put("members", members);
        server.sip.meetings.put(mtgId, m);
        return m;
    }

    /**
     * An ongoing phone meeting I chair, Bob on the phone in it: its row in the panel joins it (2202); on the
     * meeting screen Bob's menu mutes him (2211), the more-actions menu unmutes all (2211), the removal list removes
     * him (2209); a mobile typed into the picker that the list's add item opens is invited (2208): the screen lists it,
     * being called.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void manageAttendeesInAPhoneMeeting() throws Exception {
        server = startServer();
        JSONObject m = phoneMeeting("100901", "Weekly sync", 1, server.company.users.get(Company.SEED_UID), server.company.users.get("10002"));
        JSONObject bob = m.getJSONArray("members").getJSONObject(1);
        Activity main = openPhoneMeetingPanel();
        RecyclerView list = main.findViewById(R.id.phone_meeting_list);
        waitFor("the panel lists it", () -> rvShows(list, "Weekly sync"));
        tap(shownRow(list, "Weekly sync").findViewById(R.id.record_list_item), "the row Weekly sync");
        agreeConsents();
        Intent[] next = new Intent[1];
        waitFor("the call screen", () -> (next[0] = nextStarted(main)) != null);
        Activity callScreen = start(next[0]);
        waitFor("the meeting screen", () -> (next[0] = nextStarted(callScreen)) != null);
        Activity screen = start(next[0]);
        RecyclerView members = screen.findViewById(R.id.sip_meeting_member_list);
        waitFor("Bob is shown", () -> rvShows(members, "Bob Li"));
        touchable(shownRow(members, "Bob Li"), "the row Bob Li").performLongClick();
        tap(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), screen.getString(R.string.sip_meeting_slience)), "mute");
        waitFor("Bob is muted", () -> bob.getIntValue("memberStatus") == 2);
        tap(screen.findViewById(R.id.sip_meeting_more_actions), "more actions");
        View more = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        Screenshots.captureWithPopup(screen, more.getRootView(), "phone-meeting-more");
        tap(findText(more, screen.getString(R.string.sip_meeting_mute_all_cancel)), "cancel mute all");
        waitFor("Bob is unmuted", () -> bob.getIntValue("memberStatus") == 1);
        tap(screen.findViewById(R.id.sip_meeting_remove_member), "remove member");
        RecyclerView removal = screen.findViewById(R.id.member_list);
        waitFor("the removal list shows Bob", () -> rvShows(removal, "Bob Li"));
        Screenshots.capture(screen.getWindow().getDecorView(), "phone-meeting-remove");
        tap(shownRow(removal, "Bob Li"), "the row Bob Li");
        tap(screen.findViewById(R.id.remove_btn), "remove");
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.easy_dialog_positive_btn), "the removal's confirm");
        waitFor("Bob is removed", () -> m.getJSONArray("members").size() == 1);
        waitFor("the screen drops Bob", () -> !rvShows(members, "Bob Li"));

        tap(shownRow(members, screen.getString(im.yixin.qiye.R.string.add)), "the add item");
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        Activity picker = start(pick.intent);
        typeMobile(picker, "13755556666");
        tap(picker.findViewById(R.id.btnSelect), "the picker's confirm");
        idle();
        shadowOf(screen).callOnActivityResult(pick.requestCode, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        waitFor("invited on the server", () -> m.getJSONArray("members").toJSONString().contains("13755556666"));
        waitFor("the screen lists it (its last four digits), being called", () -> rvShows(members, "6666")
                && hasText(shownRow(members, "6666"), screen.getString(R.string.sip_meeting_calling)));
    }

    /** An ongoing phone meeting's row tapped while the VoIP server is down: the join is refused with the request's error. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void phoneMeetingJoinedWhileTheServerIsDownIsRefused() throws Exception {
        server = startServer();
        phoneMeeting("100902", "Stand-up", 1, server.company.users.get(Company.SEED_UID), server.company.users.get("10002"));
        Activity main = openPhoneMeetingPanel();
        RecyclerView list = main.findViewById(R.id.phone_meeting_list);
        waitFor("the panel lists it", () -> rvShows(list, "Stand-up"));
        server.stop();
        tap(shownRow(list, "Stand-up").findViewById(R.id.record_list_item), "the row Stand-up");
        agreeConsents();
        waitFor("refused with the request's error", () -> toastShows(main.getString(R.string.request_error)));
        Screenshots.capture(main.getWindow().getDecorView(), "phone-meeting-refused");
    }

    /**
     * The video call action of my chat with Bob invites him over IM signalling (the call screen waits for his
     * answer); Bob rejects: the screen closes and the kit is idle again.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void outgoingVideoCallIsRejected() throws Exception {
        server = startServer();
        Activity call = videoCallBob();
        assertTrue(hasText(call.findViewById(R.id.contact_name_text), "Bob Li"));
        Screenshots.capture(call.getWindow().getDecorView(), "video-call");

        LocalImServer.signal("10002", SignallingEventType.REJECT, callChannel(), null);
        waitFor("rejected: the screen closes", call::isFinishing);
        waitFor("the kit is idle", () -> NimAVKit.getInstance().getCurrentState() == NimAVKit.STATE_IDLE);
    }

    /**
     * I call Bob by video from our chat and hang up before he answers: the invite is cancelled over IM
     * signalling (Bob's is withdrawn), the channel closed, the call screen closes and the chat gets the call's tip.
     */
    @Test
    public void outgoingVideoCallIsCancelled() throws Exception {
        server = startServer();
        int invites = LocalImServer.invitesTo("10002").size();
        Activity call = videoCallBob();
        assertEquals(invites + 1, LocalImServer.invitesTo("10002").size());

        tap(call.findViewById(R.id.reject_btn), "hang up");
        waitFor("cancelled: the screen closes", call::isFinishing);
        waitFor("the channel is closed, the kit idle", () -> NimAVKit.getInstance().getCurrentState() == NimAVKit.STATE_IDLE);
        assertEquals("Bob's invite is withdrawn", invites, LocalImServer.invitesTo("10002").size());
        waitFor("the chat gets the call's tip: cancelled (2)", () -> recentWith("10002").getAttachment() instanceof com.netease.nimlib.sdk.msg.attachment.NetCallAttachment
                && ((com.netease.nimlib.sdk.msg.attachment.NetCallAttachment) recentWith("10002").getAttachment()).getStatus() == 2);
    }

    /**
     * The meeting action of my team chat: after the server's check (1010) the picker offers the team's members;
     * the two picked are the invitees of an instant meeting whose room the server creates and the kit joins; in the
     * meeting, the call session holds the team's call.
     */
    @Test
    public void teamVideoMeetingInvite() throws Exception {
        server = startServer();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO);
        onWifi();
        Activity main = openWorkTab(server);
        waitFor("the kit is logged in", () -> SdkAuthenticator.getInstance().isAuthorized());
        AppPreferences.setNimMeetingStartTipsShow(false);
        ContactsTest.syncContacts();
        com.netease.service.nim.NimPluginHelper.createTeam(main, "Ops room", new ArrayList<>(java.util.Arrays.asList("10002", "10003")));
        String[] tid = new String[1];
        waitFor("the team is made", () -> {
            for (com.netease.nimlib.sdk.team.model.Team t : com.netease.nimlib.sdk.NIMClient.getService(com.netease.nimlib.sdk.team.TeamService.class).queryTeamListBlock()) {
                if ("Ops room".equals(t.getName())) tid[0] = t.getId();
            }
            return tid[0] != null;
        });
        tab(main, R.string.main_tab_sessions);
        android.widget.ListView sessions = main.findViewById(R.id.session_list);
        waitFor("the team session is listed", () -> listShows(sessions, "Ops room"));
        clickText(sessions, "Ops room");
        Activity chat = start(nextStarted(main));
        chatAction(chat, chat.getString(R.string.nim_avchat_meeting));
        agreeConsents();
        Intent[] picker = new Intent[1];
        waitFor("the picker of the team's members", () -> (picker[0] = nextStarted(chat, main)) != null);
        int pickerRequest = shadowOf(chat).peekNextStartedActivityForResult().requestCode;
        Activity pick = start(picker[0]);
        android.widget.ListView members = pick.findViewById(R.id.contact_list_view);
        waitFor("the members are listed", () -> listShows(members, "Bob Li"));
        clickText(members, "Bob Li");
        clickText(members, "Carol");
        tap(pick.findViewById(R.id.btnSelect), "the picker's select");
        idle();
        shadowOf(chat).callOnActivityResult(pickerRequest, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        String number = instantMeetingMade(server).getString("confRoomId");
        Activity screen = meetingScreen(number, chat, main);
        waitFor("Bob and Carol are invited to it", () -> LocalImServer.invitesTo("10002").stream().anyMatch(e -> number.equals(NimAVChatMsg.toInstanceFromJson(e.getCustomInfo()).getMeetingId()))
                && LocalImServer.invitesTo("10003").stream().anyMatch(e -> number.equals(NimAVChatMsg.toInstanceFromJson(e.getCustomInfo()).getMeetingId())));
        leave(screen, number);
    }

    /**
     * Bob invites me to a one-to-one video call over IM signalling: the call screen shows it; I accept
     * (accept and join of the channel); the meeting number from Bob's side opens that meeting's screen.
     */
    @Test
    public void incomingVideoCallIsAcceptedAndJoined() throws Exception {
        server = startServer();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO);
        Activity main = start(login());
        String channel = LocalImServer.signal("10002", SignallingEventType.INVITE, null, NimAVChatMsg.buildNimAVChatMsg(0, "10002", null));
        Intent[] next = new Intent[1];
        waitFor("the incoming call screen", () -> (next[0] = nextStarted(main)) != null);
        assertEquals(NImAVCallActivity.class.getName(), next[0].getComponent().getClassName());
        Activity call = start(next[0]);
        assertTrue(hasText(call.findViewById(R.id.contact_name_text), "Bob Li"));

        onWifi();
        tap(call.findViewById(R.id.accept_or_swith_camera_btn), "accept");
        agreeConsents(); // accepting asks for the camera's and the microphone's scene consent first
        waitFor("accepted, waiting for the meeting number", () -> NimAVKit.getInstance().getCurrentState() == NimAVKit.STATE_WAIT_MEETINGID);
        // Bob's side has started its meeting and sends its number over the call's channel: the app joins it
        String number = bookedByBob("Bob Li's call");
        LocalImServer.signal("10002", SignallingEventType.CONTROL, channel, NimAVChatMsg.buildNimAVChatMsg(0, "10002", number));
        Activity screen = meetingScreen(number, call, main);
        leave(screen, number);
    }

    /** Bob's call accepted 35 s into its 40 s ring: the ring timeout does not reject it while its number comes. */
    @Test
    public void incomingVideoCallAcceptedLateOutlivesTheRingTimeout() throws Exception {
        server = startServer();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO);
        Activity main = start(login());
        String channel = LocalImServer.signal("10002", SignallingEventType.INVITE, null, NimAVChatMsg.buildNimAVChatMsg(0, "10002", null));
        Intent[] next = new Intent[1];
        waitFor("the incoming call screen", () -> (next[0] = nextStarted(main)) != null);
        Activity call = start(next[0]);
        waitFor("the kit is logged in", () -> SdkAuthenticator.getInstance().isAuthorized());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(35));
        onWifi();
        tap(call.findViewById(R.id.accept_or_swith_camera_btn), "accept");
        agreeConsents();
        waitFor("accepted, waiting for the meeting number", () -> NimAVKit.getInstance().getCurrentState() == NimAVKit.STATE_WAIT_MEETINGID);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(6));
        idle();
        assertFalse("the call screen stays", call.isFinishing());
        assertTrue("Bob hears no reject", LocalImServer.signalsTo("10002").stream().noneMatch(e -> e instanceof InviteAckEvent
                && ((InviteAckEvent) e).getAckStatus() == InviteAckStatus.REJECT && channel.equals(e.getChannelBaseInfo().getChannelId())));
        String number = bookedByBob("Bob Li's call");
        LocalImServer.signal("10002", SignallingEventType.CONTROL, channel, NimAVChatMsg.buildNimAVChatMsg(0, "10002", number));
        leave(meetingScreen(number, call, main), number);
    }

    /**
     * Bob's incoming video call declined on the call screen: the app rejects his invite over IM signalling
     * (Bob hears the reject on that channel), the screen closes and the kit is idle again.
     */
    @Test
    public void incomingVideoCallIsDeclined() throws Exception {
        server = startServer();
        Activity main = start(login());
        String channel = LocalImServer.signal("10002", SignallingEventType.INVITE, null, NimAVChatMsg.buildNimAVChatMsg(0, "10002", null));
        Intent[] next = new Intent[1];
        waitFor("the incoming call screen", () -> (next[0] = nextStarted(main)) != null);
        Activity call = start(next[0]);
        tap(call.findViewById(R.id.reject_btn), "decline");
        waitFor("declined: the screen closes", call::isFinishing);
        waitFor("Bob hears the reject", () -> LocalImServer.signalsTo("10002").stream().anyMatch(e -> e instanceof InviteAckEvent
                && ((InviteAckEvent) e).getAckStatus() == InviteAckStatus.REJECT && channel.equals(e.getChannelBaseInfo().getChannelId())));
        waitFor("the kit is idle", () -> NimAVKit.getInstance().getCurrentState() == NimAVKit.STATE_IDLE);
    }

    /**
     * I call Bob by video from our chat and he accepts: the app starts an instant meeting (the server's room,
     * the kit joins it) and, once in it, sends Bob the meeting number over the call's channel (a CONTROL).
     */
    @Test
    public void outgoingVideoCallIsAcceptedAndBobGetsTheMeetingNumber() throws Exception {
        server = startServer();
        Activity call = videoCallBob();
        waitFor("the kit is logged in", () -> SdkAuthenticator.getInstance().isAuthorized());

        String channel = callChannel();
        LocalImServer.signal("10002", SignallingEventType.ACCEPT, channel, NimAVChatMsg.buildNimAVChatMsg(0, "10002", null));
        String number = instantMeetingMade(server).getString("confRoomId");
        Activity screen = meetingScreen(number, call);
        waitFor("the call screen closes", call::isFinishing);
        waitFor("Bob gets the meeting number", () -> LocalImServer.signalsTo("10002").stream().anyMatch(e -> e instanceof ControlEvent
                && channel.equals(e.getChannelBaseInfo().getChannelId()) && number.equals(NimAVChatMsg.toInstanceFromJson(e.getCustomInfo()).getMeetingId())));
        leave(screen, number);
    }

    /** Logged in, the video call action of my chat with Bob (camera and microphone consents given): the call screen, Bob invited. */
    private Activity videoCallBob() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO);
        onWifi();
        Activity main = start(login());
        Activity chat = openChat(main, "Bob Li");
        chatAction(chat, chat.getString(R.string.video_call));
        agreeConsents(); // the camera's and the microphone's scene consent
        Intent[] next = new Intent[1];
        waitFor("the call screen", () -> (next[0] = nextStarted(chat)) != null || (next[0] = nextStarted(main)) != null);
        assertEquals(NImAVCallActivity.class.getName(), next[0].getComponent().getClassName());
        Activity call = start(next[0]);
        waitFor("invited, waiting for Bob", () -> NimAVKit.getInstance().getCurrentState() == NimAVKit.STATE_WAIT_ACCEPT && callChannel() != null);
        return call;
    }

    /** The signalling channel of the call in progress. */
    private static String callChannel() throws ReflectiveOperationException {
        java.lang.reflect.Field field = NimAVKit.class.getDeclaredField("channelId");
        field.setAccessible(true);
        return (String) field.get(NimAVKit.getInstance());
    }
}
