// Stand-in for the company server: the org-directory cmds (company config, visibility, departments, users and contacts, lists, search, remarks, frequent contacts, profile updates).
package localserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import localserver.Company.Dept;
import localserver.Company.User;
import localserver.CompanyServer.Fail;
import localserver.CompanyServer.Req;

/**
 * Answers numbered directory cmds registered on the CompanyServer, building fastjson replies from
 * the shared Company's departments and users. The sync handlers compare each department's timetag
 * or user's updateTime with the value the client sends, return only newer entries and hand back
 * the highest time seen as the next cursor. Remarks, frequent contacts and external contacts live
 * on the calling User. Personal groups and contacts are kept in per-uid maps held by this object
 * and created on first use with the default group "1"; deletions set state 2 rather than removing
 * the entry. Profile, personal-book and external-contact changes call server.push with a notice
 * cmd.
 */
final class ContactCmds {
    private final CompanyServer server;
    private final Company company;

    private ContactCmds(CompanyServer server) {
        this.server = server;
        this.company = server.company;
    }

    static void register(CompanyServer s) {
        ContactCmds c = new ContactCmds(s);
        s.on(501, c::companyConfig);
        s.on(450, c::visiblePermission);
        s.on(444, c::departments);
        s.on(445, c::childrenOfDept);
        s.on(442, c::userInfo);
        s.on(443, c::userInfoList);
        s.on(462, c::userInfoList);
        s.on(449, c::batchUserInfo);
        s.on(492, c::selfInfo);
        s.on(493, c::simpleList);
        s.on(494, c::contactInfoList);
        s.on(495, c::contactSnapshot);
        s.on(446, c::search);
        s.on(447, c::setRemark);
        s.on(448, c::remarks);
        s.on(440, c::setFrequent);
        s.on(441, c::frequent);
        s.on(402, c::updateUserInfo);
        s.on(864, c::updateNick);
        s.on(920, c::personalList);
        s.on(921, c::savePersonalGroup);
        s.on(922, c::deletePersonalGroup);
        s.on(923, c::migratePersonal);
        s.on(924, c::savePersonal);
        s.on(925, c::deletePersonal);
        s.on(926, c::personalById);
        s.on(927, c::personalGroups);
        s.on(1169, c::movePersonalGroup);
        s.on(471, c::externList);
        s.on(472, c::addExtern);
        s.on(473, c::removeExtern);
        s.on(474, c::updateExtern);
    }

    // ---------------------------------------------------------------- shapes

    /** ContactResInfo: one user in one department. */
    private JSONObject contactRes(User u, String deptId) {
        JSONObject o = new JSONObject();
        o.put("c", u.contactId(deptId));
        o.put("d", deptId);
        o.put("u", u.uid);
        o.put("g", u.uid);
        o.put("ci", company.companyId);
        o.put("uc", company.companyId);
        o.put("s", u.state);
        o.put("n", u.name);
        o.put("e", u.email);
        o.put("i", u.icon);
        o.put("b", u.mobile);
        o.put("a", u.countryCode);
        o.put("v", u.isMobileVisible);
        o.put("m", u.mobile);
        o.put("m1", u.mobile);
        o.put("pos", u.position);
        o.put("j", u.jobNo);
        o.put("nk", u.nick);
        o.put("o", u.depts.indexOf(deptId));
        o.put("ct", u.createTime);
        o.put("updateTime", u.updateTime);
        return o;
    }

