/*
 * Resolves avatars and display names for contacts, refreshes single visible ListView rows after
 * one contact's data changes, and sends click trace events. setAvatarById looks in
 * ContactsDataCache by id, then by guid, then in FriendsCache, and finally asks ContactSelector;
 * every path ends in setContactAvatar, which picks between a local drawable and a remote load. The
 * refresh methods scan only the visible positions. They re-bind a matching row by passing its
 * existing child view to adapter.getView, so the rest of the list is not rebuilt. A row is left
 * alone when the cached contact has no icon.
 */
package im.yixin.qiye.common.util

import android.text.TextUtils
import android.view.View
import android.widget.ListView
import com.alibaba.fastjson.JSON
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.netease.nimlib.sdk.msg.model.RecentContact
import com.netease.service.PluginCenter
import com.netease.service.contact.ContactPluginHelper
import com.netease.service.trace.TracePluginHelper
import contactselect.ContactSelector
import app.contact.ui.FriendContact
import app.log.LogHelper
import app.model.EnterpriseUser
import im.yixin.b.qiye.common.ui.views.imageview.HeadImageView
import im.yixin.b.qiye.common.viewmodel.UserViewModel
import im.yixin.b.qiye.model.cache.AppCache
import im.yixin.b.qiye.module.contact.ContactsDataCache
import im.yixin.b.qiye.module.contact.IContact
import im.yixin.b.qiye.module.contact.item.ContactItem
import im.yixin.b.qiye.module.contact.model.Contact
import im.yixin.b.qiye.module.contact.model.ContactsContact
import im.yixin.b.qiye.module.contact.model.PhoneContact
import im.yixin.b.qiye.module.friends.FriendsCache
import im.yixin.qiye.R
import team.model.TeamMemberContact
import kotlin.jvm.JvmStatic

object ContactViewHelper {
    /**
     * The five type codes are private and compared against IContact.contactType; other classes
     * read them only through the getters below.
     */
    private val TYPE_1 = 1
    private val TYPE_2 = 2
    private val TYPE_3 = 3
    private val TYPE_4 = 4
    private val TYPE_5 = 5


    fun getType1(): Int {
        return TYPE_1
    }

    fun getType2(): Int {
        return TYPE_2
    }

    fun getType5(): Int {
        return TYPE_5
    }

    fun getType3(): Int {
        return TYPE_3
    }

    fun getType4(): Int {
        return TYPE_4
    }

    @JvmStatic
    fun setContactAvatar(contact: IContact?, imageView: HeadImageView) {
        // With no contact there is nothing to resolve, so the generic default avatar is shown.
        if (contact == null) {
            imageView.setImageResource(R.drawable.ic_avatar_def)
            return
        }

        if (contact.contactType == TYPE_2) {
            imageView.setDefaultAvatar(contact.contactId)
            return
        }

        var icon = contact.avatar
        val uId = contact.contactId
        val type = contact.contactType

        // A local icon is looked up only for TYPE_1 with a uid that is neither empty nor "0". A
        // directly typed PhoneContact then forces the default avatar whatever its type.
        var nativeIconRes: Int? = null
        // 控制是否显示本地头像
        if (type == TYPE_1 && !TextUtils.isEmpty(uId) && !TextUtils.equals(
                uId, "0"
            )
        ) {
            nativeIconRes = ContactPluginHelper.getContactIconResId(uId)
        }

        // 直接输入的号码显示默认头像
        if (contact is PhoneContact && contact.directInputNumber) {
            nativeIconRes = R.drawable.ic_avatar_def
        }
        // A null or 0 resource means no local icon. The image is then loaded from uid and avatar,
        // labelled with the top-tier name when it is non-empty, otherwise with the contact's
        // displayName.
        if (nativeIconRes != null && nativeIconRes != 0) {
            imageView.setImageResource(nativeIconRes)
        } else {
            val displayName = ContactPluginHelper.getContactNameByUidTopTier(uId)
            imageView.loadAvatar(
                uId,
                icon,
                if (displayName != null && !displayName!!.isEmpty()) displayName else contact.displayName
            )
        }
    }

    @JvmStatic
    fun setAvatarByIdAndType(id: String?, itemType: Int, imageView: HeadImageView) {
        setAvatarByIdAndMobile(id, itemType, null, imageView)
    }

