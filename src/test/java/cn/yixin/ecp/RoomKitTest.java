/*
 * Tests the room kit against the local company server started for each test. Each test initializes
 * NERoomKit with APP_KEY and logs in with an account fetched from the server's anonymous-login
 * endpoint over plain HTTP. It then usually creates and joins room-1, drives room calls, and
 * checks both the callback results and the events recorded by listeners. The kit reports
 * asynchronously, so Result.await, call and awaitTrue poll while pumping Robolectric's main
 * looper. Calls must run in this order: initialize and log in, then create the room, then join it.
 * Each finally block logs out and stops the server so the kit singleton starts the next test
 * logged out. A second member is simulated without the kit, either by HTTP requests to the room
 * endpoints or by LocalImServer chatroom delivery.
 */
package cn.yixin.ecp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.projection.MediaProjection;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.LocalImServer;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.yunxin.kit.meeting.sdk.NEGlobalEventListener;
import com.netease.yunxin.kit.meeting.sdk.NEMeetingKit;
import com.netease.yunxin.kit.meeting.sdk.NERtcWrapper;
import com.netease.yunxin.kit.roomkit.api.NECallback;
import com.netease.yunxin.kit.roomkit.api.NEPreviewRoomContext;
import com.netease.yunxin.kit.roomkit.api.NEPreviewRoomRtcController;
import com.netease.yunxin.kit.roomkit.api.NERoomChatMessage;
import com.netease.yunxin.kit.roomkit.api.NERoomContext;
import com.netease.yunxin.kit.roomkit.api.NERoomEndReason;
import com.netease.yunxin.kit.roomkit.api.NERoomKit;
import com.netease.yunxin.kit.roomkit.api.NERoomKitOptions;
import com.netease.yunxin.kit.roomkit.api.NERoomListener;
import com.netease.yunxin.kit.roomkit.api.NERoomMember;
import com.netease.yunxin.kit.roomkit.api.NERoomRole;
import com.netease.yunxin.kit.roomkit.api.service.NECreateRoomOptions;
import com.netease.yunxin.kit.roomkit.api.service.NECreateRoomParams;
import com.netease.yunxin.kit.roomkit.api.service.NEJoinRoomOptions;
import com.netease.yunxin.kit.roomkit.api.service.NEJoinRoomParams;
import com.netease.yunxin.kit.roomkit.api.service.NEPreviewRoomOptions;
import com.netease.yunxin.kit.roomkit.api.service.NEPreviewRoomParams;
import com.netease.yunxin.kit.roomkit.api.service.NERoomProfile;
import com.netease.yunxin.kit.roomkit.api.service.NERoomService;
import com.netease.yunxin.kit.roomkit.api.view.NERoomVideoView;
import com.netease.yunxin.kit.roomkit.impl.model.RoomTextMessages;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import localserver.CompanyServer;

/** The room kit on the room server stand-in: initialize, log in, create, preview, join and leave a room; what happens in it. */
@RunWith(RobolectricTestRunner.class)
public class RoomKitTest {
    /**
     * The same key goes into NERoomKitOptions and into every raw URL path /scene/apps/<key>/...,
     * so the kit and the hand-made HTTP requests address the same app on the server.
     */
    private static final String APP_KEY = "localAppKey";

    /** A call's outcome: code, message, data (null until the callback ran). */
    private static final class Result<T> {
        /**
         * Holds the callback's answer as {code, message, data}. A null value means no answer yet.
         * It is atomic because the callback may fire on a thread other than the one that polls it.
         */
        final AtomicReference<Object[]> got = new AtomicReference<>();

        /**
         * Its shape matches the kit's (code, message, data) callbacks, so it is passed as a method
         * reference such as join::set. A second invocation overwrites the first.
         */
        void set(int code, String msg, T data) {
            got.set(new Object[] {code, msg, data});
        }

        /**
         * Polls at most 200 times with 50 ms sleeps, about 10 s in total. Each round idles the
         * paused main looper, so callbacks the kit posts to the main thread can run. The result
         * holds the Integer code at index 0, the message at 1 and the data at 2.
         */
        Object[] await() throws InterruptedException {
            for (int i = 0; i < 200 && got.get() == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            // One more idle after the answer arrives runs main-thread work queued alongside it,
            // such as listener events, before the caller asserts on them.
            shadowOf(Looper.getMainLooper()).idle();
            assertNotNull("no answer in 10 s", got.get());
            return got.get();
        }
    }