    /** The app's Contact model of a user (main department first). */
    private JSONObject contact(User u) {
        JSONObject o = new JSONObject();
        String main = u.depts.isEmpty() ? null : u.depts.get(0);
        o.put("userId", u.uid);
        o.put("guid", u.uid);
        o.put("contactId", main == null ? null : u.contactId(main));
        o.put("departmentId", main);
        o.put("companyId", u.companyId != null ? u.companyId : company.companyId);
        o.put("userCompanyId", company.companyId);
        o.put("companyName", u.companyId != null ? u.companyName : company.companyName);
        o.put("name", u.name);
        o.put("email", u.email);
        o.put("icon", u.icon);
        o.put("position", u.position);
        o.put("state", u.state);
        o.put("userType", u.userType);
        o.put("mobile", u.mobile);
        o.put("bindMobile", u.mobile);
        o.put("ecpPhoneCode", u.mobile); // the company mobile, which the app lists as the business number
        o.put(u.mobile2Type == 2 ? "officephone" : "mobile2", u.mobile2);
        o.put("countryCode", u.countryCode);
        o.put("isMobileVisible", u.isMobileVisible);
        o.put("sex", u.sex);
        o.put("sign", u.signature);
        o.put("nick", u.nick);
        o.put("jobNo", u.jobNo);
        o.put("createTime", u.createTime);
        o.put("updateTime", u.updateTime);
        o.put("userProtectFlag", u.protect);
        JSONArray deps = new JSONArray();
        for (String d : u.depts) {
            JSONObject info = new JSONObject();
            info.put("contactId", u.contactId(d));
            info.put("depId", d);
            info.put("position", u.position);
            info.put("state", 1);
            deps.add(info);
        }
        o.put("depInfos", deps);
        return o;
    }

    private JSONObject dept(Dept d) {
        JSONObject o = new JSONObject();
        o.put("deptId", d.id);
        o.put("name", d.name);
        o.put("parentId", d.parentId);
        o.put("visible", 1);
        o.put("depType", 1);
        o.put("sort", d.sort);
        o.put("timetag", d.timetag);
        o.put("state", d.state);
        int own = 0;
        for (User u : company.users.values()) {
            if (u.state != 2 && u.depts.contains(d.id)) {
                own++;
            }
        }
        o.put("userNum", own);
        o.put("totalNum", total(d.id));
        int depth = 0;
        for (Dept p = company.depts.get(d.parentId); p != null; p = company.depts.get(p.parentId)) {
            depth++;
        }
        o.put("depth", depth);
        return o;
    }

    private int total(String deptId) {
        int n = 0;
        for (User u : company.users.values()) {
            if (u.state == 2) {
                continue;
            }
            for (String d : u.depts) {
                if (under(d, deptId)) {
                    n++;
                    break;
                }
            }
        }
        return n;
    }

    private boolean under(String deptId, String ancestor) {
        for (Dept d = company.depts.get(deptId); d != null; d = company.depts.get(d.parentId)) {
            if (d.id.equals(ancestor)) {
                return true;
            }
        }
        return false;
    }

    private User user(String uid) throws Fail {
        User u = company.userByUid(uid);
        if (u == null) {
            throw new Fail(1503, "no such contact");
        }
        return u;
    }

    // ---------------------------------------------------------------- handlers

    private Object companyConfig(Req r) throws Fail {
        r.me();
        JSONObject o = new JSONObject();
        o.put("agendaUserCount", 100);
        o.put("waterMark", 0);
        o.put("fileExpire", 0);
        o.put("isDisplayNum", 1);
        o.put("videoMemberLimit", 50);
        o.put("canSearch", 1);
        o.put("companyType", 2);
        synchronized (company) {
            o.put("fields", new JSONArray(new ArrayList<Object>(company.cardFields)));
        }
        return o;
    }

    /** Every department and every user visible. */
    private Object visiblePermission(Req r) throws Fail {
        r.me();
        JSONObject o = new JSONObject();
        long last = 0;
        List<String> all = new ArrayList<>();
        for (User u : company.users.values()) {
            all.add(u.uid);
            last = Math.max(last, u.createTime);
        }
        o.put("lastUpdateTime", last);
        o.put("h", new JSONArray());
        o.put("vc", all);
        o.put("vctype", 1);
        return o;
    }

    private Object departments(Req r) throws Fail {
        r.me();
        long since = r.num("timetag");
        long start = r.num("startId");
        JSONArray deps = new JSONArray();
        long timetag = since;
        for (Dept d : company.depts.values()) {
            if (d.timetag > since && Long.parseLong(d.id) > start) {
                deps.add(dept(d));
            }
            timetag = Math.max(timetag, d.timetag);
        }
        JSONObject o = new JSONObject();
        o.put("next", false);
        o.put("timetag", timetag);
        o.put("deps", deps);
        return o;
    }

