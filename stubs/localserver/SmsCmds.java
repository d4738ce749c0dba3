// Stand-in for the company server: business SMS (cmds 1050-1076): the company's SMS number sends for its users, with a daily quota, per-user messages, sessions (top, read, deleted) and settings.
package localserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import localserver.Company.User;
import localserver.CompanyServer.Fail;
import localserver.CompanyServer.Req;

public final class SmsCmds {
    /** The company's SMS numbers (SmsConfig ecpPhoneCode / ecpCdmaPhone). */
    public String ecpPhoneCode = "1069000100";
    public String ecpCdmaPhone = "1069000200";
    /** Messages a user may send per day; users without the SMS feature. */
    public int maxPerDay = 100;
    public final Set<String> denied = new HashSet<>();
    /** Phones the operator cannot deliver to: their messages fail (status 3). */
    public final Set<String> unreachable = new HashSet<>();
    /** Phones whose operator has sent no receipt yet: their messages stay unknown (status 1). */
    public final Set<String> unconfirmed = new HashSet<>();

    /** Per uid: messages by smsId (SmsServer-shaped; state 1 kept, 2 deleted), sessions by key, settings, unread count. */
    final Map<String, Map<Integer, JSONObject>> messages = new HashMap<>();
    final Map<String, Map<String, JSONObject>> sessions = new HashMap<>();
    public final Map<String, JSONObject> configs = new HashMap<>();
    public final Map<String, Integer> unread = new HashMap<>();
    private final Company company;
    private CompanyServer server;
    private int nextId = 1;

    private SmsCmds(Company company) {
        this.company = company;
    }

    static void register(CompanyServer s) {
        SmsCmds c = new SmsCmds(s.company);
        s.sms = c;
        c.server = s;
        s.on(1050, c::smsList);
        s.on(1051, c::deleteSms);
        s.on(1052, c::markRead);
        s.on(1053, c::sessionChanges);
        s.on(1054, c::createOne);
        s.on(1059, c::setTop);
        s.on(1060, c::deleteSessions);
        s.on(1061, c::permission);
        s.on(1063, c::config);
        s.on(1064, c::updateConfig);
        s.on(1068, c::permissionAndCount);
        s.on(1071, c::unreadCount);
        s.on(1073, c::createMany);
        s.on(1076, c::resend);
    }

    private Map<Integer, JSONObject> box(User u) {
        return messages.computeIfAbsent(u.uid, k -> new LinkedHashMap<>());
    }

    private JSONObject config(User u) {
        return configs.computeIfAbsent(u.uid, k -> {
            JSONObject c = new JSONObject();
            c.put("useLocalPhoneNumber", 0);
            c.put("receiptStrategy", 0);
            c.put("sendPhoneStrategy", 0);
            return c;
        });
    }

    /** Session key: targetType 2 for a group send (targetId = groupId), 1 for one phone. */
    private JSONObject session(User u, int type, String id) {
        return sessions.computeIfAbsent(u.uid, k -> new LinkedHashMap<>()).computeIfAbsent(type + ":" + id, k -> {
            JSONObject s = new JSONObject();
            s.put("targetType", type);
            s.put("targetId", id);
            s.put("izTop", 0);
            s.put("lastReadMsgTime", 0L);
            s.put("updateTime", company.tick());
            return s;
        });
    }

    public int sentToday(User u) {
        long dayStart = System.currentTimeMillis() / 86400000L * 86400000L;
        int n = 0;
        for (JSONObject m : box(u).values()) {
            n += m.getLongValue("userId") != 0 && m.getLongValue("sendTime") >= dayStart ? 1 : 0;
        }
        return n;
    }

    private void checkQuota(User u, int count) throws Fail {
        if (denied.contains(u.uid)) {
            throw new Fail(403, "no sms permission");
        }
        if (sentToday(u) + count > maxPerDay) {
            throw new Fail(1069, "daily sms quota used up");
        }
    }

    private String fromNumber(User u) {
        return config(u).getIntValue("useLocalPhoneNumber") == 1 ? u.mobile : ecpPhoneCode;
    }

