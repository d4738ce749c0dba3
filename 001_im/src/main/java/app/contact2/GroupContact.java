/*
 * Wraps a PersonalGroup as an IContact so a group can be listed like a contact: the display, real
 * and nick names all return the group name, the contact id is the group id, and the type is always
 * PersonalContactGroup. Equality and hash code rest only on the wrapped entity, so two wrappers
 * around equal groups are equal whatever search text each holds.
 */
package app.contact2;

import im.yixin.b.qiye.module.contact.IContact;
import im.yixin.b.qiye.module.personal.entity.PersonalGroup;

import java.util.Objects;

/**
 * 描述：群数据
 */
public class GroupContact implements IContact {
    private PersonalGroup entity;
    private String searchText;

    public GroupContact(PersonalGroup entity) {
        this.entity = entity;
    }

    @Override
    public String getDisplayName() {
        return entity.getName();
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
    public String getContactId() {
        return entity.getGroupId();
    }

    @Override
    public int getContactType() {
        // 群组联系人类型
        return Type.PersonalContactGroup;
    }

    public PersonalGroup getEntity() {
        return entity;
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Exact class comparison, so an instance of a subclass never equals a GroupContact.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        GroupContact that = (GroupContact) o;
        return Objects.equals(entity, that.entity);
    }

    @Override
    public int hashCode() {
        return Objects.hash(entity);
    }
}
