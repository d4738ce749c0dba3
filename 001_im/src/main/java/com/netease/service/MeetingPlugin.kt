/*
 * Declares the operations another module must provide for calls and meetings, so callers reach
 * that code only through this interface and the meeting interfaces imported here. Inputs are plain
 * Android types, identifier strings, a NIM message attachment or a fastjson JSONObject. Several
 * queries return nullable Booleans, so callers must treat null as a possible answer. Only
 * getPluginName has a body, so an implementation inherits it and must supply all the rest.
 */
package com.netease.service

import android.app.Activity
import android.content.Context

import androidx.core.util.Consumer
import androidx.fragment.app.FragmentActivity

import com.alibaba.fastjson.JSONObject
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment
import com.netease.service.meeting.MeetingChatTipsInterface
import com.netease.service.meeting.MeetingStartInterface
import com.netease.service.meeting.NimMeetingDetailInterface
import com.netease.service.meeting.NimMeetingServiceObserverInterface

interface MeetingPlugin : BasePlugin {
    fun actCall(context: Context, number: String)
    /**
     * The callback parameter is nullable, so callers may pass null when they need no notification.
     */
    fun hangUpCurrentCall(callback: Consumer<Void>?)
    fun resumePendingCall(context: Context)
    fun isBusy(): Boolean?
    fun isAVFloatWindowDismiss(): Boolean
    fun allowChat(allow: Boolean): Boolean?
    fun currentP2P(): Boolean?
    fun addBaseActivityRef(context: Activity)
    fun setContext(context: Context)
    fun initNimAVModelView(context: Context)
    fun createMeetingObserver(): NimMeetingServiceObserverInterface
    fun commonROMPermissionApplyInternal(context: Context)
    fun doEnterMeetingFromMsg(context: Context, attach: MsgAttachment)
    fun nimMeetingQueryDetail(nimConfId: String)
    fun checkMeetingConfUsersContainSelf(meetingDetail: NimMeetingDetailInterface): Boolean?

    fun authNimMeetingUser(activity: FragmentActivity)
    fun startMeetingHome(activity: FragmentActivity)
    fun startAppointmentMeetingActivity(activity: Context, hasSMSNotify: Boolean)
    /**
     * Overload of the method above, chosen by argument types: this one takes two id strings
     * instead of a Boolean.
     */
    fun startAppointmentMeetingActivity(
        messageActivity: Context,
        nimConfId: String,
        nimRoomId: String
    )
    fun startImmediateMeeting(activity: FragmentActivity)
    fun joinToMeeting(activity: FragmentActivity)

    fun parseJsonToMeetingChatTips(data: JSONObject): MeetingChatTipsInterface
    fun createMeetingChatTips(status: Int, durationMillis: Long): MeetingChatTipsInterface
    fun startAVCall(context: Context, account: String): MeetingStartInterface
    fun startP2PNimAVChatActivity(activity: Activity, account: String)


    override fun getPluginName(): String {
        return "qiye_android_meeting"
    }


}
