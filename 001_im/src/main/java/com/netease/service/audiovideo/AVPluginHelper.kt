/*
 * Gives Java and Kotlin callers static entry points for audio/video features. Each forwarding
 * method fetches the plugin from PluginCenter.getAVPlugin() on every call and invokes it with a
 * safe call. When no plugin is available, the call does nothing and a fallback value is returned
 * instead. The object has no fields, so the helper keeps no state between calls.
 */
package com.netease.service.audiovideo

import android.content.Context

import com.alibaba.fastjson.JSONObject
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.netease.service.PluginCenter
import com.netease.service.nim.NimBaseAction
import com.netease.service.nim.RemoteInterface

object AVPluginHelper {

    @JvmStatic
    fun actCall(context: Context, number: String) {
        PluginCenter.getAVPlugin()?.actCall(context, number)
    }

    @JvmStatic
    fun commonROMPermissionApplyInternal(context: Context) {
        PluginCenter.getAVPlugin()?.commonROMPermissionApplyInternal(context)
    }

    @JvmStatic
    fun allowChat(isIgnoreUserStatus: Boolean): Boolean {
        // Falls back to true when no plugin is available, so chat stays allowed rather than
        // blocked.
        return PluginCenter.getAVPlugin()?.allowChat(isIgnoreUserStatus) ?: true
    }

    /**
     * Lost silently if called while no plugin is available; nothing is queued for later.
     */
    @JvmStatic
    fun setAccount(account: String) {
        PluginCenter.getAVPlugin()?.setAccount(account)
    }

    @JvmStatic
    fun setContext(context: Context) {
        PluginCenter.getAVPlugin()?.setContext(context)
    }

    @JvmStatic
    fun outGoingCall(messageActivity: Context, message: IMMessage) {

    }

    @JvmStatic
    fun nimAVChatAction(): NimBaseAction? {
        return null
    }

    @JvmStatic
    fun nimTeamAVChatAction(): NimBaseAction? {
        return null
    }

    @JvmStatic
    fun onReceiveRemoteFromMain(context: Context, remote: RemoteInterface) {

    }

    @JvmStatic
    fun startVideoCall(context: Context, account: String, displayName: String) {

    }

    @JvmStatic
    fun startAudioCall(context: Context, account: String, displayName: String) {

    }

    @JvmStatic
    fun getAVMsgStatus(message: IMMessage): AVMsgStatus {
        throw NotImplementedError("An operation is not implemented: " + "Not yet implemented")
    }

    @JvmStatic
    fun hasPermission(): Boolean {
        return true
    }

    @JvmStatic
    fun isTeamAVMessage(attachment: MsgAttachment?): Boolean {
        return false
    }

    @JvmStatic
    fun getAVChatDigest(attachment: MsgAttachment): String {
        return "视频通话"
    }

    @JvmStatic
    fun getTeamAVCustomMsg(Attachment: MsgAttachment): String? {
        return "语音通话"
    }

    @JvmStatic
    fun isAudio(message: IMMessage): Boolean {
        return false
    }

    @JvmStatic
    fun isAVChatMessage(attachment: MsgAttachment?): Boolean {
        return false
    }

    @JvmStatic
    fun filterNetCallMessage(imMessage: IMMessage): Boolean {
        return false
    }

    @JvmStatic
    fun initNimAVModelView(context: Context) {

    }

    @JvmStatic
    fun isAVChatActivity(Context: Context): Boolean {
        return false
    }

    //团队音视频需要的方法
    @JvmStatic
    fun createTeamAVChatTips(startOrStop: Int, teamAVChatType: Int): TeamAVChatTipsInterface? {
        // Returns null when no plugin is available, so callers must check before using the tips.
        return PluginCenter.getAVPlugin()?.createTeamAVChatTips(startOrStop, teamAVChatType)
    }

    /**
     * Overload that builds tips from a team id, attach and stop types, duration and account list,
     * all passed to the plugin unchanged.
     */
    @JvmStatic
    fun createTeamAVChatTips(
            teamId: String, attachType: Int, stopType: Int, duration: Long, accounts: List<String>
    ): TeamAVChatTipsInterface? {
        return PluginCenter.getAVPlugin()?.createTeamAVChatTips(teamId, attachType, stopType, duration, accounts)
    }

    @JvmStatic
    fun parseJsonToTeamAVChatTips(data: JSONObject): TeamAVChatTipsInterface? {
        // Parsing of the fastjson object is left wholly to the plugin; null comes back when none
        // is available.
        return PluginCenter.getAVPlugin()?.parseJsonToTeamAVChatTips(data)
    }
}
