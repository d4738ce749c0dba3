/*
 * Adapts a team to the IContact interface. The display name is the team's own name when non-empty,
 * otherwise a name built by TeamNames and cached in fillName. Nick and real name both return that
 * display name. The two search-result fields are plain holders set by callers.
 */
package team.model;

import android.text.TextUtils;

import com.netease.nimlib.sdk.team.model.Team;

import app.team.TeamNames;

import im.yixin.b.qiye.module.contact.IContact;

/**
 * 群联系人
 */

public class TeamContact implements IContact {
    private com.netease.nimlib.sdk.team.model.Team team;
    private String searchResultTeamNameInfo = null;
    private String searchResultTeamMemberInfo = null;
    private String fillName;

    public TeamContact(Team team) {
        this.team = team;
    }

    /**
     * The built name is cached only when non-empty; an empty result is rebuilt on each call.
     */
    private String getFillName() {
        if (!TextUtils.isEmpty(fillName)) {
            return fillName;
        } else {
            fillName = TeamNames.buildDisplayName(team);
            return fillName;
        }

    }

    @Override
    public String getContactId() {
        // A null team yields an empty id here.
        if (team == null) {
            return "";
        }
        return team.getId();
    }

    @Override
    public int getContactType() {
        return Type.Team;
    }

    @Override
    public String getDisplayName() {
        String teamName = team.getName();
        if (!TextUtils.isEmpty(teamName)) {
            return teamName;
        }
        return getFillName();
    }

    @Override
    public String getNickName() {
        return getDisplayName();
    }

    @Override
    public String getRealName() {
        return getDisplayName();
    }

    public String getSearchResultTeamMemberInfo() {
        return searchResultTeamMemberInfo;
    }

    public String getSearchResultTeamNameInfo() {
        return searchResultTeamNameInfo;
    }

    public Team getTeam() {
        return team;
    }

    public int getTeamMemberCount() {
        return team.getMemberCount();
    }

    /**
     * True only for a non-null, non-empty member match string.
     */
    public boolean haveTeamMemberSearchResult() {
        return !TextUtils.isEmpty(searchResultTeamMemberInfo);
    }

    public void setSearchResultTeamMemberInfo(String teamMemberNames) {
        this.searchResultTeamMemberInfo = teamMemberNames;
    }

    // 当team Name 中含有匹配关系时的展示
    public void setSearchResultTeamNameInfo(String teamName) {
        this.searchResultTeamNameInfo = teamName;
    }
}
