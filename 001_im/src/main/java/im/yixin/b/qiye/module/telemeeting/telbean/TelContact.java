/*
 * Holds one phone-meeting participant: name, privacy flag, primary phone and every phone added,
 * call state, and the session, user and member ids. The state field takes one of the STATE_
 * constants, with negative values for kicked-out and invalid calls. addPhone keeps the first
 * number as phone while allPhone collects them all, and being Serializable the whole object, list
 * included, can be written out in one piece.
 */
package im.yixin.b.qiye.module.telemeeting.telbean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录联系人对象
 */
public class TelContact implements Serializable {

    /**
     * Fixed so that serialized instances stay readable after compatible changes to the class.
     */
    private static final long serialVersionUID = 6673672622711822830L;

    /**
     * 等待接听
     */
    public static final int STATE_RINGING = 0;
    /**
     * 已经接听
     */
    public static final int STATE_LINKED = 1;
    /**
     * 挂机
     */
    public static final int STATE_HANG_OFF = 2;
    /**
     * 呼叫失败
     */
    public static final int STATE_FAIL = 3;
    /**
     * 静默
     */
    public static final int STATE_SILENCE = 4;

    /**
     * 被踢出
     */
    public static final int STATE_KICK_OUT = -1;

    /**
     * 无效通话
     */
    public static final int STATE_INVALIDATE = -2;

    //联系人名称
    private String name;
    //隐私策略
    private int privacyFlag;
    //手机号
    private String phone;
    //所有手机号
    private List<String> allPhone = new ArrayList<>();
    //被叫方状态
    private int state;
    //视频会话ID
    private long guid;
    //视频方用户ID
    private long uid;
    //参会人ID
    private long memberId;
    //联系人头像地址
    private String contactAvatarUri;

    /**
     * Sets phone only while it is still null, so the first call wins, and appends every argument
     * to allPhone, duplicates and null included. Example: addPhone("a") then addPhone("b") leaves
     * phone "a" and allPhone [a, b]. setPhone does not touch allPhone, so the two can differ.
     */
    public void addPhone(String phone) {
        if (this.phone == null) {
            this.phone = phone;
        }
        allPhone.add(phone);
    }

    /**
     * Returns the live list, so changes made by a caller change this contact.
     */
    public List<String> getAllPhone() {
        return allPhone;
    }

    public String getContactAvatarUri() {
        return contactAvatarUri;
    }

    public long getGuid() {
        return guid;
    }

    public long getMemberId() {
        return memberId;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public int getPrivacyFlag() {
        return privacyFlag;
    }

    public int getState() {
        return state;
    }

    public long getUid() {
        return uid;
    }

    public void setContactAvatarUri(String contactAvatarUri) {
        this.contactAvatarUri = contactAvatarUri;
    }

    public void setGuid(long guid) {
        this.guid = guid;
    }

    public void setMemberId(long memberId) {
        this.memberId = memberId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPrivacyFlag(int privacyFlag) {
        this.privacyFlag = privacyFlag;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }
}
