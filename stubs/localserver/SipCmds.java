// Stand-in for the VoIP server (SipConfig.voipServer; cmds 2000-2221 also at /x/{cmd}): SIP accounts and presence, calls out and in with hold/hangup and call records, phone meetings (instant and booked) with members, control, hand-over and AI summaries.
package localserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import com.netease.nimlib.LocalImServer;

import localserver.Company.User;
import localserver.CompanyServer.Fail;
import localserver.CompanyServer.Req;

public final class SipCmds {
    /** The phone number members dial into a meeting bridge. */
    public String bridgeNumber = "02500000000";
    /** Users with VoLTE calling (468). */
    public final List<String> volteUsers = new ArrayList<>();
    /** mtgId -> AI summary text and transcript (SipMeetingAiRecord-shaped items) of a recorded meeting. */
    public final Map<String, String> summaries = new HashMap<>();
    public final Map<String, JSONArray> transcripts = new HashMap<>();

    private final CompanyServer server;
    private final Company company;
    /** uid -> sip password; sip account -> presence state (1 busy, 2 idle). */
    private final Map<String, String> passwords = new HashMap<>();
    final Map<String, Integer> presence = new HashMap<>();
    /** callId -> call; uid -> its call records (SipRecord-shaped), newest last. */
    final Map<String, JSONObject> calls = new HashMap<>();
    final Map<String, List<JSONObject>> records = new HashMap<>();
    /** mtgId -> SipMeeting-shaped meeting (members: SipMeetingMemberState-shaped). */
    public final Map<String, JSONObject> meetings = new LinkedHashMap<>();
    private long nextId = 1;

    private SipCmds(CompanyServer server) {
        this.server = server;
        this.company = server.company;
    }

    static void register(CompanyServer s) {
        SipCmds c = new SipCmds(s);
        s.sip = c;
        s.onVoip(2000, "user/sips", c::sips);
        s.onVoip(2001, "user/online", c::online);
        s.onVoip(2002, "user/offline", c::offline);
        s.onVoip(2100, "call/callout", c::callout);
        s.onVoip(2101, "call/hangup", c::hangup);
        s.onVoip(2102, "call/hold", r -> c.hold(r, true));
        s.onVoip(2103, "call/unhold", r -> c.hold(r, false));
        s.onVoip(2105, "call/records", c::records);
        s.onVoip(2110, "call/records/delete", c::deleteRecords);
        s.onVoip(2200, "mtg/create", c::create);
        s.onVoip(2201, "mtg/finish", c::finish);
        s.onVoip(2202, "mtg/join", c::join);
        s.onVoip(2203, "mtg/leave", c::leave);
        s.onVoip(2205, "mtg/book", c::book);
        s.onVoip(2206, "mtg/update", c::update);
        s.onVoip(2207, "mtg/panel", c::detail);
        s.onVoip(2208, "mtg/invite", c::invite);
        s.onVoip(2209, "mtg/kickout", c::kickout);
        s.onVoip(2210, "mtg/handover", c::handover);
        s.onVoip(2211, "mtg/control", c::control);
        s.onVoip(2212, "mtg/behavior", c::behavior);
        s.onVoip(2213, "mtg/show", c::current);
        s.onVoip(2214, "mtg/history", c::history);
        s.onVoip(2215, "mtg/detail", c::detail);
        s.onVoip(2216, "mtg/invite/permit", c::permit);
        s.onVoip(2218, "mtg/user", c::permission);
        s.onVoip(2220, "mtg/summary/query", c::summary);
        s.onVoip(2221, "mtg/summary/records", c::aiRecords);
        s.on(468, c::volte);
        s.on(439, c::urge);
    }

    static String sipAccount(User u) {
        return "sip" + u.uid;
    }

    // ------------------------------------------------------------ account and calls

    /** LoginConfig: the user's SIP account, its password, the registrar address. */
    private Object sips(Req r) throws Fail {
        User me = r.me();
        JSONObject o = new JSONObject();
        o.put("account", sipAccount(me));
        o.put("password", passwords.computeIfAbsent(me.uid, k -> Company.randomHex(16)));
        JSONArray urls = new JSONArray();
        urls.add("sip:127.0.0.1:" + server.getPort());
        o.put("urls", urls);
        return o;
    }

