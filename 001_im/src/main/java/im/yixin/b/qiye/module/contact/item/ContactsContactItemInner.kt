/*
 * Local contacts item. It is tagged TYPE_BUSINESS, and its display prefix is chosen from the
 * mobile type.
 */
package im.yixin.b.qiye.module.contact.item

import im.yixin.b.qiye.model.cache.AppCache
import im.yixin.qiye.skinres.R

/**
 * 本地通信录联系人
 */
class ContactsContactItemInner(private val contactName: String?, contactMobileType: String, contactMobile: String?, contactId: String?)
    : AbstractContactItemInner(ContactType.TYPE_BUSINESS, contactMobileType, contactMobile, contactId) {
    
    /**
     * mobile1, mobile2 and business get fixed labels. work and any unrecognised type share the
     * work_phone1 resource. For mobile2 with mobile 123, defaultDisplay reads 手机号码2:123.
     */
    override val mobileShowPrefix: String
        get() = when (contactMobileType) {
            ContactsMobileType.TYPE_MOBILE1     -> "手机号码1"
            ContactsMobileType.TYPE_MOBILE2     -> "手机号码2"
            ContactsMobileType.TYPE_BUSINESS    -> "业务号码"
            ContactsMobileType.TYPE_WORK /*工作*/ -> AppCache.getString(R.string.work_phone1)
            else                                -> AppCache.getString(R.string.work_phone1)
        }
    
    override val name: String?
        get() = contactName
}
