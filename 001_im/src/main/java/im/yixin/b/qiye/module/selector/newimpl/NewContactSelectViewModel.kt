/*
 * Keeps the selection state of a contact picker: single contacts in one insertion-ordered set and
 * departments in another, both deduplicated by equality. Most add, remove and clear calls change
 * those sets and then post a signal through selectionLiveData, which observers use as a cue to
 * re-read counts or lists. For contacts with chosen phone numbers, findSelectedItem returns the
 * stored instance, so addInners, removeInners and containsInner work on its selectedMobile list.
 * Detail mode also makes membership checks compare the number type. Counts are summed through
 * SelectionCounter.
 */
package im.yixin.b.qiye.module.selector.newimpl

import android.app.Application

import androidx.lifecycle.MutableLiveData

import im.yixin.b.qiye.application.FNViewModel
import im.yixin.b.qiye.module.contact.item.BaseContactItem
import im.yixin.b.qiye.module.contact.item.ContactItem
import im.yixin.b.qiye.module.contact.item.ContactItemInner
import im.yixin.b.qiye.module.contact.item.ItemTypes

class NewContactSelectViewModel(application: Application) : FNViewModel(application) {

    /**
     * Entries are matched by equals/hashCode. The LinkedHashSet keeps first-insertion order, and
     * getAllSelected and getItems keep that order too.
     */
    private val selectedItems = LinkedHashSet<BaseContactItem>()
    private val selectedGroups = LinkedHashSet<BaseContactItem>()
    /**
     * Carries no data: the posted value is always true, so only the emission matters.
     */
    private val selectionLiveData = MutableLiveData<Boolean>()

    /**
     * 是否处于详情模式，详情模式下判断号码是否选中时还需比较号码类型
     */
    private var detailMode = false

    private fun notifyChanged() {
        // postValue can be called from any thread. Several posts made before the main thread runs
        // are delivered as one.
        selectionLiveData.postValue(true)
    }

    fun isDetailMode() = detailMode

    fun setDetailMode(detailMode: Boolean) {
        this.detailMode = detailMode
    }

    fun getTotalCount(useContactDetail: Boolean) = getGroupCount() + getSelectedCount(useContactDetail)

    /**
     * With useContactDetail each contact counts as its selectedSize, otherwise as one. For
     * example, two contacts with selectedSize 3 and 1 give 4 in the first case and 2 in the
     * second.
     */
    fun getSelectedCount(useContactDetail: Boolean) = if (useContactDetail) {
        SelectionCounter.countSelected(selectedItems)
    } else {
        selectedItems.size
    }

    /**
     * Groups are always summed by selectedSize, so getTotalCount combines that with whichever
     * contact rule the caller chose.
     */
    fun getGroupCount() = SelectionCounter.countSelected(selectedGroups)

    fun addAlreadySelected(alreadySelected: List<BaseContactItem>) {
        alreadySelected.forEach {
            // itemType 为 7 的选中项归入 selectedGroups
            if (it.itemType == ItemTypes.DEPARTMENT) {
                selectedGroups.add(it)
            } else {
                selectedItems.add(it)
            }
        }
        notifyChanged()
    }

    fun addItem(contact: BaseContactItem) {
        selectedItems.add(contact)
        notifyChanged()
    }

    fun addInners(item: BaseContactItem, contactItemInners: MutableList<ContactItemInner>?) {
        // Works on the stored equal instance when there is one, so numbers build up on a single
        // object. A null list still leaves the contact selected.
        var contact: BaseContactItem? = findSelectedItem(item)
        if (contact == null) {
            selectedItems.add(item)
            contact = item
        }
        contactItemInners?.let {
            (contact as ContactItem).selectedMobile.addAll(it)
        }
        notifyChanged()
    }

    fun addGroup(departmentContact: BaseContactItem) {
        selectedGroups.add(departmentContact)
        notifyChanged()
    }

