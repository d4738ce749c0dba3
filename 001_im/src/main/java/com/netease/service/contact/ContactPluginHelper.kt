/*
 * Forwards contact lookups, blacklist and friendship checks, table factories and screen launches
 * to whatever ContactPlugin PluginCenter returns at the moment of the call, so callers need not
 * handle a missing plugin. Every method fetches the plugin anew, either through the contactPlugin
 * property or from PluginCenter directly; nothing is cached or shared between calls. When the
 * plugin is absent, or when a method's id argument is null or empty, the method returns a neutral
 * value (null, false, 0, "" or an empty list) without reaching the plugin. No call order is
 * required.
 */
package com.netease.service.contact

import android.app.Activity
import android.content.Context

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import com.netease.nimlib.sdk.team.model.TeamMember
import com.netease.service.ContactPlugin
import com.netease.service.PluginCenter
import com.netease.service.nim.RemoteInterface

import java.io.Serializable
import java.util.ArrayList

object ContactPluginHelper {

    /**
     * An empty or null account returns null before the plugin is even looked up.
     */
    @JvmStatic
    fun getContactFromDB(account: String?): ContactInterface? {
        if (account.isNullOrEmpty()) {
            return null
        }
        return PluginCenter.getContactPlugin()?.getContactFromDB(account)
    }

    /**
     * Returns null for a null or empty uid; otherwise returns whatever object the plugin yields,
     * or null when no plugin is present.
     */
    @JvmStatic
    fun getUserInfo(uid: String?): Any? {
        if (uid.isNullOrEmpty()) {
            return null
        }
        return contactPlugin?.getUserInfo(uid)
    }

    /**
     * The getter runs on every access, so a plugin that PluginCenter supplies later is picked up
     * by the next call.
     */
    val contactPlugin: ContactPlugin?
        get() = PluginCenter.getContactPlugin()

    /**
     * Same guard as the one-argument overload; isUserId goes to the plugin unchanged.
     */
    @JvmStatic
    fun getContactFromDB(account: String?, isUserId: Boolean): ContactInterface? {
        if (account.isNullOrEmpty()) {
            return null
        }
        return PluginCenter.getContactPlugin()?.getContactFromDB(account, isUserId)
    }

    /**
     * Both ids must be non-empty; if either one is null or empty, the result is null and the
     * plugin is not called.
     */
    @JvmStatic
    fun getUserInfo(uid: String?, contactId: String?): Any? {
        if (uid.isNullOrEmpty()) {
            return null
        }
        if (contactId.isNullOrEmpty()) {
            return null
        }
        return contactPlugin?.getUserInfo(uid, contactId)
    }

    @JvmStatic
    fun blacklistTable(): Any? {
        return contactPlugin?.blacklistTable()
    }

    /**
     * Unlike blockedByOther, this method does not check for an empty uid, so an empty string still
     * reaches the plugin; a missing plugin gives false.
     */
    @JvmStatic
    fun blockedByMe(uid: String): Boolean {
        return contactPlugin?.blockedByMe(uid) ?: false
    }

    @JvmStatic
    fun blockedByOther(uid: String?): Boolean {
        if (uid.isNullOrEmpty()) {
            return false
        }
        return contactPlugin?.blockedByOther(uid) ?: false
    }

    /**
     * Both blacklist checks pass the nullable activity and uid straight through; a missing plugin
     * reads as false.
     */
    @JvmStatic
    fun checkBlacklistWithNumberInvite(activity: Activity?, phone: String, uid: String?): Boolean {
        return contactPlugin?.checkBlacklistWithNumberInvite(activity, phone, uid) ?: false
    }

    @JvmStatic
    fun checkBlacklistWithPhoneNumber(activity: Activity?, phone: String, uid: String?): Boolean {
        return contactPlugin?.checkBlacklistWithPhoneNumber(activity, phone, uid) ?: false
    }

    /**
     * A missing plugin reports the cache as not initialised.
     */
    @JvmStatic
    fun didContactsDataCacheInited(): Boolean {
        return contactPlugin?.didContactsDataCacheInited() ?: false
    }

    @JvmStatic
    fun forbidNotFriendSendMsg(uid: String?): Boolean {
        if (uid.isNullOrEmpty()) {
            return false
        }
        return contactPlugin?.forbidNotFriendSendMsg(uid) ?: false
    }

