/*
 * Caches teams and their members from the NIM SDK, answering lookups from memory and falling back
 * to blocking SDK queries on a miss. Four SDK observers keep the caches current and forward each
 * change through RemoteSender. Two member maps are kept: teamMemberCache, which lookups, observers
 * and fetches fill per team, and allTeamMembers, a per-team snapshot that buildMemberCache fills
 * in the background and the observers then patch. init loads the team list and then schedules the
 * member build, and registerObservers(true) must be called for live updates to arrive.
 */
package im.yixin.qiye.module.team.cache;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.TeamServiceObserver;
import com.netease.nimlib.sdk.team.constant.TeamMemberType;
import com.netease.nimlib.sdk.team.constant.TeamTypeEnum;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;
import com.netease.service.contact.ContactPluginHelper;
import com.netease.service.nim.NimPluginHelper;

import im.yixin.b.qiye.application.UIDelegate;
import im.yixin.qiye.common.util.RemoteSender;
import im.yixin.b.qiye.common.viewmodel.UserViewModel;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.qiye.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.log.LogHelper;
import app.team.TeamSessionCache;
import app.task.TaskExecutor;

public class TeamDataCache {
    /**
     * Lazily created singleton; getInstance holds the class lock so only one instance is ever
     * built.
     */
    private static TeamDataCache instance;
    // 群及群成员缓存
    private Map<String, Team> teamCache = new ConcurrentHashMap<>();
    /**
     * Team id to (account to member); fetchMemberListAsync replaces a team's whole inner map,
     * while the other writers add or overwrite single accounts.
     */
    private Map<String, Map<String, TeamMember>> teamMemberCache = new ConcurrentHashMap<>();
    // 正在加载群
    private HashSet<String> loadingTeamIds = new HashSet<>();
    /**
     * Snapshot of members per team id, read only by getTeamIdsOfMember; removals drop a member
     * here but only mark it in teamMemberCache.
     */
    private Map<String, Map<String, TeamMember>> allTeamMembers = new ConcurrentHashMap<>();

    public static synchronized TeamDataCache getInstance() {
        if (instance == null) {
            instance = new TeamDataCache();
        }

        return instance;
    }

    //群列表监听
    private Observer<List<Team>> teamUpdateObserver = teamList -> {
        // cacheTeams also clears each team's pending mark, and the list is copied into an
        // ArrayList before it is sent.
        cacheTeams(teamList);
        RemoteSender.send(10000, 10011, new ArrayList<>(teamList));
    };
    private Observer<Team> teamRemoveObserver = team -> {
        LogHelper.logPlain("TeamDataCache", "移除群" + JSON.toJSONString(team));
        // The removed team is stored again rather than deleted from teamCache, so getTeam keeps
        // returning it; only its member snapshot is dropped below.
        cacheTeam(team);
        //通知列表监听
        RemoteSender.send(10000, 10002, team);
        refreshTeamNotification(team);
        allTeamMembers.remove(team.getId());
    };

    //群成员列表(增/改)监听
    private Observer<List<TeamMember>> memberUpdateObserver = members -> {
        // Updates both member maps so lookups and getTeamIdsOfMember agree.
        cacheTeamMembers(members);
        addOrUpdateTeamMembers(members);
        RemoteSender.send(10000, 10003, new ArrayList<>(members));
    };
    //群成员列表(删)监听
    private Observer<List<TeamMember>> memberRemoveObserver = members -> {
        LogHelper.info("-->>", "memberRemoveObserver=" + JSON.toJSONString(members));
        // Removed members are written into teamMemberCache (overwriting the old entries) but
        // deleted from the allTeamMembers snapshot.
        cacheTeamMembers(members);
        removeTeamMembers(members);
        //通知列表监听
        RemoteSender.send(10000, 10004, new ArrayList<>(members));
        removeSelfRecentContacts(members);
    };