    fun addItems(iContacts: List<BaseContactItem>?) {
        iContacts?.let {
            selectedItems.addAll(it)
            notifyChanged()
        }
    }

    fun addGroups(iContacts: List<BaseContactItem>?) {
        iContacts?.let {
            selectedGroups.addAll(it)
            notifyChanged()
        }
    }

    fun removeItem(contactItem: BaseContactItem) {
        selectedItems.remove(contactItem)
        notifyChanged()
    }

    fun removeInners(item: BaseContactItem, contactItemInners: Collection<ContactItemInner>?) {
        val contact = findSelectedItem(item) as ContactItem

        contactItemInners?.let {
            contact.selectedMobile.removeAll(it.toSet())
        }
        // Once no numbers remain the contact is dropped, so a null list removes a contact that had
        // no numbers selected.
        if (contact.selectedMobile.size == 0) {
            selectedItems.remove(contact)
        }
        notifyChanged()
    }

    fun removeGroup(dep: BaseContactItem) {
        selectedGroups.remove(dep)
        notifyChanged()
    }

    fun containsItem(item: BaseContactItem) = selectedItems.contains(item)

    fun containsGroup(item: BaseContactItem) = selectedGroups.contains(item)

    fun containsInner(item: BaseContactItem, selectInfo: ContactItemInner): Boolean {
        val selectItems = findSelectedItem(item) ?: return false
        // Outside detail mode, equality alone decides. In detail mode the stored number must also
        // have the same mobileType.
        return if (isDetailMode()) {
            (selectItems as ContactItem).selectedMobile
                .any { it == selectInfo && (it as? ContactItemInner)?.mobileType == selectInfo.mobileType }
        } else {
            (selectItems as ContactItem).selectedMobile.contains(selectInfo)
        }
    }

    fun getAllSelected(): List<BaseContactItem> = arrayListOf<BaseContactItem>().apply {
        addAll(selectedItems)
        addAll(selectedGroups)
    }

    fun getSelectedMobiles(): List<String> {
        // A set, so a number shared by several contacts appears only once. The order of the result
        // is not kept, and null numbers are dropped.
        val itemList = HashSet<String>()
        selectedItems.forEach { selectedItem ->
            val selectedMobile = (selectedItem as ContactItem).selectedMobile
            itemList.addAll(
                selectedMobile
                    .mapNotNull { mobileItem -> mobileItem.mobile }
            )
        }
        return ArrayList(itemList)
    }

    fun clearAll() {
        selectedItems.clear()
        selectedGroups.clear()
        notifyChanged()
    }

    fun clearItems() {
        selectedItems.clear()
    }

    fun clearGroups() {
        selectedGroups.clear()
    }

    fun getSelectionLiveData(): MutableLiveData<Boolean> = selectionLiveData

    /**
     * Returns a new list, so callers can change it without touching the selection.
     */
    fun getItems(): List<BaseContactItem> = selectedItems.toMutableList()

    fun getGroups(): List<BaseContactItem> = selectedGroups.toMutableList()

    fun findSelectedItem(item: BaseContactItem): BaseContactItem? {
        // The set is chosen by itemType, so a department never matches a contact entry. The result
        // is the stored instance, which may be a different object that is equal to the argument.
        val selectedCollection = if (item.itemType == ItemTypes.DEPARTMENT) {
            selectedGroups
        } else {
            selectedItems
        }
        for (contact in selectedCollection) {
            if (item == contact) {
                return contact
            }
        }
        return null
    }

    fun addAlreadySelectedItems(alreadySelectedItems: MutableList<BaseContactItem>?) {
        alreadySelectedItems?.run {
            for (it in this) {
                // Routes by isGroup, not by itemType as addAlreadySelected does. Each add posts
                // its own signal before the final one.
                if (it.isGroup) addGroup(it) else addItem(it)
            }
            notifyChanged()
        }
    }

}
