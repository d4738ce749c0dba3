/*
 * Holds a page of conversation changes plus the paging flag and next fetch time, all bound from
 * JSON.
 */
package im.yixin.b.qiye.network.http.res

import com.alibaba.fastjson.annotation.JSONField
import java.io.Serializable
import app.sms.Conversation

class GetSmsChangeListRes : Serializable {

    @JSONField(name = "dataList")
    var sessionList: List<SessionServer>? = null
    var hasMore: Int = 0
    var nextFetchTime: Long = 0

    val isHasMore: Boolean
        get() = hasMore == 1

    class SessionServer {
        var targetType: Int = 0
        var targetId: String = ""

        var izTop: Int = 0 //置顶【0否 1是】
        var lastReadMsgTime: Long = 0

        val isOnTop: Boolean
            get() = izTop == 1

        val idAsKey: String
            get() = Conversation.toKey(targetId, targetType == 2)
    }
}
