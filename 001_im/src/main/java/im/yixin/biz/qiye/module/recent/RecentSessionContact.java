/*
 * Wraps a recent-session record so the recent list can show it as an IContact. The constructor
 * resolves the session's id once, first in the address-book cache and then in the friends cache,
 * and keeps the first match as innerContact. Avatar and display name are delegated to that
 * contact. When neither cache knows the id, the avatar is null and the name comes from
 * SessionNameHelper using the session type, which covers team sessions too.
 */
package im.yixin.biz.qiye.module.recent;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import app.contact.ui.FriendContact;
import app.model.EnterpriseUser;
import im.yixin.b.qiye.module.contact.ContactsDataCache;
import im.yixin.b.qiye.module.contact.IContact;
import im.yixin.b.qiye.module.contact.model.Contact;
import im.yixin.b.qiye.module.contact.model.ContactsContact;
import im.yixin.b.qiye.module.friends.FriendsCache;
import session.SessionNameHelper;

/**
 * 用于最近联系人列表展示的联系人
 */
public class RecentSessionContact implements IContact {

    private RecentContact contact;

    private Contact contactData;

    /**
     * Assigned only in the constructor, so a contact that reaches a cache later still gets the
     * session-name fallback for this object's lifetime.
     */
    private IContact innerContact;

    public RecentSessionContact(RecentContact recentContact) {
        this.contact = recentContact;
        Contact c = ContactsDataCache.getInstance().getContact(recentContact.getContactId());
        if (c == null) {
            EnterpriseUser user = FriendsCache.INSTANCE.getFriend(recentContact.getContactId());
            if (user != null) {
                innerContact = new FriendContact(user);
            }
        } else {
            innerContact = new ContactsContact(c);
        }
    }

    @Override
    public String getAvatar() {
        return innerContact != null ? innerContact.getAvatar() : null;
    }

    public Contact getContactData() {
        return contactData;
    }

    @Override
    public String getContactId() {
        return contact.getContactId();
    }

    @Override
    public int getContactType() {
        // Only the team session type is singled out; P2P and any other session type report 1.
        if (contact.getSessionType() == SessionTypeEnum.Team) {
            return 2;
        }
        return 1;
    }

    @Override
    public String getDisplayName() {
        if (innerContact != null) {
            return innerContact.getDisplayName();
        }
        SessionTypeEnum type = contact.getSessionType();
        return SessionNameHelper.getSessionName(getContactId(), type);
    }

    @Override
    public String getNickName() {
        return null;
    }

    @Override
    public String getRealName() {
        return getDisplayName();
    }

    public RecentContact getRecentContact() {
        return contact;
    }


    /**
     * Kept apart from innerContact: getAvatar and getDisplayName never read contactData.
     */
    public void setContactData(Contact contact) {
        this.contactData = contact;
    }
}
