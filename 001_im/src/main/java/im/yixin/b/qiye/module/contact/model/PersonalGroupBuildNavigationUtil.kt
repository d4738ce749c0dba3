/*
 * Builds a one-entry navigation root from the super department of the fixed id "0", converting
 * departments with toContactNavigation.
 */
package im.yixin.b.qiye.module.contact.model

import im.yixin.b.qiye.module.contact.DepartmentDataCache
import im.yixin.qiye.module.selector.SelectableGroup
import java.util.LinkedList

object PersonalGroupBuildNavigationUtil {
    @JvmStatic
    fun buildRoot(): LinkedList<SelectableGroup> {
        val productList = LinkedList<SelectableGroup>()
        // Every call asks the cache for the same id, so the result changes only with
        // DepartmentDataCache's contents.
        val rootDepart = DepartmentDataCache.getInstance().getSuperDepartment("0")
        productList.add(rootDepart.toContactNavigation())
        return productList
    }

    @JvmStatic
    fun covertDepartToContactNavigation(department: Department): SelectableGroup{
        return department.toContactNavigation()
    }
}
