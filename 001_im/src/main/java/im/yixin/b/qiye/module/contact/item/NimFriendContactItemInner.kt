/*
 * Friend contact item typed TYPE_NIM_FRIEND. It labels its number from the mobile type, the same
 * way as the local contacts item.
 */
package im.yixin.b.qiye.module.contact.item

import im.yixin.b.qiye.model.cache.AppCache
import im.yixin.qiye.skinres.R

/**
 * 云信好友
 */
class NimFriendContactItemInner(private val contactName: String?, contactMobileType: String, contactMobile: String?, contactId: String?)
    : AbstractContactItemInner(ContactType.TYPE_NIM_FRIEND, contactMobileType, contactMobile, contactId) {
    
    /**
     * The mapping matches ContactsContactItemInner, except that work and unknown types use
     * work_phone instead of work_phone1. Any other value, including an empty type, falls to the
     * else branch.
     */
    override val mobileShowPrefix: String
        get() = when (contactMobileType) {
            ContactsMobileType.TYPE_MOBILE1     -> "手机号码1"
            ContactsMobileType.TYPE_MOBILE2     -> "手机号码2"
            ContactsMobileType.TYPE_BUSINESS    -> "业务号码"
            ContactsMobileType.TYPE_WORK /*工作*/ -> AppCache.getString(R.string.work_phone)
            else                                -> AppCache.getString(R.string.work_phone)
        }
    
    override val name: String?
        get() = contactName
}
