/*
 * Keeps an in-memory index of personal contacts and contact groups read from the local tables,
 * rebuilt in full by reload. Four concurrent maps hold contacts by id, groups by id, contact lists
 * per group id, and child groups per parent id. reload clears them all and fills groups before
 * contacts, so each group's list exists before contacts are sorted into it; it then attaches those
 * lists to the group objects. The object registers itself as the contact table's update listener
 * when it is first initialized, so each table change triggers a full reload through onUpdate.
 */
package personal.cache

import android.text.TextUtils
import app.log.LogHelper
import im.yixin.b.qiye.model.common.SmsContact
import im.yixin.b.qiye.model.dao.table.PersonalContactTableHelper
import im.yixin.b.qiye.model.dao.table.PersonalGroupTableHelper
import im.yixin.b.qiye.module.contact.DataUpdateListener
import im.yixin.b.qiye.module.personal.entity.PersonalContact
import im.yixin.b.qiye.module.personal.entity.PersonalGroup
import java.util.Collections
import java.util.LinkedList
import java.util.concurrent.ConcurrentHashMap

object PersonalDataCache : DataUpdateListener {
    private val id2PersonalMap: ConcurrentHashMap<String, PersonalContact> = ConcurrentHashMap()
    private val id2PersonalGroupMap: ConcurrentHashMap<String, PersonalGroup> = ConcurrentHashMap()
    /**
     * The same list objects are also attached to groups through personalContacts, so a change to
     * one is seen through the other.
     */
    private val contactsByGroupId: ConcurrentHashMap<String, MutableList<PersonalContact>> = ConcurrentHashMap()
    /**
     * Values are sets of group objects. A group with a null or empty parent id is filed under an
     * empty key.
     */
    private val childGroupIdsByParent: ConcurrentHashMap<String, HashSet<PersonalGroup>> = ConcurrentHashMap()
    /**
     * Id of the default group. getAllGroups and getSubGroups move this group to the end of their
     * results.
     */
    private val DEF_GROUP_ID: String = "1"

    /**
     * Runs once, when the object is first accessed. After that, table updates reach onUpdate.
     */
    init {
        PersonalContactTableHelper.setDataUpdateListener(this)
    }

    /**
     * Orders by createTime only. sortWith is stable, so groups with equal times keep their map
     * iteration order.
     */
    class CreateTimeComparator : Comparator<PersonalGroup> {
        override fun compare(o: PersonalGroup, o1: PersonalGroup): Int {
            return compareValues(o.createTime, o1.createTime)
        }
    }

    /**
     * Ties are broken by id, compared as strings, so the order is total. For example, with equal
     * times, id "12" sorts before "3".
     */
    private fun compareGroupsByCreateTime(c1: PersonalGroup, c2: PersonalGroup): Int {
        var compare = c1.createTime.compareTo(c2.createTime)
        if (compare == 0) {
            compare = c1.id.compareTo(c2.id)
        }
        return compare
    }

    fun reload() {
        // Clearing first drops rows that were deleted since the last load.
        clear()

        // 分组数据
        val allPersonalGroups: List<PersonalGroup> = PersonalGroupTableHelper.queryAllPersonalGroup()
        for (g in allPersonalGroups) {
            id2PersonalGroupMap[g.id] = g
            // Gives every group a list, even an empty one, so the attach loop below never stores a
            // missing list for a known group.
            if (contactsByGroupId[g.id] == null) {
                contactsByGroupId[g.id] = ArrayList()
            }
            val parentId = g.parentGroupId
            val key = if (parentId.isNullOrEmpty()) "" else parentId
            val children = childGroupIdsByParent[key]
            if (children == null) {
                val set = HashSet<PersonalGroup>()
                set.add(g)
                childGroupIdsByParent[key] = set
            } else {
                children.add(g)
            }
        }

        // 联系人数据
        val contacts: List<PersonalContact> = PersonalContactTableHelper.queryAllPersonalContact()
        for (c in contacts) {
            id2PersonalMap[c.id] = c
            // A contact whose groupId matches no loaded group still gets a list under that id.
            // getContactsInGroup can reach it, but no group object holds it.
            var cList: MutableList<PersonalContact>? = contactsByGroupId[c.groupId]
            if (cList == null) {
                cList = ArrayList()
                contactsByGroupId[c.groupId] = cList
            }
            cList.add(c)
        }

        // Runs after all contacts are placed, so each group receives its complete, shared list.
        for (entry in id2PersonalGroupMap) {
            val groupId = entry.key
            val contactsForGroup = contactsByGroupId[groupId]
            entry.value.personalContacts = contactsForGroup
        }
    }

