/*
 * Holds one contact's profile as a serializable bean and derives the names, numbers and levels
 * shown for it. Most members store and return a single field. The derived members combine fields:
 * display names depend on nick, name, name2 and a ContactWrap that is built lazily and cached in a
 * transient field, PBX strings join pbxPhone with pbxExtPhone, and the main position and security
 * level are read from the DepInfo list. Company membership is decided by comparing companyId with
 * userCompanyId. T9 codes are filled only when genNameT9Code runs after name is set, and
 * findMainPosition keeps its first non-null result in mainPosition.
 */
package im.yixin.b.qiye.module.contact.model;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.netease.service.contact.ContactInterface;

import audio.T9Codec;

import im.yixin.qiye.common.util.ContactViewHelper;
import im.yixin.qiye.common.util.PhoneFormatter;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.module.contact.ContactWrap;
import im.yixin.qiye.R;

import java.io.Serializable;
import java.util.List;

import blacklist.BlacklistCache;

public class Contact implements Serializable, ContactInterface {

    /**
     * STATE_NORMAL is the starting value of both state and nimState, and STATE_RESIGNED is the
     * value getNameWithStatus checks state against.
     */
    public static final int STATE_NORMAL = 1;
    public static final int STATE_RESIGNED = 2;
    public static final int STATE_MUTED = 5;

    /**
     * companyId and userCompanyId are compared by isSameCompany and otherContactInAddressList, and
     * both must be non-empty for either check to return true.
     */
    private String companyId;
    private String userCompanyId;
    /**
     * isActive treats an empty value or "0" as inactive, isBlackUser returns false when it is
     * empty, and getValidUid substitutes guid when ContactViewHelper rejects it.
     */
    private String userId; // 即uid
    private String email;
    private String contactId;

    /**
     * The final fallback for getDisplayName, getTopTierName, getRealName and getNameWithStatus,
     * and the source genNameT9Code derives T9 codes from.
     */
    private String name;//联系人姓名
    /**
     * Replaces name for contacts of other companies in getDisplayName, getTopTierName and
     * getRealName; getDisplayName then shows name in brackets after it.
     */
    private String name2;//名片名称
    private String icon;
    private String position;//职位
    /**
     * Cache filled by findMainPosition. Once non-null it is returned as is, even if depInfos
     * changes later, until setMainPosition replaces it.
     */
    private String mainPosition;//主职位

    /**
     * Per-department entries: findMainPosition reads positionFlag and getSecurityLevel reads
     * securityLevel. It may be null, and both methods handle that.
     */
    private List<DepInfo> depInfos; //多个部门信息
    /**
     * Starts at STATE_NORMAL because the nimState initializer further down also assigns this
     * field; it is boxed, so a setter can still make it null.
     */
    private Integer state;

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public void setIsMobileVisible(int isMobileVisible) {
        this.isMobileVisible = isMobileVisible;
    }

    public void setDesktopStatus(int desktopStatus) {
        this.desktopStatus = desktopStatus;
    }

    /**
     * 用户类型
     */
    private int userType = 1;

    /**
     * 手机号是否可见
     */
    private int isMobileVisible = 0;
    /**
     * PC端在线状态
     */
    private int desktopStatus = 0;
    private int userProtectFlag;
    /**
     * 人员状态
     */
    private int itState;
    /**
     * Boxed, so it stays null until set, unlike the primitive updateTag and updateTime.
     */
    private Long timetag;
    private int optTag;
    private long updateTag;
    private long updateTime;
    private String bindMobile;
    private String remarkName;
    private int isFrequentUser;
    private String extField;
    private String countryCode;
    private String departmentId;
    private int sex;
    private int visible;
    private String mobile;
    private String guid;
    private String sign;
    /**
     * 昵称
     */
    private String nick;
    /**
     * 人员规范号
     */
    @JSONField(name = "pn")
    private String policyNo;
    /**
     * 身份证号码
     */
    @JSONField(name = "ic")
    private String idCard;
    /**
     * 联系人短号
     */
    @JSONField(name = "t")
    private String shortNo;
    /**
     * 联系人排序
     */
    private int sort;
    /**
     * 联系人工号
     */
    private String jobNo;
    /**
     * 职位标志
     */
    private int positionFlag;
    /**
     * 密级
     */
    private int securityLevel;

