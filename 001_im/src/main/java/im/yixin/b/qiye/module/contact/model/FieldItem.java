/*
 * Describes one profile-card field: its key, display label, and integer flags for type, field
 * type, visibility, edit type, sort order and whether it is fixed. The static factories build
 * ready-made items for the avatar, name, nickname, company, phone and position fields. Each
 * factory leaves the flags it does not set at 0. compareTo orders items by isFix first and then by
 * sort, so sorting a list puts every isFix 0 item before any isFix 1 item.
 */
package im.yixin.b.qiye.module.contact.model;

import app.contact.ProfileField;

import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.qiye.R;

import java.io.Serializable;

public class FieldItem implements Serializable, Comparable<FieldItem> {

    /**
     * Keys used by the company and phone factories; the avatar, name and position factories take
     * their keys from ProfileField, and the nickname factory uses the literal "nick".
     */
    public static final String ID_COMPANY_NAME = "companyName";
    public static final String ID_PRIMARY_PHONE = "primaryPhone";
    public static final String ID_WORK_PHONE = "workPhone";
    public static final String ID_SECONDARY_PHONE = "secondaryPhone";

    private int type;

    /**
     * Key that identifies which profile value this item stands for, e.g. ID_PRIMARY_PHONE or a
     * ProfileField name.
     */
    private String field; // 字段ID

    private String showName; // 展示字段名称

    private int fieldType;

    private int isShow;

    private int editType;

    /**
     * Secondary sort key, compared only when two items have the same isFix.
     */
    private int sort; // 排序

    private int isFix;

    /**
     * Builds the position entry with isFix 1, so compareTo places it after every item whose isFix
     * is 0, whatever their sort values. Its label comes from app resources through AppCache, and
     * its editType stays 0, unlike the other factories, which all set editType to 1.
     */
    public static FieldItem createPositionFakeFieldItem() {
        FieldItem it = new FieldItem();
        it.setField(ProfileField.POSITION.getFieldName());
        it.setIsFix(1);
        it.setShowName(AppCache.getString(R.string.profile_card_position));
        return it;
    }

    /**
     * Every of* factory sets editType to 1 and leaves isFix, sort and isShow at 0, so these items
     * tie on isFix and sort among themselves.
     */
    public static FieldItem ofAvatar() {
        FieldItem f = new FieldItem();
        f.setShowName("头像");
        f.setField(ProfileField.ICON.getFieldName());
        f.setEditType(1);
        return f;
    }

    public static FieldItem ofCompanyName() {
        FieldItem f = new FieldItem();
        f.setShowName("公司");
        f.setField(ID_COMPANY_NAME);
        f.setEditType(1);
        return f;
    }

    public static FieldItem ofName() {
        FieldItem f = new FieldItem();
        f.setShowName("姓名");
        f.setField(ProfileField.NAME.getFieldName());
        f.setEditType(1);
        return f;
    }

    public static FieldItem ofNick() {
        FieldItem f = new FieldItem();
        f.setShowName("昵称");
        f.setField("nick");
        f.setEditType(1);
        return f;
    }

    public static FieldItem ofPrimaryPhone() {
        FieldItem f = new FieldItem();
        f.setShowName("常用手机");
        f.setField(ID_PRIMARY_PHONE);
        f.setEditType(1);
        return f;
    }

    public static FieldItem ofSecondaryPhone() {
        FieldItem f = new FieldItem();
        f.setShowName("备用电话");
        f.setField(ID_SECONDARY_PHONE);
        f.setEditType(1);
        return f;
    }

    public static FieldItem ofWorkPhone() {
        FieldItem f = new FieldItem();
        // Unlike the neighbouring factories, which use string literals, this label is read from
        // the skin resource module at call time.
        f.setShowName(AppCache.getString(im.yixin.qiye.skinres.R.string.work_phone1));
        f.setField(ID_WORK_PHONE);
        f.setEditType(1);
        return f;
    }

    /**
     * Sorts ascending by isFix, then ascending by sort. Example: {isFix 0, sort 9} comes before
     * {isFix 1, sort 1} because 0 - 1 is negative; two items with isFix 0 and sort values 3 and 5
     * give 3 - 5 = -2; equal flags and sort give 0.
     */
    @Override
    public int compareTo(FieldItem o) {
        if (this.getIsFix() != o.getIsFix()) {
            return this.getIsFix() - o.getIsFix();
        }
        return this.getSort() - o.getSort();
    }

    public int getEditType() {
        return editType;
    }

    public String getField() {
        return field;
    }

    public int getFieldType() {
        return fieldType;
    }

    public int getIsFix() {
        return isFix;
    }

    public int getIsShow() {
        return isShow;
    }

    public String getShowName() {
        return showName;
    }

    public int getSort() {
        return sort;
    }

    public int getType() {
        return type;
    }

    public void setEditType(int editType) {
        this.editType = editType;
    }

    public void setField(String field) {
        this.field = field;
    }

    public void setFieldType(int fieldType) {
        this.fieldType = fieldType;
    }

    public void setIsFix(int isFix) {
        this.isFix = isFix;
    }

    public void setIsShow(int isShow) {
        this.isShow = isShow;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Renders all eight fields in declaration order, wrapping the two string fields in single
     * quotes.
     */
    @Override
    public String toString() {
        return "FieldItem{" +
                "type=" + type +
                ", field='" + field + '\'' +
                ", showName='" + showName + '\'' +
                ", fieldType=" + fieldType +
                ", isShow=" + isShow +
                ", editType=" + editType +
                ", sort=" + sort +
                ", isFix=" + isFix +
                '}';
    }
}
