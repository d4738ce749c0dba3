// Stand-in for the company server: the per-user collections (favourites, collected stickers) and NOS upload tokens.
package localserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import localserver.Company.User;
import localserver.CompanyServer.Fail;
import localserver.CompanyServer.Req;

final class MineCmds {
    private final Company company;
    private long nextId = 1;

    private final CompanyServer server;

    private MineCmds(CompanyServer server) {
        this.server = server;
        this.company = server.company;
    }

    static void register(CompanyServer s) {
        MineCmds c = new MineCmds(s);
        s.on(432, c::fetchFavors);
        s.on(438, c::addFavors);
        s.on(434, c::deleteFavors);
        s.on(424, c::fetchStickers);
        s.on(421, c::addSticker);
        s.on(422, c::deleteStickers);
        s.on(423, c::moveStickers);
        s.on(1152, c::nosTokens);
    }

    /** Items changed after timetag (deleted ones too, with state 2) and the newest change time. */
    private JSONObject changedSince(Map<Long, JSONObject> items, long since) {
        JSONArray list = new JSONArray();
        long timetag = since;
        for (JSONObject item : items.values()) {
            long ut = item.getLongValue("updateTime");
            if (ut > since) {
                list.add(item);
            }
            timetag = Math.max(timetag, ut);
        }
        JSONObject o = new JSONObject();
        o.put("list", list);
        o.put("timetag", timetag);
        return o;
    }

    private List<Long> deleted(Map<Long, JSONObject> items, JSONArray ids) {
        List<Long> done = new ArrayList<>();
        for (int i = 0; ids != null && i < ids.size(); i++) {
            JSONObject item = items.get(ids.getLong(i));
            if (item != null) {
                item.put("state", 2);
                item.put("updateTime", company.tick());
                done.add(ids.getLong(i));
            }
        }
        return done;
    }

    private Object fetchFavors(Req r) throws Fail {
        return changedSince(r.me().favors, r.num("timetag"));
    }

    private Object addFavors(Req r) throws Fail {
        User me = r.me();
        JSONArray added = new JSONArray();
        JSONArray list = r.body.getJSONArray("list");
        for (int i = 0; list != null && i < list.size(); i++) {
            JSONObject favor = list.getJSONObject(i);
            long now = company.tick();
            favor.put("id", nextId++);
            favor.put("userId", Long.parseLong(me.uid));
            favor.put("state", 1);
            favor.put("createTime", now);
            favor.put("updateTime", now);
            me.favors.put(favor.getLong("id"), favor);
            added.add(favor);
        }
        return added;
    }

    private Object deleteFavors(Req r) throws Fail {
        JSONObject o = new JSONObject();
        o.put("list", deleted(r.me().favors, r.body.getJSONArray("ids")));
        return o;
    }

    private Object fetchStickers(Req r) throws Fail {
        return changedSince(r.me().stickers, r.num("timetag"));
    }

    private Object addSticker(Req r) throws Fail {
        User me = r.me();
        long now = company.tick();
        JSONObject sticker = new JSONObject();
        sticker.put("id", nextId++);
        sticker.put("info", r.str("info"));
        sticker.put("state", 1);
        sticker.put("createTime", now);
        sticker.put("updateTime", now);
        me.stickers.put(sticker.getLong("id"), sticker);
        return sticker;
    }

    private Object deleteStickers(Req r) throws Fail {
        JSONObject o = new JSONObject();
        o.put("list", deleted(r.me().stickers, r.body.getJSONArray("ids")));
        return o;
    }

    /** The given stickers move to the front, in the given order. */
    private Object moveStickers(Req r) throws Fail {
        User me = r.me();
        JSONArray ids = r.body.getJSONArray("ids");
        List<JSONObject> rest = new ArrayList<>(me.stickers.values());
        me.stickers.clear();
        for (int i = 0; ids != null && i < ids.size(); i++) {
            for (JSONObject s : rest) {
                if (s.getLongValue("id") == ids.getLongValue(i)) {
                    s.put("updateTime", company.tick());
                    me.stickers.put(s.getLong("id"), s);
                }
            }
        }
        for (JSONObject s : rest) {
            me.stickers.putIfAbsent(s.getLong("id"), s);
        }
        JSONArray list = new JSONArray();
        for (JSONObject s : me.stickers.values()) {
            if (s.getIntValue("state") == 1) {
                list.add(s);
            }
        }
        JSONObject o = new JSONObject();
        o.put("list", list);
        o.put("timetag", company.tick());
        return o;
    }

    /** Upload tokens: object names the client may put under this server's /files/ store. */
    private Object nosTokens(Req r) throws Fail {
        r.me();
        JSONArray tokens = new JSONArray();
        // Each upload token is random hex that is only recorded in this server's nosTokens map for
        // its /files/ store, so unlike a signed NOS credential it would not be accepted by NOS
        // itself.
        int count = Math.max(1, (int) r.num("count"));
        long expire = r.num("expire") > 0 ? r.num("expire") : 3600;
        for (int i = 0; i < count; i++) {
            JSONObject t = new JSONObject();
            String prefix = r.str("customizedPrefix");
            t.put("objectName", (prefix == null ? "" : prefix) + Company.randomHex(24));
            t.put("token", Company.randomHex(32));
            server.nosTokens.put(t.getString("token"), t.getString("objectName"));
            t.put("bucket", "files");
            t.put("expirAt", System.currentTimeMillis() / 1000L + expire);
            tokens.add(t);
        }
        return tokens;
    }
}