    private Object childrenOfDept(Req r) throws Fail {
        r.me();
        String id = r.str("nodeId");
        JSONArray cl = new JSONArray();
        for (User u : company.users.values()) {
            if (u.state != 2 && u.depts.contains(id)) {
                cl.add(contactRes(u, id));
            }
        }
        JSONArray deps = new JSONArray();
        for (Dept d : company.depts.values()) {
            if (id.equals(d.parentId)) {
                deps.add(dept(d));
            }
        }
        JSONObject o = new JSONObject();
        o.put("cl", cl);
        o.put("deps", deps);
        return o;
    }

    private Object userInfo(Req r) throws Fail {
        User me = r.me();
        String guid = r.str("guid");
        User u = guid == null || guid.isEmpty() ? me : user(guid);
        JSONArray cl = new JSONArray();
        for (String d : u.depts) {
            JSONObject item = new JSONObject();
            item.put("contactId", u.contactId(d));
            item.put("department", d);
            item.put("position", u.position);
            cl.add(item);
        }
        JSONObject detail = contact(u);
        detail.put("isMobileBind", 1);
        detail.put("isEmailBind", 1);
        detail.put("isFriend", "N");
        JSONObject user = new JSONObject();
        user.put("userId", u.uid);
        user.put("state", u.state);
        user.put("userType", u.userType);
        user.put("nick", u.nick);
        user.put("sign", u.signature);
        user.put("companyName", company.companyName);
        user.put("ecpMobile1", u.mobile);
        user.put("ecpPhoneCode", u.mobile);
        user.put("allowCreateDepartmentTeam", 1);
        user.put("userProtectFlag", u.protect);
        JSONObject o = new JSONObject();
        o.put("cl", cl);
        o.put("contactDetail", detail);
        o.put("user", user);
        return o;
    }

    /** Users and contacts changed after timetag. */
    private Object userInfoList(Req r) throws Fail {
        r.me();
        long since = r.num("timetag");
        JSONArray ul = new JSONArray();
        JSONArray cl = new JSONArray();
        long timetag = since;
        for (User u : company.users.values()) {
            timetag = Math.max(timetag, u.updateTime);
            if (u.updateTime <= since) {
                continue;
            }
            JSONObject item = new JSONObject();
            item.put("i", u.uid);
            item.put("s", u.state);
            item.put("u", u.userType);
            ul.add(item);
            for (String d : u.depts) {
                cl.add(contactRes(u, d));
            }
        }
        JSONObject o = new JSONObject();
        o.put("ul", ul);
        o.put("cl", cl);
        o.put("timetag", timetag);
        o.put("next", false);
        return o;
    }

    private Object batchUserInfo(Req r) throws Fail {
        r.me();
        JSONArray list = new JSONArray();
        JSONArray ids = r.body.getJSONArray("userIds");
        for (int i = 0; ids != null && i < ids.size(); i++) {
            User u = company.userByUid(ids.getString(i));
            if (u != null) {
                JSONObject c = contact(u);
                if (u.companyId == null) {
                    // the company's own users come without a guid: the app keeps a guid's contact as one outside the company (its name only as name2)
                    c.remove("guid");
                }
                list.add(c);
            }
        }
        return list;
    }

    private Object selfInfo(Req r) throws Fail {
        return contact(r.me());
    }

    /** The version is the last change time: contacts changed after the asked version. */
    private Object simpleList(Req r) throws Fail {
        r.me();
        String v = r.str("version");
        long since = v == null || v.isEmpty() ? 0 : Long.parseLong(v);
        JSONArray contacts = new JSONArray();
        long version = since;
        for (User u : company.users.values()) {
            version = Math.max(version, u.updateTime);
            if (u.updateTime <= since) {
                continue;
            }
            for (String d : u.depts) {
                JSONObject item = new JSONObject();
                item.put("c", u.contactId(d));
                item.put("d", d);
                item.put("g", u.uid);
                item.put("s", u.state);
                item.put("ut", u.updateTime);
                contacts.add(item);
            }
        }
        JSONObject o = new JSONObject();
        o.put("contacts", contacts);
        o.put("version", String.valueOf(version));
        o.put("hasMore", false);
        return o;
    }

