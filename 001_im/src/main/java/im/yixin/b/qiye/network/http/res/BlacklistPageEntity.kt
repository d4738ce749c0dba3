/*
 * Serializable page of blacklisted users, which defaults to an empty list, no more pages and page
 * 1.
 */
package im.yixin.b.qiye.network.http.res

import java.io.Serializable

data class BlacklistPageEntity(
    var dataList: List<BlackListUserEntity> = listOf(),
    var hasMore: Boolean = false,
    var currentPage: Int = 1
) : Serializable
