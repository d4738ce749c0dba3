// Stand-in for the company server: the video meetings of the meeting kit (cmds 480, 820-824, 827, 1010): the user's meeting account (a room-server login), instant and booked meetings with invitees, their detail, update, delete and the waiting list.
package localserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

import localserver.Company.User;
import localserver.CompanyServer.Fail;
import localserver.CompanyServer.Req;

public final class MeetingCmds {
    private final CompanyServer server;
    private final Company company;
    /** id -> NimMeetingDetail-shaped meeting (confType 1 instant, 2 booked; state 1 normal, 2 deleted, 3 cancelled). */
    public final Map<Long, JSONObject> meetings = new LinkedHashMap<>();
    /** Users without the right to start video meetings; whether the company's meeting balance is used up. */
    public final java.util.Set<String> noMeetingRight = new java.util.HashSet<>();
    public boolean balanceUsedUp;
    private long nextId = 1;

    private MeetingCmds(CompanyServer server) {
        this.server = server;
        this.company = server.company;
    }

    static void register(CompanyServer s) {
        MeetingCmds c = new MeetingCmds(s);
        s.meetings = c;
        s.on(480, c::account);
        s.on(820, c::detail);
        s.on(821, c::create);
        s.on(822, c::update);
        s.on(823, c::delete);
        s.on(824, c::waiting);
        s.on(827, c::seat);
        s.on(1010, c::online);
    }

    /** GetNimMeetingUserResult: the meeting-kit login (account = uid, token from the room server) and the personal meeting number. */
    private Object account(Req r) throws Fail {
        User me = r.me();
        JSONObject o = new JSONObject();
        o.put("accountId", me.uid);
        o.put("accountToken", server.rooms.tokenOf(me.uid));
        o.put("companyId", Integer.parseInt(company.companyId));
        o.put("userId", Integer.parseInt(me.uid));
        o.put("personalMeetingId", "8" + me.uid);
        o.put("state", 1);
        o.put("createTime", me.createTime);
        return o;
    }

    private JSONObject byConfId(String nimConfId) throws Fail {
        for (JSONObject m : meetings.values()) {
            if (m.getIntValue("state") == 1 && nimConfId != null && nimConfId.equals(m.getString("nimConfId"))) {
                return m;
            }
        }
        throw new Fail(404, "no such meeting");
    }

    /** The fields of an AddUpdateNimMeetingReqInfo; confUsers (a JSON list of NimMeetingUser) becomes the userList. */
    private void fill(JSONObject m, JSONObject req) {
        for (String k : new String[]{"nimConfId", "subject", "confRoomId", "content", "estStartTime", "estEndTime", "confUsers", "noticeTime"}) {
            if (req.containsKey(k)) {
                m.put(k, req.get(k));
            }
        }
        JSONArray users = new JSONArray();
        String given = m.getString("confUsers");
        JSONArray list = given == null || given.isEmpty() ? new JSONArray() : JSONArray.parseArray(given);
        for (int i = 0; i < list.size(); i++) {
            String id = list.getJSONObject(i).getString("userId");
            User u = company.userByUid(id);
            JSONObject cu = new JSONObject();
            cu.put("userType", 1);
            cu.put("userId", Long.parseLong(id));
            cu.put("contactId", u == null || u.depts.isEmpty() ? "" : u.contactId(u.depts.get(0)));
            cu.put("userName", u == null ? list.getJSONObject(i).getString("userName") : u.name);
            users.add(cu);
        }
        m.put("userList", users);
    }

    /** Whether the uid is among the meeting's invitees. */
    private static boolean invited(JSONObject m, String uid) {
        JSONArray users = m.getJSONArray("userList");
        for (int i = 0; users != null && i < users.size(); i++) {
            if (uid.equals(users.getJSONObject(i).getString("userId"))) {
                return true;
            }
        }
        return false;
    }

    private Object create(Req r) throws Fail {
        User me = r.me();
        long now = company.tick();
        JSONObject m = new JSONObject();
        m.put("id", nextId++);
        m.put("companyId", Long.parseLong(company.companyId));
        // nimType 1: an instant meeting; the schedule screen sends 3 (booked)
        m.put("confType", r.num("nimType") == 1 ? 1 : 2);
        m.put("state", 1);
        m.put("confState", r.num("nimType") == 1 ? 1 : 0);
        m.put("creator", Long.parseLong(me.uid));
        m.put("creatorName", me.name);
        m.put("confUser", me.uid);
        m.put("createTime", now);
        m.put("updator", Long.parseLong(me.uid));
        m.put("updateTime", now);
        m.put("startTime", m.getIntValue("confType") == 1 ? System.currentTimeMillis() : 0L);
        fill(m, r.body);
        // a new meeting gets its conference id and meeting number (room) here
        if (m.getString("nimConfId") == null) {
            m.put("nimConfId", "conf-" + m.getLong("id"));
        }
        if (m.getString("confRoomId") == null) {
            m.put("confRoomId", String.valueOf(60000000L + m.getLong("id")));
        }
        meetings.put(m.getLong("id"), m);
        return m;
    }

    private Object detail(Req r) throws Fail {
        r.me();
        return byConfId(r.str("nimConfId"));
    }

    private Object update(Req r) throws Fail {
        User me = r.me();
        JSONObject m = byConfId(r.str("nimConfId"));
        if (m.getLongValue("creator") != Long.parseLong(me.uid)) {
            throw new Fail(403, "only the creator may change it");
        }
        fill(m, r.body);
        m.put("updator", Long.parseLong(me.uid));
        m.put("updateTime", company.tick());
        return m.getString("nimConfId");
    }

    /** The creator deletes the meeting (state 2). */
    private Object delete(Req r) throws Fail {
        User me = r.me();
        JSONObject m = byConfId(r.str("nimConfId"));
        if (m.getLongValue("creator") != Long.parseLong(me.uid)) {
            throw new Fail(403, "only the creator may delete it");
        }
        m.put("state", 2);
        m.put("updateTime", company.tick());
        return m.getString("nimConfId");
    }

    /** Booked meetings not ended that I created or am invited to, by start time. */
    private Object waiting(Req r) throws Fail {
        User me = r.me();
        JSONArray list = new JSONArray();
        for (JSONObject m : meetings.values()) {
            boolean mine = m.getLongValue("creator") == Long.parseLong(me.uid) || invited(m, me.uid);
            if (mine && m.getIntValue("state") == 1 && m.getIntValue("confType") == 2 && m.getLongValue("endTime") == 0) {
                list.add(m);
            }
        }
        list.sort((a, b) -> Long.compare(((JSONObject) a).getLongValue("estStartTime"), ((JSONObject) b).getLongValue("estStartTime")));
        return list;
    }

    /** Taking a seat in a meeting's room (confRoomId) starts it. */
    private Object seat(Req r) throws Fail {
        r.me();
        for (JSONObject m : meetings.values()) {
            if (m.getIntValue("state") == 1 && r.str("confRoomId") != null && r.str("confRoomId").equals(m.getString("confRoomId"))) {
                m.put("confState", 1);
                if (m.getLongValue("startTime") == 0) {
                    m.put("startTime", System.currentTimeMillis());
                }
                return null;
            }
        }
        throw new Fail(404, "no such meeting room");
    }

    /** The check before a team video meeting (MeetingPreCheck): "1" may start, "2" no right to, "3" the company's balance is used up. */
    private Object online(Req r) throws Fail {
        User me = r.me();
        return noMeetingRight.contains(me.uid) ? "2" : balanceUsedUp ? "3" : "1";
    }
}
