/*
 * Serializable holder pairing a team with the group it is listed under. createNoGroup uses id -1
 * and the localized no-group string for teams outside any group.
 */
package team.model;

import com.netease.nimlib.sdk.team.model.Team;

import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.qiye.R;

import java.io.Serializable;

/**
 * 群分组的对象Model
 *
 */

public class TeamGroup implements Serializable {
    public long groupId;
    public String groupName;
    public Team team;

    public TeamGroup(long groupId, String groupName, Team team) {
        this.groupId = groupId;
        this.groupName = groupName;
        this.team = team;
    }

    public static TeamGroup createNoGroup(Team team) {
        return new TeamGroup(-1L, AppCache.getString(R.string.no_group), team);
    }

}