    fun clear() {
        id2PersonalMap.clear()
        id2PersonalGroupMap.clear()
        contactsByGroupId.clear()
        childGroupIdsByParent.clear()
    }

    fun findContact(contact: SmsContact): PersonalContact? {
        if (id2PersonalMap.containsKey(contact.userId)) {
            return id2PersonalMap[contact.userId]
        }
        return null
    }

    /**
     * Matches the four phone fields exactly. When several contacts match, the one with the
     * smallest createTime wins. The result is an SmsContact of type 3, and a null or empty name or
     * logo becomes an empty string.
     */
    fun findContactByPhone(phone: String): SmsContact? {
        var target: PersonalContact? = null

        for (contact in id2PersonalMap.values) {
            if (TextUtils.equals(phone, contact.homePhone) ||
                TextUtils.equals(phone, contact.mobile) ||
                TextUtils.equals(phone, contact.mobile2) ||
                TextUtils.equals(phone, contact.officePhone)
            ) {

                // For example, matches with createTime 200 and 150 leave the 150 contact as the
                // target. On equal times, the contact met first in map order stays.
                if (target == null || contact.createTime < target.createTime) {
                    target = contact
                }
            }
        }

        if (target != null) {
            val smsContact = SmsContact()
            smsContact.contactType = 3
            smsContact.userId = target.id
            smsContact.name = if (target.name.isNullOrEmpty()) "" else target.name
            smsContact.avatar = if (target.logo.isNullOrEmpty()) "" else target.logo
            return smsContact
        }
        return null
    }

    fun getAllContacts(): List<PersonalContact> {
        val result: MutableList<PersonalContact> = ArrayList()
        // Returns a snapshot copy, so callers can change the list without touching the cache.
        result.addAll(id2PersonalMap.values)
        return result
    }

    fun getAllGroups(): MutableList<PersonalGroup> {
        val result: MutableList<PersonalGroup> = ArrayList()
        val defGroup = id2PersonalGroupMap[DEF_GROUP_ID]
        result.addAll(id2PersonalGroupMap.values)

        if (result.size > 1) {
            result.sortWith(CreateTimeComparator())
        }

        // Removes the first entry flagged isDefGroup and appends the group stored under
        // DEF_GROUP_ID. When that group carries the flag, this moves it from its sorted place to
        // the end.
        defGroup?.let {
            val iterator = result.iterator()
            while (iterator.hasNext()) {
                val group = iterator.next()
                if (group.isDefGroup) {
                    iterator.remove()
                    break
                }
            }
            result.add(it)
        }
        return result
    }

    fun getContactsInGroup(groupId: String): MutableList<PersonalContact> {
        val contacts = contactsByGroupId[groupId]
        // Returns the cached list itself rather than a copy. An unknown id yields a new empty list
        // that is not stored.
        return contacts ?: ArrayList()
    }

    /**
     * Walks the tree breadth-first with a queue. For example, for group A with children B and C,
     * the result holds A's contacts, then B's, then C's, then those of their children.
     */
    fun getContactsInGroupTree(groupId: String): MutableList<PersonalContact> {
        val result: MutableList<PersonalContact> = ArrayList()
        val idList: LinkedList<String> = LinkedList()
        idList.add(groupId)
        while (!idList.isEmpty()) {
            val id = idList.poll()
            val contacts = getContactsInGroup(id)
            result.addAll(contacts)

            val subGroups = getSubGroups(id)
            if (subGroups.isNotEmpty()) {
                val subIds = ArrayList<String>(subGroups.size)
                subGroups.forEach { subIds.add(it.id) }
                idList.addAll(subIds)
            }
        }
        return result
    }