    /**
     * 座机
     */
    private String tel;
    private String ecpPhoneCode;
    /**
     * 联系人经理名称
     */
    private String managerName;

    /**
     * PBX 用户id
     */
    private String pbxUserId;
    /**
     * PBX 号码
     */
    private String pbxPhone;
    /**
     * PBX 分机号
     */
    private String pbxExtPhone;
    /**
     * 中文姓名的T9简拼
     */
    private String nameSimpleT9Code;
    /**
     * 中文姓名的T9全拼
     */
    private String nameT9Code;
    /**
     * 名字的简拼
     */
    private String nameSimpleSpell;
    /**
     * 名字的全拼
     */
    private String nameFullSpell;


    /**
     * Exposed twice, through getAccount for ContactInterface and through getEcpaccount.
     */
    private String ecpaccount;
    private String mobile1;
    private String mobile2;
    private String officephone;
    private String mobileVpn;
    private String officeVpn;
    private String officeAddr;
    /**
     * IM 状态，初始化时同时把 state 置为正常
     */
    private Integer nimState = state = STATE_NORMAL;

    /**
     * 是否为好友
     */
    private int isFriend;
    /**
     * 公司名称
     */
    private String companyName;
    /**
     * 创建时间
     */
    private long createTime;
    private String bits;

    /**
     * 员工编号
     */
    private String staffCode;

    private int inBlackList;
    private List<String> phoneList;
    /**
     * Public field that can hold any Serializable value; being non-transient, it is serialized
     * with the contact and printed by toString.
     */
    public Serializable extraData;
    /**
     * Public and starts at 1; nothing in this class reads it except toString.
     */
    public int contactType=1;
    //企业邮箱电话号码
    private String qiyeMailMobile;

    public String getBits() {
        return bits;
    }

    public void setBits(String bits) {
        this.bits = bits;
    }

    public String getShortNo() {
        return shortNo;
    }

    public void setShortNo(String shortNo) {
        this.shortNo = shortNo;
    }

    public String getPolicyNo() {
        return policyNo;
    }

