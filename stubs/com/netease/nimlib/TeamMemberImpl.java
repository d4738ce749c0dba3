// Stand-in for the IM SDK (com.netease.nimlib): a team member as the server keeps it.
package com.netease.nimlib;

import com.netease.nimlib.sdk.team.constant.TeamMemberType;
import com.netease.nimlib.sdk.team.constant.TeamMessageNotifyTypeEnum;
import com.netease.nimlib.sdk.team.model.TeamMember;

final class TeamMemberImpl implements TeamMember {
    final String tid;
    final String account;
    TeamMemberType type;
    String teamNick;
    boolean inTeam = true;
    boolean mute;
    TeamMessageNotifyTypeEnum notifyType = TeamMessageNotifyTypeEnum.All;

    TeamMemberImpl(String tid, String account, TeamMemberType type) {
        this.tid = tid;
        this.account = account;
        this.type = type;
    }

    @Override
    public String getTid() {
        return tid;
    }

    @Override
    public String getAccount() {
        return account;
    }

    @Override
    public TeamMemberType getType() {
        return type;
    }

    @Override
    public String getTeamNick() {
        return teamNick;
    }

    @Override
    public boolean isInTeam() {
        return inTeam;
    }

    @Override
    public boolean isMute() {
        return mute;
    }
}
