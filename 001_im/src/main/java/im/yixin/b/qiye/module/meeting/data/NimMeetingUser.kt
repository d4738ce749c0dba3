/*
 * Meeting participant row with live call state. createSipConfUser converts it to a SipConfUser,
 * and isOnline groups the userState codes.
 */
package im.yixin.b.qiye.module.meeting.data

import java.io.Serializable

class NimMeetingUser : Serializable {
    var id: Long = 0
    var confId: Long = 0
    var pbxConfId: String? = null
    var companyId: Long = 0
    var uiType: Int = UI_TYPE_NORMAL // 界面表示用，1-正常；-1-添加，表示添加用户
    var userId: Long = 0
    var userName: String? = null
    var extraNum: String? = null
    var channel: String? = null
    var userType: Int = 0
    var creator: Long = 0
    var updator: Long = 0
    var createTime: Long = 0
    var state: Int = 1

    //会议成员实时状态的属性
    var userState: Int = 0 //0-初始，1-等待，2-进行中，3-已结束，4-静音中，5-已拒绝

    var duration //通话时长
            : Long = 0

    /**
     * Copies userType, userId, userName and extraNum. contactId becomes the decimal text of
     * userId, so 42 gives "42". channel is not copied and stays null.
     */
    fun createSipConfUser(): SipConfUser {
        val newUser = SipConfUser()
        newUser.userType = userType
        newUser.contactId = userId.toString()
        newUser.userId = userId
        newUser.userName = userName
        newUser.extraNum = extraNum
        return newUser
    }

    /**
     * True for init, ringing, answered and muted (0, 1, 2, 4). Hangup (3), refuse (5) or any other
     * value gives false.
     */
    fun isOnline(): Boolean {
        return userState == USER_STATE_INIT || userState == USER_STATE_RINGING || userState == USER_STATE_ANSWER || userState == USER_STATE_MUTE
    }

    companion object {
        const val UI_TYPE_NORMAL = 1
        const val UI_TYPE_ADD = -1

        const val USER_STATE_INIT = 0 //初始化
        const val USER_STATE_RINGING = 1 //等待中
        const val USER_STATE_ANSWER = 2 //进行中
        const val USER_STATE_HANGUP = 3 //已结束
        const val USER_STATE_MUTE = 4 //静音中
        const val USER_STATE_REFUSE = 5 //已拒绝
    }
}
