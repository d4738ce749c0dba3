/*
 * Serializable meeting record with room, attendee, creator and scheduled or actual times.
 * getInnerState exposes state to NimMeetingDetailInterface, and confType and state are compared
 * against the companion constants.
 */
package im.yixin.b.qiye.module.meeting.data

import com.netease.service.meeting.NimMeetingDetailInterface
import java.io.Serializable

class NimMeetingDetail : Serializable, NimMeetingDetailInterface {
    var id: Long = 0
    var nimConfId: String? = null
    var pbxConfId: String? = null
    var companyId: Long = 0
    var subject: String? = null
    var confUser: String? = null
    var confUsers: String? = null
    var content: String? = null
    var confRoomId: String? = null
    var confType = 1 // 1-即时；2-预约
    var state = 1 // 1-正常；2-删除；3-取消
    /**
     * Unlike state, confState starts at 0 and has no constants here.
     */
    var confState = 0
    var creator: Long = 0
    var creatorName: String? = null
    var createTime: Long = 0
    var updator: Long = 0
    var updateTime: Long = 0
    var startTime: Long = 0
    var endTime: Long = 0
    var estStartTime: Long = 0
    var estEndTime: Long = 0
    var noticeTime: Long = 0
    /**
     * Attendees as SipConfUser objects, kept apart from the confUsers string.
     */
    var userList: List<SipConfUser>? = null

    override fun getInnerState(): Int = state

    companion object {
        const val STATE_NORMAL = 1
        const val STATE_REMOVE = 2
        const val STATE_CANCEL = 3

        const val CONF_TYPE_INSTANT = 1
        const val CONF_TYPE_APPOINTMENT = 2
    }
}
