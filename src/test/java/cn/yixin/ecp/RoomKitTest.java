package cn.yixin.ecp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.yunxin.kit.roomkit.api.NERoomContext;
import com.netease.yunxin.kit.roomkit.api.NERoomEndReason;
import com.netease.yunxin.kit.roomkit.api.NERoomKit;
import com.netease.yunxin.kit.roomkit.api.NERoomKitOptions;
import com.netease.yunxin.kit.roomkit.api.NERoomListener;
import com.netease.yunxin.kit.roomkit.api.service.NECreateRoomOptions;
import com.netease.yunxin.kit.roomkit.api.service.NECreateRoomParams;
import com.netease.yunxin.kit.roomkit.api.service.NEJoinRoomOptions;
import com.netease.yunxin.kit.roomkit.api.service.NEJoinRoomParams;
import com.netease.yunxin.kit.roomkit.api.service.NERoomProfile;
import com.netease.yunxin.kit.roomkit.api.service.NERoomService;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import localserver.CompanyServer;

/** The room kit on the room server stand-in: initialize, log in, create a room, join it, leave it. */
@RunWith(RobolectricTestRunner.class)
public class RoomKitTest {
    private static final String APP_KEY = "localAppKey";

    /** A call's outcome: code, message, data (null until the callback ran). */
    private static final class Result<T> {
        final AtomicReference<Object[]> got = new AtomicReference<>();

        void set(int code, String msg, T data) {
            got.set(new Object[] {code, msg, data});
        }

        Object[] await() throws InterruptedException {
            for (int i = 0; i < 200 && got.get() == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            shadowOf(Looper.getMainLooper()).idle();
            assertNotNull("no answer in 10 s", got.get());
            return got.get();
        }
    }

    @Test
    public void createJoinLeave() throws Exception {
        CompanyServer server = new CompanyServer().seed();
        server.start();
        CompanyServer.pointAppAt(server);
        try {
            String me = initializeAndLogIn(server);
            NERoomService rooms = NERoomKit.getInstance().getRoomService();
            createRoom(rooms, null);

            Result<NERoomContext> join = new Result<>();
            rooms.joinRoom(new NEJoinRoomParams("room-1", "Alice", null, "host", null, null, Collections.emptyMap()),
                    new NEJoinRoomOptions(), join::set);
            Object[] joined = join.await();
            assertEquals(0, joined[0]);
            NERoomContext room = (NERoomContext) joined[2];
            assertEquals("room-1", room.getRoomUuid());
            assertEquals(me, room.getLocalMember().getUuid());
            assertEquals("Alice", room.getLocalMember().getName());
            assertEquals("host", room.getLocalMember().getRole().getName());
            assertEquals(room, rooms.getRoomContext("room-1"));

            AtomicReference<NERoomEndReason> ended = new AtomicReference<>();
            room.addRoomListener(new NERoomListener() {
                @Override
                public void onRoomEnded(NERoomEndReason reason) {
                    ended.set(reason);
                }
            });
            Result<Object> leave = new Result<>();
            room.leaveRoom(leave::set);
            assertEquals(0, leave.await()[0]);
            assertEquals(NERoomEndReason.LEAVE_BY_SELF, ended.get());
            assertNull(rooms.getRoomContext("room-1"));
        } finally {
            logOut();
            server.stop();
        }
    }

    /** A room with a password refuses a join with another one: the server's code comes back and no room context is made. */
    @Test
    public void wrongPasswordIsRefused() throws Exception {
        CompanyServer server = new CompanyServer().seed();
        server.start();
        CompanyServer.pointAppAt(server);
        try {
            initializeAndLogIn(server);
            NERoomService rooms = NERoomKit.getInstance().getRoomService();
            createRoom(rooms, "1234");

            Result<NERoomContext> join = new Result<>();
            rooms.joinRoom(new NEJoinRoomParams("room-1", "Alice", null, "host", "0000", null, Collections.emptyMap()),
                    new NEJoinRoomOptions(), join::set);
            Object[] refused = join.await();
            assertEquals(1020, refused[0]);
            assertNull(refused[2]);
            assertNull(rooms.getRoomContext("room-1"));
        } finally {
            logOut();
            server.stop();
        }
    }

    /** Initializes the kit on the room server stand-in and logs in with an account it hands out; returns the user's uuid. */
    private static String initializeAndLogIn(CompanyServer server) throws Exception {
        NERoomKit kit = NERoomKit.getInstance();
        Result<Object> init = new Result<>();
        kit.initialize(RuntimeEnvironment.getApplication(),
                new NERoomKitOptions(APP_KEY, null, null, false, false, Collections.emptyMap()), init::set);
        assertEquals(0, init.await()[0]);
        assertTrue(kit.isInitialized());

        JSONObject account = anonymousAccount(server);
        Result<Object> login = new Result<>();
        kit.getAuthService().login(account.getString("userUuid"), account.getString("userToken"), login::set);
        assertEquals(0, login.await()[0]);
        assertTrue(kit.getAuthService().isLoggedIn());
        return account.getString("userUuid");
    }

    private static void createRoom(NERoomService rooms, String password) throws Exception {
        Result<Object> create = new Result<>();
        rooms.createRoom(new NECreateRoomParams("room-1", "Weekly", 1, password, null, Collections.emptyMap(),
                NERoomProfile.COMMUNICATION), new NECreateRoomOptions(), create::set);
        assertEquals(0, create.await()[0]);
    }

    private static void logOut() throws Exception {
        if (NERoomKit.getInstance().getAuthService().isLoggedIn()) {
            Result<Object> out = new Result<>();
            NERoomKit.getInstance().getAuthService().logout(out::set);
            out.await();
        }
    }

    /** A room account the room server hands out (its anonymous login). */
    private static JSONObject anonymousAccount(CompanyServer server) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.host() + "/scene/apps/" + APP_KEY + "/v1/anonymous/login").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.getOutputStream().close();
        try (InputStream in = c.getInputStream()) {
            return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("data");
        }
    }
}
