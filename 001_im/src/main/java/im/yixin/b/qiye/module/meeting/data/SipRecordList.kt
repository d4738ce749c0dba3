/*
 * Serializable wrapper holding a nullable list of SipRecord entries.
 */
package im.yixin.b.qiye.module.meeting.data

import java.io.Serializable

class SipRecordList : Serializable {
    var list: List<SipRecord>? = null
}
