/*
 * Holds the details of one call target (callee number, contact id and type, VoLTE flag and target
 * uid) and maps an incoming type code onto the CONTACT_TYPE_ constants.
 */
package im.yixin.business.qiye.network.req;

import java.io.Serializable;

public class CallContact implements Serializable{

    public static final int CALL_MEDIA_TYPE_VOICE = 0;
    public static final int CALL_MEDIA_TYPE_VOLTE = 1;

    public static final int CONTACT_TYPE_COMPANY = 1;
    public static final int CONTACT_TYPE_EXTERN = 2;
    public static final int CONTACT_TYPE_PERSONAL = 3;
    public static final int CONTACT_TYPE_PHONE = 4;
    public static final int CONTACT_TYPE_FRIEND = 5;

    private String callee; // 手机号
    private String contactId;
    /**
     * Meant to hold a CONTACT_TYPE_ value, for example from originTypeToContactType; the setter
     * does no check.
     */
    private int contactType;
    /**
     * Boxed Boolean, so it can stay null, which is distinct from false.
     */
    private Boolean isVolte;
    private String toUid;

    /**
     * 转成通讯录类型
     */
    public static int originTypeToContactType(int type){
        // Only four codes map: 1 gives CONTACT_TYPE_COMPANY (1), 12 gives PERSONAL (3), 6 gives
        // PHONE (4) and 11 gives FRIEND (5). Every other code, 2 included, gives 0, which matches
        // no constant, so CONTACT_TYPE_EXTERN is never returned.
        int originType = type;
        if(originType == 1)
            originType = CallContact.CONTACT_TYPE_COMPANY;
        else if(originType == 12){
            originType = CallContact.CONTACT_TYPE_PERSONAL;
        }else if(originType == 6){
            originType = CallContact.CONTACT_TYPE_PHONE;
        }else if(originType == 11){
            originType = CallContact.CONTACT_TYPE_FRIEND;
        }else{
            originType = 0;
        }
        return originType;
    }
    public String getCallee() {
        return callee;
    }

    public String getContactId() {
        return contactId;
    }

    public int getContactType() {
        return contactType;
    }

    public Boolean getIsVolte() {
        return isVolte;
    }

    public String getToUid() {
        return toUid;
    }

    public void setCallee(String callee) {
        this.callee = callee;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public void setContactType(int contactType) {
        this.contactType = contactType;
    }

    public void setIsVolte(Boolean isVolte) {
        this.isVolte = isVolte;
    }

    public void setToUid(String toUid) {
        this.toUid = toUid;
    }
}
