/*
 * Models one cell of the muted-member grid as a type plus an optional member. fromMembers builds
 * the whole cell list from a member list.
 */
package team.model;

import com.netease.nimlib.sdk.team.model.TeamMember;

import java.util.ArrayList;
import java.util.List;

/**
 * 禁言成员网格里的一格：成员，或"添加"、"删除"按钮
 */
public class TeamMemberItem {

    public enum ItemType {
        NORMAL, ADD, DEL
    }

    private final ItemType type;

    /**
     * Null for ADD and DEL cells, which carry no member.
     */
    private final TeamMember member;

    private TeamMemberItem(ItemType type, TeamMember member) {
        this.type = type;
        this.member = member;
    }

    public static TeamMemberItem create(ItemType type, TeamMember member) {
        return new TeamMemberItem(type, member);
    }

    /**
     * 成员在前，随后"添加"；有成员时最后是"删除"
     */
    public static List<TeamMemberItem> fromMembers(List<TeamMember> members) {
        // Order traced: members [a, b] give [NORMAL a, NORMAL b, ADD, DEL], and an empty list
        // gives only [ADD].
        List<TeamMemberItem> items = new ArrayList<>();
        for (TeamMember member : members) {
            items.add(create(ItemType.NORMAL, member));
        }
        items.add(create(ItemType.ADD, null));
        // DEL is left out for an empty list, because there is no member to remove.
        if (!members.isEmpty()) {
            items.add(create(ItemType.DEL, null));
        }
        return items;
    }

    public ItemType getType() {
        return type;
    }

    public TeamMember getMember() {
        return member;
    }
}
