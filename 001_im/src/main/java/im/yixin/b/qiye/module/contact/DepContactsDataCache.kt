/*
 * Keeps each department's contact list in an LRU cache keyed by department id, bounded by the
 * total number of contacts held. Server results are turned into Contact objects and registered in
 * the shared ContactsDataCache under their valid uid. Each list is then attached as child nodes
 * beneath its department node in ContactTreeCache. On a cache miss, lookups fall back to a
 * ContactTableHelper query, and requestDepContacts starts a network fetch for a department.
 */
package im.yixin.b.qiye.module.contact

import android.text.TextUtils
import android.util.LruCache
import im.yixin.b.qiye.model.dao.preferences.FNPreferences
import im.yixin.b.qiye.model.dao.table.ContactTableHelper
import im.yixin.b.qiye.module.contact.model.Contact
import im.yixin.b.qiye.module.contact.tree.ContactTreeCache
import im.yixin.b.qiye.module.contact.tree.Node
import im.yixin.b.qiye.network.http.ContactHttpClient
import im.yixin.b.qiye.network.http.res.ContactResInfo

object DepContactsDataCache {

    /**
     * Valid uid to the most recent DepInfo built for that contact; cleared at the start of each
     * cacheDepContacts call.
     */
    private val id2Dep = HashMap<String, Contact.DepInfo>()
    val depId2DepContacts: LruCache<String, List<Contact>> = object : LruCache<String, List<Contact>>(5000) {
        // Weighing by list length makes the 5000 limit count contacts, not lists: lists of 3000
        // and 2500 exceed it, so the least recently used one is evicted.
        override fun sizeOf(key: String, value: List<Contact>): Int {
            return value.size
        }
    }

    @Synchronized
    fun cacheDepContacts(depId: String, childContactResInfo: List<ContactResInfo>) {
        id2Dep.clear()
        val contactList = ArrayList<Contact>(childContactResInfo.size)
        for (contactResInfo in childContactResInfo) {
            val contact = contactResInfoToUIData(contactResInfo)
            ContactsDataCache.getInstance().cache.put(contact.getValidUid(), contact)
            contactList.add(contact)
        }
        depId2DepContacts.put(depId, contactList)
        // Type 2 is the node type passed for contact children here, as in the other callers.
        depFillContactNodeOnce(contactList, 2)
    }

    fun clear() {
        depId2DepContacts.evictAll()
    }

    /**
     * 接口返回的contactResInfo  转为 显示的contact
     */
    fun contactResInfoToUIData(info: ContactResInfo): Contact {
        // An empty or "0" user id falls back to the guid, e.g. u="0", g="abc" gives uid "abc".
        val uid = if (TextUtils.isEmpty(info.u) || "0" == info.u)
            info.g
        else
            info.u
        var contact: Contact? = ContactsDataCache.getInstance().cache[uid]
        // A contact already cached is reused as is; its fields are not refreshed from info, only a
        // new DepInfo is appended below.
        if (contact == null) {
            contact = Contact()
            contact.contactId = info.c
            if (!TextUtils.isEmpty(info.u) && "0" != info.u) {
                contact.userId = info.u
            }
            contact.state = info.s
            contact.optTag = 0
            contact.setName(info.n)
            contact.setEmail(info.e)
            contact.setMobile1(info.m1)
            contact.setMobile2(info.m2)
            contact.setGuid(info.g)
            contact.setOfficeVpn(info.ov)
            contact.setIcon(info.i)
            contact.setMobileVpn(info.mv)
            contact.setEcpPhoneCode(info.ep)
            contact.setSort(info.o)
            contact.setOfficeAddr(info.oa)
            contact.setEcpaccount(info.ecp)
            contact.setOfficephone(info.op)
            contact.visible = 0
        }
        val depInfo = Contact.DepInfo()
        depInfo.setDepId(info.d)
        depInfo.contactId = info.c
        depInfo.top = info.p
        depInfo.topTime = info.pt
        depInfo.state = info.s
        if (contact.getDepInfos() == null) {
            contact.setDepInfos(ArrayList())
        }
        // Appends on every conversion, so converting the same contact again adds another DepInfo
        // entry.
        contact.getDepInfos().add(depInfo)
        id2Dep[contact.getValidUid()] = depInfo
        return contact
    }

    /**
     * For each contact, each DepInfo with state 1 or 5 whose department node exists gets one child
     * Node per uid, kept in both childNodeMap and childNodes.
     */
    fun depFillContactNodeOnce(contacts: List<Contact>, type: Int) {
        val size = contacts.size
        for (i in 0 until size) {
            val contact = contacts[i]
            val depInfos = contact.getDepInfos()
            if (depInfos == null || depInfos.isEmpty()) {
                continue
            }
            val depCount = depInfos.size
            for (m in 0 until depCount) {
                val depInfo = depInfos[m]
                if (depInfo.state == 1 || depInfo.state == 5) {
                    // This continue skips only the current DepInfo, not the whole contact.
                    val depNode = ContactTreeCache.getInstance().getNode(depInfo.depId) ?: continue
                    val key = contact.getValidUid()
                    if (depNode.childNodeMap == null) {
                        depNode.childNodeMap = HashMap()
                    }
                    // The map check keeps repeated calls from adding the same uid twice to
                    // childNodes.
                    if (!depNode.childNodeMap.containsKey(key)) {
                        val node = Node(key, type, contact.visible)
                        depNode.childNodeMap.put(node.id, node)
                        if (depNode.childNodes == null) {
                            depNode.childNodes = ArrayList()
                        }
                        depNode.childNodes.add(node)
                    }
                }
            }
        }
    }

    fun getDepContacts(depId: String): List<Contact> {
        var contactList: List<Contact>? = depId2DepContacts[depId]
        if (contactList == null) {
            // The database result is cached, so later calls skip the query until eviction.
            contactList = ContactTableHelper.getDepContacts(depId, null)
            depId2DepContacts.put(depId, contactList)
        }
        depFillContactNodeOnce(contactList!!, 2)
        return contactList
    }

    fun queryDepContacts(): List<Contact> {
        // Not stored in the LRU cache; every call queries again.
        val result = ContactTableHelper.getDepContactsSimple()
        depFillContactNodeOnce(result, 2)
        return result
    }

    var requestDepIdSet = HashSet<String>()
    fun requestDepContacts(depId: String) {
        if (requestDepIdSet.contains(depId)) {
            return
        }
        // When contacts are already fully loaded nothing is sent, and the id is not recorded, so
        // the check repeats each call.
        if (FNPreferences.CONTACTS_LOADED.getBoolean(false)) {
            return
        }
        requestDepIdSet.add(depId)
        ContactHttpClient.getChildByDepId(depId)
    }
}
