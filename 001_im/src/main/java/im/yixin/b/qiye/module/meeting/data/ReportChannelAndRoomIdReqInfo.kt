/*
 * Carries a conference room ID together with a channel ID.
 */
package im.yixin.b.qiye.module.meeting.data

import java.io.Serializable

class ReportChannelAndRoomIdReqInfo : Serializable {
    var confRoomId: String? = null
    var channelId: String? = null
}
