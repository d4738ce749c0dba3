package com.netease.service

import android.content.Context
import android.view.View

interface TracePlugin : BasePlugin {
    /**
     * Page ids for the pageId argument of tracePage. FRIENDS_LIST and COLLGUAGE_LIST carry the
     * same doc text but distinct values.
     */
    companion object {
        /**
         * 全局搜索页
         */
        val GLOBAL_SEACH = "GLOBAL_SEARCH"

        /** 会话详情页 */
        val MESSAGE_INFO = "MESSAGE_INFO"

        /** 短信详情页 */
        val SMS_DETAIL = "SMS_DETAIL"

        /** 通话记录详情页 */
        val CALL_LOG_DETAIL = "CALL_LOG_DETAIL"

        /** 通讯录主页 */
        val CONTACT_LIST = "CONTACT_LIST"

        /** 同事主页 */
        val FRIENDS_LIST = "FRIENDS_LIST"

        /** 同事主页 */
        val COLLGUAGE_LIST = "COLLGUAGE_LIST"
    }

    /**
     * view is typed Any, so any page host can be passed. param may be null when no extra data is
     * needed.
     */
    fun tracePage(view: Any, pageId: String, param: Map<String, Any?>?)

    /**
     * 跟踪点击事件
     *
     * @param context  Context，用于获取所属Activity
     * @param eventId  需要跟踪的元素Key
     * @param param    业务上需要的其他参数,如消息ID等
     */
    fun traceClick(context: Context, eventId: String, param: Map<String, Any?>?)

    /**
     * 跟踪点击事件
     *
     * @param view     需要跟踪的View
     * @param eventId  需要跟踪的元素Key
     * @param param    业务上需要的其他参数,如消息ID等
     */
    fun traceClick(view: View, eventId: String, param: Map<String, Any?>?)

    /**
     * 跟踪View的显示和隐藏事件
     *
     * @param view     需要跟踪的View
     * @param eventId  需要跟踪的元素Key
     * @param param    业务上需要的其他参数,如消息ID等
     */
    fun traceView(view: View, eventId: String, param: Map<String, Any?>?)

    /**
     * 跟踪列表的Item的曝光事件
     *
     * @param view     需要跟踪的ListView
     * @param eventId  标记key
     * @param param    业务上需要的其他参数,如消息ID等
     */
    fun traceViewExposure(view: View, eventId: String, param: Map<String, Any?>?)
}
