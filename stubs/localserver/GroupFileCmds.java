// Stand-in for the company server's team-disk files (cmds 573 one entry, 581 ticket, 582 start upload, 583 uploaded range; the file bytes of 570's entries, which an unfinished upload can't make) and for the team-disk file and preview server ({host}/drive/api/group/...: upload, download, read; an upload broken off keeps what arrived).
package localserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import localserver.Company.User;
import localserver.CompanyServer.Fail;
import localserver.CompanyServer.Handler;
import localserver.CompanyServer.Req;

public final class GroupFileCmds {
    private final CompanyServer server;
    private final Company company;
    /** Tickets handed out: ticket -> "uid/groupId". */
    private final Map<String, String> tickets = new HashMap<>();
    /** Uploads by transmitId: groupId and the bytes received so far. */
    private final Map<String, String> transmitGroups = new HashMap<>();
    private final Map<String, byte[]> transmits = new HashMap<>();
    /** The file size that each upload announced (582). */
    private final Map<String, Long> transmitSizes = new HashMap<>();
    /** A break of the next upload (breakNextUpload): its byte count, the latch counted down as it stalls, the latch that breaks it. */
    private int breakAfter = -1;
    private java.util.concurrent.CountDownLatch breakStalled;
    private java.util.concurrent.CountDownLatch breakCut;
    /** The bytes of upload bodies that the file server has taken in, all uploads together. */
    private final java.util.concurrent.atomic.AtomicLong received = new java.util.concurrent.atomic.AtomicLong();
    /** The bytes of each file entry (fileId) of the group disk. */
    final Map<Long, byte[]> contents = new HashMap<>();

    private GroupFileCmds(CompanyServer server) {
        this.server = server;
        this.company = server.company;
    }

    /** Registered after TeamDiskCmds: the group disk's entry cmds are wrapped so that files carry their bytes and size. */
    static GroupFileCmds register(CompanyServer s) {
        GroupFileCmds c = new GroupFileCmds(s);
        s.on(581, c::ticket);
        s.on(582, c::startUpload);
        s.on(583, c::range);
        Handler page = s.handler(585);
        s.on(573, r -> c.file(r, page));
        Handler create = s.handler(570);
        s.on(570, r -> c.created(r, create.handle(c.finished(r))));
        for (int cmd : new int[]{571, 572, 578, 585}) {
            Handler h = s.handler(cmd);
            if (h != null) {
                s.on(cmd, r -> c.sized(h.handle(r)));
            }
        }
        return c;
    }

    private Object ticket(Req r) throws Fail {
        User me = r.me();
        String ticket = Company.randomHex(16);
        tickets.put(ticket, me.uid + "/" + r.str("tid"));
        JSONObject o = new JSONObject();
        o.put("ticket", ticket);
        return o;
    }

    private Object startUpload(Req r) throws Fail {
        r.me();
        String id = Company.randomHex(12);
        transmitGroups.put(id, r.str("groupId"));
        transmits.put(id, new byte[0]);
        transmitSizes.put(id, r.num("fileSize"));
        JSONObject o = new JSONObject();
        o.put("location", "group/file/transmit/" + id);
        return o;
    }

    /** One entry of the group disk as it is now (read through the group's full change page, 585), with its size. */
    private Object file(Req r, Handler page) throws Fail {
        JSONObject q = new JSONObject();
        q.put("groupId", r.str("groupId"));
        Object all = page.handle(new Req(r.server, 585, r.uid, r.unique, q));
        for (Object e : ((JSONObject) all).getJSONArray("values")) {
            JSONObject entry = (JSONObject) e;
            if (entry.getLongValue("fileId") == r.num("fileId") && !entry.getBooleanValue("deleted")) {
                return sized(entry);
            }
        }
        throw new Fail(404, "no such file");
    }

    /** "0-{last byte index}" of what the upload holds ("0-0" when nothing). */
    private Object range(Req r) throws Fail {
        r.me();
        byte[] got = transmits.get(r.str("transmitId"));
        if (got == null || !r.str("groupId").equals(transmitGroups.get(r.str("transmitId")))) {
            throw new Fail(404, "no such upload");
        }
        JSONObject o = new JSONObject();
        o.put("range", "0-" + Math.max(0, got.length - 1));
        return o;
    }

    /** A file entry is made from a finished upload only: one that holds fewer bytes than it announced is refused. */
    private Req finished(Req r) throws Fail {
        String transmit = r.str("transmitId");
        byte[] got = transmit == null ? null : transmits.get(transmit);
        if (got != null && !r.body.getBooleanValue("dir") && got.length < transmitSizes.getOrDefault(transmit, 0L)) {
            throw new Fail(400, "upload not finished");
        }
        return r;
    }

    /**
     * A network break for a test: the next upload stalls once the server holds the given number of its bytes (stalled
     * is counted down then) and breaks off when cut is counted down: the bytes that arrived are kept, the app gets an error.
     */
    public synchronized void breakNextUpload(int bytes, java.util.concurrent.CountDownLatch stalled, java.util.concurrent.CountDownLatch cut) {
        breakAfter = bytes;
        breakStalled = stalled;
        breakCut = cut;
    }

    /** The bytes of upload bodies that the file server has taken in so far. */
    public long receivedBytes() {
        return received.get();
    }

