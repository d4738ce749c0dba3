/*
 * Serializable holder for an int value plus a list of SpecialRuleMember entries. Each entry
 * carries an int type, a contact user id and a bind mobile string. The outer class has only the
 * implicit no-argument constructor and is filled through setters. Members are built with their
 * three-argument constructor.
 */
package im.yixin.b.qiye.network.http.req;

import java.io.Serializable;
import java.util.List;

public class AddSpecialRuleMemberReqInfo implements Serializable {

    private int value;

    /**
     * Null until setMembers runs; the setter stores the caller's list reference rather than a
     * copy.
     */
    private List<SpecialRuleMember> members;

    public List<SpecialRuleMember> getMembers() {
        return members;
    }

    public int getValue() {
        return value;
    }

    public void setMembers(List<SpecialRuleMember> members) {
        this.members = members;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public static class SpecialRuleMember {

        private int type;

        private String contactUserId;

        private String bindMobile;

        /**
         * This is the only constructor of the nested class. Each argument goes straight into its
         * field with no checks, so null ids or mobiles are kept as given.
         */
        public SpecialRuleMember(int type, String contactUserId, String bindMobile) {
            this.type = type;
            this.contactUserId = contactUserId;
            this.bindMobile = bindMobile;
        }

        public String getBindMobile() {
            return bindMobile;
        }

        public String getContactUserId() {
            return contactUserId;
        }

        public int getType() {
            return type;
        }

        public void setBindMobile(String bindMobile) {
            this.bindMobile = bindMobile;
        }

        public void setContactUserId(String contactUserId) {
            this.contactUserId = contactUserId;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
