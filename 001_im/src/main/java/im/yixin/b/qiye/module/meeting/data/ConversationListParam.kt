/*
 * Holds a timetag, the current time in milliseconds and an increment flag, with constants for full
 * versus incremental fetches.
 */
package im.yixin.b.qiye.module.meeting.data

import java.io.Serializable

class ConversationListParam : Serializable {
    var timetag: Long = 0
    var currentTime = 0L //当前时间戳，毫秒
    var increment = 0

    companion object {
        const val DATA_ALL = 0 //获取全量数据
        const val DATA_APPEND = 1 //获取增量部分
    }
}
