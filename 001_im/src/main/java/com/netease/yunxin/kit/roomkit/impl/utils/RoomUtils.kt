/*
 * Supplies the two custom tags for chatroom notification messages: once as a text expression
 * naming either tag, and once as a one-element JSON array chosen by role.
 */
package com.netease.yunxin.kit.roomkit.impl.utils

import android.text.TextUtils
import org.json.JSONArray

internal object RoomUtils {
    /**
     * 聊天室消息通知自定义的两个标签
     */
    val chatroomNotifyTags: String
        get() = """ {"tag": "2E57BC78A5854B26AD3C"} or {"tag": "ADA39917066A48989A77"}"""

    /**
     * 获取聊天室消息通知自定义的标签
     *
     * @param role 面向的角色
     */
    fun getChatroomTags(role: String?): String {
        // Any other role, including null, gets the array holding the second tag.
        return if (TextUtils.equals("2E57BC78A5854B26AD3C", role)) {
            JSONArray().apply {
                put("2E57BC78A5854B26AD3C")
            }.toString()
        } else {
            JSONArray().apply {
                put("ADA39917066A48989A77")
            }.toString()
        }
    }
}