    @Test
    public void createJoinLeave() throws Exception {
        // A fresh server per test means room-1 never exists from an earlier test. The try/finally
        // logs out and stops it even when an assertion fails.
        CompanyServer server = AppRun.startServer();
        try {
            String me = initializeAndLogIn(server);
            NERoomService rooms = NERoomKit.getInstance().getRoomService();
            // A null password creates an open room, so the join below needs none.
            createRoom(rooms, null);

            Result<NEPreviewRoomContext> preview = new Result<>();
            // Preview works without joining. Its context arrives as the data element, index 2, of
            // the answer.
            rooms.previewRoom(new NEPreviewRoomParams(), new NEPreviewRoomOptions(), preview::set);
            NEPreviewRoomRtcController camera = ((NEPreviewRoomContext) preview.await()[2]).getPreviewController();
            // The preview controller's camera calls return their code directly, and 0 means
            // success for each of them.
            assertEquals(0, camera.startPreview(new NERoomVideoView(RuntimeEnvironment.getApplication())));
            assertEquals(0, camera.switchCamera());
            assertEquals(0, camera.stopPreview());

            Result<NERoomContext> join = new Result<>();
            // Joins as "Alice" with role "host" and a null password. The later role events
            // therefore start from host.
            rooms.joinRoom(new NEJoinRoomParams("room-1", "Alice", null, "host", null, null, Collections.emptyMap()),
                    new NEJoinRoomOptions(), join::set);
            Object[] joined = join.await();
            assertEquals(0, joined[0]);
            NERoomContext room = (NERoomContext) joined[2];
            assertEquals("room-1", room.getRoomUuid());
            // The local member's uuid is the anonymous account's userUuid returned by
            // initializeAndLogIn.
            assertEquals(me, room.getLocalMember().getUuid());
            assertEquals("Alice", room.getLocalMember().getName());
            assertEquals("host", room.getLocalMember().getRole().getName());
            // While joined, the service hands back this very context for the room uuid. After
            // leaving it returns null, as asserted below.
            assertEquals(room, rooms.getRoomContext("room-1"));

            AtomicReference<NERoomEndReason> ended = new AtomicReference<>();
            // The listener must be added before leaving, or onRoomEnded fires with no one to
            // record it.
            room.addRoomListener(new NERoomListener() {
                @Override
                public void onRoomEnded(NERoomEndReason reason) {
                    ended.set(reason);
                }
            });
            Result<Object> leave = new Result<>();
            room.leaveRoom(leave::set);
            assertEquals(0, leave.await()[0]);
            // Read right after await, whose final idle has already run the listener on the main
            // thread.
            assertEquals(NERoomEndReason.LEAVE_BY_SELF, ended.get());
            assertNull(rooms.getRoomContext("room-1"));
        } finally {
            logOut();
            server.stop();
        }
    }