    /** One outgoing message, delivered at once (status 2). */
    private JSONObject send(User u, String phone, String content, int groupId, int batchId) {
        long now = company.tick();
        JSONObject m = new JSONObject();
        m.put("smsId", nextId++);
        m.put("userId", Integer.parseInt(u.uid));
        m.put("groupId", groupId);
        m.put("batchId", batchId);
        m.put("fromPhoneNumber", fromNumber(u));
        m.put("toPhoneNumber", phone);
        m.put("content", content);
        m.put("sendTime", System.currentTimeMillis());
        m.put("updateTime", now);
        m.put("status", unreachable.contains(phone) ? 3 : unconfirmed.contains(phone) ? 1 : 2);
        m.put("state", 1);
        User to = company.find(phone);
        JSONObject extra = new JSONObject();
        extra.put("type", to == null ? 0 : 1);
        extra.put("receiverUid", to == null ? "" : to.uid);
        m.put("extraJson", extra);
        box(u).put(m.getIntValue("smsId"), m);
        session(u, groupId != 0 ? 2 : 1, groupId != 0 ? String.valueOf(groupId) : phone).put("updateTime", now);
        return m;
    }

    /** An SMS from a phone to a user's company number (tests call this). */
    public synchronized JSONObject receive(User u, String fromPhone, String content) {
        long now = company.tick();
        JSONObject m = new JSONObject();
        m.put("smsId", nextId++);
        m.put("userId", 0);
        m.put("fromPhoneNumber", fromPhone);
        m.put("toPhoneNumber", ecpPhoneCode);
        m.put("content", content);
        m.put("sendTime", System.currentTimeMillis());
        m.put("updateTime", now);
        m.put("status", 2);
        m.put("state", 1);
        box(u).put(m.getIntValue("smsId"), m);
        session(u, 1, fromPhone).put("updateTime", now);
        return m;
    }

    private static JSONObject page(String name, JSONArray list, long next) {
        JSONObject o = new JSONObject();
        o.put(name, list);
        o.put("hasMore", 0);
        o.put("nextFetchTime", next);
        return o;
    }

    private Object smsList(Req r) throws Fail {
        User me = r.me();
        JSONArray list = new JSONArray();
        long next = r.num("lastFetchTime");
        for (JSONObject m : box(me).values()) {
            if (m.getLongValue("updateTime") > r.num("lastFetchTime")) {
                list.add(m);
                next = Math.max(next, m.getLongValue("updateTime"));
            }
        }
        return page("dataList", list, next);
    }

    private Object sessionChanges(Req r) throws Fail {
        User me = r.me();
        JSONArray list = new JSONArray();
        long next = r.num("lastFetchTime");
        for (JSONObject s : sessions.getOrDefault(me.uid, new HashMap<>()).values()) {
            if (s.getLongValue("updateTime") > r.num("lastFetchTime")) {
                list.add(s);
                next = Math.max(next, s.getLongValue("updateTime"));
            }
        }
        return page("dataList", list, next);
    }

    private void remove(JSONObject m) {
        m.put("state", 2);
        m.put("updateTime", company.tick());
    }

    private Object deleteSms(Req r) throws Fail {
        User me = r.me();
        JSONArray ids = r.body.getJSONArray("smsIds");
        for (int i = 0; ids != null && i < ids.size(); i++) {
            JSONObject m = box(me).get(ids.getInteger(i));
            if (m != null) {
                remove(m);
            }
        }
        return null;
    }

    /** The sessions named by a SessionActionReq list (SessionSnapshot: targetType, targetId). */
    private List<JSONObject> named(User me, Req r) {
        List<JSONObject> out = new ArrayList<>();
        JSONArray list = r.body.getJSONArray("list");
        for (int i = 0; list != null && i < list.size(); i++) {
            JSONObject s = list.getJSONObject(i);
            out.add(session(me, s.getIntValue("targetType"), s.getString("targetId")));
        }
        return out;
    }

    private boolean inSession(JSONObject m, JSONObject s) {
        String id = s.getString("targetId");
        if (s.getIntValue("targetType") == 2) {
            return id.equals(m.getString("groupId"));
        }
        return m.getIntValue("groupId") == 0 && (id.equals(m.getString("toPhoneNumber")) || id.equals(m.getString("fromPhoneNumber")));
    }

    private Object markRead(Req r) throws Fail {
        User me = r.me();
        for (JSONObject s : named(me, r)) {
            s.put("lastReadMsgTime", System.currentTimeMillis());
            s.put("updateTime", company.tick());
        }
        return null;
    }

