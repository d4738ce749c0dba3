/*
 * Wraps one PersonalEntity2 as an IContact whose id and names come from the entity, with an
 * optional group and search text set by callers. The constructor turns each non-empty phone number
 * into a PersonalContactItemInner. It also records the same label for each number in mobileToType,
 * which getBindMobileType reads back.
 */
package app.contact2;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import im.yixin.b.qiye.module.contact.IContact;
import im.yixin.b.qiye.module.contact.item.ContactItemInner;
import im.yixin.b.qiye.module.contact.item.PersonalContactItemInner;
import im.yixin.b.qiye.module.personal.entity.PersonalEntity;
import im.yixin.b.qiye.module.personal.entity.PersonalEntity2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

/**
 * Contact wrapper around a personal contact entity.
 */
public class PersonalContact implements IContact {

    private PersonalEntity2 entity;
    private PersonalEntity group;

    private List<ContactItemInner> innerList;

    /**
     * Maps each phone number to the label assigned in the constructor. A number that appears twice
     * keeps the later label.
     */
    private HashMap<String, String> mobileToType = new HashMap<>();

    private String searchText;

    public PersonalContact(PersonalEntity2 entity) {
        this.entity = entity;
        innerList = new ArrayList<>();

        // Labels count up over non-empty numbers only. Example: with no office phone, the mobile
        // gets "1" and the second mobile "2"; with all three numbers the labels are 1, 2 and 3.
        int idx = 1;
        if (!TextUtils.isEmpty(entity.getOfficePhone())) {
            innerList.add(new PersonalContactItemInner(getDisplayName(), String.valueOf(1), entity.getOfficePhone(), entity.getId()));
            mobileToType.put(entity.getOfficePhone(), String.valueOf(idx));
            idx++;
        }


        if (!TextUtils.isEmpty(entity.getMobile())) {
            innerList.add(new PersonalContactItemInner(getDisplayName(), String.valueOf(idx), entity.getMobile(), entity.getId()));
            mobileToType.put(entity.getMobile(), String.valueOf(idx));
            idx++;
        }

        if (!TextUtils.isEmpty(entity.getMobile2())) {
            innerList.add(new PersonalContactItemInner(getDisplayName(), String.valueOf(idx), entity.getMobile2(), entity.getId()));
            mobileToType.put(entity.getMobile2(), String.valueOf(idx));
        }
    }

    @NonNull
    @Override
    public String getContactId() {
        return entity.getId();
    }

    @Override
    public int getContactType() {
        return Type.PersonalContact;
    }

    @Override
    public String getDisplayName() {
        return entity.getName();
    }

    @NonNull
    @Override
    public List<ContactItemInner> getInnerContactInfo() {
        return innerList;
    }

    @Override
    public String getBindMobileType(String mobile) {
        // Numbers not taken from the entity at construction yield an empty string.
        return mobileToType.getOrDefault(mobile, "");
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
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        PersonalContact that = (PersonalContact) o;
        // Equality and hashCode use only the entity id and group id; group, search text and other
        // entity fields are ignored. Two wrappers with the same id in the same group are therefore
        // equal.
        return Objects.equals(entity.getId(), that.entity.getId()) && Objects.equals(entity.getGroupId(), that.entity.getGroupId());
    }

    @Override
    public int hashCode() {
        return Objects.hash(entity.getId(), entity.getGroupId());
    }

    public PersonalEntity2 getEntity() {
        return entity;
    }

    /**
     * innerList and mobileToType are filled only in the constructor.
     */
    public void setEntity(PersonalEntity2 entity) {
        this.entity = entity;
    }

    public PersonalEntity getGroup() {
        return group;
    }

    public void setGroup(PersonalEntity group) {
        this.group = group;
    }

    public String getSearchText() {
        return searchText;
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }
}
