/*
 * Adapts a user entry to the contact interface as a friend, with the friend id serving as the
 * contact id.
 */
package app.contact.ui;

import app.model.EnterpriseUser;
import im.yixin.b.qiye.module.contact.IContact;

/**
 * 好友分组里的一位好友
 */
public class FriendMemberContact implements IContact {

    /**
     * Not null-checked; every getter reads it.
     */
    private final EnterpriseUser user;

    public FriendMemberContact(EnterpriseUser user) {
        this.user = user;
    }

    @Override
    public String getContactId() {
        return user.getFriendId();
    }

    @Override
    public String getDisplayName() {
        // Display, nick and real name all return the same user name.
        return user.getName();
    }

    @Override
    public String getNickName() {
        return user.getName();
    }

    @Override
    public String getRealName() {
        return user.getName();
    }

    @Override
    public int getContactType() {
        return Type.Friend;
    }
}
