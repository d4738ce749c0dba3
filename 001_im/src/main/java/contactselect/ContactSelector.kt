/*
 * Turns selected contact items into selection results, and rebuilds contact items from a stored
 * id, an integer type code and a phone number. buildSelectResults merges each item's selected
 * mobiles. For directly typed phone numbers that no other item already covers, it looks the number
 * up in SmallContactCache and converts a hit through getSelectResultFromSmall, which goes through
 * buildContactItem. resolveContact and buildContactItem pick a wrapper class by type code and fill
 * it from the matching cache, returning null when the lookup or the wrapping fails. Results are
 * gathered in hash sets, so duplicates collapse by SelectContactItemResult equality and the input
 * order is not kept.
 */
package contactselect

import com.netease.service.contact.SmallContact
import app.contact.ui.FriendContact
import app.contact2.PersonalContact
import app.contact3.SmallContactCache
import im.yixin.b.qiye.module.contact.ContactsDataCache
import im.yixin.b.qiye.module.contact.IContact
import im.yixin.b.qiye.module.contact.PhoneContactsDataCache
import im.yixin.b.qiye.module.contact.item.BaseContactItem
import im.yixin.b.qiye.module.contact.item.ContactItem
import im.yixin.b.qiye.module.contact.item.ContactsContactItemInner
import im.yixin.b.qiye.module.contact.item.NimFriendContactItemInner
import im.yixin.b.qiye.module.contact.item.PersonalContactItemInner
import im.yixin.b.qiye.module.contact.item.PhoneContactItemInner
import im.yixin.b.qiye.module.contact.item.SelectContactItemResult
import im.yixin.b.qiye.module.contact.model.ContactOnlyUid
import im.yixin.b.qiye.module.contact.model.ContactsContact
import im.yixin.b.qiye.module.contact.model.PhoneContact
import im.yixin.b.qiye.module.friends.FriendsCache
import im.yixin.qiye.module.team.cache.TeamDataCache
import personal.cache.PersonalDataCache
import team.model.TeamContact

object ContactSelector {
    @JvmStatic
    fun collectSelectedMobiles(items: List<BaseContactItem>): List<SelectContactItemResult> {
        // The set drops repeated results across items. Every item must be a ContactItem, or the
        // cast below throws ClassCastException.
        val set = HashSet<SelectContactItemResult>()
        for (item in items) {
            set.addAll((item as ContactItem).getSelectedMobile())
        }
        return ArrayList(set)
    }

    @JvmStatic
    fun buildSelectResults(items: List<BaseContactItem>): List<SelectContactItemResult> {
        // Final results: mobiles from ordinary items, plus resolved or fallback entries for typed
        // numbers.
        val out = HashSet<SelectContactItemResult>()
        // Mobiles already chosen through ordinary items, used at the end to skip typed numbers
        // they cover.
        val selectedRecipientId = HashSet<String?>()
        // Directly typed numbers still waiting to be resolved against SmallContactCache.
        val accountRecipients = HashSet<String?>()
        // Maps each typed number to its own result, used as the fallback when resolving fails. If
        // the same number is typed twice, the last one wins.
        val accountContactMap = HashMap<String?, SelectContactItemResult?>()
        for (contactItem in items) {
            val contact = contactItem.contact
            if (contact is PhoneContact) {
                // Typed numbers are not added to out here. They are only recorded, and are
                // resolved after all items are seen.
                if (contact.directInputNumber) {
                    // 直接输入的号码：记下号码，稍后尝试解析为已有联系人
                    if (contactItem is ContactItem) {
                        for (inner in contactItem.getSelectedMobile()) {
                            val mobile = inner.mobile
                            if (mobile != null) {
                                accountContactMap[mobile] = inner
                            }
                            if (mobile != null) {
                                accountRecipients.add(mobile)
                            }
                        }
                    }
                    continue
                }
            }
            // Any item that is not a directly typed PhoneContact must be a ContactItem, or this
            // cast throws.
            val contactSelected = contactItem as im.yixin.b.qiye.module.contact.item.ContactItem
            out.addAll(contactSelected.getSelectedMobile())
            val contactRecipients: MutableList<String> = ArrayList()
            for (inner in contactSelected.getSelectedMobile()) {
                val mobile = inner.mobile
                if (mobile != null) {
                    contactRecipients.add(mobile)
                }
            }

            selectedRecipientId.addAll(contactRecipients)
        }
        // A number that was typed and also picked from a contact is dropped here. Only the
        // contact's own result stays, so it is not resolved a second time.
        accountRecipients.removeAll(selectedRecipientId)
        for (recipient in accountRecipients) {
            // Looks the typed number up as a key in SmallContactCache.
            val accountContact = SmallContactCache.getInstance().getContact(recipient)
            // On a cache miss, the typed entry itself is kept as the result.
            if (accountContact == null) {
                val fallback = accountContactMap[recipient]
                if (fallback != null) {
                    out.add(fallback)
                }
                continue
            }
            // Null when buildContactItem fails for this cached contact or no inner entry matches
            // its phone.
            val inner = getSelectResultFromSmall(accountContact)
            if (inner != null) {
                out.add(inner)
            }
            // Falls back to the typed entry so the number is not lost.
            if (inner == null) {
                val fallback = accountContactMap[recipient]
                if (fallback != null) {
                    out.add(fallback)
                }
            }
        }
        // Copies the set into a list, so the order is whatever the HashSet iteration gives.
        return ArrayList<SelectContactItemResult>(out)
    }

