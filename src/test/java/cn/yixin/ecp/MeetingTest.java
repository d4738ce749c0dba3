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
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import com.netease.nimlib.LocalImServer;
import com.netease.nimlib.sdk.avsignalling.constant.SignallingEventType;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import app.preferences.AppPreferences;
import im.yixin.b.qiye.module.meeting.AppointmentNimMeetingActivity;
import im.yixin.b.qiye.module.meeting.MeetingHomeActivity;
import im.yixin.b.qiye.module.meeting.NImAVCallActivity;
import im.yixin.b.qiye.module.meeting.NimAVKit;
import im.yixin.b.qiye.module.meeting.data.NimAVChatMsg;
import im.yixin.qiye.module.session.SessionHelper;
import localserver.Company;
import localserver.CompanyServer;

/** Video meetings from the work tab: the meeting home with my meetings from the server, scheduling a meeting. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MeetingTest {
    private CompanyServer server;

    @After
    public void tearDown() {
        im.yixin.b.qiye.sipsdk.extension.EcpSip.getInstance().dispose();
        stop(server);
    }

    /** A login kept from an earlier run: the server still holds its session, the app its key2. */
    private Intent login() throws Exception {
        AppPreferences.setAppKey2(server.openSession(server.company.users.get(Company.SEED_UID)));
        return loginKept();
    }

    /** Opens the main screen on the work tab. */
    private Activity openWorkTab() throws Exception {
        Activity main = start(login());
        View cell = findText(main.findViewById(R.id.tab_panel), main.getString(R.string.main_tab_work));
        assertNotNull("work tab shown", cell);
        ((View) cell.getParent()).performClick();
        idle();
        return main;
    }

    /** Whether a row of the recycler view's adapter, bound as the list binds it, shows the text. */
    private static boolean rvShows(RecyclerView rv, String text) {
        return boundRow(rv, text) != null;
    }

    /** The row of the recycler view's adapter, bound as the list binds it, that shows the text, or null. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static RecyclerView.ViewHolder boundRow(RecyclerView rv, String text) {
        RecyclerView.Adapter a = rv.getAdapter();
        for (int i = 0; a != null && i < a.getItemCount(); i++) {
            RecyclerView.ViewHolder h = a.createViewHolder(rv, a.getItemViewType(i));
            a.bindViewHolder(h, i);
            if (hasText(h.itemView, text)) return h;
        }
        return null;
    }


    /** A meeting another user booked on the server, inviting me. */
    private void bookedByBob(String subject) {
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
    }

    /** Job 1: the work tab's meeting panel opens the meeting home, which lists my meetings from the server (824). */
    @Test
    public void meetingHomeListsMyMeetings() throws Exception {
        server = startServer();
        bookedByBob("Quarterly review");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO);
        Activity main = openWorkTab();
        View title = main.findViewById(R.id.meeting_title_arrow);
        ((View) title.getParent()).performClick();
        Intent[] next = new Intent[1];
        waitFor("the meeting home starts", () -> (next[0] = nextStarted(main)) != null);
        assertEquals(MeetingHomeActivity.class.getName(), next[0].getComponent().getClassName());
        Activity home = start(next[0]);
        RecyclerView list = home.findViewById(im.yixin.qiye.R.id.rv_meeting_list);
        waitFor("my booked meeting is listed", () -> rvShows(list, "Quarterly review"));
    }

    /** The meeting home, opened from the work tab's meeting panel. */
    private Activity openMeetingHome() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO);
        Activity main = openWorkTab();
        ((View) main.findViewById(R.id.meeting_title_arrow).getParent()).performClick();
        Intent[] next = new Intent[1];
        waitFor("the meeting home starts", () -> (next[0] = nextStarted(main)) != null);
        return start(next[0]);
    }

    /** Job 2: schedule a meeting from the meeting home; the server books it (821) and the home lists it. */
    @Test
    public void scheduleAMeeting() throws Exception {
        server = startServer();
        Activity home = openMeetingHome();
        home.findViewById(im.yixin.qiye.R.id.btn_schedule_meeting).performClick();
        Intent next = nextStarted(home);
        assertEquals(AppointmentNimMeetingActivity.class.getName(), next.getComponent().getClassName());
        Activity schedule = start(next);
        ((EditText) schedule.findViewById(im.yixin.qiye.R.id.et_input)).setText("Design sync");
        schedule.findViewById(im.yixin.qiye.R.id.btnSubmit).performClick();
        waitFor("the server books it", () -> server.meetings.meetings.values().stream().anyMatch(m -> "Design sync".equals(m.getString("subject"))));
        JSONObject booked = server.meetings.meetings.values().iterator().next();
        assertEquals(2, booked.getIntValue("confType"));
        waitFor("the booked-meeting dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        RecyclerView list = home.findViewById(im.yixin.qiye.R.id.rv_meeting_list);
        waitFor("the home lists the booked meeting", () -> rvShows(list, "Design sync"));
    }

    /** Job 5: the calls tab's phone-meeting panel books a phone meeting (2205) with a subject; the panel lists it. */
    @Test
    public void bookAPhoneMeeting() throws Exception {
        server = startServer();
        AppPreferences.setAppKey2(server.openSession(server.company.users.get(Company.SEED_UID)));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(im.yixin.qiye.common.util.AccountUtils.permissions.sipCallScene().getPermission().split(","));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        Activity main = start(loginKept());
        View cell = findText(main.findViewById(R.id.tab_panel), main.getString(R.string.main_tab_conversation));
        ((View) cell.getParent()).performClick();
        waitFor("registered with the account the VoIP server gives", () -> im.yixin.b.qiye.sipsdk.SipApp.getInstance().isSipLogin());
        main.findViewById(im.yixin.qiye.R.id.sub_title).performClick();
        idle();
        main.findViewById(R.id.ll_reservation_meeting).performClick();
        Intent[] next = new Intent[1];
        waitFor("the booking screen after the permission check", () -> (next[0] = nextStarted(main)) != null);
        Activity book = start(next[0]);
        ((EditText) book.findViewById(R.id.et_input)).setText("Budget call");
        book.findViewById(R.id.btnSubmit).performClick();
        waitFor("the server books it", () -> server.sip.meetings.values().stream().anyMatch(m -> "Budget call".equals(m.getString("subject"))));
        RecyclerView list = main.findViewById(R.id.phone_meeting_list);
        waitFor("the panel lists it", () -> rvShows(list, "Budget call"));

        // its row opens the meeting's detail, whose button joins it (2202): the meeting screen shows
        book.finish();
        boundRow(list, "Budget call").itemView.findViewById(R.id.record_list_item).performClick();
        Intent[] detail = new Intent[1];
        waitFor("the meeting's detail", () -> (detail[0] = nextStarted(main)) != null);
        Activity shown = start(detail[0]);
        waitFor("the detail shows the subject", () -> "Budget call".equals(((EditText) shown.findViewById(R.id.et_input)).getText().toString()));
        shown.findViewById(R.id.btnSubmit).performClick();
        idle();
        // joining asks for the microphone scene's consent first: agree
        Dialog consent = ShadowDialog.getLatestDialog();
        if (consent != null && consent.isShowing() && consent.findViewById(R.id.btn_accept) != null) {
            consent.findViewById(R.id.btn_accept).performClick();
        }
        Intent[] meeting = new Intent[1];
        waitFor("the meeting screen", () -> (meeting[0] = nextStarted(shown)) != null || (meeting[0] = nextStarted(main)) != null);
        // the platform's leg for the meeting (X-MTG-ID) is answered by itself; the call screen hands over to the meeting screen
        assertEquals(im.yixin.b.qiye.ui.SipCallActivity.class.getName(), meeting[0].getComponent().getClassName());
        Activity callScreen = start(meeting[0]);
        waitFor("the meeting screen", () -> (meeting[0] = nextStarted(callScreen)) != null);
        assertEquals(im.yixin.b.qiye.ui.SipMeetingActivity.class.getName(), meeting[0].getComponent().getClassName());
        Activity meetingScreen = start(meeting[0]);

        // I booked it, so I chair it: quitting ends the meeting and hangs up its leg
        meetingScreen.findViewById(R.id.sip_meeting_quit).performClick();
        idle();
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "\u7ed3\u675f\u4f1a\u8bae").performClick();
        waitFor("the meeting's leg is hung up", () -> im.yixin.b.qiye.sipsdk.SipApp.getInstance().callCount() == 0 && meetingScreen.isFinishing());
    }

    /**
     * Job 3: the video call action of my chat with Bob invites him over IM signalling (the call screen waits for his
     * answer); Bob rejects: the screen closes and the kit is idle again.
     */
    @Test
    public void outgoingVideoCallIsRejected() throws Exception {
        server = startServer();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Activity main = start(login());
        SessionHelper.startP2PSession(main, "10002");
        Activity chat = start(nextStarted(main));
        chat.findViewById(R.id.buttonMoreFuntionInText).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        View pager = chat.findViewById(R.id.view_pager);
        pager.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 720, 400);
        View action = findText(pager, chat.getString(R.string.video_call));
        assertNotNull("the video call action", action);
        View grid = action;
        while (!(grid instanceof GridView)) grid = (View) grid.getParent();
        GridView actions = (GridView) grid;
        for (int i = 0; i < actions.getAdapter().getCount(); i++) {
            if (hasText(actions.getAdapter().getView(i, null, actions), chat.getString(R.string.video_call))) actions.performItemClick(null, i, 0);
        }
        // the camera's and the microphone's scene consent: agree to each
        for (int i = 0; i < 3; i++) {
            idle();
            Dialog consent = ShadowDialog.getLatestDialog();
            if (consent != null && consent.isShowing() && consent.findViewById(R.id.btn_accept) != null) {
                consent.findViewById(R.id.btn_accept).performClick();
            }
        }
        Intent[] next = new Intent[1];
        waitFor("the call screen", () -> (next[0] = nextStarted(chat)) != null || (next[0] = nextStarted(main)) != null);
        assertEquals(NImAVCallActivity.class.getName(), next[0].getComponent().getClassName());
        Activity call = start(next[0]);
        assertTrue(hasText(call.findViewById(R.id.contact_name_text), "Bob Li"));
        waitFor("invited, waiting for Bob", () -> NimAVKit.getInstance().getCurrentState() == NimAVKit.STATE_WAIT_ACCEPT);

        java.lang.reflect.Field channel = NimAVKit.class.getDeclaredField("channelId");
        channel.setAccessible(true);
        LocalImServer.signal("10002", SignallingEventType.REJECT, (String) channel.get(NimAVKit.getInstance()), null);
        waitFor("rejected: the screen closes", call::isFinishing);
        waitFor("the kit is idle", () -> NimAVKit.getInstance().getCurrentState() == NimAVKit.STATE_IDLE);
    }

    /**
     * Job 3: Bob invites me to a one-to-one video call over IM signalling: the call screen shows it; I accept
     * (accept and join of the channel) and wait for the meeting number from Bob's side.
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

        // on Wi-Fi (else the app asks first whether to go on over mobile data)
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        call.findViewById(R.id.accept_or_swith_camera_btn).performClick();
        // accepting asks for the camera's and the microphone's scene consent first: agree to each
        for (int i = 0; i < 3; i++) {
            idle();
            Dialog consent = ShadowDialog.getLatestDialog();
            if (consent != null && consent.isShowing() && consent.findViewById(R.id.btn_accept) != null) {
                consent.findViewById(R.id.btn_accept).performClick();
            }
        }
        waitFor("accepted, waiting for the meeting number", () -> NimAVKit.getInstance().getCurrentState() == NimAVKit.STATE_WAIT_MEETINGID);
        // no meeting number within 10 s: the kit goes back to idle
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(11));
        waitFor("back to idle", () -> NimAVKit.getInstance().getCurrentState() == NimAVKit.STATE_IDLE);
        // Bob's CONTROL with the meeting number then makes the app join that meeting through the meeting kit
        // (JoinMeetingViewModel.joinMeeting, MeetingChecker: NEMeetingKit.getMeetingService()), issue 10's part: not run here
    }
}
