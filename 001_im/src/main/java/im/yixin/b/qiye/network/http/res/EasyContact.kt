package im.yixin.b.qiye.network.http.res

import java.io.Serializable

/**
 * 元数据。
 */
data class EasyContact(
        var c: String? = null
        , var d: String? = null
        , var g: String? = null
        , var s: Int = 0
        , var ut: Long = 0
) : Serializable {
}