    //自己被踢出/离开，删除最近联系人
    private void removeSelfRecentContacts(List<TeamMember> members) {
        if (members != null && !members.isEmpty()) {
            for (TeamMember member : members) {
                // Only entries whose account matches the signed-in account delete the team's
                // recent-contact session.
                if (TextUtils.equals(member.getAccount(), NimPluginHelper.getAccount())) {
                    NIMClient.getService(MsgService.class).deleteRecentContact2(member.getTid(), SessionTypeEnum.Team);
                }
            }
        }
    }

    private void rebuildMemberCache() {
        // Wraps buildMemberCache so init can hand it to the executor as a method reference.
        buildMemberCache();
    }

    private void removeTeamMembers(List<TeamMember> members) {
        if (members != null && members.size() != 0) {
            LogHelper.logPlain("TeamDataCache", "removeTeamMemberList " + "size:" + members.size());
            for (TeamMember member : members) {
                // Teams with no snapshot map yet are skipped, since there is nothing to remove.
                Map<String, TeamMember> map = allTeamMembers.get(member.getTid());
                if (map != null) {
                    map.remove(member.getAccount());
                }
            }
        }
    }

    private void replaceTeamMembers(String teamId, List<TeamMember> members) {
        // A null or empty result leaves the existing cache unchanged instead of wiping it.
        if (members != null && !members.isEmpty() && !TextUtils.isEmpty(teamId)) {
            Map<String, TeamMember> membersMap = teamMemberCache.get(teamId);
            if (membersMap == null) {
                membersMap = new ConcurrentHashMap<>();
                teamMemberCache.put(teamId, membersMap);
            } else {
                // Cleared in place rather than replaced, so anyone holding this map instance sees
                // the new contents.
                membersMap.clear();
            }

            for (TeamMember m : members) {
                membersMap.put(m.getAccount(), m);
            }
        }
    }

    private void refreshTeamNotification(Team team) {
        // getTeamName falls back to the team id, so the entry always gets a non-null label for a
        // non-null id.
        TeamSessionCache.getInstance().addEntry(team.getId(), getTeamName(team.getId()));
    }

    private void cacheTeams(List<Team> teams) {
        if (teams != null && !teams.isEmpty()) {
            for (Team t : teams) {
                if (t == null) {
                    continue;
                }

                teamCache.put(t.getId(), t);
                // Seeing the team clears any mark set by addPendingTeam, ending isTeamPending's
                // loading state.
                loadingTeamIds.remove(t.getId());
            }
        }
    }

    private void cacheTeamMember(TeamMember member) {
        if (member == null) {
            return;
        }

        // The per-team map is created on the first member seen for that team.
        Map<String, TeamMember> members = teamMemberCache.get(member.getTid());
        if (members == null) {
            members = new ConcurrentHashMap<>();
            teamMemberCache.put(member.getTid(), members);
        }

        members.put(member.getAccount(), member);
    }

    private void addOrUpdateTeamMembers(List<TeamMember> members) {
        if (members != null && members.size() != 0) {
            LogHelper.logPlain("TeamDataCache", "addOrUpdateTeamMemberList " + "size:" + members.size());
            for (TeamMember member : members) {
                Map<String, TeamMember> map = allTeamMembers.get(member.getTid());
                if (map == null) {
                    map = new HashMap<>();
                    allTeamMembers.put(member.getTid(), map);
                }
                map.put(member.getAccount(), member);
            }
        }
    }

    private void cacheTeamMembers(List<TeamMember> members) {
        // Expects a non-null list; a null list throws NullPointerException on iteration.
        for (TeamMember m : members) {
            cacheTeamMember(m);
        }
    }

    public Team getTeam(String tid) {
        if (tid == null) {
            return null;
        }

        Team cacheTeam = teamCache.get(tid);
        if (cacheTeam == null) {
            // A null result is not stored (cacheTeam ignores null), so every later miss for that
            // id queries the SDK again.
            cacheTeam = NIMClient.getService(TeamService.class).queryTeamBlock(tid);
            cacheTeam(cacheTeam);
        }
        return cacheTeam;
    }