    private Object contactInfoList(Req r) throws Fail {
        r.me();
        JSONArray list = new JSONArray();
        JSONArray ids = r.body.getJSONArray("contactIds");
        for (int i = 0; ids != null && i < ids.size(); i++) {
            String cid = ids.getString(i);
            for (User u : company.users.values()) {
                for (String d : u.depts) {
                    if (u.contactId(d).equals(cid)) {
                        list.add(contactRes(u, d));
                    }
                }
            }
        }
        return list;
    }

    /** No zipped snapshot is kept: an empty url sends the app on to the incremental list (493). */
    private Object contactSnapshot(Req r) throws Fail {
        r.me();
        JSONObject o = new JSONObject();
        o.put("url", "");
        o.put("zipKey", "");
        o.put("timestamp", "");
        return o;
    }

    private Object search(Req r) throws Fail {
        r.me();
        String key = r.str("keyword") == null ? "" : r.str("keyword").toLowerCase();
        JSONArray list = new JSONArray();
        for (User u : company.users.values()) {
            if (u.state != 2 && !key.isEmpty() && (u.name.toLowerCase().contains(key) || u.mobile.contains(key)
                    || u.account.toLowerCase().contains(key))) {
                list.add(contactRes(u, u.depts.isEmpty() ? "" : u.depts.get(0)));
            }
        }
        return list;
    }

    private JSONObject remarkItem(User me, String guid) {
        JSONObject o = new JSONObject();
        o.put("guid", guid);
        o.put("remark", me.remarks.get(guid));
        o.put("updateTime", me.remarkTimes.get(guid));
        return o;
    }

    private Object setRemark(Req r) throws Fail {
        User me = r.me();
        String guid = r.str("guid");
        user(guid);
        me.remarks.put(guid, r.str("remark") == null ? "" : r.str("remark"));
        me.remarkTimes.put(guid, company.tick());
        return remarkItem(me, guid);
    }

    private Object remarks(Req r) throws Fail {
        User me = r.me();
        long since = r.num("lastUpdateTime");
        JSONArray items = new JSONArray();
        for (String guid : me.remarks.keySet()) {
            if (me.remarkTimes.get(guid) > since) {
                items.add(remarkItem(me, guid));
            }
        }
        return items;
    }

    private JSONObject frequentItem(User me, String guid) {
        JSONObject o = new JSONObject();
        o.put("guid", guid);
        o.put("state", me.frequent.get(guid));
        o.put("updateTime", me.frequentTimes.get(guid));
        return o;
    }

    /** guids: comma-separated; state 1 adds, 0 removes (kept as a state so the app sees the change). */
    private Object setFrequent(Req r) throws Fail {
        User me = r.me();
        JSONArray items = new JSONArray();
        String guids = r.str("guids");
        for (String guid : guids == null ? new String[0] : guids.split(",")) {
            if (guid.trim().isEmpty()) {
                continue;
            }
            me.frequent.put(guid.trim(), (int) r.num("state"));
            me.frequentTimes.put(guid.trim(), company.tick());
            items.add(frequentItem(me, guid.trim()));
        }
        return items;
    }

    private Object frequent(Req r) throws Fail {
        User me = r.me();
        long since = r.num("lastUpdateTime");
        JSONArray items = new JSONArray();
        for (String guid : me.frequent.keySet()) {
            if (me.frequentTimes.get(guid) > since) {
                items.add(frequentItem(me, guid));
            }
        }
        return items;
    }

    private Object updateUserInfo(Req r) throws Fail {
        User me = r.me();
        JSONObject b = r.body;
        if (b.getString("name") != null) {
            me.name = b.getString("name");
        }
        if (b.getString("icon") != null) {
            me.icon = b.getString("icon");
        }
        if (b.getString("mobile") != null) {
            me.mobile = b.getString("mobile");
        }
        if (b.getString("position") != null) {
            me.position = b.getString("position");
        }
        if (b.getString("signature") != null) {
            me.signature = b.getString("signature");
        }
        if (b.containsKey("sex")) {
            me.sex = b.getIntValue("sex");
        }
        me.updateTime = company.tick();
        myInfoChanged();
        return null;
    }

    private Object updateNick(Req r) throws Fail {
        User me = r.me();
        me.nick = r.str("nickName");
        me.updateTime = company.tick();
        myInfoChanged();
        return null;
    }

