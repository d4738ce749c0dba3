/*
 * Holds one external contact as a serializable bean, plus values derived from the name:
 * upper-cased pinyin spellings, T9 key codes and a unique key. The T9 codes are transient and
 * filled lazily on first read, so a deserialized copy regenerates them. The unique key is built
 * from mobile and name by genUnique, but only on demand or through resetUnique, and equals and
 * hashCode use it together with the type. compareTo orders contacts by full spelling, and clone
 * also derives groupTitle from that spelling.
 */
package im.yixin.b.qiye.module.contact.model;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.Objects;

import audio.T9Codec;
import pinyin.PinyinHelper;

/**
 * ClassName: ExternContact
 * Function: 外部联系人
 */

public class ExternContact implements Serializable, Comparable<ExternContact> {

    public static final int SEX_MALE = 1;
    public static final int SEX_FEMALE = 2;

    /**
     * 新增或更新
     */
    public static final int STATE_ADD_OR_UPDATE = 1;

    public static final int STATE_REMOVE = 2;

    public static final int TYPE_LOCAL = 1;
    public static final int TYPE_COMPANY = 2;
    /**
     * A regex character class of ASCII and full-width punctuation; any single one of those
     * characters matches.
     */
    public static final String DEFAULT_QUERY_REGEX = "[!$^&*+=|{}';'\",<>/?~！#￥%……&*——|{}【】‘；：”“'。，、？]";

    /**
     * 唯一id
     */
    private long id;
    /**
     * 联系人类型
     */
    private int type = TYPE_LOCAL;
    /**
     * 姓名
     */
    private String name;
    /**
     * 手机
     */
    private String mobile;
    /**
     * 性别
     */
    private byte sex;
    /**
     * 公司
     */
    private String companyName;
    /**
     * 职位
     */
    private String position;
    /**
     * 邮箱
     */
    private String email;
    /**
     * 备注
     */
    private String remark;
    /**
     * 拓展字段
     */
    private String extra;
    /**
     * 联系人状态 新增或删除
     */
    private int state;
    /**
     * 创建人id
     */
    private String creator;
    /**
     * 更新时间
     */
    private long updateTime;
    /**
     * 创建时间
     */
    private long createTime;
    /**
     * 姓名简拼
     */
    private String spellSimple;
    /**
     * 姓名全拼
     */
    private String spellFull;

    /**
     * Transient, so never serialized; empty after deserialization until getNameT9Code or genT9Code
     * fills it.
     */
    private transient String nameT9Code;

    private transient String nameSimpleT9Code;

    private String unique;

    /**
     * Public and transient; within this class only clone sets it.
     */
    public transient String groupTitle;

    public String getNameT9Code() {
        // An empty code triggers genT9Code, which fills both this and the simple code, so one
        // getter also warms the other.
        if (TextUtils.isEmpty(nameT9Code)) genT9Code();
        return nameT9Code;
    }


    @Override
    @NonNull
    public ExternContact clone() {
        // Copies fields through setters but spellings through getters, so the copy stores
        // upper-cased values, or pinyin derived from the name when a spelling was empty; T9 codes
        // are not copied and are regenerated lazily.
        ExternContact c = new ExternContact();
        c.setId(this.id);
        c.setType(this.type);
        c.setName(this.name);
        c.setMobile(this.mobile);
        c.setSex(this.sex);
        c.setCompanyName(this.companyName);
        c.setPosition(this.position);
        c.setEmail(this.email);
        c.setRemark(this.remark);
        c.setExtra(this.extra);
        c.setState(this.state);
        c.setCreator(this.creator);
        c.setUpdateTime(this.updateTime);
        c.setCreateTime(this.createTime);
        c.setSpellSimple(this.getSpellSimple());
        c.setSpellFull(this.getSpellFull());
        c.setUnique(this.unique);
        // groupTitle is the first character of the full spelling when PinyinHelper.isAlpha accepts
        // that spelling, else "#"; for example, "ZHANG" gives "Z".
        if (!TextUtils.isEmpty(this.getSpellFull()) && PinyinHelper.isAlpha(this.getSpellFull())) {
            c.groupTitle = String.valueOf(this.getSpellFull().charAt(0));
        } else {
            c.groupTitle = "#";
        }
        return c;
    }


