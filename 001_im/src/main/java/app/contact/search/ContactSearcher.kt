/*
 * Looks up contacts by phone number in four sources, chosen by mode number: the enterprise
 * directory (1), personal contacts (12), device phone contacts (6) and friends (11).
 * searchBySources does a loose match and gathers every hit from every source it is given.
 * findContactInSources does an exact match and returns the first hit, trying sources in the order
 * given. The enterprise source also queries ContactTableHelper and puts the rows it gets back into
 * the ContactsDataCache cache, so later lookups find them there. findContactByType and
 * findContactByTypeNoPhone first try the source tied to a contact type, then fall back to
 * searching all their sources.
 */
package app.contact.search

import android.text.TextUtils
import com.netease.service.contact.SmallContact
import personal.cache.PersonalDataCache
import app.contact3.FriendContact
import app.contact3.PersonalContact
import app.contact3.SimpleContact
import app.contact3.UidContact
import app.model.EnterpriseUser
import search.SearchQuery
import im.yixin.qiye.common.util.ContactViewHelper
import im.yixin.b.qiye.model.dao.table.ContactTableHelper
import im.yixin.b.qiye.module.contact.ContactsDataCache
import im.yixin.b.qiye.module.contact.PhoneContactsDataCache
import im.yixin.b.qiye.module.contact.VisiblePermissionHelper
import im.yixin.b.qiye.module.contact.model.Contact
import im.yixin.b.qiye.module.contact.model.PhoneContact
import im.yixin.b.qiye.module.contact.search.ContactSearch
import im.yixin.b.qiye.module.friends.FriendsCache
import im.yixin.b.qiye.module.personal.entity.PersonalEntity2

class ContactSearcher {

    /**
     * An empty origin never matches. With requirePhone set, the number must equal the keyword
     * exactly; otherwise ContactSearch.hitText decides. For example, with keyword "138" and origin
     * "13800001111", the exact mode fails and the loose mode defers to hitText.
     */
    private fun matchesQuery(origin: String, query: SearchQuery, requirePhone: Boolean): Boolean {
        if (TextUtils.isEmpty(origin)) {
            return false
        }
        return if (requirePhone) TextUtils.equals(origin, query.keyword) else ContactSearch.hitText(origin, query)
    }

    /** A contact with no departments, or hidden by the security rules, is left out of a search's hits. */
    private fun hiddenFromSearch(contact: Contact, queryStr: SearchQuery, filterVisibility: Boolean): Boolean =
        contact.depInfos == null ||
            filterVisibility && !ContactsDataCache.getInstance()
                .securityCreateTeamIsVisible(contact) ||
            filterVisibility && !ContactsDataCache.getInstance()
                .securityLevelSearchIsVisible(contact) ||
            !TextUtils.isEmpty(queryStr.keyword) &&
            !ContactsDataCache.getInstance().securityLevelSearchIsVisible(contact)

    /**
     * Hits go into a HashSet, so entries that are equal by their equals are kept once. Cached
     * contacts are searched first, then the contact table, up to 50 hits in total.
     */
    private fun searchContacts(queryStr: SearchQuery, filterVisibility: Boolean, allContacts: List<Contact>): List<SmallContact> {
        val searchKey = queryStr.keyword
        val param = HashSet<SmallContact>()
        // An empty keyword returns an empty list without touching either source.
        if (TextUtils.isEmpty(searchKey)) {
            return ArrayList<SmallContact>(param)
        }
        for (contact in VisiblePermissionHelper.filterVisible(allContacts, queryStr)) {
            // Contacts with no departments are skipped. When filterVisibility is set, contacts
            // that fail either security check are skipped too. A non-empty keyword also applies
            // securityLevelSearchIsVisible even when filterVisibility is false.
            if (hiddenFromSearch(contact, queryStr, filterVisibility)) {
                continue
            }
            // Each number is checked on its own through a one-element array, so a contact with two
            // matching numbers adds two UidContact entries.
            for (phone in arrayListOf(contact.ecpPhoneCode, contact.mobile1, contact.mobile2, contact.officephone)) {
                if (!TextUtils.isEmpty(findMatchingNumber(queryStr, arrayOf(phone)))) {
                    param.add(UidContact.create(contact.validUid, phone))
                }
            }
        }
        // The table fills the rest of the 50. For example, 12 hits from the cache means the table
        // is asked for at most 38 rows. At 50 or more hits, the table is not queried.
        val limit = 50 - param.size
        if (limit > 0) {
            val remoteContacts = VisiblePermissionHelper.filterVisible(
                ContactTableHelper.queryByNumber(searchKey, limit), queryStr
            )
            for (contact in remoteContacts) {
                // Rows from the table are skipped only when they have no departments. The security
                // checks in hiddenFromSearch are not applied to them.
                if (contact.depInfos == null) {
                    continue
                }
                for (phone in arrayListOf(contact.ecpPhoneCode, contact.mobile1, contact.mobile2, contact.officephone)) {
                    if (!TextUtils.isEmpty(findMatchingNumber(queryStr, arrayOf(phone)))) {
                        param.add(UidContact.create(contact.validUid, phone))
                    }
                }
                // Every row with departments is cached, including rows with no matching number.
                ContactsDataCache.getInstance().cache.put(contact.validUid, contact)
            }
        }
        return ArrayList<SmallContact>(param)
    }

