// Stand-in for the company server: friends (friend groups, friend requests, search, cards).
package localserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import localserver.Company.User;
import localserver.CompanyServer.Fail;
import localserver.CompanyServer.Req;

final class FriendCmds {
    /** Push cmd of a friend-list change (FNPushPolicy PUSH_FRIEND_LIST_CHANGE). */
    static final int PUSH_FRIEND_LIST_CHANGE = 5027;

    private final CompanyServer server;
    private final Company company;

    private FriendCmds(CompanyServer server) {
        this.server = server;
        this.company = server.company;
    }

    static void register(CompanyServer s) {
        FriendCmds c = new FriendCmds(s);
        s.on(942, c::friendList);
        s.on(946, c::friendList);
        s.on(940, c::saveGroup);
        s.on(941, c::deleteGroup);
        s.on(943, c::moveFriend);
        s.on(951, c::addRequest);
        s.on(952, c::requestList);
        s.on(953, c::requestDetail);
        s.on(954, c::groupList);
        s.on(944, c::dealRequest);
        s.on(945, c::search);
        s.on(957, c::deleteFriend);
        s.on(960, c::card);
    }

    /** The user's default group, created on first use. */
    static JSONObject defaultGroup(Company company, User u) {
        if (u.friendGroups.isEmpty()) {
            JSONObject g = new JSONObject();
            long now = company.tick();
            g.put("id", "g" + u.uid + "_0");
            g.put("name", "Friends");
            g.put("uid", u.uid);
            g.put("state", 1);
            g.put("createTime", now);
            g.put("updateTime", now);
            u.friendGroups.put(g.getString("id"), g);
        }
        return u.friendGroups.values().iterator().next();
    }

    /** Makes b a friend of a in group groupId (a's default group when null). */
    static void befriend(Company company, User a, User b, String groupId) {
        String group = groupId != null && a.friendGroups.containsKey(groupId) ? groupId : defaultGroup(company, a).getString("id");
        long now = company.tick();
        JSONObject f = new JSONObject();
        f.put("id", a.uid + "_" + b.uid);
        f.put("uid", b.uid);
        f.put("friendId", b.uid);
        f.put("groupId", group);
        f.put("name", b.name);
        f.put("nickname", b.nick);
        f.put("logo", b.icon);
        f.put("mobile", b.mobile);
        f.put("sign", b.signature);
        f.put("companyName", b.companyId != null ? b.companyName : company.companyName);
        f.put("state", 1);
        f.put("createTime", now);
        f.put("updateTime", now);
        a.friends.put(b.uid, f);
    }

    private Object friendList(Req r) throws Fail {
        User me = r.me();
        long since = r.cmd == 946 ? 0 : r.num("modifyTime");
        defaultGroup(company, me);
        JSONArray groups = new JSONArray();
        long modify = since;
        for (JSONObject g : me.friendGroups.values()) {
            JSONObject group = (JSONObject) g.clone();
            JSONArray friends = new JSONArray();
            for (JSONObject f : me.friends.values()) {
                if (g.getString("id").equals(f.getString("groupId")) && f.getLongValue("updateTime") > since) {
                    friends.add(f);
                }
                modify = Math.max(modify, f.getLongValue("updateTime"));
            }
            modify = Math.max(modify, g.getLongValue("updateTime"));
            if (g.getLongValue("updateTime") > since || !friends.isEmpty()) {
                group.put("friends", friends);
                groups.add(group);
            }
        }
        JSONObject o = new JSONObject();
        o.put("groups", groups);
        o.put("modifyTime", modify);
        return o;
    }

    private Object saveGroup(Req r) throws Fail {
        User me = r.me();
        defaultGroup(company, me);
        String id = r.str("id");
        JSONObject g = id == null ? null : me.friendGroups.get(id);
        long now = company.tick();
        if (g == null) {
            g = new JSONObject();
            g.put("id", "g" + me.uid + "_" + now);
            g.put("uid", me.uid);
            g.put("state", 1);
            g.put("sort", me.friendGroups.size());
            g.put("createTime", now);
            me.friendGroups.put(g.getString("id"), g);
        }
        g.put("name", r.str("name"));
        g.put("updateTime", now);
        server.push(PUSH_FRIEND_LIST_CHANGE, null);
        return g;
    }

    /** The group's friends move to the default group; the group turns state 2. */
    private Object deleteGroup(Req r) throws Fail {
        User me = r.me();
        JSONObject g = me.friendGroups.get(r.str("groupId"));
        JSONObject first = defaultGroup(company, me);
        if (g == null || g == first) {
            throw new Fail(400, "no such group");
        }
        for (JSONObject f : me.friends.values()) {
            if (g.getString("id").equals(f.getString("groupId"))) {
                f.put("groupId", first.getString("id"));
                f.put("updateTime", company.tick());
            }
        }
        g.put("state", 2);
        g.put("updateTime", company.tick());
        server.push(PUSH_FRIEND_LIST_CHANGE, null);
        return null;
    }

    private Object moveFriend(Req r) throws Fail {
        User me = r.me();
        JSONObject f = me.friends.get(r.str("friendId"));
        if (f == null || !me.friendGroups.containsKey(r.str("newGroupId"))) {
            throw new Fail(400, "no such friend or group");
        }
        f.put("groupId", r.str("newGroupId"));
        f.put("updateTime", company.tick());
        server.push(PUSH_FRIEND_LIST_CHANGE, null);
        return null;
    }

    private Object addRequest(Req r) throws Fail {
        User me = r.me();
        User to = company.userByUid(r.str("toUid"));
        if (to == null) {
            throw new Fail(1503, "no such user");
        }
        company.friendRequest(me, to, r.str("msg"), r.str("groupId"));
        return null;
    }

