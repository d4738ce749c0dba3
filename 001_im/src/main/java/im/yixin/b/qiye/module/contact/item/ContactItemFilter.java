/*
 * Callback that drops a row when filter returns true; by default filterSubItem keeps every inner
 * contact.
 */
package im.yixin.b.qiye.module.contact.item;

import java.io.Serializable;

public interface ContactItemFilter extends Serializable {
    /**
     * 是否允许展示某条目，若返回true，则过滤掉
     * @param item 通讯录列表的条目
     */
    boolean filter(BaseContactItem item);

    default boolean filterSubItem(BaseContactItem item, ContactItemInner subItemContact) {
        return false;
    }
}
