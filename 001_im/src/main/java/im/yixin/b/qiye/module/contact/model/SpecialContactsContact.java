package im.yixin.b.qiye.module.contact.model;

/**
 * A directory contact that stands for a special account; the picker leaves it out of the
 * department members it submits (option type 65543) and asks first.
 */
public class SpecialContactsContact extends ContactsContact {

    public SpecialContactsContact(Contact contact) {
        super(contact);
    }
}
