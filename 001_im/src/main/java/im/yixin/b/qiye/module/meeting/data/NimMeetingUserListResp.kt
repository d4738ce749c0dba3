/*
 * Serializable wrapper holding a nullable list of NimMeetingUser entries.
 */
package im.yixin.b.qiye.module.meeting.data

import java.io.Serializable

class NimMeetingUserListResp : Serializable {
    var list: List<NimMeetingUser>? = null
}
