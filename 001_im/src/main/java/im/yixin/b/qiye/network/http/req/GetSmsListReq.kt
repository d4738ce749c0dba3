/*
 * Serializable fetch body; lastFetchTime defaults to 0 until a stored time is set.
 */
package im.yixin.b.qiye.network.http.req

import java.io.Serializable

class GetSmsListReq : Serializable {
    var lastFetchTime: Long = 0
}