    @Override
    public int compareTo(ExternContact another) {
        // Compares upper-cased full spellings char by char: "ZHANG" vs "WANG" returns 'Z' - 'W' =
        // 3; when one is a prefix of the other, lengths decide, so "LI" vs "LIN" returns 2 - 3 =
        // -1.
        int len = Math.min(this.getSpellFull().length(), another.getSpellFull().length());
        int lhs_char;
        int rhs_char;
        for (int i = 0; i < len; i++) {
            if (this.getSpellFull().charAt(i) != another.getSpellFull().charAt(i)) {
                lhs_char = this.getSpellFull().charAt(i);
                rhs_char = another.getSpellFull().charAt(i);
                return lhs_char - rhs_char;
            }
        }
        lhs_char = this.getSpellFull().length();
        rhs_char = another.getSpellFull().length();
        return lhs_char - rhs_char;
    }


    public void genT9Code() {
        // Recomputes both codes from the current name; setName does not clear them, so the codes
        // keep the old name until this runs again or a code is cleared.
        nameT9Code = T9Codec.toT9Code(getName(), false);
        nameSimpleT9Code = T9Codec.toT9Code(getName(), true);
    }

    public void setNameT9Code(String code) {
        nameT9Code = code;
    }

    public String getNameSimpleT9Code() {
        if (TextUtils.isEmpty(nameSimpleT9Code)) genT9Code();
        return nameSimpleT9Code;
    }

    public void setNameSimpleT9Code(String code) {
        nameSimpleT9Code = code;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isLocalType() {
        return type == TYPE_LOCAL;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public byte getSex() {
        return sex;
    }

    public void setSex(byte sex) {
        this.sex = sex;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getSpellSimple() {
        // Null or empty gives "" rather than null; otherwise the stored value is returned
        // upper-cased.
        return TextUtils.isEmpty(spellSimple) ? "" : spellSimple.toUpperCase();
    }

    public void setSpellSimple(String spellSimple) {
        this.spellSimple = spellSimple;
    }

    public String getSpellFull() {
        // With no stored spelling, the pinyin of the name is computed on every call and
        // upper-cased, giving "" when toPinyin returns null; compareTo calls this repeatedly.
        if (TextUtils.isEmpty(spellFull)) {
            return PinyinHelper.toPinyin(name) == null ? "" : PinyinHelper.toPinyin(name).toUpperCase();
        }
        return spellFull.toUpperCase();
    }

    public void setSpellFull(String spellFull) {
        this.spellFull = spellFull;
    }

    public String getUnique() {
        return unique;
    }

    public String getUniqueId() {
        // Built lazily on first read; later changes to mobile or name do not update it until
        // resetUnique runs.
        if (unique == null) {
            resetUnique();
        }
        return unique;
    }

    public void setUnique(String unique) {
        this.unique = unique;
    }

    public void resetUnique() {
        this.unique = genUnique(this.mobile, this.name);
    }

    /**
     * Joins with "#": mobile "138" and name "Li" give "138#Li"; a null part becomes the text
     * "null" through string concatenation.
     */
    public static String genUnique(String mobile, String name) {
        return mobile + "#" + name;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // Reads the unique field directly rather than getUniqueId, so two contacts whose key was
        // never generated compare equal when their types match; hashCode uses the same two fields.
        ExternContact that = (ExternContact) o;
        return Objects.equals(this.unique, that.unique) &&
                this.type == that.type
                ;
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.type, this.unique);
    }

    @Override
    public String toString() {
        return "ExternContact{" +
                "id=" + id +
                ", type=" + type +
                ", name='" + name + '\'' +
                ", mobile='" + mobile + '\'' +
                ", sex=" + sex +
                ", companyName='" + companyName + '\'' +
                ", position='" + position + '\'' +
                ", email='" + email + '\'' +
                ", remark='" + remark + '\'' +
                ", extra='" + extra + '\'' +
                ", state=" + state +
                ", creator='" + creator + '\'' +
                ", updateTime=" + updateTime +
                ", createTime=" + createTime +
                ", simpleSpell='" + spellSimple + '\'' +
                ", fullSpell='" + spellFull + '\'' +
                ", unique='" + unique + '\'' +
                ", groupTitle='" + groupTitle + '\'' +
                '}';
    }
}
