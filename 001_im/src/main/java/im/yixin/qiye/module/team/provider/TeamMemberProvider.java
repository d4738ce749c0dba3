/*
 * Turns one team's member list into contact list items, either flat or split into a manager group
 * and a plain group. searchMembers reads the members from TeamDataCache with a blocking call and
 * filters them by the query. createMemberItem picks each item's view type and group.
 * TeamMemberItem sorts the manager group by member type and then by name, and sorts everything
 * else by name only.
 */
package im.yixin.qiye.module.team.provider;

import android.text.TextUtils;

import com.netease.nimlib.sdk.team.constant.TeamMemberType;
import com.netease.nimlib.sdk.team.model.TeamMember;

import im.yixin.b.qiye.module.contact.IContact;
import im.yixin.b.qiye.module.contact.item.BaseContactItem;
import im.yixin.b.qiye.module.contact.item.ContactItem;
import im.yixin.b.qiye.module.contact.search.ContactSearch;
import im.yixin.qiye.module.team.cache.TeamDataCache;

import java.util.ArrayList;
import java.util.List;

import search.ComparatorUtils;
import search.SearchQuery;

import team.model.TeamMemberContact;

public class TeamMemberProvider {

    /**
     * A null group makes belongsGroup fall back to ContactItem's default group.
     */
    static class TeamMemberItem extends ContactItem {
        String group;

        public TeamMemberItem(IContact contact, int viewType, String group) {
            super(contact, viewType);
            this.group = group;
        }

        /**
         * 管理员分组内按成员类型排序，同类型按姓名升序
         */
        @Override
        public int compareTo(final ContactItem contactItem) {

            // Only the manager group orders by the SDK's numeric member type value, ascending.
            // Equal types fall back to display name.
            if ("GROUP_TEAM_MEMBER_MANAGER".equals(group)) {
                TeamMember m1 = ((TeamMemberContact) getContact()).getTeamMember();
                TeamMember m2 = ((TeamMemberContact) contactItem.getContact()).getTeamMember();
                if (m1.getType().getValue() == m2.getType().getValue()) {
                    return compareByName((TeamMemberContact) getContact(), (TeamMemberContact) contactItem.getContact());
                } else {
                    return (m1.getType().getValue() - m2.getType().getValue());
                }
            } else {
                return compareByName((TeamMemberContact) getContact(), (TeamMemberContact) contactItem.getContact());
            }
        }

        @Override
        public String belongsGroup() {
            return group == null ? super.belongsGroup() : group;
        }
    }

    /**
     * Orders by display name through ComparatorUtils.
     */
    private static int compareByName(TeamMemberContact contact1, TeamMemberContact contact2) {

        return ComparatorUtils.compare(contact1.getDisplayName(), contact2.getDisplayName());
    }

    private static BaseContactItem createMemberItem(final TeamMemberContact contact, boolean group) {

        TeamMember member = contact.getTeamMember();

        // Ungrouped items use view type 3. When grouped, owners and managers get 196609 and the
        // manager group. All other members get 196610 with a null group, so they land in the
        // default group.
        int type = 3;
        String belongsGroup = null;
        if (group) {
            if (member.getType() == TeamMemberType.Manager || member.getType() == TeamMemberType.Owner) {
                type = 196609;
                belongsGroup = "GROUP_TEAM_MEMBER_MANAGER";
            } else {
                type = 196610;
            }
        }

        return new TeamMemberItem(contact, type, belongsGroup);
    }

    /**
     * Same result as getManagedMemberItems with managedMember set to false.
     */
    public static final List<BaseContactItem> getMemberItems(SearchQuery searchQuery, String teamId) {

        List<TeamMemberContact> memberContacts = searchMembers(searchQuery, teamId);

        List<BaseContactItem> viewItems = new ArrayList<BaseContactItem>(memberContacts.size());

        for (TeamMemberContact c : memberContacts) {
            BaseContactItem item = createMemberItem(c, false);
            viewItems.add(item);
        }

        return viewItems;
    }

    public static final List<BaseContactItem> getManagedMemberItems(SearchQuery searchQuery, String teamId, boolean managedMember) {

        List<TeamMemberContact> memberContacts = searchMembers(searchQuery, teamId);

        List<BaseContactItem> viewItems = new ArrayList<BaseContactItem>(memberContacts.size());

        for (TeamMemberContact c : memberContacts) {
            BaseContactItem item = createMemberItem(c, managedMember);
            viewItems.add(item);
        }

        return viewItems;
    }

    private static final List<TeamMemberContact> searchMembers(SearchQuery searchQuery, String teamId) {

        // Blocking read of the team's members from the cache.
        List<TeamMember> members = TeamDataCache.getInstance().getTeamMemberListBlocking(teamId);
        List<TeamMemberContact> memberResults = new ArrayList<TeamMemberContact>();
        for (TeamMember m : members) {

            // Null entries in the member list are skipped.
            if (m == null) {
                continue;
            }

            if (searchQuery == null || ContactSearch.hitTeamMember(m, searchQuery)) {
                memberResults.add(new TeamMemberContact(m));
            }

            // The size check runs after each add. With a keyword, the 51st hit makes the size
            // exceed 50 and the loop stops, so at most 51 results are returned. With a null query
            // or an empty keyword, every hit is kept.
            if (memberResults.size() > 50) {
                if (searchQuery != null && !TextUtils.isEmpty(searchQuery.keyword)) {
                    break;
                }
            }
        }

        return memberResults;
    }

}
