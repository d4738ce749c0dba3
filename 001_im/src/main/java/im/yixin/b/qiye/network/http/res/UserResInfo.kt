/*
 * Serializable holder for one nullable string and two integers, defaulting to null and 0.
 */
package im.yixin.b.qiye.network.http.res

import java.io.Serializable

class UserResInfo : Serializable {
    var i:String? = null
    var s:Int = 0
    var u:Int = 0
}
