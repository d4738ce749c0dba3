/*
 * Runs the app's HTTP clients against a local CompanyServer and checks both what went over the
 * wire and what came back. Each test seeds and starts a server, points the app at it, adds an
 * OkHttp interceptor that copies every outgoing request into wire, and binds a listener that
 * collects Remote events into received. A test issues a request, waits in awaitRemote for the
 * Remote whose body is that same HttpTrans, then checks the transaction's code and data or the
 * recorded request's headers and body. tearDown resets the static state (key2, cache, interceptor,
 * listener) so the next test starts with the initial key again.
 */
package cn.yixin.ecp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.HandlerThread;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.Request;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import okio.Buffer;

import org.junit.After;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.config.PluginInfo;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.service.login.LoginPluginHelper;
import https.HttpsConnect;
import im.yixin.b.qiye.common.config.server.ServerAddresses2;
import im.yixin.b.qiye.common.content.Remote;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.model.dao.table.BgRecodeTableHelper;
import im.yixin.b.qiye.network.http.FNHttpClient;
import im.yixin.b.qiye.network.http.NimHttpClient;
import im.yixin.b.qiye.network.http.LoginHttpClient;
import im.yixin.b.qiye.network.http.code.AppHttpResCode;
import im.yixin.b.qiye.network.http.policy.FNHttpsPolicy;
import im.yixin.b.qiye.network.http.res.LoginResInfo;
import im.yixin.b.qiye.network.http.res.UserConInfoResp;
import im.yixin.b.qiye.network.http.trans.base.HttpTrans;
import im.yixin.b.qiye.network.http.util.DigestHelper;
import im.yixin.b.qiye.network.http.util.SecretHelper;
import localserver.Company;
import localserver.CompanyServer;
import remote.RemoteListener;

/**
 * The transport: a request of the app's HTTP clients goes to the company server stand-in encrypted
 * and signed with the session's key, and its decoded reply comes back as a Remote event on the bus.
 */
