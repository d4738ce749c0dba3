/*
 * Builds the local welcome tip for the customer service assistant's one-to-one session and
 * recognises that account by comparing it with a fixed user id. The tip takes its localized
 * description text from app resources. It is left out of the unread count and marked as an
 * incoming draft.
 */
package im.yixin.biz.qiye.module.recent

import com.netease.nimlib.sdk.msg.MessageBuilder
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig
import com.netease.nimlib.sdk.msg.model.IMMessage

import im.yixin.b.qiye.model.cache.AppCache
import im.yixin.b.qiye.module.contact.card.SpecialContactEnum
import im.yixin.qiye.R

object CustomerServiceHelper {

    /**
     * 创建客服小助手欢迎语
     */
    fun createCustomerServiceTip(): IMMessage {
        val message = MessageBuilder.createTipMessage(
            SpecialContactEnum.CUSTOMER_SERVICE.userId,
            SessionTypeEnum.P2P
        )
        message.content = AppCache.getContext().getString(R.string.customer_service_desc)
        val config = CustomMessageConfig()
        // Keeps the welcome tip from raising the session's unread badge.
        config.enableUnreadCount = false
        message.config = config
        message.status = MsgStatusEnum.draft
        message.direct = MsgDirectionEnum.In
        return message
    }

    /**
     * 判断是否为客服小助手
     */
    @JvmStatic
    fun isCustomerService(account: String): Boolean =
        SpecialContactEnum.CUSTOMER_SERVICE.userId == account

}
