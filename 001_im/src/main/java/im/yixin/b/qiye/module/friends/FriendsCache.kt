/*
 * Keeps an in-memory copy of the friend groups and friends read from the local tables, in three
 * maps: friends by friend id, groups by group id, and friend lists by group id. reload clears all
 * three and refills them, groups first so every loaded group gets a list even with no members,
 * then each friend is appended to its group's list. The init block registers the object with
 * FriendsTableHelper, so each data update it reports calls onUpdate and triggers a full reload.
 * The other methods only read these maps, through lookups, counts, sorted group lists and search
 * results built from groups.
 */
package im.yixin.b.qiye.module.friends

import android.text.TextUtils

import im.yixin.b.qiye.model.common.SmsContact
import im.yixin.b.qiye.model.dao.table.FriendGroupTableHelper
import im.yixin.b.qiye.model.dao.table.FriendsTableHelper
import im.yixin.b.qiye.module.contact.ContactsDataCache
import im.yixin.b.qiye.module.contact.DataUpdateListener
import im.yixin.b.qiye.module.contact.item.BaseContactItem
import im.yixin.b.qiye.module.contact.item.ContactItem
import im.yixin.b.qiye.module.contact.model.Contact

import java.util.concurrent.ConcurrentHashMap

import app.contact.ui.ContactSearchHelper
import app.contact.ui.FriendContact
import app.contact.ui.GroupContact
import app.model.EnterpriseUser
import app.model.FriendGroup

import blacklist.BlacklistManager

import search.SearchQuery

object FriendsCache : DataUpdateListener {

    private val friendsById = ConcurrentHashMap<String, EnterpriseUser>()

    private val friendGroupsById = ConcurrentHashMap<String, FriendGroup>()

    private val friendsByGroup = ConcurrentHashMap<String, MutableList<EnterpriseUser>>()

    /**
     * Key of the group that getFriendGroups places last.
     */
    private val defaultGroupId = "0"

    /**
     * Returns an empty list whenever groupId is non-empty; otherwise it returns one ContactItem
     * per friend group (not per friend) that passes filterFriendItems.
     */
    @JvmStatic
    fun buildContactItems(groupId: String?, query: SearchQuery?, type: Int): List<BaseContactItem> {
        if (!TextUtils.isEmpty(groupId)) {
            return ArrayList()
        }

        val filteredContacts = filterFriendItems(query, type)

        val result = mutableListOf<BaseContactItem>()
        for (contact in filteredContacts) {
            result.add(ContactItem(contact, 15))
        }
        return result
    }

    /**
     * Walks groups in getFriendGroups order. A null query keeps every group with no cap; a
     * non-null query keeps only matching groups, tags them with the search text when it is
     * non-empty, and stops at 50 results, so 80 matching groups yield the first 50.
     */
    private fun filterFriendItems(query: SearchQuery?, type: Int): List<GroupContact> {
        val result = mutableListOf<GroupContact>()
        val allFriends = getFriendGroups()
        for (friendGroup in allFriends) {
            if (query == null) {
                result.add(GroupContact(friendGroup))
            } else if (ContactSearchHelper.matchesGroup(friendGroup, query)) {
                val contact = GroupContact(friendGroup)
                if (!TextUtils.isEmpty(query.text)) {
                    contact.setSearchText(query.text)
                }
                result.add(contact)
            }
            // Checked after adding, so the limit is exactly 50 and never applies to a null query.
            if (query != null && result.size >= 50) {
                break
            }
        }
        return result
    }

    fun reload() {
        clearAll()
        val friendGroups = FriendGroupTableHelper.queryAllFriendGroup()
        for (friendGroup in friendGroups) {
            friendGroupsById[friendGroup.id] = friendGroup
            // Creating the list here means getFriendsInGroup returns an existing empty list for a
            // group without friends.
            var friendGroupFriendsList: MutableList<EnterpriseUser>? = friendsByGroup[friendGroup.id]
            if (friendGroupFriendsList == null) {
                friendGroupFriendsList = mutableListOf()
                friendsByGroup[friendGroup.id] = friendGroupFriendsList
            }
        }
        val friends = FriendsTableHelper.queryAllFriends()
        for (friend in friends) {
            // A repeated friendId overwrites this entry, yet each copy is still appended to its
            // group list below.
            friendsById[friend.friendId] = friend
            // A friend whose groupId matches no loaded group still gets a list under that id, so
            // friendsByGroup can hold keys missing from friendGroupsById.
            var friendsList: MutableList<EnterpriseUser>? = friendsByGroup[friend.groupId]
            if (friendsList == null) {
                friendsList = mutableListOf()
                friendsByGroup[friend.groupId] = friendsList
            }
            BlacklistManager.onMatchResult(friend)
            friendsList.add(friend)
        }
    }

