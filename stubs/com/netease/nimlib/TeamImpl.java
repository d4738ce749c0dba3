// Stand-in for the IM SDK (com.netease.nimlib): a team as the server keeps it; membership and notify mode are seen from the logged-in account.
package com.netease.nimlib;

import com.netease.nimlib.sdk.team.constant.TeamAllMuteModeEnum;
import com.netease.nimlib.sdk.team.constant.TeamBeInviteModeEnum;
import com.netease.nimlib.sdk.team.constant.TeamInviteModeEnum;
import com.netease.nimlib.sdk.team.constant.TeamMessageNotifyTypeEnum;
import com.netease.nimlib.sdk.team.constant.TeamTypeEnum;
import com.netease.nimlib.sdk.team.constant.VerifyTypeEnum;
import com.netease.nimlib.sdk.team.model.Team;

final class TeamImpl implements Team {
    final String id;
    final TeamTypeEnum type;
    String creator;
    String name;
    String announcement;
    String introduce;
    String extension;
    String extServer;
    VerifyTypeEnum verifyType = VerifyTypeEnum.Free;
    TeamInviteModeEnum inviteMode = TeamInviteModeEnum.All;
    TeamBeInviteModeEnum beInviteMode = TeamBeInviteModeEnum.NoAuth;
    TeamAllMuteModeEnum allMuteMode = TeamAllMuteModeEnum.MuteNormal;
    final long createTime = System.currentTimeMillis();

    TeamImpl(String id, TeamTypeEnum type, String creator) {
        this.id = id;
        this.type = type;
        this.creator = creator;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public TeamTypeEnum getType() {
        return type;
    }

    @Override
    public String getCreator() {
        return creator;
    }

    @Override
    public String getAnnouncement() {
        return announcement;
    }

    @Override
    public TeamAllMuteModeEnum getMuteMode() {
        return allMuteMode;
    }

    @Override
    public String getExtension() {
        return extension;
    }

    @Override
    public String getExtServer() {
        return extServer;
    }

    @Override
    public int getMemberCount() {
        return TeamServiceImpl.memberAccounts(id).size();
    }

    @Override
    public boolean isMyTeam() {
        return TeamServiceImpl.memberAccounts(id).contains(LocalImServer.getLoggedInAccount());
    }

    @Override
    public TeamMessageNotifyTypeEnum getMessageNotifyType() {
        TeamMemberImpl me = TeamServiceImpl.member(id, LocalImServer.getLoggedInAccount());
        return me == null ? TeamMessageNotifyTypeEnum.All : me.notifyType;
    }

    @Override
    public TeamInviteModeEnum getTeamInviteMode() {
        return inviteMode;
    }

    @Override
    public long getCreateTime() {
        return createTime;
    }
}
