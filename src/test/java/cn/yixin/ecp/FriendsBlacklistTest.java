package cn.yixin.ecp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import java.time.Duration;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.preferences.AppPreferences;
import im.yixin.b.qiye.model.dao.preferences.FNPreferences;
import im.yixin.b.qiye.module.blacklist.BlackListActivity;
import localserver.Company;
import localserver.CompanyServer;

/**
 * The blacklist, from a kept login on the stand-ins. A class of its own: a second kept login in the
 * same JVM does not run the contact sync again (the app's login-sync state is a process-wide singleton).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FriendsBlacklistTest {
    private CompanyServer server;
    private Activity main;

    @Before
    public void startServer() throws Exception {
        server = AppRun.startServer();
        AppPreferences.setAppKey2(server.openSession(server.company.users.get(Company.SEED_UID)));
        // before this start she blacklisted Carol from another device
        plainCmd(1101, "{\"userId\":\"10003\",\"operateType\":1}");
        main = AppRun.start(AppRun.loginKept());
        AppRun.waitFor("contacts synced", () -> FNPreferences.CONTACTS_LOADED.getBoolean(false));
    }

    @After
    public void stop() {
        AppRun.stop(server);
    }

    /**
     * Carol was blacklisted from another device; the app's start fetches the blacklist, a message to her is
     * refused, and the blacklist screen lists her and removes her.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void blacklistRefusesAndRemoves() throws Exception {
        AppRun.waitFor("the app knows Carol is blocked", () -> blacklist.BlacklistCache.INSTANCE.isBlocked("10003"));

        IMMessage m = MessageBuilder.createTextMessage("10003", SessionTypeEnum.P2P, "hello Carol");
        assertNull("not sent", im.yixin.qiye.module.session.helper.MessageHelper.sendMessage2(m, false));
        assertEquals(MsgStatusEnum.fail, m.getStatus());

        // drawer → settings → 黑名单管理
        AppRun.drawerEntry(main, R.id.setting);
        Activity settings = AppRun.start(AppRun.nextStarted(main));
        RecyclerView rows = settings.findViewById(R.id.rv_ecp);
        AppRun.tap(AppRun.shownRow(rows, "黑名单管理"), "the row 黑名单管理");
        Intent next = AppRun.nextStarted(settings);
        assertEquals(BlackListActivity.class.getName(), next.getComponent().getClassName());
        Activity screen = AppRun.start(next);
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        AppRun.waitFor("Carol listed", () -> rowWith(list, "Carol Wang") != null);
        Screenshots.capture(screen.getWindow().getDecorView(), "blacklist");
        AppRun.tap(rowWith(list, "Carol Wang").findViewById(R.id.fl_op), "Carol Wang's fl_op");
        AppRun.waitFor("Carol removed on the server", () -> "false".equals(plainCmd(1102, "{\"userId\":\"10003\"}").getString("result")));
    }

    // ---------------------------------------------------------------- helpers

    /** A test-mode (plain JSON) request to the server stand-in as the seed user, as another device of hers would send it. */
    private JSONObject plainCmd(int cmd, String body) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(server.host() + "/x/-" + cmd).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("uid", java.util.Base64.getEncoder().encodeToString(Company.SEED_UID.getBytes("UTF-8")));
        c.getOutputStream().write(body.getBytes("UTF-8"));
        String reply = new String(c.getInputStream().readAllBytes(), "UTF-8");
        JSONObject o = JSON.parseObject(reply);
        assertEquals(reply, 200, o.getIntValue("code"));
        return o;
    }

    /** The laid-out row of a recycler view that shows the text, or null. */
    private static View rowWith(RecyclerView list, String text) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppRun.hasText(list.getChildAt(i), text)) return list.getChildAt(i);
        }
        return null;
    }
}