    /**
     * Same test as isMutualFriend: both flag and beflag must equal 2, and an unknown id gives
     * false.
     */
    fun hasMutualFriendship(friendId: String): Boolean {
        val friend = friendsById[friendId]
        return friend != null && friend.flag == 2 && friend.beflag == 2
    }

    fun clearAll() {
        friendsById.clear()
        friendGroupsById.clear()
        friendsByGroup.clear()
    }

    fun findFriendByContact(contact: SmsContact): EnterpriseUser? {
        return if (friendsById.containsKey(contact.userId))
            friendsById[contact.userId]
        else
            null
    }

    /**
     * Compares phone against three number fields of every cached friend. Among several matches the
     * smallest createTime wins, e.g. matches created at 100 and 50 give the one at 50; equal times
     * keep whichever was seen first. Blank name and logo become empty strings in the result.
     */
    fun findContactByPhone(phone: String): SmsContact? {
        var friend: EnterpriseUser? = null
        for (item in friendsById.values) {
            if (TextUtils.equals(phone, item.ecpPhoneCode) || TextUtils.equals(phone, item.mobile) || TextUtils.equals(phone, item.mobile2)) {
                // keeps the earliest created match
                if (friend == null || item.createTime < friend.createTime) {
                    friend = item
                }
            }
        }
        if (friend != null) {
            val result = SmsContact()
            result.contactType = 5
            result.userId = friend.friendId
            result.name = if (friend.name.isNullOrEmpty()) "" else friend.name
            result.avatar = if (friend.logo.isNullOrEmpty()) "" else friend.logo
            result.innerContact = FriendContact(friend)
            return result
        }
        return null
    }

    /**
     * Sorts groups by ascending createTime, then moves the group stored under "0" to the end. For
     * A(t=3), "0"(t=1), B(t=2), sorting gives "0", B, A, and the final list is B, A, "0".
     */
    fun getFriendGroups(): List<FriendGroup> {
        val result = mutableListOf<FriendGroup>()
        val defaultGroup: FriendGroup? = friendGroupsById[defaultGroupId]
        result.addAll(friendGroupsById.values)
        if (result.size > 1) {
            result.sortWith(compareBy { it.createTime })
        }
        if (defaultGroup != null) {
            // the default group is moved to the end of the list
            val iterator = result.iterator()
            while (iterator.hasNext()) {
                // Removes the first group flagged isDefGroup, then the group stored under key "0"
                // is appended.
                if (iterator.next().isDefGroup) {
                    iterator.remove()
                    break
                }
            }
            result.add(defaultGroup)
        }
        return result
    }

    /**
     * Returns a new list, so callers cannot change the map through it.
     */
    fun getAllFriends(): List<EnterpriseUser> {
        val result = mutableListOf<EnterpriseUser>()
        for (item in friendsById.values) {
            result.add(item)
        }
        return result
    }

    fun getFriend(uid: String?): EnterpriseUser? {
        // A null uid returns null before the lookup, because ConcurrentHashMap rejects null keys.
        return friendsById[uid ?: return null]
    }

    fun getFriendCount(): Int {
        return friendsById.values.size
    }

    fun getGroupCount(): Int {
        return friendGroupsById.size
    }

    /**
     * When present this is the cached list itself, and reload appends to it, not a copy.
     */
    fun getFriendsInGroup(groupId: String): List<EnterpriseUser> {
        val result = friendsByGroup[groupId]
        return result ?: mutableListOf()
    }

    fun containsFriend(uid: String?): Boolean {
        if (uid == null) {
            return false
        }
        return friendsById.containsKey(uid)
    }

    override fun onUpdate() {
        reload()
    }

    /**
     * Checks active contacts, then inactive ones. An unknown uid counts as external; a known
     * contact is external only when it is not in the same company.
     */
    fun isExternalContact(uid: String): Boolean {
        var contact: Contact? = ContactsDataCache.getInstance().getContactByGuid2(uid)
        if (contact == null) {
            contact = ContactsDataCache.getInstance().getNotActiveContact(uid)
        }
        if (contact == null) {
            return true
        }
        if (contact.isSameCompany) {
            return false
        }
        return true
    }

    fun isMutualFriend(contactId: String): Boolean {
        val friend = getFriend(contactId)
        return friend != null && friend.flag == 2 && friend.beflag == 2
    }

    /**
     * Runs when the object is first accessed, so updates are not received until something touches
     * FriendsCache.
     */
    init {
        FriendsTableHelper.setDataUpdateListener(this)
    }
}
