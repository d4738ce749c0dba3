// Stand-in for the company server: the cloud disk cmds (corporate disk 0 shared by the company, personal disk 1 per user): usage, sync, create/rename/move/delete, folder trees, file urls.
package localserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

import localserver.Company.User;
import localserver.CompanyServer.Fail;
import localserver.CompanyServer.Req;

final class DiskCmds {
    /** Space of each disk, bytes. */
    static final long FULL_SIZE = 10L << 30;

    private final Company company;
    /** id -> CreateFileResInfo-shaped entry (type 0 folder, 1 file; state 1 kept, 2 deleted). */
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
    }

    /** The corporate disk is everyone's; a personal disk only its creator's. */
    private boolean mine(JSONObject f, User me) {
        return f.getLongValue("diskType") == 0 || me.uid.equals(f.getString("createUid"));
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
        f.put("name", name);
        f.put("parentId", parent);
        f.put("type", type);
        f.put("state", 1);
        f.put("diskType", disk);
        int dot = name.lastIndexOf('.');
        f.put("suffix", type == 0 || dot < 0 ? "" : name.substring(dot + 1));
        f.put("version", 1);
        f.put("createTime", now);
        f.put("updateTime", now);
        f.put("createUid", Long.parseLong(me.uid));
        f.put("updateUid", Long.parseLong(me.uid));
        files.put(f.getLong("id"), f);
        return f;
    }

    private JSONObject named(User me, long disk, long parent, String name) {
        for (JSONObject f : files.values()) {
            if (f.getIntValue("state") == 1 && f.getLongValue("diskType") == disk && f.getLongValue("parentId") == parent
                    && name.equals(f.getString("name")) && mine(f, me)) {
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
                used += f.getLongValue("size");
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
            f.put("updateUid", Long.parseLong(me.uid));
        }
        f.put("size", r.num("fileSize"));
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
        f.put("parentId", r.num("targetParentId"));
        f.put("diskType", r.num("targetBizType"));
        f.put("updateTime", company.tick());
        return null;
    }

    private Object rename(Req r) throws Fail {
        User me = r.me();
        JSONObject f = file(r.num("fileId"), me);
        String name = r.str("fileName");
        f.put("name", name);
        int dot = name.lastIndexOf('.');
        if (f.getIntValue("type") != 0) {
            f.put("suffix", dot < 0 ? "" : name.substring(dot + 1));
        }
        f.put("updateTime", company.tick());
        return f;
    }

    private void remove(JSONObject f) {
        f.put("state", 2);
        f.put("updateTime", company.tick());
        for (JSONObject child : files.values()) {
            if (child.getIntValue("state") == 1 && child.getLongValue("parentId") == f.getLongValue("id")) {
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
