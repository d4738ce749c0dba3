// Stand-in for the IM SDK (com.netease.nimlib): teams and members held by the server in memory; every change writes a notification message into the team and tells the observers.
package com.netease.nimlib;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.attachment.NotificationAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.NotificationType;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.TeamMessageReceipt;
import com.netease.nimlib.sdk.msg.model.TeamMsgAckInfo;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.TeamServiceObserver;
import com.netease.nimlib.sdk.team.constant.TeamAllMuteModeEnum;
import com.netease.nimlib.sdk.team.constant.TeamBeInviteModeEnum;
import com.netease.nimlib.sdk.team.constant.TeamFieldEnum;
import com.netease.nimlib.sdk.team.constant.TeamInviteModeEnum;
import com.netease.nimlib.sdk.team.constant.TeamMemberType;
import com.netease.nimlib.sdk.team.constant.TeamMessageNotifyTypeEnum;
import com.netease.nimlib.sdk.team.constant.TeamTypeEnum;
import com.netease.nimlib.sdk.team.constant.VerifyTypeEnum;
import com.netease.nimlib.sdk.team.model.CreateTeamResult;
import com.netease.nimlib.sdk.team.model.MemberChangeAttachment;
import com.netease.nimlib.sdk.team.model.MuteMemberAttachment;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;
import com.netease.nimlib.sdk.team.model.UpdateTeamAttachment;
import com.netease.nimlib.session.IMMessageImpl;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class TeamServiceImpl implements TeamService, TeamServiceObserver {
    private static final int NO_PERMISSION = 802;
    private static final int NOT_IN_TEAM = 804;
    private static final int NOT_FOUND = 803;

    private static final Map<String, TeamImpl> teams = new LinkedHashMap<>();
    private static final Map<String, LinkedHashMap<String, TeamMemberImpl>> members = new HashMap<>();
    private static final Map<String, Set<String>> acks = new HashMap<>();
    private static long nextId = 100001;

    // ---------------------------------------------------------------- server side

    static synchronized List<String> memberAccounts(String tid) {
        List<String> list = new ArrayList<>();
        Map<String, TeamMemberImpl> map = members.get(tid);
        if (map != null) {
            for (TeamMemberImpl m : map.values()) {
                if (m.inTeam) {
                    list.add(m.account);
                }
            }
        }
        return list;
    }

    static synchronized TeamMemberImpl member(String tid, String account) {
        Map<String, TeamMemberImpl> map = members.get(tid);
        return map == null || account == null ? null : map.get(account);
    }

    private static TeamMemberImpl join(String tid, String account, TeamMemberType type) {
        TeamMemberImpl m = new TeamMemberImpl(tid, account, type);
        members.get(tid).put(account, m);
        return m;
    }

    /** Writes a team notification from the operator into every member's store; the logged-in member's observers get it. */
    private static void notice(String tid, String operator, NotificationAttachment attachment, List<String> extraReceivers) {
        Set<String> receivers = new HashSet<>(memberAccounts(tid));
        receivers.addAll(extraReceivers);
        IMMessageImpl message = new IMMessageImpl(tid, SessionTypeEnum.Team, MsgTypeEnum.notification, operator, System.currentTimeMillis());
        message.attachment = attachment;
        message.status = MsgStatusEnum.success;
        for (String receiver : receivers) {
            IMMessageImpl copy = message.copy();
            copy.direct = receiver.equals(operator) ? MsgDirectionEnum.Out : MsgDirectionEnum.In;
            MsgServiceImpl.store(receiver, copy, false);
            if (receiver.equals(LocalImServer.getLoggedInAccount())) {
                LocalImServer.notify(LocalImServer.RECEIVE, Collections.<IMMessage>singletonList(copy));
            }
        }
    }

    private static ArrayList<String> list(String... accounts) {
        ArrayList<String> list = new ArrayList<>();
        Collections.addAll(list, accounts);
        return list;
    }

    private static void teamChanged(TeamImpl team) {
        LocalImServer.notify(LocalImServer.TEAM_UPDATE, Collections.<Team>singletonList(team));
    }

    private static void membersChanged(List<TeamMember> changed) {
        LocalImServer.notify(LocalImServer.MEMBER_UPDATE, changed);
    }

    /** The team if the logged-in account is in it, else the failure code; checked before every operation. */
    private static int check(String tid, boolean needManager, boolean needOwner) {
        if (!teams.containsKey(tid)) {
            return NOT_FOUND;
        }
        TeamMemberImpl me = member(tid, LocalImServer.getLoggedInAccount());
        if (me == null || !me.inTeam) {
            return NOT_IN_TEAM;
        }
        if (needOwner && me.type != TeamMemberType.Owner
                || needManager && me.type != TeamMemberType.Owner && me.type != TeamMemberType.Manager) {
            return NO_PERMISSION;
        }
        return 0;
    }

    private static void apply(TeamImpl team, TeamFieldEnum field, Serializable value) {
        switch (field) {
            case Name:
                team.name = (String) value;
                break;
            case Announcement:
                team.announcement = (String) value;
                break;
            case Introduce:
                team.introduce = (String) value;
                break;
            case Extension:
                team.extension = (String) value;
                break;
            case VerifyType:
                team.verifyType = (VerifyTypeEnum) value;
                break;
            case InviteMode:
                team.inviteMode = (TeamInviteModeEnum) value;
                break;
            case BeInviteMode:
                team.beInviteMode = (TeamBeInviteModeEnum) value;
                break;
            case AllMute:
                team.allMuteMode = (TeamAllMuteModeEnum) value;
                break;
        }
    }

    /** reader has read a team message: the sender's copies count it; the sender's observers are told when the sender is logged in. */
    static void teamReceipt(String reader, String uuid) {
        String sender = null;
        synchronized (TeamServiceImpl.class) {
            for (String owner : LocalImServer.accountsWithBoxes()) {
                for (IMMessageImpl m : LocalImServer.box(owner).messages) {
                    if (m.uuid.equals(uuid) && m.sessionType == SessionTypeEnum.Team) {
                        Set<String> readers = acks.get(uuid);
                        if (readers == null) {
                            readers = new HashSet<>();
                            acks.put(uuid, readers);
                        }
                        readers.add(reader);
                        m.teamAckCount = readers.size();
                        m.teamUnAckCount = Math.max(0, memberAccounts(m.sessionId).size() - 1 - readers.size());
                        sender = m.fromAccount;
                        if (owner.equals(reader)) {
                            m.sendAck = true;
                        }
                    }
                }
            }
        }
        if (sender != null && sender.equals(LocalImServer.getLoggedInAccount())) {
            LocalImServer.notify(LocalImServer.TEAM_RECEIPT, Collections.singletonList(new TeamMessageReceipt(uuid)));
        }
    }

    // ---------------------------------------------------------------- TeamService

    @Override
    public InvocationFuture<CreateTeamResult> createTeam(Map<TeamFieldEnum, Serializable> fields, TeamTypeEnum type, String postscript, List<String> accounts) {
        String me = LocalImServer.getLoggedInAccount();
        if (me == null) {
            return ImFuture.failure(408);
        }
        TeamImpl team;
        List<TeamMember> joined = new ArrayList<>();
        synchronized (TeamServiceImpl.class) {
            team = new TeamImpl(String.valueOf(nextId++), type, me);
            for (Map.Entry<TeamFieldEnum, Serializable> field : fields.entrySet()) {
                apply(team, field.getKey(), field.getValue());
            }
            teams.put(team.id, team);
            members.put(team.id, new LinkedHashMap<String, TeamMemberImpl>());
            joined.add(join(team.id, me, TeamMemberType.Owner));
            // Every listed account becomes a member at once, and postscript and the team's
            // beInviteMode are never consulted; the SDK instead sends invitations, which invitees
            // must accept when the mode calls for it.
            for (String account : accounts) {
                if (!account.equals(me)) {
                    joined.add(join(team.id, account, TeamMemberType.Normal));
                }
            }
        }
        notice(team.id, me, new MemberChangeAttachment(NotificationType.InviteMember, new ArrayList<>(accounts)), Collections.<String>emptyList());
        teamChanged(team);
        membersChanged(joined);
        return ImFuture.success(new CreateTeamResult(team));
    }

    @Override
    public InvocationFuture<List<String>> addMembers(String teamId, List<String> accounts) {
        return addMembersEx(teamId, accounts, null, null);
    }

    @Override
    public InvocationFuture<List<String>> addMembersEx(String teamId, List<String> accounts, String msg, String customInfo) {
        ArrayList<String> added = new ArrayList<>();
        List<TeamMember> changed = new ArrayList<>();
        synchronized (TeamServiceImpl.class) {
            TeamImpl team = teams.get(teamId);
            int code = check(teamId, team != null && team.inviteMode == TeamInviteModeEnum.Manager, false);
            if (code != 0) {
                return ImFuture.failure(code);
            }
            // msg and customInfo are ignored, and invitees join at once with no acceptance step,
            // whatever beInviteMode says.
            for (String account : accounts) {
                TeamMemberImpl old = member(teamId, account);
                if (old == null || !old.inTeam) {
                    changed.add(join(teamId, account, TeamMemberType.Normal));
                    added.add(account);
                }
            }
        }
        if (!added.isEmpty()) {
            notice(teamId, LocalImServer.getLoggedInAccount(), new MemberChangeAttachment(NotificationType.InviteMember, added), Collections.<String>emptyList());
            teamChanged(teams.get(teamId));
            membersChanged(changed);
        }
        return ImFuture.success((List<String>) added);
    }

    @Override
    public InvocationFuture<Team> applyJoinTeam(String teamId, String postscript) {
        String me = LocalImServer.getLoggedInAccount();
        TeamMemberImpl joined;
        synchronized (TeamServiceImpl.class) {
            TeamImpl team = teams.get(teamId);
            if (team == null) {
                return ImFuture.failure(NOT_FOUND);
            }
            // A team that is not Free to join refuses outright here; the SDK instead sends an
            // application for the owner or managers to approve.
            if (team.verifyType != VerifyTypeEnum.Free) {
                return ImFuture.failure(NO_PERMISSION);
            }
            joined = join(teamId, me, TeamMemberType.Normal);
        }
        notice(teamId, me, new MemberChangeAttachment(NotificationType.PassTeamApply, list(me)), Collections.<String>emptyList());
        teamChanged(teams.get(teamId));
        membersChanged(Collections.<TeamMember>singletonList(joined));
        return ImFuture.success((Team) teams.get(teamId));
    }

    @Override
    public InvocationFuture<Void> removeMember(String teamId, String account) {
        TeamMemberImpl removed;
        synchronized (TeamServiceImpl.class) {
            // Only the caller's rank is checked, not the target's, so a manager may remove the
            // owner in this stub, which the SDK does not allow.
            int code = check(teamId, true, false);
            removed = member(teamId, account);
            if (code != 0 || removed == null || !removed.inTeam) {
                return ImFuture.failure(code != 0 ? code : NOT_IN_TEAM);
            }
            removed.inTeam = false;
        }
        notice(teamId, LocalImServer.getLoggedInAccount(), new MemberChangeAttachment(NotificationType.KickMember, list(account)), list(account));
        teamChanged(teams.get(teamId));
        LocalImServer.notify(LocalImServer.MEMBER_REMOVE, Collections.<TeamMember>singletonList(removed));
        return ImFuture.success(null);
    }

    private InvocationFuture<List<TeamMember>> setRole(String teamId, List<String> accounts, TeamMemberType role, NotificationType notification) {
        List<TeamMember> changed = new ArrayList<>();
        synchronized (TeamServiceImpl.class) {
            int code = check(teamId, false, true);
            if (code != 0) {
                return ImFuture.failure(code);
            }
            for (String account : accounts) {
                TeamMemberImpl m = member(teamId, account);
                if (m != null && m.inTeam && m.type != TeamMemberType.Owner) {
                    m.type = role;
                    changed.add(m);
                }
            }
        }
        notice(teamId, LocalImServer.getLoggedInAccount(), new MemberChangeAttachment(notification, new ArrayList<>(accounts)), Collections.<String>emptyList());
        membersChanged(changed);
        return ImFuture.success(changed);
    }

    @Override
    public InvocationFuture<List<TeamMember>> addManagers(String teamId, List<String> accounts) {
        return setRole(teamId, accounts, TeamMemberType.Manager, NotificationType.AddTeamManager);
    }

    @Override
    public InvocationFuture<List<TeamMember>> removeManagers(String teamId, List<String> accounts) {
        return setRole(teamId, accounts, TeamMemberType.Normal, NotificationType.RemoveTeamManager);
    }

    @Override
    public InvocationFuture<List<TeamMember>> transferTeam(String teamId, String account, boolean quit) {
        String me = LocalImServer.getLoggedInAccount();
        List<TeamMember> changed = new ArrayList<>();
        TeamMemberImpl old;
        synchronized (TeamServiceImpl.class) {
            int code = check(teamId, false, true);
            TeamMemberImpl owner = member(teamId, account);
            if (code != 0 || owner == null || !owner.inTeam) {
                return ImFuture.failure(code != 0 ? code : NOT_IN_TEAM);
            }
            old = member(teamId, me);
            old.type = TeamMemberType.Normal;
            owner.type = TeamMemberType.Owner;
            teams.get(teamId).creator = account;
            changed.add(old);
            changed.add(owner);
        }
        notice(teamId, me, new MemberChangeAttachment(NotificationType.TransferOwner, list(account)), Collections.<String>emptyList());
        membersChanged(changed);
        teamChanged(teams.get(teamId));
        if (quit) {
            leave(teamId, me);
        }
        return ImFuture.success(changed);
    }

    private void leave(String teamId, String me) {
        synchronized (TeamServiceImpl.class) {
            member(teamId, me).inTeam = false;
        }
        notice(teamId, me, new NotificationAttachment(NotificationType.LeaveTeam), list(me));
        LocalImServer.notify(LocalImServer.TEAM_REMOVE, teams.get(teamId));
    }

    @Override
    public InvocationFuture<Void> quitTeam(String teamId) {
        int code = check(teamId, false, false);
        if (code == 0 && member(teamId, LocalImServer.getLoggedInAccount()).type == TeamMemberType.Owner) {
            code = NO_PERMISSION; // the owner hands the team over or dismisses it
        }
        if (code != 0) {
            return ImFuture.failure(code);
        }
        leave(teamId, LocalImServer.getLoggedInAccount());
        return ImFuture.success(null);
    }

    @Override
    public InvocationFuture<Void> dismissTeam(String teamId) {
        int code = check(teamId, false, true);
        if (code != 0) {
            return ImFuture.failure(code);
        }
        notice(teamId, LocalImServer.getLoggedInAccount(), new NotificationAttachment(NotificationType.DismissTeam), Collections.<String>emptyList());
        synchronized (TeamServiceImpl.class) {
            for (TeamMemberImpl m : members.get(teamId).values()) {
                m.inTeam = false;
            }
        }
        LocalImServer.notify(LocalImServer.TEAM_REMOVE, teams.get(teamId));
        return ImFuture.success(null);
    }

    @Override
    public InvocationFuture<Void> updateTeam(String teamId, TeamFieldEnum field, Serializable value) {
        synchronized (TeamServiceImpl.class) {
            // Any member may change any field here; the SDK can limit changes to team info to the
            // owner and managers through the team's update mode.
            int code = check(teamId, false, false);
            if (code != 0) {
                return ImFuture.failure(code);
            }
            apply(teams.get(teamId), field, value);
        }
        HashMap<TeamFieldEnum, Object> fields = new HashMap<>();
        fields.put(field, value);
        notice(teamId, LocalImServer.getLoggedInAccount(), new UpdateTeamAttachment(fields), Collections.<String>emptyList());
        teamChanged(teams.get(teamId));
        return ImFuture.success(null);
    }

    @Override
    public InvocationFuture<Void> updateMemberNick(String teamId, String account, String nick) {
        TeamMemberImpl m;
        synchronized (TeamServiceImpl.class) {
            // Any member may set any other member's nickname here, and no notification message is
            // written; the SDK leaves changing other members' nicknames to the owner and managers.
            int code = check(teamId, false, false);
            m = member(teamId, account);
            if (code != 0 || m == null) {
                return ImFuture.failure(code != 0 ? code : NOT_IN_TEAM);
            }
            m.teamNick = nick;
        }
        membersChanged(Collections.<TeamMember>singletonList(m));
        return ImFuture.success(null);
    }

    @Override
    public InvocationFuture<Void> muteTeam(String teamId, TeamMessageNotifyTypeEnum notifyType) {
        synchronized (TeamServiceImpl.class) {
            int code = check(teamId, false, false);
            if (code != 0) {
                return ImFuture.failure(code);
            }
            member(teamId, LocalImServer.getLoggedInAccount()).notifyType = notifyType;
        }
        teamChanged(teams.get(teamId));
        return ImFuture.success(null);
    }

    @Override
    public InvocationFuture<Void> muteTeamMember(String teamId, String account, boolean mute) {
        TeamMemberImpl m;
        synchronized (TeamServiceImpl.class) {
            int code = check(teamId, true, false);
            m = member(teamId, account);
            if (code != 0 || m == null || !m.inTeam) {
                return ImFuture.failure(code != 0 ? code : NOT_IN_TEAM);
            }
            m.mute = mute;
        }
        notice(teamId, LocalImServer.getLoggedInAccount(), new MuteMemberAttachment(list(account), mute), Collections.<String>emptyList());
        membersChanged(Collections.<TeamMember>singletonList(m));
        return ImFuture.success(null);
    }

    @Override
    public InvocationFuture<Void> muteAllTeamMember(String teamId, boolean mute) {
        // Because this goes through updateTeam, any member can mute the whole team in this stub,
        // whereas the SDK allows only the owner and managers to do so.
        return updateTeam(teamId, TeamFieldEnum.AllMute, mute ? TeamAllMuteModeEnum.MuteALL : TeamAllMuteModeEnum.MuteNormal);
    }

    @Override
    public InvocationFuture<Team> queryTeam(String teamId) {
        Team team = queryTeamBlock(teamId);
        return team != null ? ImFuture.success(team) : ImFuture.<Team>failure(NOT_FOUND);
    }

    @Override
    public Team queryTeamBlock(String teamId) {
        synchronized (TeamServiceImpl.class) {
            return teams.get(teamId);
        }
    }

    @Override
    public List<Team> queryTeamListBlock() {
        String me = LocalImServer.getLoggedInAccount();
        List<Team> list = new ArrayList<>();
        synchronized (TeamServiceImpl.class) {
            for (TeamImpl team : teams.values()) {
                TeamMemberImpl m = member(team.id, me);
                if (m != null && m.inTeam) {
                    list.add(team);
                }
            }
        }
        return list;
    }

    @Override
    public InvocationFuture<List<TeamMember>> queryMemberList(String teamId) {
        List<TeamMember> list = new ArrayList<>();
        synchronized (TeamServiceImpl.class) {
            if (!teams.containsKey(teamId)) {
                return ImFuture.failure(NOT_FOUND);
            }
            for (TeamMemberImpl m : members.get(teamId).values()) {
                if (m.inTeam) {
                    list.add(m);
                }
            }
        }
        return ImFuture.success(list);
    }

    @Override
    public TeamMember queryTeamMemberBlock(String teamId, String account) {
        return member(teamId, account);
    }

    @Override
    public void sendTeamMessageReceipt(IMMessage message) {
        String me = LocalImServer.getLoggedInAccount();
        if (me != null) {
            teamReceipt(me, message.getUuid());
        }
    }

    @Override
    public void refreshTeamMessageReceipt(List<IMMessage> messages) {
        List<TeamMessageReceipt> receipts = new ArrayList<>();
        synchronized (TeamServiceImpl.class) {
            for (IMMessage message : messages) {
                Set<String> readers = acks.get(message.getUuid());
                if (message.getSessionType() == SessionTypeEnum.Team && readers != null && message instanceof IMMessageImpl) {
                    IMMessageImpl m = (IMMessageImpl) message;
                    int unAck = Math.max(0, memberAccounts(m.sessionId).size() - 1 - readers.size());
                    // only counts that changed are reported (observers refresh on every report)
                    if (m.teamAckCount != readers.size() || m.teamUnAckCount != unAck) {
                        m.teamAckCount = readers.size();
                        m.teamUnAckCount = unAck;
                        receipts.add(new TeamMessageReceipt(m.uuid));
                    }
                }
            }
        }
        if (!receipts.isEmpty()) {
            LocalImServer.notify(LocalImServer.TEAM_RECEIPT, receipts);
        }
    }

    @Override
    public InvocationFuture<TeamMsgAckInfo> fetchTeamMessageReceiptDetail(IMMessage message) {
        List<String> read = new ArrayList<>();
        List<String> unread = new ArrayList<>();
        synchronized (TeamServiceImpl.class) {
            Set<String> readers = acks.get(message.getUuid());
            for (String account : memberAccounts(message.getSessionId())) {
                if (readers != null && readers.contains(account)) {
                    read.add(account);
                } else if (!account.equals(message.getFromAccount())) {
                    unread.add(account);
                }
            }
        }
        return ImFuture.success(new TeamMsgAckInfo(read, unread));
    }

    // ---------------------------------------------------------------- TeamServiceObserver

    @Override
    public void observeTeamUpdate(Observer<List<Team>> observer, boolean register) {
        LocalImServer.register(LocalImServer.TEAM_UPDATE, observer, register);
    }

    @Override
    public void observeTeamRemove(Observer<Team> observer, boolean register) {
        LocalImServer.register(LocalImServer.TEAM_REMOVE, observer, register);
    }

    @Override
    public void observeMemberUpdate(Observer<List<TeamMember>> observer, boolean register) {
        LocalImServer.register(LocalImServer.MEMBER_UPDATE, observer, register);
    }

    @Override
    public void observeMemberRemove(Observer<List<TeamMember>> observer, boolean register) {
        LocalImServer.register(LocalImServer.MEMBER_REMOVE, observer, register);
    }
}