    @JvmStatic
    fun getContactIds(selectResult: MutableList<BaseContactItem>): MutableList<String> {
        // Keeps input order and duplicates. Items with a null id are skipped.
        val out: MutableList<String> = ArrayList()
        for (item in selectResult) {
            val id = item.id
            if (id != null) {
                out.add(id)
            }
        }
        return out
    }

    @JvmStatic
    fun resolveContactItems(itemIds: MutableList<String?>): MutableList<BaseContactItem> {
        val out: MutableList<BaseContactItem> = ArrayList()
        for (contactId in itemIds) {
            // Null or empty ids are skipped.
            if (contactId.isNullOrEmpty()) {
                continue
            }
            // Corporate contacts are tried first and wrapped with code 1. Only on a miss is the
            // friends cache tried, with code 11. Ids found in neither cache are dropped without
            // notice.
            var contact = ContactsDataCache.getInstance().getContact(contactId)
            if (contact != null) {
                out.add(im.yixin.b.qiye.module.contact.item.ContactItem(ContactsContact(contact), 1))
                continue
            }
            val friend = FriendsCache.getFriend(contactId)
            if (friend != null) {
                out.add(im.yixin.b.qiye.module.contact.item.ContactItem(FriendContact(friend), 11))
            }
        }
        return out
    }

    /**
     * Returns a wrapper for the given type code, or null for an unknown code or a failed lookup.
     * Code 6 looks up by country2sLocalPhoneNumber and ignores contactId. Code 1 tries the uid
     * first and then getContactByGuid2.
     */
    fun resolveContact(type: Int, contactId: String, country2sLocalPhoneNumber: String?): IContact? {
        var iContact: IContact? = null
        when (type) {
            // Wraps the friends-cache result without a null check. A missing friend is caught by
            // the probe below only if getContactId throws.
            11 -> iContact = FriendContact(FriendsCache.getFriend(contactId))
            14 -> {
                val contact = ContactsDataCache.getInstance().getContactByUid(contactId)
                if (contact != null) {
                    iContact = ContactOnlyUid(contact)
                }
            }

            1 -> {
                var contact = ContactsDataCache.getInstance().getContactByUid(contactId)
                if (contact == null) {
                    contact = ContactsDataCache.getInstance().getContactByGuid2(contactId)
                }
                if (contact != null) {
                    iContact = ContactsContact(contact)
                }
            }

            2 -> iContact = TeamContact(TeamDataCache.getInstance().getTeam(contactId))
            6 -> iContact = PhoneContactsDataCache.getInstance()
                .getPhoneContactByNum(country2sLocalPhoneNumber)

            12 -> {
                val personalContact = PersonalDataCache.getContactById(contactId)
                if (personalContact != null) {
                    iContact = PersonalContact(personalContact)
                }
            }
        }
        // Probe: the !! throws when no branch set iContact, and any exception from getContactId
        // also makes the method return null.
        try {
            iContact!!.getContactId()
        } catch (e: Exception) {
            return null
        }
        return iContact
    }

