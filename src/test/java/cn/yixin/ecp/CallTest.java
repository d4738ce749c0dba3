package cn.yixin.ecp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.media.SoundPool;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.nimlib.LocalImServer;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import app.urge.UrgeController;
import app.urge.UrgeManager;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.pjsip.pjsua2.Endpoint;
import org.pjsip.pjsua2.pjsip_inv_state;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSoundPool;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;



import org.robolectric.shadows.ShadowSettings;
import org.robolectric.annotation.GraphicsMode;

import app.preferences.AppPreferences;
import im.yixin.b.qiye.model.dao.preferences.FNPreferences;
import im.yixin.b.qiye.common.ui.activity.ActivityStackManager;
import im.yixin.enterprise.qiye.callingshow.CallingShowService;
import im.yixin.b.qiye.module.mine.activity.SetNotifyActivity;
import im.yixin.b.qiye.ui.SipDialActivity;
import im.yixin.b.qiye.ui.SipRecordDetailActivity;
import localserver.Company;
import localserver.CompanyServer;
import im.yixin.b.qiye.sipsdk.MyCall;
import im.yixin.b.qiye.sipsdk.SipApp;
import im.yixin.b.qiye.ui.SipCallActivity;
import im.yixin.qiye.common.util.AccountUtils;

/**
 * SIP phone on the pjsua2 stand-in: the SIP layer the app starts registers the account the VoIP server gives,
 * an incoming INVITE rings, the call screen answers it and hangs it up.
 */
@RunWith(RobolectricTestRunner.class)
public class CallTest {

    /**
     * The SIP layer and the login outlive the test's application: log out as the app does (its plugins log the SIP layer
     * out), so that the next test's start logs in again and its SIP layer hears the VoIP server's events.
     */
    private CompanyServer server;

    @After
    public void logOutSip() {
        AppRun.logout();
        AppRun.stop(server);
    }

