/*
 * A personal address-book group that holds its contacts, its parent group id and its sub-groups as
 * a tree. Its group id is the inherited id, and equals and hashCode use only that id. makeRoot
 * builds the top node with id "0". A group with id "1" counts as the default group.
 */
package im.yixin.b.qiye.module.personal.entity;

import im.yixin.qiye.module.selector.SelectableGroup;

import java.util.List;
import java.util.Objects;

/**
 * 个人通讯录
 */

public class PersonalGroup extends PersonalEntity implements SelectableGroup {
    /**
     * Keep this value fixed so that serialized groups can still be read back.
     */
    private static final long serialVersionUID = 4698495697885230222L;
    /**
     * 联系人
     */
    private List<PersonalContact> personalContacts;

    /**
     * 父群组id
     */
    private String parentGroupId;

    /**
     * 子群组
     */
    private List<PersonalGroup> subPersonalGroups;

    @Override
    public int getType() {
        // This constant type code marks the entity as a personal group.
        return 13;
    }

    @Override
    public String getGroupId() {
        return getId();
    }

    @Override
    public boolean isDefGroup() {
        // Comparing against the literal is null-safe, so a group without an id is not treated as
        // default.
        return "1".equals(id);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The exact class check means a subclass instance is never equal to a PersonalGroup.
        if (o == null || getClass() != o.getClass()) return false;
        PersonalGroup that = (PersonalGroup) o;
        // Groups with the same id are equal even if their names, contacts or children differ. Two
        // groups with null ids are also equal.
        return Objects.equals(getGroupId(), that.getGroupId());
    }

    @Override
    public int hashCode() {
        // The hash uses the same single field as equals, so equal groups land in the same hash
        // bucket.
        return Objects.hash(getGroupId());
    }

    /**
     * 获取父群组id
     */
    public String getParentGroupId() {
        return parentGroupId;
    }

    /**
     * 设置父群组id
     */
    public void setParentGroupId(String parentGroupId) {
        this.parentGroupId = parentGroupId;
    }

    /**
     * 获取个人联系人
     */
    public List<PersonalContact> getPersonalContacts() {
        return personalContacts;
    }

    /**
     * 设置个人联系人
     */
    public void setPersonalContacts(List<PersonalContact> personalContacts) {
        this.personalContacts = personalContacts;
    }

    /**
     * 获取个人子群组
     */
    public List<PersonalGroup> getSubPersonalGroups() {
        return subPersonalGroups;
    }

    /**
     * 设置个人子群组
     */
    public void setSubPersonalGroups(List<PersonalGroup> subPersonalGroups) {
        this.subPersonalGroups = subPersonalGroups;
    }

    public static PersonalGroup makeRoot() {
        PersonalGroup root = new PersonalGroup();
        // The root id "0" is kept apart from the default group id "1".
        root.setId("0");
        root.setName("个人通讯录");
        return root;
    }
}
