// Stand-in for the company server: the messaging cmds (sessions stuck on top: 429 list, 430 set, 431 cancel, 437/453 batch set/cancel;
// 905 the message a special contact hands out, as a custom attachment JSON; 751 a question asked in a team, with its pages;
// 907 the record of a file the app put on NOS).
package localserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import localserver.CompanyServer.Fail;
import localserver.CompanyServer.Req;

public final class MessagingCmds {
    /** Per uid: the sessions on top by session id, each a SessionTopInfo {type, typeValue, timetag, operate, client}. */
    private final Map<String, Map<String, JSONObject>> tops = new ConcurrentHashMap<>();

    /** Per special contact uid: the message (a custom attachment {type, data}) it hands out to each client that asks (905). */
    public final Map<String, JSONObject> specialMessages = new ConcurrentHashMap<>();

    /** Per team id: the questions asked in it (751), each {id, tid, creator, createTime}. */
    public final Map<String, java.util.List<JSONObject>> questions = new ConcurrentHashMap<>();
    private final java.util.concurrent.atomic.AtomicLong questionIds = new java.util.concurrent.atomic.AtomicLong();

    /** Per uid: the records of the files that user put on NOS (907), each {fileName, fileSizeByte, fileUrl}. */
    public final Map<String, java.util.List<JSONObject>> uploads = new ConcurrentHashMap<>();

    private MessagingCmds() {
    }

    static void register(CompanyServer s) {
        MessagingCmds c = new MessagingCmds();
        s.messaging = c;
        s.on(429, c::topList);
        s.on(430, r -> c.top(r, r.body, true));
        s.on(431, r -> c.top(r, r.body, false));
        s.on(437, r -> c.batch(r, true));
        s.on(453, r -> c.batch(r, false));
        s.on(905, c::specialMessage);
        s.on(751, c::question);
        s.on(907, r -> {
            c.uploads.computeIfAbsent(r.me().uid, k -> new java.util.concurrent.CopyOnWriteArrayList<>()).add(r.body);
            return null;
        });
    }

    /** The session ids the user keeps on top. */
    public Set<String> tops(String uid) {
        return userTops(uid).keySet();
    }

    private Map<String, JSONObject> userTops(String uid) {
        return tops.computeIfAbsent(uid, k -> java.util.Collections.synchronizedMap(new LinkedHashMap<>()));
    }

    private Object topList(Req r) throws Fail {
        r.me();
        return new JSONArray(new java.util.ArrayList<>(userTops(r.uid).values()));
    }

    private Object top(Req r, JSONObject info, boolean set) throws Fail {
        r.me();
        String id = info.getString("typeValue");
        if (set) {
            JSONObject kept = new JSONObject(info);
            kept.put("operate", 1);
            kept.put("userId", r.uid);
            userTops(r.uid).put(id, kept);
        } else {
            userTops(r.uid).remove(id);
        }
        return null;
    }

    private Object specialMessage(Req r) throws Fail {
        r.me();
        return specialMessages.get(String.valueOf(r.num("fromUid")));
    }

    /** A new question in the team: it is kept, and its pages (desktop and mobile) carry its id. */
    private Object question(Req r) throws Fail {
        r.me();
        String tid = r.str("tid");
        if (tid == null || tid.isEmpty()) {
            throw new Fail(400, "no team");
        }
        long id = questionIds.incrementAndGet();
        JSONObject q = new JSONObject();
        q.put("id", id);
        q.put("tid", tid);
        q.put("creator", r.uid);
        q.put("createTime", System.currentTimeMillis());
        questions.computeIfAbsent(tid, k -> new java.util.concurrent.CopyOnWriteArrayList<>()).add(q);
        JSONObject o = new JSONObject();
        o.put("createPage", r.server.host() + "/question/" + id);
        o.put("createPageMobile", r.server.host() + "/question/" + id + "?client=mobile");
        return o;
    }

    private Object batch(Req r, boolean set) throws Fail {
        JSONArray list = r.body.getJSONArray("topList");
        for (int i = 0; list != null && i < list.size(); i++) {
            top(r, list.getJSONObject(i), set);
        }
        return null;
    }
}
