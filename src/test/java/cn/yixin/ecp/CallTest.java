package cn.yixin.ecp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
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

import app.sip.LoginConfig;
import im.yixin.b.qiye.sipsdk.MyCall;
import im.yixin.b.qiye.sipsdk.SipApp;
import im.yixin.b.qiye.sipsdk.extension.EcpSip;
import im.yixin.b.qiye.ui.SipCallActivity;
import im.yixin.qiye.common.util.AccountUtils;

/**
 * SIP phone on the pjsua2 stand-in: the SIP layer the app starts registers the account the VoIP server gives,
 * an incoming INVITE rings, the call screen answers it and hangs it up.
 */
@RunWith(RobolectricTestRunner.class)
public class CallTest {

    /** The account the VoIP server gives the user (its 2296 reply) goes to EcpSip as after login: it registers. */
    private static void registerSipAccount() throws Exception {
        assertTrue("SIP library started with the app", SipApp.getInstance().isInited());
        EcpSip.getInstance().init();
        LoginConfig config = new LoginConfig();
        config.setAccount("sip1001");
        config.setPassword("0123456789abcdef");
        config.setUrls(new ArrayList<>(Arrays.asList("sip:127.0.0.1:5060")));
        EcpSip.getInstance().onFetchSipServer(config);
        waitFor(() -> SipApp.getInstance().isSipLogin(), 60);
        assertTrue("registered", SipApp.getInstance().isSipLogin());
    }

    /** The SIP layer outlives the test's application: log it out as the app does on logout. */
    @After
    public void logOutSip() {
        EcpSip.getInstance().dispose();
    }

    private static int invite(String from, String callId) {
        return Endpoint.instance().receiveInvite("INVITE sip:sip1001@127.0.0.1 SIP/2.0\r\nFrom: <sip:" + from
                + "@127.0.0.1>;tag=1\r\nX-CALL-ID: " + callId + "\r\n\r\n");
    }

    @Test
    public void incomingCallRingsAndIsAnsweredThenHungUp() throws Exception {
        registerSipAccount();
        assertTrue(invite("13800001111", "c-77") >= 0);
        waitFor(() -> false, 2);
        MyCall call = SipApp.getInstance().findCallByCallId("c-77");
        assertNotNull("incoming call listed", call);
        assertEquals("13800001111", call.getNumber());
        assertEquals("ringing", pjsip_inv_state.PJSIP_INV_STATE_EARLY, call.getCallState());

        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(AccountUtils.permissions.sipCallScene().getPermission().split(","));
        // as the calls tab does from its activity when its SIP observer hears of the call
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SipCallActivity.startCall(host, call.getNumber(), call.isCaller, call.getNumber(), call.getCallId());
        Intent shown = shadowOf(host).getNextStartedActivity();
        assertEquals(SipCallActivity.class.getName(), shown.getComponent().getClassName());
        ActivityController<SipCallActivity> shownScreen = Robolectric.buildActivity(SipCallActivity.class, shown).setup();
        Activity screen = shownScreen.get();
        waitFor(() -> false, 2);
        assertEquals("13800001111", ((TextView) screen.findViewById(R.id.contact_name_text)).getText().toString());

        screen.findViewById(R.id.sip_received_btn).performClick();
        waitFor(() -> false, 2);
        // answering asks for the microphone scene's consent first: agree
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue("consent sheet shown", consent != null && consent.isShowing());
        consent.findViewById(R.id.btn_accept).performClick();
        waitFor(() -> false, 2);
        assertEquals("answered", pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED, call.getCallState());

        screen.findViewById(R.id.sip_hangup_btn).performClick();
        waitFor(() -> false, 2);
        assertEquals("hung up", pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED, call.getCallState());
        assertEquals(0, SipApp.getInstance().callCount());
        assertTrue("call screen closes", screen.isFinishing());
        shownScreen.destroy();
    }

    @Test
    public void callerHangingUpWhileRingingClosesTheCallScreen() throws Exception {
        registerSipAccount();
        int id = invite("13800003333", "c-9");
        waitFor(() -> false, 2);
        MyCall call = SipApp.getInstance().findCallByCallId("c-9");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SipCallActivity.startCall(host, call.getNumber(), call.isCaller, call.getNumber(), call.getCallId());
        ActivityController<SipCallActivity> shownScreen =
                Robolectric.buildActivity(SipCallActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        waitFor(() -> false, 2);

        Endpoint.instance().remoteHangup(id, 487, "Request Terminated");
        waitFor(() -> shownScreen.get().isFinishing(), 40);
        assertEquals(pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED, call.getCallState());
        assertEquals(0, SipApp.getInstance().callCount());
        assertTrue("call screen closes", shownScreen.get().isFinishing());
        shownScreen.destroy();
    }

    @Test
    public void secondCallWhileRingingIsRefusedBusy() throws Exception {
        registerSipAccount();
        invite("13800001111", "c-1");
        waitFor(() -> false, 2);
        invite("13900002222", "c-2");
        waitFor(() -> false, 2);
        assertEquals(1, SipApp.getInstance().callCount());
        assertNull(SipApp.getInstance().findCallByCallId("c-2"));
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