    /**
     * The requests as me sees them (UIFriendsRequest): requestType 1 received, 2 sent; result 1 pending,
     * 2 added, 3 no longer valid (refused); the other user as friendUid and name; the message as requestMsgList.
     */
    private JSONArray requestsOf(User me) {
        JSONArray list = new JSONArray();
        for (JSONObject q : company.friendRequests) {
            boolean received = me.uid.equals(q.getString("toUid"));
            if (received || me.uid.equals(q.getString("fromUid"))) {
                JSONObject v = (JSONObject) q.clone();
                User other = company.userByUid(q.getString(received ? "fromUid" : "toUid"));
                v.put("requestType", received ? 1 : 2);
                v.put("result", q.getIntValue("result") + 1);
                v.put("friendUid", other.uid);
                v.put("name", other.name);
                v.put("logo", other.icon);
                JSONObject m = new JSONObject();
                m.put("msg", q.getString("msg"));
                m.put("fromUid", q.getString("fromUid"));
                m.put("requestTime", q.getLongValue("requestTime"));
                JSONArray msgs = new JSONArray();
                msgs.add(m);
                v.put("requestMsgList", msgs);
                list.add(v);
            }
        }
        return list;
    }

    private Object requestDetail(Req r) throws Fail {
        for (Object o : requestsOf(r.me())) {
            if (((JSONObject) o).getString("requestId").equals(r.str("requestId"))) {
                return o;
            }
        }
        throw new Fail(400, "no such request");
    }

    /** GetGroupListResInfo: my friend groups still in use. */
    private Object groupList(Req r) throws Fail {
        User me = r.me();
        defaultGroup(company, me);
        JSONArray groups = new JSONArray();
        for (JSONObject g : me.friendGroups.values()) {
            if (g.getIntValue("state") == 1) {
                JSONObject o = new JSONObject();
                o.put("id", g.getString("id"));
                o.put("name", g.getString("name"));
                o.put("createTime", g.getLongValue("createTime"));
                o.put("modifyTime", g.getLongValue("updateTime"));
                groups.add(o);
            }
        }
        JSONObject o = new JSONObject();
        o.put("groups", groups);
        return o;
    }

    private Object requestList(Req r) throws Fail {
        JSONObject o = new JSONObject();
        o.put("requestList", requestsOf(r.me()));
        return o;
    }

    /** type 1 accepts (both become friends), anything else refuses. */
    private Object dealRequest(Req r) throws Fail {
        User me = r.me();
        for (JSONObject q : company.friendRequests) {
            if (q.getString("requestId").equals(r.str("requestId")) && me.uid.equals(q.getString("toUid"))) {
                boolean accept = r.num("type") == 1;
                q.put("result", accept ? 1 : 2);
                q.put("updateTime", company.tick());
                if (accept) {
                    User from = company.userByUid(q.getString("fromUid"));
                    befriend(company, me, from, r.str("groupId"));
                    befriend(company, from, me, q.getString("groupId"));
                    server.push(PUSH_FRIEND_LIST_CHANGE, null);
                }
                return requestsOf(me);
            }
        }
        throw new Fail(400, "no such request");
    }

    private Object search(Req r) throws Fail {
        User me = r.me();
        String key = r.str("keyword") == null ? "" : r.str("keyword");
        JSONArray list = new JSONArray();
        for (User u : company.users.values()) {
            if (u != me && !key.isEmpty() && (key.equals(u.mobile) || key.equalsIgnoreCase(u.account) || u.name.contains(key))) {
                JSONObject o = new JSONObject();
                o.put("userId", u.uid);
                o.put("name", u.name);
                o.put("logo", u.icon);
                o.put("ecpNickName", u.nick);
                o.put("sameCompanyFlag", java.util.Objects.equals(u.companyId, me.companyId) ? 1 : 0);
                o.put("status", me.friends.containsKey(u.uid) && me.friends.get(u.uid).getIntValue("state") == 1 ? 1 : 0);
                list.add(o);
            }
        }
        JSONObject o = new JSONObject();
        o.put("userList", list);
        return o;
    }

    private Object deleteFriend(Req r) throws Fail {
        User me = r.me();
        JSONObject f = me.friends.get(r.str("friendId"));
        if (f == null) {
            throw new Fail(400, "no such friend");
        }
        f.put("state", 2);
        f.put("updateTime", company.tick());
        server.push(PUSH_FRIEND_LIST_CHANGE, null);
        return null;
    }

    private Object card(Req r) throws Fail {
        User me = r.me();
        User u = company.userByUid(r.str("friendId"));
        if (u == null) {
            throw new Fail(1503, "no such user");
        }
        JSONObject f = me.friends.get(u.uid);
        JSONObject o = new JSONObject();
        o.put("userId", u.uid);
        o.put("name", u.name);
        o.put("nick", u.nick);
        o.put("logo", u.icon);
        o.put("sign", u.signature);
        o.put("companyId", Integer.parseInt(u.companyId != null ? u.companyId : company.companyId));
        o.put("companyName", u.companyId != null ? u.companyName : company.companyName);
        o.put("companyType", 2);
        o.put("alreadyFriends", f != null && f.getIntValue("state") == 1);
        o.put("inBlacklist", me.blacklist.containsKey(u.uid) && me.blacklist.get(u.uid)[0] == 1 ? 1 : 0);
        boolean pending = false;
        for (JSONObject q : company.friendRequests) {
            pending |= q.getIntValue("result") == 0 && me.uid.equals(q.getString("fromUid")) && u.uid.equals(q.getString("toUid"));
        }
        o.put("hasValidRequest", pending);
        return o;
    }
}
