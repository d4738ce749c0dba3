/*
 * Declares a plugin contract over BasePlugin: members take a Context, account or JSON object and
 * yield TeamAVChatTipsInterface values, booleans or side effects, and implementers inherit
 * BasePlugin's empty login hooks.
 */
package com.netease.service

import android.content.Context
import com.alibaba.fastjson.JSONObject
import com.netease.service.audiovideo.TeamAVChatTipsInterface

interface AVPlugin : BasePlugin {
    /**
     * Fixed default name; implementations keep it unless they override it.
     */
    override fun getPluginName(): String = "qiye_android_av"

    /**
     * allowChat check chat permission
     * */
    fun allowChat(allow: Boolean): Boolean?

    /**
     * setAccount set user account
     * */
    fun setAccount(account: String)

    fun setContext(context: Context)

    /**
     * 解析群音视频的通知
     */
    fun parseJsonToTeamAVChatTips(data: JSONObject): TeamAVChatTipsInterface

    /**
     * 发送群音视频tip
     */
    fun createTeamAVChatTips(teamId: String, type: Int, mediaType: Int, duration: Long, accounts: List<String>?): TeamAVChatTipsInterface

    /**
     * Shorter overload with no team id, duration or account list, returning the same tips type.
     */
    fun createTeamAVChatTips(type: Int, mediaType: Int): TeamAVChatTipsInterface

    fun actCall(context: Context, number: String)

    /**
     * 获取音视频通话悬浮窗口是否存在
     */
    fun isAVFloatWindowDismiss(): Boolean

    fun commonROMPermissionApplyInternal(context: Context)
}
