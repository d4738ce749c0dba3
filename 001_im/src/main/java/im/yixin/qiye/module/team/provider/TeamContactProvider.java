/*
 * Builds list items for the user's advanced teams, optionally filtered by a search query and
 * extended with teams whose members match the keyword. getTeamItems calls searchTeams, which
 * collects name-matched teams into both a result list and an id map. addMemberMatchedTeams then
 * uses that map in two ways: it annotates teams already in the list with the matching member's
 * display name, and it appends each other team of a matching member once. Every team is wrapped in
 * an anonymous ContactItem that sorts through compareByRecent, using one recent-contact list
 * fetched per call.
 */
package im.yixin.qiye.module.team.provider;

import android.text.TextUtils;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.team.model.Team;

import im.yixin.b.qiye.model.dao.table.ContactTableHelper;
import im.yixin.b.qiye.module.contact.ContactsDataCache;
import im.yixin.b.qiye.module.contact.VisiblePermissionHelper;
import im.yixin.b.qiye.module.contact.item.BaseContactItem;
import im.yixin.b.qiye.module.contact.item.ContactItem;
import im.yixin.b.qiye.module.contact.model.Contact;
import im.yixin.b.qiye.module.contact.search.ContactSearch;
import im.yixin.qiye.module.team.cache.TeamDataCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import search.SearchQuery;

import app.team.TeamTypes;

import team.model.TeamContact;

public class TeamContactProvider {

    /**
     * View type 2 and the "GROUP_TEAM" group key are fixed for every team. The captured
     * recentContacts list is the same snapshot for all items built in one call, so comparisons
     * never query the SDK themselves.
     */
    private static BaseContactItem createTeamItem(final TeamContact contact, final List<RecentContact> recentContacts) {
        return new ContactItem(contact, 2) {
            /**
             * 按群类型排序，同类型按最近会话时间降序
             */
            @Override
            public int compareTo(final ContactItem contactItem) {
                return compareByRecent((TeamContact) getContact(), (TeamContact) contactItem.getContact(), recentContacts);
            }

            @Override
            public String belongsGroup() {
                return "GROUP_TEAM";
            }

        };
    }

    public static final List<BaseContactItem> getTeamItems(SearchQuery searchQuery, int remoteCount, boolean isSearchMembersInTeam) {

        List<TeamContact> teamContacts = searchTeams(searchQuery, remoteCount, isSearchMembersInTeam);

        // Blocking query made once per call, before any items exist, and shared by all their
        // comparisons.
        List<RecentContact> recentContacts = NIMClient.getService(MsgService.class).queryRecentContactsBlock();

        List<BaseContactItem> viewItems = new ArrayList<>(teamContacts.size());
        for (TeamContact c : teamContacts) {
            BaseContactItem item = createTeamItem(c, recentContacts);
            viewItems.add(item);
        }

        return viewItems;
    }

    private static final List<TeamContact> searchTeams(SearchQuery searchQuery, int remoteCount, boolean isSearchMembersInTeam) {

        // Only the cached advanced teams are candidates for a name match.
        List<Team> teams = TeamDataCache.getInstance().getMyAdvancedTeams();

        List<TeamContact> teamResults = new ArrayList<TeamContact>();

        HashMap<String, TeamContact> teamIdsResults = new HashMap<String, TeamContact>();

        for (Team team : teams) {

            // A null query matches every team.
            if (searchQuery == null || ContactSearch.hitTeam(team, searchQuery)) {
                TeamContact teamContact = new TeamContact(team);

                // A query can exist with an empty keyword, and then no name-match info is
                // recorded.
                if (searchQuery != null && !TextUtils.isEmpty(searchQuery.keyword)) {
                    teamContact.setSearchResultTeamNameInfo(searchQuery.keyword);
                }

                // The map lets the member search find a team already in the results instead of
                // adding it twice.
                teamIdsResults.put(team.getId(), teamContact);
                teamResults.add(teamContact);
            }
        }

        if (isSearchMembersInTeam) {
            addMemberMatchedTeams(searchQuery, teamResults, teamIdsResults);
        }

        return teamResults;
    }

    private static void addMemberMatchedTeams(SearchQuery searchQuery,
                                              List<TeamContact> teams,
                                              HashMap<String, TeamContact> teamIdsHasResults) {
        // Member matching needs a keyword, so it adds nothing for a null query or an empty
        // keyword.
        if (searchQuery == null || TextUtils.isEmpty(searchQuery.keyword)) {
            return;
        }

        // Contacts are first filtered by visibility for this query, then must hit without job
        // number and pass the security-level check.
        List<Contact> contacts = VisiblePermissionHelper.filterVisible(ContactTableHelper.getSimpleContactsList(), searchQuery);

        List<Contact> contactResults = new ArrayList<>();

        for (Contact contact : contacts) {

            if (ContactSearch.hitContactsNoJobNo(contact, searchQuery) && ContactsDataCache.getInstance().securityLevelSearchIsVisible(contact)) {
                contactResults.add(contact);
            }
        }

        if (contactResults.size() > 0) {
            HashSet<String> addTeamIdsResults = new HashSet<String>();
            for (Contact c : contactResults) {
                // These ids come from the member's cached teams and are not checked against the
                // advanced-teams list used above.
                List<String> teamIds = TeamDataCache.getInstance().getTeamIdsOfMember(c.getUserId());
                for (String teamId : teamIds) {

                    Team team = TeamDataCache.getInstance().getTeam(teamId);
                    if (team == null) {
                        continue;
                    }

                    // 有名称查询到的，优先
                    TeamContact teamContact = null;
                    // A name-matched team gets member info set once for each matching contact.
                    if (teamIdsHasResults.get(team.getId()) != null) {
                        teamContact = teamIdsHasResults.get(team.getId());
                    } else {
                        // A team already added by an earlier member is skipped, so it keeps only
                        // the first matching member's name.
                        if (addTeamIdsResults.contains(team.getId())) {
                            continue;
                        }

                        teamContact = new TeamContact(team);
                        teams.add(teamContact);
                        addTeamIdsResults.add(team.getId());
                    }

                    teamContact.setSearchResultTeamMemberInfo(c.getDisplayName());
                }
            }
        }
    }

    /**
     * Orders first by team kind with the larger kind first: for rank1=2 and rank2=1, 2-1 is
     * greater than 0, so the result is -1 and contact1 comes first. Because equal kinds are
     * handled above, the "<= 0" branch only sees a negative difference.
     */
    private static int compareByRecent(TeamContact contact1, TeamContact contact2, List<RecentContact> recents) {

        int rank1 = TeamTypes.getTeamKind(contact1.getTeam());
        int rank2 = TeamTypes.getTeamKind(contact2.getTeam());

        if (rank1 == rank2) {

            long time1 = Long.MIN_VALUE;
            long time2 = Long.MIN_VALUE;

            // Each comparison scans the whole recent list. A team with no recent session keeps
            // Long.MIN_VALUE and sorts after any team that has one.
            for (RecentContact recent : recents) {

                if (recent.getContactId().equals(contact1.getContactId())) {
                    time1 = recent.getTime();
                }

                if (recent.getContactId().equals(contact2.getContactId())) {
                    time2 = recent.getTime();
                }
            }

            // Newer sessions come first: time1=200 and time2=100 give -1.
            return time1 > time2 ? -1 : (time1 < time2 ? 1 : 0);

        } else {
            return rank1 - rank2 <= 0 ? 1 : -1;
        }
    }
}
