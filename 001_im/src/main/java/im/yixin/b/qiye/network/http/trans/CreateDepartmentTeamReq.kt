/*
 * Serializable request body carrying department ids and a name as nullable strings.
 */
package im.yixin.b.qiye.network.http.trans

import java.io.Serializable

class CreateDepartmentTeamReq : Serializable {
    var departmentIds:String? = null
    var nimName:String? = null
}