    public TeamMember getTeamMember(String tid, String account) {
        Map<String, TeamMember> members = teamMemberCache.get(tid);
        if (members == null) {
            // An empty map is created even when the lookup below finds nothing.
            members = new ConcurrentHashMap<>();
            teamMemberCache.put(tid, members);
        }
        // Once an account is cached it is never queried again here; refreshTeamMember is the way
        // to force a new read.
        if (!members.containsKey(account)) {
            TeamMember member = NIMClient.getService(TeamService.class).queryTeamMemberBlock(tid, account);
            if (member != null) {
                members.put(account, member);
            }
        }
        return members.get(account);
    }

    /**
     * 刷新一个群成员信息
     */
    public TeamMember refreshTeamMember(String tid, String account) {
        Map<String, TeamMember> members = teamMemberCache.get(tid);
        if (members == null) {
            members = new ConcurrentHashMap<>();
            teamMemberCache.put(tid, members);

        }

        // Always queries; if the query returns null, the previously cached member, if any, is
        // returned.
        TeamMember member = NIMClient.getService(TeamService.class).queryTeamMemberBlock(tid, account);
        if (member != null) {
            members.put(account, member);
        }
        return members.get(account);
    }

    public String getNameOrSelf(String tid, String uid) {
        // uid must be non-null, since equals is called on it; getNameOrYou differs only in the
        // string resource returned.
        if (uid.equals(NimPluginHelper.getAccount())) {
            return AppCache.getString(R.string.auto_gen_stringid920);
        }
        return getTeamNickOrContactName(tid,uid);
    }


    public String getNameOrYou(String tid, String uid) {
        if (uid.equals(NimPluginHelper.getAccount())) {
            return AppCache.getString(R.string.you);
        }
        return getTeamNickOrContactName(tid,uid);
    }

    /* 获取普通群成员列表 */
    public List<TeamMember> getNormalMembers(String tid) {
        List<TeamMember> memberList = new ArrayList<>();
        if (TextUtils.isEmpty(tid)) {
            return memberList;
        }
        Map<String, TeamMember> members = teamMemberCache.get(tid);
        if (members != null && !members.values().isEmpty()) {
            for (TeamMember member : members.values()) {
                // Filters on isInTeam only, not on member type, and reads the cache without
                // fetching, so an unfetched team yields an empty list.
                if (member.isInTeam()) {
                    memberList.add(member);
                }
            }
        }
        return memberList;
    }

    /* 获取包括群主、管理员在内的普通群成员列表，用于阻塞执行 */
    public List<TeamMember> getTeamMemberListBlocking(String tid) {
        List<TeamMember> memberList = new ArrayList<>();
        Map<String, TeamMember> members = teamMemberCache.get(tid);
        Team team = getTeam(tid);
        try {
            // Fetches when the team is unknown, nothing is cached, or fewer members are cached
            // than the team reports; e.g. memberCount 50 with 48 cached triggers a fetch.
            if (team == null || members == null || members.size() < team.getMemberCount()) {
                // 等待拉取回调通知
                Object lock = new Object();
                // The lock is held before the fetch starts, and the callback's notify synchronizes
                // on the same lock, so it cannot run until wait releases the monitor.
                synchronized (lock) {
                    fetchMemberListAsync(tid, lock);
                    lock.wait();
                }
            }
        } catch (InterruptedException e) {
            // On interrupt the method carries on and returns whatever the cache holds.
            e.printStackTrace();
        }
        // Re-read after the wait because replaceTeamMembers may have created or refilled the map.
        Map<String, TeamMember> mems = teamMemberCache.get(tid);
        if (mems != null && !mems.values().isEmpty()) {
            for (TeamMember member : mems.values()) {
                if (member.isInTeam()) {
                    memberList.add(member);
                }
            }
        }
        return memberList;
    }

