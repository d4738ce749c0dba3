/*
 * Serializable body holding message ids, used for both deleting and resending.
 */
package im.yixin.b.qiye.network.http.req

import java.io.Serializable

class DeleteSmsReq : Serializable {
    var smsIds: List<Int>? = null
}
