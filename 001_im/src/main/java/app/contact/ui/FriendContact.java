/*
 * Adapts an enterprise friend record to the contact interface used by lists and search. The
 * constructor builds one dial entry for each non-empty number in a fixed order: business code,
 * mobile, second mobile, office phone. Each entry is tagged with a type and an id. Equality and
 * hashing follow the friend id alone.
 */
package app.contact.ui;

import android.text.TextUtils;

import com.netease.service.contact.ContactPluginHelper;

import im.yixin.b.qiye.module.contact.ContactWrap;
import im.yixin.b.qiye.module.contact.IContact;
import im.yixin.b.qiye.module.contact.item.ContactItemInner;
import im.yixin.b.qiye.module.contact.item.NimFriendContactItemInner;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.model.EnterpriseUser;

public class FriendContact implements IContact {

    private List<ContactItemInner> contactItemInners = new ArrayList<>();

    private EnterpriseUser entity;

    private String searchText;

    public FriendContact(EnterpriseUser entity) {
        this.entity = entity;

        ContactWrap wrap = ContactWrap.createContactWrap(entity.getFriendId());
        // The contact's guid is used as the entry id only for same-company friends with a known
        // contact; otherwise the friend id is used.
        boolean isSameCompany = wrap != null && wrap.isSameCompany();

        String guid;
        if (isSameCompany && wrap.getContact() != null) {
            guid = wrap.getContact().getGuid();
        } else {
            guid = entity.getFriendId();
        }

        if (!TextUtils.isEmpty(entity.getEcpPhoneCode())) {
            // The entries are built only here, with the display name computed at construction, so
            // replacing the entity through setEntity leaves them describing the earlier record.
            contactItemInners.add(new NimFriendContactItemInner(getDisplayName(),
                    "business",
                    entity.getEcpPhoneCode(),
                    guid));
        }

        if (!TextUtils.isEmpty(entity.getMobile())) {
            contactItemInners.add(new NimFriendContactItemInner(getDisplayName(),
                    "mobile1",
                    entity.getMobile(),
                    guid));

        }

        if (!TextUtils.isEmpty(entity.getMobile2())) {
            contactItemInners.add(new NimFriendContactItemInner(getDisplayName(),
                    "mobile2",
                    entity.getMobile2(),
                    guid));
        }

        if (!TextUtils.isEmpty(entity.getOfficePhone())) {
            contactItemInners.add(new NimFriendContactItemInner(getDisplayName(),
                    "work",
                    entity.getOfficePhone(),
                    guid));

        }
    }

    public String getSearchText() {
        return searchText;
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        FriendContact contact = (FriendContact) o;
        // Two FriendContact objects are equal when their friend ids are equal, whatever their
        // search text or other entity fields; hashCode uses the same id to stay consistent.
        return getContactId().equals(contact.getContactId());
    }

    @Override
    public int hashCode() {
        return Objects.hash(getContactId());
    }

    @Override
    public List<ContactItemInner> getInnerContactInfo() {
        return contactItemInners;
    }

    @Override
    public String getContactId() {
        return entity.getFriendId();
    }

    @Override
    public int getContactType() {
        return Type.Friend;
    }

    @Override
    public String getRealName() {
        return entity.getName();
    }

    @Override
    public String getNickName() {
        return entity.getNickname();
    }

    @Override
    public String getDisplayName() {
        ContactWrap wrap = ContactWrap.createContactWrap(getContactId());
        // Friends in the same address list but another company take their name from the contact
        // plugin; all others use the entity's display name.
        if (wrap != null && wrap.isSameAddressListOtherCompany()) {
            //本企业，异地公司特殊处理
            return ContactPluginHelper.getContactNameByUid(getContactId());
        }
        return entity.getDisplayName();
    }

    @Override
    public String getAvatar() {
        return entity != null ? entity.getLogo() : null;
    }

    @Override
    public String getBindMobileType(String phoneNumber) {
        // Maps a number back to its type by comparing it with the entity fields in the
        // constructor's order. An empty number counts as business; for example, a number equal to
        // mobile2 gives mobile2, and one matching no field gives work.
        if (TextUtils.isEmpty(phoneNumber)) {
            return "business";
        } else if (phoneNumber.equals(entity.getEcpPhoneCode())) {
            return "business";
        } else if (phoneNumber.equals(entity.getMobile())) {
            return "mobile1";
        } else if (phoneNumber.equals(entity.getMobile2())) {
            return "mobile2";
        } else {
            return "work";
        }
    }

    public EnterpriseUser getEntity() {
        return entity;
    }

    public void setEntity(EnterpriseUser entity) {
        this.entity = entity;
    }

    public boolean isTwoWayFriend() {
        // Returns false when no entity is set.
        return entity != null && entity.isTwoWayFriend();
    }
}
