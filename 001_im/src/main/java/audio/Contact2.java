/*
 * Serializable phone-search result holding a contact's type, ids, name, number, name T9 codes, and
 * up to two records of where the query matched. setHitInfo keeps the first hit and stores a second
 * only when its kind (name or phone) differs. This lets a contact matched by both name and number
 * highlight both. nextSearchContact links to a separate entry for the same contact's second
 * number.
 */
package audio;

import android.text.TextUtils;

import java.io.Serializable;

import com.netease.service.sip.SearchContactInterface;

public class Contact2 implements Serializable, SearchContactInterface {

    /**
     * Contact kinds. buildInternalContact takes any of them, while buildSystemContact always sets
     * TYPE_SYSTEM.
     */
    public static final int TYPE_SYSTEM = 1;
    public static final int TYPE_PHONE = 2;
    public static final int TYPE_EXTERN = 3;

    /**
     * Values for HitInfo.hitType. setHitInfo compares them to decide whether a new hit becomes the
     * second hit.
     */
    public static final int HIT_TYPE_NAME = 1;
    public static final int HIT_TYPE_PHONE = 2;

    private int type;
    private String guid;
    private String name;
    private String phone;
    /**
     * Alternative number that getCallPhone prefers when it is non-empty. Only buildSystemContact
     * sets it.
     */
    private String phoneRealPbx = null;
    private String nameSimpleT9Code;
    private String nameT9Code;
    private long id;

    public HitInfo hitInfo;

    /**
     * 用于同一联系人存在多个电话并同时命中的情况
     */
    public HitInfo hitInfo2;

    /**
     * 用于显示多电话项
     */
    public Contact2 nextSearchContact;

    /**
     * 构建电话搜索联系人对象
     */
    public static Contact2 buildInternalContact(int type, String guid, String name, String phone, String namePyCode, String nameT9Code) {
        Contact2 contact = new Contact2();
        contact.type = type;
        contact.guid = guid;
        contact.name = name;
        contact.phone = phone;
        contact.nameSimpleT9Code = namePyCode;
        contact.nameT9Code = nameT9Code;

        return contact;
    }

    /**
     * 构造系统电话联系人
     */
    public static Contact2 buildSystemContact(String guid, String name, String phone, String phoneRealPbx, String namePyCode, String nameT9Code) {
        Contact2 contact = new Contact2();
        contact.type = Contact2.TYPE_SYSTEM;
        contact.guid = guid;
        contact.name = name;
        contact.phone = phone;
        contact.nameSimpleT9Code = namePyCode;
        contact.nameT9Code = nameT9Code;
        contact.phoneRealPbx = phoneRealPbx;
        return contact;
    }

    /**
     * Returns phoneRealPbx when it is non-null and non-empty, otherwise phone.
     */
    public String getCallPhone() {
        if (!TextUtils.isEmpty(phoneRealPbx)) {
            return phoneRealPbx;
        }
        return phone;
    }

    public String getGuid() {
        return guid;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getNameSimpleT9Code() {
        return nameSimpleT9Code;
    }

    public String getNameT9Code() {
        return nameT9Code;
    }

    public String getPhone() {
        return phone;
    }

    public int getType() {
        return type;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    /**
     * Null is ignored. A hit of the same kind as the first is dropped, and a hit of the other kind
     * overwrites hitInfo2, so later hits replace earlier second hits.
     */
    public void setHitInfo(HitInfo info) {
        if (info == null) {
            return;
        }
        if (hitInfo == null) {
            hitInfo = info;
        } else {
            //级联
            if (info.hitType != hitInfo.hitType) {
                this.hitInfo2 = info;
            }
        }
    }

    /**
     * Copies the interface's hit record (type, content, start, end) into this class's HitInfo and
     * applies the same keep-first rule.
     */
    @Override
    public void setHitInfo(SearchContactInterface.HitInfo info) {
        if (info == null) {
            return;
        }
        HitInfo hit = new HitInfo();
        hit.hitType = info.type;
        hit.matchedText = info.content;
        hit.start = info.start;
        hit.end = info.end;
        setHitInfo(hit);
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNameSimpleT9Code(String nameSimpleT9Code) {
        this.nameSimpleT9Code = nameSimpleT9Code;
    }

    public void setNameT9Code(String nameT9Code) {
        this.nameT9Code = nameT9Code;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Start and end bound the highlighted region of matchedText as ContactSearcher computes them;
     * hitType is HIT_TYPE_NAME or HIT_TYPE_PHONE.
     */
    public static class HitInfo {
        public int hitType;
        public String matchedText;
        public int start;
        public int end;
    }

}
