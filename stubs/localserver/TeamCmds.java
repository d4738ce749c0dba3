// Stand-in for the company server: the team checks the app asks before it creates a team, adds members or managers, or hands the team to a new owner in the IM server; each user's team categories (724-728, 746); team and personal QR codes and joining a team by one (947, 956, 955, 707).
package localserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import com.netease.nimlib.LocalImServer;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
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

    /** QR code -> {type (1 person, 2 team), id, uid (who showed it)}; "type:id" -> its current code (956 replaces it). */
    private final Map<String, JSONObject> qrCodes = new ConcurrentHashMap<>();
    private final Map<String, String> currentQr = new ConcurrentHashMap<>();

    private TeamCmds() {
    }

    static TeamCmds register(CompanyServer s) {
        TeamCmds c = new TeamCmds();
        s.on(700, c::checkCreateGroup);
        s.on(701, c::checkChangeOwner);
        s.on(702, c::checkAddMembers);
        s.on(703, c::checkAddAdmins);
        s.on(972, c::antiSpam);
        s.on(724, c::createCategory);
        s.on(725, c::listCategories);
        s.on(726, c::listCategories);
        s.on(727, c::removeCategory);
        s.on(728, c::renameCategory);
        s.on(746, c::moveTeam);
        s.on(947, c::qrCode);
        s.on(956, c::qrCode);
        s.on(955, c::qrInfo);
        s.on(707, c::joinByQr);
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

    /** CheckChangeOwnerReqInfo{toUserId}: 404 unless the new owner is a user of the company. */
    private Object checkChangeOwner(Req r) throws Fail {
        r.me();
        if (r.server.company.userByUid(String.valueOf(r.num("toUserId"))) == null) {
            throw new Fail(404, "no such user");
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

    /** CheckAddMemberToGroupReqInfo{tid, count, type}: 403 unless I am in the team; 405 with the reason when count more members exceed the limit. */
    private Object checkAddMembers(Req r) throws Fail {
        Company.User me = r.me();
        Team team = LocalImServer.service(TeamService.class).queryTeamBlock(String.valueOf(r.str("tid")));
        if (team == null || member(team.getId(), me.uid) == null) {
            throw new Fail(403, "not a member of the team");
        }
        if (team.getMemberCount() + r.num("count") > MAX_TEAM_MEMBERS) {
            throw new Fail(405, "A team can have at most " + MAX_TEAM_MEMBERS + " members");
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

    private static TeamMember member(String tid, String uid) {
        TeamMember m = LocalImServer.service(TeamService.class).queryTeamMemberBlock(tid, uid);
        return m != null && m.isInTeam() ? m : null;
    }

    /** QRCodeReqInfo{type, id}: the address of the person's or team's QR code (a team's only for its members); 956 makes a new one, the old one then refused. */
    private synchronized Object qrCode(Req r) throws Fail {
        Company.User me = r.me();
        long type = r.num("type");
        String id = String.valueOf(r.num("id"));
        if (type == 2 && member(id, me.uid) == null) {
            throw new Fail(403, "not a member of the team");
        }
        String key = type + ":" + id;
        String code = currentQr.get(key);
        if (code == null || r.cmd == 956) {
            if (code != null) {
                qrCodes.remove(code);
            }
            code = Company.randomHex(16);
            JSONObject info = new JSONObject();
            info.put("type", type);
            info.put("id", id);
            info.put("uid", me.uid);
            qrCodes.put(code, info);
            currentQr.put(key, code);
        }
        return r.server.host() + "/qr/" + (type == 2 ? "team?t=" : "person?p=") + code;
    }

    /** GetQrCodeInfoReq{type, code}: a person's uid, or the team's id, name, size, the sharer and whether I am in it; 404 for a code unknown or reset. */
    private Object qrInfo(Req r) throws Fail {
        Company.User me = r.me();
        JSONObject info = qrCodes.get(String.valueOf(r.str("code")).trim());
        if (info == null || info.getLongValue("type") != r.num("type")) {
            throw new Fail(404, "QR code expired");
        }
        if (r.num("type") == 1) {
            return Long.parseLong(info.getString("id"));
        }
        Team team = LocalImServer.service(TeamService.class).queryTeamBlock(info.getString("id"));
        if (team == null) {
            throw new Fail(404, "the team no longer exists");
        }
        JSONObject t = new JSONObject();
        t.put("groupId", Long.parseLong(team.getId()));
        t.put("name", team.getName());
        t.put("currentSize", team.getMemberCount());
        t.put("uId", Long.parseLong(info.getString("uid")));
        t.put("join", member(team.getId(), me.uid) != null);
        return t;
    }

    /** JoinGroupByQRCodeReqInfo{groupId, shareUid} (Base64): allowed while the team exists and has room; the app then joins in the IM server. */
    private Object joinByQr(Req r) throws Fail {
        r.me();
        String tid = new String(Base64.getMimeDecoder().decode(String.valueOf(r.str("groupId"))), StandardCharsets.UTF_8).trim();
        Team team = LocalImServer.service(TeamService.class).queryTeamBlock(tid);
        if (team == null) {
            throw new Fail(404, "the team no longer exists");
        }
        if (team.getMemberCount() >= MAX_TEAM_MEMBERS) {
            throw new Fail(405, "A team can have at most " + MAX_TEAM_MEMBERS + " members");
        }
        return null;
    }
}
