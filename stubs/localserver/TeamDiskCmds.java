// Stand-in for the company server: team cloud files (cmds 961-970): one disk per team (groupId = team id) with folders, files (uploaded to NOS first), moves, copies, renames, deletes and their change sync; the older group disk's team folders, renames, deletes, sync and quota (570-572, 578, 584-586).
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

public final class TeamDiskCmds {
    /** Space of each team disk, bytes. */
    static final long FULL_SIZE = 2L << 30;

    private final Company company;
    /** id -> TeamCreateFileResInfo-shaped entry (type 0 folder, 1 file; status 1 kept, 2 deleted). */
    final Map<Long, JSONObject> files = new LinkedHashMap<>();
    private long nextId = 1;

    private TeamDiskCmds(Company company) {
        this.company = company;
    }

    static TeamDiskCmds register(CompanyServer s) {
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
        s.on(578, c::groupRoots);
        s.on(586, c::org);
        s.on(584, c::createGroup);
        s.on(570, c::createGroupEntry);
        s.on(585, c::syncGroupPage);
        s.on(571, c::updateGroupEntry);
        s.on(572, c::deleteGroupEntry);
        return c;
    }

    /** Folders name1..nameN of the user (as 570 makes them) in the team's root folder of the group disk. */
    public void addGroupFolders(User me, String group, String name, int n) {
        synchronized (company) {
            long root = groupRoot(me, group).getLongValue("fileId");
            for (int i = 1; i <= n; i++) {
                groupEntry(me, group, root, name + i, true);
            }
        }
    }

    /** The name of the folder that holds the team's kept entry of that name ("" for the disk's root), or null where there is none. */
    public String folderOf(long group, String name) {
        for (JSONObject f : files.values()) {
            if (f.getIntValue("status") == 1 && f.getLongValue("groupId") == group && name.equals(f.getString("fileName"))) {
                JSONObject parent = files.get(f.getLongValue("parentId"));
                return parent == null ? "" : parent.getString("fileName");
            }
        }
        return null;
    }

    /**
     * The older group disk (cmds 570-586): entries by fileId (TeamFileMeta-shaped: fileId, groupId, parentId, name,
     * dir, size, times, deleted), a root folder (parentId 0, named "/") per team made when first asked for; the quota is the
     * company's.
     */
    final Map<Long, JSONObject> groupEntries = new LinkedHashMap<>();

    private JSONObject groupEntry(User me, String group, long parent, String name, boolean dir) {
        long now = company.tick();
        JSONObject e = new JSONObject();
        e.put("fileId", nextId++);
        e.put("groupId", group);
        e.put("parentId", parent);
        e.put("name", name);
        e.put("dir", dir);
        e.put("createTime", now);
        e.put("modifyTime", now);
        e.put("lastUpdateTime", now);
        e.put("version", 1);
        e.put("creator", me.uid);
        e.put("modifier", me.uid);
        e.put("lastUpdater", me.uid);
        e.put("deleted", false);
        groupEntries.put(e.getLong("fileId"), e);
        return e;
    }

    /** An entry with its current children counts. */
    private JSONObject counted(JSONObject e) {
        int children = 0;
        int dirs = 0;
        for (JSONObject c : groupEntries.values()) {
            if (!c.getBooleanValue("deleted") && c.getLongValue("parentId") == e.getLongValue("fileId")) {
                children++;
                dirs += c.getBooleanValue("dir") ? 1 : 0;
            }
        }
        JSONObject o = new JSONObject(new LinkedHashMap<>(e));
        o.put("childrenNum", children);
        o.put("directoryNum", dirs);
        return o;
    }

    private JSONObject groupRoot(User me, String group) {
        for (JSONObject e : groupEntries.values()) {
            if (group.equals(e.getString("groupId")) && e.getLongValue("parentId") == 0) {
                return counted(e);
            }
        }
        return counted(groupEntry(me, group, 0, "/", true));
    }

    /** groups: team ids, comma-separated; their root folders. */
    private Object groupRoots(Req r) throws Fail {
        User me = r.me();
        JSONArray list = new JSONArray();
        for (String group : r.str("groups").split(",")) {
            list.add(groupRoot(me, group.trim()));
        }
        return list;
    }

    /** The team's root folder. */
    private Object createGroup(Req r) throws Fail {
        return groupRoot(r.me(), r.str("groupId"));
    }

    /** A folder (dir) or file entry under parentId; a name already in that folder is refused (20108) unless overwrite. */
    private Object createGroupEntry(Req r) throws Fail {
        User me = r.me();
        String group = r.str("groupId");
        for (JSONObject e : groupEntries.values()) {
            if (!e.getBooleanValue("deleted") && group.equals(e.getString("groupId")) && e.getLongValue("parentId") == r.num("parentId")
                    && r.str("name").equals(e.getString("name")) && !r.body.getBooleanValue("overwrite")) {
                throw new Fail(20108, "duplicate name");
            }
        }
        return counted(groupEntry(me, group, r.num("parentId"), r.str("name"), r.body.getBooleanValue("dir")));
    }