    public void setPolicyNo(String policyNo) {
        this.policyNo = policyNo;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public int getUserType() {
        return userType;
    }

    public void setVisible(int visible) {
        this.visible = visible;
    }

    public String getQiyeMailMobile() {
        return qiyeMailMobile;
    }

    public void setQiyeMailMobile(String qiyeMailMobile) {
        this.qiyeMailMobile = qiyeMailMobile;
    }

    public int getVisible() {
        return visible;
    }

    @Override
    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public int getInBlackList() {
        return inBlackList;
    }

    public void setInBlackList(int inBlackList) {
        this.inBlackList = inBlackList;
    }

    public int getOptTag() {
        return optTag;
    }

    public void setOptTag(int optTag) {
        this.optTag = optTag;
    }

    public String getRemarkName() {
        return remarkName;
    }

    public void setRemarkName(String remarkName) {
        this.remarkName = remarkName;
    }

    public int getIsFrequentUser() {
        return isFrequentUser;
    }

    public void setIsFrequentUser(int isFrequentUser) {
        this.isFrequentUser = isFrequentUser;
    }

    public int getUserProtectFlag() {
        return userProtectFlag;
    }

    public void setUserProtectFlag(int userProtectFlag) {
        this.userProtectFlag = userProtectFlag;
    }

    public long getUpdateTag() {
        return updateTag;
    }

    public void setUpdateTag(long updateTag) {
        this.updateTag = updateTag;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    @Override
    public String getBindMobile() {
        return bindMobile;
    }

    public void setBindMobile(String bindMobile) {
        this.bindMobile = bindMobile;
    }

    public String getContactId() {
        return contactId;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    @Override
    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    @Override
    public String getName() {
        return name;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    @Override
    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    @Override
    public Integer getState() {
        return state;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public List<DepInfo> getDepInfos() {
        return depInfos;
    }

    public void setDepInfos(List<DepInfo> depInfos) {
        this.depInfos = depInfos;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setName2(String name2) {
        this.name2 = name2;
    }

    @Override
    public String getName2() {
        return name2;
    }

    public String getUserCompanyId() {
        return userCompanyId;
    }

    public void setUserCompanyId(String userCompanyId) {
        this.userCompanyId = userCompanyId;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public int getPositionFlag() {
        return positionFlag;
    }

    public void setPositionFlag(int positionFlag) {
        this.positionFlag = positionFlag;
    }

    public String getDepartmentId() {
        return departmentId;
    }

    public void setDepartmentId(String departmentId) {
        this.departmentId = departmentId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getManagerName() {
        return managerName;
    }

    public void setManagerName(String managerName) {
        this.managerName = managerName;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public String getStaffCode() {
        return staffCode;
    }

    public void setStaffCode(String staffCode) {
        this.staffCode = staffCode;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getExtField() {
        return extField;
    }

    public void setExtField(String extField) {
        this.extField = extField;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public int getItState() {
        return itState;
    }

    public void setItState(int itState) {
        this.itState = itState;
    }

    /**
     * 账户
     */
    @Override
    public String getAccount() {
        return ecpaccount;
    }

    @Override
    public String getJobNo() {
        return jobNo;
    }

    public void setJobNo(String jobNo) {
        this.jobNo = jobNo;
    }

    /**
     * 其他公司的联系人显示为 昵称或名片名称(姓名)
     */
    @Override
    public String getDisplayName() {
        // The wrap is created on first use and stored in the transient contactWrap, so this method
        // and getTopTierName share one instance.
        ContactWrap info = contactWrap;
        if (info == null) {
            info = ContactWrap.createContactWrap(this);
            contactWrap = info;
        }
        // Only when the wrap reports neither kind of other-company contact is the plain form used,
        // and that form never carries a bracketed name.
        if (!info.isSameAddressListOtherCompany() && !info.isOtherCompanyContact()) {
            // 本公司联系人：优先显示昵称
            return TextUtils.isEmpty(nick) ? name : nick;
        }
        // Worked cases for other companies: nick empty, name2 "Card", name "Li" gives "Card(Li)";
        // nick "Ace" with the same name gives "Ace(Li)"; with name empty the result is just
        // "Card". For the same company, nick empty and name "Li" gives "Li".
        String origin = TextUtils.isEmpty(nick) ? name2 : nick;
        return !TextUtils.isEmpty(name) ? origin + "(" + name + ")" : origin;
    }

    @Override
    public String getPbxPhone() {
        return pbxPhone;
    }

    @Override
    public String getEcpPhoneCode() {
        return ecpPhoneCode;
    }

    @Override
    public String getRealName() {
        // name2 wins only when isSameCompany is false and name2 is non-empty. Because
        // isSameCompany is also false when either company id is empty, a contact with a missing id
        // and a set name2 returns name2. Example: ids "a" and "b", name2 "Card", name "Li" gives
        // "Card"; equal ids give "Li".
        return !isSameCompany() && !TextUtils.isEmpty(name2) ? name2 : name;
    }

    public Integer getNimState() {
        return nimState;
    }

    public void setNimState(Integer nimState) {
        this.nimState = nimState;
    }

    public String getEcpaccount() {
        return ecpaccount;
    }

    public void setEcpaccount(String ecpaccount) {
        this.ecpaccount = ecpaccount;
    }

    public String getMobile1() {
        return mobile1;
    }

    public void setMobile1(String mobile1) {
        this.mobile1 = mobile1;
    }

    public String getMobile2() {
        return mobile2;
    }

    public void setMobile2(String mobile2) {
        this.mobile2 = mobile2;
    }

    public String getOfficephone() {
        return officephone;
    }

    public void setOfficephone(String officephone) {
        this.officephone = officephone;
    }

    public String getMobileVpn() {
        return mobileVpn;
    }

    public void setMobileVpn(String mobileVpn) {
        this.mobileVpn = mobileVpn;
    }

    public String getOfficeVpn() {
        return officeVpn;
    }

    public void setOfficeVpn(String officeVpn) {
        this.officeVpn = officeVpn;
    }

    public String getOfficeAddr() {
        return officeAddr;
    }

    public void setOfficeAddr(String officeAddr) {
        this.officeAddr = officeAddr;
    }

    public void setEcpPhoneCode(String ecpPhoneCode) {
        this.ecpPhoneCode = ecpPhoneCode;
    }

    public int getIsFriend() {
        return isFriend;
    }

    public void setIsFriend(int isFriend) {
        this.isFriend = isFriend;
    }

    /**
     * 判断是否是本公司联系人
     */
    @Override
    public boolean isSameCompany() {
        // Empty ids short-circuit to false, so two missing ids do not count as a match.
        return !(TextUtils.isEmpty(companyId) || TextUtils.isEmpty(userCompanyId)) && TextUtils.equals(companyId, userCompanyId);
    }

    /**
     * 不同公司
     */
    public boolean otherContactInAddressList() {
        // This is not the negation of isSameCompany: both return false when either id is empty,
        // for example companyId "a" with a null userCompanyId.
        return !(TextUtils.isEmpty(companyId) || TextUtils.isEmpty(userCompanyId)) && !TextUtils.equals(companyId, userCompanyId);
    }

    @Override
    public boolean isResigned() {
        // Returns false whatever state holds. Resigned status appears only through
        // getNameWithStatus, which compares state with STATE_RESIGNED.
        return false;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setPbxUserId(String pbxUserId) {
        this.pbxUserId = pbxUserId;
    }

    public void setPbxPhone(String pbxPhone) {
        this.pbxPhone = pbxPhone;
    }

    public String getPbxExtPhone() {
        return pbxExtPhone;
    }

    public void setPbxExtPhone(String pbxExtPhone) {
        this.pbxExtPhone = pbxExtPhone;
    }

    public String getExtPhone() {
        return extPhone;
    }

    public void setExtPhone(String extPhone) {
        this.extPhone = extPhone;
    }

    /**
     * Separate from pbxExtPhone; pbxNumber and the PBX helpers built on it never read this field.
     */
    private String extPhone;

    /**
     * PBX 号码与分机号拼接
     */
    public String pbxNumber() {
        // Empty or null parts become "", so the result is never null. Example: pbxPhone "010-8888"
        // and pbxExtPhone "12" give "010-888812", and both unset give "".
        return (TextUtils.isEmpty(pbxPhone) ? "" : pbxPhone) + (TextUtils.isEmpty(pbxExtPhone) ? "" : pbxExtPhone);
    }

    /**
     * PBX 号码用于显示
     */
    public String getPbxPhoneForShowAndSearch() {
        // Returns null rather than "" when no PBX part is set; otherwise the joined string goes to
        // PhoneFormatter.normalizePhoneNumber.
        return TextUtils.isEmpty(pbxNumber()) ? null : PhoneFormatter.normalizePhoneNumber(pbxNumber());
    }

    /**
     * PBX 号码去掉“-”后使用
     */
    public String getPbxPhoneForUse() {
        String pbxStr = pbxNumber();
        // Removes every hyphen, so "010-888812" becomes "010888812". An empty pbxNumber is
        // returned unchanged as "".
        return TextUtils.isEmpty(pbxStr) ? pbxStr : pbxStr.replace("-", "");
    }

    public List<String> getPhoneList() {
        return phoneList;
    }

    public void setPhoneList(List<String> phoneList) {
        this.phoneList = phoneList;
    }

    /**
     * Transient, so Java serialization skips it and it is rebuilt on the first getDisplayName or
     * getTopTierName call after deserialization.
     */
    private transient ContactWrap contactWrap;

    /**
     * 是否在黑名单中
     */
    public boolean isBlackUser() {
        // An empty userId yields false without asking BlacklistCache, and the stored inBlackList
        // value is not consulted here.
        return TextUtils.isEmpty(userId) ? false : BlacklistCache.INSTANCE.isBlocked(userId);
    }

    /**
     * userId 无效时使用 guid
     */
    public String getValidUid() {
        // Falls back to guid when ContactViewHelper.isEmptyOrZeroId reports true for userId. The
        // result can still be null if guid is unset.
        return ContactViewHelper.INSTANCE.isEmptyOrZeroId(userId) ? guid : userId;
    }

    public String getNickSimpleSpell() {
        return nickSimpleSpell;
    }

    public void setNickSimpleSpell(String nickSimpleSpell) {
        this.nickSimpleSpell = nickSimpleSpell;
    }

    public String getNickFullSpell() {
        return nickFullSpell;
    }

    public void setNickFullSpell(String nickFullSpell) {
        this.nickFullSpell = nickFullSpell;
    }

    /**
     * Set only through setters; no method in this class derives these spellings from nick.
     */
    private String nickSimpleSpell;
    private String nickFullSpell;

    public String getNameSimpleSpell() {
        return nameSimpleSpell;
    }

    public void setNameSimpleSpell(String nameSimpleSpell) {
        this.nameSimpleSpell = nameSimpleSpell;
    }

    public String getNameFullSpell() {
        return nameFullSpell;
    }

    public void setNameFullSpell(String nameFullSpell) {
        this.nameFullSpell = nameFullSpell;
    }

    public String getNameSimpleT9Code() {
        return nameSimpleT9Code;
    }

    public void setNameSimpleT9Code(String nameSimpleT9Code) {
        this.nameSimpleT9Code = nameSimpleT9Code;
    }

    public String getNameT9Code() {
        return nameT9Code;
    }

    public void setNameT9Code(String nameT9Code) {
        this.nameT9Code = nameT9Code;
    }

    public void genNameT9Code() {
        // With an empty name the method returns early and leaves any earlier T9 codes in place, so
        // codes built from a previous name stay.
        if (TextUtils.isEmpty(name)) {
            return;
        }
        // The second argument selects the form: false fills nameT9Code and true fills
        // nameSimpleT9Code. setName does not regenerate either code, so call this again after
        // changing name.
        nameT9Code = T9Codec.toT9Code(name, false);
        nameSimpleT9Code = T9Codec.toT9Code(name, true);
    }

    public boolean isActive() {
        // Both an empty value and the literal "0" count as inactive: userId "0" gives false and
        // "123" gives true.
        return !TextUtils.isEmpty(userId) && !"0".equals(userId);
    }

    /**
     * 获取主职位
     */
    public String findMainPosition() {

        //已有主职位时直接返回
        if (mainPosition != null) {
            // The cached value is returned without looking at depInfos.
            return mainPosition;
        }

        //获取到个人的总主职位
        List<DepInfo> depInfos = getDepInfos();
        // With no departments the method returns null and caches nothing, so the next call scans
        // again.
        if (depInfos == null || depInfos.size() == 0) {
            return null;
        }
        // The loop does not stop at the first match, so if two entries have positionFlag 1, the
        // later entry's position is kept. If none match, null is returned and the next call
        // rescans.
        for (int i = 0; i < depInfos.size(); i++) {
            if (depInfos.get(i).positionFlag == 1) {
                mainPosition = depInfos.get(i).getPosition();
            }
        }
        return mainPosition;
    }

    /**
     * 个人与各部门密级中的最大值
     */
    public int getSecurityLevel() {
        // Returns the largest of the personal level and every department level. Example: personal
        // 1 with departments 3 and 2 gives 3, while departments 0 and 0 keep the personal 1.
        // setSecurityLevel changes only the personal part, so this getter can return more than was
        // set.
        if (depInfos == null) {
            return this.securityLevel;
        }
        int securityLevel = this.securityLevel;
        for (int i = 0; i < depInfos.size(); i++) {
            if (depInfos.get(i).getSecurityLevel() > securityLevel) {
                securityLevel = depInfos.get(i).getSecurityLevel();
            }
        }
        return securityLevel;
    }

    public void setSecurityLevel(int securityLevel) {
        this.securityLevel = securityLevel;
    }

    public String getNameWithStatus() {
        // Appends the localized contact_has_resigned string from AppCache only when state equals
        // STATE_RESIGNED; any other state returns name unchanged.
        return state == STATE_RESIGNED ? name + AppCache.getString(R.string.contact_has_resigned) : name;
    }

    public String getMainPosition() {
        return mainPosition;
    }

    public void setMainPosition(String mainPosition) {
        this.mainPosition = mainPosition;
    }

    public boolean isImForbiden() {
        // True only when nimState holds 2; nimState starts at STATE_NORMAL.
        return nimState == 2;
    }

    public Long getTimetag() {
        return timetag;
    }

    public void setTimetag(Long timetag) {
        this.timetag = timetag;
    }

    @Override
    public String getTopTierName() {
        // Unlike getDisplayName, a non-empty nick is returned first for every contact, before the
        // wrap is even built.
        if (!TextUtils.isEmpty(nick)) {
            return nick;
        }
        ContactWrap info = contactWrap;
        if (info == null) {
            info = ContactWrap.createContactWrap(this);
            contactWrap = info;
        }
        // Example: nick empty, an other-company contact with name2 "Card" gives "Card". With name2
        // empty, or for a same-company contact, it falls through to name.
        if (info.isSameAddressListOtherCompany() || info.isOtherCompanyContact()) {
            if (!TextUtils.isEmpty(name2)) {
                return name2;
            }
        }
        return name;
    }

    /**
     * userType starts at 1, the value of TYPE_NORMAL, and desktopStatus at 0, the value of
     * DESKTOP_OFFLINE. No method here compares fields against these constants.
     */
    public static final int FRIEND_NO = 0;
    public static final int FRIEND_YES = 1;
    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_ADMIN = 2;
    public static final int TYPE_SUPER_ADMIN = 3;
    public static final int DESKTOP_OFFLINE = 0;
    public static final int DESKTOP_ONLINE = 1;

    /**
     * One department entry for the contact, serialized along with it. Contact reads positionFlag,
     * where 1 marks the main position, and securityLevel from each entry.
     */
    public static class DepInfo implements Serializable {
        public String contactId;
        public String depId;
        public String position;
        public int positionFlag;//1 表示主职位
        public int top;//部门置顶
        public long topTime;//部门置顶时间
        /**
         * The only private field, so it is reached only through getContactSort and setContactSort.
         */
        private int contactSort;//部门内部人员排序
        public int securityLevel;//部门密级
        /**
         * Starts at 1 unless a setter or the JSON mapping replaces it.
         */
        public int state = 1;//部门状态

        public String getContactId() {
            return contactId;
        }

        public int getContactSort() {
            return contactSort;
        }

        public String getDepId() {
            return depId;
        }

        public String getPosition() {
            return position;
        }

        public int getPositionFlag() {
            return positionFlag;
        }

        public int getSecurityLevel() {
            return securityLevel;
        }

        public int getState() {
            return state;
        }

        public int getTop() {
            return top;
        }

        public long getTopTime() {
            return topTime;
        }

        public void setContactId(String contactId) {
            this.contactId = contactId;
        }

        public void setContactSort(int contactSort) {
            this.contactSort = contactSort;
        }

        public void setDepId(String depId) {
            this.depId = depId;
        }

        public void setPosition(String position) {
            this.position = position;
        }

        public void setPositionFlag(int positionFlag) {
            this.positionFlag = positionFlag;
        }

        public void setSecurityLevel(int securityLevel) {
            this.securityLevel = securityLevel;
        }

        public void setState(int state) {
            this.state = state;
        }

        public void setTop(int top) {
            this.top = top;
        }

        public void setTopTime(long topTime) {
            this.topTime = topTime;
        }
    }


    public int getIsMobileVisible() {
        return isMobileVisible;
    }

    public int getDesktopStatus() {
        return desktopStatus;
    }

    public String getPbxUserId() {
        return pbxUserId;
    }

    @Override
    public String toString() {
        // Prints most fields, but leaves out, among others, name2, nimState and contactWrap.
        return "Contact{" +
                "contactId='" + contactId + '\'' +
                ", userId='" + userId + '\'' +
                ", email='" + email + '\'' +
                ", name='" + name + '\'' +
                ", icon='" + icon + '\'' +
                ", state=" + state +
                ", timetag=" + timetag +
                ", position='" + position + '\'' +
                ", mobile='" + mobile + '\'' +
                ", sign='" + sign + '\'' +
                ", nick='" + nick + '\'' +
                ", userType=" + userType +
                ", optTag=" + optTag +
                ", updateTag=" + updateTag +
                ", bindMobile='" + bindMobile + '\'' +
                ", isMobileVisible=" + isMobileVisible +
                ", remarkName='" + remarkName + '\'' +
                ", isFrequentUser=" + isFrequentUser +
                ", extField='" + extField + '\'' +
                ", countryCode='" + countryCode + '\'' +
                ", departmentId='" + departmentId + '\'' +
                ", sex=" + sex +
                ", visible=" + visible +
                ", guid='" + guid + '\'' +
                ", policyNo='" + policyNo + '\'' +
                ", idCard='" + idCard + '\'' +
                ", shortNo='" + shortNo + '\'' +
                ", sort=" + sort +
                ", jobNo='" + jobNo + '\'' +
                ", positionFlag=" + positionFlag +
                ", securityLevel=" + securityLevel +
                ", tel='" + tel + '\'' +
                ", extPhone='" + extPhone + '\'' +
                ", managerName='" + managerName + '\'' +
                ", pbxUserId='" + pbxUserId + '\'' +
                ", pbxPhone='" + pbxPhone + '\'' +
                ", pbxExtPhone='" + pbxExtPhone + '\'' +
                ", nameSimpleT9Code='" + nameSimpleT9Code + '\'' +
                ", nameT9Code='" + nameT9Code + '\'' +
                ", desktopStatus=" + desktopStatus +
                ", ecpaccount='" + ecpaccount + '\'' +
                ", mobile1='" + mobile1 + '\'' +
                ", mobile2='" + mobile2 + '\'' +
                ", officephone='" + officephone + '\'' +
                ", mobileVpn='" + mobileVpn + '\'' +
                ", officeVpn='" + officeVpn + '\'' +
                ", officeAddr='" + officeAddr + '\'' +
                ", isFriend=" + isFriend +
                ", companyName='" + companyName + '\'' +
                ", ecpPhoneCode='" + ecpPhoneCode + '\'' +
                ", createTime=" + createTime +
                ", companyId='" + companyId + '\'' +
                ", userCompanyId='" + userCompanyId + '\'' +
                ", bits='" + bits + '\'' +
                ", userProtectFlag=" + userProtectFlag +
                ", staffCode='" + staffCode + '\'' +
                ", inBlackList=" + inBlackList +
                ", phoneList=" + phoneList +
                ", extraData=" + extraData +
                ", contactType=" + contactType +
                ", qiyeMailMobile='" + qiyeMailMobile + '\'' +
                ", depInfos=" + depInfos +
                ", mainPosition='" + mainPosition + '\'' +
                '}';
    }

}
