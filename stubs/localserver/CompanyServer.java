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
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.config.PluginInfo;
import com.netease.cloud.nos.android.multipart.protocol.Protocol;
import com.netease.yunxin.kit.roomkit.impl.repository.ServerConfig;
import im.yixin.b.qiye.common.config.server.ServerAddresses2;
import im.yixin.b.qiye.module.clouddisk.util.network.NetworkUtils;
import im.yixin.b.qiye.network.http.util.DigestHelper;
import im.yixin.b.qiye.network.http.util.SecretHelper;
import im.yixin.b.qiye.network.http.util.SecretHelper2;
import sip.SipConfig;
import upload.NosUploader;

/**
 * The server: requests arrive at {base}/{cmd}; the sign is checked against the key the client used
 * (key2 of the uid's session, else key1), the body is decrypted, the cmd's handler answers from
 * {@link Company} state, and the reply {"code","msg","result"} goes back encrypted and signed with
 * the same key. A request whose sign fits no key is answered unsigned, which the app reports as
 * -108. File bytes live under {host}/files/{name} (PUT/POST store, GET serve); the same path is the NOS
 * endpoint (bucket "files") of the multipart upload protocol. VoIP cmds also answer plain JSON at
 * {host}/api/v1/voip/ecp/app/..., the room server under {host}/scene/apps/..., signed GETs under {host}/qr/.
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
    /** NOS upload token -> the object key it was handed out for (1152). */
    final Map<String, String> nosTokens = new ConcurrentHashMap<>();
    /** Multipart uploads in progress: uploadId -> part number -> bytes. */
    private final Map<String, TreeMap<Integer, byte[]>> uploads = new ConcurrentHashMap<>();
    private final Map<Integer, Handler> handlers = new HashMap<>();
    /** VoIP cmds: their replies are {"code","message","data"}; path under /api/v1/voip/ecp/app/ -> cmd. */
    private final Set<Integer> voipCmds = new HashSet<>();
    private final Map<String, Integer> voipPaths = new HashMap<>();
    /** The uid of the latest login (signed GETs carry no uid). */
    volatile String lastUid;
    final RoomServer rooms = new RoomServer(this);
    /** State of the login-sync cmds (emoji, seniors, rule levels) and of SMS, meetings, SIP, team disks. */
    public SyncCmds sync;
    public SmsCmds sms;
    public MeetingCmds meetings;
    public SipCmds sip;
    public MessagingCmds messaging;
    public TeamCmds teams;
    public GroupFileCmds groupFiles;
    public TeamDiskCmds teamDisk;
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
        SyncCmds.register(this);
        SmsCmds.register(this);
        MeetingCmds.register(this);
        SipCmds.register(this);
        teamDisk = TeamDiskCmds.register(this);
        groupFiles = GroupFileCmds.register(this);
        teams = TeamCmds.register(this);
        MessagingCmds.register(this);
        MeCmds.register(this);
    }

    Handler handler(int cmd) {
        return handlers.get(cmd);
    }

    void on(int cmd, Handler handler) {
        handlers.put(cmd, handler);
    }

    /** A VoIP cmd: answered at /x/{cmd} (and /x/-{cmd} in test mode) and at its plain path. */
    void onVoip(int cmd, String path, Handler handler) {
        handlers.put(cmd, handler);
        voipCmds.add(cmd);
        if (path != null) {
            voipPaths.put(path, cmd);
        }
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
        server.createContext("/drive/", groupFiles::handle);
        server.createContext("/api/v1/voip/ecp/app/", this::voip);
        server.createContext("/scene/apps/", rooms::handle);
        server.createContext("/qr/", this::signedGet);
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
        NosUploader.nosEndPoint = "127.0.0.1:" + server.getPort();
        Protocol.SCHEME = "http";
        SipConfig.voipServer = server.host();
        ServerConfig.pointDefaultAt(server.host() + "/");
        NetworkUtils.driveUrl = NetworkUtils.driveTestUrl = NetworkUtils.previewUrl = NetworkUtils.previewTestUrl = server.host() + "/drive/";
    }

    /** A login QR code / team QR code address as the app scans it (answered by signed GET). */
    public String qrUrl(String kind, String id) {
        return host() + "/qr/" + kind + "?id=" + id;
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
    public String openSession(Company.User user) {
        lastUid = user.uid;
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
            if (cmd < 0) {
                plain(ex, -cmd, raw, ex.getRequestHeaders().getFirst("uid"));
                return;
            }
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
                System.err.println("CompanyServer: no handler for cmd " + cmd);
                send(ex, 404, new byte[0]);
                return;
            }
            String desKey = SecretHelper.calculateKey(key, unique);
            String text = SecretHelper.decrypt(desKey, raw);
            String out = SecretHelper.encrypt(desKey, answer(handler, cmd, uid, unique, text).toJSONString());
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

    /** Runs a cmd's handler on a decoded body: {"code","msg","result"}, or {"code","message","data"} for VoIP cmds. */
    private JSONObject answer(Handler handler, int cmd, String uid, String unique, String text) {
        boolean voip = voipCmds.contains(cmd);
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
            reply.put(voip ? "message" : "msg", "");
            reply.put(voip ? "data" : "result", result);
        } catch (Fail fail) {
            reply.put("code", fail.code);
            reply.put(voip ? "message" : "msg", fail.getMessage());
        } catch (RuntimeException e) {
            reply.put("code", 400);
            reply.put(voip ? "message" : "msg", String.valueOf(e));
        }
        return reply;
    }

    /** A test-mode (negative cmd) request: plain JSON both ways; the caller is the uid header's, if it has a session. */
    private void plain(HttpExchange ex, int cmd, String raw, String uidB64) throws IOException {
        Handler handler = handlers.get(cmd);
        if (handler == null) {
            System.err.println("CompanyServer: no handler for cmd -" + cmd);
            send(ex, 404, new byte[0]);
            return;
        }
        String uid = uidB64 == null ? lastUid : SecretHelper.base64DecodeAsString(uidB64);
        send(ex, 200, answer(handler, cmd, uid, null, raw).toJSONString().getBytes(StandardCharsets.UTF_8));
    }

    private void voip(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring("/api/v1/voip/ecp/app/".length());
            Integer cmd = voipPaths.get(path);
            if (cmd == null) {
                send(ex, 404, new byte[0]);
                return;
            }
            plain(ex, cmd, new String(read(ex.getRequestBody()), StandardCharsets.UTF_8), ex.getRequestHeaders().getFirst("uid"));
        } finally {
            ex.close();
        }
    }

    /**
     * A signed GET of a scanned QR address (FNSignGetHttpsTrans): the reply is encrypted with the key of
     * the unique parameter (SecretHelper2 over the session's key2). login: the QR login code is confirmed;
     * group: the team behind the code.
     */
    private void signedGet(HttpExchange ex) throws IOException {
        try {
            String kind = ex.getRequestURI().getPath().substring("/qr/".length());
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            // the app adds its uid (Base64) and signs the address with its key2
            String uidB64 = q.get("uid");
            String uid = uidB64 != null ? SecretHelper.base64DecodeAsString(uidB64) : lastUid;
            String key2 = uid == null ? null : key2ByUid.get(uid);
            if (uidB64 != null && key2 != null && !DigestHelper.getURLSign(key2, q.get("timestamp"), uidB64).equals(q.get("signature"))) {
                key2 = null;
            }
            JSONObject reply = new JSONObject();
            synchronized (company) {
                Company.User me = uid == null ? null : company.userByUid(uid);
                JSONObject result = me == null || key2 == null ? null : company.scanQr(kind, q.get("id"), me);
                reply.put("code", result == null ? 404 : 200);
                reply.put("msg", "");
                reply.put("result", result);
            }
            String text = reply.toJSONString();
            String out = key2 == null ? text : SecretHelper2.encrypt(SecretHelper.calculateKey(key2, q.get("unique")), text);
            send(ex, 200, out.getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            q.put(eq < 0 ? pair : pair.substring(0, eq), eq < 0 ? "" : java.net.URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return q;
    }

    private static final Pattern PART = Pattern.compile("<PartNumber>(\\d+)</PartNumber>");

    private static byte[] xml(String root, String... pairs) {
        StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><").append(root).append('>');
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            b.append('<').append(pairs[i]).append('>').append(pairs[i + 1]).append("</").append(pairs[i]).append('>');
        }
        return b.append("</").append(root).append('>').toString().getBytes(StandardCharsets.UTF_8);
    }

    static String md5(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The NOS multipart calls on bucket "files": POST ?uploads opens an upload, PUT ?partNumber&uploadId
     * stores a part (ETag = its MD5), POST ?uploadId joins the listed parts into the file, DELETE ?uploadId
     * drops it. Each needs the x-nos-token handed out for that key; errors are NOS Error XML.
     */
    private boolean nos(HttpExchange ex, String key, String method, Map<String, String> q) throws IOException {
        String uploadId = q.get("uploadId");
        if (!q.containsKey("uploads") && uploadId == null) {
            return false;
        }
        if (!key.equals(nosTokens.get(String.valueOf(ex.getRequestHeaders().getFirst(Protocol.HEADER_KEY_TOKEN))))) {
            send(ex, 403, xml("Error", "Code", "AccessDenied", "Message", "bad token"));
            return true;
        }
        TreeMap<Integer, byte[]> parts = uploadId == null ? null : uploads.get(uploadId);
        if (uploadId != null && parts == null) {
            send(ex, 404, xml("Error", "Code", "NoSuchUpload", "Message", uploadId));
            return true;
        }
        if (q.containsKey("uploads") && "POST".equals(method)) {
            String id = Company.randomHex(16);
            uploads.put(id, new TreeMap<>());
            send(ex, 200, xml("InitiateMultipartUploadResult", "Bucket", "files", "Key", key, "UploadId", id));
        } else if ("PUT".equals(method)) {
            byte[] part = read(ex.getRequestBody());
            parts.put(Integer.parseInt(q.get("partNumber")), part);
            ex.getResponseHeaders().add(Protocol.HEADER_KEY_ETAG, md5(part));
            send(ex, 200, new byte[0]);
        } else if ("POST".equals(method)) {
            ByteArrayOutputStream whole = new ByteArrayOutputStream();
            Matcher m = PART.matcher(new String(read(ex.getRequestBody()), StandardCharsets.UTF_8));
            while (m.find()) {
                byte[] part = parts.get(Integer.parseInt(m.group(1)));
                if (part == null) {
                    send(ex, 400, xml("Error", "Code", "InvalidPart", "Message", m.group(1)));
                    return true;
                }
                whole.write(part);
            }
            uploads.remove(uploadId);
            files.put(key, whole.toByteArray());
            send(ex, 200, xml("CompleteMultipartUploadResult", "Location", fileUrl(key), "Bucket", "files", "Key", key,
                    "ETag", md5(whole.toByteArray())));
        } else if ("DELETE".equals(method)) {
            uploads.remove(uploadId);
            send(ex, 200, new byte[0]);
        } else {
            send(ex, 405, xml("Error", "Code", "MethodNotAllowed", "Message", method));
        }
        return true;
    }

    private void file(HttpExchange ex) throws IOException {
        try {
            String name = ex.getRequestURI().getPath().substring("/files/".length());
            String method = ex.getRequestMethod();
            if (nos(ex, name, method, query(ex.getRequestURI().getRawQuery()))) {
                return;
            }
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

    static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
