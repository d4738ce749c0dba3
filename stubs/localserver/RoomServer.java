// Stand-in for the room server the room kit calls (ServerConfig address, paths scene/apps/{appKey}/...): login, rooms, members, properties, streams, RTC channel, messages; room events go to the app as IM pass-through data. The room of a video meeting booked on the company server (its confRoomId) opens on first use.
package localserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.LocalImServer;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import localserver.CompanyServer.Fail;

/**
 * Replies are NEResult {"code":0,"msg","requestId","ts","data"}; a refused call has a non-zero code.
 * Each room keeps its detail (RoomDetail-shaped), its members (RoomMember-shaped) and a sequence that
 * every change raises; the change goes out as a room event {"cmd","roomUuid","appKey","sequence",
 * "detail"} as RoomEventFactory reads it.
 */
final class RoomServer {
    private final CompanyServer server;
    /** user -> token of the room accounts (a company user's IM token also logs in). */
    private final Map<String, String> tokens = new LinkedHashMap<>();
    final Map<String, Room> rooms = new LinkedHashMap<>();
    private long nextRtcUid = 1000;

    static final class Room {
        String appKey;
        JSONObject detail;
        final Map<String, JSONObject> members = new LinkedHashMap<>();
        int sequence;
    }

    RoomServer(CompanyServer server) {
        this.server = server;
    }

    void handle(HttpExchange ex) throws IOException {
        try {
            String[] p = ex.getRequestURI().getPath().substring("/scene/apps/".length()).split("/");
            String body = new String(CompanyServer.read(ex.getRequestBody()), StandardCharsets.UTF_8);
            JSONObject reply = new JSONObject();
            try {
                Object data;
                synchronized (server.company) {
                    data = route(ex, p, ex.getRequestMethod(), body.isEmpty() ? new JSONObject() : JSON.parseObject(body));
                }
                reply.put("code", 0);
                reply.put("data", data);
            } catch (Fail fail) {
                reply.put("code", fail.code);
                reply.put("msg", fail.getMessage());
            }
            reply.put("requestId", Company.randomHex(8));
            reply.put("ts", System.currentTimeMillis());
            byte[] out = reply.toJSONString().getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().add("Content-Type", "application/json");
            ex.sendResponseHeaders(200, out.length);
            try (OutputStream o = ex.getResponseBody()) {
                o.write(out);
            }
        } finally {
            ex.close();
        }
    }

    /** p = appKey, version, then the path after it. */
    private Object route(HttpExchange ex, String[] p, String method, JSONObject body) throws Fail {
        String appKey = p[0];
        String what = p.length > 2 ? p[2] : "";
        if ("anonymous".equals(what)) {
            String user = "anon_" + Company.randomHex(8);
            tokens.put(user, Company.randomHex(32));
            LocalImServer.registerAccount(user, tokens.get(user));
            return account(appKey, user);
        }
        String user = ex.getRequestHeaders().getFirst("user");
        String token = ex.getRequestHeaders().getFirst("token");
        Company.User companyUser = server.company.userByUid(user);
        boolean ok = token != null && (token.equals(tokens.get(user)) || companyUser != null && token.equals(companyUser.nimToken));
        if (!ok) {
            throw new Fail(401, "bad token");
        }
        if ("login".equals(what) || "checkToken".equals(what)) {
            tokens.putIfAbsent(user, token);
            return account(appKey, user);
        }
        String roomUuid = p[3];
        Room room = rooms.get(roomUuid);
        String sub = p.length > 4 ? p[4] : "";
        if (sub.isEmpty() && "PUT".equals(method)) {
            return create(appKey, roomUuid, body);
        }
        if (room == null) {
            room = meetingRoom(appKey, roomUuid);
        }
        if (room == null) {
            throw new Fail(1004, "room not exist");
        }
        switch (sub) {
            case "":
                rooms.remove(roomUuid);
                JSONObject reason = new JSONObject();
                reason.put("reason", "CLOSE_BY_MEMBER");
                event(room, 50, reason);
                return null;
            case "entry":
            case "entryLive":
                return join(room, user, body);
            case "snapshot":
                JSONObject snap = new JSONObject();
                snap.put("room", room.detail);
                snap.put("members", room.members.values());
                JSONObject res = new JSONObject();
                res.put("sequence", room.sequence);
                res.put("snapshot", snap);
                return res;
            case "config":
                return template();
            case "properties":
                return roomProperty(room, p[5], method, body);
            case "rtc":
                return rtc(room, user, "join".equals(p[5]));
            case "send":
                return message(room, member(room, user), body);
            case "members":
                return member(room, user, p, method, body);
            default:
                throw new Fail(404, "no such call");
        }
    }

