/*
 * Call-result tip for the listed accounts, exposing its status through MeetingChatTipsInterface;
 * status and mediaType take the companion codes.
 */
package im.yixin.b.qiye.module.meeting.data

import com.netease.service.meeting.MeetingChatTipsInterface
import java.io.Serializable

class NimMeetingAVChatTips : Serializable, MeetingChatTipsInterface {
    var accounts: List<String>? = null
    /**
     * Defaults to 1, which equals STATUS_REJECT.
     */
    var status = 1
    var totalTimeMillis: Long = 0
    var mediaType = 0 //0-未知，1-音频，2-视频

    /**
     * Returns status unchanged, so the interface sees the same STATUS_ codes.
     */
    override fun getInnerStatus(): Int = status

    companion object {
        // 拒绝
        const val STATUS_REJECT = 1
        // 无响应
        const val STATUS_NORESP = 2
        // 完成
        const val STATUS_FINISHED = 3
        // 占线中
        const val STATUS_BUSY = 4

        // 语音
        const val MEDIA_TYPE_AUDIO = 1
        // 视频
        const val MEDIA_TYPE_VIDEO = 2
    }
}