    /**
     * In a joined room: property, name, role, RTC, audio and video changes and a pass-through message go to the room
     * server and come back as room events to the room's and the message channel's listeners; a chatroom message is
     * sent.
     */
    @Test
    public void roomChangesAndMessagesReachListeners() throws Exception {
        CompanyServer server = AppRun.startServer();
        try {
            String me = initializeAndLogIn(server);
            NERoomContext room = joinRoom();
            // A copy-on-write list, because listeners append while the test thread reads and
            // searches it.
            List<String> events = new CopyOnWriteArrayList<>();
            room.addRoomListener(new NERoomListener() {
                @Override
                public void onMemberPropertiesChanged(NERoomMember member, Map<String, String> properties) {
                    events.add("memberProps " + member.getUuid() + " " + properties);
                }

                @Override
                public void onMemberPropertiesDeleted(NERoomMember member, Map<String, String> properties) {
                    events.add("memberPropsDeleted " + properties.keySet());
                }

                @Override
                public void onRoomPropertiesDeleted(Map<String, String> properties) {
                    events.add("roomPropsDeleted " + properties.keySet());
                }

                @Override
                public void onRoomLockStateChanged(boolean isLocked) {
                    events.add("locked " + isLocked);
                }

                @Override
                public void onMemberNameChanged(NERoomMember member, String name) {
                    events.add("name " + name);
                }

                @Override
                public void onRoomPropertiesChanged(Map<String, String> properties) {
                    events.add("roomProps " + properties);
                }

                @Override
                public void onMemberJoinRtcChannel(List<? extends NERoomMember> members) {
                    events.add("rtc " + members.get(0).getUuid());
                }

                @Override
                public void onMemberAudioMuteChanged(NERoomMember member, boolean mute, NERoomMember operateBy) {
                    events.add("audio " + mute);
                }

                @Override
                public void onMemberVideoMuteChanged(NERoomMember member, boolean mute, NERoomMember operateBy) {
                    events.add("video " + mute);
                }

                @Override
                public void onMemberRoleChanged(NERoomMember member, NERoomRole oldRole, NERoomRole newRole) {
                    events.add("role " + oldRole.getName() + " " + newRole.getName());
                }
            });
            // Records the command id, data and sender of pass-through messages. The 1001 "ping"
            // sent to myself below should come back as "custom 1001 ping <me>".
            NERoomKit.getInstance().getMessageChannelService().addMessageChannelListener(
                    message -> events.add("custom " + message.getCommandId() + " " + message.getData() + " "
                            + message.getSenderUuid()));

            // Each call waits for a success code before the next one starts, so the server
            // receives the changes in this order.
            call(cb -> room.updateMemberProperty(me, "hand", "up", cb));
            call(cb -> room.changeMyName("Alice B", cb));
            call(cb -> room.updateRoomProperty("topic", "plans", null, cb));
            call(cb -> room.getRtcController().joinRtcChannel(cb));
            call(cb -> room.getRtcController().unmuteMyAudio(cb));
            call(cb -> room.getRtcController().unmuteMyVideo(cb));
            call(cb -> room.getChatController().joinChatroom(cb));
            call(cb -> room.getChatController().sendBroadcastTextMessage("hello room", cb));
            call(cb -> room.changeMemberRole(me, "cohost", cb));
            Result<Object> sent = new Result<>();
            NERoomKit.getInstance().getMessageChannelService().sendCustomMessage("room-1", me, 1001, "ping", sent::set);
            assertEquals(0, sent.await()[0]);

            // Every assertion passes the event list as its failure message, so a miss shows what
            // did arrive.
            assertEquals(events.toString(), "up", room.getLocalMember().getProperties().get("hand"));
            assertEquals("Alice B", room.getLocalMember().getName());
            assertEquals("plans", room.getRoomProperties().get("topic"));
            assertTrue(room.getLocalMember().isInRtcChannel());
            assertTrue(room.getLocalMember().isAudioOn());
            // The expected text relies on Map.toString, where {hand=up} is a one-entry map.
            assertTrue(events.toString(), events.contains("memberProps " + me + " {hand=up}"));
            assertTrue(events.toString(), events.contains("name Alice B"));
            assertTrue(events.toString(), events.contains("roomProps {topic=plans}"));
            assertTrue(events.toString(), events.contains("rtc " + me));
            // Unmuting reports mute=false, hence "audio false" and "video false".
            assertTrue(events.toString(), events.contains("audio false"));
            assertTrue(events.toString(), events.contains("video false"));
            // The old role is host, from the join, and the new one is cohost, from
            // changeMemberRole above.
            assertTrue(events.toString(), events.contains("role host cohost"));
            assertEquals("cohost", room.getLocalMember().getRole().getName());
            assertTrue(events.toString(), events.contains("custom 1001 ping " + me));

            // the properties deleted again, my audio and video muted, the room locked and unlocked: the room's listener hears each
            call(cb -> room.deleteMemberProperty(me, "hand", cb));
            // Removes the topic set above, so onRoomPropertiesDeleted should report the key
            // [topic].
            call(cb -> room.deleteRoomProperty("topic", cb));
            call(cb -> room.getRtcController().muteMyAudio(cb));
            call(cb -> room.getRtcController().muteMyVideo(cb));
            // Waits until the context reports the room as locked before unlocking, so both the
            // true and the false lock states pass through the listener.
            call(room::lockRoom);
            awaitTrue(room::isRoomLocked);
            call(room::unlockRoom);
            // The deletion and mute events arrive back from the server asynchronously, so they are
            // awaited together rather than asserted right after their calls.
            awaitTrue(() -> events.contains("audio true") && events.contains("video true")
                    && events.contains("memberPropsDeleted [hand]") && events.contains("roomPropsDeleted [topic]")
                    && events.contains("locked false"));
            assertTrue(events.toString(), events.contains("locked true"));
            assertFalse(room.isRoomLocked());
            assertNull(room.getLocalMember().getProperties().get("hand"));
            assertNull(room.getRoomProperties().get("topic"));
            assertFalse(room.getLocalMember().isAudioOn());
            assertFalse(room.getLocalMember().isVideoOn());
        } finally {
            logOut();
            server.stop();
        }
    }

