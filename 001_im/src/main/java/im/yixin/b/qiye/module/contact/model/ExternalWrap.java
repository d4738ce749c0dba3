/*
 * Adapts an ExternContact to IContact: the id is the contact's unique key, every name getter
 * returns its name, and the contact type is 9. The static wrap and unWrap convert lists in either
 * direction, keeping order and returning an empty list for null input. Identity is the unique key
 * plus the external type.
 */
package im.yixin.b.qiye.module.contact.model;

import im.yixin.b.qiye.module.contact.IContact;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * ClassName: ExternalWrap
 * Function: 外部联系人包装
 */

public class ExternalWrap implements IContact {

    private ExternContact externContact;

    /**
     * Only set through setSearchNum; no other method here reads or changes it.
     */
    private String searchNum;

    public ExternalWrap(ExternContact externContact) {
        this.externContact = externContact;
    }

    public static ArrayList<ExternalWrap> wrap(List<ExternContact> externContacts) {
        ArrayList<ExternalWrap> externalContacts = new ArrayList<>();
        if (externContacts == null) {
            return externalContacts;
        }
        for (ExternContact contact : externContacts) {
            externalContacts.add(new ExternalWrap(contact));
        }
        return externalContacts;
    }

    public static ArrayList<ExternContact> unWrap(List<ExternalWrap> externContacts) {
        ArrayList<ExternContact> externalContacts = new ArrayList<>();
        if (externContacts == null) {
            return externalContacts;
        }
        for (ExternalWrap contact : externContacts) {
            externalContacts.add(contact.getExternContact());
        }
        return externalContacts;
    }

    public int getExternalType() {
        return externContact.getType();
    }

    public String getMobile() {
        return externContact.getMobile();
    }

    public ExternContact getExternContact() {
        return externContact;
    }

    public String getSearchNum() {
        return searchNum;
    }

    public void setSearchNum(String searchNum) {
        this.searchNum = searchNum;
    }

    @Override
    public String getContactId() {
        // getUniqueId builds the wrapped contact's key on first call, so reading the id can set
        // that field.
        return externContact.getUniqueId();
    }

    @Override
    public String getDisplayName() {
        return externContact.getName();

    }

    @Override
    public String getRealName() {
        return externContact.getName();
    }

    @Override
    public String getNickName() {
        return externContact.getName();
    }

    @Override
    public int getContactType() {
        return 9;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ExternalWrap that = (ExternalWrap) o;
        // Uses getUniqueId, so missing keys are generated. hashCode leaves out the type, but equal
        // objects still hash alike because they share the key.
        return Objects.equals(externContact.getUniqueId(), that.externContact.getUniqueId()) &&
                externContact.getType() == that.getExternContact().getType();
    }

    @Override
    public int hashCode() {
        return Objects.hash(externContact.getUniqueId());
    }
}
