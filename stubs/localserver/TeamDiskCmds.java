// Stand-in for the company server: team cloud files (cmds 961-970): one disk per team (groupId = team id) with folders, files (uploaded to NOS first), moves, copies, renames, deletes and their change sync.
package localserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import localserver.Company.User;
import localserver.CompanyServer.Fail;
import localserver.CompanyServer.Req;

final class TeamDiskCmds {
    /** Space of each team disk, bytes. */
    static final long FULL_SIZE = 2L << 30;

    private final Company company;
    /** id -> TeamCreateFileResInfo-shaped entry (type 0 folder, 1 file; status 1 kept, 2 deleted). */
    final Map<Long, JSONObject> files = new LinkedHashMap<>();
    private long nextId = 1;

    private TeamDiskCmds(Company company) {
        this.company = company;
    }

    static void register(CompanyServer s) {
        TeamDiskCmds c = new TeamDiskCmds(s.company);
        s.on(961, c::checkSpace);
        s.on(962, c::createFile);
        s.on(964, c::changes);
        s.on(965, c::delete);
        s.on(966, c::move);
        s.on(967, c::rename);
        s.on(968, c::createFolder);
        s.on(969, c::sync);
        s.on(970, c::usage);
    }

    private long used(long group) {
        long used = 0;
        for (JSONObject f : files.values()) {
            used += f.getLongValue("groupId") == group && f.getIntValue("status") == 1 ? f.getLongValue("size") : 0;
        }
        return used;
    }

    private JSONObject file(long id) throws Fail {
        JSONObject f = files.get(id);
        if (f == null || f.getIntValue("status") != 1) {
            throw new Fail(404, "no such file");
        }
        return f;
    }

    private JSONObject named(long group, long parent, String name) {
        for (JSONObject f : files.values()) {
            if (f.getIntValue("status") == 1 && f.getLongValue("groupId") == group && f.getLongValue("parentId") == parent
                    && name.equals(f.getString("fileName"))) {
                return f;
            }
        }
        return null;
    }

    private JSONObject entry(User me, long group, long parent, String name, int type, long size, String url) {
        long now = company.tick();
        JSONObject f = new JSONObject();
        f.put("id", nextId++);
        f.put("fileName", name);
        f.put("type", type);
        f.put("size", size);
        f.put("groupId", group);
        f.put("parentId", parent);
        f.put("version", 1);
        f.put("status", 1);
        f.put("createTime", now);
        f.put("updateTime", now);
        f.put("operator", Long.parseLong(me.uid));
        f.put("updator", Long.parseLong(me.uid));
        f.put("nosUrl", url);
        f.put("previewUrl", url);
        files.put(f.getLong("id"), f);
        return f;
    }

    private void touch(JSONObject f, User me) {
        f.put("updateTime", company.tick());
        f.put("updator", Long.parseLong(me.uid));
    }

    /** true when size more bytes fit on the team's disk. */
    private Object checkSpace(Req r) throws Fail {
        r.me();
        return used(r.num("groupId")) + r.num("size") <= FULL_SIZE;
    }

    private Object usage(Req r) throws Fail {
        r.me();
        JSONObject o = new JSONObject();
        o.put("fullSize", FULL_SIZE);
        o.put("useSize", used(r.num("groupId")));
        return o;
    }

    /** A file already uploaded to nosUrl; operate 1 with the same name in the folder makes a new version of it. */
    private Object createFile(Req r) throws Fail {
        User me = r.me();
        long group = r.num("groupId");
        if (used(group) + r.num("size") > FULL_SIZE) {
            throw new Fail(413, "team disk full");
        }
        JSONObject f = r.num("operate") == 1 ? named(group, r.num("parentId"), r.str("fileName")) : null;
        if (f == null) {
            return entry(me, group, r.num("parentId"), r.str("fileName"), 1, r.num("size"), r.str("nosUrl"));
        }
        f.put("version", f.getIntValue("version") + 1);
        f.put("size", r.num("size"));
        f.put("nosUrl", r.str("nosUrl"));
        f.put("previewUrl", r.str("nosUrl"));
        touch(f, me);
        return f;
    }