    public String getTeamName(String tid) {
        Team t = getTeam(tid);
        String name = tid;
        if (t != null) {
            // A team with an empty name shows its id; an unknown team also yields the tid passed
            // in.
            if (TextUtils.isEmpty(t.getName())) {
                name = t.getId();
            } else {
                name = t.getName();
            }
        }
        return name;
    }

    public String getTeamNick(String tid, String account) {
        Team team = getTeam(tid);
        // Team nicknames are read only for Advanced teams; any other type returns null.
        if (team != null && team.getType() == TeamTypeEnum.Advanced) {
            TeamMember t = getTeamMember(tid, account);
            if (t != null && !TextUtils.isEmpty(t.getTeamNick())) {
                return t.getTeamNick();
            }
        }
        return null;
    }

    public boolean isManager(String tid, String account) {
        TeamMember t = getTeamMember(tid, account);

        // Owners count as managers here; an unknown member is not a manager.
        return t != null
                && (t.getType() == TeamMemberType.Manager
                || t.getType() == TeamMemberType.Owner);
    }


    public boolean isMyTeamById(String tid) {
        Team team = getInstance().getTeam(tid);
        if (team != null) {
            return team.isMyTeam();
        } else {
            return false;
        }
    }

    public boolean isNormalMember(String tid, String account) {
        TeamMember t = getTeamMember(tid, account);

        // An account that cannot be resolved counts as a normal member.
        return t == null || t.getType() == TeamMemberType.Normal;
    }

    public boolean isOwner(String tid, String account) {
        TeamMember t = getTeamMember(tid, account);
        return t != null && t.getType() == TeamMemberType.Owner;
    }

    public boolean isTeamPending(String tid) {
        boolean exist = loadingTeamIds.contains(tid);
        if (exist) {
            return true;
        }

        // Pending also covers a team that is still unknown after getTeam's blocking query.
        Team t = getTeam(tid);

        return t == null;
    }

    public void registerObservers(boolean register) {
        // The same observer instances are passed on every call, so registerObservers(false)
        // removes exactly what registerObservers(true) added.
        NIMClient.getService(TeamServiceObserver.class).observeTeamUpdate(teamUpdateObserver, register);

        NIMClient.getService(TeamServiceObserver.class).observeTeamRemove(teamRemoveObserver, register);

        NIMClient.getService(TeamServiceObserver.class).observeMemberUpdate(memberUpdateObserver, register);

        NIMClient.getService(TeamServiceObserver.class).observeMemberRemove(memberRemoveObserver, register);
    }

    public List<String> getTeamIdsOfMember(String account) {
        List<String> teamIds = new ArrayList<>();
        if (TextUtils.isEmpty(account)) {
            return teamIds;
        }
        // Results come only from the snapshot, so they are empty or partial until buildMemberCache
        // has run for the member's teams.
        for (Map.Entry<String, Map<String, TeamMember>> entry : allTeamMembers.entrySet()) {
            if (entry.getValue().containsKey(account)) {
                teamIds.add(entry.getKey());
            }
        }
        return teamIds;
    }

    public void cacheTeam(Team t) {
        if (t == null) {
            return;
        }
        // Unlike cacheTeams, this does not clear the team's pending mark.
        teamCache.put(t.getId(), t);
    }

    public void addPendingTeam(String tid) {
        if (TextUtils.isEmpty(tid)) {
            return;
        }

        loadingTeamIds.add(tid);
    }

    public void init() {
        // The team list is cached on the calling thread; the member build runs on the executor
        // because it blocks once per team.
        cacheTeams(NIMClient.getService(TeamService.class).queryTeamListBlock());
        TaskExecutor.getInstance().getExecutor().execute(this::rebuildMemberCache);
    }

