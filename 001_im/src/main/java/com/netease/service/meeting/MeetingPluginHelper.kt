package com.netease.service.meeting

import android.app.Activity
import android.content.Context

import androidx.core.util.Consumer
import androidx.fragment.app.FragmentActivity

import com.alibaba.fastjson.JSONObject
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment
import com.netease.service.PluginCenter

import kotlin.jvm.JvmStatic

object MeetingPluginHelper {
    @JvmStatic
    fun startAppointmentNimMeetingActivity(messageActivity: Context, nimConfId: String, nimRoomId: String) {
        PluginCenter.getMeetingPlugin()?.startAppointmentMeetingActivity(messageActivity, nimConfId,nimRoomId)
    }
    @JvmStatic
    fun startAppointmentNimMeetingActivity(activity: Activity, hasSMSNotify: Boolean) {
        PluginCenter.getMeetingPlugin()?.startAppointmentMeetingActivity(activity,hasSMSNotify)
    }
    @JvmStatic
    fun addBaseActivityRef(context: Activity) {
        PluginCenter.getMeetingPlugin()?.addBaseActivityRef(context)
    }
    @JvmStatic
    fun allowChat(param: Boolean): Boolean {
        return PluginCenter.getMeetingPlugin()?.allowChat(param) ?: true
    }
    @JvmStatic
    fun authNimMeetingUser(activity: FragmentActivity) {
        PluginCenter.getMeetingPlugin()?.authNimMeetingUser(activity)
    }
    @JvmStatic
    fun checkMeetingConfUsersContainSelf(meetingDetail: NimMeetingDetailInterface): Boolean {
        return PluginCenter.getMeetingPlugin()?.checkMeetingConfUsersContainSelf(meetingDetail) ?: false
    }
    @JvmStatic
    fun commonROMPermissionApplyInternal(context: Context) {
        PluginCenter.getMeetingPlugin()?.commonROMPermissionApplyInternal(context)
    }
    @JvmStatic
    fun createMeetingChatTips(status: Int, durationMillis: Long): MeetingChatTipsInterface? {
        return PluginCenter.getMeetingPlugin()?.createMeetingChatTips(status, durationMillis)
    }
    @JvmStatic
    fun createMeetingObserver(): NimMeetingServiceObserverInterface? {
        return PluginCenter.getMeetingPlugin()?.createMeetingObserver()
    }
    @JvmStatic
    fun currentP2P(): Boolean {
        return PluginCenter.getMeetingPlugin()?.currentP2P() ?: false
    }
    @JvmStatic
    fun doEnterMeetingFromMsg(context: Context, attach: MsgAttachment) {
        PluginCenter.getMeetingPlugin()?.doEnterMeetingFromMsg(context, attach)
    }
    @JvmStatic
    fun hangUpCurrentCall(callback: Consumer<Void>?) {
        PluginCenter.getMeetingPlugin()?.hangUpCurrentCall(callback)
    }
    @JvmStatic
    fun initNimAVModelView(context: Context) {
        PluginCenter.getMeetingPlugin()?.initNimAVModelView(context)
    }
    @JvmStatic
    fun isBusy(): Boolean {
        return PluginCenter.getMeetingPlugin()?.isBusy() ?: false
    }
    @JvmStatic
    fun isTeamAVChatting(): Boolean {
        return false
    }
    @JvmStatic
    fun joinToMeeting(activity: FragmentActivity) {
        PluginCenter.getMeetingPlugin()?.joinToMeeting(activity)
    }
    @JvmStatic
    fun nimAVChatAction(): Any {
        TODO("Not yet implemented")
    }
    @JvmStatic
    fun nimMeetingQueryDetail(nimConfId: String) {
        PluginCenter.getMeetingPlugin()?.nimMeetingQueryDetail(nimConfId)
    }
    @JvmStatic
    fun parseJsonToMeetingChatTips(data: JSONObject): MeetingChatTipsInterface? {
        return PluginCenter.getMeetingPlugin()?.parseJsonToMeetingChatTips(data)
    }
    @JvmStatic
    fun resumePendingCall(context: Context) {
        PluginCenter.getMeetingPlugin()?.resumePendingCall(context)
    }
    @JvmStatic
    fun startAVCall(context: Context, account: String): MeetingStartInterface? {
        return PluginCenter.getMeetingPlugin()?.startAVCall(context, account)
    }
    @JvmStatic
    fun startImmediateMeeting(activity: FragmentActivity) {
        PluginCenter.getMeetingPlugin()?.startImmediateMeeting(activity)
    }
    @JvmStatic
    fun startMeetingHome(activity: FragmentActivity) {
        PluginCenter.getMeetingPlugin()?.startMeetingHome(activity)
    }
    @JvmStatic
    fun startP2PNimAVChatActivity(activity: Activity, account: String) {
        PluginCenter.getMeetingPlugin()?.startP2PNimAVChatActivity(activity, account)
    }

}
