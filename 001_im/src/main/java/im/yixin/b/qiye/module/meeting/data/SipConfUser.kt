/*
 * Serializable conference participant with a contact ID, name and extension; type and selected are
 * transient picker state that Java serialization skips.
 */
package im.yixin.b.qiye.module.meeting.data

import java.io.Serializable

class SipConfUser : Serializable {
    var userType = 1

    var userId: Long = 0
    var contactId: String? = null // 通讯录id
    var userName: String? = null
    var extraNum: String? = null
    var channel: String? = null

    // 下面是自定义数据字段
    @Transient
    var type = 0

    @Transient
    var selected = false // 是否选中

    /**
     * Copies the six serialized fields into a new object; type and selected stay at their defaults
     * of 0 and false.
     */
    fun clone(): SipConfUser {
        val newUser = SipConfUser()
        newUser.userType = userType
        newUser.userId = userId
        newUser.contactId = contactId
        newUser.userName = userName
        newUser.extraNum = extraNum
        newUser.channel = channel
        return newUser
    }

    companion object {
        const val TYPE_SYSTEM = 1 // 选中的系统人员
        const val TYPE_MEMBER = 2 // 选中的系统成员
        const val TYPE_ADD = 1 // 点击添加新增长的外部成员

        const val TYPE_EXTERN = 2 // 外部联系人
    }
}
