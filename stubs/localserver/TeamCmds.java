// Stand-in for the company server: the team checks the app asks before it creates a team or adds managers in the IM server; each user's team categories (724-728, 746).
package localserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import localserver.CompanyServer.Fail;
import localserver.CompanyServer.Req;

public final class TeamCmds {
    /** Most members a team may have (the picker's "at most 200" tip). */
    static final int MAX_TEAM_MEMBERS = 200;

    /** Most managers a team may have (the admin picker's "29 minus the current members"). */
    static final int MAX_TEAM_ADMINS = 29;

    /** Words the content check (972) refuses in team names, nicknames and announcements. */
    public final Set<String> blockedWords = ConcurrentHashMap.newKeySet();

    /** uid -> the user's categories, oldest first: {id, categoryName, list: [{categoryId, teamId}]}. */
    private final Map<String, List<JSONObject>> categories = new ConcurrentHashMap<>();
    private long nextCategory = 1;

    private TeamCmds() {
    }

    static TeamCmds register(CompanyServer s) {
        TeamCmds c = new TeamCmds();
        s.on(700, c::checkCreateGroup);
        s.on(703, c::checkAddAdmins);
        s.on(972, c::antiSpam);
        s.on(724, c::createCategory);
        s.on(725, c::listCategories);
        s.on(726, c::listCategories);
        s.on(727, c::removeCategory);
        s.on(728, c::renameCategory);
        s.on(746, c::moveTeam);
        return c;
    }

    /** {content}: refused (400) when it holds a blocked word. */
    private Object antiSpam(Req r) throws Fail {
        String content = String.valueOf(r.str("content"));
        for (String word : blockedWords) {
            if (content.contains(word)) {
                throw new Fail(400, "content not allowed");
            }
        }
        return null;
    }

    /** CheckAddAdminsReqInfo{tid, count}: 405 with the reason when count more managers exceed the limit. */
    private Object checkAddAdmins(Req r) throws Fail {
        r.me();
        if (r.num("count") > MAX_TEAM_ADMINS) {
            throw new Fail(405, "A team can have at most " + MAX_TEAM_ADMINS + " managers");
        }
        return null;
    }

    /** CheckCreateGroupReqInfo{count}: the new team's size, the creator counted; 405 with the reason when too large. */
    private Object checkCreateGroup(Req r) throws Fail {
        r.me();
        if (r.num("count") > MAX_TEAM_MEMBERS) {
            throw new Fail(405, "A team can have at most " + MAX_TEAM_MEMBERS + " members");
        }
        return null;
    }

    private synchronized List<JSONObject> mine(Req r) throws Fail {
        return categories.computeIfAbsent(r.me().uid, k -> new ArrayList<>());
    }

    private static void checkName(List<JSONObject> mine, String name) throws Fail {
        for (JSONObject c : mine) {
            if (c.getString("categoryName").equals(name)) {
                throw new Fail(405, "duplicate category name");
            }
        }
    }

    private static JSONObject category(List<JSONObject> mine, long id) throws Fail {
        for (JSONObject c : mine) {
            if (c.getLongValue("id") == id) {
                return c;
            }
        }
        throw new Fail(404, "no such category");
    }

    /** {categoryName}: the new category (TeamGroupCreateResp); 405 when the name is taken. */
    private synchronized Object createCategory(Req r) throws Fail {
        List<JSONObject> mine = mine(r);
        checkName(mine, r.str("categoryName"));
        JSONObject c = new JSONObject();
        c.put("id", nextCategory++);
        c.put("categoryName", r.str("categoryName"));
        c.put("creator", Long.parseLong(r.uid));
        c.put("userId", Long.parseLong(r.uid));
        c.put("state", 1);
        c.put("list", new JSONArray());
        mine.add(c);
        return c;
    }

    /** The user's categories with the teams filed under each. */
    private synchronized Object listCategories(Req r) throws Fail {
        return new JSONArray(new ArrayList<>(mine(r)));
    }

    /** {id}: the category goes; its teams fall back to no category. */
    private synchronized Object removeCategory(Req r) throws Fail {
        List<JSONObject> mine = mine(r);
        mine.remove(category(mine, r.num("id")));
        return null;
    }

    /** {id, categoryName}; 405 when another category has the name. */
    private synchronized Object renameCategory(Req r) throws Fail {
        List<JSONObject> mine = mine(r);
        JSONObject c = category(mine, r.num("id"));
        if (!c.getString("categoryName").equals(r.str("categoryName"))) {
            checkName(mine, r.str("categoryName"));
        }
        c.put("categoryName", r.str("categoryName"));
        return null;
    }

    /** {categoryId, teamId}: the team leaves its category and joins this one (-1 or none: no category). */
    private synchronized Object moveTeam(Req r) throws Fail {
        List<JSONObject> mine = mine(r);
        long team = r.num("teamId");
        for (JSONObject c : mine) {
            c.getJSONArray("list").removeIf(t -> ((JSONObject) t).getLongValue("teamId") == team);
        }
        if (r.num("categoryId") > 0) {
            JSONObject t = new JSONObject();
            t.put("categoryId", r.num("categoryId"));
            t.put("teamId", team);
            category(mine, r.num("categoryId")).getJSONArray("list").add(t);
        }
        return null;
    }
}
