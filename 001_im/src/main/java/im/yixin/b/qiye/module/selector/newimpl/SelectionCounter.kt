/*
 * Sums selectedSize over a collection; an empty collection counts zero.
 */
package im.yixin.b.qiye.module.selector.newimpl

import im.yixin.b.qiye.module.contact.item.BaseContactItem

object SelectionCounter {

    /**
     * 统计已经被选中的成员数量.
     */
    @JvmStatic
    fun countSelected(items: Collection<BaseContactItem>): Int = items.sumOf { it.selectedSize }

}