    private Object deleteSessions(Req r) throws Fail {
        User me = r.me();
        for (JSONObject s : named(me, r)) {
            for (JSONObject m : box(me).values()) {
                if (m.getIntValue("state") == 1 && inSession(m, s)) {
                    remove(m);
                }
            }
            s.put("updateTime", company.tick());
        }
        return null;
    }

    private Object setTop(Req r) throws Fail {
        User me = r.me();
        JSONObject s = session(me, r.body.getIntValue("targetType"), r.str("targetId"));
        s.put("izTop", r.body.getIntValue("izTop"));
        s.put("updateTime", company.tick());
        return null;
    }

    /** 1054: one phone; withGroup 1 puts it in the given group (a new one for groupId 0). */
    private Object createOne(Req r) throws Fail {
        User me = r.me();
        JSONArray phones = r.body.getJSONArray("phoneNumbers");
        checkQuota(me, phones.size());
        int group = r.body.getIntValue("withGroup") == 1 && r.body.getIntValue("groupId") == 0 ? nextId++ : r.body.getIntValue("groupId");
        JSONArray out = new JSONArray();
        int batch = nextId++;
        for (int i = 0; i < phones.size(); i++) {
            out.add(send(me, phones.getString(i), r.str("content"), group, batch));
        }
        receipts();
        return out;
    }

    /** 1073: several phones as one group send; the messages arrive through 1050. */
    private Object createMany(Req r) throws Fail {
        User me = r.me();
        JSONArray phones = r.body.getJSONArray("phoneNumbers");
        checkQuota(me, phones.size());
        int group = r.body.getIntValue("groupId") != 0 ? r.body.getIntValue("groupId") : nextId++;
        int batch = nextId++;
        for (int i = 0; i < phones.size(); i++) {
            send(me, phones.getString(i), r.str("content"), group, batch);
        }
        receipts();
        JSONObject o = new JSONObject();
        o.put("batchId", batch);
        o.put("groupId", group);
        o.put("fromPhoneNumber", fromNumber(me));
        return o;
    }

    private Object resend(Req r) throws Fail {
        User me = r.me();
        JSONArray ids = r.body.getJSONArray("smsIds");
        checkQuota(me, ids == null ? 0 : ids.size());
        JSONArray out = new JSONArray();
        for (int i = 0; ids != null && i < ids.size(); i++) {
            JSONObject m = box(me).get(ids.getInteger(i));
            if (m != null) {
                m.put("status", unreachable.contains(m.getString("toPhoneNumber")) ? 3 : unconfirmed.contains(m.getString("toPhoneNumber")) ? 1 : 2);
                m.put("sendTime", System.currentTimeMillis());
                m.put("updateTime", company.tick());
                out.add(m);
            }
        }
        receipts();
        return out;
    }

    /** The operator's delivery receipts come in a moment after a send: the user's devices are told to fetch (push 5029). */
    private void receipts() {
        Thread t = new Thread(() -> {
            try {
                Thread.sleep(500);
                server.push(5029, null);
            } catch (InterruptedException ignored) {
                // stopped
            }
        });
        t.setDaemon(true);
        t.start();
    }

    private Object permission(Req r) throws Fail {
        return !denied.contains(r.me().uid);
    }

    private Object permissionAndCount(Req r) throws Fail {
        User me = r.me();
        JSONObject o = new JSONObject();
        o.put("hasSmsPermission", !denied.contains(me.uid));
        o.put("alreadySendSmsNumber", sentToday(me));
        o.put("maxSendSmsNumberPerDay", maxPerDay);
        return o;
    }

    private Object config(Req r) throws Fail {
        JSONObject o = new JSONObject(config(r.me()));
        o.put("ecpPhoneCode", ecpPhoneCode);
        o.put("ecpCdmaPhone", ecpCdmaPhone);
        return o;
    }

    private Object updateConfig(Req r) throws Fail {
        JSONObject c = config(r.me());
        for (String k : new String[]{"useLocalPhoneNumber", "receiptStrategy", "sendPhoneStrategy"}) {
            if (r.body.containsKey(k)) {
                c.put(k, r.body.getIntValue(k));
            }
        }
        return null;
    }

    private Object unreadCount(Req r) throws Fail {
        unread.put(r.me().uid, Integer.parseInt(r.str("unreadSmsCount")));
        return null;
    }
}
