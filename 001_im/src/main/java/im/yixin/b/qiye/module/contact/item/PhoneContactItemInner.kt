/*
 * Open phone contact item typed TYPE_PHONE_CONTACT, so subclasses can extend it. Like
 * PersonalContactItemInner, it builds its prefix by joining 电话 with the mobile type.
 */
package im.yixin.b.qiye.module.contact.item

/**
 * 手机联系人
 */
open class PhoneContactItemInner(private val contactName: String?, contactMobileType: String, contactMobile: String?, contactId: String?)
    : AbstractContactItemInner(ContactType.TYPE_PHONE_CONTACT, contactMobileType, contactMobile, contactId) {
    
    override val mobileShowPrefix: String
        get() = "电话$contactMobileType"
    
    override val name: String?
        get() = contactName
}
