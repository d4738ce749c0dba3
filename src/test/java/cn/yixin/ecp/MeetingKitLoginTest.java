package cn.yixin.ecp;

import static cn.yixin.ecp.AppRun.findText;
import static cn.yixin.ecp.AppRun.idle;
import static cn.yixin.ecp.AppRun.start;
import static cn.yixin.ecp.AppRun.startServer;
import static cn.yixin.ecp.AppRun.stop;
import static cn.yixin.ecp.AppRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.netease.yunxin.kit.meeting.sdk.NEMeetingKit;
import com.netease.yunxin.kit.roomkit.api.NERoomKit;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import im.yixin.b.qiye.module.meeting.SdkAuthenticator;
import localserver.CompanyServer;

/**
 * The meeting kit's start and login from the app (a class of its own: MeetingKitTest's plugin test sets the room kit
 * up by itself, and the kit keeps the first Application of its JVM).
 */
@RunWith(RobolectricTestRunner.class)
public class MeetingKitLoginTest {
    private CompanyServer server;

    @After
    public void tearDown() {
        stop(server);
    }

    /**
     * The kit's engine made at the start is reused by the main screen, which initializes the kit: its Dart side
     * initializes the room kit; the work tab logs the kit in with the server's meeting account, the room kit as me; the
     * room kit's kick-out (another device took the IM login) logs the app's kit state out.
     */
    @Test
    public void meetingKitStartsLogsInAndOut() throws Exception {
        server = startServer();
        FlutterEngine engine = MeetingKitTest.kitEngine();

        Activity main = start(AppRun.loginKept(server));
        waitFor("the kit is initialized", () -> NEMeetingKit.getInstance().isInitialized());
        assertTrue("the room kit too", NERoomKit.getInstance().isInitialized());
        assertEquals(engine, FlutterEngineCache.getInstance().get(null));

        AppRun.tab(main, R.string.main_tab_work);
        waitFor("the kit is logged in", () -> SdkAuthenticator.getInstance().isAuthorized());
        assertTrue("the room kit is logged in", NERoomKit.getInstance().getAuthService().isLoggedIn());

        com.netease.nimlib.LocalImServer.kickOut();
        waitFor("the kick-out logs the kit's state out", () -> SdkAuthenticator.getInstance().getState() == SdkAuthenticator.STATE_UNAUTHORIZED);
        assertFalse(NERoomKit.getInstance().getAuthService().isLoggedIn());
    }

}
