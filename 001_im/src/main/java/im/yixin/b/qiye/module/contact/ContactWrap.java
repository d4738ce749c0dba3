/*
 * Sorts a Contact into one of five relationship codes once, at creation, and exposes them as
 * boolean checks. The factory checks null first, then whether the guid is non-empty and free of
 * '#', then company membership and user id. For example, a contact with guid "g1", not in the same
 * company, and user id "0" becomes NON_ECP_USER, while a contact with an empty guid and a non-zero
 * user id becomes OTHER_COMPANY_CONTACT.
 */
package im.yixin.b.qiye.module.contact;

import android.text.TextUtils;

import im.yixin.qiye.common.util.ContactViewHelper;
import im.yixin.b.qiye.module.contact.model.Contact;

/**
 * 对所有类型的联系人做包装异构处理
 */
public class ContactWrap {
    /**
     * Holds one of the codes below; only the factory writes it.
     */
    private int contactType;

    private final static int SAME_COMPANY = 121;// 属于同一公司
    private final static int SAME_ADDRESS_LIST_OTHER_COMPANY = 122;//属于同一通讯录不同公司
    private final static int NON_ECP_USER = 124;//非企信用户
    private final static int UN_KNOW = 125;// 未知
    private final static int OTHER_COMPANY_CONTACT = 126;// 不属于同一公司

    public static ContactWrap createContactWrap(String uid) {
        // Looks up the contact in the shared ContactsDataCache; a null result is classed UN_KNOW
        // by the overload below.
        Contact contact = ContactsDataCache.getInstance().getContactByUid(uid);
        return createContactWrap(contact);
    }

    public static ContactWrap createContactWrap(Contact contact) {
        ContactWrap contactWrap = new ContactWrap();
        contactWrap.contact = contact;

        if (contact == null) {
            contactWrap.contactType = UN_KNOW;
        } else if (!TextUtils.isEmpty(contact.getGuid()) && !contact.getGuid().contains("#")) {
            if (contact.isSameCompany()) {
                contactWrap.contactType = SAME_COMPANY;
            } else if (!contact.isSameCompany()) {
                // A user id of "0" is treated like a missing one.
                if (!TextUtils.isEmpty(contact.getUserId()) && !TextUtils.equals(contact.getUserId(), "0")) {
                    contactWrap.contactType = SAME_ADDRESS_LIST_OTHER_COMPANY;
                } else {
                    contactWrap.contactType = NON_ECP_USER;
                }
            }
        } else {
            // A guid that is empty or contains '#' lands here, where only the user id decides
            // between unknown and other company.
            if (ContactViewHelper.INSTANCE.isEmptyOrZeroId(contact.getUserId())) {
                contactWrap.contactType = UN_KNOW;
            } else {
                contactWrap.contactType = OTHER_COMPANY_CONTACT;
            }
        }
        return contactWrap;
    }

    /**
     * Null whenever the wrap was built from a null contact.
     */
    private Contact contact;

    public Contact getContact() {
        return contact;
    }

    public int getContactType() {
        return contactType;
    }

    public boolean isSameCompany() {
        return contactType == SAME_COMPANY ? true : false;
    }

    public boolean isSameAddressListOtherCompany() {
        return contactType == SAME_ADDRESS_LIST_OTHER_COMPANY ? true : false;
    }

    public boolean isUnKnowUser() {
        return contactType == UN_KNOW ? true : false;
    }

    public boolean isNonEcpUser() {
        return contactType == NON_ECP_USER ? true : false;
    }

    //不属于同一公司
    public boolean isOtherCompanyContact(){
        return contactType == OTHER_COMPANY_CONTACT;
    }

}
