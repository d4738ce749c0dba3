/*
 * Gives callers a single object for SIP phone features. Number conversion and contact search go
 * through sipPlugin, which is read from PluginCenter once. When that plugin is absent, these calls
 * fall back to the input unchanged or to false. The busy and meeting checks instead ask the
 * conversation plugin on every call. A missing conversation plugin counts as false for both.
 */
package com.netease.service.sip

import android.app.Activity
import android.content.Context

import androidx.fragment.app.FragmentActivity

import com.netease.service.PluginCenter
import com.netease.service.SipPlugin

import java.util.ArrayList

object SipPluginHelper {
    /**
     * This is evaluated once, when the object is first initialized. A SIP plugin registered in
     * PluginCenter after that point is never seen here.
     */
    val sipPlugin: SipPlugin? = PluginCenter.getSipPlugin()
    @JvmStatic
    fun geSipAccount(): String {
        return ""
    }

    @JvmStatic
    fun getConfrerncePhone(): String {
        return ""
    }
    @JvmStatic
    fun hangUp(reason: Int) {}
    @JvmStatic
    fun enableSoud(ring: Boolean) {}

    @JvmStatic
    fun isSipLineBusy(): Boolean {
        // With no conversation plugin, or a null answer from it, the line is reported as not busy.
        return PluginCenter.getConversationPlugin()?.checkIsSipCalling()?:false
    }

    @JvmStatic
    fun startSipService(context: Context) {}
    @JvmStatic
    fun cancelCurrentCall() {}

    @JvmStatic
    fun onActivityDestoryed(activity: Activity) {}

    @JvmStatic
    fun onLogOut() {}
    @JvmStatic
    fun sipLogOut() {}

    @JvmStatic
    fun sipMeetingRequest() {}

    /**
     * When sipPlugin is null, the input is returned unchanged. The same holds for obtainPbxPhone
     * and both number formats, phoneNumberFormat and normalizedPhoneNumberFormat.
     */
    fun convert057NumtoPbxUse(sipNumber: String): String {
        return sipPlugin?.convert057NumtoPbxUse(sipNumber)?:sipNumber
    }

    fun obtainPbxPhone(phxPhone: String): String {
        return sipPlugin?.obtainPbxPhone(phxPhone)?:phxPhone
    }

    fun phoneNumberFormat(s: String): String {
        return sipPlugin?.phoneNumberFormat(s)?:s
    }

    @JvmStatic
    fun normalizedPhoneNumberFormat(sipNumber: String): String {
        return sipPlugin?.normalizedPhoneNumberFormat(sipNumber) ?: sipNumber
    }

    @JvmStatic
    fun createSipObserver(): SipServiceObserverInterface? {
        return null
    }

    @JvmStatic
    fun fetchConversationList(b: Boolean) {}

    /**
     * All arguments pass straight to the plugin. The caller-owned result list and idHashSet map
     * are handed over as they are. With no plugin, both collections stay untouched and false is
     * returned.
     */
    fun searchFilterBySimpleName(searchKey: String, guid: String, realName: String, pbxPhoneForShowAndSearch: String, pbxPhoneForUse: String, bindMobile: String, nameT9Code: String, nameSimpleT9Code: String, result: MutableList<SearchContactInterface>, typeSystem: Int, idHashSet: MutableMap<String, SearchContactInterface>): Boolean {
        return sipPlugin?.searchFilterBySimpleName(searchKey, guid, realName, pbxPhoneForShowAndSearch, pbxPhoneForUse, bindMobile,nameT9Code, nameSimpleT9Code, result, typeSystem, idHashSet)?:false
    }

    fun searchFilterByName(searchKey: String, guid: String, realName: String, pbxPhoneForShowAndSearch: String, pbxPhoneForUse: String, bindMobile: String, nameT9Code: String, nameSimpleT9Code: String, result: MutableList<SearchContactInterface>, typeSystem: Int, idHashSet: MutableMap<String, SearchContactInterface>): Boolean {
        return sipPlugin?.searchFilterByName(searchKey, guid, realName, pbxPhoneForShowAndSearch, pbxPhoneForUse, bindMobile,nameT9Code, nameSimpleT9Code, result, typeSystem, idHashSet)?:false
    }

    /**
     * Unlike the two name-based filters, this one takes no bindMobile argument. The remaining
     * arguments are forwarded in the same order.
     */
    fun searchFilterByPhoneNumber(searchKey: String, guid: String, realName: String, pbxPhoneForShowAndSearch: String, pbxPhoneForUse: String, nameT9Code: String, nameSimpleT9Code: String, result: MutableList<SearchContactInterface>, typeSystem: Int, idHashSet: MutableMap<String, SearchContactInterface>): Boolean {
        return sipPlugin?.searchFilterByPhoneNumber(searchKey, guid, realName, pbxPhoneForShowAndSearch, pbxPhoneForUse, nameT9Code, nameSimpleT9Code, result, typeSystem, idHashSet)?:false
    }

    @JvmStatic
    fun doMakeCall(activity: Activity, pbxPhone: String, name: String) {}
    @JvmStatic
    fun doMakeCall(activity: Activity, pbxPhone: String, meetingCode: String, name: String) {}
    @JvmStatic
    fun doMakeCall(activity: Activity, pbxPhone: String) {}

    @JvmStatic
    fun doMakeCallAndEnterSipCallActivity(context: Activity, callNumber: String) {}

    @JvmStatic
    fun startSipCall(context: Context) {
    }

    @JvmStatic
    fun startSipCall(context: Context, callNumber: String): Boolean {
        return false
    }
    @JvmStatic
    fun startMeetingAttendeeActivity(context: Context, names: ArrayList<String>) {}
    @JvmStatic
    fun startAppointmentNimMeetingActivity(messageActivity: Activity, confId: Long) {}

    @JvmStatic
    fun startInputMobileInviteActivity(activity: FragmentActivity) {}

    @JvmStatic
    fun isSipMeeting(): Boolean {
        // Same pattern as isSipLineBusy: the conversation plugin is queried on each call. A
        // missing plugin or a null result gives false.
        return PluginCenter.getConversationPlugin()?.currentSipIsMeeting()?:false
    }
}