    /** The room token of a user (made on first use): the meeting account handed out by cmd 480. Room state is guarded by the company's lock, as the cmds' state is. */
    String tokenOf(String user) {
        return tokens.computeIfAbsent(user, k -> Company.randomHex(32));
    }

    /** Whether the user is in a room now. */
    boolean inRoom(String user) {
        for (Room room : rooms.values()) {
            if (room.members.containsKey(user)) {
                return true;
            }
        }
        return false;
    }

    /** The room of a video meeting booked on the company server (its confRoomId), opened on its first entry; null when there is none. */
    private Room meetingRoom(String appKey, String roomUuid) throws Fail {
        for (JSONObject m : server.meetings.meetings.values()) {
            if (m.getIntValue("state") == 1 && roomUuid.equals(m.getString("confRoomId"))) {
                JSONObject body = new JSONObject();
                body.put("roomName", m.getString("subject"));
                create(appKey, roomUuid, body);
                return rooms.get(roomUuid);
            }
        }
        return null;
    }

    private JSONObject account(String appKey, String user) {
        JSONObject a = new JSONObject();
        a.put("userUuid", user);
        a.put("userToken", tokens.get(user));
        a.put("imKey", appKey);
        Company.User u = server.company.userByUid(user);
        a.put("imToken", u != null ? u.nimToken : tokens.get(user));
        if (u != null) {
            // the company user's personal meeting number, as cmd 480 gives it
            a.put("privateMeetingNum", "8" + user);
        }
        a.put("rtcKey", appKey);
        return a;
    }

    private Object create(String appKey, String roomUuid, JSONObject body) throws Fail {
        if (rooms.containsKey(roomUuid)) {
            throw new Fail(1002, "room already exist");
        }
        Room room = new Room();
        room.appKey = appKey;
        JSONObject d = new JSONObject();
        d.put("roomUuid", roomUuid);
        d.put("roomName", body.getString("roomName"));
        d.put("password", body.getString("password"));
        d.put("rtcCid", roomUuid);
        JSONObject props = new JSONObject();
        JSONObject chatroom = new JSONObject();
        chatroom.put("chatroomId", roomUuid);
        props.put("chatroom", chatroom);
        JSONObject rtc = new JSONObject();
        rtc.put("startTime", System.currentTimeMillis());
        props.put("rtc", rtc);
        JSONObject extra = new JSONObject();
        JSONObject given = body.getJSONObject("properties");
        for (String k : given == null ? new java.util.HashSet<String>() : given.keySet()) {
            extra.put(k, value(given.get(k)));
        }
        props.put("extraProperties", extra);
        d.put("properties", props);
        room.detail = d;
        rooms.put(roomUuid, room);
        JSONObject res = new JSONObject();
        res.put("roomUuid", roomUuid);
        res.put("roomName", d.getString("roomName"));
        return res;
    }

    /** A property value as the kit reads it: {"value","time"}; a map value keeps its "value". */
    private static JSONObject value(Object v) {
        JSONObject o = new JSONObject();
        o.put("value", String.valueOf(v instanceof Map ? ((Map<?, ?>) v).get("value") : v));
        o.put("time", System.currentTimeMillis());
        return o;
    }