    /** The VoIP server places a call in from a number to me (it records it); my leg's id. */
    private int invite(String from, String callId) {
        return server.sip.callIn(Company.SEED_UID, from, callId);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void incomingCallRingsAndIsAnsweredThenHungUp() throws Exception {
        Activity main = callsTab();
        int leg = invite("13800001111", "c-77");
        assertTrue(leg >= 0);
        waitFor(() -> false, 2);
        MyCall call = SipApp.getInstance().findCallByCallId("c-77");
        assertNotNull("incoming call listed", call);
        assertEquals("13800001111", call.getNumber());
        assertEquals("ringing", pjsip_inv_state.PJSIP_INV_STATE_EARLY, call.getCallState());

        Activity screen = callScreen(main);
        assertEquals("13800001111", ((TextView) screen.findViewById(R.id.contact_name_text)).getText().toString());
        Screenshots.capture(screen.getWindow().getDecorView(), "call");

        AppRun.tap(screen.findViewById(R.id.sip_received_btn), "answer");
        waitFor(() -> false, 2);
        // answering asks for the microphone scene's consent first: agree
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue("consent sheet shown", consent != null && consent.isShowing());
        AppRun.tap(consent.findViewById(R.id.btn_accept), "the consent's accept button");
        waitFor(() -> false, 2);
        assertEquals("answered", pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED, call.getCallState());
        // a second of the call passes, as its screen counts it
        TextView status = screen.findViewById(R.id.status_text);
        AppRun.waitFor("the call screen reads 00:01", () -> {
            AppRun.settle();
            return status.getText().toString().matches("\\d\\d:\\d\\d") && seconds(status.getText()) >= 1;
        });
        Screenshots.capture(screen.getWindow().getDecorView(), "call-answered");

        Endpoint.instance().remoteHangup(leg, 200, "Normal call clearing"); // the caller hangs up
        waitFor(screen::isFinishing, 40);
        assertEquals("hung up", pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED, call.getCallState());
        assertEquals(0, SipApp.getInstance().callCount());
        assertTrue("call screen closes", screen.isFinishing());

        // the VoIP server recorded the call in: the calls tab lists it, answered (not red as a missed call), and its detail
        // reads its duration, a second at least
        recordDetail(main, "13800001111", 1);
        RecyclerView records = main.findViewById(R.id.conversation_list_view);
        assertNotEquals(0xFFFE3B30, ((TextView) AppRun.shownRow(records, "13800001111").findViewById(R.id.sip_record_name)).getCurrentTextColor());
        Screenshots.capture(main.getWindow().getDecorView(), "call-records");
    }

    /**
     * The detail of the number's listed record, opened from its info button, once it reads the call's duration, at least
     * seconds: the list may still hold the record fetched before the call ended (00:00), which it fetches again when the
     * VoIP server tells it the call is over; the user goes back and opens the record again.
     */
    private static Activity recordDetail(Activity main, String number, long seconds) throws Exception {
        RecyclerView records = main.findViewById(R.id.conversation_list_view);
        Activity[] details = new Activity[1];
        AppRun.waitFor("the record's detail reads at least " + seconds + " s", () -> {
            if (details[0] != null && !details[0].isFinishing()) details[0].onBackPressed();
            if (AppRun.shownRow(records, number) == null) return false;
            AppRun.tap(AppRun.shownRow(records, number).findViewById(R.id.sip_call_record_info), "the record's info button");
            Intent detail = AppRun.nextStarted(main);
            assertEquals(SipRecordDetailActivity.class.getName(), detail.getComponent().getClassName());
            details[0] = AppRun.start(detail);
            AppRun.settle();
            String read = ((TextView) ((RecyclerView) details[0].findViewById(R.id.sip_calling_list)).getChildAt(0).findViewById(R.id.sip_record_time)).getText().toString();
            return read.matches("\\d\\d:\\d\\d") && seconds(read) >= seconds;
        });
        return details[0];
    }

    /** The seconds a screen's "mm:ss" reads. */
    private static long seconds(CharSequence mmss) {
        String[] parts = mmss.toString().split(":");
        return Long.parseLong(parts[0]) * 60 + Long.parseLong(parts[1]);
    }

    /** Logged in, on the calls tab, registered with the account that the VoIP server gives; the main screen. */
    private Activity callsTab() throws Exception {
        server = AppRun.startServer();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(AccountUtils.permissions.sipCallScene().getPermission().split(","));
        Activity main = AppRun.start(AppRun.loginKept(server));
        AppRun.tab(main, R.string.main_tab_conversation);
        AppRun.waitSipRegistered();
        return main;
    }

    /** The call screen that the calls tab shows when its SIP observer hears of a call. */
    private static Activity callScreen(Activity main) throws Exception {
        Intent[] shown = new Intent[1];
        AppRun.waitFor("the calls tab shows the call screen", () -> (shown[0] = AppRun.nextStarted(main)) != null);
        assertEquals(SipCallActivity.class.getName(), shown[0].getComponent().getClassName());
        return AppRun.start(shown[0]);
    }

    @Test
    public void callerHangingUpWhileRingingClosesTheCallScreen() throws Exception {
        Activity main = callsTab();
        int id = invite("13800003333", "c-9");
        waitFor(() -> false, 2);
        MyCall call = SipApp.getInstance().findCallByCallId("c-9");
        Activity screen = callScreen(main);

        Endpoint.instance().remoteHangup(id, 487, "Request Terminated");
        waitFor(screen::isFinishing, 40);
        assertEquals(pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED, call.getCallState());
        assertEquals(0, SipApp.getInstance().callCount());
        assertTrue("call screen closes", screen.isFinishing());
    }

    @Test
    public void secondCallWhileRingingIsRefusedBusy() throws Exception {
        callsTab();
        invite("13800001111", "c-1");
        waitFor(() -> false, 2);
        invite("13900002222", "c-2");
        waitFor(() -> false, 2);
        assertEquals(1, SipApp.getInstance().callCount());
        assertNull(SipApp.getInstance().findCallByCallId("c-2"));
    }

    /**
     * The calls tab fetches the SIP account from the VoIP server and registers it; the dial pad calls out: the call
     * screen reads ringing until the callee picks up, then connected (its duration), and on hold so.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void callsTabRegistersAndCallsOut() throws Exception {
        Activity main = callsTab();

        AppRun.tap(main.findViewById(R.id.sip_call_btn), "the dial pad button");
        Intent dial = AppRun.nextStarted(main);
        assertEquals(SipDialActivity.class.getName(), dial.getComponent().getClassName());
        Activity pad = AppRun.start(dial);
        int[] digits = {R.id.dial_number_btn1, R.id.dial_number_btn3, R.id.dial_number_btn9, R.id.dial_number_btn5};
        for (int d : digits) AppRun.tap(pad.findViewById(d), "a digit");
        Screenshots.capture(pad.getWindow().getDecorView(), "sip-dial");
        AppRun.tap(pad.findViewById(R.id.make_call_btn), "call");
        // calling out asks for the microphone scene's consent first: agree
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue("consent sheet shown", consent != null && consent.isShowing());
        AppRun.tap(consent.findViewById(R.id.btn_accept), "the consent's accept button");
        // the VoIP server places the call and connects it to my SIP account, which answers that leg itself
        AppRun.waitFor("the call is connected", () -> SipApp.getInstance().callCount() == 1
                && SipApp.getInstance().findCallByCallId("call1").getCallState() == pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED);
        MyCall call = SipApp.getInstance().findCallByCallId("call1");
        Activity screen = callScreen(main);
        assertEquals("1395", ((TextView) screen.findViewById(R.id.contact_name_text)).getText().toString());
        TextView status = screen.findViewById(R.id.status_text);
        assertEquals("my leg is up, the callee's phone rings", screen.getString(R.string.is_ringing), status.getText().toString());
        long answered = System.currentTimeMillis();
        server.sip.calleeAnswers("call1"); // the callee picks up: the VoIP server tells the app
        AppRun.waitFor("the call screen reads connected", () -> status.getText().toString().matches("\\d\\d:\\d\\d"));
        // the timer counts the call's seconds: two pass, the screen's next tick shows them
        Thread.sleep(2000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        long shown = seconds(status.getText());
        assertTrue("the timer reads " + status.getText(), shown >= 2 && shown <= (System.currentTimeMillis() - answered) / 1000);

        // DTMF from the call screen's dial pad goes into the call's audio
        AppRun.tap(screen.findViewById(R.id.dial_exit_btn), "the dial pad's button");
        AppRun.settle();
        AppRun.tap(screen.findViewById(R.id.dial_number_btn5), "5");
        AppRun.tap(screen.findViewById(R.id.dial_number_btn11), "#");
        assertEquals("5#", call.inbandDigits());
        Screenshots.capture(screen.getWindow().getDecorView(), "call-connected");
        AppRun.tap(screen.findViewById(R.id.dial_exit_btn), "the dial pad's button");
        AppRun.settle();

        AppRun.tap(screen.findViewById(R.id.sip_p2p_swap_hold), "hold");
        AppRun.waitFor("held (2102)", call::isCallHold);
        AppRun.waitFor("the call screen reads on hold", () -> screen.getString(R.string.sip_status_hold).equals(status.getText().toString()));
        AppRun.tap(screen.findViewById(R.id.sip_p2p_swap_hold), "unhold");
        AppRun.waitFor("unheld (2103)", () -> !call.isCallHold());
        AppRun.waitFor("connected again", () -> status.getText().toString().matches("\\d\\d:\\d\\d"));

        long lasted = (System.currentTimeMillis() - answered) / 1000;
        AppRun.tap(screen.findViewById(R.id.sip_hangup_btn), "hang up");
        AppRun.waitFor("hung up", () -> SipApp.getInstance().callCount() == 0 && screen.isFinishing());
        // the call's record (2105) is listed on the calls tab; its info button opens the record's detail, which reads the
        // call's duration, not 'no established', whoever hangs up (the callee's answer established it)
        Activity details = recordDetail(main, "1395", lasted);
        assertEquals("1395", ((TextView) details.findViewById(R.id.sip_record_name_text)).getText().toString());
        // the detail reads top-down: the name, then the call action, then the records
        int[] name = new int[2], action = new int[2], list = new int[2];
        AppRun.touchable(details.findViewById(R.id.sip_record_name_text), "the name").getLocationOnScreen(name);
        AppRun.touchable(details.findViewById(R.id.sip_call_btn), "the call action").getLocationOnScreen(action);
        AppRun.touchable(details.findViewById(R.id.sip_calling_list), "the records").getLocationOnScreen(list);
        assertTrue("name at " + name[1] + ", call at " + action[1] + ", records at " + list[1], name[1] < action[1] && action[1] < list[1]);
        Screenshots.capture(details.getWindow().getDecorView(), "sip-record-detail");
    }

    /** The SIP account the calls tab fetched and registered: its password is written to no log line. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void sipPasswordStaysOutOfTheLog() throws Exception {
        Activity main = callsTab();
        String password = com.alibaba.fastjson.JSON.parseObject(FNPreferences.SIP_INFO.getString(null)).getString("password");
        assertTrue(password != null && !password.isEmpty());
        for (org.robolectric.shadows.ShadowLog.LogItem item : org.robolectric.shadows.ShadowLog.getLogs()) {
            assertFalse(item.tag + " logs the SIP password: " + item.msg, item.msg.contains(password));
        }
        Screenshots.capture(main.getWindow().getDecorView(), "calls-tab-registered");
    }

    /**
     * The calling show turned on with its switch in settings → notifications (the company's config, 2306, offers
     * it): the app asks for the call log and phone state permissions, then sends me to the system's overlay setting;
     * allowed there, the show is on. The app restarted, the main screen starts the service, which shows a ringing
     * colleague's card (Bob Li, 138 0000 0002), and the switch still reads on. Turned off, it stays off after a restart.
     */
    @Test
    public void callingShowOnStaysOnAcrossARestart() throws Exception {
        server = AppRun.startServer();
        Application app = RuntimeEnvironment.getApplication();
        Activity main = AppRun.start(AppRun.loginThroughScreens());
        AppRun.waitFor("the company's config (2306, cardFlag 1) offers the feature", AppPreferences::isCallShowLoad);
        ActivityController<SetNotifyActivity> notify = openNotifySettings(main);
        com.kyleduo.switchbutton.SwitchButton sw = notify.get().findViewById(R.id.switch_calling_show);
        assertFalse(sw.isChecked());
        AppRun.tap(sw, "the calling show switch");
        allowInPrompt(notify.get(), android.Manifest.permission.READ_CALL_LOG);
        allowInPrompt(notify.get(), android.Manifest.permission.READ_PHONE_STATE);
        org.robolectric.shadows.ShadowActivity.IntentForResult overlay = shadowOf(notify.get()).getNextStartedActivityForResult();
        assertEquals(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION, overlay.intent.getAction());
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(notify.get()).receiveResult(overlay.intent, Activity.RESULT_CANCELED, null);
        AppRun.idle();
        assertTrue("the switch reads on", sw.isChecked());

        // the app restarted: its screens closed, the service gone, the launcher starts it again
        notify.pause().stop().destroy();
        AppRun.toBackground();
        shadowOf(app).clearStartedServices();
        Activity again = relaunch(app);
        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull("the main screen starts the calling show", started);
        assertEquals(CallingShowService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(CallingShowService.class, started).create().startCommand(0, 1);
        AppRun.waitFor("the contacts are synced", () -> im.yixin.b.qiye.module.contact.ContactsDataCache.getInstance().getContact("10002") != null);
        android.telephony.TelephonyManager tm = (android.telephony.TelephonyManager) app.getSystemService(android.content.Context.TELEPHONY_SERVICE);
        shadowOf(tm).setCallState(android.telephony.TelephonyManager.CALL_STATE_RINGING, "138 0000 0002");
        android.view.WindowManager wm = (android.view.WindowManager) app.getSystemService(android.content.Context.WINDOW_SERVICE);
        View[] card = new View[1];
        AppRun.waitFor("the caller card shows", () -> (card[0] = ((org.robolectric.shadows.ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(wm))
                .getViews().stream().filter(v -> v.findViewById(R.id.contact_name) != null).findFirst().orElse(null)) != null);
        assertEquals("Bob Li", ((TextView) card[0].findViewById(R.id.contact_name)).getText().toString());
        assertTrue(AppRun.hasText(card[0], "Team Lead"));
        shadowOf(tm).setCallState(android.telephony.TelephonyManager.CALL_STATE_IDLE, null); // the ringing ends
        ActivityController<SetNotifyActivity> reopened = openNotifySettings(again);
        com.kyleduo.switchbutton.SwitchButton shown = reopened.get().findViewById(R.id.switch_calling_show);
        assertTrue("the switch still reads on", shown.isChecked());

        // turned off, it stays off: the next start leaves the calling show alone
        AppRun.tap(shown, "the calling show switch");
        reopened.pause().stop().destroy();
        AppRun.toBackground();
        shadowOf(app).clearStartedServices();
        relaunch(app);
        assertNull("no calling show after the restart", shadowOf(app).getNextStartedService());
    }

    /** The launcher starts the app again, its login kept: the main screen. */
    private static Activity relaunch(Application app) throws Exception {
        Activity welcome = AppRun.start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        Intent[] next = new Intent[1];
        AppRun.waitFor("the main screen, the login kept", () -> (next[0] = AppRun.nextStarted(welcome)) != null);
        return AppRun.start(next[0]);
    }

    /** Settings → 消息通知, from the main screen's drawer. */
    private static ActivityController<SetNotifyActivity> openNotifySettings(Activity main) throws Exception {
        AppRun.drawerEntry(main, R.id.setting);
        Activity settings = AppRun.start(AppRun.nextStarted(main));
        AppRun.tap(AppRun.shownRow((androidx.recyclerview.widget.RecyclerView) settings.findViewById(R.id.rv_ecp), "消息通知"), "the row 消息通知");
        AppRun.idle();
        Intent next = AppRun.nextStarted(settings);
        assertEquals(SetNotifyActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<SetNotifyActivity> c = Robolectric.buildActivity(SetNotifyActivity.class, next).setup();
        AppRun.idle();
        return c;
    }

    /** The system's prompt for the permission that the app asked for: the user allows it, the answer goes back to the app. */
    private static void allowInPrompt(Activity screen, String permission) {
        AppRun.idle();
        org.robolectric.shadows.ShadowActivity.IntentForResult prompt = shadowOf(screen).getNextStartedActivityForResult();
        assertNotNull(permission + " asked for", prompt);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", prompt.intent.getAction());
        assertArrayEquals(new String[]{permission}, prompt.intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES"));
        shadowOf(screen.getApplication()).grantPermissions(permission);
        shadowOf(screen).receiveResult(prompt.intent, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[]{permission})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{android.content.pm.PackageManager.PERMISSION_GRANTED}));
        AppRun.idle();
    }

    /**
     * I urge Bob over my sent message from its menu: the server answers the urge (439), the message goes out
     * again as an urge; Bob's read notice (30001) ends my follow-up. Bob's urge to me shows its banner on the screen
     * in front and ends when I open that chat.
     */
    @Test
    public void urgeAMessageAndBeUrged() throws Exception {
        server = AppRun.startServer();
        Activity main = AppRun.start(AppRun.loginKept(server));
        Activity chat = AppRun.openChat(main, "Bob Li");
        AppRun.type(chat.findViewById(R.id.editTextMessage), "please review the plan");
        AppRun.tap(chat.findViewById(R.id.buttonSendMessage), "send");
        ListView messages = chat.findViewById(R.id.messageListView);
        AppRun.waitFor("sent", () -> AppRun.listShows(messages, "please review the plan"));
        AppRun.menuItem(chat, messages, "please review the plan", R.string.urge);
        // the first urge ever asks to confirm
        AppRun.tap(AppRun.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), chat.getString(R.string.auto_gen_stringid301)), "confirm");
        AppRun.waitFor("the urge goes out", () -> AppRun.listShows(messages, chat.getString(R.string.urge_request_wait)));
        assertTrue(UrgeController.urgedMessages.containsKey("10002"));
        LocalImServer.pushCustomNotification("10002", "{\"id\":30001,\"reminder\":true}");
        AppRun.waitFor("Bob has read it", () -> UrgeController.reminderSessions.contains("10002") || !UrgeController.urgedMessages.containsKey("10002"));
        assertFalse(UrgeController.urgedMessages.containsKey("10002"));
        chat.finish();

        IMMessage fromBob = MessageBuilder.createTextMessage(Company.SEED_UID, SessionTypeEnum.P2P, "need your answer");
        fromBob.setFromAccount("10002");
        app.urge.MessageUtils.setReminder(fromBob, true);
        LocalImServer.deliverMessage(fromBob);
        AppRun.waitFor("Bob's urge is on", () -> UrgeManager.getInstance().isUrging());
        assertEquals("10002", UrgeManager.getInstance().sessionId);
        // the screen in front shows the urge banner with his message
        AppRun.waitFor("the urge banner shows", () -> AppRun.hasText(main.findViewById(android.R.id.content), "need your answer"));
        AppRun.clickText((ListView) AppRun.sessionsTab(main, R.id.session_list), "need your answer"); // his session's row, back on the sessions tab
        Activity again = AppRun.start(AppRun.nextStarted(main));
        AppRun.waitFor("opening the chat ends it", () -> !UrgeManager.getInstance().isUrging());
        ListView shown = again.findViewById(R.id.messageListView);
        AppRun.waitFor("the urge shows in the chat", () -> AppRun.listShows(shown, again.getString(R.string.urge_request)));
    }

    /**
     * Carol's urge while the app is in the background (no screen started, as the app counts them): its sound
     * (urge_tips) plays after its 2 s delay.
     */
    @Test
    public void urgeRingsWhenTheAppIsInTheBackground() throws Exception {
        server = AppRun.startServer();
        AppRun.start(AppRun.loginKept(server));
        // my multi-device reminder switch on (MultiPortActivity sets it on the IM server): the urge may ring
        com.netease.nimlib.sdk.NIMClient.getService(com.netease.nimlib.sdk.settings.SettingsService.class).updateMultiportPushConfig(false);
        AppRun.toBackground();
        assertTrue(ActivityStackManager.getInstance().isInBackground());
        IMMessage fromCarol = MessageBuilder.createTextMessage(Company.SEED_UID, SessionTypeEnum.P2P, "call me back");
        fromCarol.setFromAccount("10003");
        app.urge.MessageUtils.setReminder(fromCarol, true);
        LocalImServer.deliverMessage(fromCarol);
        AppRun.waitFor("Carol's urge is on", () -> UrgeManager.getInstance().isUrging());
        java.lang.reflect.Field pool = UrgeManager.class.getDeclaredField("soundPool");
        pool.setAccessible(true);
        ShadowSoundPool sound = shadowOf((SoundPool) pool.get(UrgeManager.getInstance()));
        assertFalse("not at once", sound.wasResourcePlayed(R.raw.urge_tips));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue("the urge sound plays", sound.wasResourcePlayed(R.raw.urge_tips));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
        assertFalse("the urge runs out", UrgeManager.getInstance().isUrging());
    }

    private static void waitFor(BooleanSupplier cond, int n) throws InterruptedException {
        for (int i = 0; i < n; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (cond.getAsBoolean()) break;
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
