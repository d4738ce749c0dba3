/*
 * Leaf tree node wrapping one contact; returning a null child list marks it as having no children.
 */
package personal

import im.yixin.b.qiye.module.personal.entity.PersonalContact
import com.chad.library.adapter.base.entity.node.BaseNode

class PersonalContactNode(val contact: PersonalContact) : BaseNode() {

    override val childNode: MutableList<BaseNode>?
        get() = null
}