    private Object join(Room room, String user, JSONObject body) throws Fail {
        String password = room.detail.getString("password");
        if (password != null && !password.isEmpty() && !password.equals(body.getString("password"))) {
            throw new Fail(1020, "wrong password");
        }
        JSONObject m = room.members.get(user);
        if (m == null) {
            m = new JSONObject();
            m.put("userUuid", user);
            m.put("rtcUid", String.valueOf(nextRtcUid++));
            // Every new member is reported with clientType ANDROID whatever device joined, where a
            // room server reports the joining client's own type.
            m.put("clientType", "ANDROID");
            m.put("streams", new JSONObject());
            JSONObject props = new JSONObject();
            props.put("states", new JSONObject());
            JSONObject given = body.getJSONObject("properties");
            for (String k : given == null ? new java.util.HashSet<String>() : given.keySet()) {
                props.put(k, value(given.get(k)));
            }
            m.put("properties", props);
            room.members.put(user, m);
        }
        m.put("userName", body.getString("userName"));
        m.put("userIcon", body.getString("avatar"));
        m.put("role", body.getString("role"));
        JSONObject detail = new JSONObject();
        JSONArray list = new JSONArray();
        list.add(m);
        detail.put("members", list);
        event(room, 10, detail);
        JSONObject member = new JSONObject(m);
        member.put("rtcToken", Company.randomHex(32));
        member.put("rtcKey", room.appKey);
        JSONObject res = new JSONObject();
        res.put("room", room.detail);
        res.put("member", member);
        return res;
    }

    private static JSONObject ref(JSONObject m) {
        JSONObject r = new JSONObject();
        r.put("userUuid", m.getString("userUuid"));
        r.put("rtcUid", m.getString("rtcUid"));
        return r;
    }

    private JSONObject member(Room room, String user) throws Fail {
        JSONObject m = room.members.get(user);
        if (m == null) {
            throw new Fail(1019, "member not in room");
        }
        return m;
    }

    /** members/{userUuid}[/handoverRole | /properties/{key} | /streams/{type}]. */
    private Object member(Room room, String user, String[] p, String method, JSONObject body) throws Fail {
        JSONObject me = member(room, user);
        JSONObject target = member(room, p[5]);
        String sub = p.length > 6 ? p[6] : "";
        JSONObject detail = new JSONObject();
        if ("send".equals(sub)) {
            return message(room, me, body);
        } else if ("handoverRole".equals(sub)) {
            String role = me.getString("role");
            me.put("role", target.getString("role"));
            target.put("role", role);
            for (JSONObject m : new JSONObject[]{target, me}) {
                JSONObject d = new JSONObject();
                d.put("member", ref(m));
                d.put("role", m.getString("role"));
                event(room, 32, d);
            }
        } else if ("properties".equals(sub)) {
            JSONObject props = target.getJSONObject("properties");
            detail.put("operated", ref(target));
            if ("DELETE".equals(method)) {
                props.remove(p[7]);
                detail.put("key", p[7]);
                event(room, 31, detail);
            } else {
                JSONObject changed = new JSONObject();
                changed.put(p[7], value(body));
                props.putAll(changed);
                detail.put("properties", changed);
                event(room, 30, detail);
            }
        } else if ("streams".equals(sub)) {
            JSONObject streams = target.getJSONObject("streams");
            detail.put("member", ref(target));
            detail.put("operator", ref(me));
            if ("DELETE".equals(method)) {
                streams.remove(p[7]);
                detail.put("streamType", p[7]);
                event(room, 21, detail);
            } else {
                JSONObject state = new JSONObject();
                state.put("value", body.getIntValue("value"));
                streams.put(p[7], state);
                detail.put("streams", streams);
                event(room, 20, detail);
            }
        } else if ("DELETE".equals(method)) {
            room.members.remove(target.getString("userUuid"));
            JSONObject left = ref(target);
            JSONObject reason = new JSONObject();
            reason.put("type", target == me ? "LEAVE_BY_SELF" : "KICK_OUT");
            left.put("reason", reason);
            JSONArray list = new JSONArray();
            list.add(left);
            detail.put("members", list);
            detail.put("operator", ref(me));
            event(room, 11, detail);
        } else {
            detail.put("member", ref(target));
            if (body.getString("name") != null) {
                target.put("userName", body.getString("name"));
                detail.put("userName", body.getString("name"));
                event(room, 33, detail);
            }
            if (body.getString("role") != null) {
                target.put("role", body.getString("role"));
                JSONObject d = new JSONObject();
                d.put("member", ref(target));
                d.put("role", body.getString("role"));
                event(room, 32, d);
            }
        }
        return null;
    }