@RunWith(RobolectricTestRunner.class)
// the background-request test first: each test's app start adds the plugins' bus listeners again (static bus), and
// by the last test of the class the login sync's replies are handled many times over and flood the request pool
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class TransportTest {

    /** One request as it went over the wire. */
    private static final class Sent {
        /**
         * Only the URL path is kept; sentTo matches its tail against a command number.
         */
        final String path;
        final String body;
        final Request request;

        /**
         * The body arrives already read to text by the recorder, because the request itself does
         * not hold it as a string.
         */
        Sent(Request request, String body) {
            this.request = request;
            this.path = request.url().getPath();
            this.body = body;
        }

        String header(String name) {
            return request.header(name);
        }
    }

    private CompanyServer server;
    /**
     * Written on OkHttp's request threads and read on the test thread, so a copy-on-write list
     * lets sentTo iterate while requests are still being added.
     */
    private final List<Sent> wire = new CopyOnWriteArrayList<>();
    private final List<Remote> received = new CopyOnWriteArrayList<>();
    /**
     * Copies the request body into an okio Buffer before passing the request on unchanged; a
     * request with no body is recorded with an empty string.
     */
    private final Interceptor recorder = chain -> {
        Request request = chain.request();
        Buffer body = new Buffer();
        if (request.body() != null) {
            request.body().writeTo(body);
        }
        wire.add(new Sent(request, body.readUtf8()));
        return chain.proceed(request);
    };
    /**
     * Keeps every Remote on the bus, not only this test's; awaitRemote picks the right one by
     * comparing the body's identity with the transaction.
     */
    private final RemoteListener listener = new RemoteListener() {
        @Override
        public void onReceive(Remote remote) {
            received.add(remote);
        }
    };

    @Before
    public void setUp() throws Exception {
        server = new CompanyServer().seed();
        server.start();
        // Called after start, so the app's addresses point at the server that is now running.
        CompanyServer.pointAppAt(server);
        // The client is static and shared by every test, so the interceptor must be removed in
        // tearDown or each request would be recorded once per earlier test.
        HttpsConnect.client.interceptors().add(recorder);
        listener.bind(true);
    }

    @After
    public void tearDown() {
        AppRun.stop(null);
        // With key2 empty, getKey falls back to the plugin's secret key; the first test's opening
        // assertion depends on this reset.
        FNHttpsPolicy.setKey2("");
        AppCache.clean();
        listener.bind(false);
        HttpsConnect.client.interceptors().remove(recorder);
        server.stop();
    }

    @Test
    public void loginRequestGoesEncryptedAndSignedWithKey1AndItsReplyComesBackAsRemote() throws Exception {
        // No session key is set yet, so the transport signs with key1.
        String key1 = PluginInfo.getSecretKey();
        assertEquals(key1, FNHttpsPolicy.getKey());

        HttpTrans trans = LoginHttpClient.netLogin("alice", "Local#2024");
        Remote remote = awaitRemote(trans);

        assertEquals(trans.getWhat(), remote.getWhat());
        assertEquals(trans.getAction(), remote.getAction());
        assertTrue(trans.getResMsg(), trans.isSuccess());
        LoginResInfo res = (LoginResInfo) trans.getResData();
        assertEquals("alice", res.getAccount());
        assertFalse(res.getKey2().isEmpty());
        assertFalse(res.getNimToken().isEmpty());

        Sent sent = sentTo(FNHttpsPolicy.CMD.LOGIN);
        // The account name must not appear in plain text, which shows that the body was encrypted.
        assertFalse(sent.body.contains("alice"));
        String unique = sent.header("unique");
        // Recomputes the signature from key1, the time header, the unique header and the encrypted
        // body, and checks that it matches the sign header.
        assertEquals(DigestHelper.getSign(key1, sent.header("time"), unique, sent.body), sent.header("sign"));
        // The decryption key is derived from key1 and the per-request unique value, so the body
        // can only be read together with its own unique header.
        JSONObject body = JSON.parseObject(SecretHelper.decrypt(SecretHelper.calculateKey(key1, unique), sent.body));
        assertEquals("alice", body.getString("account"));
        assertNotEquals("Local#2024", body.getString("password"));
    }

    @Test
    public void afterLoginRequestsAreSignedWithKey2() throws Exception {
        HttpTrans login = LoginHttpClient.netLogin("alice", "Local#2024");
        awaitRemote(login);
        LoginResInfo res = (LoginResInfo) login.getResData();
        // what LoginManager.onLoginSucceeded keeps for the transport: key2 and the account (its full
        // run starts the login sync, which overflows in FriendsViewModel's log of the friend list:
        // fastjson takes PersonalEntity.getUpdatePersonalEntity for a property and recurses)
        FNHttpsPolicy.setKey2(res.getKey2());
        AppCache.setAccount(res.getUid());
        assertEquals(res.getKey2(), FNHttpsPolicy.getKey());

        HttpTrans trans = FNHttpClient.getUserAllConfInfo();
        awaitRemote(trans);

        assertTrue(trans.getResMsg(), trans.isSuccess());
        Sent sent = sentTo(FNHttpsPolicy.CMD.GET_USER_ALL_CONF_INFO);
        // The uid header carries the account id in Base64.
        assertEquals(res.getUid(), SecretHelper.base64DecodeAsString(sent.header("uid")));
        String unique = sent.header("unique");
        assertEquals(DigestHelper.getSign(res.getKey2(), sent.header("time"), unique, sent.body), sent.header("sign"));
        // The signature must not also match key1, which proves the key really changed.
        assertNotEquals(DigestHelper.getSign(PluginInfo.getSecretKey(), sent.header("time"), unique, sent.body), sent.header("sign"));
        assertEquals(1, ((UserConInfoResp) trans.getResData()).getContactPerm().getCallFlag());
    }

    @Test
    public void aReplyWithABadSignGivesTheSignError() throws Exception {
        // a key2 the server does not know (a session it has ended): its reply comes back unsigned
        FNHttpsPolicy.setKey2("0123456789abcdef0123456789abcdef");
        HttpTrans trans = LoginHttpClient.netLogin("alice", "Local#2024");
        awaitRemote(trans);
        // The reply to a session key the server does not know fails signature checking and reports
        // as ERROR_AUTH.
        assertEquals(AppHttpResCode.ERROR_AUTH, trans.getResCode());
    }

    @Test
    public void anUnreachableServerGivesTheConnectError() throws Exception {
        // The server is stopped before the request, so the connection fails and HTTP_NET_FAIL is
        // reported instead of an HTTP status.
        server.stop();
        HttpTrans trans = LoginHttpClient.netLogin("alice", "Local#2024");
        awaitRemote(trans);
        assertEquals(AppHttpResCode.HTTP_NET_FAIL, trans.getResCode());
        assertFalse(trans.isSuccess());
    }

    @Test
    public void offlineTheRequestIsNotSentAndGivesTheDisconnectCode() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without an active network the client refuses to send, which is why wire stays empty.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        HttpTrans trans = LoginHttpClient.netLogin("alice", "Local#2024");
        awaitRemote(trans);
        assertEquals(AppHttpResCode.NETWORK_DISCONNECT, trans.getResCode());
        assertTrue(wire.isEmpty());
    }

    @Test
    public void anHttpErrorStatusGivesItsCodeAndATimeoutTheTimeoutCode() throws Exception {
        // a server at the app's address that answers the first request 503 and never answers the second
        try (ServerSocket socket = new ServerSocket(0, 5, InetAddress.getLoopbackAddress())) {
            List<Socket> held = new CopyOnWriteArrayList<>();
            // The first connection gets a 503 with an empty body and is closed; the second is
            // accepted and held open without an answer, so that request can only end by read
            // timeout.
            Thread serve = new Thread(() -> {
                try {
                    Socket first = socket.accept();
                    first.getOutputStream().write("HTTP/1.1 503 Unavailable\r\nContent-Length: 0\r\nConnection: close\r\n\r\n"
                            .getBytes(StandardCharsets.US_ASCII));
                    first.close();
                    held.add(socket.accept());
                } catch (IOException ignored) {
                    // closed at the end of the test
                }
            });
            // A daemon thread, so a blocked accept cannot keep the JVM alive after the test.
            serve.setDaemon(true);
            serve.start();
            // The keys are copied to an array first, and every environment's URL is then replaced,
            // so whichever environment is active sends to this socket.
            for (String env : ServerAddresses2.urlMap.keySet().toArray(new String[0])) {
                ServerAddresses2.urlMap.put(env, "http://127.0.0.1:" + socket.getLocalPort() + "/x");
            }
            // A one-second read timeout makes the unanswered request fail quickly; the finally
            // block puts back 30 seconds for the other tests on the shared client.
            HttpsConnect.client.setReadTimeout(1, TimeUnit.SECONDS);
            try {
                HttpTrans refused = LoginHttpClient.netLogin("alice", "Local#2024");
                awaitRemote(refused);
                // A non-2xx HTTP status is reported as the result code itself, here 503.
                assertEquals(503, refused.getResCode());

                HttpTrans unanswered = LoginHttpClient.netLogin("alice", "Local#2024");
                awaitRemote(unanswered);
                assertEquals(AppHttpResCode.SYSTEM_TIMEOUT, unanswered.getResCode());
            } finally {
                HttpsConnect.client.setReadTimeout(30, TimeUnit.SECONDS);
                for (Socket s : held) {
                    s.close();
                }
            }
        }
    }

    @Test
    public void aBackgroundRequestStoredWhileTheServerIsDownIsSentOnceItIsBack() throws Exception {
        HttpTrans login = LoginHttpClient.netLogin("alice", "Local#2024");
        awaitRemote(login);
        FNHttpsPolicy.setKey2(((LoginResInfo) login.getResData()).getKey2());
        // Uses the kept login session.
        AppRun.start(AppRun.loginKept());
        // an IM login resumes the login sync and the background executor, whose first poll finds nothing stored
        LoginPluginHelper.onNimAutoLogin();
        // The background executor runs on its own HandlerThread, so that thread's looper is driven
        // directly rather than the main looper.
        Looper executor = backgroundLooper("BgExecuter");
        // Advances that looper's clock by 31 seconds so its delayed poll runs now.
        shadowOf(executor).idleFor(Duration.ofSeconds(31));

        server.stop();
        // With the server down, this background request fails and is stored, which the wait below
        // confirms as exactly one record.
        NimHttpClient.setSessionTop("10002", SessionTypeEnum.P2P);
        AppRun.waitFor("stored", () -> new BgRecodeTableHelper().getAllRecords().size() == 1);

        // the server back: the executor's next poll sends it
        server.start();
        // Points the app at the server again after the restart, in the same way as setUp did.
        CompanyServer.pointAppAt(server);
        shadowOf(executor).idleFor(Duration.ofSeconds(31));
        // Success is seen on the server side, where the session top is now recorded for the seed
        // user, and then locally, where the stored record has been removed.
        AppRun.waitFor("430 sent again", () -> server.messaging.tops(Company.SEED_UID).contains("10002"));
        AppRun.waitFor("record deleted", () -> new BgRecodeTableHelper().getAllRecords().isEmpty());
    }

    /**
     * Scans every live thread for a HandlerThread with this exact name; it fails with an
     * AssertionError if the executor was never started.
     */
    private static Looper backgroundLooper(String name) {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof HandlerThread && name.equals(thread.getName())) {
                return ((HandlerThread) thread).getLooper();
            }
        }
        throw new AssertionError("no thread " + name);
    }

    /**
     * Returns the first matching request in sending order. The slash prevents partial matches: cmd
     * 7 matches a path ending in /7 but not one ending in /17.
     */
    private Sent sentTo(int cmd) {
        for (Sent sent : wire) {
            if (sent.path.endsWith("/" + cmd)) {
                return sent;
            }
        }
        throw new AssertionError("no request to cmd " + cmd + " in " + wire.size() + " sent");
    }

    /**
     * Polls for up to 10 seconds. Each round idles the main looper so that posted bus events are
     * delivered, then checks for a Remote whose body is this transaction, then sleeps 50 ms; on
     * timeout the failure message includes the transaction's result code.
     */
    private Remote awaitRemote(HttpTrans trans) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Remote remote : received) {
                if (remote.getBody() == trans) {
                    return remote;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no Remote for the request (code " + trans.getResCode() + ")");
    }
}
