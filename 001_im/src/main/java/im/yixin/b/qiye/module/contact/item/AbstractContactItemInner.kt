/*
 * Shared base for contact items. It stores the type, mobile type, mobile and id, and exposes them
 * through the interface properties. Equality and hashing use only id and mobile, and each subclass
 * supplies its own display prefix and name.
 */
package im.yixin.b.qiye.module.contact.item

import java.util.Objects

abstract class AbstractContactItemInner(override val contactType: Int,
                                        internal val contactMobileType: String,
                                        private val contactMobile: String?,
                                        internal val contactId: String?) : ContactItemInner {
    
    override val id: String?
        get() = contactId
    
    override val mobile: String?
        get() = contactMobile
    
    override val mobileType: String
        get() = contactMobileType
    
    /**
     * Any ContactItemInner with the same id and mobile counts as equal, even with a different
     * contact type or mobile type; two null ids or mobiles also match. hashCode uses the same two
     * fields, so equal items hash alike.
     */
    override fun equals(other: Any?): Boolean {
        
        if (other is ContactItemInner) {
            val otherContactItem = other as SelectContactItemResult
            //判等条件， 相同ID && 相同Mobile
            return otherContactItem.id == contactId && otherContactItem.mobile == contactMobile
        }
        return false
        
    }
    
    override fun hashCode(): Int {
        
        return Objects.hash(contactId, contactMobile)
    }
}
