/*
 * Wraps a group as an expandable tree node, building its child nodes once when it is created.
 * Subgroups are added first, each recursively becoming a group node, and contacts follow; a null
 * list is skipped.
 */
package personal

import im.yixin.b.qiye.module.personal.entity.PersonalGroup
import com.chad.library.adapter.base.entity.node.BaseExpandNode
import com.chad.library.adapter.base.entity.node.BaseNode

class PersonalGroupNode(val group: PersonalGroup) : BaseExpandNode() {

    private val children = mutableListOf<BaseNode>()

    init {
        group.subPersonalGroups?.forEach {
            val node = PersonalGroupNode(it)
            children.add(node)
        }
        group.personalContacts?.forEach {
            val node = PersonalContactNode(it)
            children.add(node)
        }
        // Every group, nested ones included, starts collapsed.
        isExpanded = false
    }

    override val childNode: MutableList<BaseNode>?
        get() = children

}
