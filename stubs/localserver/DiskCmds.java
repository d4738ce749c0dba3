// Stand-in for the company server: the cloud disk cmds (corporate disk 0 shared by the company, personal disk 1 per user): usage, sync, create/rename/move/delete, folder trees, file urls.
package localserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

import localserver.Company.User;
import localserver.CompanyServer.Fail;
import localserver.CompanyServer.Req;

/**
 * Holds an in-memory cloud disk: register binds command numbers 730 to 743 on the server to
 * handlers that read and change two insertion-ordered maps, one of file and folder entries and one
 * of corporate-disk permissions, with ids from two counters. Entries are never taken out of either
 * map; deletion and permission removal only set a state of 2, and deleting a folder also marks
 * everything beneath it. The reported disk size is the fixed FULL_SIZE, whatever is stored.
 */
final class DiskCmds {
    /** Space of each disk, bytes. */
    static final long FULL_SIZE = 10L << 30;

    private final Company company;
    /** id -> CreateFileResInfo (FileMetaData) -shaped entry (fileType 0 folder, 1 file; state 1 kept, 2 deleted). */
    final Map<Long, JSONObject> files = new LinkedHashMap<>();
    private long nextId = 1;

    private DiskCmds(CompanyServer server) {
        this.company = server.company;
    }

    static void register(CompanyServer s) {
        DiskCmds c = new DiskCmds(s);
        s.on(730, c::usage);
        s.on(731, c::sync);
        s.on(732, c::createFile);
        s.on(733, c::fileUrls);
        s.on(734, c::move);
        s.on(735, c::rename);
        s.on(736, c::createFolder);
        s.on(737, c::delete);
        s.on(738, c::folderPerms);
        s.on(739, c::diskPerms);
        s.on(740, c::addPerms);
        s.on(741, c::updatePerm);
        s.on(742, c::removePerm);
        s.on(743, c::transferPerm);
    }

    /** Corporate-disk permissions by id (PermissionMetaData-shaped; appValue = folder id, "0" = the whole disk; scopeState 2 = removed). */
    final Map<Long, JSONObject> perms = new LinkedHashMap<>();
    private long nextPermId = 1;

    private JSONArray permsOf(String fileId) {
        JSONArray list = new JSONArray();
        for (JSONObject p : perms.values()) {
            if (fileId.equals(p.getString("appValue")) && p.getIntValue("scopeState") == 1) {
                list.add(p);
            }
        }
        return list;
    }

    private Object folderPerms(Req r) throws Fail {
        r.me();
        JSONObject o = new JSONObject();
        o.put("perms", permsOf(String.valueOf(r.num("folderId"))));
        return o;
    }

    /** The disk's own permissions (its admins). */
    private Object diskPerms(Req r) throws Fail {
        r.me();
        return permsOf("0");
    }

    /** scopeName (the name the permission and admin lists show): the user's name for a contact scope (1), the department's for a department scope (2). */
    private void scope(JSONObject p, int type, String value) {
        p.put("scopeType", type);
        p.put("scopeValue", value);
        User u = type == 1 ? company.userByUid(value) : null;
        Company.Dept d = type == 2 ? company.depts.get(value) : null;
        p.put("scopeName", u != null ? u.name : d != null ? d.name : "");
    }

    private Object addPerms(Req r) throws Fail {
        User me = r.me();
        JSONArray scopes = r.body.getJSONArray("scopeListStr");
        for (int i = 0; scopes != null && i < scopes.size(); i++) {
            JSONObject sc = scopes.getJSONObject(i);
            long now = company.tick();
            JSONObject p = new JSONObject();
            p.put("id", nextPermId++);
            p.put("appValue", String.valueOf(r.num("folderId")));
            scope(p, sc.getIntValue("scopeType"), sc.getString("scopeValue"));
            p.put("scopeState", 1);
            p.put("roleType", sc.getIntValue("roleType"));
            p.put("companyId", Long.parseLong(company.companyId));
            p.put("creator", Long.parseLong(me.uid));
            p.put("updator", Long.parseLong(me.uid));
            p.put("createTime", now);
            p.put("updateTime", now);
            perms.put(p.getLong("id"), p);
        }
        return null;
    }

    private JSONObject perm(Req r, User me) throws Fail {
        JSONObject p = perms.get(r.num("id"));
        if (p == null || p.getIntValue("scopeState") != 1) {
            throw new Fail(404, "no such permission");
        }
        p.put("updator", Long.parseLong(me.uid));
        p.put("updateTime", company.tick());
        return p;
    }

    private Object updatePerm(Req r) throws Fail {
        perm(r, r.me()).put("roleType", (int) r.num("roleType"));
        return null;
    }

    private Object removePerm(Req r) throws Fail {
        perm(r, r.me()).put("scopeState", 2);
        return null;
    }

    /** Hands a permission over to another scope (user or department). */
    private Object transferPerm(Req r) throws Fail {
        scope(perm(r, r.me()), (int) r.num("scopeType"), r.str("scopeValue"));
        return null;
    }

    /** The corporate disk is everyone's; a personal disk only its creator's. */
    private boolean mine(JSONObject f, User me) {
        return f.getLongValue("diskType") == 0 || me.uid.equals(f.getString("creator"));
    }

    private JSONObject file(long id, User me) throws Fail {
        JSONObject f = files.get(id);
        if (f == null || f.getIntValue("state") != 1 || !mine(f, me)) {
            throw new Fail(404, "no such file");
        }
        return f;
    }

