package personal

import im.yixin.b.qiye.module.personal.entity.PersonalContact
import o.b

/**
 * A leaf node. It returns null rather than an empty list.
 */
class PersonalContactNode(val contact: PersonalContact) : b() {

    override fun a(): MutableList<b>? {
       return null
    }
}
