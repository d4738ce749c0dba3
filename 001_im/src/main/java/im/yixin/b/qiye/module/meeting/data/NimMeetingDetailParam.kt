/*
 * Request parameter naming one meeting by its nimConfId, which may be null.
 */
package im.yixin.b.qiye.module.meeting.data

import java.io.Serializable

class NimMeetingDetailParam : Serializable {
    var nimConfId: String? = null
}