    /** Push cmd of a change of the company's contacts (FNPushPolicy PUSH_CONTACT_LIST_CHANGE); type 1: the app syncs its contact list (493). */
    static final int PUSH_CONTACT_LIST_CHANGE = 5004;

    /** A user's info changed: the users' devices are told, as of any contact change; their contact sync fetches it. */
    private void myInfoChanged() {
        JSONObject body = flag(0);
        body.put("type", 1);
        server.push(PUSH_CONTACT_LIST_CHANGE, body);
    }

    // ---------------------------------------------------------------- personal address book (920-927, 1169)

    /** Push cmd of a personal-book change (FNPushPolicy PUSH_PERSONAL_LIST_CHANGE): the app fetches 920. */
    static final int PUSH_PERSONAL_LIST_CHANGE = 5028;
    /** Push cmd of a change of my external contacts (PUSH_EXTERN_CONTACT_LOCAL): the app fetches 471. */
    static final int PUSH_EXTERN_CONTACT_LOCAL = 5011;
    /** The most personal contacts one user keeps (as 1151's maxPersonalContactCount says). */
    static final int MAX_PERSONAL_CONTACTS = 500;

    /** Per uid: personal groups (PersonalGroup-shaped) and contacts (PersonalContact-shaped) by id; state 2 = deleted. */
    private final java.util.Map<String, java.util.Map<String, JSONObject>> personalGroups = new java.util.HashMap<>();
    private final java.util.Map<String, java.util.Map<String, JSONObject>> personalContacts = new java.util.HashMap<>();

    /** The user's groups, with the default group "1" under the root "0". */
    private synchronized java.util.Map<String, JSONObject> groupsOf(User me) {
        return personalGroups.computeIfAbsent(me.uid, k -> {
            java.util.Map<String, JSONObject> m = new java.util.LinkedHashMap<>();
            long now = company.tick();
            JSONObject g = new JSONObject();
            g.put("id", "1");
            g.put("name", "Default");
            g.put("parentGroupId", "0");
            g.put("uid", me.uid);
            g.put("state", 1);
            g.put("createTime", now);
            g.put("updateTime", now);
            m.put("1", g);
            return m;
        });
    }

    private synchronized java.util.Map<String, JSONObject> contactsOf(User me) {
        return personalContacts.computeIfAbsent(me.uid, k -> new java.util.LinkedHashMap<>());
    }

    private void personalChanged() {
        server.push(PUSH_PERSONAL_LIST_CHANGE, null);
    }

    private JSONObject livePersonalGroup(User me, String id) throws Fail {
        JSONObject g = id == null ? null : groupsOf(me).get(id);
        if (g == null || g.getIntValue("state") != 1) {
            throw new Fail(400, "no such group");
        }
        return g;
    }

    private JSONObject livePersonal(User me, String id) throws Fail {
        JSONObject c = id == null ? null : contactsOf(me).get(id);
        if (c == null || c.getIntValue("state") != 1) {
            throw new Fail(400, "no such contact");
        }
        return c;
    }

    /** PersonalContactListResInfo: the groups changed since modifyTime, each with its contacts changed since then. */
    private Object personalList(Req r) throws Fail {
        User me = r.me();
        long since = r.num("modifyTime");
        long modify = since;
        JSONArray groups = new JSONArray();
        for (JSONObject g : groupsOf(me).values()) {
            JSONArray list = new JSONArray();
            for (JSONObject c : contactsOf(me).values()) {
                if (g.getString("id").equals(c.getString("groupId")) && c.getLongValue("updateTime") > since) {
                    list.add(c);
                }
                modify = Math.max(modify, c.getLongValue("updateTime"));
            }
            modify = Math.max(modify, g.getLongValue("updateTime"));
            if (g.getLongValue("updateTime") > since || !list.isEmpty()) {
                JSONObject o = (JSONObject) g.clone();
                o.put("personalContacts", list);
                groups.add(o);
            }
        }
        JSONObject o = new JSONObject();
        o.put("hasMore", false);
        o.put("modifyTime", modify);
        o.put("nextFetchTime", modify);
        o.put("groups", groups);
        return o;
    }