    public void buildMemberCache() {
        long start = System.currentTimeMillis();
        LogHelper.logPlain("TeamDataCache", "start to build team member list cache");

        // Re-queries the team list rather than reading teamCache, and returns early if the SDK
        // gives null.
        List<Team> teamList = NIMClient.getService(TeamService.class).queryTeamListBlock();
        if (teamList == null) return;
        for (Team team : teamList) {
            // Blocks this thread per team until that team's fetch callback notifies, when a fetch
            // is needed.
            List<TeamMember> members = getTeamMemberListBlocking(team.getId());
            Map<String, TeamMember> cacheMembers = new HashMap<>();
            for (TeamMember member : members) {
                cacheMembers.put(member.getAccount(), member);
            }
            // Teams with no in-team members get no snapshot entry; otherwise a fresh HashMap
            // replaces any earlier one.
            if (!cacheMembers.isEmpty()) {
                allTeamMembers.put(team.getId(), cacheMembers);
            }
        }

        LogHelper.logPlain("TeamDataCache", "build team member list cache complete"
                + " spend time: " + (System.currentTimeMillis() - start) + " team count: " + allTeamMembers.size());
    }

    public void clearAll() {
        // Clears teamCache and teamMemberCache only; allTeamMembers and loadingTeamIds keep their
        // contents.
        clearTeams();
        clearTeamMembers();
    }

    public void clearTeams() {
        teamCache.clear();
    }

    public void clearTeamMembers() {
        teamMemberCache.clear();
    }

    /***************获取远程**********************/

    // 从服务器拉取群

    public void fetchTeam(String tid) {

        NIMClient.getService(TeamService.class).queryTeam(tid).setCallback(new RequestCallbackWrapper<Team>() {

            @Override
            public void onResult(int code, Team team, Throwable exception) {
                // Caches only on success, but the result is sent regardless, so receivers may get
                // null after a failure.
                if (code == ResponseCode.RES_SUCCESS) {
                    cacheTeam(team);
                }
                RemoteSender.send(10000, 10006, team);
            }
        });
    }


    // 从服务器拉取群成员

    public void fetchMemberList(final String tid) {
        // No waiter is passed, so nothing is notified when the fetch finishes.
        fetchMemberListAsync(tid, null);
    }

    public void fetchMemberListAsync(final String tid, final Object obj) {
        NIMClient.getService(TeamService.class).queryMemberList(tid)
                .setCallback(new RequestCallbackWrapper<List<TeamMember>>() {

                    @Override
                    public void onResult(int code, List<TeamMember> result, Throwable exception) {
                        // On success the team's cached members are replaced and passed to the user
                        // view model; a failure leaves the cache as it was.
                        if (code == ResponseCode.RES_SUCCESS) {
                            replaceTeamMembers(tid, result);
                            UIDelegate.getInstance().getViewModel(UserViewModel.class).fetchTeamMembers(result);
                        }
                        RemoteSender.send(10000, 10005, result != null ? new ArrayList<>(result) : null);
                        // The waiter is notified on failure as well, so getTeamMemberListBlocking
                        // wakes whatever the result code.
                        if (obj != null) {
                            synchronized (obj) {
                                obj.notify();
                            }
                        }
                    }
                });
    }

    public List<Team> getMyAdvancedTeams() {
        List<Team> advancedTeams = new ArrayList<>();
        // Reads only teamCache, so teams not yet cached are left out.
        for (Team team : teamCache.values()) {
            if (team.isMyTeam() && team.getType() == TeamTypeEnum.Advanced) {
                advancedTeams.add(team);
            }
        }
        return advancedTeams;
    }


    public String getTeamNickOrContactName(String tid, String uid) {
        // A non-empty team nickname wins; otherwise the contact name for the uid is used.
        String teamNick = getTeamNick(tid, uid);
        if (!TextUtils.isEmpty(teamNick))
            return teamNick;
        else
            return ContactPluginHelper.getContactNameByUid(uid);
    }
}
