/*
 * Holds one user-info list response bound from JSON: the ul and cl lists, timetag, icons and the
 * next flag.
 */
package im.yixin.b.qiye.network.http.res

import java.io.Serializable

class GetUserInfoListResInfo : Serializable {
    var ul: ArrayList<UserResInfo>? = null
    var cl: ArrayList<ContactResInfo>? = null
    var timetag: Long = 0
    var icons: String? = null
    var next: Boolean = false

    companion object {

        private const val serialVersionUID = -7004466949630745376L
    }
}
