/*
 * A personal group holding a list of EnterpriseUser friends that can be offered as a selectable
 * group. Equality, hashing and the group id all come from the id inherited from PersonalEntity.
 */
package app.model;

import im.yixin.b.qiye.module.personal.entity.PersonalEntity;
import im.yixin.qiye.module.selector.SelectableGroup;

import java.util.List;
import java.util.Objects;

public class FriendGroup extends PersonalEntity implements SelectableGroup {
    private static final long serialVersionUID = -7449325151189952434L;
    private List<EnterpriseUser> friends;

    public List<EnterpriseUser> getFriends() {
        return friends;
    }

    public void setFriends(List<EnterpriseUser> friends) {
        this.friends = friends;
    }

    /**
     * Every instance reports the same type code, 15.
     */
    @Override
    public int getType() {
        return 15;
    }

    /**
     * Two groups with the same id are equal even when their friend lists differ. hashCode hashes
     * the same id, so hash-based collections agree with equals.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof FriendGroup)) return false;
        PersonalEntity that = (FriendGroup) o;
        return Objects.equals(this.id, that.id);
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.id);
    }

    /**
     * The selectable-group id is the entity id itself.
     */
    @Override
    public String getGroupId() {
        return getId();
    }
}
