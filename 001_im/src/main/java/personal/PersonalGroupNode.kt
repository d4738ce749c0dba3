package personal

import im.yixin.b.qiye.module.personal.entity.PersonalGroup
import o.a_2
import o.b

/**
 * Builds the whole subtree eagerly. Sub-groups come before contacts, and null lists are skipped.
 */
class PersonalGroupNode(val group: PersonalGroup) : a_2() {

    private val children = mutableListOf<b>()

    init {
        group.subPersonalGroups?.forEach {
            val node = PersonalGroupNode(it)
            children.add(node)
        }
        group.personalContacts?.forEach {
            val node = PersonalContactNode(it)
            children.add(node)
        }
        // This runs only after the children list is filled.
        c(false)
    }

    override fun a(): MutableList<b>? {
        return children
    }

}
