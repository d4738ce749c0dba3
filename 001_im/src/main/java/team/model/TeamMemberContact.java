/*
 * Adapts a team member to IContact, using the member's account as the contact id. Profile fields
 * come from a Contact looked up in ContactsDataCache. The lookup runs in the constructor and is
 * retried by each profile getter while it is still null, so a contact cached later is picked up.
 * The display name comes from TeamDataCache for the member's team and account instead.
 */
package team.model;

import com.netease.nimlib.sdk.team.model.TeamMember;

import im.yixin.b.qiye.module.contact.ContactsDataCache;
import im.yixin.b.qiye.module.contact.IContact;
import im.yixin.b.qiye.module.contact.item.ContactItemInner;
import im.yixin.b.qiye.module.contact.model.Contact;
import im.yixin.b.qiye.module.contact.model.ContactsContact;
import im.yixin.qiye.module.team.cache.TeamDataCache;

import java.util.List;
import java.util.Objects;

/**
 * 群成员联系人对象
 *
 */

public class TeamMemberContact implements IContact {
    private Contact contact;
    private TeamMember teamMember;

    public TeamMemberContact(TeamMember teamMember) {
        this.teamMember = teamMember;
        ensureContact();
    }

    /**
     * Looks up only while contact is null; once found, the Contact is kept for the object's
     * lifetime.
     */
    private void ensureContact() {
        if (contact == null) {
            contact = ContactsDataCache.getInstance().getContact(getContactId());
        }
    }

    /**
     * Equality and hash use only the contact account: two members of different teams with the
     * same contact are equal, whether or not the contact is resolved yet.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof TeamMemberContact)) return false;
        TeamMemberContact that = (TeamMemberContact) o;
        return Objects.equals(getContactId(), that.getContactId());
    }

    @Override
    public String getAvatar() {
        ensureContact();
        if (contact == null) {
            return null;
        }
        return contact.getIcon();
    }

    /**
     * Returns the field as is, without retrying the lookup, so it can be null even when
     * getNickName would resolve it.
     */
    public Contact getContact() {
        return contact;
    }

    @Override
    public String getContactId() {
        return teamMember.getAccount();
    }

    @Override
    public int getContactType() {
        return Type.TeamMember;
    }

    @Override
    public String getDisplayName() {
        return TeamDataCache.getInstance().getTeamNickOrContactName(teamMember.getTid(), teamMember.getAccount());
    }

    @Override
    public List<ContactItemInner> getInnerContactInfo() {
        ensureContact();
        if (contact == null) {
            return null;
        }
        // A new ContactsContact wrapper is built on each call to produce the inner info.
        ContactsContact contactsContact = new ContactsContact(contact);
        return contactsContact.getInnerContactInfo();
    }

    @Override
    public String getNickName() {
        // Null means no contact is cached for this account yet.
        ensureContact();
        if (contact == null) {
            return null;
        }
        return contact.getNick();
    }

    @Override
    public String getRealName() {
        ensureContact();
        if (contact == null) {
            return null;
        }
        return contact.getRealName();
    }

    public TeamMember getTeamMember() {
        return teamMember;
    }

    /**
     * The hash stays the same when a null contact is later resolved.
     */
    @Override
    public int hashCode() {
        return Objects.hash(getContactId());
    }
}