    /**
     * Forwards to the plugin's getContact without checking the account.
     */
    @JvmStatic
    fun geContact(account: String): ContactInterface? {
        return contactPlugin?.getContact(account)
    }

    @JvmStatic
    fun geContactFragment(): Fragment? {
        return contactPlugin?.getContactFragment()
    }

    @JvmStatic
    fun geTeamMemberListByTid(tid: String): List<TeamMember>? {
        return PluginCenter.getContactPlugin()?.getTeamMemberListByTid(tid)
    }

    @JvmStatic
    fun getContactFromCache(uid: String?): ContactInterface? {
        if (uid.isNullOrEmpty()) {
            return null
        }
        return PluginCenter.getContactPlugin()?.getContactFromCache(uid)
    }

    /**
     * Returns "" in three cases: an empty account, a missing plugin, or a null result from the
     * plugin. Callers cannot tell these cases apart.
     */
    @JvmStatic
    fun getContactIcon(account: String?): String {
        if (account.isNullOrEmpty()) {
            return ""
        }
        return contactPlugin?.getContactIcon(account) ?: ""
    }

    fun contactHasIcon(uid: String): Boolean {
        val contactHasIcon = PluginCenter.getContactPlugin()?.contactHasIcon(uid) ?: true
        if (!contactHasIcon) {
            return false
        }
        return true
    }

    /**
     * 0 serves as the result for an empty account or an absent plugin.
     */
    @JvmStatic
    fun getContactIconResId(account: String?): Int {
        if (account.isNullOrEmpty()) {
            return 0
        }
        return contactPlugin?.getContactIconResId(account) ?: 0
    }

    /**
     * Turns an empty name into null, so the plugin returning "" gives null, the same as a missing
     * plugin.
     */
    @JvmStatic
    fun getContactNameByUid(uid: String?): String? {
        if (uid.isNullOrEmpty()) {
            return null
        }
        val name = contactPlugin?.getContactNameByUid(uid)
        return if (name.isNullOrEmpty()) {
            null
        } else {
            name
        }
    }

    /**
     * Falls back to the uid itself: for uid "u1", if the plugin returns "", null, or is absent,
     * the result is "u1". An empty uid still returns null.
     */
    @JvmStatic
    fun getContactNameByUidTopTier(uid: String?): String? {
        if (uid.isNullOrEmpty()) {
            return null
        }
        val name = contactPlugin?.getContactNameByUidTopTier(uid)
        return if (name.isNullOrEmpty()) {
            uid
        } else {
            name
        }
    }

    @JvmStatic
    fun getSameAddressListOtherCompanyContactByUid(uid: String): ContactInterface? {
        return contactPlugin?.sameAddressListOtherCompany(uid)
    }

    /**
     * A missing plugin yields a new empty list with zero initial capacity.
     */
    @JvmStatic
    fun getSelectDataIds(): List<String> {
        return contactPlugin?.getSelectDataIds() ?: ArrayList(0)
    }

    @JvmStatic
    fun getSelectDataTypes(): List<Int> {
        return contactPlugin?.getSelectDataTypes() ?: ArrayList(0)
    }

    @JvmStatic
    fun getUserName(account: String?): String {
        if (account.isNullOrEmpty()) {
            return ""
        }
        return contactPlugin?.getUserName(account) ?: ""
    }

    @JvmStatic
    fun initTeamGroupViewModel(context: Context) {
        contactPlugin?.initTeamGroupViewModel(context)
    }

    @JvmStatic
    fun isGetMyInfoSuccess(remote: RemoteInterface): Boolean {
        return contactPlugin?.isGetMyInfoSuccess(remote) ?: false
    }

    @JvmStatic
    fun isSpecialAccount(account: String?): Boolean {
        if (account.isNullOrEmpty()) {
            return false
        }
        return contactPlugin?.isSpecialAccount(account) ?: false
    }

    @JvmStatic
    fun isTwoWayFriend(uid: String?): Boolean {
        if (uid.isNullOrEmpty()) {
            return false
        }
        return contactPlugin?.isTwoWayFriend(uid) ?: false
    }