    fun getContactById(uid: String): PersonalContact? {
        return id2PersonalMap[uid]
    }

    fun getContactCount(): Int {
        return id2PersonalMap.size
    }

    fun getGroupById(groupId: String?): PersonalGroup? {
        if (groupId == null) {
            LogHelper.logPlain("PersonalDataCache", "group id is null")
            return null
        }

        // "0" stands for the root, which has no group object, so the result is null.
        if (groupId == "0") // 根分组
        {
            return null
        }

        return id2PersonalGroupMap[groupId]
    }

    fun getGroupCount(): Int {
        return id2PersonalGroupMap.size
    }

    fun getSubGroups(groupId: String?): MutableList<PersonalGroup> {
        // A null id is looked up under the key "0".
        val key = groupId ?: "0"
        val result: MutableList<PersonalGroup> = ArrayList()

        val trueGroupId = groupId
        val groups = childGroupIdsByParent[key]
        groups?.let {
            result.addAll(it)
        }

        // 根据createtime进行排序
        Collections.sort(result, Comparator { c1: PersonalGroup, c2: PersonalGroup -> compareGroupsByCreateTime(c1, c2) })

        // Checks the original argument, so a null groupId is looked up under "0" but gets no
        // default-group reordering. With "0", the default group is appended only if a flagged
        // group was found and removed.
        if ("0" == trueGroupId) {
            val defGroup = id2PersonalGroupMap[DEF_GROUP_ID]
            defGroup?.let {
                var hasDefGroup = false
                val iterator = result.iterator()
                while (iterator.hasNext()) {
                    val group = iterator.next()
                    if (group.isDefGroup) {
                        iterator.remove()
                        hasDefGroup = true
                        break
                    }
                }

                if (hasDefGroup) {
                    result.add(it)
                }
            }
        }
        return result
    }

    /**
     * Any table update rebuilds every map from scratch.
     */
    override fun onUpdate() {
        reload()
    }

    /**
     * Skips the contact whose id equals id, then returns the first contact in map order that
     * matches a number. For each contact, mobile1 is tried before mobile2 and mobile2 before
     * mobile3. The Int tells which argument matched; for example, a hit on mobile2 gives
     * Triple(mobile2, contact, 2).
     */
    fun findMatchingMobile(id: String?, mobile1: String, mobile2: String?, mobile3: String?): Triple<String, PersonalContact, Int>? {
        for (contact in getAllContacts()) {
            if (!id.isNullOrEmpty()) {
                if (id == contact.id) {
                    continue
                }
            }

            if (matchesAnyPhone(mobile1, contact)) {
                return Triple(mobile1, contact, 1)
            }

            if (matchesAnyPhone(mobile2, contact)) {
                // A null argument never matches in matchesAnyPhone, so the non-null assertion here
                // only runs on a non-null value.
                return Triple(mobile2!!, contact, 2)
            }

            if (matchesAnyPhone(mobile3, contact)) {
                return Triple(mobile3!!, contact, 3)
            }
        }

        return null
    }

    /**
     * Compares officePhone, mobile and mobile2, but not homePhone, unlike findContactByPhone.
     * Empty fields never match, and a null argument differs from every non-empty field, so null
     * gives false.
     */
    fun matchesAnyPhone(mobile: String?, value: PersonalContact): Boolean {
        var matched = true

        if ((value.officePhone.isNullOrEmpty() || value.officePhone != mobile) &&
            (value.mobile.isNullOrEmpty() || value.mobile != mobile) &&
            (value.mobile2.isNullOrEmpty() || value.mobile2 != mobile)
        ) {
            matched = false;
        }

        return matched;
    }
}
