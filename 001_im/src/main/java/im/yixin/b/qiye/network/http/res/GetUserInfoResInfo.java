/*
 * Models the response that describes one person: a department list, a detail record and a user
 * record, each a non-static inner class with plain accessors. Its one piece of logic,
 * convert2Contact, turns the response into Contact objects. It seeds a department-id map from the
 * contact that ContactsDataCache holds under the same guid. It then updates or adds a map entry
 * for each department in the list. Finally it builds one Contact per department, copying
 * person-level fields from the detail record and per-department values from the map. The map must
 * be complete before the contacts are built.
 */
package im.yixin.b.qiye.network.http.res;

import android.text.TextUtils;

import im.yixin.b.qiye.module.contact.ContactsDataCache;
import im.yixin.b.qiye.module.contact.model.Contact;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GetUserInfoResInfo implements Serializable {

    /**
     * Each element drives one pass of both loops in convert2Contact. So the returned contacts and
     * their shared dep info list follow this list's order and length.
     */
    private List<DepItem> cl;

    /**
     * Supplies the guid used to find the cached contact and the person-level fields, which are
     * identical across every Contact that convert2Contact builds.
     */
    private ConInfo contactDetail;

    /**
     * Holds account-level values, including the protection flag that accountProtect tests.
     */
    private User user;

    /**
     * 获取某人的联系人结构
     */
    public static List<Contact> convert2Contact(GetUserInfoResInfo infobj) {
        // cl and contactDetail must be non-null, since cl.size() and contactDetail.guid are read
        // before any check. An empty cl still performs the cache lookup and returns an empty list.
        // The result has one Contact per DepItem, in cl's order, so a department repeated in cl
        // yields two Contacts. Example: the cached contact has departments A (position "Lead") and
        // C, and cl has A (position "Head") and B (no position). Then depInfos is [cached A with
        // cl's ids and position, new B], and C is left out. The A contact gets "Head", while the B
        // contact falls back to contactDetail's position.
        List<GetUserInfoResInfo.DepItem> contactList = infobj.getCl();

        GetUserInfoResInfo.ConInfo contactDetail = infobj.getContactDetail();
        GetUserInfoResInfo.User user = infobj.getUser();

        // Sized to cl. It ends with exactly cl.size() contacts, one added per item.
        List<Contact> cs = new ArrayList<Contact>(contactList.size());
        // One list serves the whole call, and the second loop hands this same list to every
        // Contact. So all returned contacts share it, and a change made through one is seen by
        // all. It may also hold objects taken from the cached contact, so such a change reaches
        // the cache's entries too.
        List<Contact.DepInfo> depInfos = new ArrayList<Contact.DepInfo>(contactList.size());

        // 合并dep_info start
        Contact oldContact = ContactsDataCache.getInstance().getContactByGuid2(contactDetail.guid);
        // This map is keyed by department id and seeded from the cached contact with the same
        // guid. That way the sort, top and state, which the response does not carry, survive the
        // merge. A null department id is accepted as a HashMap key.
        Map<String, Contact.DepInfo> oldinfos = new HashMap<String, Contact.DepInfo>();

        if (oldContact != null) {
            List<Contact.DepInfo> oinfos = oldContact.getDepInfos();
            // A cached contact with no dep info list is treated like no cached contact.
            if (oinfos != null) {
                for (Contact.DepInfo oinfo : oinfos) {
                    // If the cached list holds two entries with the same department id, the later
                    // one takes the map slot and the earlier one is left out of the merge.
                    oldinfos.put(oinfo.getDepId(), oinfo);
                }
            }
        }

        // This loop must finish before any contact is built. Each contact reads its final
        // per-department values from the map, and a repeated department's values only settle after
        // its last item.
        for (GetUserInfoResInfo.DepItem item : contactList) {
            // A department missing from the cached contact gives null here, which sends the item
            // to the branch that creates an entry.
            Contact.DepInfo info = oldinfos.get(item.getDepartment());

            // For an unknown department, a new entry is created with the two ids set. The put
            // matters because the second loop reads this map. It also means a department repeated
            // in cl finds this same object.
            if (info == null) {
                // Apart from the ids and the three values copied below, this entry keeps whatever
                // a new Contact.DepInfo starts with, including its sort.
                info = new Contact.DepInfo();
                info.setDepId(item.getDepartment());
                info.setContactId(item.getContactId());
                oldinfos.put(item.getDepartment(), info);
            } else {
                // This changes the object held in oldContact's dep info list rather than a new
                // one. The contact id is refreshed here, and the cached sort stays.
                info.setContactId(item.getContactId());
            }
            // These three overwrite the entry unconditionally, so a null position in cl replaces a
            // cached one. For a department repeated in cl, the same entry is overwritten and the
            // last item wins. With A "Head" then A "Lead", both contacts built for A get "Lead".
            info.setPosition(item.getPosition());
            info.setPositionFlag(item.getPositionFlag());
            info.setSecurityLevel(item.getSecurityLevel());
            // An entry is added once per item, so a repeated department appears twice in this list
            // as the same object.
            depInfos.add(info);
        }

        // 合并dep_info end

        for (GetUserInfoResInfo.DepItem item : contactList) {
            // Only contactId, departmentId and the per-department values differ between contacts.
            // Every other field below comes from contactDetail and is the same for each.
            Contact contact = new Contact();
            contact.setContactId(item.getContactId());
            contact.setDepartmentId(item.getDepartment());
            contact.setName(contactDetail.getName());
            contact.setSex(contactDetail.getSex());
            contact.setEmail(contactDetail.getEmail());
            contact.setIcon(contactDetail.getIcon());
            // This is only a first value. The department entry read below replaces it, and the
            // empty check afterwards may restore it.
            contact.setPosition(contactDetail.getPosition());

            contact.setMobile(contactDetail.getMobile());
            contact.setExtField(contactDetail.getExtField());
            contact.setBindMobile(contactDetail.getBindMobile());
            contact.setCountryCode(contactDetail.getCountryCode());
            contact.setIsMobileVisible(contactDetail.getIsMobileVisible());
            contact.setGuid(contactDetail.getGuid());
            contact.setQiyeMailMobile(contactDetail.getQiyeMailMobile());
            contact.setSign(contactDetail.getSign());
            contact.setNick(contactDetail.getNick());
            contact.setEcpPhoneCode(contactDetail.getEcpPhoneCode());

            // The user id comes from the detail record, not from the User record of the response.
            contact.setUserId(contactDetail.getUserId());

            // Every contact receives the same list object built in the first loop, not a copy.
            contact.setDepInfos(depInfos);

            contact.setPbxUserId(contactDetail.getPbxUserId());
            contact.setPbxPhone(contactDetail.getPbxPhone());
            contact.setPbxExtPhone(contactDetail.getPbxExtPhone());

            contact.setJobNo(contactDetail.getJobNo());
            contact.setTel(contactDetail.getTel());
            contact.setExtPhone(contactDetail.getExtPhone());
            contact.setManagerName(contactDetail.getManagerName());

            // These fields are read directly rather than through getters, which Java allows
            // because an enclosing class may access the private fields of its inner class.
            contact.setEcpaccount(contactDetail.ecpaccount);
            contact.setMobile1(contactDetail.mobile1);
            contact.setMobile2(contactDetail.mobile2);
            contact.setOfficephone(contactDetail.officephone);
            contact.setMobileVpn(contactDetail.mobileVpn);
            contact.setOfficeVpn(contactDetail.officeVpn);
            contact.setOfficeAddr(contactDetail.officeAddr);
            contact.setCreateTime(contactDetail.getCreateTime());
            contact.setCompanyId(contactDetail.getCompanyId());
            contact.setUserCompanyId(contactDetail.getUserCompanyId());
            contact.setStaffCode(contactDetail.getStaffCode());
            // Copied as the raw int, so each contact carries the value exactly as received.
            contact.setInBlackList(contactDetail.getInBlackList());

            // This is never null, because the first loop put an entry for every department in cl,
            // holding cl's position, position flag and security level for it.
            Contact.DepInfo depInfo = oldinfos.get(item.getDepartment());
            if (depInfo != null) {
                contact.setPositionFlag(depInfo.getPositionFlag());
                contact.setPosition(depInfo.getPosition());
                // The security level exists only per department in the response, so a contact gets
                // it solely from this entry.
                contact.setSecurityLevel(depInfo.getSecurityLevel());

                // For a department known to the cache, this is the cached sort. For a new
                // department, it is the initial sort of a fresh DepInfo.
                contact.setSort(depInfo.getContactSort());
            }

            // 如果部门中没有职位，就从contactDetail里获取职位
            if (TextUtils.isEmpty(contact.getPosition())) {
                // TextUtils.isEmpty treats both null and an empty string as missing. If
                // contactDetail's position is also empty, the contact keeps that empty or null
                // value.
                contact.setPosition(contactDetail.getPosition());
            }

            cs.add(contact);
        }

        // The list is empty, not null, when cl is empty.
        return cs;
    }

    /**
     * convert2Contact copies position, positionFlag and securityLevel into the contact's DepInfo
     * for this department.
     */
    public class DepItem implements Serializable {

        /**
         * Becomes both the built Contact's id and the department entry's contact id. So the same
         * guid can carry a different contact id in each department.
         */
        private String contactId;

        /**
         * The key of the merge map. Items with equal department values share one DepInfo.
         */
        private String department;

        private String position;

        /**
         * Like securityLevel, an int that reads 0 when the response did not set it.
         */
        private int positionFlag;

        private int securityLevel;

        public String getContactId() {
            return contactId;
        }

        public String getDepartment() {
            return department;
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

        public void setContactId(String contactId) {
            this.contactId = contactId;
        }

        public void setDepartment(String department) {
            this.department = department;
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

    }

    /**
     * Being a non-static inner class, each instance holds a reference to an enclosing
     * GetUserInfoResInfo. Java serialization of an instance writes that enclosing object as well.
     */
    public class ConInfo implements Serializable {

        public static final String FRIEND_TYPE_YES = "Y";

        public static final String FRIEND_TYPE_NO = "N";

        private String email;

        private int isEmailBind;

        private String icon;

        private int isMobileBind;

        private int isMobileVisible;

        private String mobile;

        private String bindMobile;

        private String countryCode;

        private String qiyeMailMobile;

        private String name;

        private int sex;

        /**
         * convert2Contact reads this field directly for the cache lookup and copies it into every
         * contact. So all contacts from one call share one guid.
         */
        private String guid;

        private String extField;

        private String sign;

        /**
         * Used twice by convert2Contact: as each contact's starting position, and as the fallback
         * when the department's own position is empty.
         */
        private String position;

        private String nick;

        /**
         * convert2Contact takes each contact's sort from the department entry, not from this
         * field.
         */
        private int sort;

        /**
         * Starts at 1, so an instance whose state is never set reports 1, while the other int
         * fields report 0.
         */
        private int state = 1;

        private String pbxUserId;

        private String pbxPhone;

        private String pbxExtPhone;

        private String ecpPhoneCode;

        private String pbxUserSeckey;

        private String userId;

        private String jobNo;

        private String tel;

        private String extPhone;

        private String managerName;

        private String ecpaccount;

        private String mobile1;

        private String mobile2;

        private String officephone;

        private String mobileVpn;

        private String officeVpn;

        private String officeAddr;

        /**
         * A long copied as is into each contact. It stays 0 when not set.
         */
        private long createTime;

        private String companyId;

        private String userCompanyId;
        /**
         * A String here, unlike the int isFriend in User, so the two cannot be compared directly.
         */
        private String isFriend;

        private String staffCode;
        private int inBlackList;// 是否处于黑名单列表中,1表示是，0表示否

        public String getBindMobile() {
            return bindMobile;
        }

        public String getCompanyId() {
            return companyId;
        }

        public String getCountryCode() {
            return countryCode;
        }

        public long getCreateTime() {
            return createTime;
        }

        public String getEcpPhoneCode() {
            return ecpPhoneCode;
        }

        public String getEcpaccount() {
            return ecpaccount;
        }

        public String getEmail() {
            return email;
        }

        public String getExtField() {
            return extField;
        }

        public String getExtPhone() {
            return extPhone;
        }

        public String getGuid() {
            return guid;
        }

        public String getIcon() {
            return icon;
        }

        public int getInBlackList() {
            return inBlackList;
        }

        public int getIsEmailBind() {
            return isEmailBind;
        }

        public String getIsFriend() {
            return isFriend;
        }

        public int getIsMobileBind() {
            return isMobileBind;
        }

        public int getIsMobileVisible() {
            return isMobileVisible;
        }

        public String getJobNo() {
            return jobNo;
        }

        public String getManagerName() {
            return managerName;
        }

        public String getMobile() {
            return mobile;
        }

        public String getMobile1() {
            return mobile1;
        }

        public String getMobile2() {
            return mobile2;
        }

        public String getMobileVpn() {
            return mobileVpn;
        }

        public String getName() {
            return name;
        }

        public String getNick() {
            return nick;
        }

        public String getOfficeAddr() {
            return officeAddr;
        }

        public String getOfficeVpn() {
            return officeVpn;
        }

        public String getOfficephone() {
            return officephone;
        }

        public String getPbxExtPhone() {
            return pbxExtPhone;
        }

        public String getPbxPhone() {
            return pbxPhone;
        }

        public String getPbxUserId() {
            return pbxUserId;
        }

        public String getPbxUserSeckey() {
            return pbxUserSeckey;
        }

        public String getPosition() {
            return position;
        }

        public String getQiyeMailMobile() {
            return qiyeMailMobile;
        }

        public int getSex() {
            return sex;
        }

        public String getSign() {
            return sign;
        }

        public int getSort() {
            return sort;
        }

        public String getStaffCode() {
            return staffCode;
        }

        public int getState() {
            return state;
        }

        public String getTel() {
            return tel;
        }

        public String getUserCompanyId() {
            return userCompanyId;
        }

        public String getUserId() {
            return userId;
        }

        public void setBindMobile(String bindMobile) {
            this.bindMobile = bindMobile;
        }

        public void setCompanyId(String companyId) {
            this.companyId = companyId;
        }

        public void setCountryCode(String countryCode) {
            this.countryCode = countryCode;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public void setEcpPhoneCode(String ecpPhoneCode) {
            this.ecpPhoneCode = ecpPhoneCode;
        }

        public void setEcpaccount(String ecpaccount) {
            this.ecpaccount = ecpaccount;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public void setExtField(String extField) {
            this.extField = extField;
        }

        public void setExtPhone(String extPhone) {
            this.extPhone = extPhone;
        }

        public void setGuid(String guid) {
            this.guid = guid;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setInBlackList(int inBlackList) {
            this.inBlackList = inBlackList;
        }

        public void setIsEmailBind(int isEmailBind) {
            this.isEmailBind = isEmailBind;
        }

        public void setIsFriend(String isFriend) {
            this.isFriend = isFriend;
        }

        public void setIsMobileBind(int isMobileBind) {
            this.isMobileBind = isMobileBind;
        }

        public void setIsMobileVisible(int isMobileVisible) {
            this.isMobileVisible = isMobileVisible;
        }

        public void setJobNo(String jobNo) {
            this.jobNo = jobNo;
        }

        public void setManagerName(String managerName) {
            this.managerName = managerName;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setMobile1(String mobile1) {
            this.mobile1 = mobile1;
        }

        public void setMobile2(String mobile2) {
            this.mobile2 = mobile2;
        }

        public void setMobileVpn(String mobileVpn) {
            this.mobileVpn = mobileVpn;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNick(String nick) {
            this.nick = nick;
        }

        public void setOfficeAddr(String officeAddr) {
            this.officeAddr = officeAddr;
        }

        public void setOfficeVpn(String officeVpn) {
            this.officeVpn = officeVpn;
        }

        public void setOfficephone(String officephone) {
            this.officephone = officephone;
        }

        public void setPbxExtPhone(String pbxExtPhone) {
            this.pbxExtPhone = pbxExtPhone;
        }

        public void setPbxPhone(String pbxPhone) {
            this.pbxPhone = pbxPhone;
        }

        public void setPbxUserId(String pbxUserId) {
            this.pbxUserId = pbxUserId;
        }

        public void setPbxUserSeckey(String pbxUserSeckey) {
            this.pbxUserSeckey = pbxUserSeckey;
        }

        public void setPosition(String position) {
            this.position = position;
        }

        public void setQiyeMailMobile(String qiyeMailMobile) {
            this.qiyeMailMobile = qiyeMailMobile;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public void setStaffCode(String staffCode) {
            this.staffCode = staffCode;
        }

        public void setState(int state) {
            this.state = state;
        }

        public void setTel(String tel) {
            this.tel = tel;
        }

        public void setUserCompanyId(String userCompanyId) {
            this.userCompanyId = userCompanyId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

    }

    /**
     * Also a non-static inner class, so creating one requires an enclosing GetUserInfoResInfo
     * instance.
     */
    public class User implements Serializable {

        private String userId;

        /**
         * Unlike ConInfo.state, this one starts at 0.
         */
        private int state;

        private int isFriend; // 0:不是好友关系 ，1是好友关系

        private int userType;

        private String nick;

        private String bits;

        private String companyName;

        private String sign;

        private String ecpMobile1;

        private String ecpMobile2;

        private String ecpPhoneCode;

        private int allowCreateDepartmentTeam;

        private int userProtectFlag;// 是--1 否--0

        /**
         * Only a flag of exactly 1 counts. A flag of 0, an unset field or any other number returns
         * false.
         */
        public boolean accountProtect() {
            return userProtectFlag == 1;
        }

        public int getAllowCreateDepartmentTeam() {
            return allowCreateDepartmentTeam;
        }

        public String getBits() {
            return bits;
        }

        public String getCompanyName() {
            return companyName;
        }

        public String getEcpMobile1() {
            return ecpMobile1;
        }

        public String getEcpMobile2() {
            return ecpMobile2;
        }

        public String getEcpPhoneCode() {
            return ecpPhoneCode;
        }

        public int getIsFriend() {
            return isFriend;
        }

        public String getNick() {
            return nick;
        }

        public String getSign() {
            return sign;
        }

        public int getState() {
            return state;
        }

        public String getUserId() {
            return userId;
        }

        public int getUserProtectFlag() {
            return userProtectFlag;
        }

        public int getUserType() {
            return userType;
        }

        public void setAllowCreateDepartmentTeam(int allowCreateDepartmentTeam) {
            this.allowCreateDepartmentTeam = allowCreateDepartmentTeam;
        }

        public void setBits(String bits) {
            this.bits = bits;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }

        public void setEcpMobile1(String ecpMobile1) {
            this.ecpMobile1 = ecpMobile1;
        }

        public void setEcpMobile2(String ecpMobile2) {
            this.ecpMobile2 = ecpMobile2;
        }

        public void setEcpPhoneCode(String ecpPhoneCode) {
            this.ecpPhoneCode = ecpPhoneCode;
        }

        public void setIsFriend(int isFriend) {
            this.isFriend = isFriend;
        }

        public void setNick(String nick) {
            this.nick = nick;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }

        public void setState(int state) {
            this.state = state;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setUserProtectFlag(int userProtectFlag) {
            this.userProtectFlag = userProtectFlag;
        }

        public void setUserType(int userType) {
            this.userType = userType;
        }

    }

    /**
     * convert2Contact reads the detail record through this getter once and uses that same object
     * for every contact it builds.
     */
    public ConInfo getContactDetail() {
        return contactDetail;
    }

    public List<DepItem> getCl() {
        return cl;
    }

    public User getUser() {
        return user;
    }

    public void setContactDetail(ConInfo contactDetail) {
        this.contactDetail = contactDetail;
    }

    public void setCl(List<DepItem> cl) {
        this.cl = cl;
    }

    public void setUser(User user) {
        this.user = user;
    }

}
