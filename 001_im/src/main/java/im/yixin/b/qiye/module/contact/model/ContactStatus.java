/*
 * Holds a contact's online status as a plain int; createStatus is the only way to build one, and
 * the status stays changeable.
 */
package im.yixin.b.qiye.module.contact.model;

/**
 * 联系人的在线状态
 */
public class ContactStatus {

    private int status;

    private ContactStatus(int status) {
        this.status = status;
    }

    public static ContactStatus createStatus(String uid, int status) {
        return new ContactStatus(status);
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