    /**
     * Each table factory returns an untyped object from the plugin, or null when no plugin is
     * present.
     */
    @JvmStatic
    fun newContactTable(): Any? {
        return contactPlugin?.newContactTable()
    }

    @JvmStatic
    fun newDepartTable(): Any? {
        return contactPlugin?.newDepartTable()
    }

    @JvmStatic
    fun newExternContactTable(): Any? {
        return contactPlugin?.newExternContactTable()
    }

    @JvmStatic
    fun newFriendGroupTable(): Any? {
        return contactPlugin?.newFriendGroupTable()
    }

    @JvmStatic
    fun newFriendsTable(): Any? {
        return contactPlugin?.newFriendsTable()
    }

    @JvmStatic
    fun newPersonalContactTable(): Any? {
        return contactPlugin?.newPersonalContactTable()
    }

    @JvmStatic
    fun newPersonalGroupTable(): Any? {
        return contactPlugin?.newPersonalGroupTable()
    }

    @JvmStatic
    fun numberExactMatch(number: String?, contactId: String? = null, contactType: Int = -1): SmallContact? {
        if (number.isNullOrEmpty()) {
            return null
        }
        return contactPlugin?.numberExactMatch(number, contactId, contactType)
    }

    /**
     * Same guards and defaults as numberExactMatch, but forwards to the plugin's except-phone
     * variant.
     */
    @JvmStatic
    fun numberExactMatchExceptPhone(number: String?, contactId: String? = null, contactType: Int = -1): SmallContact? {
        if (number.isNullOrEmpty()) {
            return null
        }
        return contactPlugin?.numberExactMatchExceptPhone(number, contactId, contactType)
    }

    @JvmStatic
    fun onReceiveRemoteFromMain(context: Context, remote: Any) {
        contactPlugin?.onReceiveRemoteFromMain(context, remote)
    }

    /**
     * An empty number or a missing plugin gives an empty list rather than null.
     */
    @JvmStatic
    fun queryIContactByNum(num: String?): List<SmallContact> {
        if (num.isNullOrEmpty()) {
            return emptyList()
        }
        return contactPlugin?.queryIContactByNum(num) ?: emptyList()
    }

    @JvmStatic
    fun resetAllSpecialContactEnum() {
        contactPlugin?.resetAllSpecialContactEnum()
    }

    /**
     * reqCodeTransmit is passed to the plugin unchanged.
     */
    @JvmStatic
    fun selectContactSendToOthers(context: Activity, reqCodeTransmit: Int) {
        PluginCenter.getContactPlugin()?.selectContactSendToOthers(context, reqCodeTransmit)
    }

    /**
     * A null result can mean either an empty uid or a missing plugin.
     */
    @JvmStatic
    fun sendFriendRequest(context: Activity, uid: String?): Any? {
        if (uid.isNullOrEmpty()) {
            return null
        }
        return contactPlugin?.sendFriendRequest(context, uid)
    }

    @JvmStatic
    fun startExportInfoActivity(context: Context) {
        contactPlugin?.startExportInfoActivity(context)
    }

    /**
     * Forwards to the plugin's startGlobalSearchActivity.
     */
    @JvmStatic
    fun startGlobaleSearchActivity(activity: FragmentActivity) {
        contactPlugin?.startGlobalSearchActivity(activity)
    }

    @JvmStatic
    fun startInfoActivity(activity: Activity) {
        PluginCenter.getContactPlugin()?.startInfoActivity(activity)
    }

    @JvmStatic
    fun startProfileCardActivity(activity: FragmentActivity, account: String) {
        PluginCenter.getContactPlugin()?.startProfileCardActivity(activity, account)
    }

    /**
     * The Unit? result is null when no plugin was present and Unit when the call was forwarded.
     */
    @JvmStatic
    fun startProfileFromSmallContact(context: Context, smallContact: SmallContact): Unit? {
        return contactPlugin?.startProfileFromSmallContact(context, smallContact)
    }

    /**
     * The SMS contact only needs to be Serializable here; the plugin decides how to read it.
     */
    @JvmStatic
    fun startProfileFromSms(context: Context, smsContact: Serializable) {
        contactPlugin?.startProfileFromSms(context, smsContact)
    }
}