    /** Another client joins the room: the join, a role change and a kick-out reach the room's listener and members. */
    @Test
    public void anotherMemberJoinsAndIsKickedOut() throws Exception {
        CompanyServer server = AppRun.startServer();
        try {
            initializeAndLogIn(server);
            NERoomContext room = joinRoom();
            List<String> events = new CopyOnWriteArrayList<>();
            room.addRoomListener(new NERoomListener() {
                @Override
                public void onMemberJoinRoom(List<? extends NERoomMember> members) {
                    events.add("join " + members.get(0).getName());
                }

                @Override
                public void onMemberRoleChanged(NERoomMember member, NERoomRole oldRole, NERoomRole newRole) {
                    events.add("role " + member.getName() + " " + newRole.getName());
                }

                @Override
                public void onMemberLeaveRoom(List<? extends NERoomMember> members) {
                    events.add("leave " + members.get(0).getName());
                }
            });

            // A second anonymous login yields Bob's uuid and token. The one-remote-member
            // assertion below relies on it being a different account from mine.
            JSONObject bob = anonymousAccount(server);
            String bobUuid = bob.getString("userUuid");
            // Bob enters room-1 by a direct POST to the room's entry endpoint, authenticated by
            // the user and token headers. The kit only sees him through the server's events.
            HttpURLConnection c = (HttpURLConnection) new URL(server.host() + "/scene/apps/" + APP_KEY
                    + "/v1/rooms/room-1/entry").openConnection();
            c.setRequestMethod("POST");
            c.setRequestProperty("user", bobUuid);
            c.setRequestProperty("token", bob.getString("userToken"));
            c.setDoOutput(true);
            c.getOutputStream().write("{\"userName\":\"Bob\",\"role\":\"member\"}".getBytes(StandardCharsets.UTF_8));
            assertEquals(200, c.getResponseCode());
            // Bob appears only once the server's join event has reached the kit, so his arrival is
            // polled.
            awaitTrue(() -> room.getMember(bobUuid) != null);
            assertEquals(events.toString(), "Bob", room.getMember(bobUuid).getName());
            // The remote members exclude the local member, so Bob alone makes the count 1.
            assertEquals(1, room.getRemoteMembers().size());

            call(cb -> room.changeMemberRole(bobUuid, "cohost", cb));
            call(cb -> room.kickMemberOut(bobUuid, cb));
            // Compared without polling and in exact order. This relies on each event having been
            // delivered by the time the kick's callback and await's final idle have run.
            assertEquals(Arrays.asList("join Bob", "role Bob cohost", "leave Bob"), events);
            assertTrue(room.getRemoteMembers().isEmpty());
        } finally {
            logOut();
            server.stop();
        }
    }

