/*
 * Adapts a Contact to IContact when only its user id is usable: the id comes from getUserId, the
 * display, real and nick names all return the display name, the avatar is the icon, and the
 * contact type is the constant 14.
 */
package im.yixin.b.qiye.module.contact.model;

import im.yixin.b.qiye.module.contact.IContact;

/**
 * ClassName: ContactOnlyUid
 * Function: 只能获取到uid
 */

public class ContactOnlyUid implements IContact {

    private Contact contact;

    public ContactOnlyUid(Contact contact) {
        this.contact = contact;
    }

    @Override
    public String getContactId() {
        return contact.getUserId();
    }

    @Override
    public String getDisplayName() {
        return contact.getDisplayName();
    }

    @Override
    public String getRealName() {
        return contact.getDisplayName();
    }

    @Override
    public String getNickName() {
        return contact.getDisplayName();
    }

    @Override
    public String getAvatar() {
        return contact.getIcon();
    }

    @Override
    public int getContactType() {
        return 14;
    }
}
