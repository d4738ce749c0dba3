/*
 * Personal contact item typed TYPE_PERSONAL. Its prefix is 电话 followed by the mobile type, so type
 * "2" with mobile 123 shows 电话2:123.
 */
package im.yixin.b.qiye.module.contact.item

/**
 * 个人联系人
 */
class PersonalContactItemInner(private val contactName: String?, contactMobileType: String, contactMobile: String?, contactId: String?)
    : AbstractContactItemInner(ContactType.TYPE_PERSONAL, contactMobileType, contactMobile, contactId) {
    
    override val mobileShowPrefix: String
        get() = "电话$contactMobileType"
    
    override val name: String?
        get() = contactName
    
}