    private Object online(Req r) throws Fail {
        r.me();
        presence.put(r.str("sipAccount"), (int) r.num("state"));
        return null;
    }

    private Object offline(Req r) throws Fail {
        r.me();
        presence.remove(r.str("sipAccount"));
        return null;
    }

    private Object volte(Req r) throws Fail {
        JSONObject o = new JSONObject();
        o.put("volteFlag", volteUsers.contains(r.me().uid));
        return o;
    }

    /** An urge of toUid (439): status 1 (busy) while the user's SIP account is on a call (presence 1), else 0. */
    private Object urge(Req r) throws Fail {
        r.me();
        User to = company.userByUid(String.valueOf(r.num("toUid")));
        if (to == null) {
            throw new Fail(404, "no such user");
        }
        JSONObject o = new JSONObject();
        o.put("toUid", r.num("toUid"));
        o.put("status", Integer.valueOf(1).equals(presence.get(sipAccount(to))) ? 1 : 0);
        return o;
    }

    /** A call out to callee: a new call and its record (callDrt 1 = outgoing). */
    private Object callout(Req r) throws Fail {
        User me = r.me();
        String callId = "call" + nextId++;
        JSONObject rec = record(me, r.str("callee"), callId, 1);
        rec.put("contactId", r.str("contactId"));
        rec.put("contactType", (int) r.num("contactType"));
        rec.put("isVolte", Boolean.TRUE.equals(r.body.getBoolean("isVolte")));
        JSONObject o = new JSONObject();
        o.put("callId", callId);
        o.put("caller", me.mobile);
        o.put("funcType", 0);
        connect(me, r.str("callee"), callId, "");
        return o;
    }

    /** A new call of the user's with number and its record (callDrt 1 outgoing, 0 incoming), not established yet. */
    private JSONObject record(User me, String number, String callId, int callDrt) {
        JSONObject rec = new JSONObject();
        rec.put("id", nextId++);
        rec.put("userId", me.uid);
        rec.put("number", number);
        rec.put("callId", callId);
        rec.put("startTime", System.currentTimeMillis());
        rec.put("ringTime", System.currentTimeMillis());
        rec.put("callDrt", callDrt);
        rec.put("establish", 0);
        rec.put("platformType", 1);
        rec.put("uid", me.uid);
        calls.put(callId, rec);
        records.computeIfAbsent(me.uid, k -> new ArrayList<>()).add(rec);
        return rec;
    }

    /**
     * A call in from a number (the caller, played by a test) to the user uid: the platform records it (callDrt 0) and INVITEs
     * the user's SIP account (no auto-answer); answered there it is established. The leg, -1 when the account is not registered.
     */
    public int callIn(String uid, String from, String callId) {
        User to = company.userByUid(uid);
        synchronized (company) {
            record(to, from, callId, 0);
        }
        int leg = org.pjsip.pjsua2.Endpoint.instance().receiveInvite(invite(to, from, callId, ""));
        Thread t = new Thread(() -> follow(to, callId, "", leg), "voip-call-in");
        t.setDaemon(true);
        t.start();
        return leg;
    }

