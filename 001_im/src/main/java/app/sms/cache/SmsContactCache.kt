/*
 * Caches SmsContact records in memory, keyed by phone number, and keeps SmsContactTableHelper in
 * step with them. The cache is a lazily created singleton, and its init re-resolves every phone
 * stored in the table. A phone resolves through, in order, the enterprise contacts cache, the
 * personal data cache, the friends cache and the phone contact cache, then falls back to an
 * unknown contact with contactType 0. Each lookup result is written to both the table and the map.
 * searchContacts matches a keyword against a contact's names, their pinyin forms and its phone.
 */
package app.sms.cache

import app.contact.phone.PhoneContactCache
import app.contact.ui.FriendContact
import im.yixin.b.qiye.model.common.SmsContact
import im.yixin.b.qiye.model.dao.SmsContactTableHelper
import im.yixin.b.qiye.module.contact.ContactsDataCache
import im.yixin.b.qiye.module.contact.IContact
import im.yixin.b.qiye.module.contact.model.ContactsContact
import im.yixin.b.qiye.module.friends.FriendsCache
import java.util.Locale
import pinyin.PinyinHelper
import personal.cache.PersonalDataCache

/**
 * 短信通讯录联系人缓存
 */
class SmsContactCache {

    /**
     * 联系人列表
     */
    private val contacts = mutableMapOf<String, SmsContact>()

    companion object {
        // Cleared by release() along with the map, so the next getOrCreate() reloads everything
        // from the table.
        private var current: SmsContactCache? = null

        fun peekInstance(): SmsContactCache? {
            return current
        }

        fun getOrCreate(): SmsContactCache {
            if (current == null) {
                current = SmsContactCache()
            }
            return current!!
        }

        /** The shared cache, made on first use. */
        val instance: SmsContactCache
            @JvmName("instance") get() = getOrCreate()

        fun getInstance(): SmsContactCache = getOrCreate()

        fun get(): SmsContactCache = getOrCreate()
    }

    /**
     * 初始化
     */
    init {
        // Relies on contacts being declared above this block; if the order were swapped the map
        // would not yet exist when loadContacts runs.
        loadContacts()
    }

    /**
     * 加载联系人
     */
    private fun loadContacts() {
        contacts.clear()
        // Each stored phone is looked up again rather than trusted from the row, and loadContact
        // rewrites the row with the fresh result.
        for (item in SmsContactTableHelper.getAll()) {
            ensureContact(item.phone)
        }
    }

    /**
     * 释放资源
     */
    fun release() {
        contacts.clear()
        current = null
    }

    /**
     * 添加联系人
     * @param contactId        对方账号
     */
    fun addContactByUserId(contactId: String) {
        // If several cached contacts share the user id, the phone of the last one in iteration
        // order wins; with no match nothing changes.
        var phone = ""
        for (item in contacts.values) {
            if (item.userId == contactId) {
                phone = item.phone
            }
        }
        if (phone.isNotEmpty()) {
            // 构建联系人对象
            val contact = SmsContact()
            // The found entry is replaced by a bare contact of type 0 carrying only the phone, and
            // that bare record is what gets inserted.
            contact.contactType = 0
            contact.phone = phone
            contacts[phone] = contact
            SmsContactTableHelper.insert(contact)
        }
    }

    /**
     * 校验指定联系人
     * @param p 手机号
     */
    fun ensureContact(p: String) {
        // Entries already cached are not looked up again; reloadContacts does that.
        if (!contacts.containsKey(p)) {
            loadContact(p)
        }
    }

    /**
     * 获取指定联系人
     * @param phone
     */
    fun getContact(phone: String): SmsContact {
        // The empty contact is neither cached nor stored.
        if (phone.isEmpty()) {
            // 传入空手机号时，返回一个空的SmsContact
            return SmsContact()
        }
        var contact = contacts[phone]
        if (contact == null) {
            loadContact(phone)
            // loadContact always stores an entry for a non-empty phone, so the !! holds here.
            contact = contacts[phone]!!
        }
        return contact
    }

    /**
     * 重新加载联系人名称
     */
    fun reloadContacts() {
        // loadContact only replaces the values of existing keys, so walking the key set while it
        // runs adds no keys.
        for (key in contacts.keys) {
            loadContact(key)
        }
    }

    /**
     * 根据输入关键字查询
     * @param kw
     */
    fun searchContacts(kw: String): List<SmsContact> {
        val contactList = ArrayList<SmsContact>()
        // An empty keyword is contained in every string, so it matches each contact that has at
        // least one non-blank name.
        val keyword = kw.trim().lowercase()
        for (item in contacts.values) {
            // Candidate names depend on which contact type backs the entry; nulls become empty
            // strings and are skipped below.
            var names = HashSet<String>()
            val contact = item.innerContact
            if (contact is ContactsContact) {
                names.add(contact.contact.name ?: "")
                names.add(contact.contact.name2 ?: "")
                names.add(contact.contact.nick ?: "")
            } else if (contact is FriendContact) {
                names.add(contact.entity.name ?: "")
                names.add(contact.entity.nickname ?: "")
            } else {
                names.add(item.name ?: "")
            }

            for (name in names) {
                if (name.isNullOrBlank()) {
                    continue
                }
                val nameLowerCase = name.lowercase()
                val nameFullPinYin = PinyinHelper.getPinYin(nameLowerCase).lowercase(Locale.getDefault())
                val nameSimplePinYin = PinyinHelper.getShortPinYin(nameLowerCase)

                // Checks the lowercased name, then its full pinyin, then its short pinyin and the
                // phone. The phone is only tested inside this loop, so a contact with no non-blank
                // name is never found by phone.
                if (nameLowerCase.contains(keyword) || nameFullPinYin.contains(keyword)) {
                    contactList.add(item)
                    // The break adds each contact at most once even when several of its names
                    // match.
                    break
                } else {
                    if (nameSimplePinYin.contains(keyword) || item.phone.contains(keyword)) {
                        contactList.add(item)
                        break
                    }
                }
            }
        }
        return contactList
    }

    /**
     * 加载联系人信息
     * @param p 手机号
     */
    fun loadContact(p: String) {
        if (p.isEmpty()) {
            return
        }
        // 获取企业内部联系人或外部联系人
        var contact: SmsContact? = ContactsDataCache.getInstance().findSmsContact(p)
        if (contact == null) {
            contact = PersonalDataCache.findContactByPhone(p)
        }
        if (contact == null) {
            contact = FriendsCache.findContactByPhone(p)
        }
        if (contact == null) {
            contact = PhoneContactCache.getInstance().findSmsContact(p)
        }
        if (contact == null) {
            // contactType = 0，视为未知联系人
            contact = SmsContact()
            contact.contactType = 0
        }
        // The phone is set to the looked-up key whichever source produced the contact, and every
        // lookup is also written to the table.
        contact.phone = p
        SmsContactTableHelper.insert(contact) //更新本地数据库
        contacts[p] = contact
    }

}