    /** Creates (no id) or renames a group under parentGroupId. */
    private Object savePersonalGroup(Req r) throws Fail {
        User me = r.me();
        String name = r.str("name");
        if (name == null || name.trim().isEmpty()) {
            throw new Fail(400, "no group name");
        }
        String parent = r.str("parentGroupId") == null ? "0" : r.str("parentGroupId");
        if (!"0".equals(parent)) {
            livePersonalGroup(me, parent);
        }
        long now = company.tick();
        JSONObject g;
        if (r.str("id") != null) {
            g = livePersonalGroup(me, r.str("id"));
        } else {
            g = new JSONObject();
            g.put("id", "pg" + now);
            g.put("uid", me.uid);
            g.put("state", 1);
            g.put("parentGroupId", parent);
            g.put("createTime", now);
            groupsOf(me).put(g.getString("id"), g);
        }
        g.put("name", name.trim());
        g.put("updateTime", now);
        personalChanged();
        return g;
    }

    /** Deletes a group and its subgroups; their contacts go to the default group. */
    private Object deletePersonalGroup(Req r) throws Fail {
        User me = r.me();
        JSONObject g = livePersonalGroup(me, r.str("groupId"));
        if ("1".equals(g.getString("id"))) {
            throw new Fail(400, "the default group stays");
        }
        List<String> gone = new ArrayList<>();
        gone.add(g.getString("id"));
        for (int i = 0; i < gone.size(); i++) {
            for (JSONObject sub : groupsOf(me).values()) {
                if (gone.get(i).equals(sub.getString("parentGroupId")) && sub.getIntValue("state") == 1 && !gone.contains(sub.getString("id"))) {
                    gone.add(sub.getString("id"));
                }
            }
        }
        for (String id : gone) {
            JSONObject group = groupsOf(me).get(id);
            group.put("state", 2);
            group.put("updateTime", company.tick());
        }
        for (JSONObject c : contactsOf(me).values()) {
            if (gone.contains(c.getString("groupId"))) {
                c.put("groupId", "1");
                c.put("updateTime", company.tick());
            }
        }
        personalChanged();
        return null;
    }

    private Object migratePersonal(Req r) throws Fail {
        User me = r.me();
        JSONObject c = livePersonal(me, r.str("contactId"));
        livePersonalGroup(me, r.str("newGroupId"));
        c.put("groupId", r.str("newGroupId"));
        c.put("updateTime", company.tick());
        personalChanged();
        return null;
    }

    /** Moves a group under another (not under itself or its own subgroups). */
    private Object movePersonalGroup(Req r) throws Fail {
        User me = r.me();
        JSONObject g = livePersonalGroup(me, r.str("groupId"));
        String parent = r.str("newParentGroupId");
        for (String p = parent; p != null && !"0".equals(p); p = livePersonalGroup(me, p).getString("parentGroupId")) {
            if (p.equals(g.getString("id"))) {
                throw new Fail(400, "a group can't go under itself");
            }
        }
        g.put("parentGroupId", parent == null ? "0" : parent);
        g.put("updateTime", company.tick());
        personalChanged();
        return null;
    }

    /** Adds (no id) or updates a contact: name, officePhone, mobile, mobile2, groupId; at most MAX_PERSONAL_CONTACTS. */
    private Object savePersonal(Req r) throws Fail {
        User me = r.me();
        String name = r.str("name");
        if (name == null || name.trim().isEmpty() || r.str("officePhone") == null || r.str("officePhone").trim().isEmpty()) {
            throw new Fail(400, "a name and a phone are needed");
        }
        String group = r.str("groupId") == null ? "1" : r.str("groupId");
        livePersonalGroup(me, group);
        long now = company.tick();
        JSONObject c;
        if (r.str("id") != null) {
            c = livePersonal(me, r.str("id"));
        } else {
            int live = 0;
            for (JSONObject x : contactsOf(me).values()) {
                live += x.getIntValue("state") == 1 ? 1 : 0;
            }
            if (live >= MAX_PERSONAL_CONTACTS) {
                throw new Fail(400, "personal contact limit reached");
            }
            c = new JSONObject();
            c.put("id", "pc" + now);
            c.put("uid", me.uid);
            c.put("state", 1);
            c.put("createTime", now);
            contactsOf(me).put(c.getString("id"), c);
        }
        c.put("name", name.trim());
        c.put("officePhone", r.str("officePhone").trim());
        c.put("mobile", r.str("mobile"));
        c.put("mobile2", r.str("mobile2"));
        c.put("groupId", group);
        c.put("updateTime", now);
        personalChanged();
        return c;
    }

