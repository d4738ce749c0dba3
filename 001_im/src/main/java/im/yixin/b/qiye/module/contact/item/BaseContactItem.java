/*
 * Base for every contact-list row. Subclasses give the row type and group. Rows backed by a
 * contact override getContact, which then drives equality, hashing and phone lookup. Other rows
 * compare by identity.
 */
package im.yixin.b.qiye.module.contact.item;

import androidx.annotation.Nullable;

import im.yixin.b.qiye.module.contact.IContact;

import java.io.Serializable;
import java.util.Objects;

/**
 * Description: 所有条目父类<br/>
 */
public abstract class BaseContactItem implements Serializable {
    /**
     * A negative result sorts type1 first: LABEL (-1) against CONTACT (1) gives -2.
     */
    public static int compareType(int type1, int type2) {
        return type1 - type2;
    }

    public boolean isGroup() {
        return false;
    }

    // 所属分组
    public abstract String belongsGroup();

    public abstract int getItemType();

    protected final int compareType(BaseContactItem item) {
        return compareType(getItemType(), item.getItemType());
    }

    /**
     * 按手机号获取子联系人信息
     * @param phone
     */

    public ContactItemInner getContactItemInnerByPhone(String phone){
        // Any exception, such as one caused by the null that the base getContact returns, ends the
        // search with null.
        try {
            for(ContactItemInner contactItemInner : getContact().getInnerContactInfo()){
                // Objects.equals lets a null phone match an inner contact whose mobile is null.
                if(Objects.equals(contactItemInner.getMobile(),phone)){
                    return contactItemInner;
                }
            }
        }catch (Exception ignore){}
        return null;
    }

    public IContact getContact() {
        return null;
    }

    public int getSelectedSize() {
        return 1;
    }

    public String getId() {
        return "";
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (!(obj instanceof BaseContactItem)) {
            return false;
        }
        IContact contact = ((BaseContactItem) obj).getContact();
        // 无联系人的条目（标签、分割线等）只与自身相等，与 hashCode 保持一致
        return contact != null ? contact.equals(getContact()) : obj == this;
    }

    @Override
    public int hashCode() {
        return getContact() != null ? getContact().hashCode() : super.hashCode();
    }
}
