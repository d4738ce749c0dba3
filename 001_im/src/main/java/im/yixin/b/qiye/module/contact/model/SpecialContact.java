/*
 * Minimal IContact of contact type 1 built from a fixed id and name: the name serves as display
 * and real name, and getNickName always returns null.
 */
package im.yixin.b.qiye.module.contact.model;

import im.yixin.b.qiye.module.contact.IContact;

public class SpecialContact implements IContact {

    private String id;
    private String name;

    public SpecialContact(String id, String name) {
        this.id = id;
        this.name = name;
    }

    @Override
    public String getContactId() {
        return id;
    }

    @Override
    public int getContactType() {
        return 1;
    }

    @Override
    public String getDisplayName() {
        return name;
    }

    @Override
    public String getRealName() {
        return getDisplayName();
    }

    @Override
    public String getNickName() {
        return null;
    }
}
