/*
 * Builds team display titles. buildDisplayName prefers the team's own name; otherwise it joins up
 * to four member names from TeamDataCache. While the cached member list is short, it returns the
 * team id and starts a member fetch instead. getDisplayName resolves a team id through the cache
 * first, and bindTitle chooses between a custom title and a default.
 */
package app.team;

import android.text.TextUtils;
import android.widget.TextView;

import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;

import im.yixin.b.qiye.module.contact.ContactsDataCache;
import im.yixin.qiye.module.team.cache.TeamDataCache;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class TeamNames {
    public static String buildDisplayName(Team team) {
        if (team == null) {
            return "";
        }

        if (!TextUtils.isEmpty(team.getName())) {
            return team.getName();
        }

        String teamName = "";
        List<TeamMember> members = TeamDataCache.getInstance().getNormalMembers(team.getId());
        // When fewer normal members are cached than memberCount, a fetch is started and the team
        // id is returned for this call.
        if (members.size() < team.getMemberCount()) {
            TeamDataCache.getInstance().fetchMemberList(team.getId());
            teamName = team.getId();
        } else {
            Collections.sort(members, new Comparator<TeamMember>() {
                @Override
                public int compare(TeamMember lhs, TeamMember rhs) {
                    // Accounts are parsed as longs, so the order is numeric ("9" before "10"), and
                    // a non-numeric account throws NumberFormatException.
                    Long leftTime = Long.valueOf(lhs.getAccount());
                    Long rightTime = Long.valueOf(rhs.getAccount());
                    return Long.compare(leftTime, rightTime);
                }
            });

            StringBuilder sb = new StringBuilder();
            // Only the four lowest accounts are named. For example, members with accounts 5, 1, 3,
            // 2, 6, 4 give the names for 1、2、3、4.
            for (int i = 0; i < Math.min(members.size(), 4); i++) {
                String nick = members.get(i).getTeamNick();
                // A member without a team nickname falls back to the contact name for its account.
                if (TextUtils.isEmpty(nick)) {
                    nick = ContactsDataCache.getInstance().getContactName(members.get(i).getAccount());
                }
                sb.append(nick);
                if (i != Math.min(members.size(), 4) - 1) {
                    sb.append("、");
                }
            }

            teamName = sb.toString();
        }
        return teamName;
    }

    public static String getDisplayName(String tid) {
        Team team = TeamDataCache.getInstance().getTeam(tid);
        if (team != null) {
            return buildDisplayName(team);
        }

        // With no cached team, a member fetch is started and an empty name is returned for now.
        TeamDataCache.getInstance().fetchMemberList(tid);

        return "";
    }

    public static void bindTitle(TextView textView, TextView memberText, String defaultTitle, String memberStr,
                                 String title, boolean customTitle) {
        if (textView == null) {
            return;
        }

        // The default title is replaced only by a custom title that is non-empty.
        if (customTitle) {
            if (!TextUtils.isEmpty(title)) {
                textView.setText(title);
            } else {
                textView.setText(defaultTitle);
            }
        } else {
            textView.setText(defaultTitle);
        }
    }
}
