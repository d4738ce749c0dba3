/*
 * A list row that wraps one IContact. Its item type defaults to the contact's own type, and the
 * second constructor can override it. The row also holds a mutable set of selected sub-entries and
 * a flag for showing them. Department contacts and both kinds of group contact expose their group,
 * which also makes isGroup true. Rows group by the first letter of the name's pinyin, and sort by
 * item type and then by display name.
 */
package im.yixin.b.qiye.module.contact.item;

import app.contact2.GroupContact;
import im.yixin.b.qiye.module.contact.ContactGroupStrategy;
import im.yixin.b.qiye.module.contact.IContact;
import im.yixin.b.qiye.module.contact.model.DepartmentContact;
import im.yixin.qiye.module.selector.SelectableGroup;

import java.util.HashSet;
import java.util.Set;

import pinyin.PinyinHelper;
import search.ComparatorUtils;

/**
 * 联系人条目：包装一个 IContact，条目类型默认取联系人类型
 */
public class ContactItem extends BaseContactItem implements Comparable<ContactItem> {

    private final IContact contact;

    private final int dataItemType;

    // 选中的联系方式（手机号等）
    private final HashSet<SelectContactItemResult> selectedMobile = new HashSet<>();

    private boolean showSub;

    public ContactItem(IContact contact) {
        this(contact, contact.getContactType());
    }

    public ContactItem(IContact contact, int type) {
        this.contact = contact;
        this.dataItemType = type;
    }

    @Override
    public IContact getContact() {
        return contact;
    }

    @Override
    public int getItemType() {
        return dataItemType;
    }

    @Override
    public String getId() {
        return contact.getContactId();
    }

    @Override
    public boolean isGroup() {
        return getGroupContactEntity() != null;
    }

    /**
     * 分组类联系人（部门、个人分组、好友分组）对应的分组，其余为 null
     */
    public SelectableGroup getGroupContactEntity() {
        // Checked in this order; any other kind of contact has no group.
        if (contact instanceof DepartmentContact) {
            return ((DepartmentContact) contact).getDepartment();
        }
        if (contact instanceof GroupContact) {
            return ((GroupContact) contact).getEntity();
        }
        if (contact instanceof app.contact.ui.GroupContact) {
            return ((app.contact.ui.GroupContact) contact).getEntity();
        }
        return null;
    }

    public HashSet<SelectContactItemResult> getSelectedMobile() {
        // Returns the live set, so callers add and remove selections on it directly.
        return selectedMobile;
    }

    public boolean isShowSub() {
        return showSub;
    }

    public void setShowSub(boolean showSub) {
        this.showSub = showSub;
    }

    /**
     * 按显示名拼音首字母分组，非字母归入 "#"
     */
    @Override
    public String belongsGroup() {
        // Example: a name spelled ZHANG in pinyin goes to group "Z".
        String spell = PinyinHelper.getFullSpell(contact.getDisplayName()).toUpperCase();
        return PinyinHelper.isAlpha(spell) ? spell.substring(0, 1) : ContactGroupStrategy.GROUP_UNKNOW;
    }

    /**
     * 先按条目类型，再按显示名拼音
     */
    @Override
    public int compareTo(ContactItem item) {
        // Type order decides first, so rows of different types do not mix by name.
        int type = compareType(item);
        if (type != 0) {
            return type;
        }
        return ComparatorUtils.compare(contact.getDisplayName(), item.getContact().getDisplayName());
    }
}