    /** The new folder as CreateFileResInfo (FileMetaData names), in a list. */
    private Object createFolder(Req r) throws Fail {
        User me = r.me();
        JSONObject f = named(r.num("groupId"), r.num("parentId"), r.str("fileName"));
        if (f == null) {
            f = entry(me, r.num("groupId"), r.num("parentId"), r.str("fileName"), 0, 0, null);
        }
        JSONObject m = new JSONObject();
        m.put("id", f.getLongValue("id"));
        m.put("fileName", f.getString("fileName"));
        m.put("fileType", 0);
        m.put("parentFileId", f.getLongValue("parentId"));
        m.put("version", f.getIntValue("version"));
        m.put("state", 1);
        m.put("diskType", f.getLongValue("groupId"));
        m.put("createTime", f.getLongValue("createTime"));
        m.put("updateTime", f.getLongValue("updateTime"));
        m.put("creator", f.getLongValue("operator"));
        m.put("updator", f.getLongValue("updator"));
        JSONArray list = new JSONArray();
        list.add(m);
        return list;
    }

    private List<JSONObject> changedSince(long group, long time) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject f : files.values()) {
            if (f.getLongValue("groupId") == group && f.getLongValue("updateTime") > time) {
                list.add(f);
            }
        }
        list.sort((a, b) -> Long.compare(a.getLongValue("updateTime"), b.getLongValue("updateTime")));
        return list;
    }

    /** Up to limit entries changed after time, oldest change first; total = all changed. */
    private Object sync(Req r) throws Fail {
        r.me();
        List<JSONObject> changed = changedSince(r.num("groupId"), r.num("time"));
        int limit = r.num("limit") > 0 ? (int) r.num("limit") : changed.size();
        JSONObject o = new JSONObject();
        o.put("total", changed.size());
        o.put("dataList", new JSONArray(new ArrayList<>(changed.subList(0, Math.min(limit, changed.size())))));
        return o;
    }

    private Object changes(Req r) throws Fail {
        r.me();
        return new JSONArray(new ArrayList<>(changedSince(r.num("groupId"), r.num("time"))));
    }

    private void remove(JSONObject f, User me) {
        f.put("status", 2);
        touch(f, me);
        for (JSONObject child : files.values()) {
            if (child.getIntValue("status") == 1 && child.getLongValue("parentId") == f.getLongValue("id")) {
                remove(child, me);
            }
        }
    }

    private Object delete(Req r) throws Fail {
        User me = r.me();
        remove(file(r.num("fileId")), me);
        return true;
    }

    private void copy(User me, JSONObject f, long group, long parent) {
        JSONObject c = entry(me, group, parent, f.getString("fileName"), f.getIntValue("type"), f.getLongValue("size"), f.getString("nosUrl"));
        for (JSONObject child : new ArrayList<>(files.values())) {
            if (child.getIntValue("status") == 1 && child.getLongValue("parentId") == f.getLongValue("id")) {
                copy(me, child, group, c.getLongValue("id"));
            }
        }
    }

    /** operate 0 copies, 1 moves the file into parentId of team groupId. */
    private Object move(Req r) throws Fail {
        User me = r.me();
        JSONObject f = file(r.num("fileId"));
        if (r.num("operate") == 0) {
            copy(me, f, r.num("groupId"), r.num("parentId"));
        } else {
            f.put("parentId", r.num("parentId"));
            f.put("groupId", r.num("groupId"));
            touch(f, me);
        }
        return true;
    }

    private Object rename(Req r) throws Fail {
        User me = r.me();
        JSONObject f = file(r.num("fileId"));
        f.put("fileName", r.str("fileName"));
        touch(f, me);
        return true;
    }
}