    private JSONObject newEntry(User me, long disk, long parent, String name, int type) {
        long now = company.tick();
        JSONObject f = new JSONObject();
        f.put("id", nextId++);
        f.put("fileName", name);
        f.put("parentFileId", parent);
        f.put("fileType", type);
        f.put("state", 1);
        f.put("diskType", disk);
        int dot = name.lastIndexOf('.');
        f.put("fileSuffix", type == 0 || dot < 0 ? "" : name.substring(dot + 1));
        f.put("version", 1);
        f.put("createTime", now);
        f.put("updateTime", now);
        f.put("creator", Long.parseLong(me.uid));
        f.put("updator", Long.parseLong(me.uid));
        files.put(f.getLong("id"), f);
        return f;
    }

    private JSONObject named(User me, long disk, long parent, String name) {
        for (JSONObject f : files.values()) {
            if (f.getIntValue("state") == 1 && f.getLongValue("diskType") == disk && f.getLongValue("parentFileId") == parent
                    && name.equals(f.getString("fileName")) && mine(f, me)) {
                return f;
            }
        }
        return null;
    }

    private Object usage(Req r) throws Fail {
        User me = r.me();
        long used = 0;
        for (JSONObject f : files.values()) {
            if (f.getIntValue("state") == 1 && f.getLongValue("diskType") == r.num("bizType") && mine(f, me)) {
                used += f.getLongValue("fileSize");
            }
        }
        JSONObject o = new JSONObject();
        o.put("fullSize", FULL_SIZE);
        o.put("useSize", used);
        return o;
    }

    /** Entries of the disk changed after updateTime (deleted ones with state 2). */
    private Object sync(Req r) throws Fail {
        User me = r.me();
        JSONArray list = new JSONArray();
        for (JSONObject f : files.values()) {
            if (f.getLongValue("diskType") == r.num("bizType") && mine(f, me) && f.getLongValue("updateTime") > r.num("updateTime")) {
                list.add(f);
            }
        }
        return list;
    }

    /** A file already uploaded to fileUrl; the same name in the same folder becomes its next version. */
    private Object createFile(Req r) throws Fail {
        User me = r.me();
        long disk = r.num("bizType");
        long parent = r.num("parentFileId");
        String name = r.str("fileName");
        JSONObject f = named(me, disk, parent, name);
        if (f == null) {
            f = newEntry(me, disk, parent, name, 1);
        } else {
            f.put("version", f.getIntValue("version") + 1);
            f.put("updateTime", company.tick());
            f.put("updator", Long.parseLong(me.uid));
        }
        f.put("fileSize", r.num("fileSize"));
        f.put("downloadUrl", r.str("fileUrl"));
        f.put("previewUrl", r.str("fileUrl"));
        return f;
    }

    private void folders(User me, long disk, long parent, JSONObject folder, JSONArray out) {
        JSONObject f = named(me, disk, parent, folder.getString("fileName"));
        if (f == null) {
            f = newEntry(me, disk, parent, folder.getString("fileName"), 0);
            out.add(f);
        }
        JSONArray children = folder.getJSONArray("folders");
        for (int i = 0; children != null && i < children.size(); i++) {
            folders(me, disk, f.getLongValue("id"), children.getJSONObject(i), out);
        }
    }

    private Object createFolder(Req r) throws Fail {
        User me = r.me();
        JSONArray out = new JSONArray();
        folders(me, r.num("bizType"), r.num("parentFileId"), r.body.getJSONObject("folder"), out);
        return out;
    }

    /** fileId: one id or several, comma-separated. */
    private Object fileUrls(Req r) throws Fail {
        User me = r.me();
        JSONArray urls = new JSONArray();
        for (String id : r.str("fileId").split(",")) {
            JSONObject f = file(Long.parseLong(id.trim()), me);
            JSONObject u = new JSONObject();
            u.put("id", f.getLongValue("id"));
            u.put("downloadUrl", f.getString("downloadUrl"));
            u.put("previewUrl", f.getString("previewUrl"));
            urls.add(u);
        }
        return urls;
    }

    private Object move(Req r) throws Fail {
        User me = r.me();
        JSONObject f = file(r.num("fileId"), me);
        f.put("parentFileId", r.num("targetParentId"));
        f.put("diskType", r.num("targetBizType"));
        f.put("updateTime", company.tick());
        return null;
    }

    private Object rename(Req r) throws Fail {
        User me = r.me();
        JSONObject f = file(r.num("fileId"), me);
        String name = r.str("fileName");
        f.put("fileName", name);
        int dot = name.lastIndexOf('.');
        if (f.getIntValue("fileType") != 0) {
            f.put("fileSuffix", dot < 0 ? "" : name.substring(dot + 1));
        }
        f.put("updateTime", company.tick());
        return f;
    }

    private void remove(JSONObject f) {
        f.put("state", 2);
        f.put("updateTime", company.tick());
        for (JSONObject child : files.values()) {
            if (child.getIntValue("state") == 1 && child.getLongValue("parentFileId") == f.getLongValue("id")) {
                remove(child);
            }
        }
    }

    private Object delete(Req r) throws Fail {
        User me = r.me();
        for (String id : r.str("fileId").split(",")) {
            remove(file(Long.parseLong(id.trim()), me));
        }
        return null;
    }
}