    /**
     * The platform connects a call out: once the reply is on its way it INVITEs the caller's SIP account
     * (the pjsua2 stand-in's far end), the leg marked for auto-answer (X-DIRECTION-TYPE 2); a meeting's leg names it (X-MTG-ID).
     */
    private void connect(User me, String callee, String callId, String headers) {
        Thread t = new Thread(() -> {
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
                return;
            }
            follow(me, callId, headers, org.pjsip.pjsua2.Endpoint.instance().receiveInvite(invite(me, callee, callId, "X-DIRECTION-TYPE: 2\r\n" + headers)));
        }, "voip-connect");
        t.setDaemon(true);
        t.start();
    }

    /** The INVITE of the user's SIP account from a number, for the call callId, with more headers. */
    private static String invite(User me, String from, String callId, String headers) {
        return "INVITE sip:" + sipAccount(me) + "@127.0.0.1 SIP/2.0\r\nFrom: <sip:" + from + "@127.0.0.1>;tag=1\r\nX-CALL-ID: "
                + callId + "\r\n" + headers + "\r\n";
    }

    /** Follows the user's leg of a call (or meeting) until it ends. */
    private void follow(User me, String callId, String headers, int leg) {
        org.pjsip.pjsua2.Endpoint ep = org.pjsip.pjsua2.Endpoint.instance();
        try {
            // a call out: once my leg is answered the platform calls the callee, whose phone rings (onRing); a call in
            // answered here is established
            while (headers.isEmpty() && leg >= 0 && ep.hasCall(leg) && !ep.isConfirmed(leg)) {
                Thread.sleep(50);
            }
            if (headers.isEmpty() && leg >= 0 && ep.isConfirmed(leg)) {
                JSONObject c = calls.get(callId);
                if (c != null && c.getIntValue("callDrt") == 0) {
                    c.put("establish", 1);
                    c.put("answerTime", System.currentTimeMillis());
                } else {
                    callEvent("onRing", callId, 180);
                }
            }
            while (leg >= 0 && ep.hasCall(leg)) {
                Thread.sleep(100);
            }
        } catch (InterruptedException e) {
            return;
        }
        // the leg ended: the call is over, its record final, and the app is told to refresh its records; a meeting's
        // leg is its member leaving, and the chairman leaving ends the meeting
        synchronized (company) {
            JSONObject c = calls.remove(callId);
            if (c != null) {
                over(c);
            }
            for (JSONObject m : meetings.values()) {
                if (callId.equals(m.getString("callId")) && member(m, me.uid) != null) {
                    member(m, me.uid).put("callStatus", 3);
                    if (m.getIntValue("status") == 1 && m.getLongValue("chairmanUid") == Long.parseLong(me.uid)) {
                        end(m);
                    }
                }
            }
        }
        refresh("onCallRecordRefresh");
    }

    /**
     * The callee of a call out picks up (the far end, played by a test): the call is established, whoever hangs up later,
     * and the platform tells the caller's app (onAccept).
     */
    public void calleeAnswers(String callId) {
        JSONObject c = calls.get(callId);
        if (c == null) {
            throw new IllegalStateException("no call " + callId);
        }
        c.put("establish", 1);
        callEvent("onAccept", callId, 200);
    }

    /** A call's state from its far end (senderRole 1), as the platform tells the app. */
    private static void callEvent(String method, String callId, int code) {
        JSONObject data = new JSONObject();
        data.put("callId", callId);
        data.put("code", code);
        data.put("senderRole", "1");
        data.put("mediaType", "0");
        tell(method, data);
    }

    private JSONObject call(Req r, User me) throws Fail {
        JSONObject c = calls.get(r.str("callId"));
        if (c == null || !me.uid.equals(c.getString("uid"))) {
            throw new Fail(404, "no such call");
        }
        return c;
    }

    private Object hangup(Req r) throws Fail {
        JSONObject c = call(r, r.me());
        over(c);
        calls.remove(c.getString("callId"));
        return null;
    }

    /** The call's record, the call over now: its end time and duration (seconds since its start). */
    private static void over(JSONObject c) {
        long now = System.currentTimeMillis();
        c.put("endTime", now);
        c.put("duration", (int) ((now - c.getLongValue("startTime")) / 1000));
    }

    private Object hold(Req r, boolean held) throws Fail {
        call(r, r.me()).put("held", held);
        return null;
    }

    /** SipRecordPage: my records older than lastId (all for none), newest first, limit of them. */
    private Object records(Req r) throws Fail {
        User me = r.me();
        List<JSONObject> mine = records.getOrDefault(me.uid, new ArrayList<>());
        JSONArray page = new JSONArray();
        int limit = r.num("limit") > 0 ? (int) r.num("limit") : 20;
        for (int i = mine.size() - 1; i >= 0 && page.size() < limit; i--) {
            if (r.num("lastId") <= 0 || mine.get(i).getLongValue("id") < r.num("lastId")) {
                page.add(mine.get(i));
            }
        }
        JSONObject o = new JSONObject();
        o.put("records", page);
        o.put("limit", limit);
        o.put("offset", 0);
        return o;
    }

    private Object deleteRecords(Req r) throws Fail {
        User me = r.me();
        JSONArray ids = r.body.getJSONArray("callIds");
        records.getOrDefault(me.uid, new ArrayList<>()).removeIf(rec -> ids != null && ids.contains(rec.getString("callId")));
        return null;
    }

    // ------------------------------------------------------------ phone meetings

    private JSONObject meeting(Req r) throws Fail {
        JSONObject m = meetings.get(r.str("mtgId"));
        if (m == null) {
            throw new Fail(404, "no such meeting");
        }
        return m;
    }

    private static String id(JSONObject member) {
        return member.getString("ecpMemberId") != null ? member.getString("ecpMemberId") : member.getString("uid");
    }

    private JSONObject member(JSONObject m, String who) {
        for (Object o : m.getJSONArray("members")) {
            JSONObject member = (JSONObject) o;
            if (who != null && !who.isEmpty() && (who.equals(id(member)) || who.equals(member.getString("uid")))) {
                return member;
            }
        }
        return null;
    }

    /** The member that an invited person already is: by member id or uid, or, for a typed mobile (no uid), by its phone. */
    private JSONObject same(JSONObject m, JSONObject in) {
        String uid = in.getString("uid");
        JSONObject byId = member(m, id(in));
        if (byId != null || (uid != null && !uid.isEmpty())) {
            return byId;
        }
        for (Object o : m.getJSONArray("members")) {
            if (in.getString("phone") != null && in.getString("phone").equals(((JSONObject) o).getString("phone"))) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    private JSONObject self(JSONObject m, User me) throws Fail {
        JSONObject member = member(m, me.uid);
        if (member == null) {
            throw new Fail(403, "not a member");
        }
        return member;
    }

    private void chairOnly(JSONObject m, User me) throws Fail {
        if (m.getLongValue("chairmanUid") != Long.parseLong(me.uid)) {
            throw new Fail(403, "only the chairman may do this");
        }
    }

    /** Adds members (SipMeetingMemberState items) to a meeting; an ongoing meeting calls them (callStatus 0). */
    private void addMembers(JSONObject m, JSONArray members) {
        for (int i = 0; members != null && i < members.size(); i++) {
            JSONObject in = members.getJSONObject(i);
            if (same(m, in) != null) {
                continue;
            }
            JSONObject member = new JSONObject(in);
            member.put("memberId", nextId++);
            // each member gets its own member id: the uid, or for a typed mobile one of the platform's
            if (member.getString("ecpMemberId") == null || member.getString("ecpMemberId").isEmpty()) {
                member.put("ecpMemberId", in.getString("uid") == null || in.getString("uid").isEmpty() ? "p" + member.get("memberId") : in.getString("uid"));
            }
            member.put("memberRole", 2);
            member.put("memberStatus", 1);
            member.put("raise", 0);
            member.put("callStatus", m.getIntValue("status") == 1 ? 0 : 4);
            m.getJSONArray("members").add(member);
        }
    }

    private JSONObject newMeeting(User me, int status, JSONObject req) {
        JSONObject m = new JSONObject();
        m.put("mtgId", String.valueOf(100000 + nextId++));
        m.put("callId", "mtg" + nextId++);
        m.put("chairmanUid", Long.parseLong(me.uid));
        m.put("status", status);
        m.put("mtgMediaType", req.getIntValue("mtgMediaType"));
        m.put("members", new JSONArray());
        schedule(m, req);
        JSONObject chair = new JSONObject();
        chair.put("uid", me.uid);
        chair.put("ecpMemberId", me.uid);
        chair.put("phone", me.mobile);
        chair.put("contactName", me.name);
        JSONArray first = new JSONArray();
        first.add(chair);
        addMembers(m, first);
        member(m, me.uid).put("memberRole", 1);
        addMembers(m, req.getJSONArray("members"));
        meetings.put(m.getString("mtgId"), m);
        return m;
    }

    private static void schedule(JSONObject m, JSONObject req) {
        for (String k : new String[]{"subject", "description", "startTime", "endTime", "reminderTime", "smsNotify"}) {
            if (req.containsKey(k)) {
                m.put(k, req.get(k));
            }
        }
    }

    private static JSONObject key(JSONObject m) {
        JSONObject k = new JSONObject();
        k.put("mtgId", m.getString("mtgId"));
        k.put("callId", m.getString("callId"));
        return k;
    }

    /** An instant meeting, started now: MeetingRef. */
    private Object create(Req r) throws Fail {
        JSONObject m = newMeeting(r.me(), 1, r.body);
        m.put("beginTime", System.currentTimeMillis());
        m.put("startTime", System.currentTimeMillis());
        self(m, r.me()).put("callStatus", 1);
        return key(m);
    }

    private Object book(Req r) throws Fail {
        return key(newMeeting(r.me(), 0, r.body));
    }

    private Object update(Req r) throws Fail {
        JSONObject m = meeting(r);
        chairOnly(m, r.me());
        schedule(m, r.body);
        addMembers(m, r.body.getJSONArray("members"));
        return key(m);
    }

    private Object finish(Req r) throws Fail {
        JSONObject m = meeting(r);
        chairOnly(m, r.me());
        end(m);
        return null;
    }

    /**
     * A booked meeting ends cancelled (4), an ongoing one finished (2); nobody is on the phone in it any more. An ongoing
     * one's members are told it ended, and their meeting records changed.
     */
    private void end(JSONObject m) {
        boolean ongoing = m.getIntValue("status") == 1;
        m.put("status", m.getIntValue("status") == 0 ? 4 : 2);
        m.put("endTime", System.currentTimeMillis());
        for (Object o : m.getJSONArray("members")) {
            ((JSONObject) o).put("callStatus", 3);
        }
        if (ongoing) {
            tell("onMtgEnd", key(m));
            refresh("onMtgRecordRefresh");
        }
    }

    /** The app is told to reload a kind of records (eventType onCallRecordRefresh, onMtgRecordRefresh). */
    private static void refresh(String eventType) {
        JSONObject data = new JSONObject();
        data.put("eventType", eventType);
        tell("onExtension", data);
    }

    /** An event of the platform (a meeting's: its mtgId and callId, key(m)), as it sends them: the logged-in app is told. */
    private static void tell(String method, JSONObject data) {
        JSONObject event = new JSONObject();
        event.put("method", method);
        event.put("data", data);
        LocalImServer.pushCustomNotification(CompanyServer.SERVER_ACCOUNT, event.toJSONString());
    }

    /** Joining starts a booked meeting; the member is connected and gets the bridge to dial. */
    private Object join(Req r) throws Fail {
        User me = r.me();
        JSONObject m = meeting(r);
        if (m.getIntValue("status") >= 2) {
            throw new Fail(410, "meeting over");
        }
        if (m.getIntValue("status") == 0) {
            m.put("status", 1);
            m.put("beginTime", System.currentTimeMillis());
            // the meeting starts: the platform calls the members waiting for it
            for (Object o : m.getJSONArray("members")) {
                if (((JSONObject) o).getIntValue("callStatus") == 4) {
                    ((JSONObject) o).put("callStatus", 0);
                }
            }
        }
        JSONObject member = named(m, r, me);
        if (member == null) {
            throw new Fail(403, "not invited");
        }
        member.put("callStatus", 1);
        tell("onMtgMemberCallState", key(m));
        JSONObject o = new JSONObject();
        o.put("callId", m.getString("callId"));
        o.put("phone", bridgeNumber);
        connect(me, bridgeNumber, m.getString("callId"), "X-MTG-ID: " + m.getString("mtgId") + "\r\n");
        return o;
    }

    /** The member that a join or leave names (ecpMemberId), else the user's own. */
    private JSONObject named(JSONObject m, Req r, User me) {
        String id = r.str("ecpMemberId");
        return member(m, id != null && !id.isEmpty() ? id : me.uid);
    }

    private Object leave(Req r) throws Fail {
        JSONObject m = meeting(r);
        JSONObject member = named(m, r, r.me());
        if (member != null) {
            member.put("callStatus", 3);
        }
        return null;
    }

    /** The meeting as the user sees it: whether it has an AI summary, whether the user chairs it. */
    private Object detail(Req r) throws Fail {
        User me = r.me();
        JSONObject m = (JSONObject) meeting(r).clone();
        m.put("hasSummary", summaries.containsKey(m.getString("mtgId")));
        m.put("hasBeenMeetingHost", m.getLongValue("chairmanUid") == Long.parseLong(me.uid));
        return m;
    }

    /** Members invite others only while the chairman permits it. */
    private Object invite(Req r) throws Fail {
        User me = r.me();
        JSONObject m = meeting(r);
        if (m.getLongValue("chairmanUid") != Long.parseLong(me.uid) && m.getIntValue("invitePermit") != 1) {
            throw new Fail(403, "invite not permitted");
        }
        addMembers(m, r.body.getJSONArray("members"));
        tell("onMtgFresh", key(m)); // its members' lists change (an ongoing meeting calls the new ones)
        return key(m);
    }

    private Object permit(Req r) throws Fail {
        JSONObject m = meeting(r);
        chairOnly(m, r.me());
        m.put("invitePermit", (int) r.num("permit"));
        return null;
    }

    private Object kickout(Req r) throws Fail {
        JSONObject m = meeting(r);
        chairOnly(m, r.me());
        JSONArray out = r.body.getJSONArray("members");
        for (int i = 0; out != null && i < out.size(); i++) {
            JSONObject member = member(m, out.getJSONObject(i).getString("ecpMemberId"));
            if (member != null) {
                m.getJSONArray("members").remove(member);
            }
        }
        return null;
    }

    /** optType 0: the chairman offers the chair to ecpMemberId; 1: that member accepts; 2: declines. */
    private Object handover(Req r) throws Fail {
        User me = r.me();
        JSONObject m = meeting(r);
        int opt = (int) r.num("optType");
        if (opt == 0) {
            chairOnly(m, me);
            m.put("transferTo", r.str("ecpMemberId"));
        } else {
            JSONObject member = self(m, me);
            if (!id(member).equals(m.getString("transferTo"))) {
                throw new Fail(403, "no hand-over offered");
            }
            if (opt == 1) {
                member(m, String.valueOf(m.getLongValue("chairmanUid"))).put("memberRole", 2);
                member.put("memberRole", 1);
                m.put("chairmanUid", Long.parseLong(me.uid));
            }
            m.remove("transferTo");
        }
        return null;
    }

    /** cmdType 2 unmute, 3 mute, 4 make chairman; controlAll 1 = everyone but the chairman. */
    private Object control(Req r) throws Fail {
        User me = r.me();
        JSONObject m = meeting(r);
        chairOnly(m, me);
        int cmd = (int) r.num("cmdType");
        List<JSONObject> targets = new ArrayList<>();
        if (r.num("controlAll") == 1) {
            for (Object o : m.getJSONArray("members")) {
                if (((JSONObject) o).getIntValue("memberRole") != 1) {
                    targets.add((JSONObject) o);
                }
            }
        } else {
            JSONArray list = r.body.getJSONArray("members");
            for (int i = 0; list != null && i < list.size(); i++) {
                JSONObject member = member(m, id(list.getJSONObject(i)));
                if (member != null) {
                    targets.add(member);
                }
            }
        }
        for (JSONObject t : targets) {
            if (cmd == 4) {
                self(m, me).put("memberRole", 2);
                t.put("memberRole", 1);
                m.put("chairmanUid", Long.parseLong(t.getString("uid")));
            } else {
                t.put("memberStatus", cmd == 3 ? 2 : 1);
            }
        }
        return null;
    }

    /** cmdType 0/1 lower/raise my hand, 2/3 unmute/mute myself. */
    private Object behavior(Req r) throws Fail {
        JSONObject member = self(meeting(r), r.me());
        int cmd = (int) r.num("cmdType");
        if (cmd <= 1) {
            member.put("raise", cmd);
        } else {
            member.put("memberStatus", cmd == 3 ? 2 : 1);
        }
        return null;
    }

    /** A meeting as a SipMeetingRecord in a day wrap. */
    private static JSONObject wrap(JSONObject m, int state) {
        JSONObject rec = new JSONObject();
        rec.put("id", Long.parseLong(m.getString("mtgId")));
        for (String k : new String[]{"mtgId", "callId", "subject", "description", "startTime", "endTime", "chairmanUid", "mtgMediaType"}) {
            rec.put(k, m.get(k));
        }
        rec.put("state", state);
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(m.getLongValue("startTime")));
        rec.put("mtgTime", day);
        rec.put("time", m.getLongValue("startTime"));
        JSONArray merged = new JSONArray();
        merged.add(rec);
        JSONObject w = new JSONObject();
        w.put("mtgTime", day);
        w.put("mergedRecords", merged);
        return w;
    }

    /** MeetingRecordList: my ongoing (realtime) and booked meetings. */
    private Object current(Req r) throws Fail {
        User me = r.me();
        JSONArray realtime = new JSONArray();
        JSONArray book = new JSONArray();
        for (JSONObject m : meetings.values()) {
            if (member(m, me.uid) != null && m.getIntValue("status") <= 1) {
                (m.getIntValue("status") == 1 ? realtime : book).add(wrap(m, m.getIntValue("status") == 1 ? 1 : 2));
            }
        }
        JSONObject o = new JSONObject();
        o.put("realtime", realtime);
        o.put("book", book);
        o.put("total", realtime.size() + book.size());
        return o;
    }

    /** My finished or cancelled meetings older than lastId, newest first. */
    private Object history(Req r) throws Fail {
        User me = r.me();
        List<JSONObject> done = new ArrayList<>();
        for (JSONObject m : meetings.values()) {
            long id = Long.parseLong(m.getString("mtgId"));
            if (member(m, me.uid) != null && m.getIntValue("status") >= 2 && (r.num("lastId") <= 0 || id < r.num("lastId"))) {
                done.add(0, m);
            }
        }
        int limit = r.num("limit") > 0 ? (int) r.num("limit") : 20;
        JSONArray records = new JSONArray();
        for (JSONObject m : done.subList(0, Math.min(limit, done.size()))) {
            records.add(wrap(m, 3));
        }
        JSONObject o = new JSONObject();
        o.put("records", records);
        o.put("limit", limit);
        o.put("total", done.size());
        return o;
    }

    /** mtgFlag 1: the user may start (type 0) / book (type 1) / start from a team (type 3) phone meetings; 0 for users without a mobile. */
    private Object permission(Req r) throws Fail {
        User me = r.me();
        JSONObject o = new JSONObject();
        o.put("type", (int) r.num("type"));
        o.put("mtgFlag", me.mobile == null || me.mobile.isEmpty() ? 0 : 1);
        return o;
    }

    private Object summary(Req r) throws Fail {
        self(meeting(r), r.me());
        String text = summaries.get(r.str("mtgId"));
        if (text == null) {
            throw new Fail(404, "no summary");
        }
        JSONObject o = new JSONObject();
        o.put("mtgId", r.str("mtgId"));
        o.put("summaryContent", text);
        o.put("plainContent", text);
        return o;
    }

    private Object aiRecords(Req r) throws Fail {
        self(meeting(r), r.me());
        JSONArray all = transcripts.getOrDefault(r.str("mtgId"), new JSONArray());
        int size = r.num("pageSize") > 0 ? (int) Math.min(r.num("pageSize"), Integer.MAX_VALUE) : all.size();
        int from = (int) Math.min(r.num("page") * size, all.size());
        JSONObject o = new JSONObject();
        o.put("mtgId", r.str("mtgId"));
        o.put("page", (int) r.num("page"));
        o.put("pageSize", size);
        o.put("transcripts", new JSONArray(new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)))));
        return o;
    }
}
