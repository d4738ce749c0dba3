/*
 * Carries the Contact list of a batch query reply; the list is stored and returned by reference,
 * and is null if never set.
 */
package im.yixin.b.qiye.network.http.res;

import im.yixin.b.qiye.module.contact.model.Contact;
import java.io.Serializable;
import java.util.List;

/**
 * Reply of a batch user query.
 */
public class GetBetchUserInfoListResInfo implements Serializable {
    private List<Contact> contacts;

    public List<Contact> getContacts() {
        return contacts;
    }

    public void setContacts(List<Contact> contacts) {
        this.contacts = contacts;
    }
}