    /**
     * No deduplication here: each matching number of each friend adds one FriendContact. The name
     * is passed along.
     */
    private fun searchFriends(allFriends: List<EnterpriseUser>, queryStr: SearchQuery): List<SmallContact> {
        val result = ArrayList<SmallContact>()
        for (friend in allFriends) {
            val phoneNumbers = arrayListOf(friend.ecpPhoneCode, friend.mobile, friend.mobile2, friend.officePhone)
            for (phone in phoneNumbers) {
                if (!TextUtils.isEmpty(findMatchingNumber(queryStr, arrayOf(phone)))) {
                    result.add(FriendContact.create(friend.friendId, phone, friend.name))
                }
            }
        }
        return result
    }

    /**
     * Checks only the office phone and the two mobiles; there is no ecpPhoneCode. Each matching
     * number adds one entry.
     */
    private fun searchPersonal(allContacts: List<PersonalEntity2>, queryStr: SearchQuery): List<SmallContact> {
        val result = ArrayList<SmallContact>()
        for (personal in allContacts) {
            val phoneNumbers = arrayListOf(personal.officePhone, personal.mobile, personal.mobile2)
            for (phone in phoneNumbers) {
                if (!TextUtils.isEmpty(findMatchingNumber(queryStr, arrayOf(phone)))) {
                    result.add(PersonalContact.create(personal.id, phone))
                }
            }
        }
        return result
    }

    private fun searchPhoneContacts(contacts: List<PhoneContact>, queryStr: SearchQuery): List<SmallContact> {
        val result = ArrayList<SmallContact>()
        for (contact in contacts) {
            // A phone contact whose allPhone is null is skipped.
            val phones = contact.telContact.allPhone ?: continue
            for (phone in phones) {
                if (!TextUtils.isEmpty(findMatchingNumber(queryStr, arrayOf(phone)))) {
                    result.add(SimpleContact.create(contact.contactId, phone, contact.displayName, contact.avatar))
                }
            }
        }
        return result
    }

