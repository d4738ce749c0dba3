/*
 * Adds the contact's phone numbers, logo, sex, position, group id and spelling fields to the
 * shared entry fields, each behind a getter and setter pair. fastjson finds properties through
 * these accessors, so the JSON copy made in getUpdatePersonalEntity carries every one of them. A
 * field added without accessors would be missing from that copy.
 */
package im.yixin.b.qiye.module.personal.entity;

/**
 * 个人通讯录联系人
 */
public class PersonalEntity2 extends PersonalEntity {

    /**
     * Code in this package and subclasses reach these fields directly, and other code uses the
     * accessors; a field of a non-serializable type would break the Java serialization inherited
     * from PersonalEntity.
     */
    protected String officePhone;

    protected String homePhone;

    protected String mobile;

    protected String mobile2;

    protected String logo;

    protected int sex;

    protected String position;

    protected String groupId;

    protected String spellFull;

    protected String spellSimple;


    public String getOfficePhone() {
        return officePhone;
    }

    public void setOfficePhone(String officePhone) {
        this.officePhone = officePhone;
    }

    public String getHomePhone() {
        return homePhone;
    }

    public void setHomePhone(String homePhone) {
        this.homePhone = homePhone;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getMobile2() {
        return mobile2;
    }

    public void setMobile2(String mobile2) {
        this.mobile2 = mobile2;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getSpellFull() {
        return spellFull;
    }

    public void setSpellFull(String spellFull) {
        this.spellFull = spellFull;
    }

    public String getSpellSimple() {
        return spellSimple;
    }

    public void setSpellSimple(String spellSimple) {
        this.spellSimple = spellSimple;
    }
}
