/*
 * External contact item whose prefix is the raw mobile type, so defaultDisplay reads
 * "<mobileType>:<mobile>"; unlike the other items, its id is non-null.
 */
package im.yixin.b.qiye.module.contact.item

/**
 * 对外联系人
 */
class ExternalContactItemInner(private val contactName: String?, contactMobileType: String, contactMobile: String?, contactId: String)
    : AbstractContactItemInner(ContactType.TYPE_EXTERNAL, contactMobileType, contactMobile, contactId) {
    
    override val mobileShowPrefix: String
        get() = contactMobileType
    
    override val name: String?
        get() = contactName
    
}
