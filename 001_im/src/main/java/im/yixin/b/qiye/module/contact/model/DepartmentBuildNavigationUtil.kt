/*
 * Turns a department into a one-entry navigation root of SelectableGroup items, each built by
 * toContactNavigation with type 7 and the department's id and name.
 */
package im.yixin.b.qiye.module.contact.model

import im.yixin.b.qiye.module.contact.DepartmentDataCache
import im.yixin.qiye.module.selector.SelectableGroup
import java.util.LinkedList

object DepartmentBuildNavigationUtil {

    @JvmStatic
    fun buildRoot(id: String): LinkedList<SelectableGroup> {
        val productList = LinkedList<SelectableGroup>()
        // The single entry is whatever department getSuperDepartment returns for id, not a lookup
        // of id itself.
        val rootDepart = DepartmentDataCache.getInstance().getSuperDepartment(id)
        productList.add(rootDepart.toContactNavigation())
        return productList
    }

    @JvmStatic
    fun covertDepartToContactNavigation(department: Department): SelectableGroup{
        return department.toContactNavigation()
    }

}