    /** A file entry made from a finished upload takes over its bytes. */
    private Object created(Req r, Object entry) {
        String transmit = r.str("transmitId");
        if (entry instanceof JSONObject && transmit != null && transmits.containsKey(transmit) && !r.body.getBooleanValue("dir")) {
            contents.put(((JSONObject) entry).getLong("fileId"), transmits.remove(transmit));
            transmitGroups.remove(transmit);
            transmitSizes.remove(transmit);
        }
        return sized(entry);
    }

    /** Entries (alone, in a list, or in a page's "values") with the size of their bytes. */
    private Object sized(Object o) {
        if (o instanceof JSONArray) {
            ((JSONArray) o).forEach(this::sized);
        } else if (o instanceof JSONObject) {
            JSONObject e = (JSONObject) o;
            byte[] bytes = e.containsKey("fileId") ? contents.get(e.getLong("fileId")) : null;
            if (bytes != null) {
                e.put("size", bytes.length);
            }
            sized(e.get("values"));
        }
        return o;
    }

    /**
     * The logged-in caller of a file-server request: the uid header (Base64) of the app's requests, or x_userId with
     * its ticket for a web view's; a ticket, when sent, must be the user's own for the group.
     */
    private User caller(HttpExchange ex, Map<String, String> q) {
        String uidB64 = ex.getRequestHeaders().getFirst("uid");
        String ticket = q.get("x_ticket");
        String uid = uidB64 != null ? new String(Base64.getDecoder().decode(uidB64), StandardCharsets.UTF_8) : ticket != null ? q.get("x_userId") : null;
        User u = uid == null ? null : company.userByUid(uid);
        if (u == null || server.key2ByUid.get(u.uid) == null) {
            return null;
        }
        return ticket == null || (u.uid + "/" + q.get("groupId")).equals(tickets.get(ticket)) ? u : null;
    }

    /**
     * {host}/drive/api/group/file?method=upload (query: groupId, transmitId; body: the file from its start point),
     * =download (form: fileId; Range resumes), =read (query: fileId; a text file's preview); api/group/preview?method=convert
     * (an office file's preview) has no converter here.
     */
    void handle(HttpExchange ex) throws IOException {
        try {
            Map<String, String> q = form(ex.getRequestURI().getRawQuery());
            int breakAt;
            java.util.concurrent.CountDownLatch stalled, cut;
            synchronized (this) {
                breakAt = "upload".equals(q.get("method")) ? breakAfter : -1;
                stalled = breakStalled;
                cut = breakCut;
                if (breakAt >= 0) {
                    breakAfter = -1;
                }
            }
            if (breakAt >= 0) {
                byte[] part = ex.getRequestBody().readNBytes(breakAt);
                received.addAndGet(part.length);
                synchronized (company) {
                    if (caller(ex, q) != null && String.valueOf(q.get("groupId")).equals(transmitGroups.get(q.get("transmitId")))) {
                        transmits.put(q.get("transmitId"), part);
                    }
                }
                stalled.countDown();
                try {
                    cut.await();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                send(ex, 500, "{\"error\":500,\"message\":\"connection broken\"}".getBytes(StandardCharsets.UTF_8));
                return;
            }
            byte[] body = CompanyServer.read(ex.getRequestBody());
            if ("download".equals(q.get("method"))) {
                q.putAll(form(new String(body, StandardCharsets.UTF_8)));
            }
            synchronized (company) {
                if (caller(ex, q) == null) {
                    send(ex, 401, "{\"error\":401,\"message\":\"not logged in\"}".getBytes(StandardCharsets.UTF_8));
                } else if ("upload".equals(q.get("method"))) {
                    byte[] got = transmits.get(q.get("transmitId"));
                    if (got == null || !String.valueOf(q.get("groupId")).equals(transmitGroups.get(q.get("transmitId")))) {
                        send(ex, 404, "{\"error\":404,\"message\":\"no such upload\"}".getBytes(StandardCharsets.UTF_8));
                        return;
                    }
                    received.addAndGet(body.length);
                    // a resumed upload starts again at the last byte index that 583 reported
                    ByteArrayOutputStream all = new ByteArrayOutputStream();
                    all.write(got, 0, Math.max(0, got.length - 1));
                    all.write(body);
                    transmits.put(q.get("transmitId"), got.length == 0 ? body : all.toByteArray());
                    send(ex, 200, new byte[0]);
                } else if ("convert".equals(q.get("method"))) {
                    send(ex, 415, "{\"error\":415,\"message\":\"no converter here\"}".getBytes(StandardCharsets.UTF_8));
                } else {
                    byte[] bytes = contents.get(Long.parseLong(String.valueOf(q.get("fileId"))));
                    String range = ex.getRequestHeaders().getFirst("Range");
                    int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D*(\\d+)-.*", "$1"));
                    if (bytes == null) {
                        send(ex, 404, "{\"error\":404,\"message\":\"no such file\"}".getBytes(StandardCharsets.UTF_8));
                    } else {
                        if ("read".equals(q.get("method"))) {
                            ex.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8"); // the office viewer's preview of a text file
                        }
                        send(ex, from > 0 ? 206 : 200, Arrays.copyOfRange(bytes, Math.min(from, bytes.length), bytes.length));
                    }
                }
            }
        } finally {
            ex.close();
        }
    }

    private static Map<String, String> form(String raw) {
        Map<String, String> q = new HashMap<>();
        for (String pair : raw == null || raw.isEmpty() ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                q.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return q;
    }

    private static void send(HttpExchange ex, int status, byte[] body) throws IOException {
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }
}
