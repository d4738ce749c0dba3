// Stand-in for the company server: a loopback HTTP server speaking the app's protocol (cmd URLs, DES+Base64 bodies, signed headers) through the app's own SecretHelper/DigestHelper.
package localserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.LocalImServer;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.config.PluginInfo;
import im.yixin.b.qiye.common.config.server.ServerAddresses2;
import im.yixin.b.qiye.network.http.util.DigestHelper;
import im.yixin.b.qiye.network.http.util.SecretHelper;

/**
 * The server: requests arrive at {base}/{cmd}; the sign is checked against the key the client used
 * (key2 of the uid's session, else key1), the body is decrypted, the cmd's handler answers from
 * {@link Company} state, and the reply {"code","msg","result"} goes back encrypted and signed with
 * the same key. A request whose sign fits no key is answered unsigned, which the app reports as
 * -108. File bytes live under {host}/files/{name} (PUT/POST store, GET serve).
 */
public final class CompanyServer {

    /** The account the IM pushes of this server come from. */
    public static final String SERVER_ACCOUNT = "fn_server";

    /** A handler of one cmd: returns the "result" payload (null for none) or throws a Fail. */
    public interface Handler {
        Object handle(Req req) throws Fail;
    }

    /** A refused request: its code and msg go back in the reply body. */
    public static final class Fail extends Exception {
        final int code;

        public Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** One decoded request. */
    public static final class Req {
        public final int cmd;
        public final String uid;
        public final String unique;
        public final JSONObject body;
        final CompanyServer server;

        Req(CompanyServer server, int cmd, String uid, String unique, JSONObject body) {
            this.server = server;
            this.cmd = cmd;
            this.uid = uid;
            this.unique = unique;
            this.body = body;
        }

        public String str(String name) {
            return body.getString(name);
        }

        public long num(String name) {
            Long value = body.getLong(name);
            return value == null ? 0L : value;
        }

        /** The logged-in user who sent this request, or 401. */
        public Company.User me() throws Fail {
            Company.User user = server.company.userByUid(uid);
            if (user == null || server.key2ByUid.get(uid) == null) {
                throw new Fail(401, "not logged in");
            }
            return user;
        }

        /** A password field, sent encrypted with the key1-derived key of this request (FNHttpsPolicy.encryptPW). */
        public String password(String name) {
            String value = str(name);
            return value == null ? null : SecretHelper.decrypt(SecretHelper.calculateKey(PluginInfo.getSecretKey(), unique), value);
        }
    }

    public final Company company = new Company(this);
    final Map<String, String> key2ByUid = new ConcurrentHashMap<>();
    final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final Map<Integer, Handler> handlers = new HashMap<>();
    private HttpServer server;
    private ExecutorService executor;

    public CompanyServer() {
        LoginCmds.register(this);
        ContactCmds.register(this);
        SettingsCmds.register(this);
        MineCmds.register(this);
        WorkCmds.register(this);
        FriendCmds.register(this);
        DiskCmds.register(this);
    }

    void on(int cmd, Handler handler) {
        handlers.put(cmd, handler);
    }

    /** Fills the company with the seed data (see {@link Company#seed()}); returns this. */
    public CompanyServer seed() {
        company.seed();
        return this;
    }

    public synchronized void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/x/", this::api);
        server.createContext("/files/", this::file);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "company-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.start();
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
            executor.shutdownNow();
        }
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String host() {
        return "http://127.0.0.1:" + getPort();
    }

    public String baseUrl() {
        return host() + "/x";
    }

    /** The download address of a stored file. */
    public String fileUrl(String name) {
        return host() + "/files/" + name;
    }

    /** Points the app's main API address (every env of ServerAddresses2.urlMap, "r" included) at this server. */
    public static void pointAppAt(CompanyServer server) {
        for (String env : ServerAddresses2.urlMap.keySet().toArray(new String[0])) {
            ServerAddresses2.urlMap.put(env, server.baseUrl());
        }
        ServerAddresses2.urlMap.put(ServerAddresses2.rel, server.baseUrl());
    }

