/*
 * Serializable wrapper holding a nullable list of NimMeetingDetail entries.
 */
package im.yixin.b.qiye.module.meeting.data

import java.io.Serializable

class NimAwaitMeetingList : Serializable {
    var list: List<NimMeetingDetail>? = null
}
