/*
 * Wraps a TelContact from the device address book as an IContact of contact type 6. The contact's
 * name serves as nickname and real name, and its phone serves as the contact ID. Each constructor
 * expands the contact's phone list into one inner item per number, labelled by its position
 * counting from 1. In direct-input mode the labels are empty, each inner item shows its own mobile
 * number, and the display name becomes a fixed prompt. genT9Code must run before the T9 getters
 * return anything but null, and searchNum holds the keyword that matched a number.
 */
package im.yixin.b.qiye.module.contact.model;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import audio.T9Codec;

import im.yixin.b.qiye.module.contact.IContact;
import im.yixin.b.qiye.module.contact.item.ContactItemInner;
import im.yixin.b.qiye.module.contact.item.PhoneContactItemInner;
import im.yixin.b.qiye.module.telemeeting.telbean.TelContact;

import java.util.ArrayList;
import java.util.List;

public class PhoneContact implements IContact {

    /**
     * Set by search code to the keyword that matched one of this contact's numbers; null
     * otherwise.
     */
    public String searchNum;
    public boolean directInputNumber = false;

    private TelContact      telContact;
    private String          nameT9Code;
    private String          nameSimpleT9Code;

    /**
     * Inner items, one per phone number, built once in the constructor and returned as the same
     * list by getInnerContactInfo.
     */
    private List<ContactItemInner> contactItemInners = new ArrayList<>();

    /**
     * A null tel or a null phone list leaves the inner list empty. telContact is still stored, and
     * getContactId, getDisplayName and the avatar getter dereference it, so those calls need a
     * non-null tel. Example: three numbers give inner labels "1", "2", "3".
     */
    public PhoneContact(TelContact tel) {
        this.telContact = tel;
        if (tel == null || tel.getAllPhone() == null) {
            return;
        }
        for (int i = 0; i < tel.getAllPhone().size(); i++) {
            contactItemInners.add(new PhoneContactItemInner(telContact.getName(), i + 1 + "", tel.getAllPhone().get(i), tel.getUid() + ""));
        }
    }

    /**
     * Unlike the other constructor, this one reads tel.getAllPhone() straight away, so tel must
     * not be null. Each inner item is an anonymous subclass so that getDefaultDisplay can return
     * the mobile number in direct-input mode.
     */
    public PhoneContact(TelContact tel, boolean directInputNumber) {
        this.directInputNumber = directInputNumber;
        this.telContact = tel;
        if(tel.getAllPhone() == null) {
            return;
        }
        for (int i = 0; i < tel.getAllPhone().size(); i++) {
            contactItemInners.add(new PhoneContactItemInner(telContact.getName(), directInputNumber ? "" :(i + 1 + ""), tel.getAllPhone().get(i), tel.getUid() + "") {
                @NonNull
                @Override
                public String getDefaultDisplay() {
                    // Refers to the constructor parameter captured by the anonymous class, which
                    // has the same value as the field set above.
                    if ( directInputNumber ) {
                        return getMobile();
                    }
                    return super.getDefaultDisplay();
                }
            });
        }
    }

    /**
     * Stores two T9 codes of the name, built with the flag false and true respectively. When
     * telContact is null it does nothing and both codes stay null.
     */
    public void genT9Code() {
        if (telContact != null) {
            nameT9Code = T9Codec.toT9Code(telContact.getName(), false);
            nameSimpleT9Code = T9Codec.toT9Code(telContact.getName(), true);
        }
    }

    @Override
    public String getAvatar() {
        return getContactAvatar();
    }

    /**
     * Returns the index of contactId in the phone list as a string counting from zero, e.g. the
     * second number gives "1". It returns "" when contactId is empty, the list is null, or no
     * number equals it exactly.
     */
    @Override
    public String getBindMobileType(String contactId) {
        if (TextUtils.isEmpty(contactId)){
            return "";
        }
        if (telContact.getAllPhone() == null){
            return "";
        }
        for (int i = 0; i < telContact.getAllPhone().size(); i++) {
            if (contactId.equals(telContact.getAllPhone().get(i))) {
                return i + "";
            }
        }
        return "";
    }

    @Override
    public String getContactId() {
        return telContact.getPhone();
    }

    @Override
    public int getContactType() {
        return 6;
    }

    @Override
    public String getDisplayName() {
        // In direct-input mode the display name is a fixed prompt instead of the contact's name;
        // nickname and real name still return the name.
        if(directInputNumber) return "输入号码添加";
        return telContact.getName();
    }

    @Override
    public String getNickName() {
        return telContact.getName();
    }

    @Override
    public String getRealName() {
        return telContact.getName();
    }

    @Override
    public List<ContactItemInner> getInnerContactInfo() {
        return contactItemInners;
    }

    public TelContact getTelContact() {
        return telContact;
    }

    public String getNameT9Code() {
        return nameT9Code;
    }

    public String getNameSimpleT9Code() {
        return nameSimpleT9Code;
    }

    public String getSearchNum() {
        return searchNum;
    }

    public void setSearchNum(String searchNum) {
        this.searchNum = searchNum;
    }

    public String getContactAvatar() {
        return telContact.getContactAvatarUri();
    }
}