    /**
     * The first pass walks the given contacts and returns the first one with a number exactly
     * equal to the keyword that also passes the security checks. Only if none passes does the
     * contact table get asked for the number.
     */
    private fun findContact(
        queryStr: SearchQuery,
        filterVisibility: Boolean,
        allContacts: List<Contact>,
        accName: String?,
    ): SmallContact? {
        var tempResult: SmallContact? = null
        for (contact in VisiblePermissionHelper.filterVisible(allContacts, queryStr)) {
            if (contact.depInfos == null) {
                continue
            }
            if (!accName.isNullOrEmpty()) {
                // 比较结果不参与过滤
                if (accName != contact.userId && accName != contact.guid) {
                }
            }
            val accountString = findMatchingNumber(queryStr, arrayOf(contact.ecpPhoneCode, contact.mobile1,
                contact.mobile2, contact.officephone), true)
            // The exact-match test runs before the security checks, so contacts with no equal
            // number never reach them.
            if (accountString.isNullOrEmpty()) {
                continue
            }
            if (!filterVisibility || ContactsDataCache.getInstance().securityCreateTeamIsVisible(contact)) {
                if (!filterVisibility || ContactsDataCache.getInstance().securityLevelSearchIsVisible(contact)) {
                    if (TextUtils.isEmpty(queryStr.keyword) || ContactsDataCache.getInstance().securityLevelSearchIsVisible(contact)) {
                        if (TextUtils.isEmpty(contact.userId)) {
                            return UidContact.create(contact.validUid, accountString)
                        }
                        return UidContact.create(contact.validUid, accountString)
                    }
                }
            }
        }

        // Rows from the exact table query are then tested with the loose hitText match, one number
        // at a time.
        for (contact in VisiblePermissionHelper.filterVisible(
            ContactTableHelper.exactQueryByNumber(queryStr.keyword), queryStr
        )) {
            if (hiddenFromSearch(contact, queryStr, filterVisibility)) {
                continue
            }
            for (phone in arrayListOf(contact.ecpPhoneCode, contact.mobile1, contact.mobile2, contact.officephone)) {
                if (!TextUtils.isEmpty(findMatchingNumber(queryStr, arrayOf(phone)))) {
                    // tempResult is overwritten, so the last matching number of the last accepted
                    // row wins. For example, if two rows both match, the second one is returned.
                    tempResult = UidContact.create(contact.validUid, phone)
                }
            }
            // Every row that passes hiddenFromSearch is cached, even if none of its numbers
            // matched.
            ContactsDataCache.getInstance().cache.put(contact.validUid, contact)
        }
        return tempResult
    }

    /**
     * A non-empty accName limits matches to friends whose friendId equals it. Unlike findPersonal,
     * the loop keeps going, so the last matching friend is returned.
     */
    private fun findFriend(
        allFriends: List<EnterpriseUser>,
        queryStr: SearchQuery,
        accName: String?,
    ): SmallContact? {
        var tempResult: SmallContact? = null
        for (contact in allFriends) {
            val phoneNumbers = arrayOf(contact.ecpPhoneCode, contact.mobile, contact.mobile2, contact.officePhone)
            val phone = findMatchingNumber(queryStr, phoneNumbers, true)
            if (accName.isNullOrEmpty() || accName == contact.friendId) {
                if (!phone.isNullOrEmpty()) {
                    tempResult = FriendContact.create(contact.friendId, phone)
                }
            }
        }
        return tempResult
    }

    /**
     * A non-empty accName limits matches to entries whose id equals it. The first entry with an
     * exactly equal number is returned.
     */
    private fun findPersonal(
        allContacts: List<PersonalEntity2>,
        queryStr: SearchQuery,
        accName: String?,
    ): SmallContact? {
        for (contact in allContacts) {
            val phone = findMatchingNumber(queryStr, arrayOf(contact.officePhone, contact.mobile, contact.mobile2), true)
            if (accName.isNullOrEmpty() || accName == contact.id) {
                if (!phone.isNullOrEmpty()) {
                    return PersonalContact.create(contact.id, phone)
                }
            }
        }
        return null
    }

    /**
     * There is no id filter here; the first phone contact with an exactly equal number is
     * returned.
     */
    private fun findPhoneContact(allContacts: List<PhoneContact>, queryStr: SearchQuery): SmallContact? {
        for (curContact in allContacts) {
            val phones = curContact.telContact.allPhone
            if (phones.isNullOrEmpty()) {
                continue
            }
            val phone = findMatchingNumber(queryStr, curContact.telContact.allPhone.toTypedArray(), true)
            if (phone.isNullOrEmpty()) {
                continue
            }
            return SimpleContact.create(curContact.contactId, phone, curContact.displayName, curContact.avatar)
        }
        return null
    }

    /**
     * Numbers are tried in array order, and the first match is returned, so the order sets
     * priority. For an enterprise contact, ecpPhoneCode is tried before mobile1. An empty keyword
     * or no match gives null.
     */
    fun findMatchingNumber(query: SearchQuery, numbers: Array<String>, exact: Boolean = false): String? {
        if (TextUtils.isEmpty(query.keyword)) {
            return null
        }
        for (phone in numbers) {
            if (matchesQuery(phone, query, exact)) {
                return phone
            }
        }
        return null
    }