    /** A server push to the logged-in app: an IM custom notification {"cmd":N,"body":{...}} as FNParser reads it. */
    public void push(int cmd, Object body) {
        JSONObject json = new JSONObject();
        json.put("cmd", cmd);
        json.put("body", body == null ? new JSONObject() : body);
        LocalImServer.pushCustomNotification(SERVER_ACCOUNT, json.toJSONString());
    }

    /** Hands out a new key2 for a user: the key of the user's requests from then on. */
    String newKey2(Company.User user) {
        String key2 = Company.randomHex(32);
        key2ByUid.put(user.uid, key2);
        return key2;
    }

    /** A login: a new key2 and IM token, the token registered with the IM stand-in. */
    String openSession(Company.User user) {
        user.nimToken = Company.randomHex(32);
        LocalImServer.registerAccount(user.uid, user.nimToken);
        return newKey2(user);
    }

    // ---------------------------------------------------------------- HTTP

    private void api(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            int cmd;
            try {
                cmd = Integer.parseInt(path.substring(path.lastIndexOf('/') + 1));
            } catch (NumberFormatException e) {
                send(ex, 404, new byte[0]);
                return;
            }
            String raw = new String(read(ex.getRequestBody()), StandardCharsets.UTF_8);
            Headers in = ex.getRequestHeaders();
            String time = in.getFirst("time");
            String unique = in.getFirst("unique");
            String uidB64 = in.getFirst("uid");
            String uid = uidB64 == null ? "0" : SecretHelper.base64DecodeAsString(uidB64);
            String key = null;
            for (String candidate : new String[]{key2ByUid.get(uid), PluginInfo.getSecretKey()}) {
                if (candidate != null && DigestHelper.getSign(candidate, time, unique, raw).equals(in.getFirst("sign"))) {
                    key = candidate;
                    break;
                }
            }
            if (key == null) {
                // Refused: an unsigned reply, which the app's sign check turns into -108.
                ex.getResponseHeaders().add("time", String.valueOf(System.currentTimeMillis() / 1000L));
                ex.getResponseHeaders().add("unique", unique == null ? "" : unique);
                send(ex, 200, "refused".getBytes(StandardCharsets.UTF_8));
                return;
            }
            Handler handler = handlers.get(cmd);
            if (handler == null) {
                send(ex, 404, new byte[0]);
                return;
            }
            String desKey = SecretHelper.calculateKey(key, unique);
            String text = SecretHelper.decrypt(desKey, raw);
            JSONObject reply = new JSONObject();
            try {
                // A list body (e.g. 438's favours) is kept under "list".
                Object parsed = text == null || text.isEmpty() ? null : JSON.parse(text);
                JSONObject body = parsed instanceof JSONObject ? (JSONObject) parsed : new JSONObject();
                if (parsed instanceof JSONArray) {
                    body.put("list", parsed);
                }
                Object result;
                synchronized (company) {
                    result = handler.handle(new Req(this, cmd, uid, unique, body));
                }
                reply.put("code", 200);
                reply.put("msg", "");
                reply.put("result", result);
            } catch (Fail fail) {
                reply.put("code", fail.code);
                reply.put("msg", fail.getMessage());
            } catch (RuntimeException e) {
                reply.put("code", 400);
                reply.put("msg", String.valueOf(e));
            }
            String out = SecretHelper.encrypt(desKey, reply.toJSONString());
            String now = String.valueOf(System.currentTimeMillis() / 1000L);
            Headers headers = ex.getResponseHeaders();
            headers.add("time", now);
            headers.add("unique", unique);
            headers.add("sign", DigestHelper.getSign(key, now, unique, out));
            send(ex, 200, out.getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void file(HttpExchange ex) throws IOException {
        try {
            String name = ex.getRequestURI().getPath().substring("/files/".length());
            String method = ex.getRequestMethod();
            if ("PUT".equals(method) || "POST".equals(method)) {
                files.put(name, read(ex.getRequestBody()));
                send(ex, 200, fileUrl(name).getBytes(StandardCharsets.UTF_8));
            } else {
                byte[] bytes = files.get(name);
                send(ex, bytes == null ? 404 : 200, bytes == null ? new byte[0] : bytes);
            }
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, byte[] body) throws IOException {
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
