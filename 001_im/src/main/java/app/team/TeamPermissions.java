/*
 * Checks through TeamDataCache alone whether an account is a manager or owner of a team.
 */
package app.team;

import com.netease.nimlib.sdk.team.constant.TeamMemberType;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;

import im.yixin.qiye.module.team.cache.TeamDataCache;

public class TeamPermissions {
    public static boolean isTeamManager(String clazz, String tid) {
        Team team = TeamDataCache.getInstance().getTeam(tid);
        boolean isManager = false;
        if (team != null) {
            TeamMember selfMember = TeamDataCache.getInstance().getTeamMember(team.getId(), clazz);
            // Returns false when either the team or the member for clazz is missing from the
            // cache, so a cache miss reads as no permission.
            isManager = selfMember != null && (selfMember.getType() == TeamMemberType.Manager ||
                    selfMember.getType() == TeamMemberType.Owner);
        }
        return isManager;
    }
}
