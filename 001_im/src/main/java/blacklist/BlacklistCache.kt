/*
 * Keeps an in-memory index of local blacklist rows. Rows are split into users the current account
 * blocked and owners who blocked the current account, and the blocked contacts are also grouped by
 * department. The object registers as the table's update listener the first time it is used, and
 * each update rebuilds every map from scratch. The prompt methods turn a phone number or uid into
 * a contact and show a dialog when that contact is blocked. splitBlockedContacts removes blocked
 * entries from a contact list in place.
 */
package blacklist

import android.content.Context
import android.text.TextUtils

import app.contact.search.ContactSearcher
import app.dialog.DialogHelper

import im.yixin.b.qiye.model.cache.AppCache
import im.yixin.b.qiye.model.dao.table.BlacklistTableHelper
import im.yixin.b.qiye.module.contact.ContactsDataCache
import im.yixin.b.qiye.module.contact.DataUpdateListener
import im.yixin.b.qiye.module.contact.item.BaseContactItem
import im.yixin.b.qiye.module.contact.model.Contact
import im.yixin.b.qiye.network.http.res.BlackListUserEntity
import im.yixin.qiye.contact.R

object BlacklistCache : DataUpdateListener {

    /**
     * Keyed by target user id, holding rows whose target is not the current account.
     */
    private val blockedUsers = HashMap<String, BlackListUserEntity>()
    /**
     * Maps a department id to the contacts of blocked users; a user who belongs to several
     * departments appears in each list.
     */
    private val contactsByDepartment = HashMap<String, ArrayList<Contact>>()
    /**
     * Keyed by owner id, holding rows whose target is the current account.
     */
    private val blockedByOwners = HashMap<String, BlackListUserEntity>()

    init {
        // This runs on the object's first access, and the maps stay empty until reloadBlacklist or
        // an update fills them.
        BlacklistTableHelper.setDataUpdateListener(this)
    }

    /**
     * Returns whether the id is blocked. The dialog appears only when the id is blocked and a
     * context is given, so a null context still returns true for a blocked id.
     */
    private fun showUnblockPrompt(context: Context?, contactId: String): Boolean {
        val blocked = isBlocked(contactId)
        if (blocked && context != null) {
            val contact = ContactsDataCache.getInstance().getContact(contactId)
            var name = contact.displayName
            if (TextUtils.isEmpty(name)) {
                // If the display name is empty, the raw id is shown in the message instead.
                name = contactId
            }
            val msg11 = AppCache.getString(R.string.contacts_add_blacklist_tip11, name)
            val confirm = AppCache.getString(im.yixin.qiye.R.string.fine)
            DialogHelper.showConfirmDialog(context,
                AppCache.getString(R.string.contacts_blacklist_prompt),
                msg11,
                confirm,
                false,
                { }
            )
        }
        return blocked
    }

    /**
     * Works like showUnblockPrompt but uses the tip10 message.
     */
    private fun showBlockedPrompt(context: Context?, contactId: String): Boolean {
        val blocked = isBlocked(contactId)
        if (blocked && context != null) {
            val contact = ContactsDataCache.getInstance().getContact(contactId)
            var name = contact.displayName
            if (TextUtils.isEmpty(name)) {
                name = contactId
            }
            val msg10 = AppCache.getString(R.string.contacts_add_blacklist_tip10, name)
            val confirm = AppCache.getString(im.yixin.qiye.R.string.fine)
            DialogHelper.showConfirmDialog(context,
                AppCache.getString(R.string.contacts_blacklist_prompt),
                msg10,
                confirm,
                false,
                { }
            )
        }
        return blocked
    }

    fun isBlocked(uid: String): Boolean {
        return blockedUsers.containsKey(uid)
    }

    /**
     * A non-empty uid is checked directly. Otherwise the phone number is resolved to a contact,
     * and the prompt runs only for a contact with a non-empty id and type 1 or 11. Every other
     * case returns false and shows no dialog.
     */
    fun promptBlockedCall(context: Context?, phone: String, uid: String?): Boolean {
        return if (uid.isNullOrEmpty()) {
            val contact = ContactSearcher().findContactByType(phone)
            var noted: Boolean
            if (null == contact) {
                noted = false
            } else {
                noted = false
                if (!TextUtils.isEmpty(contact.id)) {
                    if (contact.type == 1 || contact.type == 11) {
                        noted = true
                    }
                }
            }
            if (noted) {
                // The !! assertions hold, because noted is true only after contact and its id were
                // checked.
                showUnblockPrompt(context, contact!!.id!!)
            } else {
                noted
            }
        } else {
            showUnblockPrompt(context, uid)
        }
    }

