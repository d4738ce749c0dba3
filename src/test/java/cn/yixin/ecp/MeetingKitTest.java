package cn.yixin.ecp;

import static cn.yixin.ecp.AppRun.findText;
import static cn.yixin.ecp.AppRun.idle;
import static cn.yixin.ecp.AppRun.nextStarted;
import static cn.yixin.ecp.AppRun.start;
import static cn.yixin.ecp.AppRun.startServer;
import static cn.yixin.ecp.AppRun.stop;
import static cn.yixin.ecp.AppRun.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;


import com.alibaba.fastjson.JSON;
import com.netease.cloud.nos.android.core.CallRet;
import com.netease.cloud.nos.android.core.Callback;
import com.netease.cloud.nos.android.core.UploadTaskExecutor;
import com.netease.cloud.nos.android.core.WanAccelerator;
import com.netease.cloud.nos.android.core.WanNOSObject;
import com.netease.service.NosUploadCallback;
import com.netease.service.nim.NimPluginHelper;
import com.netease.yunxin.flutter.plugins.roomkit.RoomKitPlugin;
import com.netease.yunxin.kit.roomkit.api.NERoomKit;
import com.netease.yunxin.kit.roomkit.api.NERoomKitOptions;
import com.weltador.openfile.OpenFilePlugin;
import com.baseflow.permissionhandler.PermissionHandlerPlugin;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugin.common.StandardMethodCodec;
import io.flutter.plugins.flutter_plugin_android_lifecycle.FlutterAndroidLifecyclePlugin;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.preferences.AppPreferences;
import localserver.CompanyServer;

/** The meeting kit from the app, the meeting module's Flutter plugins, the NOS multipart upload. */
@RunWith(RobolectricTestRunner.class)
public class MeetingKitTest {
    private CompanyServer server;

    @After
    public void tearDown() {
        stop(server);
    }

    /**
     * The plugins the kit's engine registered at the start answer the Dart side's calls: permission status,
     * directories, connectivity, device info, opening a file, wake lock, file picker, log, and the room kit's auth,
     * room and message services, whose pass-through message comes back on the message event sink.
     */
    @Test
    public void pluginsAnswerOnTheKitsEngine() throws Exception {
        server = startServer();
        FlutterEngine engine = kitEngine();
        assertTrue(engine.getPlugins().has(PermissionHandlerPlugin.class));
        assertTrue(engine.getPlugins().has(OpenFilePlugin.class));
        assertTrue(engine.getPlugins().has(RoomKitPlugin.class));
        assertTrue(engine.getPlugins().has(FlutterAndroidLifecyclePlugin.class));
        DartExecutor dart = engine.getDartExecutor();

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        assertEquals(1, method(dart, "flutter.baseflow.com/permissions/methods", "checkPermissionStatus", 1));
        assertEquals(0, method(dart, "flutter.baseflow.com/permissions/methods", "checkPermissionStatus", 7));
        // the camera has no service to switch on (2: not applicable); no screen to explain it from; the app's settings
        assertEquals(2, method(dart, "flutter.baseflow.com/permissions/methods", "checkServiceStatus", 1));
        assertEquals(false, method(dart, "flutter.baseflow.com/permissions/methods", "shouldShowRequestPermissionRationale", 1));
        assertEquals(true, method(dart, "flutter.baseflow.com/permissions/methods", "openAppSettings", null));
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, nextStarted().getAction());
        assertEquals(RuntimeEnvironment.getApplication().getCacheDir().getPath(),
                method(dart, "plugins.flutter.io/path_provider", "getTemporaryDirectory", null));
        // the host reports a connected mobile network
        assertEquals("mobile", method(dart, "plugins.flutter.io/connectivity", "check", null));
        assertEquals(Build.MODEL, ((Map<?, ?>) method(dart, "dev.fluttercommunity.plus/device_info",
                "getAndroidDeviceInfo", null)).get("model"));