    private Object roomProperty(Room room, String key, String method, JSONObject body) {
        JSONObject extra = room.detail.getJSONObject("properties").getJSONObject("extraProperties");
        JSONObject detail = new JSONObject();
        if ("DELETE".equals(method)) {
            extra.remove(key);
            detail.put("key", key);
            event(room, 41, detail);
        } else {
            extra.put(key, value(body));
            JSONObject changed = new JSONObject();
            changed.put(key, extra.get(key));
            JSONObject props = new JSONObject();
            props.put("extraProperties", changed);
            detail.put("properties", props);
            event(room, 40, detail);
        }
        return null;
    }

    /** rtc/join | rtc/leave: the member's isInRtcChannel state, an event 12/13, and a channel token on join. */
    private Object rtc(Room room, String user, boolean join) throws Fail {
        JSONObject m = member(room, user);
        m.getJSONObject("properties").getJSONObject("states").put("isInRtcChannel", join);
        JSONObject detail = new JSONObject();
        JSONArray list = new JSONArray();
        list.add(ref(m));
        detail.put("members", list);
        event(room, join ? 12 : 13, detail);
        if (!join) {
            return null;
        }
        JSONObject token = new JSONObject();
        token.put("rtcToken", Company.randomHex(32));
        return token;
    }

    /** A custom message ({cmdId, message}) from a member: a room event of that cmd, its data the message and sender. */
    private Object message(Room room, JSONObject sender, JSONObject body) {
        JSONObject data = new JSONObject();
        data.put("message", body.getString("message"));
        data.put("operatorMember", ref(sender));
        JSONObject e = new JSONObject();
        e.put("cmd", body.getIntValue("cmdId"));
        e.put("roomUuid", room.detail.getString("roomUuid"));
        e.put("appKey", room.appKey);
        e.put("data", data);
        deliver(room, e.toJSONString());
        return null;
    }

    private static JSONObject template() {
        JSONArray roles = new JSONArray();
        for (String name : new String[]{"host", "cohost", "member", "guest"}) {
            JSONObject r = new JSONObject();
            r.put("name", name);
            r.put("limit", name.equals("host") ? 1 : 300);
            r.put("hide", false);
            roles.add(r);
        }
        JSONObject streamRoles = new JSONObject();
        streamRoles.put("roles", new String[]{"host", "cohost", "member"});
        JSONObject streams = new JSONObject();
        streams.put("audio", streamRoles);
        streams.put("video", streamRoles);
        streams.put("subVideo", streamRoles);
        JSONObject member = new JSONObject();
        member.put("streams", streams);
        JSONObject permissions = new JSONObject();
        permissions.put("member", member);
        JSONObject t = new JSONObject();
        t.put("roles", roles);
        t.put("permissions", permissions);
        return t;
    }

    /** A change of the room: its next sequence, sent as a room event. */
    private void event(Room room, int cmd, JSONObject detail) {
        JSONObject e = new JSONObject();
        e.put("cmd", cmd);
        e.put("roomUuid", room.detail.getString("roomUuid"));
        e.put("appKey", room.appKey);
        if (cmd != 50) {
            e.put("sequence", ++room.sequence);
        }
        e.put("detail", detail);
        deliver(room, e.toJSONString());
    }

    /**
     * Pass-through data to the app when its logged-in account is in the room.
     */
    private void deliver(Room room, String text) {
        // Events and messages reach only the one account logged in to LocalImServer, and only
        // while it is in the room, whereas a room server notifies each member of the room.
        String account = LocalImServer.getLoggedInAccount();
        if (account == null || !room.members.containsKey(account)) {
            return;
        }
        LocalImServer.pushPassthrough(text);
    }
}