    private JSONObject liveEntry(Req r) throws Fail {
        JSONObject e = groupEntries.get(r.num("fileId"));
        if (e == null || e.getBooleanValue("deleted") || !String.valueOf(r.str("groupId")).equals(e.getString("groupId"))) {
            throw new Fail(404, "no such file");
        }
        return e;
    }

    private void changed(JSONObject e, User me) {
        long now = company.tick();
        e.put("modifyTime", now);
        e.put("lastUpdateTime", now);
        e.put("modifier", me.uid);
        e.put("lastUpdater", me.uid);
    }

    /** Renames (name) and/or moves (parentId, -1 = stays) an entry. */
    private Object updateGroupEntry(Req r) throws Fail {
        User me = r.me();
        JSONObject e = liveEntry(r);
        if (r.str("name") != null) {
            e.put("name", r.str("name"));
        }
        if (r.body.containsKey("parentId") && r.num("parentId") >= 0) {
            e.put("parentId", r.num("parentId"));
        }
        e.put("version", e.getIntValue("version") + 1);
        changed(e, me);
        return counted(e);
    }

    /** Deletes an entry and what it holds (kept as deleted, so that syncs hand the deletion on). */
    private Object deleteGroupEntry(Req r) throws Fail {
        User me = r.me();
        JSONObject e = liveEntry(r);
        deleteGroupTree(e, me);
        return counted(e);
    }

    private void deleteGroupTree(JSONObject e, User me) {
        e.put("deleted", true);
        changed(e, me);
        for (JSONObject c : new ArrayList<>(groupEntries.values())) {
            if (!c.getBooleanValue("deleted") && c.getLongValue("parentId") == e.getLongValue("fileId")) {
                deleteGroupTree(c, me);
            }
        }
    }

    /** The team's entries changed after (lastUpdateTime, lastEntryId), oldest first, at most limit of them. */
    private Object syncGroupPage(Req r) throws Fail {
        r.me();
        String group = r.str("groupId");
        long time = r.num("lastUpdateTime");
        long entry = r.num("lastEntryId");
        List<JSONObject> changed = new ArrayList<>();
        for (JSONObject e : groupEntries.values()) {
            long t = e.getLongValue("lastUpdateTime");
            if (group.equals(e.getString("groupId")) && (t > time || t == time && e.getLongValue("fileId") > entry)) {
                changed.add(e);
            }
        }
        changed.sort((a, b) -> a.getLongValue("lastUpdateTime") != b.getLongValue("lastUpdateTime")
                ? Long.compare(a.getLongValue("lastUpdateTime"), b.getLongValue("lastUpdateTime"))
                : Long.compare(a.getLongValue("fileId"), b.getLongValue("fileId")));
        int limit = r.num("limit") > 0 ? (int) r.num("limit") : changed.size();
        JSONArray values = new JSONArray();
        for (JSONObject e : changed.subList(0, Math.min(limit, changed.size()))) {
            values.add(counted(e));
            time = e.getLongValue("lastUpdateTime");
            entry = e.getLongValue("fileId");
        }
        JSONObject o = new JSONObject();
        o.put("values", values);
        o.put("lastUpdateTime", time);
        o.put("lastEntryId", entry);
        o.put("truncated", changed.size() > limit);
        return o;
    }

    /** The company's group-disk quota and the space its teams' files take. */
    private Object org(Req r) throws Fail {
        User me = r.me();
        long used = 0;
        for (JSONObject f : files.values()) {
            used += f.getIntValue("status") == 1 ? f.getLongValue("size") : 0;
        }
        JSONObject o = new JSONObject();
        o.put("orgId", company.companyId);
        o.put("ownerId", me.uid);
        o.put("orgName", company.companyName);
        o.put("fileSpace", used);
        o.put("maxQuotaSpace", FULL_SIZE);
        o.put("createTime", 0);
        o.put("lastUpdateTime", company.tick());
        return o;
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

    /** The team's entries whose time field (updateTime, or createTime for the paged full sync) is after time, oldest first. */
    private List<JSONObject> changedSince(long group, long time, String field) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject f : files.values()) {
            if (f.getLongValue("groupId") == group && f.getLongValue(field) > time) {
                list.add(f);
            }
        }
        list.sort((a, b) -> Long.compare(a.getLongValue(field), b.getLongValue(field)));
        return list;
    }

    /** Up to limit entries made after time, oldest first (the app goes on from the last one's createTime); total = all of them. */
    private Object sync(Req r) throws Fail {
        r.me();
        List<JSONObject> changed = changedSince(r.num("groupId"), r.num("time"), "createTime");
        int limit = r.num("limit") > 0 ? (int) r.num("limit") : changed.size();
        JSONObject o = new JSONObject();
        o.put("total", changed.size());
        o.put("dataList", new JSONArray(new ArrayList<>(changed.subList(0, Math.min(limit, changed.size())))));
        return o;
    }

    private Object changes(Req r) throws Fail {
        r.me();
        return new JSONArray(new ArrayList<>(changedSince(r.num("groupId"), r.num("time"), "updateTime")));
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