    @JvmStatic
    fun setAvatarByIdAndMobile(
        id: String?,
        itemType: Int,
        mobile: String?,
        imageView: HeadImageView
    ) {
        // A null id leaves the image view untouched.
        if (id == null) {
            return
        }
        val contact = ContactSelector.resolveContact(itemType, id, mobile)
        setContactAvatar(contact, imageView)
    }

    @JvmStatic
    fun setAvatarById(id: String, imageView: HeadImageView) {
        // If the id is not a known contact id, it is tried as a guid. A hit in either lookup is
        // wrapped as ContactsContact, and neither the friend cache nor the user-info fetch is
        // used.
        var iContact = ContactsDataCache.getInstance().getContact(id)
        if (iContact == null) iContact =
            ContactsDataCache.getInstance().getContactByGuid2(id)
        if (iContact != null) {
            setContactAvatar(ContactsContact(iContact), imageView)

        } else {
            val friend: EnterpriseUser? = FriendsCache.getFriend(id)
            if (friend != null) {
                setContactAvatar(FriendContact(friend), imageView)
            } else {
                setAvatarByIdAndType(id, 14, imageView)
                //没有找到的时候 去调用公共缓存 获取一次头像信息
            }
            // This fetch runs on every miss in ContactsDataCache, whether or not the friend cache
            // found the user.
            if (!TextUtils.isEmpty(id)) {
                UserViewModel.fetchUserInfoTagged(id, 1)
            }
        }
    }

    /**
     * Exceptions from the row scan are logged and swallowed, so callers never see them.
     */
    fun refreshMessageRowSafely(listView: ListView?, id: String) {
        try {
            refreshMessageRow(listView, id)
        } catch (e: Exception) {
            LogHelper.info("-->>updateSingleRowForMessageList", e.message)
            e.printStackTrace()
        }

    }

    private fun refreshMessageRow(listView: ListView?, uid: String) {
        if (listView == null || listView!!.adapter == null) {
            return
        }
        val first = listView.firstVisiblePosition
        val last = listView.lastVisiblePosition
        for (i in first..last) {
            // The scan stops at the adapter's item count even when the last visible position is
            // higher.
            if (i >= listView.adapter.count) return
            val obj = listView.getItemAtPosition(i) as? IMMessage
            if (obj != null && TextUtils.equals(
                    (obj as IMMessage?)!!.fromAccount,
                    uid
                )
            ) {
                val contact =
                    ContactsDataCache.getInstance().getContact((obj as IMMessage?)!!.fromAccount)
                // This returns instead of continuing: the first match whose cached contact lacks
                // an icon ends the whole scan. Without that, the loop goes on with no break, so
                // every visible message from the account is re-bound.
                if (contact == null || TextUtils.isEmpty(contact.icon)) return
                // Child indexes count from the first visible row. For example, with first = 10 and
                // i = 12, the row is child 2.
                val v = listView.getChildAt(i - first)
                // The view returned by getView is discarded, so the row changes only if the
                // adapter binds the new data into the view passed in.
                listView.adapter.getView(i, v, listView)
                LogHelper.info("-->>消息列表 局部更新", JSON.toJSONString(contact))
            }
        }
    }

    //刷新群成员信息
    fun refreshGroupMemberRow(listView: ListView?, id: String) {
        if (listView == null || listView!!.adapter == null) {
            return
        }
        val first = listView.firstVisiblePosition
        val last = listView.lastVisiblePosition
        // Only ContactItem rows that wrap a TeamMemberContact with the same contactId match. The
        // scan stops after the first match.
        for (i in first..last) {
            val item = listView.getItemAtPosition(i)
            if (item is ContactItem) {
                val contact = item.contact
                if (contact is TeamMemberContact) {
                    if (id == contact.contactId) {
                        val iContact =
                            ContactsDataCache.getInstance().getContact(contact.contactId)
                        if (iContact == null || TextUtils.isEmpty(iContact.icon)) return
                        val v = listView.getChildAt(i - first)
                        listView.adapter.getView(i, v, listView)
                        LogHelper.info(
                            "-->>刷新的群成员信息",
                            JSON.toJSON(ContactsDataCache.getInstance().getContact(contact.contactId)).toString()
                        )
                        break
                    }
                }
            }
        }
    }