    /**
     * Supports only codes 1, 12, 11 and 6. Any other code leaves iContact null, and the !! below
     * then throws. That is caught, and the method returns null.
     */
    fun buildContactItem(
        type: Int,
        contactId: String,
        country2sLocalPhoneNumber: String?,
    ): BaseContactItem? {
        // The whole body is guarded, so any exception from a cache lookup, a wrapper constructor
        // or the null check yields null instead of a partial item.
        try {
            var iContact: IContact? = null
            when (type) {
                1 -> iContact = ContactsContact(
                    ContactsDataCache.getInstance().getContact(contactId)
                )

                12 -> iContact =
                    PersonalContact(PersonalDataCache.getContactById(contactId))

                11 -> iContact = FriendContact(FriendsCache.getFriend(contactId))
                6 -> iContact = PhoneContactsDataCache.getInstance()
                    .getPhoneContactByNum(country2sLocalPhoneNumber)
            }
            // Shadows the parameter with the wrapper's own id. That id, not the passed-in one,
            // goes into the inner entry.
            val contactId = iContact!!.contactId
            val contactItem = ContactItem(iContact)
            // With no phone number, the item is returned with an empty selection.
            if (country2sLocalPhoneNumber != null) {
                // Adds exactly one inner entry, whose class matches the type code. It carries the
                // display name, the bind mobile type for this number, the number and the contact
                // id.
                when (type) {
                    1 -> contactItem.getSelectedMobile().add(
                        ContactsContactItemInner(
                            iContact.displayName,
                            iContact.getBindMobileType(country2sLocalPhoneNumber),
                            country2sLocalPhoneNumber, contactId
                        )
                    )

                    12 -> contactItem.getSelectedMobile()
                        .add(
                            PersonalContactItemInner(
                                iContact.displayName,
                                iContact.getBindMobileType(country2sLocalPhoneNumber),
                                country2sLocalPhoneNumber, contactId
                            )
                        )

                    11 -> contactItem.getSelectedMobile()
                        .add(
                            NimFriendContactItemInner(
                                iContact.displayName,
                                iContact.getBindMobileType(country2sLocalPhoneNumber),
                                country2sLocalPhoneNumber, contactId
                            )
                        )

                    6 -> contactItem.getSelectedMobile()
                        .add(
                            PhoneContactItemInner(
                                iContact.displayName,
                                iContact.getBindMobileType(country2sLocalPhoneNumber),
                                country2sLocalPhoneNumber, contactId
                            )
                        )
                }
            }
            return contactItem
        } catch (e: Exception) {
        }
        return null
    }

    fun buildContactItemFromSmall4SelectFilter(smallContact: SmallContact): BaseContactItem? {
        val type = smallContact.type
        val contactId = smallContact.id
        val phone = smallContact.phone
        // Returns null when the small contact has no id or the item cannot be built.
        val contactItem = buildContactItem(type, contactId ?: return null, phone) ?: return null
        val item = contactItem as im.yixin.b.qiye.module.contact.item.ContactItem
        // The selection is non-empty only when a phone was given and the type is one of the four
        // that buildContactItem handles.
        if (!item.getSelectedMobile().isNullOrEmpty()) {
            // When an inner entry is found for the small contact's phone, it is appended to the
            // selected list.
            val innerItem = item.getContactItemInnerByPhone(smallContact.phone)
            if (innerItem != null) {
                item.getSelectedMobile().add(innerItem)
            }
        }
        return contactItem
    }

    fun getSelectResultFromSmall(smallContact: SmallContact): SelectContactItemResult? {
        // Null id or a failed build gives null.
        val contactItem = buildContactItem(smallContact.type, smallContact.id ?: return null, smallContact.phone)
            ?: return null
        val item = contactItem as im.yixin.b.qiye.module.contact.item.ContactItem
        // Returns the inner entry matching the small contact's phone. An empty selection, for
        // example with no phone, gives null.
        if (!item.getSelectedMobile().isNullOrEmpty()) {
            return item.getContactItemInnerByPhone(smallContact.phone)
        }
        return null
    }
}
