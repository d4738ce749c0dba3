/*
 * Declares a contact plugin contract over BasePlugin: lookups by number, uid or account return
 * SmallContact, ContactInterface or name and icon strings, many boolean checks take an account or
 * uid, and table factories return untyped objects. Some lookups are overloaded by argument count,
 * and nullable returns mark results callers must check.
 */
package com.netease.service

import android.app.Activity
import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.netease.nimlib.sdk.team.model.TeamMember
import com.netease.service.contact.ContactInterface
import com.netease.service.contact.SmallContact
import com.netease.service.nim.RemoteInterface
import java.io.Serializable

interface ContactPlugin : BasePlugin {

    fun initTeamGroupViewModel(context: Context)

    /**
     * Defaults apply at interface call sites: numberExactMatch("123") runs as
     * numberExactMatch("123", null, -1), and overrides cannot change these defaults.
     */
    fun numberExactMatch(
        num: String,
        uid: String? = null,
        type: Int = -1
    ): SmallContact

    /**
     * Unlike numberExactMatch, every parameter here is required, though self may be null.
     */
    fun numberExactMatchExceptPhone(num: String, self: String?, selfId: Int): SmallContact

    fun forbidNotFriendSendMsg(account: String?): Boolean

    fun blockedByMe(account: String?): Boolean

    fun startExportInfoActivity(context: Context)

    /**
     * Each table factory returns Any; callers cast to the concrete type.
     */
    fun newContactTable(): Any

    fun newPersonalContactTable(): Any

    fun newPersonalGroupTable(): Any

    fun newExternContactTable(): Any

    fun newDepartTable(): Any

    fun newFriendsTable(): Any

    fun newFriendGroupTable(): Any

    fun blockedByOther(account: String?): Boolean

    /**
     * Returns a non-null ContactInterface, whereas getContact below may return null.
     */
    fun getContactFromCache(account: String): ContactInterface

    fun startGlobalSearchActivity(context: FragmentActivity)

    fun getContactFragment(): Fragment

    fun getContactFromDB(contactId: String): ContactInterface

    /**
     * Overload adding an isUserId flag to the single-argument form.
     */
    fun getContactFromDB(contactId: String, isUserId: Boolean): ContactInterface

    fun getContact(uid: String): ContactInterface?

    fun startInfoActivity(activity: Activity)

    fun getUserInfo(uid: String): Any

    fun getUserName(uid: String): String

    fun getContactNameByUid(uid: String?): String

    fun getContactNameByUidTopTier(account: String): String

    fun getContactIcon(uid: String?): String

    /**
     * Nullable Int: callers must handle null before using it as a resource id.
     */
    fun getContactIconResId(uid: String?): Int?

    fun contactHasIcon(uid: String?): Boolean

    /**
     * Two-argument overload of getUserInfo; both forms return Any.
     */
    fun getUserInfo(account: String, sessionId: String): Any

    fun isSpecialAccount(uid: String?): Boolean

    fun startProfileCardActivity(context: FragmentActivity, contactId: String)

    fun onReceiveRemoteFromMain(context: Context, remote: Any)

    fun resetAllSpecialContactEnum()

    fun queryIContactByNum(number: String): ArrayList<SmallContact>

    fun startProfileFromSmallContact(context: Context, smallContact: SmallContact)

    fun startProfileFromSms(context: Context, message: Serializable)

    fun checkBlacklistWithNumberInvite(context: Context?, msg: String?, account: String?): Boolean

    fun didContactsDataCacheInited(): Boolean

    fun checkBlacklistWithPhoneNumber(context: Context?, tipInfo: String?, account: String?): Boolean

    fun getSelectDataTypes(): List<Int>

    fun getSelectDataIds(): List<String>

    fun blacklistTable(): Any
    /**
     * Returns Any, so callers cast before using the result.
     */
    fun sendFriendRequest(context: Activity, account: String?): Any

    fun isTwoWayFriend(uid: String?): Boolean

    fun sameAddressListOtherCompany(contactId: String): ContactInterface

    fun selectContactSendToOthers(activity: Activity, code: Int)

    fun getTeamMemberListByTid(tid: String): List<TeamMember>

    /**
     * Boolean? result: null is a distinct outcome from false.
     */
    fun isGetMyInfoSuccess(remoteInterface: RemoteInterface): Boolean?
}