    /**
     * Another member's session enters the room's chatroom and sends a text there: it reaches the room's listener with
     * its sender's uuid and nick.
     */
    @Test
    public void anotherMembersChatroomMessageArrives() throws Exception {
        CompanyServer server = AppRun.startServer();
        try {
            initializeAndLogIn(server);
            NERoomContext room = joinRoom();
            // My session has to be in the chatroom first, or Bob's message has no receiver in this
            // room.
            call(cb -> room.getChatController().joinChatroom(cb));
            List<NERoomChatMessage> got = new CopyOnWriteArrayList<>();
            room.addRoomListener(new NERoomListener() {
                @Override
                public void onReceiveChatroomMessages(List<? extends NERoomChatMessage> messages) {
                    got.addAll(messages);
                }
            });

            String bob = anonymousAccount(server).getString("userUuid");
            // Bob enters with the nick "Bob", and the asserted sender name comes from that nick.
            LocalImServer.enterChatRoom(bob, "room-1", "Bob");
            ChatRoomMessage text = ChatRoomMessageBuilder.createChatRoomTextMessage("room-1", "hi from Bob");
            text.setFromAccount(bob);
            // The sender account is set both on the message and in its remote extension under
            // "fromAccount".
            text.setRemoteExtension(Collections.<String, Object>singletonMap("fromAccount", bob));
            LocalImServer.deliverMessage(text);
            awaitTrue(() -> !got.isEmpty());
            // Cast to the kit's text-message type for its sender and text getters.
            RoomTextMessages message = (RoomTextMessages) got.get(0);
            assertEquals(bob, message.getSenderUserId());
            assertEquals("Bob", message.getSenderName());
            assertEquals("hi from Bob", message.getText());
        } finally {
            logOut();
            server.stop();
        }
    }

    /**
     * Screen share in the RTC channel: the server takes my screen stream and the room's listener hears that I share;
     * stopping it ends the share for the listener and stops the capture's projection.
     */
    @Test
    public void screenShareStartsAndStops() throws Exception {
        CompanyServer server = AppRun.startServer();
        try {
            String me = initializeAndLogIn(server);
            // the meeting kit's global listeners hear the room kit's RTC engine start, with the engine in hand
            List<String> engine = new CopyOnWriteArrayList<>();
            // Registered before the join and the RTC channel join, so it is present when the room
            // kit starts its RTC engine.
            NEGlobalEventListener global = new NEGlobalEventListener() {
                @Override
                public void afterRtcEngineInitialize(String roomUuid, NERtcWrapper wrapper) {
                    engine.add(roomUuid + " " + (wrapper.getRtcEngine() != null));
                }
            };
            NEMeetingKit.getInstance().addGlobalEventListener(global);
            NERoomContext room = joinRoom();
            call(cb -> room.getRtcController().joinRtcChannel(cb));
            // Removed right away so the listener does not stay on the meeting kit singleton for
            // later tests.
            NEMeetingKit.getInstance().removeGlobalEventListener(global);
            // Exactly one engine start is expected, for room-1 and with a non-null engine.
            assertEquals(Collections.singletonList("room-1 true"), engine);
            List<String> events = new CopyOnWriteArrayList<>();
            room.addRoomListener(new NERoomListener() {
                @Override
                public void onMemberScreenShareStateChanged(NERoomMember member, boolean isSharing, NERoomMember operateBy) {
                    events.add(member.getUuid() + " " + isSharing);
                }
            });
            // The capture's projection callback. Its onStop should fire when stopScreenShare ends
            // the share.
            MediaProjection.Callback projection = new MediaProjection.Callback() {
                @Override
                public void onStop() {
                    events.add("capture stopped");
                }
            };

            // An empty Intent serves as the projection data.
            call(cb -> room.getRtcController().startScreenShare(new Intent(), projection, cb));
            awaitTrue(() -> events.contains(me + " true"));
            assertEquals(me, room.getRtcController().getScreenSharingUserUuid());
            call(cb -> room.getRtcController().stopScreenShare(cb));
            awaitTrue(() -> events.contains(me + " false") && events.contains("capture stopped"));
            assertNull(room.getRtcController().getScreenSharingUserUuid());
        } finally {
            logOut();
            server.stop();
        }
    }

    /**
     * A polled condition for awaitTrue. Lambdas and method references such as room::isRoomLocked
     * fit it.
     */
    private interface Check {
        boolean ok();
    }