        File file = bigFile("notes.txt");
        Map<String, Object> args = new HashMap<>();
        args.put("file_path", file.getAbsolutePath());
        assertEquals(0, ((Map<?, ?>) method(dart, "open_file", "open_file", args)).get("type"));
        Intent view = nextStarted();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // the viewer gets a content URI of the app's file provider (a file URI leaves the app in no intent) and
        // reads the file through it
        assertEquals("content", view.getData().getScheme());
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        try (InputStream in = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(view.getData())) {
            assertArrayEquals(Files.readAllBytes(file.toPath()), in.readAllBytes());
        }

        // the screen kept on and let go; the picks cached on this device cleared; a log line in the log file
        Map<String, Object> enable = new HashMap<>();
        enable.put("enable", true);
        method(dart, "wakelock", "toggle", enable);
        assertEquals(true, method(dart, "wakelock", "isEnabled", null));
        enable.put("enable", false);
        method(dart, "wakelock", "toggle", enable);
        assertEquals(false, method(dart, "wakelock", "isEnabled", null));

        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "file_picker/photo.png");
        picked.getParentFile().mkdirs();
        Files.write(picked.toPath(), new byte[] {1, 2, 3});
        assertEquals(true, method(dart, "miguelruivo.flutter.plugins.filepicker", "clear", null));
        assertFalse(picked.exists());

        Map<String, Object> logTo = new HashMap<>();
        logTo.put("namePrefix", "meeting");
        assertEquals(true, method(dart, "yunxin_alog", "init", logTo));
        Map<String, Object> line = new HashMap<>();
        line.put("level", "I");
        line.put("moduleName", "meeting");
        line.put("tag", "MeetingPage");
        line.put("content", "joined room-9");
        method(dart, "yunxin_alog", "log", line);
        File log = new File(RuntimeEnvironment.getApplication().getFilesDir(), "log/meeting.log");
        assertTrue(new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8)
                .contains("I [meeting] MeetingPage: joined room-9"));

        Object[] init = new Object[1];
        NERoomKit.getInstance().initialize(RuntimeEnvironment.getApplication(),
                new NERoomKitOptions("localAppKey", null, null, false, false, new HashMap<>()),
                (code, msg, data) -> init[0] = code);
        waitFor("room kit initialized", () -> init[0] != null);
        com.alibaba.fastjson.JSONObject account = anonymousAccount();
        String me = account.getString("userUuid");
        List<Object> auth = new ArrayList<>();
        dart.setDartMessageHandler("dev.flutter.pigeon.AuthEventSink.onAuthStatusChanged", (message, reply) -> {
            auth.add(StandardMessageCodec.INSTANCE.decodeMessage(message));
            reply.reply(null);
        });
        assertEquals(0L, pigeon(dart, "AuthServiceApi.login", me, account.getString("userToken")).get(0));
        waitFor("the login reaches the Dart side", () -> !auth.isEmpty());
        assertEquals(Arrays.asList(Arrays.asList("LoggedIn", true)), auth.get(0));
        assertEquals(0L, pigeon(dart, "RoomServiceApi.previewRoom", new ArrayList<>(), new ArrayList<>()).get(0));
        assertEquals(0L, pigeon(dart, "RoomServiceApi.createRoom",
                Arrays.asList("room-2", "Weekly", 1L, null, null, new HashMap<>()),
                Arrays.asList(false, false, true, true, false)).get(0));
        List<Object> joined = pigeon(dart, "RoomServiceApi.joinRoom",
                Arrays.asList("room-2", "Alice", null, "host", null, null, new HashMap<>()),
                Arrays.asList(false));
        assertEquals(0L, joined.get(0));
        assertEquals("room-2", ((List<?>) joined.get(2)).get(0));
        assertEquals("Alice", ((List<?>) ((List<?>) joined.get(2)).get(6)).get(1));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        // a room event (a room property set) reaches the Dart side on the room event sink
        List<Object> roomEvents = new ArrayList<>();
        dart.setDartMessageHandler("dev.flutter.pigeon.RoomEventSink.onRoomPropertiesChanged", (message, reply) -> {
            roomEvents.add(StandardMessageCodec.INSTANCE.decodeMessage(message));
            reply.reply(null);
        });
        NERoomKit.getInstance().getRoomService().getRoomContext("room-2").updateRoomProperty("topic", "plans", null,
                (code, msg, data) -> { });
        waitFor("the room event reaches the Dart side", () -> !roomEvents.isEmpty());
        assertEquals(Arrays.asList(Arrays.asList("room-2", null, Collections.singletonMap("topic", "plans"))),
                roomEvents.get(0));
        List<Object> passed = new ArrayList<>();
        dart.setDartMessageHandler("dev.flutter.pigeon.MessageEventSink.onReceivePassThroughMessage", (message, reply) -> {
            passed.add(StandardMessageCodec.INSTANCE.decodeMessage(message));
            reply.reply(null);
        });
        assertEquals(0L, pigeon(dart, "MessageServiceApi.sendCustomMessage", "room-2", me, 1001L, "ping", null).get(0));
        waitFor("the pass-through message reaches the Dart side", () -> !passed.isEmpty());
        assertEquals(Arrays.asList(Arrays.asList("room-2", me, 1001L, "ping")), passed.get(0));
        assertEquals(0L, pigeon(dart, "AuthServiceApi.logout").get(0));
        waitFor("the logout reaches the Dart side", () -> auth.size() == 2);
        assertEquals(Arrays.asList(Arrays.asList("LoggedOut", false)), auth.get(1));
    }

    /** The kit's engine, which the app's start made. */
    static FlutterEngine kitEngine() {
        FlutterEngine engine = FlutterEngineCache.getInstance().get(null);
        assertNotNull("the app's start made the kit's engine", engine);
        return engine;
    }

    /** A method call from the Dart side on a standard-codec channel; returns the plugin's result. */
    private static Object method(DartExecutor dart, String channel, String method, Object arguments) throws Exception {
        Object[] got = new Object[2];
        dart.sendFromDart(channel, StandardMethodCodec.INSTANCE.encodeMethodCall(new MethodCall(method, arguments)),
                reply -> {
                    got[0] = StandardMethodCodec.INSTANCE.decodeEnvelope(reply);
                    got[1] = true;
                });
        waitFor(method + " answered", () -> got[1] != null);
        return got[0];
    }

    /** A pigeon host call from the Dart side (dev.flutter.pigeon.{api}); returns the answer's encoded result. */
    @SuppressWarnings("unchecked")
    private static List<Object> pigeon(DartExecutor dart, String api, Object... args) throws Exception {
        Object[] got = new Object[1];
        dart.sendFromDart("dev.flutter.pigeon." + api, StandardMessageCodec.INSTANCE.encodeMessage(Arrays.asList(args)),
                reply -> got[0] = StandardMessageCodec.INSTANCE.decodeMessage(reply));
        waitFor(api + " answered", () -> got[0] != null);
        List<Object> answer = (List<Object>) got[0];
        assertEquals(answer.toString(), 1, answer.size());
        return (List<Object>) answer.get(0);
    }

    /** A room account the room server hands out (its anonymous login). */
    private com.alibaba.fastjson.JSONObject anonymousAccount() throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.host() + "/scene/apps/localAppKey/v1/anonymous/login")
                .openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.getOutputStream().close();
        try (InputStream in = c.getInputStream()) {
            return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("data");
        }
    }

    /**
     * A file the app hands to NosUploader goes up in parts to the NOS endpoint (the server's /files/), with
     * progress; uploads on the same accelerator are paused and cancelled, and one with a bad token is refused.
     */
    @Test
    public void nosUploaderPutsFileInParts() throws Exception {
        server = startServer();
        start(loginKept());
        File file = bigFile("upload.bin");
        List<Long> progress = new ArrayList<>();
        NimPluginHelper.observerNosUploadProgress(p -> progress.add(p.getTransferred()), true);
        String[] url = new String[1];
        NimPluginHelper.uploadToNos(file.getAbsolutePath(), new NosUploadCallback() {
            @Override
            public void onSuccess(String path, String u, com.alibaba.fastjson.JSONObject detail) {
                url[0] = u;
            }

            @Override
            public void onError(int errCode, String msg) {
                url[0] = "error " + errCode + " " + msg;
            }
        });
        waitFor("the upload ends", () -> url[0] != null);
        assertTrue(url[0], url[0].startsWith(server.host() + "/files/"));
        assertArrayEquals(Files.readAllBytes(file.toPath()), get(url[0]));
        assertTrue("progress reported", progress.size() >= 3);

        // the accelerator NosUploader configured: an upload paused at once is reported paused (1004), and resumed it
        // runs to its end (the paused run neither goes on nor ends the resumed one); a cancelled one is cancelled (1005)
        String[] paused = new String[1];
        UploadTaskExecutor pausing = WanAccelerator.putFileByHttps(RuntimeEnvironment.getApplication(), file, "p",
                null, nosObject("paused-key"), endsIn(paused));
        pausing.pause();
        waitFor("paused", () -> paused[0] != null);
        assertEquals("cancelled 1004", paused[0]);
        paused[0] = null;
        // a user resumes later: the paused run's thread has left its part by then
        waitFor("the paused run has stopped", () -> !com.netease.cloud.nos.android.multipart.core.UploadThreadPool.dumpExecutors().matches(".*activeCount=[1-9].*"));
        pausing.resume();
        waitFor("resumed to the end", () -> paused[0] != null);
        assertTrue(paused[0], paused[0].startsWith("done " + server.host() + "/files/"));
        assertArrayEquals(Files.readAllBytes(file.toPath()), get(paused[0].substring(5)));

        String[] cancelled = new String[1];
        UploadTaskExecutor cancelling = WanAccelerator.putFileByHttps(RuntimeEnvironment.getApplication(), file, "c", null,
                nosObject("cancelled-key"), endsIn(cancelled));
        cancelling.cancel();
        waitFor("cancelled", () -> cancelled[0] != null);
        assertEquals("cancelled 1005", cancelled[0]);
        assertTrue(cancelling.isUpCancelled());

        // a token the server never handed out: NOS refuses the upload's start, and its HTTP code reaches the caller
        String[] refused = new String[1];
        WanNOSObject object = nosObject("refused-key");
        object.setUploadToken("not-handed-out");
        WanAccelerator.putFileByHttps(RuntimeEnvironment.getApplication(), file, "r", null, object, endsIn(refused));
        waitFor("refused", () -> refused[0] != null);
        assertEquals("failed 403", refused[0]);
    }

    /** An upload callback that notes how the upload ended. */
    private static Callback endsIn(String[] ended) {
        return new Callback() {
            @Override
            public void onUploadContextCreate(Object fileParam, String uploadKey, String uploadContext) {
            }

            @Override
            public void onProcess(Object fileParam, long current, long total) {
            }

            @Override
            public void onSuccess(CallRet ret) {
                ended[0] = "done " + ret.getUrl();
            }

            @Override
            public void onFailure(CallRet ret) {
                ended[0] = "failed " + ret.getHttpCode();
            }

            @Override
            public void onCanceled(CallRet ret) {
                ended[0] = "cancelled " + ret.getHttpCode();
            }
        };
    }

    /** An object on the NOS endpoint with an upload token the server handed out for its key (as cmd 1152 does). */
    @SuppressWarnings("unchecked")
    private WanNOSObject nosObject(String key) throws Exception {
        Field tokens = CompanyServer.class.getDeclaredField("nosTokens");
        tokens.setAccessible(true);
        ((Map<String, String>) tokens.get(server)).put("token-" + key, key);
        WanNOSObject object = new WanNOSObject();
        object.setNosBucketName("files");
        object.setNosObjectName(key);
        object.setUploadToken("token-" + key);
        return object;
    }

    /** A login kept from an earlier run: the server still holds its session, the app its key2. */
    private Intent loginKept() throws Exception {
        return AppRun.loginKept(server);
    }

    private static File bigFile(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        byte[] bytes = new byte[3 * 1024 * 1024 + 100];
        new Random(7).nextBytes(bytes);
        Files.write(file.toPath(), bytes);
        return file;
    }

    private static byte[] get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }
}
