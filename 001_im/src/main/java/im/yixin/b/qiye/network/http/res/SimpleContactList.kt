package im.yixin.b.qiye.network.http.res

import java.io.Serializable

/**
 * 成员接口返回。
 */
data class SimpleContactList(
        var list: ArrayList<ContactResInfo>? = null
) : Serializable