    /**
     * Results are appended in the order the sources are listed. Unknown mode numbers are ignored,
     * and a repeated mode searches that source again, adding its hits again.
     */
    fun searchBySources(query: SearchQuery, vararg sources: Int): ArrayList<SmallContact> {
        val result = ArrayList<SmallContact>()
        val searchKey = query.keyword
        if (searchKey.isNullOrEmpty()) {
            return result
        }
        for (mode in sources) {
            when (mode) {
                1 -> {
                    // 企业通讯录
                    val allContacts = ArrayList(ContactsDataCache.getInstance().cache.snapshot().values)
                    result.addAll(searchContacts(query, true, allContacts))
                }
                12 -> {
                    // 个人联系人
                    val vistorContacts = PersonalDataCache.getAllContacts()
                    result.addAll(searchPersonal(vistorContacts, query))
                }
                6 -> {
                    // 手机联系人
                    val phoneContacts = PhoneContactsDataCache.getInstance().allPhoneContact
                    result.addAll(searchPhoneContacts(phoneContacts, query))
                }
                11 -> {
                    // 好友
                    val allFriends = FriendsCache.getAllFriends()
                    result.addAll(searchFriends(allFriends, query))
                }
            }
        }
        return result
    }

    /**
     * A contactType that matches a type tries its own source with contactId. If that finds
     * nothing, the global search runs with no id across all four sources, which repeats the source
     * already tried. Type2 and unmatched types, including the default -1, go straight to the
     * global search.
     */
    fun findContactByType(number: String, contactId: String? = null, contactType: Int = -1): SmallContact? {
        // 优先在指定类型中搜索
        when (contactType) {
            ContactViewHelper.getType1() -> {
                findContactInSources(SearchQuery(number), contactId, 1)?.let {
                    return it
                }
            }
            ContactViewHelper.getType3() -> {
                findContactInSources(SearchQuery(number), contactId, 12)?.let {
                    return it
                }
            }
            ContactViewHelper.getType4() -> {
                findContactInSources(SearchQuery(number), contactId, 6)?.let {
                    return it
                }
            }
            ContactViewHelper.getType5() -> {
                findContactInSources(SearchQuery(number), contactId, 11)?.let {
                    return it
                }
            }
            ContactViewHelper.getType2() -> {
                // 该类型不做精确匹配
            }
        }
        // 尝试在全局范围搜索
        return findContactInSources(
            SearchQuery(number),
            null,
            1,
            12,
            6,
            11,
        )
    }

    /**
     * 精确搜索
     */
    fun findContactInSources(query: SearchQuery, contactId: String?, vararg sources: Int): SmallContact? {
        // The first source that gives a non-null result ends the search. contactId filters the
        // enterprise, personal and friend sources but not phone contacts.
        for (mode in sources) {
            when (mode) {
                1 -> {
                    // 企业通讯录
                    val allContacts = ArrayList(ContactsDataCache.getInstance().cache.snapshot().values)
                    findContact(query, true, allContacts, contactId)?.let {
                        return it
                    }
                }
                12 -> {
                    // 个人联系人
                    val vistorContacts = PersonalDataCache.getAllContacts()
                    findPersonal(vistorContacts, query, contactId)?.let {
                        return it
                    }
                }
                6 -> {
                    // 手机联系人
                    val phoneContacts = PhoneContactsDataCache.getInstance().allPhoneContact
                    findPhoneContact(phoneContacts, query)?.let {
                        return it
                    }
                }
                11 -> {
                    // 好友
                    val allFriends = FriendsCache.getAllFriends()
                    findFriend(allFriends, query, contactId)?.let {
                        return it
                    }
                }
            }
        }
        return null
    }

    /**
     * 精确搜索指定类型
     */
    fun findContactByTypeNoPhone(number: String, contactId: String?, contactType: Int): SmallContact? {
        // Behaves like findContactByType, but phone contacts (6) are never searched, either by
        // type or in the fallback. A contactType of Type4 therefore goes straight to the fallback.
        when (contactType) {
            ContactViewHelper.getType1() -> {
                findContactInSources(SearchQuery(number), contactId, 1)?.let {
                    return it
                }
            }
            ContactViewHelper.getType3() -> {
                findContactInSources(SearchQuery(number), contactId, 12)?.let {
                    return it
                }
            }
            ContactViewHelper.getType5() -> {
                findContactInSources(SearchQuery(number), contactId, 11)?.let {
                    return it
                }
            }
            ContactViewHelper.getType2() -> {
                // 该类型不做精确匹配
            }
        }
        return findContactInSources(
            SearchQuery(number),
            null,
            1,
            12,
            11,
        )
    }
}
