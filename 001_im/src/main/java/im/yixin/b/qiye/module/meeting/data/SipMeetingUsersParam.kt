/*
 * Mute or unmute request for the given users of a meeting; type stays -1 until set to TYPE_MUTE or
 * TYPE_CANCEL_MUTE.
 */
package im.yixin.b.qiye.module.meeting.data

import java.io.Serializable

class SipMeetingUsersParam : Serializable {
    var id: Long = 0 //会议ID
    var confUsers: String? = null // 用户id
    var type = -1 // 操作类型，1-静音，2-取消静音

    companion object {
        const val TYPE_MUTE = 1
        const val TYPE_CANCEL_MUTE = 2
    }
}