    // 局部刷新联系人列表中对应的行
    fun refreshContactRow(listView: ListView?, id: String) {
        if (listView == null || listView!!.adapter == null) {
            return
        }
        val first = listView.firstVisiblePosition
        val last = listView.lastVisiblePosition
        for (i in first..last) {
            val item = listView.getItemAtPosition(i)
            if (item is ContactItem) {
                val contact = item.contact
                if (contact != null && contact is ContactsContact) {
                    val contact1: Contact? = contact.contact
                    // Rows are matched on the wrapped Contact's guid, not on its contactId.
                    if (contact1 != null && TextUtils.equals(contact1.guid, id)) {
                        val iContact = ContactsDataCache.getInstance().getContact(contact1.guid)
                        if (iContact == null || TextUtils.isEmpty(iContact.icon)) return
                        // The cached icon is copied into the row's own Contact before re-binding,
                        // so the adapter draws the new icon from its item.
                        contact1.icon = iContact.icon
                        val v = listView.getChildAt(i - first)
                        listView.adapter.getView(i, v, listView)
                        LogHelper.info("-->>listview局部更新", JSON.toJSONString(iContact))
                        break
                    }
                }
            }
        }
    }


    fun refreshRecentContactRow(listView: ListView?, id: String) {
        if (listView == null || listView!!.adapter == null) {
            return
        }
        val first = listView.firstVisiblePosition
        val last = listView.lastVisiblePosition
        for (i in first..last) {
            // Null items are skipped. Every other item is cast to RecentContact without a check,
            // so the list must hold only recent contacts.
            if (listView.getItemAtPosition(i) == null) continue
            val item = listView.getItemAtPosition(i) as RecentContact
            if (id == item.getContactId()) {
                // The row for the logged-in account is never refreshed here.
                if (id == AppCache.getAccount()) {
                    return
                }
                val iContact = ContactsDataCache.getInstance().getContact(id)
                if (iContact == null || TextUtils.isEmpty(iContact.icon)) return
                val v = listView.getChildAt(i - first)
                listView.adapter.getView(i, v, listView)
                LogHelper.info(
                    "-->>RecentContacts 刷新信息",
                    JSON.toJSON(ContactsDataCache.getInstance().getContact(id)).toString()
                )
                break
            }
        }
    }

    fun traceCallClick(view: View, value: String) {
        traceClick(view, "CallEntry", "CallSrcPage", value)
    }

    fun traceAddBookClick(view: View, value: String) {
        traceClick(view, "AddBookViewing", "AddBookEntry", value)
    }

    fun traceClick(view: View, name: String, key: String, value: String) {
        // The map holds a single key/value pair. The two helpers above fix the event name and key,
        // and callers pass only the value.
        val launchContentData = HashMap<String, String>(2)
        launchContentData[key] = value
        TracePluginHelper.traceClick(view, name, launchContentData)
    }

    /**
     * True for null, "" and "0".
     */
    fun isEmptyOrZeroId(userId: String?) = userId.isNullOrEmpty() || TextUtils.equals(userId, "0")

    fun makeSipCall(phoneNumber: String, uid: String?, contactId: String?, contactType: Int) {
        // When no conversation plugin is available, the call request is dropped silently.
        val conversationPlugin = PluginCenter.getConversationPlugin() ?: return
        conversationPlugin.makeSipCall(phoneNumber, uid, contactId, contactType)
    }

    fun getContactName(uid: String?): String {
        // Returns "" for a null or empty uid and when the helper finds no name.
        if (uid == null || uid!!.isEmpty()) return ""
        return ContactPluginHelper.getContactNameByUid(uid) ?: ""
    }

    fun getContactNameOrDefault(uid: String?, userName: String?): String? {
        // Returns "" for a null or empty uid, the contact name when it is non-empty, otherwise
        // userName, which may itself be null.
        if (uid == null || uid!!.isEmpty()) return ""
        val contactName = ContactPluginHelper.getContactNameByUid(uid)
        return if (!TextUtils.isEmpty(contactName)) contactName else userName
    }
}
