/*
 * ContactItem subtype adding no behavior; contact and type pass straight through.
 */
package im.yixin.b.qiye.module.contact.item;

import im.yixin.b.qiye.module.contact.IContact;

public class PhoneContactItem extends ContactItem {
    public PhoneContactItem(IContact contact, int type) {
        super(contact, type);
    }
}
