/*
 * Keeps a process-wide map from meeting id to status code, plus one temporary call id; ending a
 * meeting marks it ended and clears that id.
 */
package im.yixin.b.qiye.sipsdk.extension

import java.util.HashMap

object EcpSipMeetingManager {
    const val STATUS_UNKNOW: Int = -1
    const val STATUS_RUNNING: Int = 1
    const val STATUS_ENDED: Int = 2

    var tmpMeetingCallId: String? = null
        set(value) {
            field = value
        }

    val meetingStatus = HashMap<String, Int>()

    fun onMtgEnd(mtgId: String) {
        meetingStatus[mtgId] = STATUS_ENDED
        tmpMeetingCallId = null
    }

    fun queryStatus(mtgId: String): Int {
        // Ids never recorded yield STATUS_UNKNOW.
        return if (mtgId in meetingStatus) meetingStatus[mtgId] ?: STATUS_UNKNOW else  STATUS_UNKNOW
    }
}
