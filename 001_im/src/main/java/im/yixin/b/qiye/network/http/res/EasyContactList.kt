package im.yixin.b.qiye.network.http.res

import java.io.Serializable

/**
 * 通讯录列表元数据。
 */
data class EasyContactList(
        var contacts: List<EasyContact>? = null
        , var version: String? = null
        , var hasMore: Boolean = false
) : Serializable {
}
