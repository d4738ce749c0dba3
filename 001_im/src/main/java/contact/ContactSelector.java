package contact;

import androidx.core.util.Consumer;

import im.yixin.b.qiye.module.contact.item.BaseContactItem;
import im.yixin.b.qiye.module.contact.item.ContactItem;
import im.yixin.b.qiye.module.contact.item.ContactItemInner;

import im.yixin.qiye.module.selector.SelectableGroup;

import java.util.Collection;

/**
 * Selection contract for contact lists. The default methods do nothing or return false, so
 * implementers override only what they support.
 */
public interface ContactSelector {
    /**
     * 选中条目
     *
     * @param position
     * @return
     */
    boolean isSelected(int position);

    /**
     * 取消选中和子选项, 单选忽略
     *
     * @param parent         父项
     * @param children       子项列表
     */
    default void cancelItem(BaseContactItem parent, Collection<ContactItemInner> children) {
    }

    /**
     * 子条目是否选中
     *
     * @param parentPosition
     * @param child
     * @return
     */
    default boolean isSubChoiceSelected(int parentPosition, ContactItemInner child) {
        // By default no child entry reports as selected.
        return false;
    }

    /**
     * 子条目被点击
     * @param parent
     * @param child
     */
    default void onSubChoiceClick(ContactItem parent, final ContactItemInner child) {
    }

    /**
     * 取消选中和子选项, 单选忽略
     *
     * @param parentPosition 父项位置
     * @param parent         父项
     */
    default void cancelItemAll(int parentPosition, BaseContactItem parent) {
    }

    boolean isCanSelectDepartment();

    boolean isGetDepartment();

    boolean isMulti();

    Consumer<SelectableGroup> getOnGroupClickListener();

    /**
     * 选人时是否显示联系人信息详情
     * @return
     */
    default boolean showContactDetail(){
        // By default contact details are hidden while picking people.
        return false;
    }
}
