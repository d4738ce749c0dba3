/*
 * Serializable data holder for one enterprise user, the element type of FriendGroup's friend list,
 * with plain accessors for every field and a few derived checks. The relation checks read only
 * flag and beflag, getDisplayName prefers the nickname over the name, and convertToRequestEntity
 * copies five fields into a new RequestEntity for a network request.
 */
package app.model;

import android.text.TextUtils;

import im.yixin.b.qiye.network.http.res.RequestEntity;

import java.io.Serializable;

public class EnterpriseUser implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized instances readable while it stays the same.
     * Changing it makes earlier serialized objects fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 7298408173612268784L;

    /**
     * beflag and flag are compared only with 2 and 3 in the checks below. Any other value makes
     * all three checks false.
     */
    private int beflag;

    private int beshow;

    private String companyName;

    private long createTime;

    private String creator;

    private String ecpPhoneCode;

    private int flag;

    /**
     * friendId, not uid or id, is what convertToRequestEntity sends as the target uid.
     */
    private String friendId;

    private String groupId;

    private String id;

    private int isshow;

    private String logo;

    private String memo;

    private String mobile;

    private String mobile2;

    private String name;

    private String nickname;

    private String officePhone;

    private String sign;

    private String spellFull;

    private String spellSimple;

    private int state;

    private String thirdPartId;

    private String uid;

    private long updateTime;

    private String updator;

    /**
     * True only when flag is exactly 3, whatever beflag holds.
     */
    public boolean blockedByMe() {
        return this.flag == 3;
    }

    /**
     * The mirror of blockedByMe: true only when beflag is exactly 3, whatever flag holds.
     */
    public boolean blockedByOther() {
        return this.beflag == 3;
    }

    /**
     * Needs both values to be 2. For example, flag 2 with beflag 3 gives false here, while
     * blockedByOther gives true.
     */
    public boolean isTwoWayFriend() {
        return this.flag == 2 && this.beflag == 2;
    }

    public int getBeflag() {
        return beflag;
    }

    public int getBeshow() {
        return beshow;
    }

    public String getCompanyName() {
        return companyName;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getCreator() {
        return creator;
    }

    /**
     * Falls back to name when nickname is null or empty, since TextUtils.isEmpty covers both. For
     * example, nickname "" and name "A" give "A". The result is null when both are unset.
     */
    public String getDisplayName() {
        return TextUtils.isEmpty(this.nickname) ? this.name : this.nickname;
    }

    public String getEcpPhoneCode() {
        return ecpPhoneCode;
    }

    public int getFlag() {
        return flag;
    }

    public String getFriendId() {
        return friendId;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getId() {
        return id;
    }

    public int getIsshow() {
        return isshow;
    }

    public String getLogo() {
        return logo;
    }

    public String getMemo() {
        return memo;
    }

    public String getMobile() {
        return mobile;
    }

    public String getMobile2() {
        return mobile2;
    }

    public String getName() {
        return name;
    }

    public String getNickname() {
        return nickname;
    }

    public String getOfficePhone() {
        return officePhone;
    }

    public String getSign() {
        return sign;
    }

    public String getSpellFull() {
        return spellFull;
    }

    public String getSpellSimple() {
        return spellSimple;
    }

    public int getState() {
        return state;
    }

    public String getThirdPartId() {
        return thirdPartId;
    }

    public String getUid() {
        return uid;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public String getUpdator() {
        return updator;
    }

    public void setBeflag(int beflag) {
        this.beflag = beflag;
    }

    public void setBeshow(int beshow) {
        this.beshow = beshow;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public void setEcpPhoneCode(String ecpPhoneCode) {
        this.ecpPhoneCode = ecpPhoneCode;
    }

    /**
     * Changing flag changes the results of blockedByMe and isTwoWayFriend.
     */
    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setFriendId(String friendId) {
        this.friendId = friendId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsshow(int isshow) {
        this.isshow = isshow;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setMobile2(String mobile2) {
        this.mobile2 = mobile2;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setOfficePhone(String officePhone) {
        this.officePhone = officePhone;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setSpellFull(String spellFull) {
        this.spellFull = spellFull;
    }

    public void setSpellSimple(String spellSimple) {
        this.spellSimple = spellSimple;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setThirdPartId(String thirdPartId) {
        this.thirdPartId = thirdPartId;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setUpdator(String updator) {
        this.updator = updator;
    }

    /**
     * Builds a new RequestEntity on each call. friendId goes in as toUid, along with name, logo
     * and groupId, and the raw nickname goes in as ecpNickName, so that field may be empty even
     * when getDisplayName returns a name. Other fields, such as uid, mobile and the flags, are not
     * carried.
     */
    public RequestEntity convertToRequestEntity() {
        RequestEntity entity = new RequestEntity();
        entity.setToUid(this.friendId);
        entity.setName(this.name);
        entity.setLogo(this.logo);
        entity.setGroupId(this.groupId);
        entity.setEcpNickName(this.nickname);
        return entity;
    }
}
