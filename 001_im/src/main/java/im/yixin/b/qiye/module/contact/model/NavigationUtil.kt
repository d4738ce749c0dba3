/*
 * Builds the one-entry root list that starts a contact navigation path, picking the entry by item
 * type; departments are converted with toContactNavigation, other sources get a fixed
 * DefaultContactNavigation.
 */
package im.yixin.b.qiye.module.contact.model

import im.yixin.b.qiye.module.contact.DepartmentDataCache
import im.yixin.qiye.module.selector.SelectableGroup
import java.util.LinkedList

object NavigationUtil {

    @JvmStatic
    fun buildRoot(itemType: Int, id: String?): LinkedList<SelectableGroup> {
        val productList = LinkedList<SelectableGroup>()
        // Types 6, 13 and 15 each get a fixed label, with id "0" only for 13; any other type, such
        // as 7, looks up the super department of id.
        when (itemType) {
            6 -> productList.add(DefaultContactNavigation(itemType, "", "手机通讯录"))
            13 -> productList.add(DefaultContactNavigation(itemType, "0", "个人通讯录"))
            15 -> productList.add(DefaultContactNavigation(itemType, "", "我的好友"))
            else -> {
                val rootDepart = DepartmentDataCache.getInstance().getSuperDepartment(id)
                // When the cache returns null, the list comes back empty rather than holding a
                // placeholder.
                if(rootDepart != null){
                    productList.add(rootDepart.toContactNavigation())
                }
            }
        }
        return productList
    }

    @JvmStatic
    fun covertDepartToContactNavigation(department: Department): SelectableGroup{
        return department.toContactNavigation()
    }

}
