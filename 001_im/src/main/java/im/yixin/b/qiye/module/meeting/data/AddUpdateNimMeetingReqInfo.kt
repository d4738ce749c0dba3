/*
 * Request body with a meeting's subject, description, room, attendees, and planned start, end and
 * reminder times; nimType starts at 1.
 */
package im.yixin.b.qiye.module.meeting.data

import java.io.Serializable

class AddUpdateNimMeetingReqInfo : Serializable {
    var nimConfId: String? = null
    var nimType = 1
    var subject: String? = null //标题
    var confRoomId: String? = null //Nim聊天室ID
    var content: String? = null //会议描述
    var estStartTime: Long = 0 //预约时的预计会议开始时间
    var estEndTime: Long = 0 //预约时预计会议结束时间
    var confUsers: String? = null //与会者Id
    var noticeTime: Long = 0 //提醒时间
}