    /**
     * Resolves the contact the same way as promptBlockedCall but shows the tip10 prompt.
     */
    fun promptBlockedContact(context: Context?, phone: String, uid: String?): Boolean {
        return if (uid.isNullOrEmpty()) {
            val contact = ContactSearcher().findContactByType(phone)
            var noted: Boolean
            if (null == contact) {
                noted = false
            } else {
                noted = false
                if (!TextUtils.isEmpty(contact.id)) {
                    if (contact.type == 1 || contact.type == 11) {
                        noted = true
                    }
                }
            }
            if (noted) {
                showBlockedPrompt(context, contact!!.id!!)
            } else {
                noted
            }
        } else {
            showBlockedPrompt(context, uid)
        }
    }

    override fun onUpdate() {
        reloadBlacklist()
    }

    /**
     * Clearing first means each reload replaces the old state instead of adding to it. If two rows
     * share a target or owner, the later row wins in the uid maps.
     */
    fun reloadBlacklist() {
        clearCache()
        val entities = BlacklistTableHelper.queryAllBlackUser()
        val entityIterator: Iterator<*> = entities.iterator()
        while (entityIterator.hasNext()) {
            val entity: BlackListUserEntity = entityIterator.next() as BlackListUserEntity
            // entries where the current account is the target were made by other users
            if (AppCache.getAccount() == entity.targetUserId) {
                blockedByOwners[entity.ownerId] = entity
            } else {
                blockedUsers[entity.targetUserId] = entity
                // A blocked user who is missing from the contact DB still counts as blocked but is
                // left out of the department map.
                val contact: Contact? = ContactsDataCache.getInstance().getContactFromDB(entity.targetUserId)
                if (null != contact) {
                    val depInfos: List<*>? = contact.depInfos
                    if (depInfos != null && depInfos.isNotEmpty()) {
                        val depIterator: Iterator<*> = depInfos.iterator()
                        while (depIterator.hasNext()) {
                            val depInfo: Contact.DepInfo = depIterator.next() as Contact.DepInfo
                            var departmentContacts: ArrayList<Contact>? = contactsByDepartment[depInfo.depId]
                            if (null == departmentContacts) {
                                departmentContacts = ArrayList()
                                contactsByDepartment[depInfo.depId] = departmentContacts
                            }
                            // Within one reload, duplicate rows for the same target add that
                            // contact to its department lists again.
                            departmentContacts.add(contact)
                        }
                    }
                }
            }
        }

    }

    fun isBlockedByOwner(uid: String): Boolean {
        return blockedByOwners.containsKey(uid)
    }

    fun clearCache() {
        blockedUsers.clear()
        blockedByOwners.clear()
        contactsByDepartment.clear()
    }

    /**
     * Mutates items by removing every blocked or blocked-by-owner entry, and returns id-to-name
     * maps for (blocked, blocked by owner). Blocked is checked first and wins when both apply.
     * Example: A blocked, B blocked by owner and C neither leave [C] in the list and return ({A},
     * {B}).
     */
    fun splitBlockedContacts(items: ArrayList<BaseContactItem>): Pair<HashMap<String, String>, HashMap<String, String>> {
        val blockedNames = HashMap<String, String>()
        val ownerBlockedNames = HashMap<String, String>()
        val iterator = items.iterator()
        while (iterator.hasNext()) {
            val item = iterator.next() as BaseContactItem
            val contactId = item.contact.contactId
            val displayName = item.contact.displayName
            if (isBlocked(contactId)) {
                blockedNames[contactId] = displayName
                // Removing through the iterator avoids a ConcurrentModificationException during
                // the loop.
                iterator.remove()
            } else if (isBlockedByOwner(contactId)) {
                ownerBlockedNames[contactId] = displayName
                iterator.remove()
            }
        }

        return Pair<HashMap<String, String>, HashMap<String, String>>(blockedNames, ownerBlockedNames)
    }

}
