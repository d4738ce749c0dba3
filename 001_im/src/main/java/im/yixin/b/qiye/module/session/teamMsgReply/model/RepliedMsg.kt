/*
 * Serializable, mutable summary of the message being replied to. All String fields start null and
 * msgType starts at 0, which equals MSG_TYPE_TEXT; the companion constants cover types 0 to 3.
 */
package im.yixin.b.qiye.module.session.teamMsgReply.model

import java.io.Serializable

/**
 * 用于存储被回复消息的简介
 */
class RepliedMsg : Serializable {
    // 作者
    var uid: String? = null
    // 消息类型
    var msgType: Int = 0
    // 消息简介
    var brief: String? = null
    // 消息id
    var msgId: String? = null

    var localThumbPath: String? = null
    var source: String? = null
    var msgContent: Map<String, String>? = null


    var isInnerMsg: Boolean = false
    var referenceMessage: String? = null

    companion object {
        const val MSG_TYPE_TEXT = 0
        const val MSG_TYPE_PICTURE = 1
        const val MSG_TYPE_VIDEO = 2
        const val MSG_TYPE_FILE = 3
    }
}
