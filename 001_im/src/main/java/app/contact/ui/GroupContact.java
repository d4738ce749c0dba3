/*
 * Wraps a friend group as a contact so it can appear alongside people in contact lists, reporting
 * the group name as the real, nick and display name.
 */
package app.contact.ui;

import im.yixin.b.qiye.module.contact.IContact;

import java.util.Objects;

import app.model.FriendGroup;

public class GroupContact implements IContact {

    private FriendGroup entity;

    private String searchText;

    public GroupContact(FriendGroup entity) {
        this.entity = entity;
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        GroupContact that = (GroupContact) o;
        // Equality and hashing delegate to the wrapped FriendGroup, so two wrappers match only as
        // that class's equals decides; the search text plays no part.
        return Objects.equals(entity, that.entity);
    }

    @Override
    public int hashCode() {
        return Objects.hash(entity);
    }

    @Override
    public String getContactId() {
        return entity.getGroupId();
    }

    @Override
    public int getContactType() {
        return 13;
    }

    @Override
    public String getRealName() {
        return entity.getName();
    }

    @Override
    public String getNickName() {
        return entity.getName();
    }

    @Override
    public String getDisplayName() {
        return entity.getName();
    }

    public FriendGroup getEntity() {
        return entity;
    }
}
