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
        o.put("companyId", company.companyId);
        o.put("userCompanyId", company.companyId);
        o.put("companyName", company.companyName);
        o.put("name", u.name);
        o.put("email", u.email);
        o.put("icon", u.icon);
        o.put("position", u.position);
        o.put("state", u.state);
        o.put("userType", u.userType);
        o.put("mobile", u.mobile);
        o.put("bindMobile", u.mobile);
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
        o.put("fields", new JSONArray());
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
        user.put("ecpPhoneCode", u.countryCode);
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
                list.add(contact(u));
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
        return null;
    }

    private Object updateNick(Req r) throws Fail {
        User me = r.me();
        me.nick = r.str("nickName");
        me.updateTime = company.tick();
        return null;
    }
}
