/*
 * Wraps a Contact as an IContact for the address book, exposing its phone numbers as inner items
 * and an identity used for equality. The constructor builds those items once, and only for a
 * non-null contact that passes VisiblePermissionHelper.visibleWithCanSearch. Identity comes from
 * getCompareId, which falls back to the guid when the id is empty or "0". Both equals and hashCode
 * use it, so subclasses that override getContactId change equality too.
 */
package im.yixin.b.qiye.module.contact.model;

import android.text.TextUtils;

import im.yixin.b.qiye.module.contact.IContact;
import im.yixin.b.qiye.module.contact.VisiblePermissionHelper;
import im.yixin.b.qiye.module.contact.item.ContactItemInner;
import im.yixin.b.qiye.module.contact.item.ContactsContactItemInner;

import java.util.ArrayList;
import java.util.List;

/**
 * 敬业通讯录，本地通讯录
 */

public class ContactsContact implements IContact {

    private Contact contact;

    /**
     * Filled once in the constructor and returned as is by getInnerContactInfo; stays empty for a
     * null or hidden contact.
     */
    private List<ContactItemInner> contactItemInners;

    public ContactsContact(Contact contact) {
        this.contact = contact;
        contactItemInners = new ArrayList<>();
        if (contact == null) {
            return;
        }
        if (!VisiblePermissionHelper.visibleWithCanSearch(contact)) {
            return;
        }
        // One item per non-empty number, in the order business, mobile1, mobile2, work;
        // getDisplayName is called from the constructor, so a subclass override is already in
        // effect here.
        if (!TextUtils.isEmpty(contact.getEcpPhoneCode())) {
            contactItemInners.add(new ContactsContactItemInner(getDisplayName(), "business", contact.getEcpPhoneCode(), contact.getValidUid()));
        }
        if (!TextUtils.isEmpty(contact.getMobile1())) {
            contactItemInners.add(new ContactsContactItemInner(getDisplayName(), "mobile1", contact.getMobile1(), contact.getValidUid()));
        }
        if (!TextUtils.isEmpty(contact.getMobile2())) {
            contactItemInners.add(new ContactsContactItemInner(getDisplayName(), "mobile2", contact.getMobile2(), contact.getValidUid()));
        }
        if (!TextUtils.isEmpty(contact.getOfficephone())) {
            contactItemInners.add(new ContactsContactItemInner(getDisplayName(), "work", contact.getOfficephone(), contact.getValidUid()));
        }
    }

    @Override
    public String getBindMobileType(String bindMobile) {
        if (TextUtils.isEmpty(bindMobile)) {
            return "business";
        }
        if (bindMobile.equals(contact.getEcpPhoneCode())) {
            return "business";
        }
        if (bindMobile.equals(contact.getMobile1())) {
            return "mobile1";
        }
        if (bindMobile.equals(contact.getMobile2())) {
            return "mobile2";
        }
        return "work";
    }

    @Override
    public List<ContactItemInner> getInnerContactInfo() {
        return contactItemInners;
    }

    @Override
    public String getContactId() {
        if (contact == null) {
            return "";
        }
        return contact.getValidUid();
    }

    /**
     * 对比相同标识，如果未入驻则uid=0（本地）
     * 那么取guid
     */
    public String getCompareId() {
        // Example: valid uid "0" with guid "g1" gives "g1"; valid uid "123" gives "123".
        String contactId = getContactId();
        if (TextUtils.isEmpty(contactId) || "0".equals(contactId)) {
            //因为uid依然存在空的情况，所以要用guid来做辨识
            return contact == null ? "" : contact.getGuid();
        }
        return contactId;
    }


    @Override
    public String getDisplayName() {
        return contact.getDisplayName();
    }

    @Override
    public String getRealName() {
        return contact.getRealName();
    }

    @Override
    public String getNickName() {
        return contact.getNick();
    }

    @Override
    public String getAvatar() {
        return contact == null ? null : contact.getIcon();
    }

    @Override
    public int getContactType() {
        return 1;
    }

    public Contact getContact() {
        return contact;
    }

    @Override
    public String getShowAvatarId() {
        if (contact == null) {
            return "";
        }
        // Unlike getContactId, this reads the raw user id rather than the valid uid, and falls
        // back to the guid when it is empty or "0".
        if (!TextUtils.isEmpty(contact.getUserId()) && !"0".equals(contact.getUserId())) {
            return contact.getUserId();
        }
        return contact.getGuid();
    }

    @Override
    public boolean equals(Object obj) {
        // Any ContactsContact subtype matches by compare id; other objects fall back to identity
        // equality.
        if (obj instanceof ContactsContact) {
            return getCompareId().equals(((ContactsContact) obj).getCompareId());
        }
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        String baseId = getCompareId();
        return baseId == null ? 0 : baseId.hashCode();
    }
}