    /**
     * Uses the same budget as Result.await, 200 rounds of looper idle plus 50 ms, about 10 s. The
     * final assert re-evaluates the check, so a condition that turns true in the last round still
     * passes.
     */
    private static void awaitTrue(Check check) throws InterruptedException {
        for (int i = 0; i < 200 && !check.ok(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(check.ok());
    }

    /** Creates room-1 and joins it as its host; the room listens to its events a moment after the join. */
    private static NERoomContext joinRoom() throws Exception {
        NERoomService rooms = NERoomKit.getInstance().getRoomService();
        createRoom(rooms, null);
        Result<NERoomContext> join = new Result<>();
        rooms.joinRoom(new NEJoinRoomParams("room-1", "Alice", null, "host", null, null, Collections.emptyMap()),
                new NEJoinRoomOptions(), join::set);
        NERoomContext room = (NERoomContext) join.await()[2];
        // Advances the main looper's clock by 10 ms so work the kit posts with a short delay after
        // the join runs before the caller adds listeners and issues calls.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        return room;
    }

    /**
     * Fits kit calls whose callback carries Unit, so each call site adapts a room method with a
     * lambda taking the callback.
     */
    private interface Call {
        void run(NECallback<Unit> callback);
    }

    /** Runs a room call and asserts that it succeeds. */
    private static void call(Call call) throws Exception {
        // The test fails if the call does not answer within await's 10 s. String.valueOf turns a
        // null server message into "null" for the failure text.
        Result<Unit> r = new Result<>();
        call.run(r::set);
        Object[] got = r.await();
        assertEquals(String.valueOf(got[1]), 0, got[0]);
    }

    /** A room with a password refuses a join with another one: the server's code comes back and no room context is made. */
    @Test
    public void wrongPasswordIsRefused() throws Exception {
        CompanyServer server = AppRun.startServer();
        try {
            initializeAndLogIn(server);
            NERoomService rooms = NERoomKit.getInstance().getRoomService();
            // Room password "1234". The join below offers "0000" in the same parameter position.
            createRoom(rooms, "1234");

            Result<NERoomContext> join = new Result<>();
            rooms.joinRoom(new NEJoinRoomParams("room-1", "Alice", null, "host", "0000", null, Collections.emptyMap()),
                    new NEJoinRoomOptions(), join::set);
            Object[] refused = join.await();
            // The server's refusal code is passed through to the callback unchanged.
            assertEquals(1020, refused[0]);
            assertNull(refused[2]);
            // A refused join registers no context under the room uuid.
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
        // APP_KEY is the only non-empty option. The server in the test answers for that key.
        kit.initialize(RuntimeEnvironment.getApplication(),
                new NERoomKitOptions(APP_KEY, null, null, false, false, Collections.emptyMap()), init::set);
        assertEquals(0, init.await()[0]);
        assertTrue(kit.isInitialized());

        JSONObject account = anonymousAccount(server);
        Result<Object> login = new Result<>();
        // Logs in with the uuid and token from the anonymous account, and returns that uuid so
        // tests can match it against the local member.
        kit.getAuthService().login(account.getString("userUuid"), account.getString("userToken"), login::set);
        assertEquals(0, login.await()[0]);
        assertTrue(kit.getAuthService().isLoggedIn());
        return account.getString("userUuid");
    }

    private static void createRoom(NERoomService rooms, String password) throws Exception {
        Result<Object> create = new Result<>();
        // Every test uses room-1 named "Weekly" with the COMMUNICATION profile, and only the
        // password differs.
        rooms.createRoom(new NECreateRoomParams("room-1", "Weekly", 1, password, null, Collections.emptyMap(),
                NERoomProfile.COMMUNICATION), new NECreateRoomOptions(), create::set);
        assertEquals(0, create.await()[0]);
    }

    private static void logOut() throws Exception {
        // Guarded by isLoggedIn so the finally blocks also work when init or login failed. The
        // logout's code is not checked.
        if (NERoomKit.getInstance().getAuthService().isLoggedIn()) {
            Result<Object> out = new Result<>();
            NERoomKit.getInstance().getAuthService().logout(out::set);
            out.await();
        }
    }

    /** A room account the room server hands out (its anonymous login). */
    private static JSONObject anonymousAccount(CompanyServer server) throws Exception {
        // POSTs an empty body, opened and closed only to send the request. The JSON response's
        // "data" object carries userUuid and userToken.
        HttpURLConnection c = (HttpURLConnection) new URL(server.host() + "/scene/apps/" + APP_KEY + "/v1/anonymous/login").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.getOutputStream().close();
        try (InputStream in = c.getInputStream()) {
            return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("data");
        }
    }
}