    private Object deletePersonal(Req r) throws Fail {
        User me = r.me();
        JSONObject c = livePersonal(me, r.str("contactId"));
        c.put("state", 2);
        c.put("updateTime", company.tick());
        personalChanged();
        return null;
    }

    private Object personalById(Req r) throws Fail {
        return livePersonal(r.me(), r.str("contactId"));
    }

    /** GetGroupListResInfo: my personal groups in use. */
    private Object personalGroups(Req r) throws Fail {
        User me = r.me();
        JSONArray groups = new JSONArray();
        for (JSONObject g : groupsOf(me).values()) {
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

    // ---------------------------------------------------------------- my external contacts (471-474)

    private synchronized java.util.Map<Long, JSONObject> externsOf(User me) {
        return me.externs;
    }

    /** FetchExternContactResp: all (timetag 0, dataType 2) or those changed since timetag (dataType 1). */
    private Object externList(Req r) throws Fail {
        User me = r.me();
        long since = r.num("timetag");
        long tag = since;
        JSONArray list = new JSONArray();
        for (JSONObject c : externsOf(me).values()) {
            if (c.getLongValue("updateTime") > since && (since > 0 || c.getIntValue("state") == 1)) {
                list.add(c);
            }
            tag = Math.max(tag, c.getLongValue("updateTime"));
        }
        JSONObject o = new JSONObject();
        o.put("dataType", since == 0 ? 2 : 1);
        o.put("extPersonalContactList", list);
        o.put("timetag", tag);
        return o;
    }

    private void copyExtern(JSONObject from, JSONObject to) throws Fail {
        String name = from.getString("name");
        String mobile = from.getString("mobile");
        if (name == null || name.trim().isEmpty() || mobile == null || mobile.trim().isEmpty()) {
            throw new Fail(400, "a name and a mobile are needed");
        }
        for (String k : new String[] {"name", "mobile", "sex", "companyName", "position", "email", "remark", "extra"}) {
            if (from.containsKey(k)) {
                to.put(k, from.get(k));
            }
        }
        to.put("updateTime", company.tick());
    }

    /** Adds one external contact (an ExternContact body); the result is its id. */
    private Object addExtern(Req r) throws Fail {
        User me = r.me();
        long now = company.tick();
        JSONObject c = new JSONObject();
        c.put("id", now);
        c.put("type", 1);
        c.put("state", 1);
        c.put("creator", me.uid);
        c.put("createTime", now);
        copyExtern(r.body, c);
        externsOf(me).put(now, c);
        server.push(PUSH_EXTERN_CONTACT_LOCAL, flag(0));
        return String.valueOf(now);
    }

    private JSONObject liveExtern(User me, long id) throws Fail {
        JSONObject c = externsOf(me).get(id);
        if (c == null || c.getIntValue("state") != 1) {
            throw new Fail(400, "no such external contact");
        }
        return c;
    }

    private Object updateExtern(Req r) throws Fail {
        User me = r.me();
        JSONObject c = liveExtern(me, r.num("id"));
        copyExtern(r.body, c);
        server.push(PUSH_EXTERN_CONTACT_LOCAL, flag(0));
        return String.valueOf(c.getLongValue("id"));
    }

    /** ids: comma-separated; each turns state 2 (the app's next increment drops it). */
    private Object removeExtern(Req r) throws Fail {
        User me = r.me();
        String ids = r.str("ids");
        for (String id : ids == null ? new String[0] : ids.split(",")) {
            if (!id.trim().isEmpty()) {
                JSONObject c = liveExtern(me, Long.parseLong(id.trim()));
                c.put("state", 2);
                c.put("updateTime", company.tick());
            }
        }
        server.push(PUSH_EXTERN_CONTACT_LOCAL, flag(0));
        return null;
    }

    private static JSONObject flag(int flag) {
        JSONObject o = new JSONObject();
        o.put("flag", flag);
        return o;
    }
}
