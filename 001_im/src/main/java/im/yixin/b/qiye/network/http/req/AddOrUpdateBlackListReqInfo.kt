/*
 * Serializable blacklist request, where operateType 1 means add and any other value counts as not
 * adding.
 */
package im.yixin.b.qiye.network.http.req

import java.io.Serializable

data class AddOrUpdateBlackListReqInfo(
    val userId: String,
    val operateType: Int
) : Serializable

fun AddOrUpdateBlackListReqInfo.isAddBlacklist(): Boolean {
    return operateType == 1
}
